/*
 * Models the stock-out history of goods together with the actions that can be taken on it. The
 * actions list holds name/action pairs. The stockout list holds groups, each with a time and its
 * stock-out records. Each record names the applicant, picker and vehicle and lists the goods
 * moved. Each goods entry keeps the applied amount beside the amount actually stocked out, all as
 * strings with separate units. Keys with no field, such as pickup in the sample, are ignored.
 */
package com.pelrovia.agent.model.goods.relevant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExWarehouseHistoryBean implements Serializable {

    /**
     * actions : [{"name":"登记出入库人员信息","action":"editPeople"},{"name":"申请待出库","action":"stockout"}]
     * stockout : [{"stockout_goods":[{"apply_user":"刘备","goods_id":"G-20191204000404","picker_car_no":"辽A456456","pickup":{},"type":1,"type_label":"OA出库申请","apply_stockout_at":"",
     * "real_stockout_at":"","stockout_no":"","picker_certificate_no":"","picker_contact":"","goods":[{"name":"鸡胗","brand":"无","category_code":"F","stockout_weight_unit":"吨","stockout_weight":"0.00","stockout_quantity":"1000","stockout_quantity_unit":"公斤","apply_quantity":"1000","apply_quantity_unit":"公斤","apply_weight":"1","apply_weight_unit":"吨"}]}],"time":""}]
     */

    @SerializedName("stockout")
    public List<StockoutBean> stockout;
    /**
     * Each entry pairs a display name with an action key, e.g. "editPeople" or "stockout" in the
     * sample.
     */
    @SerializedName("actions")
    public List<ActionsBean> actions;

    public static class ActionsBean {
        /**
         * name : 登记出入库人员信息
         * action : editPeople
         */

        @SerializedName("name")
        public String name;
        @SerializedName("action")
        public String action;
    }

    /**
     * Groups records under one time value, which may be an empty string, as in the sample.
     */
    public static class StockoutBean {
        /**
         * stockout_goods : [{"apply_user":"刘备","goods_id":"G-20191204000404","picker_car_no":"辽A456456","pickup":{},"type":1,"type_label":"OA出库申请","apply_stockout_at":"","real_stockout_at":"","stockout_no":"","picker_certificate_no":"","picker_contact":"","goods":[{"name":"鸡胗","brand":"无","category_code":"F","stockout_weight_unit":"吨","stockout_weight":"0.00","stockout_quantity":"1000","stockout_quantity_unit":"公斤","apply_quantity":"1000","apply_quantity_unit":"公斤","apply_weight":"1","apply_weight_unit":"吨"}]}]
         * time :
         */

        @SerializedName("time")
        public String time;
        @SerializedName("stockout_goods")
        public List<StockoutGoodsBean> stockoutGoods;

        /**
         * apply_stockout_at, real_stockout_at, stockout_no and the picker fields are empty strings
         * in the sample, so emptiness has to be checked alongside null.
         */
        public static class StockoutGoodsBean {
            /**
             * apply_user : 刘备
             * goods_id : G-20191204000404
             * picker_car_no : 辽A456456
             * pickup : {}
             * type : 1
             * type_label : OA出库申请
             * apply_stockout_at :
             * real_stockout_at :
             * stockout_no :
             * picker_certificate_no :
             * picker_contact :
             * goods : [{"name":"鸡胗","brand":"无","category_code":"F","stockout_weight_unit":"吨","stockout_weight":"0.00","stockout_quantity":"1000","stockout_quantity_unit":"公斤","apply_quantity":"1000","apply_quantity_unit":"公斤","apply_weight":"1","apply_weight_unit":"吨"}]
             */

            @SerializedName("apply_user")
            public String applyUser;
            @SerializedName("goods_id")
            public String goodsId;
            @SerializedName("picker_car_no")
            public String pickerCarNo;
            /**
             * type is the raw code and type_label its display text.
             */
            @SerializedName("type")
            public int type;
            @SerializedName("type_label")
            public String typeLabel;
            @SerializedName("apply_stockout_at")
            public String applyStockoutAt;
            @SerializedName("real_stockout_at")
            public String realStockoutAt;
            @SerializedName("stockout_no")
            public String stockoutNo;
            @SerializedName("picker_certificate_no")
            public String pickerCertificateNo;
            @SerializedName("picker_contact")
            public String pickerContact;
            /**
             * Not in the sample; when the key is missing this stays null, while the fields around
             * it may hold empty strings.
             */
            @SerializedName("picker_contact_way")
            public String pickerContactWay;
            @SerializedName("goods")
            public List<GoodsBean> goods;

            /**
             * Applied and stocked-out amounts sit side by side, each with its own unit. In the
             * sample the quantity uses one unit and the weight another, so the two cannot be
             * compared without converting. The stocked-out weight there is still "0.00".
             */
            public static class GoodsBean {
                /**
                 * name : 鸡胗
                 * brand : 无
                 * category_code : F
                 * stockout_weight_unit : 吨
                 * stockout_weight : 0.00
                 * stockout_quantity : 1000
                 * stockout_quantity_unit : 公斤
                 * apply_quantity : 1000
                 * apply_quantity_unit : 公斤
                 * apply_weight : 1
                 * apply_weight_unit : 吨
                 */

                @SerializedName("name")
                public String name;
                @SerializedName("brand")
                public String brand;
                @SerializedName("category_code")
                public String categoryCode;
                @SerializedName("stockout_weight_unit")
                public String stockoutWeightUnit;
                @SerializedName("stockout_weight")
                public String stockoutWeight;
                /**
                 * Quantities are strings too, such as "1000", so counts are parsed the same way as
                 * weights before use.
                 */
                @SerializedName("stockout_quantity")
                public String stockoutQuantity;
                @SerializedName("stockout_quantity_unit")
                public String stockoutQuantityUnit;
                @SerializedName("apply_quantity")
                public String applyQuantity;
                @SerializedName("apply_quantity_unit")
                public String applyQuantityUnit;
                @SerializedName("apply_weight")
                public String applyWeight;
                @SerializedName("apply_weight_unit")
                public String applyWeightUnit;
            }
        }
    }
}
