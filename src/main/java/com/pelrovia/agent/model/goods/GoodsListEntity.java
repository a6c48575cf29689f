/*
 * Gson model for one page of the goods list. The outer object carries paging values and the goods
 * list, and each Goods entry is a slimmer record than the detail model, with its own nested
 * Category and Supplier types. getTransit is the one computed value: it builds a transit line from
 * two string fields that default to empty.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.Base;
import com.pelrovia.agent.model.Plain;
import com.pelrovia.agent.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsListEntity extends Base {
    public static class Goods {
        @SerializedName("id")
        public int id;

        @SerializedName("warehouse_id")
        public int warehouseId;

        @SerializedName("warehouse_label")
        public String warehouseLabel;

        @SerializedName("supplier_id")
        public int supplierId;

        @SerializedName("type")
        public int type;

        @SerializedName("type_label")
        public String typeLabel;

        @SerializedName("status")
        public int status;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("status_type")
        public int statusType;

        @SerializedName("total_weight")
        public String totalWeight;

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_price")
        public String totalPrice;

        /**
         * These defaults hold only when the key is absent. Gson builds Goods through its no-arg
         * constructor, so the initializers run, but an explicit JSON null still overwrites them
         * with null.
         */
        @SerializedName("total_price_unit")
        public String totalPriceUnit = "元";

        @SerializedName("transit_label")
        public String transitLabel = "";

        @SerializedName("transit_at")
        public String transitAt = "";

        /**
         * Returns the label, ": " and DateUtil.formatDay(transitAt) only when both strings are
         * non-empty, and "" otherwise. Example: label "到港" with a non-empty transitAt gives "到港: "
         * followed by the formatted day, while an empty label gives "". Both fields must be
         * non-null, since length() is called on each.
         */
        public String getTransit() {
            return transitAt.length() > 0 && transitLabel.length() > 0 ?
                    transitLabel + ": " + DateUtil.formatDay(transitAt) : "";
        }

        @SerializedName("pledge_rate")
        public String pledgeRate = "";

        @SerializedName("pickup_status")
        public int pickupStatus;

        @SerializedName("messages")
        public List<Plain.Message> messages;


        @SerializedName("can_catch")
        public int canCatch;

        @SerializedName("expire_days")
        public String expireDays;  //过期天数

        @SerializedName("expire_status")
        public int expireStatus;

        @SerializedName("categories")
        public List<Category> categoryList;

        @SerializedName("arrived_time_label")
        public String arrivedTimeLabel;      //预计提货时间

        @SerializedName("supplier")
        public Supplier supplier;

        public static class Category {
            @SerializedName("code")
            public String code;

            @SerializedName("label")
            public String label;
        }

        public static class Supplier {
            @SerializedName("id")
            public int id;

            @SerializedName("master_user_id")
            public int masterUserId;

            @SerializedName("level_code")
            public String levelCode;

            @SerializedName("followup_user")
            public FollowupUser followupUser;

            @SerializedName("master_user_name")
            public String masterUserName;

            @SerializedName("level_label")
            public String levelLabel;

            @SerializedName("name")
            public String name;

            /**
             * id is a String here, while the detail model's follow-up user reuses Supplier and has
             * an int id.
             */
            public static class FollowupUser {
                @SerializedName("id")
                public String id;

                @SerializedName("name")
                public String name;
            }
        }
    }

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("page")
    public int page;

    @SerializedName("more")
    public int more;

    @SerializedName("goods")
    public List<Goods> goodsList;
}
