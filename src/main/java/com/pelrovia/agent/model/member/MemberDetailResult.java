/*
 * Wraps a single Member. It has no @SerializedName, so Gson reads it from the key member under its
 * default naming.
 */
package com.pelrovia.agent.model.member;

public class MemberDetailResult {


    public Member member; //  个人信息

}
