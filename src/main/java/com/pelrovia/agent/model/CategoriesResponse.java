package com.pelrovia.agent.model;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesResponse extends BaseResponse<CategoriesResponse.CategoriesEntity> {

    /**
     * These are inner, not static, classes, so each instance keeps a reference to its enclosing
     * object.
     */
    public class CategoriesEntity {
        @SerializedName("categories")
        public List<Categories> categories;

        /**
         * 清空状态
         */
        public void reset() {
            // categories must be non-null here; an empty list leaves nothing to clear.
            for (Categories category : categories) {
                if (category.selected) {
                    category.selected = false;
                }

                // sub_list may be missing from the JSON, so a null list is skipped rather than
                // iterated.
                if (category.subList == null) {
                    continue;
                }

                for (Categories.SubList subList : category.subList) {
                    if (subList.selected) {
                        subList.selected = false;
                    }
                }
            }
        }

        public class Categories {
            @SerializedName("id")
            public int id;

            @SerializedName("code")
            public String code;

            @SerializedName("can_defined")
            public int canDefined;

            @SerializedName("label")
            public String label;

            public boolean selected = false;

            @SerializedName("sub_list")
            public List<SubList> subList;

            public class SubList {
                @SerializedName("id")
                public int id;

                @SerializedName("code")
                public String code;

                @SerializedName("can_defined")
                public int canDefined;

                @SerializedName("label")
                public String label;

                public boolean selected;
            }
        }
    }
}
