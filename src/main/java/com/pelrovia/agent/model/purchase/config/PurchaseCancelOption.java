/*
 * Describes which cancel options apply. Purchase return type, goods type and return type each pair
 * a use int with a list of Param choices, while the pay plan carries only use.
 */
package com.pelrovia.agent.model.purchase.config;

import com.pelrovia.agent.model.common.Param;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseCancelOption {

    @SerializedName("purchase_return_type")
    public PurchaseReturnType purchaseReturnType;

    @SerializedName("goods_type")
    public GoodsType goodsType;


    @SerializedName("return_type")
    public ReturnType returnType;

    @SerializedName("pay_plan")
    public PayPlan payPlan;

    public static class PurchaseReturnType {

        @SerializedName("use")
        public int use;

        @SerializedName("items")
        public List<Param> items;

    }

    public static class GoodsType {

        @SerializedName("use")
        public int use;

        @SerializedName("items")
        public List<Param> items;
    }


    public static class ReturnType {

        @SerializedName("use")
        public int use;

        @SerializedName("items")
        public List<Param> items;
    }


    /**
     * Has no items list, unlike the other three groups.
     */
    public static class PayPlan {


        @SerializedName("use")
        public int use;

    }
}
