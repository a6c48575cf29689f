/*
 * Request body for confirming a loan plan: the target id plus confirmed quantity, confirm price
 * and chamber price, written under snake_case keys through @SerializedName.
 */
package com.pelrovia.agent.model.loan;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

public class LoanPlanConfirmReq extends Base {

    @SerializedName("id")
    public int id;
    @SerializedName("confirm_quantity")
    public int confirmQuantity;
    @SerializedName("confirm_price")
    public String confirmPrice;
    @SerializedName("chamber_price")
    public String chamberPrice;
}
