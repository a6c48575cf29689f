/*
 * One funding channel as parsed by Gson: its identity, logo, rate rules, and billing, repayment
 * and charge settings.
 */
package com.pelrovia.agent.model.purchase;

import com.pelrovia.agent.model.RateRules;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankAccountChannels implements Serializable {

    @SerializedName("capital_id")
    public int capitalId;
    @SerializedName("name")
    public String name;
    @SerializedName("logo_url")
    public String logoUrl;
    /**
     * A list of RateRules objects that stays null when the key is missing.
     */
    @SerializedName("rate_rules")
    public List<RateRules> rateRules;
    @SerializedName("bill_day_type")
    public int billDayType;
    @SerializedName("bill_day")
    public String billDay;
    @SerializedName("repay_type")
    public int repayType;
    @SerializedName("repayment_interest_type")
    public int repayMentInterestType;
    @SerializedName("nonrecurring_expense_type")
    public int nonRecurringExpenseType;
    /**
     * Amount, minimum interest day and minimum charge ratio stay strings, so any arithmetic must
     * parse them first; amount_unit is kept apart.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("amount_unit")
    public String amountUnit;
    @SerializedName("minimum_interest_day")
    public String minimumInterestDay;
    @SerializedName("minimum_charge_ratio")
    public String minimumChargeRatio;
    /**
     * A key separate from capital_id; both default to 0 if absent.
     */
    @SerializedName("borrower_capital_id")
    public int borrowerCapitalId;
}
