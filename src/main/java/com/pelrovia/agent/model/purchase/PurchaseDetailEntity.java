/*
 * Holds the parsed payload of a purchase detail response: Gson fills one PurchaseDetailEntity from
 * a JSON object, each @SerializedName string naming the key a field is read from. Nested static
 * classes describe the sub-objects and list elements, and the field types decide which class each
 * part of the JSON binds to. There are no methods, and all fields are public and read or written
 * directly. Every class here implements Serializable, so a filled instance can go through Java
 * serialization as one graph; that also requires the referenced ImageModel and Purchase types to
 * be serializable.
 */
package com.pelrovia.agent.model.purchase;

import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.Purchase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree, with one field per top-level key. Object and list fields stay null when their
 * key is absent or null, and int fields stay 0, so readers must null-check before descending, for
 * example before seller.sellerName. No serialVersionUID is declared, so the JVM derives one from
 * the class shape; adding or removing a field changes it, and older serialized copies then fail
 * with InvalidClassException.
 */
public class PurchaseDetailEntity implements Serializable {

    /**
     * Read as a JSON number: a value of 1 leaves 1 here and a missing key leaves 0. A JSON true or
     * false makes Gson throw, because an int field does not accept booleans.
     */
    @SerializedName("is_charge_service_fee")
    public int isChargeServiceFee;
    /**
     * Has no annotation, so under Gson's default naming it binds by its own name to the key usd;
     * renaming the field changes the key it is read from.
     */
    public String usd;
    @SerializedName("purchase")
    public Purchase purchase;
    @SerializedName("upstream_payments")
    public UpstreamPayments upstreamPayments;
    @SerializedName("comments")
    public Comments comments;
    @SerializedName("original_plan")
    public OriginalPlan originalPlan;
    @SerializedName("agent")
    public Agent agent;
    @SerializedName("bills")
    public Bills bills;
    @SerializedName("supplier")
    public Supplier supplier;
    @SerializedName("se_seller")
    public SeSeller seSeller;
    @SerializedName("current_user")
    public CurrentUser currentUser;
    @SerializedName("bussiness_manager_plan")
    public BussinessManagerPlan bussinessManagerPlan;
    @SerializedName("loans")
    public Loans loans;
    @SerializedName("actions")
    public List<Actions> actions;
    @SerializedName("upstream_contract")
    public UpstreamContract upstreamContract;
    @SerializedName("seller")
    public Seller seller;
    @SerializedName("downstream_contract")
    public DownstreamContract downstreamContract;
    @SerializedName("goods")
    public Goods goods;
    @SerializedName("products")
    public Products products;
    @SerializedName("downstream_payments")
    public DownstreamPayments downstreamPayments;
    @SerializedName("other_images")
    public List<ImageModel> otherImages;
    @SerializedName("loan_delay_images")
    public List<UpstreamContract.PurchaseAgreementImages> loanDelayImages;


    /**
     * Bank, license and contact details of the seller are all strings, so no format or number
     * check happens at parse time. Only seller_id is numeric, and it reads 0 when absent.
     */
    public static class Seller implements Serializable {

        @SerializedName("seller_contact_way")
        public String sellerContactWay;
        @SerializedName("seller_name")
        public String sellerName;
        @SerializedName("seller_id")
        public int sellerId;
        @SerializedName("seller_account")
        public String sellerAccount;
        @SerializedName("seller_deposit_bank")
        public String sellerDepositBank;
        @SerializedName("seller_contact")
        public String sellerContact;
        @SerializedName("seller_account_name")
        public String sellerAccountName;
        @SerializedName("seller_license")
        public String sellerLicense;
        @SerializedName("upstream_qualifications_images")
        public List<ImageModel> upstreamQualificationsImages;

        /**
         * Holds three image address strings and an int id that reads 0 when the key is missing.
         */
        public static class UpstreamQualificationsImages implements Serializable {

            @SerializedName("thumb")
            public String thumb;
            @SerializedName("large")
            public String large;
            @SerializedName("url")
            public String url;
            @SerializedName("id")
            public int id;
        }
    }

