/*
 * Gson-mapped, serializable holder for a plan comparison: an integer has_diff flag, a compare
 * label and a list of item strings.
 */
package com.pelrovia.agent.model.loan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckPlanResult implements Serializable{

    @SerializedName("has_diff")
    public int hasDiff;

    @SerializedName("compare_label")
    public String compareLabel;

    @SerializedName("items")
    public List<String> items;
}
