/*
 * Gson model of a capital source: borrower and channel accounts, ids, an interest type, the lend
 * time, an ownership flag, an amount with its unit, and a status string.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

public class CapitalsSource extends Base {

    @SerializedName("borrower_account")
    public BorrowerAccount borrowerAccount;

    @SerializedName("channel_account")
    public ChannelAccount channelAccount;

    @SerializedName("capital_id")
    public String capitalId;

    @SerializedName("name")
    public String name;

    @SerializedName("interest_type")
    public int interestType;

    @SerializedName("lend_at")
    public String lendAt;

    @SerializedName("is_own")
    public int isOwn;

    @SerializedName("amount")
    public String amount;

    @SerializedName("amount_unit")
    public String amountUnit;

    /**
     * This pair has no JSON key and is separate from amount and amount_unit, so Gson matches it
     * only by its Java names.
     */
    public String loanAmount;

    public String loanAmountUnit;

    @SerializedName("status")
    public String status;

    public static class BorrowerAccount extends Base {

        @SerializedName("name")
        public String name;

        @SerializedName("num")
        public String num;

        @SerializedName("bank")
        public String bank;
    }

    public static class ChannelAccount extends Base {
        @SerializedName("num")
        public String num;

    }
}
