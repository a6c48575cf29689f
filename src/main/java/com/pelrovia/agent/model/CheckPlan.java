/*
 * Holds a has_diff int and items as a list of strings; HasDiff binds the same keys but reads items
 * as a single String.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckPlan implements Serializable {

    @SerializedName("has_diff")
    public int hasDiff;
    @SerializedName("items")
    public List<String> items;
}
