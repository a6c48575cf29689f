/*
 * Gson maps a loan order's detail JSON onto this tree of public-field holders, each nested type
 * bound to its JSON keys by @SerializedName. The top level gathers the loan record, purchase
 * order, goods summaries and details, parties, image lists, edit lists and three plan variants.
 * The only logic is in a few methods: checkPlan, checkVerifi and checkRealPlan test a plan's
 * amount and period, and the two getStatusLabel methods join a status label list into one display
 * string. Fields are filled by deserialization and read directly, with no validation or defaults,
 * so an absent key leaves a reference null and a number at zero.
 */
package com.pelrovia.agent.model.loan;

import android.text.TextUtils;

import com.pelrovia.agent.model.CapitalsSource;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.RateRules;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 贷款单详情
 */
public class LoanDetail implements Serializable {
    /**
     * Core loan record. Its realPeriod is a long, whereas the three plan types below hold
     * real_period as an int. Because LoanDetail is Serializable, every type nested in it
     * implements Serializable too, as Java serialization writes each non-null field it reaches.
     */
    @SerializedName("loan")
    public Loan loan;

    @SerializedName("repayment")
    public RepayMent repayment;

    /**
     * Payment history: a list of dated payments plus two extra figures, each kept as a string with
     * its own unit string.
     */
    @SerializedName("pay_history")
    public PayHistory payHistory;

    /**
     * RelateOrder is the one nested type here declared without static, so each instance holds a
     * reference to an enclosing LoanDetail, and new needs a LoanDetail instance to create one.
     */
    @SerializedName("related_order")
    public RelateOrder relateOrder;

    /**
     * Actions offered on this loan, each a name paired with an action string, kept in the order of
     * the JSON array.
     */
    @SerializedName("actions")
    public List<Action> actions;

    /**
     * Purchase order. The outer getStatusLabel reads its statusLabel list and returns an empty
     * string when this is null.
     */
    @SerializedName("purchase_order")
    public Purchase purchase;

    /**
     * Aggregated goods figures: a total price with its unit, plus ValueItem lists for quantity,
     * weight and price.
     */
    @SerializedName("goods_summary")
    public GoodsSummary goodsSummary;

    /**
     * Per-goods summary rows. goodsDetails below carries the fuller price, quantity and weight
     * breakdown for each entry.
     */
    @SerializedName("goods")
    public List<Good> goods;

    @SerializedName("goods_details")
    public List<GoodsDetail> goodsDetails;

    /**
     * Image lists, one per JSON key here and in the four image fields below; each stays null when
     * its key is absent.
     */
    @SerializedName("original_purchase_order_images")
    public List<ImageModel> originalPurchaseOrderImages;

    @SerializedName("agent")
    public Agent agent;

    @SerializedName("supplier")
    public Supplier supplier;

    @SerializedName("comments")
    public Comments comments;

    @SerializedName("current_user")
    public CurrentUser currentUser;

    @SerializedName("verify_images")
    public List<ImageModel> verifyImages;

    @SerializedName("loan_delay_images")
    public List<ImageModel> loanDelayImages;

    @SerializedName("invoice_images")
    public List<ImageModel> invoiceImages;

    @SerializedName("animal_certificate_images")
    public List<ImageModel> animalCertificateImages;

    @SerializedName("loan_apply")
    public LoanApply loanApply;

    /**
     * These three lists come from the is_edit_* keys. Only their Integer element type is fixed
     * here, and each is null when its key is absent.
     */
    @SerializedName("is_edit_list")
    public List<Integer> isEditList;

    @SerializedName("is_edit_shelf_list")
    public List<Integer> isEditShelfList;

    @SerializedName("is_edit_store_list")
    public List<Integer> isEditStoreList;

    /**
     * plan, realPlan and verifiedPlan share the same JSON field set but are distinct Java types,
     * which is why checkPlan, checkVerifi and checkRealPlan each take their own parameter type.
     */
    @SerializedName("plan")
    public Plan plan;

