/*
 * Holds one page of a goods listing. The fields more and page carry the paging state, and goods
 * holds the items. Each item has its supplier, current user, category tags and notice messages as
 * nested types. Gson maps each JSON key to the field in its annotation. A key with no field is
 * skipped, and a field with no key stays 0 or null. Many amounts arrive already formatted with a
 * unit, so they are kept as text.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanOtherGoods extends Base{


    /**
     * more : 0
     * page : 2
     */

    @SerializedName("more")
    public int more;
    /**
     * Page number reported by the server alongside more, e.g. page 2 with more 0 in the sample;
     * nothing in this class changes either value.
     */
    @SerializedName("page")
    public int page;
    /**
     * Items of this page; null if the JSON has no goods key.
     */
    @SerializedName("goods")
    public List<Goods> goods;

    /**
     * The numeric codes status, sub_status, status_type, expire_status, pickup_status, can_catch
     * and type are raw server ints. Most are paired with a ready-made label string for display.
     */
    public static class Goods {
        /**
         * id : 7
         * can_catch : 1
         * type : 1
         * type_label : 一般交易
         * expire_status : 1
         * expire_days : 上架24天
         * status_type : 1
         * status_label : 已上架可交易
         * categories : [{"code":"P","label":"猪"},{"code":"N","label":"牛"},{"code":"S","label":"羊"},{"code":"F","label":"禽"},{"code":"A","label":"鱼"},{"code":"O","label":"其他"}]
         * status : 2
         * sub_status : 1
         * transit_at :
         * pledge_rate : 100%
         * total_weight : 100.00
         * total_weight_unit : 吨
         * total_price : 12.0万
         * total_price_unit : 元
         * transit_label : 中国 哈萨克斯坦 中国转运：2019-07-15
         * pickup_status : 11
         * messages : [{"type":"warning","label":"2天内无人认领，否则自动下架"}]
         */

        @SerializedName("id")
        public int id;
        @SerializedName("can_catch")
        public int canCatch;
        @SerializedName("type")
        public int type;
        @SerializedName("type_label")
        public String typeLabel;
        @SerializedName("expire_status")
        public int expireStatus;
        @SerializedName("expire_days")
        public String expireDays;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("status_label")
        public String statusLabel;
        /**
         * Not in the sample above; when the JSON lacks supplier or current_user these stay null,
         * so readers must check before dereferencing.
         */
        @SerializedName("supplier")
        public Supplier supplier;
        @SerializedName("current_user")
        public CurrentUser currentUser;
        /**
         * Each entry is a code/label pair; the sample lists six of them.
         */
        @SerializedName("categories")
        public List<Categories> categories;
        @SerializedName("status")
        public int status;
        @SerializedName("sub_status")
        public int subStatus;
        /**
         * May arrive as an empty string, as in the sample, rather than null.
         */
        @SerializedName("transit_at")
        public String transitAt;
        /**
         * Text such as "100%", kept with its percent sign, so it cannot be read as a number
         * directly.
         */
        @SerializedName("pledge_rate")
        public String pledgeRate;
        @SerializedName("total_weight")
        public String totalWeight;
        @SerializedName("total_weight_unit")
        public String totalWeightUnit;
        /**
         * The sample value "12.0万" shows the total already scaled and suffixed, so it must be
         * parsed before any arithmetic.
         */
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("transit_label")
        public String transitLabel;
        @SerializedName("pickup_status")
        public int pickupStatus;
        @SerializedName("warehouse_label")
        public String warehouseLabel;
        /**
         * Notices attached to the item; each carries a type such as "warning" and a label text.
         */
        @SerializedName("messages")
        public List<Messages> messages;

        /**
         * level_code is a short string code with a separate display level_label, e.g. "W-S" in the
         * sample.
         */
        public static class Supplier {
            /**
             * id : 2
             * level_code : W-S
             * level_label : 战略
             */

            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("level_code")
            public String levelCode;
            @SerializedName("level_label")
            public String levelLabel;
        }

        public static class CurrentUser {
            /**
             * id : 2
             */

            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
        }

        public static class Categories {
            /**
             * code : P
             * label : 猪
             */

            @SerializedName("code")
            public String code;
            @SerializedName("label")
            public String label;
        }

        public static class Messages {
            /**
             * type : warning
             * label : 2天内无人认领，否则自动下架
             */

            @SerializedName("type")
            public String type;
            @SerializedName("label")
            public String label;
        }
    }
}
