/*
 * Gson model of one filter option: a label with lists of values, names and tips, plus a unit, a
 * type, a title and nested options mapped from items, so options can form a tree.
 */
package com.pelrovia.agent.model.common.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterItem {

  @SerializedName("label")
  public String label;

  @SerializedName("value")
  public List<String> value;

  @SerializedName("name")
  public List<String> name;

  @SerializedName("tip")
  public List<String> tip;

  @SerializedName("unit")
  public String unit;

  @SerializedName("type")
  public int type;

  @SerializedName("title")
  public String title;

  @SerializedName("items")
  public List<FilterItem> subList;

  /**
   * Starts false through the no-argument constructor, which Gson can use, so parsed items begin
   * unselected unless the JSON holds a selected key.
   */
  public boolean selected = false;

  public FilterItem(String label, List<String> value) {
    this.label = label;
    this.value = value;
  }

  public FilterItem() {
    super();
  }
}
