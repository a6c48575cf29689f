/*
 * Holds one page of a purchase order list as Gson reads it: the paging fields sit on the outer
 * class, and each order lands in purchasesList as a Purchases. Each order nests its company,
 * buyer, supplier, current user, product totals, messages and status labels. Company and Supplier
 * each back two fields, so changing either shape affects both uses.
 */
package com.pelrovia.agent.model.purchase.updatefileImg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseItemModel implements Serializable {

    /**
     * An int rather than a boolean; it reads 0 when the key is missing, as page and totalCount do.
     */
    @SerializedName("more")
    public int more;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("page")
    public int page;

    /**
     * The JSON key is orders, not purchases; a missing key leaves the list null.
     */
    @SerializedName("orders")
    public List<Purchases> purchasesList;

    public static class Purchases{

        @SerializedName("id")
        public int id;

        /**
         * A string here, unlike the int apply_at in APaymentModel.
         */
        @SerializedName("apply_at")
        public String applyAt;

        /**
         * Filled from the plain type key, whatever the Java name suggests.
         */
        @SerializedName("type")
        public int businessType;

        @SerializedName("business_id")
        public String businessId;

        @SerializedName("number_label")
        public String numberLabel;

        @SerializedName("product_type_label")
        public String productTypeLabel;

        @SerializedName("price_type_label")
        public String priceTypeLabel;

        @SerializedName("loan_amount")
        public String loanAmount;

        /**
         * Int code, with expireDays beside it as a string.
         */
        @SerializedName("expire_type")
        public int expireType;

        @SerializedName("expire_days")
        public String expireDays;

        @SerializedName("status_labels")
        public List<StatusLabels> statusLabels;

        @SerializedName("company")
        public Company company;

        /**
         * A single totals object, not a list, and a different class from the product lines in
         * PurchasePlanEntity.
         */
        @SerializedName("products")
        public Products products;

        @SerializedName("messages")
        public List<Messages> messages;

        @SerializedName("buyer")
        public Company buyer;

        @SerializedName("supplier")
        public Supplier supplier;

        /**
         * Uses the same Supplier shape as supplier, so a current user also has level, follow-up
         * user and master user fields, which read 0 or null when absent.
         */
        @SerializedName("current_user")
        public Supplier currentUser;

        // 是否可抢单 1是 0 否
        @SerializedName("can_catch")
        public int canCatch;

        public static class Supplier {
            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;

            @SerializedName("level_code")
            public String levelCode;

            @SerializedName("level_label")
            public String levelLabel;

            @SerializedName("followup_user")
            public FollowupUser followupUser;

            @SerializedName("master_user_id")
            public int masterUserId;

            @SerializedName("master_user_name")
            public String masterUserName;

            public static class FollowupUser {
                @SerializedName("id")
                public int id;

                @SerializedName("name")
                public String name;
            }
        }

        public static class Products{
            @SerializedName("name_label")
            public String nameLabel;

            @SerializedName("total_price")
            public String totalPrice;

            @SerializedName("total_price_unit")
            public String totalPriceUnit;

            @SerializedName("total_sale_price")
            public String totalSalePrice;

            @SerializedName("total_sale_price_unit")
            public String totalSalePriceUnit;

            /**
             * An int, while totalWeight and the price totals are strings, so these fields need
             * different parsing.
             */
            @SerializedName("total_quantity")
            public int totalQuantity;

            @SerializedName("total_quantity_unit")
            public String totalQuantityUnit;

            @SerializedName("total_weight_unit")
            public String totalWeightUnit;

            @SerializedName("total_weight")
            public String totalWeight;

            @SerializedName("total_count")
            public int totalCount;

        }

        public static class Messages{
            @SerializedName("type")
            public String type;

            @SerializedName("label")
            public String label;
        }

        public static class Company{
            @SerializedName("name")
            public String name;
        }

        /**
         * type is an int here, while Messages uses a string type.
         */
        public static class StatusLabels{
            @SerializedName("type")
            public int type;

            @SerializedName("label")
            public String label;

        }
    }
}
