/*
 * Holds the list of service companies from the agents array. Each entry has a String id, a display
 * name and two 0/1 flags, one for selection and one for conflict.
 */
package com.pelrovia.agent.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessCompanyBean implements Serializable {

    @SerializedName("agents")
    public List<Agents> agents; //  服务公司列表


    public static class Agents {
        @SerializedName("id")
        public String id;
        @SerializedName("is_select")
        public int isSelect; //0-未选中；1-选中
        @SerializedName("is_warn")
        public int isWarn; //0-可用服务；1-其他冲突
        @SerializedName("name")
        public String name; //机构名称

    }
}
