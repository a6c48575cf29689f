/*
 * Gson binding for a payload whose "args" object parses as an AllocationDetailBean, alongside
 * plain page and action strings.
 */
package com.pelrovia.agent.model.matchFunds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllocationHtmlReturnBean implements Serializable {

    @SerializedName("args")
    public AllocationDetailBean allocationDetail;
    @SerializedName("page")
    public String page;
    @SerializedName("action")
    public String action;
}
