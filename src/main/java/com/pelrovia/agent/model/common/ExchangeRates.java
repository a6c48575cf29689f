/*
 * Holds a list of currency rates parsed from JSON and picks one of them out as a float.
 */
package com.pelrovia.agent.model.common;

import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 汇率
 */
public class ExchangeRates {

  @SerializedName("rates")
  public List<Rate> rates;

  /**
   * Returns the rate of the first entry whose currency is 2, parsed with StringUtils.parseFloat; a
   * null or empty list, or no such entry, gives 0.
   */
  public float getRate() {
    if (rates != null && rates.size() > 0) {
      for (Rate rate : rates) {
        if (rate.currency == 2) {
          return StringUtils.parseFloat(rate.rate);
        }
      }
    }
    return 0;
  }

  public static class Rate {
    @SerializedName("currency")
    public int currency;

    @SerializedName("rate")
    public String rate;
  }
}
