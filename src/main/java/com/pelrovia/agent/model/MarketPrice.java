/*
 * Market price list with one unit string shared by all items; each item has a price string and an
 * is_highlight int rather than a boolean.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarketPrice implements Serializable {

    @SerializedName("items")
    public List<Items> items;

    @SerializedName("unit")
    public String unit;

    public static class Items implements Serializable {
        @SerializedName("is_highlight")
        public int isHighlight;

        @SerializedName("price")
        public String price;
    }
}
