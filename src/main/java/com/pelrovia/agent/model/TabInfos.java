/*
 * Holds an ordered list of Tabs, each with a code, name, title and optional tip, and supplies a
 * built-in default list.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TabInfos extends Base {

    /**
     * Stores the list reference exactly as it is passed in.
     */
    public TabInfos(List<Tabs> tabs) {
        this.tabs = tabs;
    }

    @SerializedName("tabs")
    public List<Tabs> tabs;

    public static class Tabs {
        public Tabs(String code, String name, String title) {
            this.code = code;
            this.name = name;
            this.title = title;
        }

        @SerializedName("code")
        public String code;

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("tip")
        public String tip;
    }

    /**
     * Each call builds a new list of five tabs in the order purchase, loan, goods, bill, me, with
     * tip left null; the double-brace form makes it an anonymous ArrayList subclass.
     */
    public static List<Tabs> getDefaultTabs() {
        return new ArrayList<Tabs>() {
            {
                add(new Tabs("purchase", "订单", "我的代采"));
                add(new Tabs("loan", "贷款", "我的贷款"));
                add(new Tabs("goods", "货物", "我的货物"));
                add(new Tabs("bill", "账单", "我的账单"));
                add(new Tabs("me", "我的", "我"));
            }
        };
    }
}
