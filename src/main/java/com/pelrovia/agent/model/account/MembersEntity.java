/*
 * Gson mapping for one page of members: the page number, the more value and the Member list, on
 * top of whatever Base carries.
 */
package com.pelrovia.agent.model.account;

import com.pelrovia.agent.model.Base;
import com.pelrovia.agent.model.member.Member;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembersEntity extends Base {

	@SerializedName("page") public int page;
	@SerializedName("more") public int more;
	@SerializedName("members") public List<Member> members;


}
