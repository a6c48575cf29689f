/*
 * Gson mapping of search filter options: the JSON "filters" array holds filter groups, and each
 * group has a title, a name and a list of items that pair a display label with a value.
 */
package com.pelrovia.agent.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchFilter {
    @SerializedName("filters")
    public List<Filter> filters;

    public static class Filter {
        @SerializedName("title")
        public String title;
        @SerializedName("name")
        public String name;
        @SerializedName("items")
        public List<Item> items;
        public static class Item {
            @SerializedName("label")
            public String label;
            @SerializedName("value")
            public String value;
        }
    }
}
