/*
 * Drives the product-detail step of a purchase plan. It fills the plan from a saved draft
 * (showPlan) or from the server (loadPlan), then lets the user add, edit and delete products and
 * switch between RMB and USD pricing, and it refreshes a count, quantity, weight and price summary
 * after each change. The products list, the rmbCurrency flag, editIndex and the plan (including
 * its asynchronously loaded USD rate) are shared by every method. The framework init(Context,
 * Handler, view, Intent) must run before anything touches view or context, init(prefs, spKey)
 * before message 1 is handled, and the host activity must forward onActivityResult so that editor
 * and submission results reach the list.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.purchase.DownStreamActivity;
import com.pelrovia.agent.activity.purchase.ProductAddOrUpdateActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.purchase.ExchangeRateEntity;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailPresenter extends NewBasePresenter implements ProductDetailContract.ProductDetailPresenter{
    //草稿的sp key
    private String spKey;
    private Context context;
    private ProductDetailContract.ProductDetailView view;
    //用于记录所选择订单信息
    private List<PurchasePlanEntity.Products> products;
    /**
     * Holds the position that editProduct opened; a request-200 result replaces only this slot,
     * and -1 means no edit is pending.
     */
    private int editIndex=-1;//默认-1
    /**
     * True when the plan currency code is "1". It picks the unit labels and is passed to the
     * product editor.
     */
    private boolean rmbCurrency = true;
    private PurchasePlanEntity plan;
    private Handler handler;
    private CommonPopup popup;
    private PurchaseDetailEntity.SeSeller seller;
    private SharedPreferenceUtil prefs;

    /**
     * Stores the preference store and draft key that handleMessage uses when message 1 arrives.
     */
    public void init(SharedPreferenceUtil prefs, String spKey) {
        this.prefs = prefs;
        this.spKey = spKey;
    }

    public PurchasePlanEntity getPlan(){
        return plan;
    }

    /**
     * Shows a draft plan. An empty product list goes to showNoProducts instead of the list, and the
     * exchange rate is always reloaded afterwards.
     */
    public void showPlan(PurchasePlanEntity draft){
        plan = draft;
        if(plan!=null){//草稿
            if(plan.purchase!=null){
                // Integer.valueOf throws NumberFormatException if the currency string is not
                // numeric.
                view.showConfirmButton(Integer.valueOf(plan.purchase.currency)==1);
                rmbCurrency = Integer.valueOf(plan.purchase.currency)==1;
            }

            if(plan.products!=null){
                // The list is the draft's own list, so later add, edit, delete and currency
                // changes also change plan.products.
                products = plan.products;
                if (products.size() == 0) {
                    view.showNoProducts();
                }else{
                    view.showProducts(products, plan.purchase.priceTypeLabel);
                    refreshSummary();
                }

            }
        }
        loadExchangeRate();
    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface baseView, Intent intent) {
        this.context = context;
        this.handler = handler;
        view = (ProductDetailContract.ProductDetailView) baseView;

    }

    @Override
    protected void handleMessage(Message msg) {
        // Message 1 is posted one second after a successful submission (request 222). It removes
        // the draft key and then clears the whole preference store.
        switch (msg.what) {
            //延迟处理订单完成的消息。
            case 1:
                prefs.remove(spKey);
                prefs.clear();
                break;
        }
    }

    public void setSeller(PurchaseDetailEntity.SeSeller s){
        seller = s;
    }

    public void loadPlan(String id){
        Map<String,String> rq = new HashMap<>();
        rq.put("token", AppContext.getToken());
        rq.put("id",id);
        // Sends the token and plan id. On success the server's plan replaces the current plan
        // object, and products points at its list.
        RequestUtil.request("purchase-order/get-plan", (Map) rq, new IResponse<NewBaseResponse<PurchasePlanEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchasePlanEntity> result) {
                if (plan == null) {
                    plan = new PurchasePlanEntity();
                }
                plan = result.getResult();
                products = result.getResult().products;
                view.showConfirmButton(Integer.valueOf(plan.purchase.currency)==1);
                rmbCurrency = Integer.valueOf(plan.purchase.currency)==1;
                // productType 2 shows the unit switch.
                if (plan.purchase.productType == 2) {
                    view.showUnitSwitch();
                }
                if (products == null || products.size() == 0) {
                    view.showNoProducts();
                } else {
                    // Highlights are reset on load so that freshly loaded products do not block
                    // openDownStream.
                    for (int i = 0; i < products.size(); i++) {
                        products.get(i).isHighlight = 0;
                    }
                    view.showProducts(products, plan.purchase.priceTypeLabel);
                    refreshSummary();
                }
                //加载汇率
                loadExchangeRate();
                view.refreshView();
            }

            @Override
            public void onError(Throwable result) {
                String message = result.getMessage();
                // Exceptions with no message fall back to a generic network toast. Either way the
                // view is refreshed to end the loading state.
                if (TextUtils.isEmpty(message)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(message);
                }
                view.refreshView();
            }
        });
    }



    public void removeProduct(final int index) {
            // Deletion happens only in the confirm callback. Both buttons leave editIndex at -1,
            // so a pending edit cannot target a shifted position.
            popup = new CommonPopup.Builder("确认删除？", 60, context)
                    .setSureButton(View.VISIBLE, "是", ()->{
                        editIndex = index;
                        products.remove(index);
                        view.showProducts(products, plan.purchase.priceTypeLabel);
                        editIndex = -1;
                        refreshSummary();
                    }).setCancelButton(View.VISIBLE, "否", ()-> {
                        editIndex = -1;
                        popup.dismiss();
                    })
                    .setLayoutHeight(200)
                    .build();
            popup.show();
    }

    /**
     * Builds the summary line. Example: quantities "3", "2.7" and "- - -" give 3 + 2 = 5, because
     * the placeholder is skipped and 2.7 is truncated. Only when every quantity is empty or
     * contains "-" does the quantity show as a placeholder.
     */
    public void refreshSummary() {
        if (products != null && products.size() > 0) {
            int number = products.size();
            long quantitySum = 0;
            double weightSum = 0;
            String priceSum = "0.00";
            boolean hasQuantity = false;
            boolean hasPrice = false;
            for (int i = 0; i < products.size(); i++) {
                PurchasePlanEntity.Products item = products.get(i);
                if (!TextUtils.isEmpty(item.quantity) && !item.quantity.contains("-")) {
                   // A quantity with a decimal part is truncated to its whole part before it is
                   // summed.
                   quantitySum += item.quantity.contains(".")?((long) Double.parseDouble(item.quantity)):(Long.parseLong(item.quantity));
                   hasQuantity = true;
                }
                // Weight is added for every item through Arith.sumStrings, with no placeholder
                // check.
                weightSum = Arith.sumStrings(weightSum + "",item.weight);
                // Totals still holding the "- - -" placeholder set by switchCurrency are left out.
                // If all are placeholders the price shows as "- - -".
                if(!item.totalPrice.contains("-")) {
                    priceSum = Arith.sumToPlainString(priceSum+"",item.totalPrice);
                    hasPrice = true;
                }
            }
            String weightText = StringUtils.formatDouble(weightSum);
            view.showProductInfo(number + "", hasQuantity ? (quantitySum+ "") : ("- - - "),weightText, hasPrice ? priceSum : "- - -", rmbCurrency?"元":"美元");
        } else {
            // An empty or missing list shows zeros in the current currency's unit.
            view.showProductInfo("0","0","0.00","0.00",rmbCurrency?"元":"美元");
        }
    }

    //切换人民币交易，美元交易
    public void switchCurrency(final boolean isRMB){
        if(products!=null&&products.size()>0){
            // With products present the switch needs confirmation, because every price is wiped.
            // Here the sure button only dismisses the popup and the cancel button applies the
            // change.
            popup = new CommonPopup.Builder("切换币种需要重新输入价格，是否确定？", 60, context)
                    .setSureButton(View.VISIBLE, "不改了", ()->popup.dismiss())
                    .setCancelButton(View.VISIBLE, "确定修改", ()-> {
                        // Choosing the currency that is already active does nothing.
                        if(rmbCurrency==isRMB){
                            return;
                        }
                        editIndex = -1;
                        rmbCurrency = !rmbCurrency;
                        view.showConfirmButton(rmbCurrency);
                        for (int i = 0; i < products.size(); i++) {
                            PurchasePlanEntity.Products p = products.get(i);
                            p.price = "- - -";
                            p.totalPrice = "- - -";
                            p.priceUnit = rmbCurrency ? "元" : "美元";
                            p.totalPriceUnit = rmbCurrency ? "元" : "美元";
                            if(p.marketPrice!=null){
                                p.marketPrice.unit = rmbCurrency ? "元/kg" : "美元/kg";
                            }

                            // Market prices are converted only when a USD rate has loaded and the
                            // product has price items. Otherwise only the unit label changes.
                            if(plan.exchangeRate != null && !TextUtils.isEmpty(plan.exchangeRate.usd) && p.marketPrice!=null && p.marketPrice.items.size()>0){
                                MarketPrice price = new MarketPrice();
                                price.items = new ArrayList<>();
                                price.unit = rmbCurrency ? "元/kg" : "美元/kg";
                                int size = p.marketPrice.items.size();
                                for (int j = 0; j < size; j++) {
                                    MarketPrice.Items pI = new MarketPrice.Items();
                                    // Example with rate 7: switching to RMB turns 10 into 70.00
                                    // (multiply, 2 decimals), and switching back turns 70 into
                                    // 10.00 (divide, 2 decimals).
                                    if(rmbCurrency){ //将美元换成人民币
                                        pI.price = Arith.multiplyRounded(p.marketPrice.items.get(j).price,plan.exchangeRate.usd,2)+"";
                                        pI.isHighlight = p.marketPrice.items.get(j).isHighlight;
                                    }else{//将人民币换成美元
                                        pI.price = Arith.divideSafe(p.marketPrice.items.get(j).price,plan.exchangeRate.usd,2)+"";
                                        pI.isHighlight = p.marketPrice.items.get(j).isHighlight;
                                    }
                                    price.items.add(pI);
                                }
                                p.marketPrice = price;
                            }
                            // Every product is flagged so that openDownStream refuses to continue
                            // until each one is repriced.
                            p.isHighlight = 1;
                        }
                        // The plan's currency code follows the flag: "1" for RMB, "2" for USD.
                        plan.purchase.currency = rmbCurrency ? "1" : "2";
                        refreshSummary();
                        view.showProducts(products, plan.purchase.priceTypeLabel);
                    })
                    .setLayoutHeight(200)
                    .build();
            popup.show();
        }else{//没有商品
            // With no products there are no prices to lose, so the currency toggles without a
            // prompt.
            if(rmbCurrency == isRMB){
               return;
            }
            rmbCurrency = !rmbCurrency;
            view.showConfirmButton(rmbCurrency);
        }
    }

    public void addProduct() {
        Intent intent = new Intent(context, ProductAddOrUpdateActivity.class);
        intent.putExtra("isRMB", rmbCurrency);
        // usd is null until loadExchangeRate has succeeded.
        intent.putExtra("usd", (plan != null && plan.exchangeRate != null) ? plan.exchangeRate.usd : null);
        intent.putExtra("title", "添加商品");
        // The new product inherits the last product's pricingType. With no products it is "2" for
        // productType 2 and "1" otherwise.
        intent.putExtra("valuationType", (products != null && products.size() > 0) ? ("" + (products.get(products.size() - 1).pricingType)) : (plan != null && plan.purchase != null && plan.purchase.productType == 2) ? "2" : "1");
        //期货还是期现
        if (plan != null && plan.purchase != null) {
            // The editor opens only when the plan and its purchase exist. Otherwise the call does
            // nothing.
            intent.putExtra("isFutures", plan.purchase.productType);
            ((Activity) context).startActivityForResult(intent, 100);
        }
    }

    public void editProduct(int productPosition) {
        // The position is remembered so the request-200 result replaces this same product.
        editIndex = productPosition;
        Intent intent = new Intent(context, ProductAddOrUpdateActivity.class);
        intent.putExtra("title", "修改商品");
        intent.putExtra("isRMB", rmbCurrency);
        intent.putExtra("usd", (plan != null && plan.exchangeRate != null) ? plan.exchangeRate.usd : null);
        intent.putExtra("goodDetail", products.get(productPosition));
        intent.putExtra("isFutures", plan.purchase.productType);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    /**
     * Handles the request codes set by addProduct (100), editProduct (200) and openDownStream
     * (222). Results with no data are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(data!=null){
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    PurchasePlanEntity.Products product = (PurchasePlanEntity.Products) bundle.getSerializable("goodsDetail");
                    if (product != null) {
                        if (products == null) {
                            products = new ArrayList<>();
                        }
                        // The new product is appended, and plan.products is re-pointed at the list
                        // in case the list was just created.
                        products.add(product);
                        plan.products = products;
                        view.showProducts(products, plan.purchase.priceTypeLabel);
                        editIndex = -1;
                        refreshSummary();
                    }
                }
            } else if (requestCode == 200) {//修改商品返回
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    PurchasePlanEntity.Products product = (PurchasePlanEntity.Products) bundle.getSerializable("goodsDetail");
                    // The replacement applies only while editIndex is set and still within the
                    // list.
                    if (editIndex != -1 && products.size() > editIndex) {
                        products.set(editIndex, product);
                        plan.products = products;
                        view.showProducts(products, plan.purchase.priceTypeLabel);
                        editIndex = -1;
                        refreshSummary();
                    }
                }
            } else if (requestCode == 222) {//完成提交以后返回的code
                // The draft is cleared one second later via handleMessage. The detail returned by
                // the submission screen, or an empty entity if none came back, is passed to the
                // caller with RESULT_OK before this screen closes.
                handler.sendEmptyMessageDelayed(1,1000);
                view.showError();
                PurchaseDetailEntity pd = (PurchaseDetailEntity) data.getSerializableExtra("goodsDetail");
                Intent intent = new Intent(context, PurchaseDetailActivity.class);
                intent.putExtra("goodsDetail", pd==null? new  PurchaseDetailEntity():pd);
                ((Activity)context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }

    public void openDownStream(String spName) {
            // Leaving for the downstream step needs at least one product, with no product still
            // flagged for repricing.
            if(products==null || products.size()==0){
                AppContext.showToast("请添加货物明细");
                return;
            }	//判断是否有高亮
            boolean isHighLight = false;
            if (products != null && products.size() > 0) {
                for (int i1 = 0, len = products.size(); i1 < len; i1++) {
                    if (products.get(i1).isHighlight == 1) {
                        isHighLight = true;
                    }
                }
            }
            if (isHighLight) {
                AppContext.showToast("请修改黄色边框的商品的价格");
                return;
            }
            // A missing plan is created so the downstream screen always receives a plan carrying
            // the current products.
            if (plan == null) {
                plan = new PurchasePlanEntity();
                if (plan.products == null) {
                    plan.products = new ArrayList<>();
                }
            }
            plan.products = products;
            Intent intent = new Intent(context, DownStreamActivity.class);
            intent.putExtra("business", plan);
            intent.putExtra("spName", spName);
            // The seller comes from setSeller and is null if that was never called.
            intent.putExtra("intent_key_credit", seller);
            ((Activity)context).startActivityForResult(intent, 222);
    }

    //获取美元兑人民币汇率
    public void loadExchangeRate(){
        Map<String, String> rq = new HashMap<>();
        rq.put("token", AppContext.getToken());
        // Stores the rate of the first returned entry as the plan's usd value, creating the plan
        // and its rate holder if needed.
        RequestUtil.request("config/common/get-exchange-rates", (Map) rq, new IResponse<NewBaseResponse<ExchangeRateEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<ExchangeRateEntity> result) {
                if (plan == null) {
                    plan = new PurchasePlanEntity();
                }
                if(plan.exchangeRate==null)
                    plan.exchangeRate = new PurchasePlanEntity.ExchangeRate();
                plan.exchangeRate.usd = result.getResult().rates.get(0).rate;
            }

            @Override
            public void onError(Throwable result) {
                // A failed request is re-sent at once, so requests repeat until one succeeds.
                loadExchangeRate();
            }
        });
    }



}
