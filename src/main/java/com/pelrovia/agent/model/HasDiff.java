/*
 * Binds has_diff as an int and items as a single String, unlike the list in CheckPlan.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

public class HasDiff extends Base {

    @SerializedName("has_diff")
    public int hasDiff;

    @SerializedName("items")
    public String items;
}
