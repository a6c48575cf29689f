/*
 * Gson binding for a rates list; each entry pairs an int currency code with its rate, kept as
 * unparsed text.
 */
package com.pelrovia.agent.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExchangeRateEntity implements Serializable {

    @SerializedName("rates")
    public List<Rates> rates;

    public static class Rates implements Serializable {
        @SerializedName("rate")
        public String rate;
        @SerializedName("currency")
        public int currency;
    }
}
