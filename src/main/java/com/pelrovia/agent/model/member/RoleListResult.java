/*
 * Uses Member.Role entries, not the Roles type nested in the Role class.
 */
package com.pelrovia.agent.model.member;

import java.util.ArrayList;

public class RoleListResult {

    public ArrayList<Member.Role> roles; // 角色列表

}
