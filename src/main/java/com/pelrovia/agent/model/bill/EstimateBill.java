package com.pelrovia.agent.model.bill;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EstimateBill implements Serializable {

    public ArrayList<BillItem> items;

    /**
     * Distinct from com.pelrovia.agent.model.bill.BillItem despite the same simple name, so check
     * imports. Gson uses the no-arg constructor, so missing keys keep the defaults: currency 0,
     * the default currencyLabel, "元" and currencyCanDefined 1.
     */
    public static class BillItem implements Serializable {
        /**
         * bill_category_name : 服务费
         * currency : 1
         * amount : 1,233,465
         * memo : 用户留言
         * currency_label : 元
         */
        //用来标识唯一性
        public int id;
        //账单类别
        @SerializedName("bill_category_name")
        public String billCategoryName;
        //账单类别id
        @SerializedName("bill_category_id")
        public int billCategoryId;
        //费用名称是否可以修改
        @SerializedName("can_defined") public int canDefined;
        //货币类型
        @SerializedName("currency")
        public int currency = 0;
        @SerializedName("currency_label")
        public String currencyLabel = "请选择币种";
        public String amount;
        @SerializedName("amount_unit")
        public String amountUnit = "元";
        @SerializedName("currency_can_defined")
        public int currencyCanDefined = 1;
        public String memo;
        public String code;
        public int nameCanDefined;

        public BillItem() {

        }

        public BillItem(int id) {
            this.id = id;
        }
    }
}
