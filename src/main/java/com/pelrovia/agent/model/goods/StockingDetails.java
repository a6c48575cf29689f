/*
 * Holds the goods lines of a stocking record, one GoodsDetails per line. Each line carries two
 * sets of amounts: the stocked quantity, weight and price, and the purchase quantity, weight and
 * price. Every amount has its own unit string. Quantities are ints while weights and prices are
 * strings, so callers parse those before arithmetic.
 */
package com.pelrovia.agent.model.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockingDetails implements Serializable {
    @SerializedName("goods_details") public List<GoodsDetails> goodsDetails;

    public static class GoodsDetails{

        @SerializedName("id") public int id;
        @SerializedName("category_label") public String categoryLabel;
        @SerializedName("category_code") public String categoryCode;
        @SerializedName("category_id") public  int categoryId;
        @SerializedName("name") public String name;
        @SerializedName("brand") public String brand;
        @SerializedName("origin_country_id")
        public int originCountryId;
        @SerializedName("origin_province_id")
        public int originProvinceId;
        @SerializedName("origin_location_name") public String originLocationName;
        @SerializedName("spec") public String spec;
        @SerializedName("spec_unit") public String specUnit;
        @SerializedName("weight") public String weight;
        @SerializedName("weight_unit") public String weightUnit;
        /**
         * Parsed as an int, so a JSON value with a fraction or non-numeric text makes Gson fail
         * instead of truncating.
         */
        @SerializedName("quantity") public int quantity;
        @SerializedName("quantity_unit") public String quantityUnit;
        @SerializedName("price") public String price;
        @SerializedName("price_unit") public String priceUnit;
        @SerializedName("total_price") public String totalPrice;
        @SerializedName("total_price_unit") public String totalPriceUnit;
        @SerializedName("produced_at") public String producedAt;
        /**
         * A long with no companion unit field, unlike the amounts around it.
         */
        @SerializedName("expire_month") public long expireMonth;
        /**
         * Purchase amounts mirror the stocked ones above: the quantity is an int, while weight and
         * price are strings with their own unit fields.
         */
        @SerializedName("purchase_quantity") public int purchaseQuantity;
        @SerializedName("purchase_quantity_unit") public String purchaseQuantityUnit;
        @SerializedName("purchase_weight") public String purchaseWeight;
        @SerializedName("purchase_weight_unit") public String purchaseWeightUnit;
        @SerializedName("purchase_price") public String purchasePrice;
        @SerializedName("purchase_price_unit") public String purchasePriceUnit;
    }
}
