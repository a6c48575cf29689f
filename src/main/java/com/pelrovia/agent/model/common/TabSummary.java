/*
 * Maps notice types to numbers from JSON and tells whether a given type has a positive one.
 */
package com.pelrovia.agent.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TabSummary {

  @SerializedName("notice")
  public Map<String, Double> notice;

  /**
   * True only when notice exists and maps type to a value above 0; a missing key or a zero gives
   * false.
   */
  public boolean hasNotice(String type) {
    if (notice != null && notice.get(type) != null && notice.get(type) > 0) {
      return true;
    }
    return false;
  }

}
