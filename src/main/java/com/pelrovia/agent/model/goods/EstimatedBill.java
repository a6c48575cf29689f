/*
 * Gson model of an estimated bill, extending Base. It gives principal, interest, warehouse and
 * total amounts as strings, each with its own unit string, plus a has_usd integer and a rate
 * string.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

public class EstimatedBill extends Base {

  @SerializedName("principal")
  public String principal;

  @SerializedName("principal_unit")
  public String principalUnit;

  @SerializedName("interest")
  public String interest;

  @SerializedName("interest_unit")
  public String interestUnit;

  @SerializedName("warehouse")
  public String warehouse;

  @SerializedName("warehouse_unit")
  public String warehouseUnit;

  @SerializedName("total_amount")
  public String totalAmount;

  @SerializedName("total_amount_unit")
  public String totalAmountUnit;

  @SerializedName("has_usd")
  public int hasUsd;

  @SerializedName("rate")
  public String rate;
}
