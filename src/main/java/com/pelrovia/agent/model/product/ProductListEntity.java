/*
 * Gson binding for one page of a product listing: paging counters plus a list of lighter product
 * rows. Each row reuses the keys of ProductDetail.Product but drops spec, weight, currency,
 * currency_label, description and pricing_type. In their place it adds a thumbnail URL and a list
 * of actions on every row.
 */
package com.pelrovia.agent.model.product;

import com.pelrovia.agent.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductListEntity implements Serializable{


    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("page")
    public int page;
    /**
     * more comes in as an int rather than a boolean; a missing key leaves it 0, as it does for
     * page and totalCount.
     */
    @SerializedName("more")
    public int more;
    /**
     * Null if the response has no products key, so check it before iterating.
     */
    @SerializedName("products")
    public List<Product> products;

    public static class Product implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("brand")
        public String brand;
        @SerializedName("category_id")
        public int categoryId;
        @SerializedName("category_label")
        public String categoryLabel;
        @SerializedName("category_code")
        public String categoryCode;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("price")
        public String price;
        @SerializedName("price_unit")
        public String priceUnit;
        @SerializedName("standard_price")
        public String standardPrice ;
        @SerializedName("standard_price_unit")
        public String standardPriceUnit;
        @SerializedName("type")
        public int type;
        @SerializedName("type_label")
        public String typeLabel;
        @SerializedName("origin_country_id")
        public int originCountryId ;
        @SerializedName("origin_province_id")
        public int originProvinceId ;
        @SerializedName("origin_location_name")
        public String originLocationName;
        @SerializedName("status")
        public int status ;
        @SerializedName("status_label")
        public String statusLabel ;
        /**
         * Only a single thumbnail string per row, unlike the image list in ProductDetail.
         */
        @SerializedName("thumb_image")
        public String thumbImage; //图片
        @SerializedName("company_name")
        public String companyName;  //公司
        @SerializedName("updated_at")
        public String updatedAt;
        /**
         * Actions hang on each row here, whereas ProductDetail holds them once at the top level.
         */
        @SerializedName("actions")
        public List<Plain.Action> actions;
    }


}
