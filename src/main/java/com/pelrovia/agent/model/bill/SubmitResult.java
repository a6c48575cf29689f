/*
 * Gson-mapped result of a bill submission, extending Base. It holds a list of bills, and each bill
 * has an id, a categories label, and paid and unpaid amounts kept as strings, each with its own
 * unit string.
 */
package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubmitResult extends Base {

  @SerializedName("bills")
  public List<Bills> bills;

  /**
   * Implements Serializable so one entry can travel through Java serialization; amounts stay
   * strings, so any arithmetic on them needs parsing first.
   */
  public static class Bills implements Serializable {

    @SerializedName("categories_label")
    public String categoriesLabel;

    @SerializedName("id")
    public int id;

    @SerializedName("paid_amount")
    public String paidAmount;

    @SerializedName("paid_amount_unit")
    public String paidAmountUnit;

    @SerializedName("unpaid_amount")
    public String unpaidAmount;

    @SerializedName("unpaid_amount_unit")
    public String unpaidAmountUnit;
  }
}
