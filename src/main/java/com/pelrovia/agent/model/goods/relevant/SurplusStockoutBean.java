/*
 * Holds goods left over for stock-out. goods is one header with id and wms_label, and goods_detail
 * lists the lines with category, name, brand, spec, weight, quantity and pricing type. Sample keys
 * with no field, such as apply_goods_id and the origin fields, are dropped during parsing. Both
 * nested classes are Serializable, so the whole object can be Java-serialized.
 */
package com.pelrovia.agent.model.goods.relevant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SurplusStockoutBean implements Serializable {

    /**
     * goods : {"id":2,"wms_label":"22"}
     * goods_detail : [{"apply_goods_id":3326,"id":4,"category_id":7,"category_code":"F","category_label":"禽","name":"鸡胗","brand":"无","origin_country_id":36,"origin_province_id":29,"origin_location_name":"内蒙古自治区","spec":"213","spec_unit":"克","weight":"8556","weight_unit":"吨","quantity":"44","quantity_unit":"盆","pricing_type":1}]
     */

    @SerializedName("goods")
    public GoodsBean goods;
    /**
     * The server key is the singular goods_detail, so the annotation, not the plural field name,
     * must match it.
     */
    @SerializedName("goods_detail")
    public List<GoodsDetailBean> goodsDetail;

    public static class GoodsBean implements Serializable{
        /**
         * id : 2
         * wms_label : 22
         */

        @SerializedName("id")
        public int id;
        @SerializedName("wms_label")
        public String wmsLabel;
    }

    /**
     * Spec, weight and quantity are all strings with separate unit fields, e.g. spec "213", weight
     * "8556" and quantity "44" in the sample, so each must be parsed with its unit in mind.
     */
    public static class GoodsDetailBean implements Serializable{
        /**
         * apply_goods_id : 3326
         * id : 4
         * category_id : 7
         * category_code : F
         * category_label : 禽
         * name : 鸡胗
         * brand : 无
         * origin_country_id : 36
         * origin_province_id : 29
         * origin_location_name : 内蒙古自治区
         * spec : 213
         * spec_unit : 克
         * weight : 8556
         * weight_unit : 吨
         * quantity : 44
         * quantity_unit : 盆
         * pricing_type : 1
         */

        @SerializedName("id")
        public int id;
        @SerializedName("category_id")
        public int categoryId;
        @SerializedName("category_code")
        public String categoryCode;
        @SerializedName("category_label")
        public String categoryLabel;
        @SerializedName("name")
        public String name;
        @SerializedName("brand")
        public String brand;
        @SerializedName("spec")
        public String spec;
        @SerializedName("spec_unit")
        public String specUnit;
        @SerializedName("weight")
        public String weight;
        @SerializedName("weight_unit")
        public String weightUnit;;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("quantity_unit")
        public String quantityUnit;
        /**
         * Raw int code from the server; no label field accompanies it here.
         */
        @SerializedName("pricing_type")
        public int pricingType;

    }
}
