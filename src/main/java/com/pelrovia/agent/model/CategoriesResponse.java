/*
 * Category tree delivered through BaseResponse: each Categories entry may hold SubList children.
 * Both levels carry a selected flag that has no declared JSON key. reset walks the tree and clears
 * every selected flag, so a fresh selection can start from the loaded data.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoriesResponse extends BaseResponse<CategoriesResponse.CategoriesEntity> {

    /**
     * These are static nested classes, so Categories and SubList serialize without an enclosing
     * object, as AutoGoods needs.
     */
    public static class CategoriesEntity {
        @SerializedName("categories")
        public List<Categories> categories;

        /**
         * 清空状态
         */
        public void reset() {
            // Requires categories to be non-null; an empty list makes reset do nothing.
            for (Categories category : categories) {
                if (category.selected) {
                    category.selected = false;
                }

                // An entry whose JSON had no sub_list keeps subList null, so it is skipped rather
                // than iterated.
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

        public static class Categories implements Serializable {
            @SerializedName("id")
            public int id;

            @SerializedName("code")
            public String code;

            @SerializedName("can_defined")
            public int canDefined;

            @SerializedName("label")
            public String label;

            /**
             * Not bound to a declared JSON key; it starts false, and reset sets it back to false.
             */
            public boolean selected = false;

            @SerializedName("sub_list")
            public List<SubList> subList;

            public static class SubList implements Serializable {
                @SerializedName("id")
                public int id;

                @SerializedName("code")
                public String code;

                @SerializedName("can_defined")
                public int canDefined;

                @SerializedName("label")
                public String label;

                /**
                 * Starts false like Categories.selected, and reset clears it in the same pass.
                 */
                public boolean selected;
            }
        }
    }
}
