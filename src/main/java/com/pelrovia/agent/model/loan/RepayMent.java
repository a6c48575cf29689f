/*
 * Repayment terms for a loan as read by Gson: the repayment type and billing day, rate rules,
 * interest and one-off expense types, and charge amount, ratio and minimum-charge figures. It
 * implements Serializable, but Java serialization of a whole object also needs the rateRules list
 * and its RateRules elements to be serializable.
 */
package com.pelrovia.agent.model.loan;

import com.pelrovia.agent.model.RateRules;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RepayMent implements Serializable {
        /**
         * Each int code here has a matching label string from the server beside it, so display
         * text needs no local lookup table.
         */
        @SerializedName("repay_type")
        public int repayType;
        @SerializedName("repay_type_label")
        public String repayTypeLabel;
        @SerializedName("bill_day")
        public String billDay;
        @SerializedName("bill_day_type")
        public int billDayType;
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;
        @SerializedName("repayment_interest_type")
        public int repaymentInterestType;
        @SerializedName("repayment_interest_type_label")
        public String repaymentInterestTypeLabel;
        @SerializedName("nonrecurring_expense_type")
        public int nonrecurringExpenseType;
        @SerializedName("nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;
        @SerializedName("charge_amount")
        public String chargeAmount;
        @SerializedName("charge_amount_unit")
        public String chargeAmountUnit;
        @SerializedName("charge_ratio")
        public String chargeRatio;
        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;
        @SerializedName("minimum_charge_amount")
        public String minimumChargeAmount;
        @SerializedName("minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;
        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;
    }
