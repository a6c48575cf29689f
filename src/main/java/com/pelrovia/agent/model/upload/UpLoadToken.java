/*
 * Serializable upload credentials read by Gson from the JSON keys domain, token, expires and
 * prefix; every value, expires included, is kept as a string.
 */
package com.pelrovia.agent.model.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpLoadToken implements Serializable {
    @SerializedName("domain")
    public String domain;

    @SerializedName("token")
    public String token;

    @SerializedName("expires")
    public String expires;

    @SerializedName("prefix")
    public String prefix;

}
