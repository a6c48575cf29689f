/*
 * Gson mapping of a "menus" list, where each entry has a code, a name and an int tip; every type
 * here is Serializable, so the bean can be passed whole.
 */
package com.pelrovia.agent.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAccessBean implements Serializable {
    @SerializedName("menus")
    public List<Menus> menus;


    public static class Menus implements Serializable {
        /**
         * code : basic
         * name : 首页
         * tip : 0
         */

        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;
        /**
         * tip is a plain int, so a missing key leaves it 0.
         */
        @SerializedName("tip")
        public int tip;

    }
}
