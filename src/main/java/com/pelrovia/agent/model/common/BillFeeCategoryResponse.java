/*
 * Gson model of a response whose data payload is a list of bill fee categories; each category
 * carries a numeric id, a code, a display label and a can_defined integer.
 */
package com.pelrovia.agent.model.common;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * BaseResponse is parameterised with the nested BillFeeCategory, so the category list sits one
 * level below the response wrapper.
 */
public class BillFeeCategoryResponse extends BaseResponse<BillFeeCategoryResponse.BillFeeCategory> {
  public static class BillFeeCategory {

    @SerializedName("categories")
    public List<Category> categories;

    public static class Category {
      @SerializedName("id")
      public int id;

      @SerializedName("code")
      public String code;

      @SerializedName("label")
      public String label;

      @SerializedName("can_defined")
      public int canDefined;
    }
  }
}
