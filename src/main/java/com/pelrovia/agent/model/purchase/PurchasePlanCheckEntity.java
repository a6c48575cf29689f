/*
 * Gson-bound result of a purchase plan check: an int has_diff value plus a list of strings.
 */
package com.pelrovia.agent.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchasePlanCheckEntity implements Serializable {

    @SerializedName("has_diff")
    public int hasDiff;

    @SerializedName("items")
    public List<String> items;
}
