/*
 * Gson mapping for the audit trail of an application: each entry under "histories" records who
 * acted and in what role, the result code and its label, a reason and the creation time.
 */
package com.pelrovia.agent.model.authentication;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuditHistory extends Base {

    @SerializedName("histories") public List<Histories> historieList;

    public static class Histories {

        @SerializedName("id") public int id;
        /**
         * userId is a String here, while the user ids in Application are ints.
         */
        @SerializedName("user_id") public String userId;
        @SerializedName("user_name") public String userName;
        @SerializedName("role_name") public String roleName;
        @SerializedName("result") public int result;
        @SerializedName("result_label") public String resultLabel;
        @SerializedName("reason") public String reason;
        @SerializedName("created_at") public String createdAt;
    }
}
