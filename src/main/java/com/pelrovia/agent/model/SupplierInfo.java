/*
 * Gson model of a supplier profile: a type, an id, a credit limit string, a step and an agent
 * flag, plus four nested sections holding operator, enterprise, enterprise picture and personal
 * details. Identity numbers and image references are all plain strings.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

public class SupplierInfo extends Base {

    @SerializedName("supplier")
    public Supplier supplier;

    public static class Supplier {
        @SerializedName("type")
        public int type;

        @SerializedName("id")
        public int id;

        /**
         * The Java name maxCredIt is spelled as is; it binds from max_credit and holds the value
         * as a String.
         */
        @SerializedName("max_credit")
        public String maxCredIt;

        @SerializedName("step")
        public int step;

        /**
         * An int, not a boolean, bound from is_agent.
         */
        @SerializedName("is_agent")
        public int isAgent;

        /**
         * The four sections that follow bind independently, and any section absent from the JSON
         * stays null.
         */
        @SerializedName("operator_base")
        public OperatorBase operatorBase;

        @SerializedName("enterprise_base")
        public EnterpriseBase enterpriseBase;

        @SerializedName("enterprise_picture")
        public EnterprisePicture enterprisePicture;

        @SerializedName("personal_base")
        public PersonalBase personalBase;

        /**
         * Operator identity: name, department, title, id card number and phone, plus strings for
         * the front, back and authorization images.
         */
        public static class OperatorBase {
            @SerializedName("name")
            public String name;
            @SerializedName("department")
            public String department;
            @SerializedName("title")
            public String title;
            @SerializedName("idcard")
            public String idcard;
            @SerializedName("phone")
            public String phone;
            @SerializedName("idcard_front_img")
            public String idcardFrontImg;
            @SerializedName("idcard_back_img")
            public String idcardBackImg;
            @SerializedName("auth_img")
            public String authImg;

        }

        /**
         * certificate_type is an int kept beside three separate code strings; this class does not
         * tie the type to any one of them.
         */
        public static class EnterpriseBase {
            @SerializedName("name")
            public String name;
            @SerializedName("certificate_type")
            public int certificateType;
            @SerializedName("business_code")
            public String businessCode;
            @SerializedName("organization_code")
            public String organizationCode;
            @SerializedName("credit_code")
            public String creditCode;
            @SerializedName("owner_name")
            public String ownerName;
            @SerializedName("owner_idcard")
            public String ownerIdcard;

        }

        /**
         * Image strings for both sides of the owner's id card and for the three codes held in
         * EnterpriseBase.
         */
        public static class EnterprisePicture {
            @SerializedName("owner_idcard_front_img")
            public String ownerIdcardFrontImg;
            @SerializedName("owner_idcard_back_img")
            public String ownerIdcardBackImg;
            @SerializedName("business_code_img")
            public String businessCodeImg;
            @SerializedName("organization_code_img")
            public String organizationCodeImg;
            @SerializedName("credit_code_img")
            public String creditCodeImg;
        }


        /**
         * Gathers in one object the business_code, owner_name and owner_idcard keys of
         * EnterpriseBase and the three image keys of EnterprisePicture.
         */
        public static class PersonalBase {
            @SerializedName("name")
            public String name;
            @SerializedName("business_code")
            public String businessCode;
            @SerializedName("owner_name")
            public String ownerName;
            @SerializedName("owner_idcard")
            public String ownerIdcard;
            @SerializedName("owner_idcard_front_img")
            public String ownerIdcardFrontImg;
            @SerializedName("owner_idcard_back_img")
            public String ownerIdcardBackImg;
            @SerializedName("business_code_img")
            public String businessCodeImg;

        }
    }
}
