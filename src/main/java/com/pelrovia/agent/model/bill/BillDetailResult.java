/*
 * Gson mapping for a full bill view: the bill itself, its funding source, an unpaid summary, the
 * supplier, the detail lines, available actions, receipt images and paid history. The unpaid
 * summary reuses the Bill type, so it has the same fields as the bill. Amounts throughout are
 * Strings paired with separate unit Strings, and none is parsed here. The funding source's repays
 * value is untyped, so its structure is left to the caller.
 */
package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 单个账单详情老接口
 */
public class BillDetailResult implements Serializable {

    @SerializedName("bill") public Bill bill;
    @SerializedName("capitals_source") public CapitalsSource capitalsSource;
    /**
     * unpaid_summary reuses Bill, so any field added to Bill is also mapped for the summary.
     */
    @SerializedName("unpaid_summary") public Bill unpaidSummary;
    @SerializedName("supplier") public Supplier supplier;
    /**
     * Each element is a BillDetail from this package, holding one category line with its own
     * amount and unit.
     */
    @SerializedName("bill_details") public List<BillDetail> billDetails;
    /**
     * Reuses the Action type nested in Plain rather than a type of its own.
     */
    @SerializedName("actions") public List<Plain.Action> actions;
    /**
     * Each receipt image comes as a pair of large and thumb strings.
     */
    @SerializedName("receipt_images") public List<ReceiptImages> receiptImages;
    @SerializedName("paid_histories") public List<PaidHistories> paidHistories;

    public static class CapitalsSource implements Serializable {

        @SerializedName("name") public String name;
        @SerializedName("borrower_account") public BorrowerAccount borrowerAccount;
        /**
         * status is a String here, while Bill.status is an int.
         */
        @SerializedName("status") public String status;
        /**
         * lend_at maps to a list of strings rather than a single string, and the field keeps the
         * snake_case name.
         */
        @SerializedName("lend_at") public List<String> lend_at;
        @SerializedName("paid_amount") public String paidAmount;
        @SerializedName("paid_amount_unit") public String paidAmountUnit;
        @SerializedName("paid_interest") public String paidInterest;
        @SerializedName("paid_interest_unit") public String paidInterestUnit;
        @SerializedName("paid_principal") public String paidPrincipal;
        @SerializedName("paid_principal_unit") public String paidPrincipalUnit;
        /**
         * Typed Object, so Gson fills it with generic values (maps, lists, strings, or Doubles for
         * numbers), and callers must cast or convert it themselves.
         */
        @SerializedName("repays") public Object repays;
        @SerializedName("msg") public String msg;

        /**
         * Repayment shape: loan amount, pending and confirmed principal and interest, each with a
         * unit string, plus a list of scheduled repayments.
         */
        public static class Repays {

            @SerializedName("name") public String name;
            @SerializedName("order_id") public String orderId;
            @SerializedName("loan_amount") public String loanAmount;
            @SerializedName("loan_amount_unit") public String loanAmountUnit;
            @SerializedName("pending_paid_principal") public String pendingPaidPrincipal;
            @SerializedName("pending_paid_principal_unit") public String pendingPaidPrincipalUnit;
            @SerializedName("confirm_paid_interest") public String confirmPaidInterest;
            @SerializedName("confirm_paid_interest_unit") public String confirmPaidInterestUnit;
            @SerializedName("confirm_paid_principal") public String confirmPaidPrincipal;
            @SerializedName("confirm_paid_principal_unit") public String confirmPaidPrincipalUnit;
            @SerializedName("bills") public List<Bills> bills;

            public static class Bills {

                /**
                 * bill_id maps to a list of strings, so one repayment entry can carry several bill
                 * ids.
                 */
                @SerializedName("bill_id") public List<String> billId;
                @SerializedName("repay_at") public String repayAt;
                /**
                 * repayStatus holds the int code and repayStatusLabel the text for it; the two are
                 * mapped independently.
                 */
                @SerializedName("repay_status") public int repayStatus;
                @SerializedName("repay_status_label") public String repayStatusLabel;
                @SerializedName("paid_amount") public String paidAmount;
                @SerializedName("paid_amount_unit") public String paidAmountUnit;
                @SerializedName("paid_interest") public String paidInterest;
                @SerializedName("paid_interest_unit") public String paidInterestUnit;
                @SerializedName("paid_principal") public String paidPrincipal;
                @SerializedName("paid_principal_unit") public String paidPrincipalUnit;
            }
        }

        /**
         * Has the same four String fields as the BorrowerAccount in ConfirmPendingList, but it is
         * a separate class, so values can't be assigned across.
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

    public static class ReceiptImages implements Serializable {

        @SerializedName("large") public String large;
        @SerializedName("thumb") public String thumb;
    }

    public static class PaidHistories implements Serializable {

        @SerializedName("paid_at") public String paidAt;
        @SerializedName("total_amount") public String totalAmount;
        @SerializedName("total_amount_unit") public String totalAmountUnit;
        /**
         * has_usd is an int; in BillListEntity a nonzero value of this key adds a prefix to the
         * amount label.
         */
        @SerializedName("has_usd") public int hasUsd;
        @SerializedName("usd_rate") public String usdRate;
    }

    public static class Supplier implements Serializable {

        /**
         * The follow-up user is nested as an id and a name, apart from the master user, whose id
         * and name sit flat on Supplier.
         */
        @SerializedName("followup_user") public FollowupUser followupUser;
        @SerializedName("id") public int id;
        @SerializedName("name") public String name;
        @SerializedName("master_user_id") public int masterUserId;
        @SerializedName("master_user_name") public String masterUserName;

        public static class FollowupUser implements Serializable {

            @SerializedName("id") public int id;
            @SerializedName("name") public String name;
        }
    }

    public static class Bill implements Serializable {

        @SerializedName("id") public int id;
        @SerializedName("loan_id") public int loanId;
        @SerializedName("total_amount_unit") public String totalAmountUnit;
        /**
         * Amounts come in three String pairs (total, USD and RMB), each with its own unit string,
         * and none is converted here.
         */
        @SerializedName("total_amount") public String totalAmount;
        @SerializedName("usd_amount_unit") public String usdAmountUnit;
        @SerializedName("usd_amount") public String usdAmount;
        @SerializedName("rmb_amount_unit") public String rmbAmountUnit;
        @SerializedName("rmb_amount") public String rmbAmount;
        @SerializedName("status") public int status;
        @SerializedName("status_label") public String statusLabel;
        /**
         * statusType is a second int beside status, and the two are mapped separately without
         * being reconciled.
         */
        @SerializedName("status_type") public int statusType;
        @SerializedName("order_id") public int orderId;
        @SerializedName("goods_id") public int goodsId;
        @SerializedName("business_type") public int businessType;
        /**
         * businessId is a String, while orderId and goodsId beside it are ints.
         */
        @SerializedName("business_id") public String businessId;
        @SerializedName("created_at") public String createdAt;
    }
}
