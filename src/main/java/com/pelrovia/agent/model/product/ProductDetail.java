/*
 * Gson binding for one product's detail response. The top-level object splits into the product
 * record, its agent, available actions, an image list and a ship-time list, each filled from its
 * @SerializedName key. Every nested class implements Serializable, so the whole graph can be
 * written out in one piece as long as the Plain.Action elements also serialize.
 */
package com.pelrovia.agent.model.product;

import com.pelrovia.agent.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDetail implements Serializable{


    /**
     * Stays null when the response has no product key, because Gson leaves absent objects unset;
     * the same holds for agent and each list below.
     */
    @SerializedName("product")
    public Product product;
    @SerializedName("agent")
    public Agent agent;
    @SerializedName("actions")
    public List<Plain.Action> actions;
    @SerializedName("product_images")
    public List<ProductImage> productImages;
    @SerializedName("product_ships")
    public List<ProductShips> productShips;

    public static class Product implements Serializable{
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
        @SerializedName("spec")
        public String spec;
        @SerializedName("weight")
        public String weight;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        /**
         * Prices and their units come in as strings, so no number parsing or rounding happens
         * here; price_type and pricing_type are separate int keys.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("price_unit")
        public String priceUnit;
        @SerializedName("standard_price")
        public String standardPrice ;
        @SerializedName("standard_price_unit")
        public String standardPriceUnit;
        /**
         * Code and label pairs such as currency/currency_label, type/type_label and
         * status/status_label hold a numeric value next to its display text; an absent int key
         * reads as 0, not null.
         */
        @SerializedName("currency")
        public int currency;
        @SerializedName("currency_label")
        public String currencyLabel;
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
        @SerializedName("description")
        public String description;
        @SerializedName("company_name")
        public String companyName;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("pricing_type")
        public int pricingType;
    }

    public static class Agent implements Serializable{
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }

    public static class ProductImage implements Serializable{
        @SerializedName("id")
       public  int id;
        /**
         * Each image carries two URL strings, large and thumb, plus its own int id.
         */
        @SerializedName("large")
        public String large;
        @SerializedName("thumb")
        public String thumb;
    }

    public static class ProductShips implements Serializable{
        /**
         * ship_at keeps the raw value and ship_at_label its display text, both as strings.
         */
        @SerializedName("ship_at")
        public String shipAt;
        @SerializedName("ship_at_label")
        public String shipAtLabel;
    }
}
