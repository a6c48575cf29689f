/*
 * Describes one allocation's full detail as a tree of Gson-bound value classes. Each top-level
 * JSON key maps to a public field, and a nested static class mirrors the shape of the sub-object
 * under that key. Gson fills the tree by reflection and matches keys by the string in each
 * @SerializedName, not by the Java name, so fields can be renamed but the annotation strings must
 * match the payload. Keys absent from the JSON leave object and list fields null and int fields 0,
 * so readers must null-check each nested object and list before walking it. Every class declared
 * here implements Serializable, since Java serialization of the root walks into each object it
 * references.
 */
package com.pelrovia.agent.model.matchFunds;

import com.pelrovia.agent.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson builds this class and its nested classes through their implicit no-argument constructors.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it for previously serialized copies.
 */
public class AllocationDetailBean implements Serializable {

    /**
     * Binds a JSON array of action/name pairs. A missing key gives null and an empty array gives
     * an empty list, so both cases need handling before iterating.
     */
    @SerializedName("actions")
    public List<Actions> actions;

    /**
     * Both fields are stored as the raw strings sent, and nothing here limits action to a fixed
     * set of values.
     */
    public static class Actions implements Serializable {
        @SerializedName("action")
        public String action;
        @SerializedName("name")
        public String name;
    }

    @SerializedName("allocation")
    public Allocation allocation;

    /**
     * Holds the allocation's terms. Codes such as status, sub_status, currency and repay_type
     * arrive as ints, with separate *_label keys beside them, and nothing here keeps a code and
     * its label in step.
     */
    public static class Allocation implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("channels_name")
        public String channelsName;
        @SerializedName("number_label")
        public String numberLabel;
        @SerializedName("status")
        public int status;
        /**
         * Unlike the other *_label fields this one is a List<String>, so the JSON value must be an
         * array. A plain string at this key makes Gson fail the whole parse.
         */
        @SerializedName("status_label")
        public List<String> statusLabel;
        @SerializedName("sub_status")
        public int subStatus;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("apply_at")
        public String applyAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("currency")
        public int currency;
        @SerializedName("currency_label")
        public String currencyLabel;
        @SerializedName("currency_unit")
        public String currencyUnit;
        @SerializedName("expire_type")
        public int expireType;

