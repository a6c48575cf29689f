/*
 * Describes one organization member as parsed from JSON, including the nested list of roles. Both
 * the member and its Role type implement Serializable.
 */
package com.pelrovia.agent.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {

    @SerializedName("id")
    public int id; //标识码
    @SerializedName("name")
    public String name; //名称
    @SerializedName("title")
    public String title; //头衔
    @SerializedName("logo")
    public String logo; //	头像
    @SerializedName("department")
    public String department; //部门
    @SerializedName("mobile")
    public String mobile; // 手机号码
    /**
     * A missing status key leaves 0, which is none of the listed codes 1 to 3, so callers should
     * treat 0 as unknown.
     */
    @SerializedName("status")
    public int status; //1-使用中； 2-已禁用；3-已离职
    @SerializedName("status_label")
    public String statusLabel; //码值
    @SerializedName("roles_label")
    public String rolesLabel; //码值
    @SerializedName("roles")
    public List<Role> roles; //  角色列表
    @SerializedName("is_service")
    public int isService; //  0-非服务商；1-服务商
    @SerializedName("can_service") //默认 0 ，有服务用户则为1
    public int canService; //  0-不具备该权限；1-具备该权限


    public static class Role implements Serializable{
        /**
         * The code is a String, so it must be compared with text such as "1" rather than the
         * number 1.
         */
        @SerializedName("code") // 1-创建申报；2-公司管理；3-采购销售；4-融资支用；5-风险管理；6-申报管理；9-财务管理
        public String code; //码值
        @SerializedName("group")
        public int group; // 0-勾选角色: 1-是；2-否；     独立角色: 3-是；4-否；
        @SerializedName("id")
        public int id; //标识码
        @SerializedName("label")
        public String label; //标签  勾选角色: 申报主管、风控委员会委员     独立角色:申报人、部门主管
    }
}
