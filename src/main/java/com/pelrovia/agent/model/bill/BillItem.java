/*
 * Editable bill line keyed by a local id, holding category name and id, amount, memo and currency
 * fields.
 */
package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

public class BillItem extends Base {
    //用来标识唯一性
    public int id;
    //账单类别
    @SerializedName("bill_category_name")
    public String billCategoryName;
    @SerializedName("bill_category_id")
    public int billCategoryId;
    //金额
    @SerializedName("amount")
    public String amount;
    //备注
    @SerializedName("memo")
    public String memo;

    public int canDefined = 0;
    public String currencyLabel;
    public int currency;

    /**
     * This is the only constructor, so Gson creates instances without calling it; field
     * initializers are then skipped, but canDefined still ends up 0 because that is the int
     * default.
     */
    public BillItem(int id) {
        this.id = id;
    }
}