    @SerializedName("real_plan")
    public RealPlan realPlan;

    @SerializedName("verified_plan")
    public VerifiedPlan verifiedPlan;

    /**
     * A plain int, so a missing is_charge_service_fee key reads as 0.
     */
    @SerializedName("is_charge_service_fee")
    public int isChargeServiceFee;

    /**
     * Checks the argument, not the plan field it shadows. It returns true only when realAmount is
     * null or empty AND realPeriod is 0; appending "" turns the int into its decimal text, so the
     * string test matches realPeriod == 0. Example: amount "" with period 0 gives true, but amount
     * "" with period 3 gives false. A null argument throws NullPointerException.
     */
    public boolean checkPlan(Plan plan){
        return TextUtils.isEmpty(plan.realAmount)&&"0".equals(plan.realPeriod+"");
    }
    /**
     * Uses OR instead of checkPlan's AND, so either an empty amount or a zero period is enough.
     * Example: amount "1000" with period 0 gives true here, while checkPlan would return false for
     * the same values. A null argument throws.
     */
    public boolean checkVerifi(VerifiedPlan plan){
        return TextUtils.isEmpty(plan.realAmount)||"0".equals(plan.realPeriod+"");
    }
    /**
     * Applies the same OR rule as checkVerifi to a RealPlan: true when realAmount is null or
     * empty, or when realPeriod is 0.
     */
    public boolean checkRealPlan(RealPlan plan){
        return TextUtils.isEmpty(plan.realAmount)||"0".equals(plan.realPeriod+"");
    }
    /**
     * Joins the purchase order's non-empty status labels with "|", and returns "" when there is
     * nothing to join.
     */
    public String getStatusLabel(){
        String ret ="";
        // The short-circuit order matters: purchase is tested before its list is touched, and the
        // list before its size, so a null at either level returns "" without throwing.
        if(purchase!=null&&purchase.statusLabel!=null&&! purchase.statusLabel.isEmpty()){
            for(int i=0;i<purchase.statusLabel.size();i++){
                // TextUtils.isEmpty skips both null and empty entries. Whether a separator follows
                // an entry depends on its index in the full list, not among the kept entries.
                if(!TextUtils.isEmpty(purchase.statusLabel.get(i))){
                    // Example: ["A","","C"] adds "A|" at index 0, skips index 1, then adds "C" at
                    // the last index, giving "A|C".
                    ret+=i==purchase.statusLabel.size()-1?purchase.statusLabel.get(i):(purchase.statusLabel.get(i)+"|");
                }
            }
        }
        return ret;
    }

    /**
     * Loan terms, status and storage data. Amounts and rates are strings with separate unit
     * strings, and times are raw strings with no date parsing here.
     */
    public static class Loan implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("number_label")
        public String numberLabel;

        @SerializedName("type_label")
        public String typeLabel;

        @SerializedName("type")
        public int type;

        @SerializedName("status_type")
        public int statusType;

        @SerializedName("warehouse_id")
        public int warehouseId;

        @SerializedName("warehouse_label")
        public String warehouseLabel;

        /**
         * realAmount is text; its unit is carried separately in realAmountUnit.
         */
        @SerializedName("real_amount")
        public String realAmount;
        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        @SerializedName("real_period")
        public long realPeriod;

        @SerializedName("pledge_rate")
        public String pledgeRate;

        @SerializedName("fund_at")
        public String fundAt;

        @SerializedName("expire_at")
        public String expireAt;

        @SerializedName("fund_source")
        public String fundSource;

        @SerializedName("fund_rate_memo")
        public String fundRateMemo;

        @SerializedName("expire_type")
        public int expireType;

        /**
         * Field name differs from its JSON key "expired_day".
         */
        @SerializedName("expired_day")
        public int expireDay;

        /**
         * Bank details for the supplier: bank name, account number and account holder name, all
         * strings.
         */
        @SerializedName("supplier_bank")
        public SupplierBank supplierBank;


        @SerializedName("stock_at")
        public String stockAt;

