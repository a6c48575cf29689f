/*
 * Gson mapping for a new bill entry: a category name, an int currency code, an amount String and a
 * memo, on top of whatever Base carries.
 */
package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

public class NewBill extends Base {

    /**
     * bill_category_name : 服务费
     * currency : 1
     * amount : 1233465
     * memo : 用户留言
     */

    @SerializedName("bill_category_name")
    public String billCategoryName;
    @SerializedName("currency")
    public int currency;
    /**
     * amount is a String; the sample shows it without grouping commas, unlike the other bill
     * samples.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("memo")
    public String memo;


}
