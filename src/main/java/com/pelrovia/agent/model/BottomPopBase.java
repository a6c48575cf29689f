/*
 * Bean for one list item: its display text and an int selection marker.
 */
package com.pelrovia.agent.model;

public class BottomPopBase {
    private String itemContent;
    /**
     * An int, not a boolean, and it stays 0 until setSelected changes it.
     */
    private int selected=0;

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
