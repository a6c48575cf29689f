/*
 * Gson mapping for one page of bills. Each entry adds two methods that build display labels for
 * the total amount and the unpaid amount.
 */
package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.Base;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillListEntity extends Base {

    @SerializedName("page") public int page;
    @SerializedName("more") public int more;
    @SerializedName("bills") public List<Bills> billList;

    public static class Bills {

        @SerializedName("total_amount_unit") public String totalAmountUnit;
        @SerializedName("total_amount") public String totalAmount;
        @SerializedName("unpaid_amount_unit") public String unpaidAmountUnit;
        @SerializedName("unpaid_amount") public String unpaidAmount;
        @SerializedName("supplier_name") public String supplierName;
        @SerializedName("supplier_followup") public String supplierFollowup;
        @SerializedName("supplier_master") public String supplierMaster;
        @SerializedName("id") public int id;
        @SerializedName("status") public int status;
        @SerializedName("status_label") public String statusLabel;
        @SerializedName("status_type") public int statusType;
        @SerializedName("categories_label") public String categoriesLabel;
        @SerializedName("has_usd") public int hasUsd;

        /**
         * Builds prefix + StringUtils.formatAmount(totalAmount) + totalAmountUnit, where the
         * prefix is （折合） only when hasUsd is nonzero; with hasUsd 1 and unit 元, the label starts
         * with （折合） and ends with 元.
         */
        public String getAmountLabel() {
            // String concatenation writes a null unit as the text "null".
            return (hasUsd == 0 ? "" : "（折合）") + StringUtils.formatAmount(totalAmount) + totalAmountUnit;
        }

        /**
         * Applies the same rule as getAmountLabel to unpaidAmount and its unit; both methods read
         * the same hasUsd, so the two labels are always prefixed together or not at all.
         */
        public String getUnpaidAmoumtLabel() {
            return (hasUsd == 0 ? "" : "（折合）") + StringUtils.formatAmount(unpaidAmount) + unpaidAmountUnit;
        }


    }
}
