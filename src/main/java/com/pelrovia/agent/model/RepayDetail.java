/*
 * Serializable pair of repay_id and bill_id strings, both set together by the only constructor.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RepayDetail implements Serializable {

    @SerializedName("repay_id")
    public String repayId;

    @SerializedName("bill_id")
    public String billId;

    public RepayDetail(String repayId, String billId) {
        this.repayId = repayId;
        this.billId = billId;
    }
}