        /**
         * Day counts, amounts and ratios from here on are Strings. Gson accepts a JSON string or
         * number into them and keeps the text, so 0.35 arrives as "0.35". Any arithmetic needs
         * explicit parsing, and no float rounding happens during binding.
         */
        @SerializedName("expire_days")
        public String expireDays;
        @SerializedName("expire_at")
        public String expireAt;
        /**
         * Int codes accept a JSON number or a numeric string such as "2". A fractional or
         * non-numeric value like "2.5" makes Gson throw instead of truncating.
         */
        @SerializedName("repay_type")
        public int repayType;
        @SerializedName("repay_type_label")
        public String repayTypeLabel;
        @SerializedName("product_type")
        public int productType;
        @SerializedName("product_type_label")
        public String productTypeLabel;
        @SerializedName("agent_prepay")
        public String agentPrepay;
        @SerializedName("agent_prepay_ratio")
        public String agentPrepayRatio;
        @SerializedName("buyer_prepay")
        public String buyerPrepay;
        @SerializedName("buyer_prepay_ratio")
        public String buyerPrepayRatio;
        @SerializedName("allocation_prepay")
        public String allocationPrepay;
        @SerializedName("redeem_days")
        public String redeemDays;
        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;
        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;
        @SerializedName("minimum_charge_amount")
        public String minimumChargeAmount;
        @SerializedName("minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;
        @SerializedName("charge_ratio")
        public String chargeRatio;
        @SerializedName("charge_amount")
        public String chargeAmount;
        @SerializedName("charge_amount_unit")
        public String chargeAmountUnit;
        @SerializedName("repayment_interest_type")
        public String repaymentInterestType;
        @SerializedName("repayment_interest_type_label")
        public String repaymentInterestTypeLabel;
        @SerializedName("bill_day")
        public String billDay;
        @SerializedName("bill_day_type")
        public String billDayType;
        @SerializedName("deliver_warehouse_id")
        public String deliverWarehouseId;
        @SerializedName("deliver_warehouse_label")
        public String deliverWarehouseLabel;
        @SerializedName("agent_bank")
        public String agentBank;
        @SerializedName("agent_bank_account")
        public String agentBankAccount;
        @SerializedName("agent_bank_account_name")
        public String agentBankAccountName;
        @SerializedName("nonrecurring_expense_type")
        public String nonrecurringExpenseType;
        @SerializedName("nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;
        /**
         * Each RateRules entry gives a day range and a rate. The list keeps JSON order, and
         * nothing here sorts the tiers or checks them for overlaps or gaps.
         */
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;
        @SerializedName("loan_amount")
        public String loanAmount;

        /**
         * The day bounds are ints (0 when absent) while the rate stays text. For example,
         * {min_days:1, max_days:30, rate:"0.05"} binds to 1, 30 and "0.05".
         */
        public static class RateRules implements Serializable {
            @SerializedName("min_days")
            public int minDays;
            @SerializedName("max_days")
            public int maxDays;
            @SerializedName("rate")
            public String rate;
        }
    }


    @SerializedName("se_seller")
    public SeSeller seSeller;

    /**
     * Holds only a status code and its label. A missing se_seller key leaves the outer field null,
     * not an object with status 0.
     */
    public static class SeSeller implements Serializable {
        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public String statusLabel;
    }


    @SerializedName("supplier")
    public Supplier supplier;

    /**
     * Also serves as the type of currentUser, and its nested FollowupUser is the type of
     * Agent.followupUser. Editing these fields therefore changes how those keys parse too.
     */
    public static class Supplier implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("level_code")
        public String levelCode;
        @SerializedName("level_label")
        public String levelLabel;
        /**
         * A nested object that stays null when followup_user is absent or null in the JSON.
         */
        @SerializedName("followup_user")
        public FollowupUser followupUser;
        @SerializedName("master_user_id")
        public int masterUserId;
        @SerializedName("master_user_name")
        public String masterUserName;
        /**
         * Shared with Agent. Its id is an int, so a non-numeric id string fails the parse.
         */
        public static class FollowupUser implements Serializable {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("mobile")
            public String mobile;
        }

    }


    @SerializedName("upstream_contract")
    public UpstreamContract upstreamContract;

    /**
     * Holds the seller-side party. sellerImages binds a JSON array of ImageModel objects and is
     * null when the key is absent.
     */
    public static class UpstreamContract implements Serializable {
        @SerializedName("seller_name")
        public String sellerName;
        @SerializedName("seller_license")
        public String sellerLicense;
        @SerializedName("seller_contact")
        public String sellerContact;
        @SerializedName("seller_contact_way")
        public String sellerContactWay;
        @SerializedName("seller_images")
        public List<ImageModel> sellerImages;

    }


    @SerializedName("downstream_contract")
    public DownstreamContract downstreamContract;

    /**
     * Buyer-side counterpart of UpstreamContract. Key lookup is scoped to the downstream_contract
     * object, so its seller_images key is read separately from the upstream one.
     */
    public static class DownstreamContract implements Serializable {
        @SerializedName("buyer_name")
        public String buyerName;
        @SerializedName("buyer_license")
        public String buyerLicense;
        @SerializedName("buyer_contact")
        public String buyerContact;
        @SerializedName("buyer_contact_way")
        public String buyerContactWay;
        @SerializedName("seller_images")
        public List<ImageModel> sellerImages;
    }


    @SerializedName("products")
    public Products products;

    /**
     * Aggregates the product lines: totals as text with their units, a per-line list in items, and
     * breakdown lists of title/value/unit entries.
     */
    public static class Products implements Serializable {
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("name_label")
        public String nameLabel;
        @SerializedName("quantity_unit")
        public String quantityUnit;
        @SerializedName("weight_unit")
        public String weightUnit;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_label")
        public String priceLabel;
        @SerializedName("price_unit")
        public String priceUnit;
        @SerializedName("price_sell_unit")
        public String priceSellUnit;
        @SerializedName("total_quantity")
        public String totalQuantity;
        @SerializedName("total_weight")
        public String totalWeight;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_sell_price")
        public String totalSellPrice;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        /**
         * The three breakdown lists share one title/value/unit shape. totalPriceItems reuses
         * TotalWeightItems as its element type, which works because Gson matches only the keys
         * named on the fields.
         */
        @SerializedName("total_quantity_items")
        public List<TotalQuantityItems> totalQuantityItems;
        @SerializedName("total_weight_items")
        public List<TotalWeightItems> totalWeightItems;
        @SerializedName("total_price_items")
        public List<TotalWeightItems> totalPriceItems;

