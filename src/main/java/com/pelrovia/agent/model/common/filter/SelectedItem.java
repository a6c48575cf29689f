/*
 * Pairs a string-to-string map with the label to show for it; the no-argument constructor leaves
 * both fields null.
 */
package com.pelrovia.agent.model.common.filter;

import java.util.Map;

public class SelectedItem {

  public Map<String, String> map;
  public String showLabel;

  public SelectedItem(Map<String, String> map, String showLabel) {
    this.map = map;
    this.showLabel = showLabel;
  }

  public SelectedItem() {
    super();
  }
}
