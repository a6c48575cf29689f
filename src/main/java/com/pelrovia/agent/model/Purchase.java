/*
 * Gson model of one purchase record: delivery location ids, currency fields, product and price
 * types with labels, dates, a loan amount, several int status codes, and the attached
 * CapitalsSource. Several int codes come with a matching label field, and status_label arrives as
 * a list of strings rather than one string.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Purchase implements Serializable {

    //采购Id
    @SerializedName("id")
    public int id;

    @SerializedName("deliver_location_name")
    public String deliverLocationName;

    @SerializedName("deliver_province_id")
    public int deliverProvinceId;

    @SerializedName("deliver_city_id")
    public int deliverCityId;

    @SerializedName("deliver_districts_id")
    public int deliverDistrictsId;

    @SerializedName("deliver_port_id")
    public int deliverPortId;

    @SerializedName("currency")
    public String currency;

    @SerializedName("currency_unit")
    public String currencyUnit;

    @SerializedName("currency_label")
    public String currencyLabel;

    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * expire_days is kept as a String, while expire_type, declared further down, is an int.
     */
    @SerializedName("expire_days")
    public String expireDays;

    @SerializedName("product_type")
    public int productType;

    @SerializedName("product_type_label")
    public String productTypeLabel;

    @SerializedName("price_type")
    public int priceType;

    @SerializedName("price_type_label")
    public String priceTypeLabel;

    @SerializedName("apply_at")
    public String applyAt;

    /**
     * loan_amount is a plain String without a unit; CapitalsSource carries its own amount and
     * amount_unit.
     */
    @SerializedName("loan_amount")
    public String loanAmount;

    //当前的状态
    @SerializedName("status")
    public int status;

    //当前的状态label
    @SerializedName("status_label")
    public List<String> statusLabel;

    //上游状态
    @SerializedName("upstream_status")
    public int upstreamStatus;

    //下游状态
    @SerializedName("downstream_status")
    public int downstreamStatus;

    /**
     * status_type sits beside status, sub_status and the upstream and downstream codes; this class
     * only holds them and interprets none of them.
     */
    @SerializedName("status_type")
    public int statusType;

    //子状态
    @SerializedName("sub_status")
    public int subStatus;

    //资金方
    @SerializedName("capitals_source")
    public CapitalsSource capitalsSource;

    @SerializedName("expire_type")
    public int expireType;

}
