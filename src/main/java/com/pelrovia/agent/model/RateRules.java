/*
 * Rate for a day range, bound from rate, min_days and max_days; Plain.RateRule maps the same keys.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateRules implements Serializable {
    @SerializedName("rate")
    public String rate;
    @SerializedName("min_days")
    public int minDays;
    @SerializedName("max_days")
    public int maxDays;
}
