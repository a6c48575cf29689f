/*
 * Gson model of a plan: a has_plan flag, creation time, count, three image lists, a nested Loan
 * with its terms and supplier bank, and a list of GoodsDetails lines. Loan, SupplierBank and
 * GoodsDetails implement Serializable like the outer class. companyAndAccount has no
 * @SerializedName key, unlike the other fields, and also has a getter and setter although the
 * field itself is public.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.purchase.CompanyAndAccount;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessManagerPlan implements Serializable {
    /**
     * Loan declares its own has_plan field, which binds separately from this one.
     */
    @SerializedName("has_plan")
    public int hasPlan;
    @SerializedName("created_time")
    public String createdTime;
    /**
     * count arrives as a String, not a number, so callers must parse it before doing arithmetic.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("animal_certificate_images")
    public List<ImageModel> animalCertificateImages;
    @SerializedName("invoice_images")
    public List<ImageModel> invoiceImages;
    @SerializedName("original_purchase_order_images")
    public List<ImageModel> originalPurchaseOrderImages;
    @SerializedName("loan")
    public Loan loan;
    @SerializedName("goods_details")
    public List<GoodsDetails> goodsDetails;
    public CompanyAndAccount companyAndAccount;

    public CompanyAndAccount getCompanyAndAccount() {
        return companyAndAccount;
    }

    public void setCompanyAndAccount(CompanyAndAccount companyAndAccount) {
        this.companyAndAccount = companyAndAccount;
    }

    /**
     * Loan terms for the plan; amounts, ratios, days and periods are kept as the Strings received,
     * while the type codes are ints.
     */
    public static class Loan implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("bill_day")
        public String billDay;
        @SerializedName("bill_day_type")
        public int billDayType;
        @SerializedName("charge_amount")
        public String chargeAmount;
        @SerializedName("charge_ratio")
        public String chargeRatio;
        @SerializedName("has_plan")
        public int hasPlan;
        @SerializedName("location_label")
        public String locationLabel;
        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;
        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;
        @SerializedName("nonrecurring_expense_type")
        public int nonRecurringExpenseType;
        @SerializedName("pledge_rate")
        public String pledgeRate;
        @SerializedName("real_amount")
        public String realAmount;
        @SerializedName("real_amount_unit")
        public String realAmountUnit;
        @SerializedName("real_period")
        public String realPeriod;
        @SerializedName("remark")
        public String remark;
        /**
         * The Java name is repayMentInterestType as spelled; it binds from
         * repayment_interest_type.
         */
        @SerializedName("repayment_interest_type")
        public int repayMentInterestType;
        @SerializedName("repay_type")
        public int repayType;
        /**
         * A nested JSON object, bound to the SupplierBank class below with its account number,
         * account name and bank name.
         */
        @SerializedName("supplier_bank")
        public SupplierBank supplierBank;
        @SerializedName("usage")
        public String usage;
        @SerializedName("warehouse_id")
        public int warehouseId;
        @SerializedName("warehouse_label")
        public String warehouseLabel;
        /**
         * Uses the top-level RateRules type, not Plain.RateRule, although both map the same rate,
         * min_days and max_days keys.
         */
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        public static class SupplierBank implements Serializable {
            @SerializedName("bank_account")
            public String bankAccount;
            @SerializedName("bank_account_name")
            public String bankAccountName;
            @SerializedName("bank_name")
            public String bankName;
        }
    }

    /**
     * One goods line; it holds two category id and label pairs, and the second pair is suffixed _2
     * in both JSON and Java.
     */
    public static class GoodsDetails implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("category_code")
        public String categoryCode;
        @SerializedName("category_id")
        public int categoryId;
        /**
         * The Java name cateogryLabel is spelled as is, and callers must use it; the JSON key is
         * category_label.
         */
        @SerializedName("category_label")
        public String cateogryLabel;
        @SerializedName("category_id_2")
        public int categoryId2;
        @SerializedName("category_label_2")
        public String cateogryLabel2;
        @SerializedName("brand")
        public String brand;
        @SerializedName("spec")
        public String spec;
        @SerializedName("original_location_name")
        public String originLocationName;
        @SerializedName("original_country_id")
        public int originalCountryId;
        @SerializedName("original_province_id")
        public int originalProvinceId;
        @SerializedName("original_weight")
        public String originalWeight;
        @SerializedName("original_weight_unit")
        public String originalWeightUnit;
        @SerializedName("original_price")
        public String originalPrice;
        @SerializedName("original_price_unit")
        public String originalPriceUnit;
        /**
         * Binds from original_price_unit_type although the field is named originalPriceType.
         */
        @SerializedName("original_price_unit_type")
        public String originalPriceType;
        @SerializedName("original_quantity")
        public String originalQuantity;
        @SerializedName("original_quantity_unit")
        public String originalQuantityUnit;
        @SerializedName("spec_unit")
        public String specUnit;
        @SerializedName("total_original_price")
        public String totalOriginalPrice;
        @SerializedName("total_original_price_unit")
        public String totalOriginalPriceUnit;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("weight")
        public String weight;
        @SerializedName("pricing_type")
        public int pricingType;
        @SerializedName("pricing_type_label")
        public String pricingTypeLabel;
        public int isHighlighted = 0;
    }
}
