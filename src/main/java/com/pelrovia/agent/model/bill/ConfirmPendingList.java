/*
 * Gson mapping for the list of bills awaiting repayment confirmation, each with a total, several
 * int flags, funding info and a repays list. CapitalInfo extends BaseObservable so data binding
 * can watch four of its properties: each setter stores the value and then calls
 * notifyPropertyChanged with a fixed id. getTotal merges paid interest and paid principal into one
 * display string and treats any value containing "-" as having no amount.
 */
package com.pelrovia.agent.model.bill;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 确认待还账单列表老接口
 */
public class ConfirmPendingList implements Serializable {


    @SerializedName("bills") public List<Bills> bills;

    public static class Bills implements Serializable {

        @SerializedName("id") public int id;
        @SerializedName("total_amount_unit") public String totalAmountUnit;
        @SerializedName("total_amount") public String totalAmount;
        @SerializedName("has_usd") public int hasUsd;
        @SerializedName("categories_label") public String categoriesLabel;
        @SerializedName("selected") public int selected;
        @SerializedName("capital_info") public CapitalInfo capitalInfo;
        @SerializedName("is_to_bank_system") public int isToBankSystem;
        @SerializedName("has_capital_loan") public int hasCapitalLoan;
        @SerializedName("is_current") public int isCurrent;
        /**
         * Has no SerializedName, so Gson fills it from a "repays" key by field name; the elements
         * reuse BillRepaysHistory.Repays, including its isChecked flag.
         */
        public List<BillRepaysHistory.Repays> repays;

        public static class CapitalInfo extends BaseObservable implements Serializable {

            @SerializedName("name") public String name;
            @SerializedName("borrower_account") public BorrowerAccount borrowerAccount;
            @SerializedName("status") public String status;
            /**
             * The field is named lendAt but reads the repay_at key; getLendAt and setLendAt work
             * on this same value.
             */
            @SerializedName("repay_at") public String lendAt;
            @SerializedName("paid_amount") public String paidAmount;
            @SerializedName("paid_amount_unit") public String paidAmountUnit;
            @SerializedName("paid_interest") public String paidInterest;
            @SerializedName("paid_interest_unit") public String paidInterestUnit;
            @SerializedName("paid_principal") public String paidPrincipal;
            @SerializedName("paid_principal_unit") public String paidPrincipalUnit;
            /**
             * 是否高亮显示
             */
            @SerializedName("is_highlight") public int isHighlight;
            @SerializedName("pickup_principal") public String pickupPrincipal;//提取本金
            @SerializedName("pickup_principal_unit") public String pickupPrincipalUnit;

            public String getTotal() {
                // Nulls are turned into empty strings first, so the contains checks below can't
                // throw.
                String paidInterest = this.paidInterest == null ? "" : this.paidInterest;
                String paidPrincipal = this.paidPrincipal == null ? "" : this.paidPrincipal;
                // Both parts empty returns "", for example interest null and principal "".
                if (TextUtils.isEmpty(paidInterest) && TextUtils.isEmpty(paidPrincipal))
                    return "";
                //对于都是--传显示--
                else {
                    // contains matches a "-" anywhere, so "-5" counts the same as "--"; when both
                    // parts have one, the result is "---".
                    if (paidInterest.contains("-") && paidPrincipal.contains("-"))
                        return "---";
                    else if (paidInterest.contains("-") && !paidPrincipal.contains("-"))
                        return StringUtils.formatAmount(paidPrincipal);
                    else {
                        // The remaining cases sum both strings, with a dashed interest replaced by
                        // "0": interest "5" and principal "100" add to 105 before formatNumber. A
                        // principal with a dash but interest without also lands here.
                        try {
                            return StringUtils.formatNumber(Arith.sumStrings(new String[]{paidInterest.contains("-") ? "0" : paidInterest,
                                    paidPrincipal}));
                        } catch (NumberFormatException e) {
                            // Any NumberFormatException from the sum or its formatting is shown as
                            // "---" instead of propagating.
                            return "---";
                        }
                    }
                }
            }

            /**
             * Bindable getters let binding expressions read these values, but writing the fields
             * directly skips notification, so use the setters when the view must refresh.
             */
            @Bindable
            public String getPaidInterest() {
                return paidInterest;
            }

            public void setPaidInterest(String paidInterest) {
                this.paidInterest = paidInterest;
                // Listeners registered for this id are told to re-read; the id must match the one
                // data binding assigns to this property, or the bound view stays stale.
                notifyPropertyChanged(18);
            }

            @Bindable
            public String getPaidPrincipal() {
                return paidPrincipal;
            }

            public void setPaidPrincipal(String paidPrincipal) {
                this.paidPrincipal = paidPrincipal;
                notifyPropertyChanged(19);
            }

            @Bindable
            public String getLendAt() {
                return lendAt;
            }

            public void setLendAt(String lendAt) {
                this.lendAt = lendAt;
                notifyPropertyChanged(13);
            }

            @Bindable
            public int getIsHighlight() {
                return isHighlight;
            }

            public void setIsHighlight(int isHighlight) {
                this.isHighlight = isHighlight;
                // Notifies with id 11; like the other setters here, it passes a literal id rather
                // than a named constant.
                notifyPropertyChanged(11);
            }

            /**
             * Has the same String fields as BillDetailResult.CapitalsSource.BorrowerAccount, but
             * it is a separate class with no conversion between the two.
             */
            public static class BorrowerAccount implements Serializable {
                /**
                 * name : 非银系统
                 * num :
                 * bank :
                 * msg :
                 */

                @SerializedName("name") public String name;
                @SerializedName("num") public String num;
                @SerializedName("bank") public String bank;
                @SerializedName("msg") public String msg;
            }
        }
    }
}
