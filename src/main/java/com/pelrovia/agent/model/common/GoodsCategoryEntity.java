/*
 * Extends Base and holds a Gson-mapped list of goods categories, each with an id, a code, a
 * display label and a can_defined integer.
 */
package com.pelrovia.agent.model.common;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsCategoryEntity extends Base {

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
