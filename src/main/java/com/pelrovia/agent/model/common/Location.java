/*
 * Serializable place record mapped from the id, label and type keys, plus a selected flag that
 * carries no @SerializedName key.
 */
package com.pelrovia.agent.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地点（省、市、区县或仓库）。selected 只在本地记录选中状态，不来自接口。
 */
public class Location implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("label")
    public String label;

    @SerializedName("type")
    public int type;

    /**
     * Starts false and travels with the object whenever it is serialized.
     */
    public boolean selected;
}
