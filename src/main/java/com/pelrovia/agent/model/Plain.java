/*
 * Groups small Gson models as static nested classes: a category code and label, a typed message, a
 * followup user, an action pair matching the top-level Action, and a rate rule over a day range.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Plain {
    public static class Category implements Serializable {

        @SerializedName("code")
        public String code;

        @SerializedName("label")
        public String label;
    }

    public static class Message implements Serializable {

        @SerializedName("type")
        public String type;

        @SerializedName("label")
        public String label;
    }

    public static class FollowupUser implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("mobile")
        public String mobile;
    }

    public static class Action implements Serializable {

        @SerializedName("action")
        public String action;

        @SerializedName("name")
        public String name;
    }

    public static class RateRule implements Serializable {
        @SerializedName("min_days")
        public int minDays;

        @SerializedName("max_days")
        public int maxDays;

        @SerializedName("rate")
        public String rate;

        /**
         * Kept so that a no-arg constructor exists alongside the three-argument one, which Gson
         * uses to build instances.
         */
        public RateRule() {
        }

        /**
         * The argument order is rate, minDays, maxDays, which differs from the field order; for
         * example, new RateRule("0.5", 1, 30) gives minDays 1 and maxDays 30.
         */
        public RateRule(String rate, int minDays, int maxDays) {
            this.rate = rate;
            this.minDays = minDays;
            this.maxDays = maxDays;
        }
    }

}
