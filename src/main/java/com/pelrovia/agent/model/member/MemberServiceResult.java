/*
 * Holds full Member objects, unlike ServiceMember, whose nested Member keeps only id and name.
 */
package com.pelrovia.agent.model.member;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberServiceResult implements Serializable {

    public ArrayList<Member> members;

}
