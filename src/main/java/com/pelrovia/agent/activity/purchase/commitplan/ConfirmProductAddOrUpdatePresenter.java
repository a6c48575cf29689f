/*
 * Backs a product add-or-edit screen. loadMarketPrice asks the server for the latest market price
 * of a category and hands the view a MarketPrice, an empty one on error or when none exists.
 * finishWithProduct returns the edited product to the caller and closes the screen. Prices are
 * converted from the server value only when isRmb is false and usd is non-empty.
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
import com.pelrovia.agent.activity.purchase.ConfirmProductDetailsActivity;
import com.pelrovia.agent.activity.purchase.ProductDetailsActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.MarkePriceEntity;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfirmProductAddOrUpdatePresenter extends NewBasePresenter implements ConfirmProductAddOrUpdateContract.ProductAddOrUpdatePresenter {

    private Context context;
    private ConfirmProductAddOrUpdateContract.ProductAddOrUpdateView view;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface baseView, Intent intent) {
        this.context = context;
        view = (ConfirmProductAddOrUpdateContract.ProductAddOrUpdateView) baseView;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * Only the target class depends on isConfirmUpdate. Both routes return the product under
     * goodsDetail with RESULT_OK.
     */
    public void finishWithProduct(PurchasePlanEntity.Products products, boolean isConfirmUpdate){
        Intent intent;
        if(isConfirmUpdate)
            intent = new Intent(context, ConfirmProductDetailsActivity.class);
        else
            intent = new Intent(context, ProductDetailsActivity.class);

        // The product goes in a Bundle under goodsDetail; the confirm-detail presenter reads a
        // goodsDetail extra this way through getExtras for request code 200.
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsDetail", products);
        intent.putExtras(bundle);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    /**
     * 根据品类获取市场价
     */
    public void loadMarketPrice(String categoryId, String usd, boolean isRmb) {
        final Map<String, String> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        // The category goes under category_id_2; usd and isRmb are only used once the response
        // arrives.
        map.put("category_id_2", categoryId);
        RequestUtil.request("market-price/get-latest-by-category", map, new IResponse<NewBaseResponse<MarkePriceEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<MarkePriceEntity> result) {
                // A response with no market price gives the view an empty MarketPrice.
                if (result.getResult().marketPrice == null) {
                    view.showMarketPrice(new MarketPrice());
                    return;
                }
                // A hasValue of 1 builds a fresh list of prices; any other value shows an empty
                // MarketPrice.
                if (result.getResult().marketPrice.hasValue == 1) {//有市场价
                    MarketPrice marketPrice = new MarketPrice();
                    if (marketPrice.items == null)
                        marketPrice.items = new ArrayList<MarketPrice.Items>();
                    else
                        marketPrice.items.clear();
                    int size = result.getResult().marketPrice.items.size();
                    for (int i = 0; i < size; i++) {
                        MarketPrice.Items items = new MarketPrice.Items();
                        String itemPrice = result.getResult().marketPrice.items.get(i).price;
                        // The raw price string is kept for RMB or when usd is empty. Otherwise
                        // Arith.divideSafe is called with the price, the rate and scale 2, and its
                        // result is turned into a string.
                        items.price = isRmb || TextUtils.isEmpty(usd) ? itemPrice : Arith.divideSafe(itemPrice, usd, 2) + "";
                        // Each copied item is marked as not highlighted, whatever the server sent;
                        // only the price is carried over.
                        items.isHighlight = 0;
                        marketPrice.items.add(items);
                    }
                    view.showMarketPrice(marketPrice);
                } else {
                    MarketPrice marketPrice = new MarketPrice();
                    view.showMarketPrice(marketPrice);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors show no message; the view just receives an empty MarketPrice.
                MarketPrice marketPrice = new MarketPrice();
                view.showMarketPrice(marketPrice);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
