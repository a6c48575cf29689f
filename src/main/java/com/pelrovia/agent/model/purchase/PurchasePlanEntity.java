/*
 * Holds one purchase plan as Gson maps it from JSON, with each @SerializedName key filling the
 * matching public field. The nested static classes hold the plan's product lines, the seller, the
 * exchange rate, and the upstream and downstream contract terms. Nothing is computed here: callers
 * read and write the public fields directly, and only companyAndAccount also has a getter and
 * setter. When a key is absent, ints read 0 and lists and objects stay null. The outer and nested
 * classes implement Serializable; referenced types from other packages take part in Java
 * serialization only if their own classes allow it.
 */
package com.pelrovia.agent.model.purchase;

import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.Purchase;
import com.pelrovia.agent.model.RateRules;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchasePlanEntity implements Serializable {

    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("created_time")
    public String createdTime;

    // 采购类型
    @SerializedName("purchase")
    public Purchase purchase;

    /**
     * Same element type as goodsDetails but filled from a different JSON key, so the two lists are
     * independent and either may be null while the other is set.
     */
    @SerializedName("products")
    public List<Products> products;

    // 货物详情
    @SerializedName("goods_details")
    public List<Products> goodsDetails;

    // 供货协议照片
    @SerializedName("supply_agreement_images")
    public List<ImageModel> supplyAgreementImages;

    // 采购协议照片
    @SerializedName("purchase_agreement_images")
    public List<ImageModel> purchaseAgreementImages;

    // 上游合格证照片
    @SerializedName("upstream_qualifications_images")
    public List<ImageModel> upstreamQualificationsIamges;

    // 其他照片
    @SerializedName("other_images")
    public List<ImageModel> otherImages;

    // 监管协议照片
    @SerializedName("regulatory_agreement_images")
    public List<ImageModel> regulatoryAgreementImages;

    /**
     * A string rather than a number, so callers must parse it before comparing or counting.
     */
    @SerializedName("count")
    public String count;

    @SerializedName("sellers")
    public Sellers sellers;

    @SerializedName("exchange_rate")
    public ExchangeRate exchangeRate;

    @SerializedName("upstream_contract")
    public UpstreamContract upstreamContract;

    @SerializedName("downstream_contract")
    public DownstreamContract downstreamContract;

    public CompanyAndAccount companyAndAccount;

    /**
     * Returns the field as it is, so direct access and these accessors see the same reference.
     */
    public CompanyAndAccount getCompanyAndAccount() {
        return companyAndAccount;
    }

    public void setCompanyAndAccount(CompanyAndAccount companyAndAccount) {
        this.companyAndAccount = companyAndAccount;
    }

    public static class Products implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        /**
         * Paired with categoryId; the _2 fields below repeat the same label and id pair under
         * their own keys.
         */
        @SerializedName("category_label")
        public String cateogryLabel;

        @SerializedName("category_code")
        public String categoryCode;

        @SerializedName("category_id")
        public int categoryId;

        @SerializedName("category_label_2")
        public String cateogryLabel2;

        @SerializedName("category_id_2")
        public int categoryId2;

        @SerializedName("market_price")
        public MarketPrice marketPrice;

        @SerializedName("price")
        public String price;

        // 总销售价
        @SerializedName("total_price")
        public String totalPrice;

        // 总销售价单位
        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("origin_location_name")
        public String originLocationName;

        @SerializedName("origin_country_id")
        public int originCountryId;

        @SerializedName("origin_province_id")
        public int originProvinceId;

        @SerializedName("currency")
        public int currency;

        @SerializedName("price_unit")
        public String priceUnit;


        /**
         * Numeric code; pricingTypeLabel carries the text for it from the same response.
         */
        @SerializedName("pricing_type")
        public int pricingType;

        @SerializedName("pricing_type_label")
        public String pricingTypeLabel;


        // 采购量
        @SerializedName("quantity")
        public String quantity;

        // 规格
        @SerializedName("spec")
        public String spec;


        // 规格单位
        @SerializedName("spec_unit")
        public String specUnit;

        //计量重量
        @SerializedName("weight")
        public String weight;


        // 品牌
        @SerializedName("brand")
        public String brand;

        // 产品列表是高亮显示
        public int isHighlight = 0;

    }

    /**
     * Seller identity, bank account and contact details as flat strings; only sellerId is numeric,
     * and it reads 0 when absent.
     */
    public static class Sellers implements Serializable {

        @SerializedName("seller_id")
        public int sellerId;

        @SerializedName("seller_name")
        public String sellerName;

        @SerializedName("seller_account_name")
        public String sellerAccountName;

        @SerializedName("seller_account")
        public String sellerAccount;

        @SerializedName("seller_deposit_bank")
        public String sellerDepositBank;

        @SerializedName("seller_contact")
        public String sellerContact;

        @SerializedName("seller_contact_way")
        public String sellerContactWay;

        @SerializedName("seller_license")
        public String sellerLicense;

    }

    /**
     * Holds a single rate under the usd key as a string; no other currency has a field here.
     */
    public static class ExchangeRate implements Serializable {

        @SerializedName("usd")
        public String usd;

    }

    /**
     * Delivery and payment terms of the upstream contract. The location comes as several int ids
     * (warehouse, port, province and city), each reading 0 when absent, plus a display string in
     * deliverLocationName.
     */
    public static class UpstreamContract implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("deliver_type")
        public int deliverType;

        @SerializedName("deliver_warehouse_id")
        public int deliverWarehouseId;

        /**
         * The Java name ends in Name but the JSON key is deliver_location_label, and the key
         * decides what Gson fills.
         */
        @SerializedName("deliver_location_label")
        public String deliverLocationName;

        @SerializedName("deliver_port_id")
        public int deliverPortId;

        @SerializedName("deliver_province_id")
        public int deliverProvinceId;

        @SerializedName("deliver_city_id")
        public int deliverCityId;

        @SerializedName("deliver_time_agreement")
        public String deliverTimeAgreement;

        /**
         * Int code with its display text in payTypeLabel; prepay and prepayRatio sit beside it as
         * strings.
         */
        @SerializedName("pay_type")
        public int payType;

        @SerializedName("pay_type_label")
        public String payTypeLabel;

        @SerializedName("prepay")
        public String prepay;

        @SerializedName("prepay_ratio")
        public String prepayRatio;

        @SerializedName("pay_days_agreement")
        public String payDaysAgreement;

        @SerializedName("other_agreement")
        public String otherAgreement;

    }

    /**
     * Repayment, interest, charge, tax and clearance terms of the downstream contract. Most terms
     * come as an int code with a matching _label string, and each money figure is a string paired
     * with a unit or currency field, so the two must be read together. deliverWarehouseId here
     * maps to warehouse_id, while in UpstreamContract the same Java name maps to
     * deliver_warehouse_id.
     */
    public static class DownstreamContract implements Serializable {

        @SerializedName("id")
        public int id;

        // 付款方式
        @SerializedName("repay_type")
        public int repayType;

        @SerializedName("repay_type_label")
        public String repayTypeLabel;


        // 计息方式
        @SerializedName("repayment_interest_type")
        public int repayMentInterestType;

        @SerializedName("repayment_interest_type_label")
        public String repaymentInterestTypeLabel;

        /**
         * Charge and minimum charge each come as amount, unit and ratio strings; nothing in this
         * class picks which one applies.
         */
        @SerializedName("charge_amount")
        public String chargeAmount;

        @SerializedName("charge_amount_unit")
        public String chargeAmountUnit;

        @SerializedName("charge_ratio")
        public String chargeRatio;

        @SerializedName("minimum_charge_amount")
        public String minimumChargeAmount;

        @SerializedName("minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;

        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;

        // 付款周期
        @SerializedName("prepay_type")
        public int prepayType;

        @SerializedName("prepay")
        public String prepay;

        @SerializedName("prepay_ratio")
        public String prepayRatio;


        /**
         * Null when the key is missing, so check for null before iterating.
         */
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        @SerializedName("bill_day")
        public String billDay;

        @SerializedName("bill_day_type")
        public int billDayType;

        @SerializedName("redeem_days")
        public String redeemDays;

        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;

        @SerializedName("first_prepay")
        public String firstPrepay;

        @SerializedName("first_prepay_ratio")
        public String firstPrepayRatio;


        // 司机费
        @SerializedName("nonrecurring_expense_type")
        public int nonRecurringExpenseType;

        @SerializedName("nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;

        // 税款
        @SerializedName("tax")
        public String tax;

        /**
         * Tax and clearance fee each carry an int currency code plus a unit string next to the
         * amount.
         */
        @SerializedName("tax_currency")
        public int taxCurrency;

        @SerializedName("tax_unit")
        public String taxUnit;


        @SerializedName("clearance_fee")
        public String clearanceFee;

        @SerializedName("clearance_fee_currency")
        public int clearanceFeeCurrency;

        @SerializedName("clearance_fee_unit")
        public String clearanceFeeUnit;

        // 是否需要 回款 税和杂费
        @SerializedName("is_pay_for_tax")
        public int isPayForTax;

        /**
         * An int flag like isPayForTax; nothing here limits it to 0 or 1.
         */
        @SerializedName("is_pay_for_clearance_fee")
        public int isPayForClearanceFee;

        // 对应的仓库
        @SerializedName("warehouse_id")
        public int deliverWarehouseId;

        // 仓库对应的名字
        @SerializedName("warehouse_label")
        public String deliverWarehouseLabel;

    }
}
