/*
 * Reads the invites array into a list of members. Each entry has a numeric id, a display name and
 * a separate user name taken from user_name.
 */
package com.pelrovia.agent.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckInviteBean implements Serializable {

    @SerializedName("invites")
    public List<Invites> invites;

    public static class Invites implements Serializable{
        @SerializedName("id")
        public int id; //成员编号
        @SerializedName("name")
        public String name; //成员名称
        @SerializedName("user_name")
        public String userName;
    }
}
