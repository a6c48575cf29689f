/*
 * Holds an id, an int status code and its status_label text, each bound from the JSON key of the
 * matching name.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChceckSellerEntity implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public int status;
    @SerializedName("status_label")
    public String statusLabel;

}