        /**
         * A generic title/value/unit entry used by the weight and price breakdowns here and in
         * ItemsX. The value is kept as text, with its unit held in a separate field.
         */
        public static class TotalWeightItems implements Serializable {
            @SerializedName("title")
            public String title;
            @SerializedName("value")
            public String value;
            @SerializedName("unit")
            public String unit;
        }

        /**
         * Has the same keys as TotalWeightItems but is a separate type, so lists of the two are
         * not assignable to each other even though the same JSON parses into either.
         */
        public static class TotalQuantityItems implements Serializable {
            @SerializedName("title")
            public String title;
            @SerializedName("value")
            public String value;
            @SerializedName("unit")
            public String unit;
        }

        @SerializedName("items")
        public List<ItemsX> items;

        /**
         * One product line. It carries a price set and a sell-price set, each with its own unit
         * and total. It also has categories at two levels and its own currency, and nothing ties
         * that currency to Allocation.currency.
         */
        public static class ItemsX implements Serializable {
            @SerializedName("id")
            public int id;
            @SerializedName("brand")
            public String brand;
            @SerializedName("name")
            public String name;
            @SerializedName("spec")
            public String spec;
            @SerializedName("category_id")
            public int categoryId;
            @SerializedName("category_label")
            public String categoryLabel;
            @SerializedName("category_code")
            public String categoryCode;
            @SerializedName("category_id_2")
            public int categoryId2;
            @SerializedName("category_label_2")
            public String categoryLabel2;

            /**
             * The origin ids are ints and read as 0 when absent, so 0 cannot be told apart from a
             * missing key.
             */
            @SerializedName("origin_location_name")
            public String originLocationName;
            @SerializedName("origin_country_id")
            public int originCountryId;
            @SerializedName("origin_province_id")
            public int originProvinceId;
            @SerializedName("quantity")
            public String quantity;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("weight")
            public String weight;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("price")
            public String price;
            @SerializedName("price_label")
            public String priceLabel;
            @SerializedName("price_type")
            public int priceType;
            @SerializedName("price_type_label")
            public String priceTypeLabel;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("sell_price")
            public String sellPrice;
            @SerializedName("sell_price_unit")
            public String sellPriceUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("total_price_unit")
            public String totalPriceUnit;
            @SerializedName("total_sell_price")
            public String totalSellPrice;
            @SerializedName("total_sell_price_unit")
            public String totalSellPriceUnit;

            @SerializedName("currency")
            public int currency;
            @SerializedName("currency_label")
            public String currencyLabel;
            @SerializedName("currency_unit")
            public String currencyUnit;
            /**
             * These per-line breakdowns reuse the Products entry types, with both price and weight
             * typed as TotalWeightItems.
             */
            @SerializedName("price_items")
            public List<TotalWeightItems> priceItems;
            @SerializedName("quantity_items")
            public List<TotalQuantityItems> quantityItems;
            @SerializedName("weight_items")
            public List<TotalWeightItems> weightItems;
            @SerializedName("pricing_type")
            public int pricingType;
            @SerializedName("pricing_type_label")
            public String pricingTypeLabel;
            @SerializedName("market_price")
            public MarketPrice marketPrice;

            /**
             * Holds a unit plus a list of price points. Its Items class is reused by
             * OriginalPlan's MarketPriceX, so Items' fields define both shapes.
             */
            public static class MarketPrice implements Serializable {
                @SerializedName("unit")
                public String unit;
                @SerializedName("items")
                public List<Items> items;

                /**
                 * isHighlight is an int flag: a JSON true or false here fails to parse, and an
                 * absent key reads as 0.
                 */
                public static class Items implements Serializable {
                    @SerializedName("price")
                    public String price;
                    @SerializedName("is_highlight")
                    public int isHighlight;
                }
            }
        }

    }

    @SerializedName("bills")
    public Bills bills;

