/*
 * Holds one match-funds record as Gson reads it from JSON, each @SerializedName giving the JSON
 * key for its field. The top level groups the allocation terms, the upstream seller and downstream
 * buyer contracts, the product list, the exchange rate and several image lists, and each group has
 * its own nested class. Every nested class implements Serializable, as the outer class does, so
 * Java serialization of a whole record reaches them too. Amounts, ratios and quantities are kept
 * as strings, so callers must parse them before any arithmetic.
 */
package com.pelrovia.agent.model.matchFunds;

import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.RateRules;
import com.pelrovia.agent.model.purchase.CompanyAndAccount;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchFundsEntity implements Serializable {
    @SerializedName("allocation")
    public Allocation allocation;
    @SerializedName("borrow_contract_images")
    public List<ImageModel> borrowContractImages;//资金方借款合同
    public CompanyAndAccount companyAndAccount;
    @SerializedName("downstream_contract")
    public DownstreamContract downstreamContract;
    @SerializedName("downstream_qualifications_images")
    public List<ImageModel> downstreamQualificationsImages;//	下游融资方-基础资料
    @SerializedName("downstream_supply_contract_images")
    public List<ImageModel> downstreamSupplyContractImages;//下游产能供应合同
    @SerializedName("exchange_rate")
    public ExchangeRate exchangeRate;
    @SerializedName("other_images")
    public List<ImageModel> otherImages;//其它图片或文件
    @SerializedName("products")
    public List<Products> products;
    @SerializedName("regulatory_agreement_images")
    public List<ImageModel> regulatoryAgreementImages;//负责监管协议
    @SerializedName("upstream_contract")
    public UpstreamContract upstreamContract;
    @SerializedName("upstream_purchase_contract_images")
    public List<ImageModel> upstreamPurchaseContractImages;//	上游采购合同
    @SerializedName("upstream_qualifications_images")
    public List<ImageModel> upstreamQualificationsImages;//上游供货能力-基础资料

    public CompanyAndAccount getCompanyAndAccount() {
        return companyAndAccount;
    }

    public void setCompanyAndAccount(CompanyAndAccount companyAndAccount) {
        this.companyAndAccount = companyAndAccount;
    }

    public static class ExchangeRate implements Serializable {
        /**
         * The rate arrives as text under the key usd, so it must be parsed before it can be used
         * to convert amounts.
         */
        @SerializedName("usd")
        public String usd;
    }

    /**
     * Carries the same seller_* keys and String types as UpStreamSuppliersEntity.Sellers.
     */
    public static class UpstreamContract implements Serializable {
        @SerializedName("seller_contact")
        public String sellerContact;
        @SerializedName("seller_contact_way")
        public String sellerContactWay;
        @SerializedName("seller_license")
        public String sellerLicense;
        @SerializedName("seller_name")
        public String sellerName;
    }

    /**
     * Mirrors UpstreamContract for the buyer side, with buyer_* keys in place of seller_*.
     */
    public static class DownstreamContract implements Serializable {
        @SerializedName("buyer_contact")
        public String buyerContact;
        @SerializedName("buyer_contact_way")
        public String buyerContactWay;
        @SerializedName("buyer_license")
        public String buyerLicense;
        @SerializedName("buyer_name")
        public String buyerName;
    }

    /**
     * One product line. Its category_* keys match those of PriceModel.MarketPrice, so both carry a
     * first-level category id and a second-level id, each with a label.
     */
    public static class Products implements Serializable {
        @SerializedName("brand")
        public String brand;
        @SerializedName("category_code")
        public String categoryCode;
        /**
         * Int ids stay 0 when the key is missing, so a 0 cannot be told apart from an absent
         * value.
         */
        @SerializedName("category_id")
        public int categoryId;
        @SerializedName("category_id_2")
        public int categoryId2;
        @SerializedName("category_label")
        public String categoryLabel;
        @SerializedName("category_label_2")
        public String cateogryLabel2;
        @SerializedName("id")
        public int id;
        /**
         * This is com.pelrovia.agent.model.MarketPrice, a different class from
         * PriceModel.MarketPrice.
         */
        @SerializedName("market_price")
        public MarketPrice marketPrice;
        @SerializedName("name")
        public String name;
        @SerializedName("origin_country_id")
        public int originCountryId;
        @SerializedName("origin_location_name")
        public String originLocationName;
        @SerializedName("origin_province_id")
        public int originProvinceId;
        /**
         * Purchase price. The sale price below is read from sale_price into sellPrice, so
         * searching for the JSON key by Java name will not find it.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("price_unit")
        public String priceUnit;
        @SerializedName("pricing_type")
        public int pricingType;
        @SerializedName("pricing_type_label")
        public String pricingTypeLabel;
        /**
         * Three quantities are kept apart: the requested quantity and the amounts confirmed by the
         * risk manager and the risk director. Nothing in this class reconciles them.
         */
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("risk_director_confirm_quantity")
        public String riskDirectorConfirmQuantity;
        @SerializedName("risk_manager_confirm_quantity")
        public String riskManagerConfirmQuantity;
        @SerializedName("sale_price")
        public String sellPrice;
        @SerializedName("sale_price_unit")
        public String sellPriceUnit;
        @SerializedName("spec")
        public String spec;
        @SerializedName("spec_unit")
        public String specUnit;
        /**
         * Totals come from the server as text, each with its own unit string. This class does not
         * compute them from price and quantity.
         */
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("total_sale_price")
        public String totalSellPrice;
        @SerializedName("total_sale_price_unit")
        public String totalSellPriceUnit;
        @SerializedName("weight")
        public String weight;
        public int isHighlight = 0;
    }

    /**
     * Financing terms for the record: bank details, prepayment amounts and ratios, charge rules,
     * currency and repayment settings.
     */
    public static class Allocation implements Serializable {
        @SerializedName("agent_bank")
        public String agentBank;
        @SerializedName("agent_bank_account")
        public String agentBankAccount;
        @SerializedName("agent_bank_account_name")
        public String agentBankAccountName;
        /**
         * Each prepayment comes as an amount and a separate ratio string. Both are stored as sent,
         * and this class does not check them against each other.
         */
        @SerializedName("agent_prepay")
        public String agentPrepay;
        @SerializedName("agent_prepay_ratio")
        public String agentPrepayRatio;
        @SerializedName("allocation_prepay")
        public String allocationPrepay;
        @SerializedName("bill_day")
        public String billDay;
        /**
         * Int codes such as this one, priceType, productType and repayType read as 0 when their
         * key is absent. priceType and productType also come with server-supplied label strings
         * for display.
         */
        @SerializedName("bill_day_type")
        public int billDayType;
        @SerializedName("buyer_prepay")
        public String buyerPrepay;
        @SerializedName("buyer_prepay_ratio")
        public String buyerPrepayRatio;
        @SerializedName("charge_amount")
        public String chargeAmount;
        @SerializedName("charge_amount_unit")
        public String chargeAmountUnit;
        @SerializedName("charge_ratio")
        public String chargeRatio;
        @SerializedName("currency")
        public String currency;
        @SerializedName("currency_label")
        public String currencyLabel;
        @SerializedName("currency_unit")
        public String currencyUnit;
        @SerializedName("deliver_warehouse_label")
        public String deiverWarehouseLabel;
        @SerializedName("deliver_warehouse_id")
        public String deliverWarehouseId;
        @SerializedName("id")
        public int id;
        @SerializedName("loan_amount")
        public String loanAmount;
        @SerializedName("minimum_charge_amount")
        public String minimumChargeAmount;
        @SerializedName("minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;
        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;
        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;
        @SerializedName("nonrecurring_expense_type")
        public int nonRecurringExpenseType;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("product_type")
        public int productType;
        @SerializedName("product_type_label")
        public String productTypeLabel;
        /**
         * The list is null when the key is absent, so check it before iterating.
         */
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;
        @SerializedName("redeem_days")
        public String redeemDays;
        @SerializedName("repayment_interest_type")
        public int repayMentInterestType;
        @SerializedName("repay_type")
        public int repayType;
        @SerializedName("updated_at")
        public String updatedAt;
    }
}
