/*
 * Holds one page of a loan list as Gson reads it from JSON: the page number, a more value and the
 * list of loans. Each loan carries its amounts, dates, labels, status codes and nested user and
 * supplier records. Every field is public and bound to its JSON key by @SerializedName, so a Java
 * field can be renamed freely, but changing an annotation string breaks the mapping. Keys missing
 * from the reply leave ints at 0 and strings, objects and lists at null.
 */
package com.pelrovia.agent.model.loan;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoanListEntity extends Base {

    /**
     * Kept as a plain int, so an absent key reads the same as 0.
     */
    @SerializedName("more")
    public int more;

    @SerializedName("page")
    public int page;

    @SerializedName("loans")
    public List<Loan> loans;


    public static class Loan {
        @SerializedName("id")
        public int id;
        @SerializedName("can_catch")
        public int canCatch;
        @SerializedName("expire_type")
        public int expireType;
        @SerializedName("expire_at")
        public String expireAt;
        @SerializedName("status_label")
        public String statusLabel;
        @SerializedName("real_amount")
        public String realAmount;
        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        @SerializedName("pledge_rate")
        public String pledgeRate;
        @SerializedName("real_period")
        public int realPeriod;
        @SerializedName("type")
        public int type;
        @SerializedName("apply_at")
        public String applyAt;
        @SerializedName("type_label")
        public String typeLabel;
        @SerializedName("status")
        public int status;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("number_label")
        public String numberLabel;
        @SerializedName("sub_status")
        public int subStatus;

        /**
         * Typed as the sibling Loan.FollowupUser declared further down, not the
         * Supplier.FollowupUser nested inside Supplier; both have the same JSON shape but are
         * different Java types.
         */
        @SerializedName("followup_user")
        public FollowupUser followupUser;
        @SerializedName("current_user")
        public CurrentUser currentUser;

        public static class CurrentUser {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
        }
        public static class Supplier {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("level_code")
            public String levelCode;
            @SerializedName("level_label")
            public String levelLabel;
            @SerializedName("master_user_id")
            public String master_user_id;
            @SerializedName("master_user_name")
            public String master_user_name;
            @SerializedName("followup_user")
            public FollowupUser followupUser;

            /**
             * This is the only nested user type here that declares Serializable.
             */
            public static class FollowupUser implements Serializable {
                @SerializedName("id")
                public int id;

                @SerializedName("name")
                public String name;
            }
        }

        public static class FollowupUser {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
        }

        /**
         * Declared after the nested classes, but Gson maps it like any other field because it does
         * not depend on declaration order.
         */
        @SerializedName("supplier")
        public Supplier supplier;

    }
}