    /**
     * Pairs a list of bill lines with a separate list of type/label messages. Each list is null on
     * its own when its key is absent.
     */
    public static class Bills implements Serializable {
        @SerializedName("items")
        public List<ItemsXX> items;

        /**
         * isDone and hasUsd are int flags, 0 when absent. totalAmount stays text, with its unit
         * under a separate key.
         */
        public static class ItemsXX implements Serializable {
            @SerializedName("id")
            public int id;
            @SerializedName("categories_label")
            public String categoriesLabel;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("total_amount")
            public String totalAmount;
            @SerializedName("total_amount_unit")
            public String totalAmountUnit;
            @SerializedName("has_usd")
            public int hasUsd;
        }

        @SerializedName("messages")
        public List<Messages> messages;

        public static class Messages implements Serializable {
            @SerializedName("type")
            public String type;
            @SerializedName("label")
            public String label;
        }

    }

    @SerializedName("goods")
    public Goods goods;

    public static class Goods implements Serializable {

        @SerializedName("items")
        public List<ItemsXXX> items;

        /**
         * Here totalQuantity is an int while Products.totalQuantity is a String. A value like
         * "3.5" therefore parses in Products but makes Gson throw here, while totalWeight and
         * totalPrice stay strings.
         */
        public static class ItemsXXX implements Serializable {
            @SerializedName("id")
            public int id;
            @SerializedName("name_label")
            public String nameLabel;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("status")
            public int status;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("total_count")
            public int totalCount;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("price_unit")
            public String priceUnit;
            /**
             * An int flag like isDone, read as 0 when the key is missing.
             */
            @SerializedName("can_catch")
            public int canCatch;
        }
    }


    @SerializedName("loans")
    public Loans loans;

    public static class Loans implements Serializable {
        @SerializedName("items")
        public List<ItemsXXXX> items;

        /**
         * type and status are int codes with label strings beside them. realAmount is text, with
         * its unit under a separate key.
         */
        public static class ItemsXXXX implements Serializable {
            @SerializedName("id")
            public int id;
            @SerializedName("type")
            public int type;
            @SerializedName("type_label")
            public String typeLabel;
            @SerializedName("real_amount")
            public String realAmount;
            @SerializedName("real_amount_unit")
            public String realAmountUnit;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_done")
            public int isDone;
        }
    }

    @SerializedName("capitals_source")
    public CapitalsSource capitalsSource;

    /**
     * Unlike most objects here, status is a String, so a numeric status binds as its text, with 2
     * becoming "2".
     */
    public static class CapitalsSource implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("amount")
        public String amount;
        @SerializedName("amount_unit")
        public String amountUnit;
        @SerializedName("status")
        public String status;
        @SerializedName("lend_at")
        public String lendAt;
        @SerializedName("interest_type")
        public int interestType;
        /**
         * The field name differs from its capital_id key. Gson uses only the annotation, so
         * renaming the field keeps parsing intact.
         */
        @SerializedName("capital_id")
        public String fundsId;//资金来源ID
        @SerializedName("is_own")
        public int isOwn;
        /**
         * channel_account and borrower_account share the BorrowerAccount type. Each object fills
         * name, num and bank from its own keys, and any missing key leaves that field null.
         */
        @SerializedName("channel_account")
        public BorrowerAccount channelAccount;
        @SerializedName("borrower_account")
        public BorrowerAccount borrowerAccount;

