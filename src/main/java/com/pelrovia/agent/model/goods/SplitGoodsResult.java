/*
 * Holds the outcome of splitting goods. Each of left and split totals the price and weight of one
 * side. goods_details lists the lines involved, and pickup_confirm is an int flag from the server.
 * In the sample the sides sum to 41 + 59 = 100 in price and 49 + 51 = 100 in weight. Every nested
 * class is Serializable, so the full object graph can be Java-serialized.
 */
package com.pelrovia.agent.model.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SplitGoodsResult implements Serializable {
    /**
     * left : {"total_price_unit":"元","total_price":"41.00","total_weight_unit":"吨","total_weight":"49.00"}
     * split : {"total_price_unit":"元","total_price":"59.00","total_weight_unit":"吨","total_weight":"51.00"}
     * goods_details : [{"id":3,"brand":"斯里兰卡 华厦蓝带","weight_unit":"吨","weight":"13.00","price_unit":"元","price":"3224","total_price":"4191.2","name":"小百货-001"},{"id":4,"brand":"中国 醉人春晚","weight_unit":"吨","weight":"12.00","price_unit":"元","price":"8421","total_price":"10105.2000","name":"品牌男装-001"}]
     * pickup_confirm : 0
     */

    public GoodsPart left;
    /**
     * Without an annotation, Gson reads the keys left and split straight from the field names
     * under its default naming.
     */
    public GoodsPart split;
    @SerializedName("pickup_confirm")
    public int pickupConfirm;
    @SerializedName("goods_details")
    public ArrayList<GoodsDetailItem> goodsDetails;

    public static class GoodsPart implements Serializable{
        /**
         * total_price_unit : 元
         * total_price : 41.00
         * total_weight_unit : 吨
         * total_weight : 49.00
         */

        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_weight_unit")
        public String totalWeightUnit;
        @SerializedName("total_weight")
        public String totalWeight;
    }

    /**
     * JSON keys with no matching field here, such as price and price_unit in the sample, are
     * ignored by Gson. The fields id, brand, weight and name have no annotation and map to keys of
     * the same name.
     */
    public static class GoodsDetailItem implements Serializable{
        /**
         * id : 3
         * brand : 斯里兰卡 华厦蓝带
         * weight_unit : 吨
         * weight : 13.00
         * price_unit : 元
         * price : 3224
         * total_price : 4191.2
         * name : 小百货-001
         */

        public int id;
        public String brand;
        @SerializedName("weight_unit")
        public String weightUnit;
        public String weight;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("total_price")
        public String totalPrice;
        public String name;
    }
}
