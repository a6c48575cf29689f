/*
 * Inside this class, Member means the nested type below, which holds only id and name.
 */
package com.pelrovia.agent.model.member;

import java.util.ArrayList;

public class ServiceMember {

    public ArrayList<Member> members;

    public static class Member {
        public int id;
        public String name;
    }
}
