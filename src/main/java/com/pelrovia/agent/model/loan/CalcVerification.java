/*
 * Holds three totals as plain strings, with a getter and a setter for each and no parsing or
 * checks.
 */
package com.pelrovia.agent.model.loan;

import java.io.Serializable;

/**
 * 核销结果合计：件数、重量、金额（都以字符串保存）。
 */
public class CalcVerification implements Serializable {
    /**
     * No conversion happens in the accessors; whatever text is set comes back unchanged.
     */
    private String totalCount;
    private String totalWeight;
    private String totalAmount;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