    /**
     * Upstream payment and delivery terms. Ratios, amounts and location ids are strings, so a JSON
     * number such as 30 is kept as the text "30" and any arithmetic needs explicit parsing.
     * pay_type and deliver_type are the only ints, and pay_type pairs with pay_type_label for
     * display.
     */
    public static class UpstreamContract implements Serializable {

        @SerializedName("prepay_unit")
        public String prepayUnit;
        @SerializedName("prepay_ratio")
        public String prepayRatio;
        @SerializedName("pay_type")
        public int payType;
        @SerializedName("pay_days_agreement")
        public String payDaysAgreement;
        @SerializedName("pay_type_label")
        public String payTypeLabel;
        @SerializedName("prepay")
        public String prepay;
        @SerializedName("other_agreement")
        public String otherAgreement;
        @SerializedName("deliver_city_id")
        public String deliverCityId;
        @SerializedName("deliver_port_id")
        public String deliverPortId;
        @SerializedName("deliver_time_agreement")
        public String deliverTimeAgreement;
        @SerializedName("deliver_type")
        public int deliverType;
        @SerializedName("deliver_location_label")
        public String deliverLocationLabel;
        @SerializedName("deliver_province_id")
        public String deliverProvinceId;
        @SerializedName("deliver_warehouse_id")
        public String deliverWareHouseId;
        @SerializedName("purchase_agreement_images")
        public List<ImageModel> purchaseAgreementImages;

        /**
         * Element type of PurchaseDetailEntity.loanDelayImages: each entry carries three image
         * address strings and an int id that reads 0 when absent.
         */
        public static class PurchaseAgreementImages implements Serializable {

            @SerializedName("thumb")
            public String thumb;
            @SerializedName("large")
            public String large;
            @SerializedName("url")
            public String url;
            @SerializedName("id")
            public int id;
        }

    }

    /**
     * Downstream terms read from keys for prepayment, charges, clearance fee, tax, interest and
     * repayment. Nearly every value is a string paired with a separate unit string, so an amount
     * and its unit must be read together. The only ints are is_pay_for_clearance_fee, prepay_type
     * and is_pay_for_tax.
     */
    public static class DownstreamContract implements Serializable {

