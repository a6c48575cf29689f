/*
 * One page of upstream sellers, with page, more and total_count counters. Each Sellers entry has
 * the same seller_* keys as MatchFundsEntity.UpstreamContract, plus an id, a memo and a status.
 */
package com.pelrovia.agent.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpStreamSuppliersEntity implements Serializable {


    @SerializedName("more")
    public int more;
    @SerializedName("page")
    public int page;
    @SerializedName("sellers")
    public List<Sellers> sellers;
    @SerializedName("total_count")
    public int totalCount;

    public static class Sellers implements Serializable {

        @SerializedName("id")
        public int id;
        @SerializedName("memo")
        public String memo;
        @SerializedName("seller_contact")
        public String sellerContact;
        @SerializedName("seller_contact_way")
        public String sellerContactWay;
        @SerializedName("seller_license")
        public String sellerLicense;
        @SerializedName("seller_name")
        public String sellerName;
        /**
         * An absent status key also reads as 0. That is the same value the note below gives to an
         * existing contract, so a missing key cannot be told apart from it.
         */
        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public String statusLabel;
        //  0-已有合同
    }
}
