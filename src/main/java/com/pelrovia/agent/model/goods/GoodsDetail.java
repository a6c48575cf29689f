/*
 * Gson model of the goods detail reply, with one nested section per JSON key: goods, related
 * order, supplier, loan, shipping, pickup, bills, images, actions and more. The static nested
 * classes give each section its fields, and several of them are reused across keys. Several
 * sections can be absent, so the top-level helpers check them before turning raw int flags into
 * values for the screen: an order type with a fallback, booleans, a View visibility and short
 * labels. GoodsItem extends BaseObservable, so a few of its fields can be edited through data
 * binding and notify bound views.
 */
package com.pelrovia.agent.model.goods;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.pelrovia.agent.model.Base;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.ListUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {

    //商品基础信息
    @SerializedName("goods")
    public Goods goods;

    //订单相关信息   可能为Null
    @SerializedName("related_order")
    public RelateOrder relateOrder;

    //供应商信息
    @SerializedName("supplier")
    public Supplier supplier;
    //贷款相关信息
    @SerializedName("loan")
    public Loan loan;

    //物流信息
    //汽运
    @SerializedName("ground_shipping")
    public GroundShipping groundShipping;
    //海运
    @SerializedName("ocean_shipping")
    public OceanShipping oceanShipping;

    //申请提货信息
    @SerializedName("pickup_summary")
    public PickupSummary pickupSummary;

    //商品信息
    @SerializedName("goods_details")
    public List<GoodsItem> goodsDetails;

    @SerializedName("goods_details_messages")
    public List<GoodsDetailsMessages> goodsDetailsMessages;

    /**
     * Shares the PledgedGoodsInfo type with pledgedWarehousingDetail further down. The two are
     * parsed from different keys, so their contents are independent.
     */
    @SerializedName("pledged_goods_info")
    public PledgedGoodsInfo pledgedGoodsInfo;

    //助贷单信息  可能为Null
    @SerializedName("bills")
    public Bills bills;

    /**
     * Each amount here is a string paired with its own unit string, so the values are shown as
     * sent rather than computed on.
     */
    @SerializedName("estimated_bill")
    public EstimatedBill estimatedBill;

    //入库明细弹出的其被质押商品明细
    @SerializedName("pledged_warehousing_detail")
    public PledgedGoodsInfo pledgedWarehousingDetail;

    //相关商品
    @SerializedName("related_goods")
    public RelatedGoods relatedGoods;

    /**
     * Each entry is a pair of strings, a display name and an action value, parsed as sent with no
     * checks.
     */
    @SerializedName("actions")
    public List<Actions> actions;

    /**
     * The image lists below stay null when their key is missing; getImageText turns a missing or
     * empty list into the not-uploaded label.
     */
    @SerializedName("inspection_images")
    public List<ImageModel> inspectionImages;//抽检图片

    @SerializedName("delivery_order_images")
    public List<ImageModel> deliveryOrderImages;            //提货单图片

    @SerializedName("stock_images")
    public List<ImageModel> stockImages;                    //入库单图片

    @SerializedName("current_user")             //当前登陆用户
    public CurrentUser currentUser;

    @SerializedName("customs_images")
    public List<ImageModel> customsImages;               //海关单图片

    @SerializedName("other_images")
    public List<ImageModel> otherImages;                 //其他图片

    /**
     * Boxed Integer entries, so a null entry is possible and two entries compared with == are
     * compared as references.
     */
    @SerializedName("is_edit_store_list")
    public List<Integer> isEditStoreList;//是否可以编辑入库明细那个商品

    @SerializedName("is_edit_shelf_list")
    public List<Integer> isEditShelfList;


    /**
     * Falls back to 1 when related_order is absent, so callers always get an int; otherwise it
     * returns the order's own type.
     */
    public int getOrderType() {
        return relateOrder != null ? relateOrder.type : 1;
    }

    /**
     * Counts shipping as empty when the section is missing or has no car licence. A carLicense of
     * "" is not null, so it counts as filled in.
     */
    public boolean isEmptyGroundShipping() {
        return groundShipping == null || groundShipping.carLicense == null;
    }

    /**
     * Reports only whether current_user was present in the reply.
     */
    public boolean isShowCurrentUser() {
        return currentUser != null;
    }

    /**
     * Needs groundShipping to be non-null. Only an isShow of exactly 1 shows the section, so 0 or
     * any other value hides it.
     */
    public boolean showGroundInfo() {
        return groundShipping.isShow == 1;
    }

    /**
     * Needs oceanShipping to be non-null, and follows the same isShow == 1 rule as showGroundInfo.
     */
    public boolean showOceanInfo() {
        return oceanShipping.isShow == 1;
    }

    /**
     * The Java field idX is filled from the plain "id" key through its annotation.
     */
    public static class CurrentUser implements Serializable {

        @SerializedName("id")
        public int idX;

        @SerializedName("name")
        public String name;
    }


    /**
     * Returns only the label of the first bill message, and "" when bills is absent or its
     * messages list is null or empty. Later messages are ignored, and the label itself can still
     * be null.
     */
    public String getMessage() {
        return bills != null && bills.messages != null && !bills.messages.isEmpty() ? bills.messages.get(0).label
                : "";
    }

    /**
     * The result is a view visibility value, View.VISIBLE or View.GONE. For
     * loan type 3 the images are visible when subStatus is 606 or status is not 6. Otherwise, and
     * for every other loan type, they are gone. Needs loan to be non-null, and goods too when
     * loan.type is 3.
     */
    public int showThreeImages() {
        if (loan.type == 3) {
            // Example: loan type 3 with subStatus 606 and status 6 is visible, because the
            // subStatus test comes first. Type 3 with subStatus 0 and status 6 falls through to
            // GONE.
            if (goods.subStatus == 606) {
                return View.VISIBLE;
            } else if (goods.status != 6) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    /**
     * Takes a raw List so that any of the image lists can be passed. It returns "未上传" when
     * ListUtil.isEmpty reports the list empty, and "" otherwise, so the label disappears once
     * images exist.
     */
    public String getImageText(List list) {
        if (ListUtil.isEmpty(list)) {
            return "未上传";
        }
        return "";
    }

    /**
     * isCanApply and otherCount are plain ints copied from the reply; nothing in this class
     * interprets them.
     */
    public static class RelatedGoods implements Serializable {

        @SerializedName("message")
        public String message;//其他相关商品

        @SerializedName("is_can_apply")
        public int isCanApply;//是否可以申请

        @SerializedName("other_count")
        public int otherCount;//其他相关商品数量
    }

    public static class GoodsDetailsMessages implements Serializable {

        @SerializedName("label")
        public String label;

        @SerializedName("type")
        public String type;
    }

    /**
     * The only section declared as an inner (non-static) class; all the others are static nested
     * classes.
     */
    public class RelateOrder implements Serializable {

        @SerializedName("type")
        public int type;

        @SerializedName("status")
        public int status;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("number_label")
        public String numberLabel;
        @SerializedName("status_label")
        public List<String> statusLabel;

        @SerializedName("business_id")
        public String businessId;

        /**
         * Joins the statusLabel entries with "-". Each entry gets a trailing dash, then the
         * substring cuts at the last dash, which is always the one added after the final entry.
         * Example: ["A","B"] builds "A-B-" and returns "A-B", and ["A"] returns "A". A null or
         * empty list returns "", and a null entry is appended as the text "null" by StringBuffer.
         */
        public String getStatusLabel() {
            if (statusLabel != null && !statusLabel.isEmpty()) {
                int size = statusLabel.size();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    stringBuffer.append(statusLabel.get(i)).append("-");
                }
                return stringBuffer.toString().substring(0, stringBuffer.toString().lastIndexOf("-"));
            }
            return "";
        }

        @SerializedName("supplier_id")
        public String supplierId;

        @SerializedName("agent_id")
        public String agentId;

        @SerializedName("agent_user_id")
        public String agentUserId;

        @SerializedName("buyer_name")
        public String buyerName;

        @SerializedName("buyer_license_id")
        public String buyerLicenseId;

        @SerializedName("buyer_contact")
        public String buyerContact;

        @SerializedName("buyer_contact_way")
        public String buyerContactWay;

        @SerializedName("seller_name")
        public String sellerName;
        @SerializedName("seller_license_id")
        public String sellerLicenseId;

        @SerializedName("seller_contact")
        public String sellerContact;

        @SerializedName("seller_contact_way")
        public String sellerContactWay;

        @SerializedName("upstream_status")
        public String upStreamStatus;

        @SerializedName("upstream_pay_type")
        public String upStreamPayType;

        @SerializedName("downstream_status")
        public String downStreamStatus;

        @SerializedName("downstream_pay_type")
        public String downStreamPayType;

        @SerializedName("supplier_user_id")
        public String supplierUserId;

        @SerializedName("is_done")
        public String isDone;

        @SerializedName("product_type")
        public int productType;

    }

    /**
     * Amounts are strings, each with a separate unit string. hasUsd is an int flag taken as sent.
     */
    public static class EstimatedBill implements Serializable {

        @SerializedName("rate")
        public String rate;

        @SerializedName("principal")
        public String principal;

        @SerializedName("principal_unit")
        public String principalUnit;

        @SerializedName("interest")
        public String interest;

        @SerializedName("interest_unit")
        public String interestUnit;

        @SerializedName("warehouse")
        public String warehouse;

        @SerializedName("warehouse_unit")
        public String warehouseUnit;

        @SerializedName("total_amount")
        public String totalAmount;

        @SerializedName("total_amount_unit")
        public String totalAmountUnit;

        @SerializedName("has_usd")
        public int hasUsd;
    }


    public static class GoodsItem extends BaseObservable implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("category_label")
        public String categoryLabel;

        @SerializedName("name")
        public String name;

        @SerializedName("category_id")
        public int categoryId;

        @SerializedName("category_code")
        public String categoryCode;

        @SerializedName("brand")
        public String brand;

        @SerializedName("spec")
        public String spec;

        @SerializedName("currency")
        public int currency;

        /**
         * dateItems, priceItems and InfoCol.values all reuse Item, so each row carries a title, a
         * value, a unit and two int flags.
         */
        @SerializedName("date_items")
        public List<Item> dateItems;

        @SerializedName("purchase_quantity")
        public String purchaseQuantity;

        @SerializedName("purchase_quantity_unit")
        public String purchaseQuantityUnit;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("weight")
        public String weight;

        @SerializedName("origin_province_id")
        public int originProvinceId;

        @SerializedName("origin_country_id")
        public int originCountryId;

        @SerializedName("origin_location_name")
        public String originLocationName;

        @SerializedName("pricing_type")
        public int pricingType;

        @SerializedName("pricing_type_label")
        public String pricingTypeLabel;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("monitor")
        public int monitor;

        /**
         * The Java name differs from the "monitor_info" key; only the annotation ties the two
         * together.
         */
        @SerializedName("monitor_info")
        public List<MonitorInfo> monitorInfoList;

        @SerializedName("info_col")
        public List<InfoCol> infoCol;

        @SerializedName("pickup_weight")
        public String pickupWeight;

        @SerializedName("pickup_weight_unit")
        public String pickupWeightUnit;

        @SerializedName("pickup_quantity")
        public String pickupQuantity;

        @SerializedName("pickup_quantity_unit")
        public String pickupQuantityUnit;

        @SerializedName("pickup_price")
        public String pickupPrice;

        @SerializedName("pickup_price_unit")
        public String pickupPriceUnit;

        @SerializedName("price")
        public String price;

        @SerializedName("price_items")
        public List<Item> priceItems;

        @SerializedName("price_unit")
        public String priceUnit;

        //进货量
        @SerializedName("purchase_weight")
        public String purchaseWeight;

        @SerializedName("purchase_weight_unit")
        public String purchaseWeightUnit;


        @SerializedName("purchase_price")
        public String purchasePrice;

        @SerializedName("purchase_price_unit")
        public String purchasePriceUnit;


        @SerializedName("spec_unit")
        public String specUnit;

        @SerializedName("quantity_unit")
        public String quantityUnit;

        @SerializedName("weight_unit")
        public String weightUnit;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        //入库的实际数量
        @SerializedName("stocked_weight")
        public String stockedWeight;
        @SerializedName("stocked_quantity")
        public String stockedQuantity;

        /**
         * Not annotated and not bindable, so views bound to this item are not notified when it
         * changes.
         */
        public String selectQuantity;

        @Bindable
        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
            //数据绑定属性 id
            notifyPropertyChanged(27);
        }

        /**
         * A plain double that starts at 0.0, with no annotation and no change notification.
         */
        public double selectWeight;

        @Bindable
        public String getExpireMonth() {
            return expireMonth;
        }

        public void setExpireMonth(String expireMonth) {
            this.expireMonth = expireMonth;
            // Uses the same literal-id rule as setQuantity; 7 is the id this class passes for
            // expireMonth.
            notifyPropertyChanged(7);
        }

        @SerializedName("expire_month")
        public String expireMonth;

        @Bindable
        public String getProducedAt() {
            return producedAt;
        }

        public void setProducedAt(String producedAt) {
            this.producedAt = producedAt;
            // Uses the same literal-id rule; 25 is the id passed for producedAt.
            notifyPropertyChanged(25);
        }

        @SerializedName("produced_at")
        public String producedAt;

        /**
         * Returns producedAt unchanged when it already contains "-". Otherwise it passes the value
         * to DateUtil.formatDayOr with "-" as the second argument. producedAt must be non-null,
         * because contains is called on it first.
         */
        public String getProduce() {
            return producedAt.contains("-") ? producedAt : DateUtil.formatDayOr(producedAt, "-");
        }

        @Bindable
        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
            // Uses the same literal-id rule; 31 is the id passed for weight.
            notifyPropertyChanged(31);
        }

        @Bindable
        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
            // Uses the same literal-id rule; 29 is the id passed for totalPrice.
            notifyPropertyChanged(29);
        }


        /**
         * One titled column whose values are Item rows, so a column can hold any number of title,
         * value and unit entries.
         */
        public static class InfoCol extends Base {

            @SerializedName("title")
            public String title;

            @SerializedName("values")
            public List<Item> values;
        }
    }

    /**
     * Quantity and weight for one device location are kept as strings, each with its own unit
     * string.
     */
    public static class MonitorInfo extends Base {

        @SerializedName("location_no")
        public String locationNo;

        @SerializedName("device_sn")
        public String deviceSn;

        @SerializedName("device_name")
        public String deviceName;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("weight")
        public String weight;

        @SerializedName("quantity_unit")
        public String quantityUnit;

        @SerializedName("weight_unit")
        public String weightUnit;
    }


    /**
     * The shared row type used by dates, prices, info columns and the pledged summary. isHighlight
     * and needAccounting are int flags taken as sent.
     */
    public static class Item extends Base {

        @SerializedName("title")
        public String title;

        @SerializedName("is_highlight")
        public int isHighlight;

        @SerializedName("need_accounting")
        public int needAccounting;

        @SerializedName("value")
        public String value;

        @SerializedName("unit")
        public String unit;
    }


    /**
     * goodsItems reuses GoodsItem, so the bindable setters and the literal-id rule apply to these
     * items too.
     */
    public static class PledgedGoodsInfo extends Base {

        @SerializedName("is_warehousing_detail")
        public int isWarehousingDetail;

        @SerializedName("highlight_tips_label")
        public String highlightTipsLabel;

        @SerializedName("goods_items")
        public List<GoodsItem> goodsItems;

        @SerializedName("goods_summary")
        public GoodsSummary goodsSummary;

        @SerializedName("goods_total_price")
        public String goodsTotalPrice;

        /**
         * The totals are split into three lists of Item rows for quantity, weight and price,
         * rather than single values.
         */
        public static class GoodsSummary extends Base {

            @SerializedName("quantity_items")
            public List<Item> quantityItems;

            @SerializedName("weight_items")
            public List<Item> weightItems;

            @SerializedName("price_items")
            public List<Item> priceItems;
        }
    }


    /**
     * The core goods record. Dates and amounts are kept as strings with separate unit strings, and
     * showThreeImages reads its status and subStatus.
     */
    public static class Goods implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("supplier_id")
        public int supplierId;

        @SerializedName("agent_id")
        public int agentId;

        @SerializedName("type")
        public int type;
        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("status")
        public int status;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("status_type")
        public int statusType;

        @SerializedName("currency")
        public int currency;                // 计价币种
        @SerializedName("currency_label")
        public String currencyLabel;
        @SerializedName("pickup_status")
        public int pickupStatus;
        @SerializedName("expire_days")
        public String expireDays;              // 距离过期天数
        @SerializedName("expire_status")
        public int expireStatus;

        @SerializedName("type_label")
        public String typeLabel;

        @SerializedName("shipping_method")
        public int shippingMethod;
        @SerializedName("warehouse_id")
        public int warehouseId;

        @SerializedName("loan_id")
        public int loanId;

        @SerializedName("warehouse_label")
        public String warehouseLabel;                // 仓库位置


        @SerializedName("warehouse_is_show")
        public int warehouseIsShow;
        @SerializedName("warehouse_province_id")
        public int warehouseProvinceId;
        @SerializedName("warehouse_city_id")
        public int warehouseCityId;

        @SerializedName("order_id")
        public int orderId;

        @SerializedName("categories")
        public List<Categories> categories;  //品类

        @SerializedName("total_weight")
        public String totalWeight;          //商品重量

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_price")
        public String totalPrice;           //商品总价

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("pledge_rate")
        public String pledgeRate;           //质押率

        @SerializedName("agree_pickup_at")
        public String agreePickupAt;           //希望提货日期

        @SerializedName("confirm_pickup_at")
        public String confirmPickupAt;           //确认的提货日期

        @SerializedName("pickup_at")
        public String pickUpAt;           //实际提货日期

        /**
         * This key uses hyphens, unlike the snake_case keys around it. The annotation has to match
         * the JSON exactly for Gson to fill the field.
         */
        @SerializedName("pick-up-type")
        public int pickUpType;

        @SerializedName("stock_at")
        public String stockAt;           //入库时间

        @SerializedName("can_create_bill")
        public int canCreateBill;           //是否可以生成账单

        @SerializedName("estimated_pay_at")
        public String estimatedPayAt;          //预计还款时间

        @SerializedName("estimated_pickup_time")
        public String estimatedPickupTime; //货物预计可提货时间

        @SerializedName("estimated_pickup_at")
        public String estimatedPickupAt;    //预计提货日期

        @SerializedName("details_is_stocked")
        public int detailsIsStocked;              //是否填写了入库明细

        @SerializedName("is_all_stocked")
        public int isAllStocked;                  // 是否全部入库

        @SerializedName("has_stockout_goods")
        public int hasStockoutGoods;              // 是否有已下架的商品
        @SerializedName("third_wms")
        public int thirdWms;                            // 是否有第三方仓库
        @SerializedName("wms_label")
        public String wmsLabel;                        // 第三方仓库名称
        @SerializedName("updated_at")
        public String updateAt;             //跟进时间

        @SerializedName("wms_confirm_type")
        public int wmsConfirmTpye;

        public int provindeId = 0;
        public int cityId = 0;
        public int countryId = 0;

        public static class Categories implements Serializable {
            @SerializedName("label")
            public String label;

            @SerializedName("code")
            public String code;
        }
    }


    /**
     * showThreeImages reads type from this section, so loan must be present before that helper is
     * called.
     */
    public static class Loan implements Serializable {

        @SerializedName("type")
        public int type;

        @SerializedName("status")
        public int status;

        @SerializedName("real_amount")
        public String realAmount;

        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        @SerializedName("id")
        public int id;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("type_label")
        public String typeLabel;

        @SerializedName("is_done")
        public int isDone;
    }

    public static class Supplier implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("level_label")
        public String levelLabel;

        @SerializedName("level_code")
        public String levelCode;

        @SerializedName("master_user_name")
        public String masterUserName;

        @SerializedName("master_user_id")
        public int masterUserId;

        /**
         * Reuses Supplier itself, so the follow-up user is parsed with the same fields and could
         * nest again.
         */
        @SerializedName("followup_user")
        public Supplier followupUser;

        @SerializedName("name")
        public String name;
    }


    /**
     * hasGoodsBill appears both here and on each item. The messages list is what getMessage reads
     * from.
     */
    public static class Bills implements Serializable {

        @SerializedName("has_goods_bill")
        public int hasGoodsBill;

        @SerializedName("is_paid")
        public int isPaid;

        @SerializedName("redirect_id")
        public int redirectId;

        @SerializedName("items")
        public List<Items> items;

        @SerializedName("messages")
        public List<Messages> messages;


        /**
         * Each bill item keeps its amounts as strings with unit strings; canPay and adminCanPay
         * are separate int flags.
         */
        public static class Items implements Serializable {

            @SerializedName("admin_can_pay")
            public int adminCanPay;

            @SerializedName("can_pay")
            public int canPay;

            @SerializedName("has_goods_bill")
            public int hasGoodsBill;

            @SerializedName("id")
            public int id;

            @SerializedName("status")
            public int status;

            @SerializedName("unpaid_amount")
            public String unpaidAmount;

            @SerializedName("unpaid_amount_unit")
            public String unpaidAmountUnit;


            @SerializedName("status_label")
            public String statusLabel;

            @SerializedName("categories_label")
            public String categoriesLabel;

            @SerializedName("supplier_id")
            public int supplierId;

            @SerializedName("is_done")
            public int isDone;

            @SerializedName("status_type")
            public int statusType;

            @SerializedName("total_amount")
            public String totalAmount;

            @SerializedName("has_usd")
            public int hasUsd;

            @SerializedName("total_amount_unit")
            public String totalAmountUnit;
        }

        public static class Messages implements Serializable {

            @SerializedName("label")
            public String label;

            @SerializedName("type")
            public String type;
        }
    }


    public static class Actions implements Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("action")
        public String action;
    }

    /**
     * totalQuantity is an int, while the other totals are strings with unit strings.
     */
    public static class PickupSummary implements Serializable {

        @SerializedName("total_weight")
        public String totalWeight;

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_quantity")
        public int totalQuantity;

        @SerializedName("total_quantity_unit")
        public String totalQuantityUnit;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;
    }


    public static class UnpaidBills implements Serializable {

        @SerializedName("total_count")
        public int totalCount;
    }

    /**
     * isShow is what showOceanInfo tests against 1.
     */
    public static class OceanShipping implements Serializable {

        @SerializedName("is_show")
        public int isShow;

        @SerializedName("is_open")
        public int isOpen;

        @SerializedName("destination_label")
        public String destinationLabel;

        @SerializedName("destination_province_id")
        public int destinationProvinceId;

        @SerializedName("destination_city_id")
        public int destinationCityId;

        @SerializedName("destination_port_id")
        public int destinationPortId;

        @SerializedName("arrive_at")
        public String arriveAt;

        @SerializedName("vessel")
        public String vessel;

        @SerializedName("container")
        public String container;

        @SerializedName("voucher_images")
        public List<ImageModel> voucherImages;

    }


    /**
     * isShow feeds showGroundInfo, and carLicense feeds isEmptyGroundShipping.
     */
    public static class GroundShipping implements Serializable {

        @SerializedName("is_open")
        public int isOpen;

        @SerializedName("is_show")
        public int isShow;

        @SerializedName("company")
        public String company;

        @SerializedName("car_license")
        public String carLicense;

        @SerializedName("driver_name")
        public String driverName;

        @SerializedName("driver_license")
        public String driverLicense;

        @SerializedName("driver_phone")
        public String driverPhone;


        @SerializedName("arrive_at_type")
        public int arriveAtType;

        @SerializedName("arrive_at_type_label")
        public String arriveAtTypeLabel;

        @SerializedName("destination_label")
        public String destinationLabel;

        @SerializedName("destination_warehouse_id")
        public int destinationWarehouseId;

        @SerializedName("destination_province_id")
        public int destinationProvinceId;

        @SerializedName("destination_city_id")
        public int destinationCityId;

        @SerializedName("arrive_at")
        public String arriveAt;

        @SerializedName("voucher_images")
        public List<ImageModel> voucherImages;

        //物流跟踪图
        @SerializedName("logistics_images")
        public List<ImageModel> logisticsImages;


    }


    /**
     * Declared after the nested classes, but it is parsed like any other top-level field, because
     * field order does not affect Gson.
     */
    @SerializedName("unpaid_bills")
    public UnpaidBills unpaidBills;
}
