/*
 * One line of a bill: an id, an amount with its unit, a category label and a memo, made
 * Serializable so it can be passed whole.
 */
package com.pelrovia.agent.model.bill;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillDetail implements Serializable {

    /**
     * id : 176
     * amount : 23,455
     * amount_unit : 元
     * category_label : 法务费
     * memo : 法务费
     */

    @SerializedName("id") public int id;
    /**
     * Kept as a String because it may arrive grouped with commas, as the sample shows, so it must
     * be cleaned before numeric use.
     */
    @SerializedName("amount") public String amount;
    @SerializedName("amount_unit") public String amountUnit;
    @SerializedName("category_label") public String categoryLabel;
    @SerializedName("memo") public String memo;


}
