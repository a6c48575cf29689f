/*
 * Holds an action string and a name string, bound from the JSON keys of the same names and
 * Java-serializable.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Action implements Serializable {

    @SerializedName("action")
    public String action;

    @SerializedName("name")
    public String name;
}
