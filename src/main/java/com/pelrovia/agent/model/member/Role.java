/*
 * Reads a roles array into Roles entries that use the same keys and field types as Member.Role, so
 * the same JSON shape parses into either class. This class also extends Base.
 */
package com.pelrovia.agent.model.member;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Role extends Base {

    @SerializedName("roles")
    public List<Roles> roles;

    public static class Roles {
        @SerializedName("code")//  1-创建申报；2-公司管理；3-采购销售；4-融资支用；5-风险管理；6-申报管理；9-财务管理
        public String code; //码值
        @SerializedName("group")
        public int group; // 0-勾选角色: 1-是；2-否；     独立角色: 3-是；4-否；
        @SerializedName("id")
        public int id; //标识码
        @SerializedName("label")
        public String label; //标签  勾选角色: 申报主管、风控委员会委员     独立角色:申报人、部门主管
    }
}
