/*
 * Keeps a match-funds plan's goods list in memory and keeps the view's product list, currency
 * highlight and totals in step with it. The list arrives through setMatchFunds or the loadPlan
 * request. It then changes through removeProduct, addProduct/editProduct with onActivityResult,
 * and switchCurrency, and those changes end in showProducts and refreshSummary. addProduct,
 * editProduct and switchCurrency read matchFunds.exchangeRate.usd, so loadExchangeRate or a loaded
 * plan must have filled matchFunds first. openStream hands the finished list on with request code
 * 600, and an OK result for that code ends the view through finishWithResultOk.
 */
package com.pelrovia.agent.presenters.matchfunds;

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
import com.pelrovia.agent.activity.matchfunds.MatchFundsAddOrUpdateActivity;
import com.pelrovia.agent.activity.matchfunds.MatchFundsStreamActivity;
import com.pelrovia.agent.contract.matchfunds.MatchFundsListContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.model.purchase.ExchangeRateEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchFundsListPresenter extends NewBasePresenter implements MatchFundsListContract.MatchFundsListPresenter {

    private Context context;
    private MatchFundsListContract.MatchFundsListView view;
    private SharedPreferenceUtil preferenceUtil;
    private CommonPopup popup;

    private MatchFundsEntity matchFunds;
    private List<MatchFundsEntity.Products> products;

    /**
     * Compared only with 1 and 2 in loadPlan; the currency switch is offered only when mode is
     * neither.
     */
    private int mode = 0;

    /**
     * True when the plan's currency code is "1". It selects the "元" or "美元" unit labels and the
     * direction of market-price conversion.
     */
    private boolean isRmb = true;

    /**
     * Position of the product being edited, or -1 when no edit is pending; editProduct sets it and
     * the request-200 result consumes it.
     */
    private int editIndex = -1;

    /**
     * Passed unchanged to the stream screen under "intent_key_credit".
     */
    private AllocationDetailBean.SeSeller seller;

    public void setPreferenceUtil(SharedPreferenceUtil preferenceUtil) {
        this.preferenceUtil = preferenceUtil;
    }

    public MatchFundsEntity getMatchFunds() {
        return matchFunds;
    }

    /**
     * When products is null the previous list is kept. An empty list only calls attachCompanyAccount and
     * leaves the summary as it was.
     */
    public void setMatchFunds(MatchFundsEntity matchFunds) {
        this.matchFunds = matchFunds;
        if (matchFunds != null) {
            if (matchFunds.allocation != null) {
                // Currency code "1" is treated as RMB; any other code, such as the "2" written by
                // switchCurrency, counts as USD.
                view.highlightCurrency(matchFunds.allocation.currency.equals("1"));
                isRmb = matchFunds.allocation.currency.equals("1");
            }
            if (matchFunds.products != null) {
                products = matchFunds.products;
                if (products.size() != 0){
                    view.showProducts(products);
                    refreshSummary();
                }else {
                    view.attachCompanyAccount();
                }
            }
        }
    }


    @Override
    protected void init(Context context, Handler mHandler, NewBaseInterface view, Intent intent) {
        this.context = context;
        this.view = (MatchFundsListContract.MatchFundsListView) view;
    }


    public void setSeller(AllocationDetailBean.SeSeller seller) {
        this.seller = seller;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * view.hideEmptyLayout runs on both success and error.
     */
    public void loadPlan(final String allocationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", allocationId);
        RequestUtil.request("allocation/get-plan", params, new IResponse<NewBaseResponse<MatchFundsEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<MatchFundsEntity> response) {
                if (matchFunds == null) {
                    matchFunds = new MatchFundsEntity();
                }
                matchFunds = response.getResult();
                products = response.getResult().products;
                view.highlightCurrency(matchFunds.allocation.currency.equals("1"));
                isRmb = matchFunds.allocation.currency.equals("1");

                // The currency switch appears only for productType 2 and only when mode is not 1
                // or 2.
                if (matchFunds.allocation.productType == 2 && mode != 2 && mode != 1) {
                    view.showCurrencySwitch();
                }

                if (products == null || products.size() == 0) {
                    view.attachCompanyAccount();
                } else {
                    // Loaded products start unmarked, so openStream's highlight check passes until
                    // switchCurrency marks them.
                    for (int i = 0, size = products.size(); i < size; i++) {
                        products.get(i).isHighlight = 0;
                    }
                    view.showProducts(products);
                    refreshSummary();
                }

                // Runs after either branch, so the empty layout is hidden whether or not products
                // came back.
                view.hideEmptyLayout();
            }
            @Override
            public void onError(Throwable e) {
                view.hideEmptyLayout();
            }
        });
    }

    public void removeProduct(final int position) {
        // Nothing is removed until the sure button is pressed; position must be a valid index into
        // products.
        popup = new CommonPopup.Builder("确认删除？", 60, context)
                .setSureButton(View.VISIBLE, "是", () -> {
                    editIndex = position;
                    products.remove(position);
                    view.showProducts(products);
                    editIndex = -1;

                    // Recomputes totals for the shortened list; an emptied list shows the all-zero
                    // summary.
                    refreshSummary();
                })
                .setCancelButton(View.VISIBLE, "否", () -> {
                    editIndex = -1;
                    popup.dismiss();
                })
                .setLayoutHeight(200)
                .build();
        popup.show();
    }

    /**
     * Builds the six summary strings in one pass over the list. Example: quantities "3", "2.7" and
     * "- - -" give number 3 + 2 = 5. The third value is skipped, but hasNumber is already true, so
     * "5" is shown.
     */
    public void refreshSummary() {
        if (products != null && products.size() > 0) {
            int amount = products.size();
            double weight = 0.00;
            double totalPrice = 0.00;
            String totalSellPrice = "0.00";
            long number = 0;

            boolean hasTotalPrice = false;
            boolean hasSellPrice = false;
            boolean hasNumber = false;

            for (int i = 0; i < amount; i++) {
                MatchFundsEntity.Products product = products.get(i);
                // A quantity containing "-" is skipped. A decimal quantity counts as its whole part.
                if (!TextUtils.isEmpty(product.quantity) && !product.quantity.contains("-")) {
                    hasNumber = true;
                    number += product.quantity.contains(".") ? (long) Double.parseDouble(product.quantity) : Long.parseLong(product.quantity);
                }
                if (!TextUtils.isEmpty(product.weight)) {
                    // Weight has no "-" check. It is always shown and starts from 0.00 even when
                    // no product has a weight.
                    weight = Arith.sumStrings(new String[]{weight + "", StringUtils.toNumberString(product.weight)});
                }
                if (!TextUtils.isEmpty(product.totalPrice) && !product.totalPrice.contains("-")) {
                    hasTotalPrice = true;
                    // totalPrice is kept as a double, but totalSellPrice is carried as a string
                    // through Arith.sumToPlainString.
                    totalPrice = Arith.sumStrings(new String[]{totalPrice + "", Arith.ensureTwoDecimals(product.totalPrice)});
                }
                if (!TextUtils.isEmpty(product.totalSellPrice) && !product.totalSellPrice.contains("-")) {
                    hasSellPrice = true;
                    totalSellPrice = Arith.sumToPlainString(new String[]{totalSellPrice + "", Arith.ensureTwoDecimals(product.totalSellPrice)});
                }
            }
            // A column where no product had a usable value shows the "- - -" placeholder instead
            // of a number.
            view.showSummary(amount + "",
                    hasNumber ? number + "" : "- - -",
                    weight + "",
                    hasTotalPrice ? totalPrice + "" : "- - -",
                    hasSellPrice ? totalSellPrice + "" : "- - -",
                    isRmb ? "元" : "美元");
        } else {
            // A null or empty list shows zero counts and totals, but still uses the current
            // currency label.
            view.showSummary("0", "0","0.00", "0.00", "0.00", isRmb ? "元" : "美元");
        }
    }

    /**
     * With products present, the change waits for a prompt: the sure button only dismisses it, and
     * the cancel button applies the switch.
     */
    public void switchCurrency(final boolean rmb) {
        if (products != null && products.size() > 0) {
            popup = new CommonPopup.Builder("切换币种会清空所有货物的货值，是否继续", 60, context)
                .setSureButton(View.VISIBLE, "不改了", () -> {
                    popup.dismiss();
                })
                .setCancelButton(View.VISIBLE, "确定修改", () -> {
                    // Choosing the currency already in use changes nothing.
                    if (isRmb == rmb) return;

                    editIndex = -1;
                    isRmb = !isRmb;
                    view.highlightCurrency(isRmb);

                    // Each product's prices are reset to "- - -". refreshSummary treats that as
                    // missing, so the totals become placeholders.
                    for (int i = 0, size = products.size(); i < size; i ++) {
                        MatchFundsEntity.Products product = products.get(i);

                        product.price = "- - -";
                        product.totalPrice = "- - -";
                        product.priceUnit = isRmb ? "元" : "美元";

                        product.sellPrice = "- - -";
                        product.totalSellPrice = "- - -";
                        product.totalPriceUnit = isRmb ? "元" : "美元";

                        if (product.marketPrice != null) {
                            product.marketPrice.unit = isRmb ? "元/kg" : "美元/kg";
                        }

                        // Market prices are converted only when a USD rate exists and the product
                        // has items. Switching to RMB uses Arith.multiplyRounded with the rate,
                        // and switching to USD uses Arith.divideSafe, both with scale 2.
                        if (!TextUtils.isEmpty(matchFunds.exchangeRate.usd) && product.marketPrice != null && product.marketPrice.items.size() > 0) {
                            MarketPrice marketPrice = new MarketPrice();
                            marketPrice.items = new ArrayList<>();
                            marketPrice.unit = isRmb ? "元/kg" : "美元/kg";

                            for (int j = 0, itemSize = product.marketPrice.items.size(); j < itemSize; j ++) {
                                // A new MarketPrice replaces the old one instead of editing it in
                                // place. Each item keeps its own highlight flag.
                                MarketPrice.Items item = new MarketPrice.Items();
                                if (isRmb) {
                                    item.price = Arith.multiplyRounded(product.marketPrice.items.get(j).price, matchFunds.exchangeRate.usd, 2) + "";
                                }else {
                                    item.price = Arith.divideSafe(product.marketPrice.items.get(j).price, matchFunds.exchangeRate.usd, 2) + "";
                                }
                                item.isHighlight = product.marketPrice.items.get(j).isHighlight;
                                marketPrice.items.add(item);
                            }
                            product.marketPrice = marketPrice;
                        }

                        // Marks every product, so openStream refuses to continue until each one's
                        // price has been entered again.
                        product.isHighlight = 1;
                    }
                    // Writes the new currency code back so the plan forwarded by openStream
                    // carries it.
                    matchFunds.allocation.currency = isRmb ? "1" : "2";
                    refreshSummary();
                    view.showProducts(products);
                })
                .setLayoutHeight(200)
                .build();
            popup.show();
        }else {
            // With no products, the switch applies at once without a prompt.
            if (isRmb == rmb) return;
            isRmb = !isRmb;
            view.highlightCurrency(isRmb);
        }
    }

    public void addProduct() {
        Intent intent = new Intent(context, MatchFundsAddOrUpdateActivity.class);
        intent.putExtra("isRMB", isRmb);
        intent.putExtra("usd", matchFunds.exchangeRate.usd);
        intent.putExtra("title", "添加商品");
        // Uses the last product's pricingType when the list has items. Otherwise it uses "2" for
        // productType 2 and "1" in any other case. For example, an empty list with productType 2
        // sends "2".
        intent.putExtra("valuationType", (products != null) && (products.size() > 0) ? ("" + products.get(products.size() - 1).pricingType) : ((matchFunds != null) && (matchFunds.allocation != null) && (matchFunds.allocation.productType == 2)) ? "2" : "1");
        // The add screen opens only when the plan has an allocation. Its result returns with
        // request code 100.
        if (matchFunds != null && matchFunds.allocation != null) {
            intent.putExtra("isFutures", matchFunds.allocation.productType);
            ((Activity) context).startActivityForResult(intent, 100);
        }
    }

    public void editProduct(final int position) {
        // Remembered so the request-200 result replaces this slot. The edit screen receives the
        // product under "goodDetail".
        editIndex = position;
        Intent intent = new Intent(context, MatchFundsAddOrUpdateActivity.class);
        intent.putExtra("title", "修改商品");
        intent.putExtra("isRMB", isRmb);
        intent.putExtra("usd", matchFunds.exchangeRate.usd);
        intent.putExtra("goodDetail", products.get(position));
        intent.putExtra("isFutures", matchFunds.allocation.productType);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    /**
     * Code 100 appends the returned "goodsDetail" product, 200 replaces the product at editIndex,
     * and 600 with RESULT_OK finishes the view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 100) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    MatchFundsEntity.Products product = (MatchFundsEntity.Products) extras.getSerializable("goodsDetail");
                    if (product != null) {
                        // The first added product creates the list if none was loaded.
                        if (products == null) products = new ArrayList<>();
                        products.add(product);
                        view.showProducts(products);
                        editIndex = -1;

                        refreshSummary();
                    }
                }
            } else if (requestCode == 200) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    MatchFundsEntity.Products product = (MatchFundsEntity.Products) extras.getSerializable("goodsDetail");

                    // The replacement happens only while an edit is pending and its index is still
                    // inside the list.
                    if (editIndex != -1 && products.size() > editIndex) {
                        products.set(editIndex, product);
                        view.showProducts(products);
                        editIndex = -1;

                        refreshSummary();
                    }
                }
            }  else if (requestCode == 600) {
                if (resultCode == Activity.RESULT_OK) {
                    view.finishWithResultOk();
                }
            }
        } else {
            // Without data, only a successful 600 result finishes the view. Any other result asks
            // the view to restore its cache.
            if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
                view.finishWithResultOk();
            } else {
                view.restoreCacheUnlessAdding();
            }
        }
    }

    /**
     * Refuses to continue when the list is empty or when any product is still marked by a currency
     * switch, and shows a toast instead.
     */
    public void openStream(String spName) {
        String message = null;
        if (this.products == null || this.products.size() == 0) {
            message = "请添加货物明细";
        } else {
            //有没有填写货值
            boolean isHighlighted = false;
            if (products != null && products.size() > 0) {
                for (int i = 0, size = products.size(); i < size; i ++) {
                    if (products.get(i).isHighlight == 1) {
                        isHighlighted = true;
                    }
                }
            }
            if (isHighlighted) {
                message = "请修改黄色边框的商品的价格";
            }
            // Reached only when both checks pass. The current list is copied into the plan before
            // the plan is sent as "business".
            if (message == null) {
                if (matchFunds == null) matchFunds = new MatchFundsEntity();
                matchFunds.products = products;
                Intent intent = new Intent(context, MatchFundsStreamActivity.class);
                intent.putExtra("business", matchFunds);
                intent.putExtra("sp_name", spName);
                intent.putExtra("intent_key_credit", seller);
                ((Activity) context).startActivityForResult(intent, 600);
                return;
            }
        }
        AppContext.showToast(message);
    }

    /**
     * Stores the first rate entry as the USD rate, creating matchFunds and its exchangeRate if
     * needed. On error it requests again, repeating until a request succeeds.
     */
    public void loadExchangeRate() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        RequestUtil.request("config/common/get-exchange-rates", params, new IResponse<NewBaseResponse<ExchangeRateEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<ExchangeRateEntity> response) {
                if (matchFunds == null) matchFunds = new MatchFundsEntity();
                if (matchFunds.exchangeRate == null) matchFunds.exchangeRate = new MatchFundsEntity.ExchangeRate();
                matchFunds.exchangeRate.usd = response.getResult().rates.get(0).rate;
            }
            @Override
            public void onError(Throwable e) {
                loadExchangeRate();
            }
        });
    }

    /**
     * No handler messages are processed.
     */
    @Override
    protected void handleMessage(Message message) {}
}