        public static class BorrowerAccount implements Serializable {
            @SerializedName("name")
            public String name;
            @SerializedName("num")
            public String num;
            @SerializedName("bank")
            public String bank;

        }
    }

    /**
     * A top-level int flag that reads as 0 when the key is absent.
     */
    @SerializedName("is_charge_service_fee")
    public int isChargeServiceFee;

    @SerializedName("agent")
    public Agent agent;

    /**
     * Reuses Supplier.FollowupUser for its follow-up user instead of declaring its own class.
     */
    public static class Agent implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("followup_user")
        public Supplier.FollowupUser followupUser;

    }

    /**
     * Typed as Supplier, so the current_user object is read with the supplier keys. Gson ignores
     * any extra keys it carries.
     */
    @SerializedName("current_user")
    public Supplier currentUser;


    /**
     * Seven independent image lists, one per kind of document. Each is null when its key is
     * missing and needs a check before iterating.
     */
    @SerializedName("borrow_contract_images")
    public List<ImageModel> borrowContractImages;
    @SerializedName("downstream_supply_contract_images")
    public List<ImageModel> downstreamSupplyContractImages;
    @SerializedName("upstream_purchase_contract_images")
    public List<ImageModel> upstreamPurchaseContractImages;
    @SerializedName("regulatory_agreement_images")
    public List<ImageModel> regulatoryAgreementImages;
    @SerializedName("upstream_qualifications_images")
    public List<ImageModel> upstreamQualificationsImages;
    @SerializedName("downstream_qualifications_images")
    public List<ImageModel> downstreamQualificationsImages;
    @SerializedName("other_images")
    public List<ImageModel> otherImages;

    @SerializedName("original_plan")
    public OriginalPlan originalPlan;


    /**
     * A second product snapshot with its own price type and an int warn flag. Its ProductsX keeps
     * totalCount as a String where Products uses an int, so the two follow different parse rules.
     */
    public static class OriginalPlan implements Serializable {
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("products")
        public ProductsX products;
        @SerializedName("warn")
        public int warn;

        public static class ProductsX implements Serializable {
            @SerializedName("total_count")
            public String totalCount;
            @SerializedName("total_quantity")
            public String totalQuantity;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("total_sell_price")
            public String totalSellPrice;
            @SerializedName("sell_price_unit")
            public String sellPriceUnit;
            /**
             * applyAmount has two companion keys, a unit and a unit label, both stored exactly as
             * sent.
             */
            @SerializedName("apply_amount")
            public String applyAmount;
            @SerializedName("apply_amount_unit")
            public String applyAmountUnit;
            @SerializedName("apply_amount_unit_label")
            public String applyAmountUnitLabel;
            @SerializedName("items")
            public List<ItemsXXXXX> items;

            /**
             * Matches most ItemsX keys but adds spec_unit and lacks the breakdown lists,
             * price_label and pricing_type. Code that copies between the two must handle those
             * keys by hand.
             */
            public static class ItemsXXXXX implements Serializable {
                @SerializedName("id")
                public int id;
                @SerializedName("name")
                public String name;
                @SerializedName("spec")
                public String spec;
                @SerializedName("spec_unit")
                public String specUnit;
                @SerializedName("brand")
                public String brand;
                @SerializedName("quantity")
                public String quantity;
                @SerializedName("quantity_unit")
                public String quantityUnit;
                @SerializedName("weight")
                public String weight;
                @SerializedName("weight_unit")
                public String weightUnit;
                @SerializedName("sell_price")
                public String sellPrice;
                @SerializedName("sell_price_unit")
                public String sellPriceUnit;
                @SerializedName("price")
                public String price;
                @SerializedName("price_unit")
                public String priceUnit;
                @SerializedName("total_price")
                public String totalPrice;
                @SerializedName("total_price_unit")
                public String totalPriceUnit;
                @SerializedName("total_sell_price")
                public String totalSellPrice;
                @SerializedName("total_sell_price_unit")
                public String totalSellPriceUnit;
                @SerializedName("category_id")
                public int categoryId;
                @SerializedName("category_label")
                public String categoryLabel;
                @SerializedName("category_code")
                public String categoryCode;
                @SerializedName("category_id_2")
                public int categoryId2;
                @SerializedName("category_label_2")
                public String categoryLabel2;
                @SerializedName("origin_location_name")
                public String originLocationName;
                @SerializedName("origin_country_id")
                public int originCountryId;
                @SerializedName("origin_province_id")
                public int originProvinceId;
                @SerializedName("currency")
                public int currency;
                @SerializedName("currency_label")
                public String currencyLabel;
                @SerializedName("currency_unit")
                public String currencyUnit;
                @SerializedName("price_type")
                public int priceType;
                @SerializedName("price_type_label")
                public String priceTypeLabel;
                @SerializedName("market_price")
                public MarketPriceX marketPrice;

                /**
                 * Has the same shape as MarketPrice but is a separate class. Its items reuse
                 * Products.ItemsX.MarketPrice.Items, so changing that Items class changes both.
                 */
                public static class MarketPriceX implements Serializable {
                    @SerializedName("unit")
                    public String unit;
                    @SerializedName("items")
                    public List<Products.ItemsX.MarketPrice.Items> items;
                }
            }
        }
    }
}
