/*
 * One page of members. The list has no @SerializedName, so its JSON key is the field name members.
 */
package com.pelrovia.agent.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberListResult implements Serializable {

    @SerializedName("page")
    public int page;
    @SerializedName("more")
    public int more;

    public List<Member> members; // 成员列表

}