        @SerializedName("warehouse_position")
        public String warehousePosition;

        @SerializedName("channels_name")
        public String channelsName;

        @SerializedName("stock_images")
        public List<ImageModel> stockImages;

        /**
         * status, subStatus and statusLabel describe the loan's state; here statusLabel is a
         * single string, unlike the lists in Purchase and RelateOrder.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("sub_status")
        public int subStatus;

        /**
         * wmsConfirmType, thirdWms and showImages are plain ints, so each reads as 0 when its key
         * is absent.
         */
        @SerializedName("wms_confirm_type")
        public int wmsConfirmType;

        @SerializedName("third_wms")
        public int thirdWms;

        @SerializedName("show_images")
        public int showImages;

        @SerializedName("remark")
        public String remark;

        @SerializedName("apply_at")
        public String applyAt;

        @SerializedName("usage")
        public String usage;
        @SerializedName("location_label")
        public String locationLabel;

        @SerializedName("updated_at")
        public String updatedAt;

        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        @SerializedName("capitals_source")
        public CapitalsSource capitalsSource;

        public static class SupplierBank implements Serializable {

            @SerializedName("bank_name")
            public String bankName;

            @SerializedName("bank_account")
            public String bankAccount;

            @SerializedName("bank_account_name")
            public String bankAccountName;

        }
    }

    /**
     * Purchase order header. Its statusLabel is a list of strings, which the outer getStatusLabel
     * joins with "|".
     */
    public static class Purchase implements Serializable {

        @SerializedName("id")
        public int id;
        @SerializedName("status")
        public int status;
        @SerializedName("sub_status")
        public int subStatus;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("status_label")
        public List<String> statusLabel;
        @SerializedName("currency")
        public int currency;
        @SerializedName("currency_label")
        public String currencyLabel;
        @SerializedName("product_type")
        public int productType;
        @SerializedName("product_type_label")
        public String productTypeLabel;

        @SerializedName("apply_at")
        public String applyAt;

        /**
         * updatedAt is an int here, while applyAt and Loan.updatedAt are strings, so a non-numeric
         * value under this key makes Gson's parse fail.
         */
        @SerializedName("updated_at")
        public int updatedAt;

        @SerializedName("deliver_location_name")
        public String deliverLocationName;

        @SerializedName("expire_type")
        public int expireType;
        /**
         * expireDays is a string here, whereas Loan keeps its expired_day value as an int.
         */
        @SerializedName("expire_days")
        public String expireDays;
        @SerializedName("currency_unit")
        public String currencyUnit;

        /**
         * These stream statuses are ints, while RelateOrder maps the same upstream_status and
         * downstream_status keys to strings.
         */
        @SerializedName("upstream_status")
        public int upstreamStatus;
        @SerializedName("downstream_status")
        public int downstreamStatus;

    }

    /**
     * Payment history with a list of payments and two extra amount and unit pairs.
     */
    public static class PayHistory implements Serializable {

        @SerializedName("items")
        public List<Item> items;

        @SerializedName("extra")
        public String extra;

        @SerializedName("extra_unit")
        public String extraUnit;

        @SerializedName("extra_2")
        public String extra2;

        @SerializedName("extra_2_unit")
        public String extra2Unit;

        /**
         * One payment: its time, amount with unit, and the principal and interest parts, all kept
         * as strings.
         */
        public static class Item implements Serializable {
            @SerializedName("pay_at")
            public String payAt;

            @SerializedName("amount")
            public String amount;

            @SerializedName("unit")
            public String unit;

            @SerializedName("principal")
            public String principal;

            @SerializedName("interest")
            public String interest;
        }
    }

    /**
     * 关联信息
     */
    public class RelateOrder implements Serializable {

        /**
         * Seller and buyer each carry name, contact, contact way and license id strings. The party
         * and user ids below are strings too, not ints.
         */
        @SerializedName("seller_name")
        public String sellerName;

        @SerializedName("seller_contact")
        public String sellerContact;

        @SerializedName("seller_contact_way")
        public String sellerContactWay;

        @SerializedName("seller_license_id")
        public String sellerLicenseId;

        @SerializedName("buyer_name")
        public String buyerName;

        @SerializedName("buyer_contact")
        public String buyerContact;

        @SerializedName("buyer_contact_way")
        public String buyerContactWay;

        @SerializedName("buyer_license_id")
        public String buyerLicenseId;

        @SerializedName("supplier_id")
        public String supplierId;

        @SerializedName("agent_id")
        public String agentId;

        @SerializedName("supplier_user_id")
        public String supplierUserId;

        @SerializedName("business_id")
        public String businessId;

        @SerializedName("agent_user_id")
        public String agentUserId;

        /**
         * Stream statuses and pay types are strings here, unlike the int versions in Purchase.
         */
        @SerializedName("downstream_status")
        public String downStreamStatus;

        @SerializedName("downstream_pay_type")
        public String downStreamPayType;

        @SerializedName("upstream_status")
        public String upStreamStatus;

        @SerializedName("upstream_pay_type")
        public String upStreamPayType;

        /**
         * Joined with "-" by this class's getStatusLabel.
         */
        @SerializedName("status_label")
        public List<String> statusLabel;

        @SerializedName("number_label")
        public String numberLabel;

        /**
         * isDone is a string here but an int in Good.
         */
        @SerializedName("is_done")
        public String isDone;

        @SerializedName("product_type")
        public int productType;

        @SerializedName("status")
        public int status;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("type")
        public int type;

        /**
         * Joins every entry of statusLabel with "-", or returns "" when the list is null or empty.
         * Unlike the outer getStatusLabel, empty entries are kept, so ["A","","B"] yields "A--B".
         */
        public String getStatusLabel() {
            if (statusLabel != null && !statusLabel.isEmpty()) {
                int size = statusLabel.size();
                StringBuffer sb = new StringBuffer();
                // Appends a "-" after every entry, including the last one; the return below trims
                // that trailing dash.
                for (int i = 0; i < size; ++i) {
                    sb.append(statusLabel.get(i));
                    sb.append("-");
                }
                // Example: ["A","B"] builds "A-B-", lastIndexOf("-") is 3, and substring(0, 3)
                // gives "A-B". Since a dash always comes last, dashes inside labels are never cut.
                return sb.toString().substring(0, sb.toString().lastIndexOf("-"));
            } else {
                return "";
            }
        }

    }

    /**
     * An offered action, as a name and an action string.
     */
    public static class Action implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("action")
        public String action;
    }

    /**
     * Goods totals: total price with unit, quantity, weight and price ValueItem lists, and an
     * integer has_diff flag like those in LoanApply and the plans. The snake_case field names
     * match their JSON keys.
     */
    public static class GoodsSummary implements Serializable{

        @SerializedName("label")
        public String label;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("quantity_items")
        public List<ValueItem> quantity_items;

        @SerializedName("weight_items")
        public List<ValueItem> weight_items;

        @SerializedName("price_items")
        public List<ValueItem> price_items;

        @SerializedName("has_diff")
        public int hasDiff;

    }

    /**
     * One goods line: labels, totals with units, status fields and can_catch. Quantity and count
     * are longs, while weight and price are strings.
     */
    public static class Good implements Serializable{

        @SerializedName("name_label")
        public String nameLabel;

        @SerializedName("categories_label")
        public String categoriesLabel;

        @SerializedName("total_quantity")
        public long totalQuantity;

        @SerializedName("total_quantity_unit")
        public String totalQuantityUnit;

        @SerializedName("total_weight")
        public String totalWeight;

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("id")
        public int id;

        @SerializedName("total_count")
        public long totalCount;

        @SerializedName("is_done")
        public int isDone;
        @SerializedName("status")
        public int status;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("can_catch")
        public int canCatch;

    }

    /**
     * Display cell used by the summaries, details and plans below: title, value and unit strings
     * plus an integer isHighlight flag, which is 0 when absent.
     */
    public static class ValueItem implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("value")
        public String value;

        @SerializedName("unit")
        public String unit;

        @SerializedName("is_highlight")
        public int isHighlight;
    }

    /**
     * Full breakdown for one goods entry. The same figure appears in several variants (stock,
     * chamber, confirm, original, market minimum) for unit price and total price, and in stock,
     * confirm and original variants for quantity and weight.
     */
    public static class GoodsDetail implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("price")
        public String price;

        @SerializedName("price_unit")
        public String priceUnit;

        @SerializedName("stock_price")
        public String stockPrice;

        @SerializedName("chamber_price")
        public String chamberPrice;

        @SerializedName("confirm_price")
        public String confirmPrice;

        @SerializedName("original_price")
        public String originalPrice;

        @SerializedName("market_min_price")
        public String marketMinPrice;

        /**
         * These quantities are longs, while quantity below is an int.
         */
        @SerializedName("confirm_quantity")
        public long confirmQuantity;

        @SerializedName("stock_quantity")
        public long stockQuantity;

        @SerializedName("original_quantity")
        public long originalQuantity;

        @SerializedName("quantity_unit")
        public String quantityUnit;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("quantity")
        public int quantity;

        /**
         * Field name is spelled as shown and maps to the "category_label" key.
         */
        @SerializedName("category_label")
        public String cateogryLabel;

        @SerializedName("total_stock_price")
        public String totalStockPrice;

        @SerializedName("total_chamber_price")
        public String totalChamberPrice;

        @SerializedName("total_confirm_price")
        public String totalConfirmPrice;

        @SerializedName("total_original_price")
        public String totalOriginalPrice;

        @SerializedName("total_market_min_price")
        public String totalMarketMinPrice;

        @SerializedName("stock_weight")
        public String stockWeight;

        @SerializedName("confirm_weight")
        public String confirmWeight;

        @SerializedName("original_weight")
        public String originalWeight;

        @SerializedName("expire_month")
        public String expireMonth;

        @SerializedName("produced_at")
        public String producedAt;

        @SerializedName("category_code")
        public String categoryCode;

        @SerializedName("pricing_type")
        public int pricingType;

        @SerializedName("pricing_type_label")
        public String pricingTypeLabel;

        @SerializedName("category_id")
        public int categoryId;

        @SerializedName("name")
        public String name;

        @SerializedName("origin_location_name")
        public String originLocationName;

        @SerializedName("origin_country_id")
        public int originCountryId;

        @SerializedName("origin_province_id")
        public int originProvinceId;

        @SerializedName("weight")
        public String weight;

        @SerializedName("weight_unit")
        public String weightUnit;

        @SerializedName("spec")
        public String spec;

        @SerializedName("spec_unit")
        public String specUnit;

        @SerializedName("brand")
        public String brand;

        @SerializedName("category_id_2")
        public int categoryId2;

        @SerializedName("weight_items")
        public List<ValueItem> weightItems;

        @SerializedName("quantity_items")
        public List<ValueItem> quantityItems;

        /**
         * priceItems is a list of lists of ValueItem, one level deeper than weightItems and
         * quantityItems.
         */
        @SerializedName("price_items")
        public List<List<ValueItem>> priceItems;

        @SerializedName("date_items")
        public List<ValueItem> dateItems;

    }

    /**
     * Agent party, with its follow-up user.
     */
    public static class Agent implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("followup_user")
        public FollowupUser followupUser;

    }

    /**
     * Supplier party, with level, current credit as a string, follow-up user and master user
     * fields; the last two keep snake_case names matching their keys.
     */
    public static class Supplier implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("level_label")
        public String levelLabel;

        @SerializedName("level_code")
        public String levelCode;

        @SerializedName("current_credit")
        public String currentCredit;

        @SerializedName("followup_user")
        public FollowupUser followupUser;

        @SerializedName("master_user_id")
        public String master_user_id;

        @SerializedName("master_user_name")
        public String master_user_name;
    }

    /**
     * Follow-up contact shared by Agent and Supplier: id, name and mobile.
     */
    public static class FollowupUser implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("mobile")
        public String mobile;

    }

    /**
     * hasNew is a plain int flag and reads 0 when absent.
     */
    public static class Comments implements Serializable {

        @SerializedName("has_new")
        public int hasNew;

    }

    public static class CurrentUser implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

    }

    /**
     * Applied-for terms: amount with unit, category, period as an int, description, usage,
     * location label and a has_diff flag.
     */
    public static class LoanApply implements Serializable {

        @SerializedName("apply_amount")
        public String applyAmount;

        @SerializedName("apply_amount_unit")
        public String applyAmountUnit;

        @SerializedName("category")
        public String category;

        @SerializedName("apply_period")
        public int applyPeriod;

        @SerializedName("description")
        public String description;

        @SerializedName("usage")
        public String usage;
        @SerializedName("location_label")
        public String locationLabel;

        @SerializedName("has_diff")
        public int hasDiff;

    }

    /**
     * Plan variant tested by checkPlan. Its goods container is Plan.Goods, whose items list holds
     * Goods.Items elements.
     */
    public static class Plan implements Serializable {

        @SerializedName("pledge_rate")
        public String pledgeRate;

        @SerializedName("real_amount")
        public String realAmount;

        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        /**
         * An int, so checkPlan's "0" text comparison matches only a zero period, including one
         * missing from the JSON.
         */
        @SerializedName("real_period")
        public int realPeriod;

        @SerializedName("goods")
        public Goods goods;

        @SerializedName("has_diff")
        public int hasDiff;

        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        @SerializedName("goods_total_price")
        public String goodsTotalPrice;

        @SerializedName("goods_total_price_unit")
        public String goodsTotalPriceUnit;

        /**
         * Goods block of a plan: an item list plus total quantity, weight and price ValueItem
         * lists.
         */
        public static class Goods implements Serializable {

            @SerializedName("items")
            public List<Items> items;

            @SerializedName("total_quantity_items")
            public List<ValueItem> totalQuantityItems;

            @SerializedName("total_weight_items")
            public List<ValueItem> totalWeightItems;

            @SerializedName("total_price_items")
            public List<ValueItem> totalPriceItems;

            public static class Items implements Serializable {

                @SerializedName("id")
                public int id;

                @SerializedName("name")
                public String name;

                @SerializedName("price")
                public String price;

                @SerializedName("price_unit")
                public String priceUnit;

                @SerializedName("category_id")
                public int categoryId;

                @SerializedName("category_id_2")
                public int categoryId2;

                @SerializedName("category_label")
                public String categoryLabel;
                @SerializedName("category_label_2")
                public String categoryLabel2;

                @SerializedName("origin_location_name")
                public String originLocationName;

                @SerializedName("origin_country_id")
                public int originCountryId;

                @SerializedName("origin_province_id")
                public int originProvinceId;

                @SerializedName("spec")
                public String spec;

                @SerializedName("spec_unit")
                public String specUnit;

                @SerializedName("brand")
                public String brand;

                @SerializedName("quantity_items")
                public List<ValueItem> quantityItems;

                @SerializedName("weight_items")
                public List<ValueItem> weightItems;

                /**
                 * Nested price cells, shaped like GoodsDetail.priceItems.
                 */
                @SerializedName("price_items")
                public List<List<ValueItem>> priceItems;

                @SerializedName("category_code")
                public String categoryCode;

            }

        }

    }

    /**
     * Same fields as Plan, but goods is RealPlan.Items, a container whose items list holds
     * RealPlan.Items.Item. checkRealPlan reads its realAmount and realPeriod.
     */
    public static class RealPlan implements Serializable {

        @SerializedName("pledge_rate")
        public String pledgeRate;

        @SerializedName("real_amount")
        public String realAmount;

        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        @SerializedName("real_period")
        public int realPeriod;

        /**
         * Despite its type name, this is the goods container, not a single item.
         */
        @SerializedName("goods")
        public Items goods;

        @SerializedName("has_diff")
        public int hasDiff;

        @SerializedName("goods_total_price")
        public String goodsTotalPrice;

        @SerializedName("goods_total_price_unit")
        public String goodsTotalPriceUnit;

        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        public static class Items implements Serializable {

            @SerializedName("items")
            public List<Item> items;

            @SerializedName("total_quantity_items")
            public List<ValueItem> totalQuantityItems;

            @SerializedName("total_weight_items")
            public List<ValueItem> totalWeightItems;

            @SerializedName("total_price_items")
            public List<ValueItem> totalPriceItems;

            public static class Item implements Serializable {

                @SerializedName("id")
                public int id;

                @SerializedName("name")
                public String name;

                @SerializedName("price")
                public String price;

                @SerializedName("price_unit")
                public String priceUnit;

                @SerializedName("category_id")
                public int categoryId;

                @SerializedName("category_id_2")
                public int categoryId2;

                @SerializedName("category_label")
                public String categoryLabel;

                @SerializedName("category_label_2")
                public String categoryLabel2;

                @SerializedName("category_code")
                public String categoryCode;

                @SerializedName("origin_location_name")
                public String originLocationName;

                @SerializedName("origin_country_id")
                public int originCountryId;

                @SerializedName("origin_province_id")
                public int originProvinceId;

                @SerializedName("spec")
                public String spec;

                @SerializedName("spec_unit")
                public String specUnit;

                @SerializedName("brand")
                public String brand;

                @SerializedName("quantity_items")
                public List<ValueItem> quantityItems;

                @SerializedName("weight_items")
                public List<ValueItem> weightItems;

                @SerializedName("price_items")
                public List<List<ValueItem>> priceItems;

            }

        }

    }

    /**
     * Mirrors RealPlan with its own nested Items and Item types, and is tested by checkVerifi.
     */
    public static class VerifiedPlan implements Serializable {

        @SerializedName("pledge_rate")
        public String pledgeRate;

        @SerializedName("real_amount")
        public String realAmount;

        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        @SerializedName("real_period")
        public int realPeriod;

        @SerializedName("goods")
        public Items goods;

        @SerializedName("has_diff")
        public int hasDiff;
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        @SerializedName("goods_total_price")
        public String goodsTotalPrice;

        @SerializedName("goods_total_price_unit")
        public String goodsTotalPriceUnit;

        /**
         * Goods container for the verified plan: an item list plus total quantity, weight and
         * price ValueItem lists.
         */
        public static class Items implements Serializable {

            @SerializedName("items")
            public List<Item> items;

            @SerializedName("total_quantity_items")
            public List<ValueItem> totalQuantityItems;

            @SerializedName("total_weight_items")
            public List<ValueItem> totalWeightItems;

            @SerializedName("total_price_items")
            public List<ValueItem> totalPriceItems;

            public static class Item implements Serializable {

                @SerializedName("id")
                public int id;

                @SerializedName("name")
                public String name;

                @SerializedName("price")
                public String price;

                @SerializedName("price_unit")
                public String priceUnit;

                @SerializedName("category_id")
                public int categoryId;

                @SerializedName("category_id_2")
                public int categoryId2;

                @SerializedName("category_label")
                public String categoryLabel;

                @SerializedName("category_label_2")
                public String categoryLabel2;

                @SerializedName("origin_location_name")
                public String originLocationName;

                @SerializedName("origin_country_id")
                public int originCountryId;

                @SerializedName("origin_province_id")
                public int originProvinceId;

                @SerializedName("spec")
                public String spec;

                @SerializedName("spec_unit")
                public String specUnit;

                @SerializedName("brand")
                public String brand;

                @SerializedName("quantity_items")
                public List<ValueItem> quantityItems;

                @SerializedName("weight_items")
                public List<ValueItem> weightItems;

                @SerializedName("price_items")
                public List<List<ValueItem>> priceItems;

                @SerializedName("category_code")
                public String categoryCode;

            }

        }

    }

}
