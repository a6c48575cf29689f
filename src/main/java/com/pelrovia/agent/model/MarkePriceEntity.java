/*
 * Wraps a market_price object whose has_value int and items list of price strings bind to the
 * nested MarketPrice, which is a different type from the top-level MarketPrice class.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarkePriceEntity implements Serializable {


    @SerializedName("market_price")
    public MarketPrice marketPrice;


    public static class MarketPrice implements Serializable {

        @SerializedName("has_value")
        public int hasValue;
        @SerializedName("items")
        public List<Items> items;

        public static class Items implements Serializable {

            @SerializedName("price")
            public String price;
        }
    }
}
