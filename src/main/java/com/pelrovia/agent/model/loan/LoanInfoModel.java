/*
 * Gson-mapped holder for fund source, fund time and fund rate memo strings; unlike LoanDetail, it
 * is not Serializable.
 */
package com.pelrovia.agent.model.loan;

import com.google.gson.annotations.SerializedName;

public class LoanInfoModel {

    @SerializedName("fund_source")
    public String fundSource;

    @SerializedName("fund_at")
    public String fundAt;

    @SerializedName("fund_rate_memo")
    public String fundRateMemo;

}