        @SerializedName("prepay_ratio")
        public String prepayRatio;
        @SerializedName("prepay")
        public String prepay;
        @SerializedName("prepay_unit")
        public String prepayUnit;
        @SerializedName("charge_ratio")
        public String chargeRatio;
        @SerializedName("charge_amount")
        public String chargeAmount;
        @SerializedName("charge_amount_unit")
        public String chargeAmountUnit;
        @SerializedName("minimum_charge_amount")
        public String minimumChargeAmount;
        @SerializedName("clearance_fee_unit")
        public String clearanceFeeUnit;
        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;
        @SerializedName("minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;
        @SerializedName("clearance_fee")
        public String clearanceFee;
        @SerializedName("tax_unit")
        public String taxUnit;
        @SerializedName("repayment_interest_type")
        public String repaymentInterestType;
        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;
        @SerializedName("first_prepay")
        public String firstPrepay;
        @SerializedName("prepay_type_label")
        public String prepayTypeLabel;
        @SerializedName("first_prepay_ratio")
        public String firstPrepayRatio;
        @SerializedName("warehouse_label")
        public String warehouseLabel;
        @SerializedName("repayment_interest_type_label")
        public String repaymentInterestTypeLabel;
        @SerializedName("bill_day")
        public String billDay;
        @SerializedName("is_pay_for_clearance_fee")
        public int isPayForClearanceFee;
        @SerializedName("tax")
        public String tax;
        @SerializedName("redeem_days")
        public String redeemDays;
        @SerializedName("first_prepay_unit")
        public String firstPrepayUnit;
        @SerializedName("prepay_type")
        public int prepayType;
        @SerializedName("bill_day_type")
        public String billDayType;
        @SerializedName("repay_type")
        public String repayType;
        @SerializedName("is_pay_for_tax")
        public int isPayForTax;
        @SerializedName("repay_type_label")
        public String repayTypeLabel;
        @SerializedName("nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;
        @SerializedName("nonrecurring_expense_type")
        public String nonrecurringExpenseType;
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;
        @SerializedName("supply_agreement_images")
        public List<ImageModel> supplyAgreementImages;
        @SerializedName("regulatory_agreement_images")
        public List<ImageModel> regulatoryAgreementImages;

        /**
         * The same thumb, large, url and id shape as the other nested image classes in this file.
         */
        public static class SupplyAgreementImages implements Serializable {

            @SerializedName("thumb")
            public String thumb;
            @SerializedName("large")
            public String large;
            @SerializedName("url")
            public String url;
            @SerializedName("id")
            public int id;
        }

        public static class RegulatoryAgreementImages implements Serializable {

            @SerializedName("thumb")
            public String thumb;
            @SerializedName("large")
            public String large;
            @SerializedName("url")
            public String url;
            @SerializedName("id")
            public int id;
        }

        /**
         * min_days and max_days are ints, so a fractional day count fails parsing and a missing
         * bound reads as 0. For example, {"min_days":1,"max_days":30,"rate":"0.05"} gives minDays
         * 1, maxDays 30 and rate "0.05".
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

    /**
     * Wraps the upstream payment entries together with an is_top int, which reads 0 when absent.
     */
    public static class UpstreamPayments implements Serializable {

        @SerializedName("is_top")
        public int isTop;

        @SerializedName("items")
        public List<ItemsXXXXXX> items;

        /**
         * One upstream payment entry. price and price_unit are separate strings, type and status
         * are ints each paired with a label string, and can_jump and is_highlight are read as
         * numbers, not booleans.
         */
        public static class ItemsXXXXXX implements Serializable {

            @SerializedName("can_jump")
            public int canJump;
            @SerializedName("type")
            public int type;
            @SerializedName("price")
            public String price;
            @SerializedName("type_label")
            public String typeLabel;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_highlight")
            public int isHighlight;
            @SerializedName("images")
            public List<Images> images;

            public static class Images implements Serializable {
                @SerializedName("thumb")
                public String thumb;
                @SerializedName("large")
                public String large;
                @SerializedName("url")
                public String url;
            }
        }
    }

    /**
     * Holds only a list, with no flag beside it, unlike UpstreamPayments.
     */
    public static class DownstreamPayments implements Serializable {
        @SerializedName("items")
        public List<ItemsXX> items;

        /**
         * An entry with a title in place of a type. is_done is an int, so completion is read by
         * comparing numbers, and a missing key gives 0.
         */
        public static class ItemsXX implements Serializable {

            @SerializedName("title")
            public String title;
            @SerializedName("price")
            public String price;
            @SerializedName("status")
            public int status;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_done")
            public int isDone;
        }
    }

    /**
     * Product summary: totals as strings with separate unit strings, per-product entries in items,
     * and three breakdown lists of title, value and unit. total_count is the only int total, so
     * "total_count": 3 with "total_quantity": "3.5" binds as 3 and "3.5".
     */
    public static class Products implements Serializable {

        @SerializedName("name_label")
        public String nameLabel;
        @SerializedName("total_quantity")
        public String totalQuantity;
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("weight_unit")
        public String weightUnit;
        @SerializedName("price_unit")
        public String priceUnit;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("quantity_unit")
        public String quantityUnit;
        @SerializedName("total_weight")
        public String totalWeight;
        @SerializedName("items")
        public List<ItemsX> items;
        @SerializedName("total_price_items")
        public List<TotalPriceItems> totalPriceItems;
        @SerializedName("total_weight_items")
        public List<TotalWeightItems> totalWeightItems;
        @SerializedName("total_quantity_items")
        public List<TotalQuantityItems> totalQuantityItems;

        @SerializedName("price_label")
        public String priceLabel;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;

        public static class TotalQuantityItems implements Serializable {

            @SerializedName("title")
            public String title;
            @SerializedName("value")
            public String value;
            @SerializedName("unit")
            public String unit;
        }

        public static class TotalWeightItems implements Serializable {

            @SerializedName("title")
            public String title;
            @SerializedName("value")
            public String value;
            @SerializedName("unit")
            public String unit;
        }

        public static class TotalPriceItems implements Serializable {

            @SerializedName("title")
            public String title;
            @SerializedName("value")
            public String value;
            @SerializedName("unit")
            public String unit;
        }

        /**
         * One product line with name, brand, spec, category, origin and currency details.
         * Quantities, weights and prices are strings beside their unit strings, while ids,
         * category and origin ids, currency and price_type are ints. ItemsXXXXXXX and
         * ItemsXXXXXXXX share the basic keys, but only this class also keeps price_label, the
         * three per-item breakdown lists and market_price.
         */
        public static class ItemsX implements Serializable {

            @SerializedName("id")
            public int id;
            @SerializedName("brand")
            public String brand;
            @SerializedName("spec")
            public String spec;
            @SerializedName("price")
            public String price;
            @SerializedName("weight")
            public String weight;
            @SerializedName("quantity")
            public String quantity;
            @SerializedName("name")
            public String name;
            @SerializedName("spec_unit")
            public String specUnit;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("currency")
            public int currency;
            @SerializedName("currency_unit")
            public String currencyUnit;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("category_id")
            public int categoryId;
            @SerializedName("category_id_2")
            public int categoryId2;
            @SerializedName("currency_label")
            public String currencyLabel;
            @SerializedName("category_code")
            public String categoryCode;
            @SerializedName("category_label")
            public String categoryLabel;
            @SerializedName("category_label_2")
            public String categoryLabel2;
            @SerializedName("total_price_unit")
            public String totalPriceUnit;
            @SerializedName("origin_country_id")
            public int originCountryId;
            @SerializedName("origin_province_id")
            public int originProvinceId;
            @SerializedName("origin_location_name")
            public String originLocationName;
            @SerializedName("price_label")
            public String priceLabel;
            @SerializedName("price_type")
            public int priceType;
            @SerializedName("price_type_label")
            public String priceTypeLabel;
            @SerializedName("weight_items")
            public List<WeightItems> weightItems;
            @SerializedName("quantity_items")
            public List<QuantityItems> quantityItems;
            @SerializedName("price_items")
            public List<PriceItems> priceItems;
            @SerializedName("market_price")
            public MarketPrice marketPrice;


            /**
             * One unit string covers all its price entries, while each entry carries its own
             * is_highlight int. For example, two entries with is_highlight 0 and 1 share the same
             * unit.
             */
            public static class MarketPrice implements Serializable {

                @SerializedName("unit")
                public String unit;
                @SerializedName("items")
                public List<Items> items;

                public static class Items implements Serializable {

                    @SerializedName("price")
                    public String price;
                    @SerializedName("is_highlight")
                    public int isHighlight;
                }
            }

            /**
             * The same title, value and unit shape as the Products-level totals, scoped to one
             * product line.
             */
            public static class QuantityItems implements Serializable {

                @SerializedName("title")
                public String title;
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
            }

            public static class PriceItems implements Serializable {

                @SerializedName("title")
                public String title;
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
            }

            public static class WeightItems implements Serializable {

                @SerializedName("title")
                public String title;
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
            }
        }
    }

    /**
     * Loan entries, each with real_amount as a string beside its unit, type and status ints with
     * labels, and an is_done int.
     */
    public static class Loans implements Serializable {

        @SerializedName("items")
        public List<ItemsXXXXX> items;

        public static class ItemsXXXXX implements Serializable {

            @SerializedName("status")
            public int status;
            @SerializedName("real_amount_unit")
            public String realAmountUnit;
            @SerializedName("real_amount")
            public String realAmount;
            @SerializedName("id")
            public int id;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("type")
            public int type;
            @SerializedName("type_label")
            public String typeLabel;
            @SerializedName("is_done")
            public int isDone;
        }
    }

    /**
     * Bill entries plus a separate messages list. The two lists are independent, and no index
     * links a message to a bill.
     */
    public static class Bills implements Serializable {

        @SerializedName("items")
        public List<ItemsXXX> items;
        @SerializedName("messages")
        public List<Messages> messages;

        /**
         * type is a string here, unlike the int type fields of the payment and loan entries, so
         * comparisons must use string equality.
         */
        public static class Messages implements Serializable {

            @SerializedName("type")
            public String type;
            @SerializedName("label")
            public String label;
        }

        /**
         * has_usd is an int like is_done, and total_amount and total_amount_unit are separate
         * strings.
         */
        public static class ItemsXXX implements Serializable {

            @SerializedName("status")
            public int status;
            @SerializedName("has_usd")
            public int hasUsd;
            @SerializedName("total_amount_unit")
            public String totalAmountUnit;
            @SerializedName("id")
            public int id;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("categories_label")
            public String categoriesLabel;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("total_amount")
            public String totalAmount;
        }
    }

    public static class Goods implements Serializable {

        @SerializedName("items")
        public List<ItemsXXXX> items;

        /**
         * total_quantity is an int here, unlike the String total_quantity of Products. A
         * fractional value such as 2.5 in this list makes Gson throw a JsonSyntaxException, which
         * fails the whole parse.
         */
        public static class ItemsXXXX implements Serializable {

            @SerializedName("status")
            public int status;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("can_catch")
            public int canCatch;
            @SerializedName("id")
            public int id;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("name_label")
            public String nameLabel;
            @SerializedName("total_count")
            public int totalCount;
        }
    }

    /**
     * Pairs an action string with a display name; both are strings, so any dispatch on action
     * compares text.
     */
    public static class Actions implements Serializable {
        @SerializedName("action")
        public String action;
        @SerializedName("name")
        public String name;
    }

    public static class OtherImages implements Serializable {

        @SerializedName("thumb")
        public String thumb;
        @SerializedName("large")
        public String large;
        @SerializedName("url")
        public String url;
        @SerializedName("id")
        public int id;
    }

    /**
     * A plan snapshot with its own price type, products summary and delivery label; warn is an int
     * that is 0 when absent. Its products use ProductsX, which lacks the label and breakdown
     * fields of Products.
     */
    public static class OriginalPlan implements Serializable {

        @SerializedName("price_type")
        public int priceType;
        @SerializedName("products")
        public ProductsX products;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("deliver_location_label")
        public String deliverLocationLabel;
        @SerializedName("warn")
        public int warn;

        public static class ProductsX implements Serializable {

            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("total_count")
            public int totalCount;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("total_weight")
            public String totalWeight;

            @SerializedName("items")
            public List<ItemsXXXXXXX> items;

            /**
             * The same product-line keys as ItemsX minus price_label, the breakdown lists and
             * market_price; those keys are dropped if present.
             */
            public static class ItemsXXXXXXX implements Serializable {

                @SerializedName("id")
                public int id;
                @SerializedName("brand")
                public String brand;
                @SerializedName("spec")
                public String spec;
                @SerializedName("price")
                public String price;
                @SerializedName("weight")
                public String weight;
                @SerializedName("quantity")
                public String quantity;
                @SerializedName("name")
                public String name;
                @SerializedName("spec_unit")
                public String specUnit;
                @SerializedName("price_unit")
                public String priceUnit;
                @SerializedName("total_price")
                public String totalPrice;
                @SerializedName("weight_unit")
                public String weightUnit;
                @SerializedName("currency")
                public int currency;
                @SerializedName("currency_unit")
                public String currencyUnit;
                @SerializedName("quantity_unit")
                public String quantityUnit;
                @SerializedName("category_id")
                public int categoryId;
                @SerializedName("category_id_2")
                public int categoryId2;
                @SerializedName("currency_label")
                public String currencyLabel;
                @SerializedName("category_code")
                public String categoryCode;
                @SerializedName("category_label")
                public String categoryLabel;
                @SerializedName("category_label_2")
                public String categoryLabel2;
                @SerializedName("total_price_unit")
                public String totalPriceUnit;
                @SerializedName("origin_country_id")
                public int originCountryId;
                @SerializedName("origin_province_id")
                public int originProvinceId;
                @SerializedName("origin_location_name")
                public String originLocationName;
                @SerializedName("price_type")
                public int priceType;
                @SerializedName("price_type_label")
                public String priceTypeLabel;
            }
        }
    }

    /**
     * A supplier with a level code and label, a master user given by id and name, and a nested
     * follow-up contact, which is null when followup_user is absent.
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
        @SerializedName("master_user_id")
        public int masterUserId;
        @SerializedName("master_user_name")
        public String masterUserName;
        @SerializedName("followup_user")
        public FollowupUser followupUser;

        /**
         * mobile is a string, so its text is kept exactly as sent, and id reads 0 when missing.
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

    public static class Agent implements Serializable {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("followup_user")
        public FollowupUserX followupUser;

        /**
         * The same three keys as Supplier.FollowupUser but a separate class, so the two are not
         * interchangeable.
         */
        public static class FollowupUserX implements Serializable {

            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("mobile")
            public String mobile;
        }
    }

    /**
     * Only a warn int is read; any other keys in the comments object are ignored.
     */
    public static class Comments implements Serializable {

        @SerializedName("warn")
        public int warn;
    }

    public static class CurrentUser implements Serializable {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }

    /**
     * Status as an int with a label string for display.
     */
    public static class SeSeller implements Serializable {

        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public String statusLabel;
    }

    /**
     * A plan with its own warn flag, price type, products summary and reduced contract terms. Its
     * nested contract types are separate from the root's UpstreamContract and DownstreamContract
     * and keep only a few of their keys.
     */
    public static class BussinessManagerPlan implements Serializable {

        @SerializedName("warn")
        public int warn;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("products")
        public ProductsXX products;
        @SerializedName("upstream_contract")
        public UpstreamContractX upstreamContract;
        @SerializedName("downstream_contract")
        public DownstreamContractX downstreamContract;

        /**
         * The same keys as ProductsX, with ItemsXXXXXXXX entries and an int total_quantity.
         */
        public static class ProductsXX implements Serializable {

            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("total_count")
            public int totalCount;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("items")
            public List<ItemsXXXXXXXX> items;


            public static class ItemsXXXXXXXX implements Serializable {

                @SerializedName("id")
                public int id;
                @SerializedName("brand")
                public String brand;
                @SerializedName("spec")
                public String spec;
                @SerializedName("price")
                public String price;
                @SerializedName("weight")
                public String weight;
                @SerializedName("quantity")
                public String quantity;
                @SerializedName("name")
                public String name;
                @SerializedName("spec_unit")
                public String specUnit;
                @SerializedName("price_unit")
                public String priceUnit;
                @SerializedName("total_price")
                public String totalPrice;
                @SerializedName("weight_unit")
                public String weightUnit;
                @SerializedName("currency")
                public int currency;
                @SerializedName("currency_unit")
                public String currencyUnit;
                @SerializedName("quantity_unit")
                public String quantityUnit;
                @SerializedName("category_id")
                public int categoryId;
                @SerializedName("category_id_2")
                public int categoryId2;
                @SerializedName("currency_label")
                public String currencyLabel;
                @SerializedName("category_code")
                public String categoryCode;
                @SerializedName("category_label")
                public String categoryLabel;
                @SerializedName("category_label_2")
                public String categoryLabel2;
                @SerializedName("total_price_unit")
                public String totalPriceUnit;
                @SerializedName("origin_country_id")
                public int originCountryId;
                @SerializedName("origin_province_id")
                public int originProvinceId;
                @SerializedName("origin_location_name")
                public String originLocationName;
                @SerializedName("price_type")
                public int priceType;
                @SerializedName("price_type_label")
                public String priceTypeLabel;
            }
        }

        /**
         * Reads only pay_type, prepay_ratio, other_agreement and pay_type_label; the rest of an
         * upstream contract object is dropped when parsed here.
         */
        public static class UpstreamContractX implements Serializable {

            @SerializedName("pay_type")
            public int payType;
            @SerializedName("prepay_ratio")
            public String prepayRatio;
            @SerializedName("other_agreement")
            public String otherAgreement;
            @SerializedName("pay_type_label")
            public String payTypeLabel;
        }

        /**
         * Only prepay_ratio and rate_rules are read.
         */
        public static class DownstreamContractX implements Serializable {

            @SerializedName("prepay_ratio")
            public String prepayRatio;
            @SerializedName("rate_rules")
            public List<RateRulesX> rateRules;

            /**
             * The same min_days, max_days and rate keys as DownstreamContract.RateRules, but a
             * distinct class.
             */
            public static class RateRulesX implements Serializable {

                @SerializedName("min_days")
                public int minDays;
                @SerializedName("max_days")
                public int maxDays;
                @SerializedName("rate")
                public String rate;
            }
        }
    }
}
