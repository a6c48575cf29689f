/*
 * Wraps the list of payable items from JSON, each with an id, price, unit, type and a locked int.
 * pathsList has no @SerializedName and sits beside items.
 */
package com.pelrovia.agent.model.purchase.applypayment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentItem {

    @SerializedName("items")
    public List<Items> items;


    public List<String> pathsList;

    public static class Items {

        @SerializedName("currency")
        public int currency;

        @SerializedName("id")
        public int id;

        @SerializedName("price")
        public String price;

        @SerializedName("price_unit")
        public String priceUnit;

        @SerializedName("type")
        public int type;

        @SerializedName("type_label")
        public String typeLabel;

        /**
         * An int, not a boolean, so compare it against a value rather than testing it as a flag.
         */
        @SerializedName("locked")
        public int locked;
    }
}
