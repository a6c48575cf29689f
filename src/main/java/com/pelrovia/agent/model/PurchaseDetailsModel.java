/*
 * Binds a page name, an action and an args object whose own action and purchaseDetail fields carry
 * a PurchaseDetailEntity; the outer and inner action fields bind independently.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.google.gson.annotations.SerializedName;

public class PurchaseDetailsModel {

    @SerializedName("page")
    public String page;
    @SerializedName("action")
    public String action;
    @SerializedName("args")
    public ArgsBean args;

    public static class ArgsBean {
        @SerializedName("action")
        public String action;
        /**
         * The key is camelCase purchaseDetail, unlike the snake_case keys used elsewhere in these
         * models.
         */
        @SerializedName("purchaseDetail")
        public PurchaseDetailEntity purchaseDetail;
    }
}
