/*
 * Gson mapping for a bill's repayment history. Each entry in repays carries capital, bill, asset
 * and repay ids, the repay time and status, and paid amount, interest and principal, each with a
 * unit. Each entry also holds an ObservableBoolean for UI selection that no JSON key fills.
 * ConfirmPendingList.Bills reuses the same Repays type.
 */
package com.pelrovia.agent.model.bill;

import android.databinding.ObservableBoolean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 账单还款历史老接口
 */
public class BillRepaysHistory implements Serializable {


    @SerializedName("repays") public List<Repays> repays;

    public static class Repays implements Serializable {
        /**
         * Repays has an implicit no-arg constructor, so Gson runs this initializer and isChecked
         * starts false on every parsed entry.
         */
        public ObservableBoolean isChecked = new ObservableBoolean();

        @SerializedName("capital_id") public String capitalId;
        @SerializedName("bill_id") public String billId;
        @SerializedName("asset_id") public String assetId;
        @SerializedName("repay_id") public String repayId;
        @SerializedName("repay_at") public String repayAt;
        @SerializedName("repay_status") public int repayStatus;
        @SerializedName("repay_status_label") public String repayStatusLabel;
        @SerializedName("paid_amount") public String paidAmount;
        @SerializedName("paid_amount_unit") public String paidAmountUnit;
        @SerializedName("paid_interest") public String paidInterest;
        @SerializedName("paid_interest_unit") public String paidInterestUnit;
        @SerializedName("paid_principal") public String paidPrincipal;
        @SerializedName("paid_principal_unit") public String paidPrincipalUnit;
        @SerializedName("confirm_paid_principal") public String confirmPaidPrincipal;
        @SerializedName("confirm_paid_principal_unit") public String confirmPaidPrincipalUnit;
        /**
         * type is an int with no default, so a missing key gives 0.
         */
        @SerializedName("type") public int type;
    }
}
