/*
 * Models a payment application as Gson reads it: the available actions, the apply time, the
 * lending info, attached images and the priced items. Each nested class extends Base, as the outer
 * class does.
 */
package com.pelrovia.agent.model.purchase.applypayment;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APaymentModel extends Base {

    @SerializedName("actions")
    public List<Actions> actions;

    /**
     * An int here, while PurchaseItemModel keeps its apply_at as a string, so the two cannot be
     * assigned to each other directly.
     */
    @SerializedName("apply_at")
    public int applyAt;

    @SerializedName("capital_lend_info")
    public CapitalLendInfo capitalLendInfo;

    @SerializedName("images")
    public List<Images> images;

    @SerializedName("items")
    public List<Items> items;

    /**
     * Each entry pairs an action key with its display name.
     */
    public static class Actions extends Base{
        @SerializedName("action")
        public String action;

        @SerializedName("name")
        public String name;
    }

    public static class CapitalLendInfo extends Base{
        @SerializedName("capital_name")
        public String capitalName;

        @SerializedName("estimate_lend_amount")
        public String estimateLendAmount;

        /**
         * Int flag; the lend amounts beside it are strings with a separate unit.
         */
        @SerializedName("is_to_bank_system")
        public int isToBankSystem;

        @SerializedName("lend_amount")
        public String lendAmount;


        @SerializedName("lend_amount_unit")
        public String lendAmountUnit;

        @SerializedName("lend_at")
        public String lendAt;
    }

    /**
     * Three string forms of one image (large, thumb and url), each null if its key is absent.
     */
    public static class Images extends Base{

        @SerializedName("large")
        public String large;

        @SerializedName("thumb")
        public String thumb;

        @SerializedName("url")
        public String url;
    }

    /**
     * One fee line: an int type code with its label, a price and unit, and realAmount as a
     * separate string.
     */
    public static class Items extends Base{

        @SerializedName("currency")
        public int currency;

        @SerializedName("price")
        public String price;

        @SerializedName("price_unit")
        public String priceUnit;

        @SerializedName("real_amount")
        public String realAmount;


        @SerializedName("type")
        public int type;

        @SerializedName("type_label")
        public String typeLabel;
    }
}
