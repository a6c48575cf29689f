/*
 * Gson-mapped summary of a loan: the actual amount and period, the goods total price with its
 * unit, the pledge rate, a has_diff value stored as an int, and a list of rate rules. Amounts and
 * rates stay strings.
 */
package com.pelrovia.agent.model.loan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanModel {

    @SerializedName("real_amount")
    public String realAmount;
    @SerializedName("real_amount_unit")
    public String realAmountUnit;
    @SerializedName("real_period")
    public int realPeriod;
    @SerializedName("goods_total_price")
    public String goodsTotalPrice;
    @SerializedName("goods_total_price_unit")
    public String goodsTotalPriceUnit;
    @SerializedName("rate_rules")
    public List<RateRulesBean> rateRules;
    @SerializedName("pledge_rate")
    public String pledgeRate;
    @SerializedName("has_diff")
    public int hasDiff;

    /**
     * Each rule pairs a rate with a band running from minDays to maxDays; whether the bounds are
     * inclusive is not settled here.
     */
    public static class RateRulesBean {
        @SerializedName("rate")
        public String rate;
        @SerializedName("min_days")
        public int minDays;
        @SerializedName("max_days")
        public int maxDays;
    }
}
