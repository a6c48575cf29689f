/*
 * One company body entry from JSON: a numeric id, 0 if absent, and its name.
 */
package com.pelrovia.agent.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyBodyChannels implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
