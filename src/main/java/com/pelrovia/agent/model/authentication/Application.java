/*
 * Gson mapping for one page of verification applications listed under the "verification" key. Each
 * entry has supplier identity and type, a status code with its label, the current handler, the
 * applicant, a submit time and a can_catch int.
 */
package com.pelrovia.agent.model.authentication;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Application extends Base {

    @SerializedName("page") public int page;
    @SerializedName("more") public int more;
    /**
     * The JSON key is "verification" while the field is verificationList; the field can be renamed
     * freely, but changing the annotation breaks parsing.
     */
    @SerializedName("verification") public List<Verification> verificationList;

    public static class Verification {

        /**
         * supplierId is an int here, while ApplicationDetail.Verification maps the same key to a
         * String, so the two can't be copied across without conversion.
         */
        @SerializedName("supplier_id") public int supplierId;
        @SerializedName("supplier_name") public String supplierName;
        @SerializedName("id") public int id;
        @SerializedName("supplier_type") public int supplierType;
        @SerializedName("status") public int status;
        @SerializedName("status_label") public String statusLabel;
        @SerializedName("current_user_id") public int currentUserId;
        @SerializedName("current_user_name") public String currentUserName;
        @SerializedName("apply_user_name") public String applyUserName;
        @SerializedName("submit_at") public String submitAt;
        @SerializedName("can_catch") public int canCatch;
    }
}
