/*
 * Gson mapping for one verification application in detail: the supplier's submitted data, the
 * verification record and the list of actions offered on it. Supplier nests four blocks
 * (enterprise base data, enterprise pictures, personal base data and operator base data) beside
 * its type, step and id. Nothing in this class decides which block applies to a given type; each
 * is simply filled from its own key. Verification repeats the fields of the list entry in
 * Application and adds is_agent and max_credit. Each action pairs an action key with a display
 * name.
 */
package com.pelrovia.agent.model.authentication;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicationDetail extends Base {

    @SerializedName("supplier") public Supplier supplier;
    @SerializedName("verification") public Verification verification;
    @SerializedName("actions") public List<Actions> actions;

    public static class Supplier {

        /**
         * type is kept as the server's int code; no code here maps it to one of the nested blocks,
         * so callers choose the block themselves.
         */
        @SerializedName("type") public int type;
        @SerializedName("enterprise_base") public EnterpriseBase enterpriseBase;
        @SerializedName("enterprise_picture") public EnterprisePicture enterprisePicture;
        @SerializedName("personal_base") public PersonalBase personalBase;
        @SerializedName("operator_base") public OperatorBase operatorBase;
        /**
         * step is an int with no default, so a missing key reads as 0.
         */
        @SerializedName("step") public int step;
        @SerializedName("id") public int id;

        /**
         * Operator details: every field is a String as sent, including the three image fields,
         * which are not loaded or checked here.
         */
        public static class OperatorBase {
            /**
             * name :
             * phone :
             * title :
             * department :
             * idcard :
             * auth_img :
             * idcard_front_img :
             * idcard_back_img :
             */

            @SerializedName("name") public String name;
            @SerializedName("phone") public String phone;
            @SerializedName("title") public String title;
            @SerializedName("department") public String department;
            @SerializedName("idcard") public String idcard;
            @SerializedName("auth_img") public String authImg;
            @SerializedName("idcard_front_img") public String idcardFrontImg;
            @SerializedName("idcard_back_img") public String idcardBackImg;
        }

        /**
         * Personal base data: a name, a business code, owner identity and three image strings, all
         * kept as Strings.
         */
        public static class PersonalBase {
            /**
             * name :
             * business_code :
             * owner_name :
             * owner_idcard :
             * business_code_img :
             * owner_idcard_front_img :
             * owner_idcard_back_img :
             */

            @SerializedName("name") public String name;
            @SerializedName("business_code") public String businessCode;
            @SerializedName("owner_name") public String ownerName;
            @SerializedName("owner_idcard") public String ownerIdcard;
            @SerializedName("business_code_img") public String businessCodeImg;
            @SerializedName("owner_idcard_front_img") public String ownerIdcardFrontImg;
            @SerializedName("owner_idcard_back_img") public String ownerIdcardBackImg;
        }

        /**
         * Image fields only; the matching text data for an enterprise sits in EnterpriseBase under
         * its own key, so the two are read together.
         */
        public static class EnterprisePicture {

            @SerializedName("business_code_img") public String businessCodeImg;
            @SerializedName("credit_code_img") public String creditCodeImg;
            @SerializedName("organization_code_img") public String organizationCodeImg;
            @SerializedName("owner_idcard_front_img") public String ownerIdcardFrontImg;
            @SerializedName("owner_idcard_back_img") public String ownerIdcardBackImg;
        }

        public static class EnterpriseBase {

            @SerializedName("name") public String name;
            @SerializedName("business_code") public String businessCode;
            @SerializedName("credit_code") public String creditCode;
            @SerializedName("organization_code") public String organizationCode;
            @SerializedName("owner_name") public String ownerName;
            @SerializedName("owner_idcard") public String ownerIdcard;
            /**
             * certificateType is the only int in EnterpriseBase, so an absent key gives 0 rather
             * than null.
             */
            @SerializedName("certificate_type") public int certificateType;
        }
    }

    public static class Verification {

        /**
         * supplierId is a String here but an int in Application.Verification, even though both
         * read the same supplier_id key.
         */
        @SerializedName("supplier_id") public String supplierId;
        @SerializedName("supplier_name") public String supplierName;
        @SerializedName("id") public int id;
        @SerializedName("supplier_type") public int supplierType;
        @SerializedName("current_user_id") public int currentUserId;
        @SerializedName("current_user_name") public String currentUserName;
        @SerializedName("apply_user_name") public String applyUserName;
        @SerializedName("submit_at") public String submitAt;
        @SerializedName("status") public int status;
        @SerializedName("status_label") public String statusLabel;
        /**
         * is_agent arrives as an int, not a boolean, so callers compare it against a number.
         */
        @SerializedName("is_agent") public int isAgent;
        /**
         * maxCredit stays a String, so it is not parsed as a number on load.
         */
        @SerializedName("max_credit") public String maxCredit;
    }

    public static class Actions {
        /**
         * action : actualize
         * name : 信息更新
         */

        @SerializedName("action") public String action;
        @SerializedName("name") public String name;
    }
}
