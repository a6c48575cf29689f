/*
 * Holds a purchase plan's product list for a confirmation screen and keeps the view's list and
 * totals in step with it. The plan arrives through setPurchasePlan or loadPlan; each shows the
 * products, recomputes the totals and fetches the USD exchange rate into
 * purchasePlan.exchangeRate. editProduct opens the edit screen with request code 200 and remembers
 * the row, and handleActivityResult writes the edited product back at that row. startDownStream
 * sends the plan on with code 222, and a result for that code finishes this activity.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.purchase.ConfirmDownStreamActivity;
import com.pelrovia.agent.activity.purchase.ConfirmProductAddOrUpdateActivity;
import com.pelrovia.agent.activity.purchase.DownStreamActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.purchase.ExchangeRateEntity;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmProductDetailPresenter extends NewBasePresenter implements ConfirmProductDetailContract.ProductDetailPresenter {

    private Context context;
    private ConfirmProductDetailContract.ProductDetailView view;
    /**
     * Starts empty and may later be the very list held by purchasePlan, so replacing an element
     * also changes the plan's products.
     */
    private List<PurchasePlanEntity.Products> products = new ArrayList<>();
    /**
     * A value of -1 means no row is being edited; editProduct sets it, and it is reset once an
     * edit result is applied.
     */
    private int editIndex = -1;   //被编辑的位置

    private PurchasePlanEntity purchasePlan;

    /**
     * Selects the 元 or 美元 label in the summary and is passed to the edit screen as isRMB.
     */
    private boolean isRmb = true;                  //是否人民币

    public PurchasePlanEntity getPurchasePlan() {
        return purchasePlan;
    }

    public void setPurchasePlan(PurchasePlanEntity entity){
        purchasePlan = entity;

        // A null plan or product list skips the display, but the exchange rate is still requested.
        if(purchasePlan != null && purchasePlan.products != null){
            products.clear();
            if (purchasePlan.products.size() > 0) {
                // A non-empty list is adopted by reference rather than copied.
                products = purchasePlan.products;
            }
            String productTypeLabel = "";
            if(purchasePlan.purchase != null && !TextUtils.isEmpty(purchasePlan.purchase.priceTypeLabel))
                productTypeLabel = purchasePlan.purchase.priceTypeLabel;

            view.showProducts(products, productTypeLabel);
            refreshTotals();
            // isRmb becomes true only when currency parses to 1; a non-numeric currency makes
            // Integer.valueOf throw NumberFormatException.
            isRmb = Integer.valueOf(purchasePlan.purchase.currency) == 1;
        }

        loadExchangeRate();

    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface baseView, Intent intent) {
        this.context = context;
        view = (ConfirmProductDetailContract.ProductDetailView) baseView;
    }

    public void refreshTotals(){
        // A null or empty list shows zero totals.
        if(products == null || products.size() <= 0){
            view.showSummary("0", "0.00", "0.00", "0.00", isRmb ? "元" : "美元");
            return;
        }

        int count = products.size();
        long totalQuantity = 0;
        double totalWeight = 0;
        double totalPrice = 0;
        for(int i = 0; i < count; i++){
            PurchasePlanEntity.Products product = products.get(i);
            int quantity = 0;
            // Empty quantities and any containing a minus sign count as 0, so -3 adds nothing to
            // the total quantity.
            if (!TextUtils.isEmpty(product.quantity) && !product.quantity.contains("-"))
                quantity = Integer.parseInt(product.quantity);
            // Weights are summed through strings on every row, regardless of the quantity check.
            totalWeight = Arith.sumStrings(new String[]{"" + totalWeight, product.weight});
            totalQuantity += quantity;
            // Prices containing a minus sign are left out of the total.
            if (!product.totalPrice.contains("-"))
                totalPrice = Arith.sumStrings(new String[]{"" + totalPrice, product.totalPrice});
        }
        String weight = StringUtils.formatAmount(totalWeight);
        String money = StringUtils.formatAmount(totalPrice);
        // The first figure is the number of rows, not the summed quantity.
        view.showSummary(String.valueOf(count), String.valueOf(totalQuantity), weight, money, isRmb ? "元" : "美元");
    }

    public void loadPlan(String planId){
        Map<String, String> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        map.put("id", planId);
        // Both callbacks call hideLoading, so the progress shown here ends whether the request
        // succeeds or fails.
        view.showProgress();
        RequestUtil.request("purchase-order/get-plan", map, new IResponse<NewBaseResponse<PurchasePlanEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchasePlanEntity> result) {
                if(purchasePlan == null){
                    purchasePlan = new PurchasePlanEntity();
                }
                purchasePlan = result.getResult();
                isRmb = Integer.valueOf(purchasePlan.purchase.currency) == 1;
                // The list comes straight from the response, so later edits change that plan's
                // products.
                products = result.getResult().products;
                view.showProducts(products, purchasePlan.purchase.priceTypeLabel);       //展示订单的货品
                refreshTotals();
                loadExchangeRate();

                view.hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                String errorMsg = t.getMessage();
                if(TextUtils.isEmpty(errorMsg))
                    AppContext.showToast("网络异常，请稍后再试！");
                else
                    AppContext.showToast(errorMsg);

                view.hideLoading();
            }
        });
    }

    //== 编辑
    public void editProduct(int position){
        // purchasePlan, its purchase and its exchangeRate must be non-null here; a successful
        // loadExchangeRate creates the exchangeRate if it is missing.
        editIndex = position;
        Intent intent = new Intent(context, ConfirmProductAddOrUpdateActivity.class);
        intent.putExtra("title", "修改商品");
        intent.putExtra("isRMB", isRmb);                                    //当前货币类型
        intent.putExtra("usd", purchasePlan.exchangeRate.usd);              //汇率
        intent.putExtra("goodDetail", products.get(position));
        intent.putExtra("isFutures", purchasePlan.purchase.productType);
        intent.putExtra("isConfirmUpdate", true);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Null data is ignored for every request code.
        if(data == null) return;
        if (requestCode == 200) {
            Bundle extras = data.getExtras();
            if(extras == null) return;
            PurchasePlanEntity.Products entity = (PurchasePlanEntity.Products) extras.getSerializable("goodsDetail");
            //更改选中商品在提交数据中的值
            if(editIndex != -1 && products.size() > editIndex){
                products.set(editIndex, entity);
                view.showProducts(products, purchasePlan.purchase.productTypeLabel);       //展示订单的货品
                editIndex = -1;
                refreshTotals();
            }
        }else if (requestCode == 222) {
            if (data == null) return;
            view.showLoading();
            PurchaseDetailEntity entity = (PurchaseDetailEntity) data.getSerializableExtra("goodsDetail");
            if (data == null) return;
            Intent intent = new Intent(context, DownStreamActivity.class);
            if (entity == null) {
                entity = new PurchaseDetailEntity();
            }
            intent.putExtra("goodsDetail", entity);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }

    public void startDownStream(String spName, String riskRole, PurchaseDetailEntity.SeSeller sellerCredit){
        if(purchasePlan == null){
            purchasePlan = new PurchasePlanEntity();
        }
        // Writes the current list, including any edits, back into the plan before it is sent as
        // business.
        purchasePlan.products = products;
        Intent intent = new Intent(context, ConfirmDownStreamActivity.class);
        intent.putExtra("business", purchasePlan);
        intent.putExtra("rose", riskRole);
        intent.putExtra("spName", spName);
        intent.putExtra("intent_key_credit", sellerCredit);
        ((Activity) context).startActivityForResult(intent, 222);
    }

    public void loadExchangeRate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        RequestUtil.request("config/common/get-exchange-rates", map, new IResponse<NewBaseResponse<ExchangeRateEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<ExchangeRateEntity> result) {
                if(purchasePlan == null){
                    purchasePlan = new PurchasePlanEntity();
                }
                if(purchasePlan.exchangeRate == null){
                    purchasePlan.exchangeRate = new PurchasePlanEntity.ExchangeRate();
                }
                // Only the first returned rate is stored, as purchasePlan.exchangeRate.usd.
                purchasePlan.exchangeRate.usd = result.getResult().rates.get(0).rate;
            }

            @Override
            public void onError(Throwable t) {
                // A failure starts the same request again at once, with no delay or retry limit.
                loadExchangeRate();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
