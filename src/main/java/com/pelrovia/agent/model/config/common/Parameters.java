/*
 * Serializable Gson model of configuration values nested under a parameters key: a customer
 * service phone, a web address for importing goods and an operation auth template, all as strings.
 */
package com.pelrovia.agent.model.config.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Parameters implements Serializable {

  @SerializedName("parameters")
  public ParametersInfo parameters;

  public static final class ParametersInfo {

    @SerializedName("customer_service_phone")
    public String customerServicePhone;

    @SerializedName("import_goods_web_url")
    public String importGoodsWebUrl;

    @SerializedName("operation_auth_template")
    public String operationAuthTemplate;

  }
}
