/*
 * Gson response extending Base with an int is_same value and a list of string items.
 */
package com.pelrovia.agent.model.purchase;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseContractCheck extends Base {


    @SerializedName("is_same")
    public int isSame;

    @SerializedName("items")
    public List<String> items;

}
