/*
 * Gson model of a list of filters, each with a title, a default label, lists of default values and
 * names, an integer type, and its FilterItem options mapped from items.
 */
package com.pelrovia.agent.model.common.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListFilter {

  @SerializedName("filters")
  public List<Filter> filters;

  public static class Filter {

    @SerializedName("title")
    public String title;

    @SerializedName("default_label")
    public String defaultLabel;

    @SerializedName("default_value")
    public List<String> defaultValue;

    @SerializedName("name")
    public List<String> name;

    @SerializedName("type")
    public int type;

    @SerializedName("items")
    public List<FilterItem> items;
  }

}
