/*
 * Serializable profile summary holding the agent's id and name plus is_master as an int.
 */
package com.pelrovia.agent.model.agent.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BriefProfileBean implements Serializable {

    /**
     * agent has no SerializedName, so Gson matches the JSON key "agent" by field name.
     */
    public Agent agent;
    @SerializedName("is_master")
    public int isMaster;

    public static final class Agent implements Serializable {
        public int id;
        public String name;
    }
}
