/*
 * Backs a product add-or-edit form. It opens the category and origin pickers as activities for
 * result, turns their returned extras into view calls in onPickerResult, and hands a finished
 * product back to the caller. The request codes must agree between the openers and onPickerResult:
 * 200 for the category picker and 100 for the origin picker. loadMarketPrice fetches the latest
 * market prices for a second-level category and divides them by a given rate unless isRmb is set.
 * The context passed to init has to be an Activity, because openGoodsTypePicker, openAddressPicker
 * and finishWithProduct all cast it.
 */
package com.pelrovia.agent.presenters.matchfunds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.matchfunds.MatchFundsListActivity;
import com.pelrovia.agent.contract.matchfunds.MatchFundsAddContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.MarkePriceEntity;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchFundsAddOrUpdatePresenter extends NewBasePresenter implements MatchFundsAddContract.ProductAddOrUpdatePresenter {
    private Context context;
    private MatchFundsAddContract.ProductAddOrUpdateView view;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.context = context;
        // The cast throws ClassCastException if the view does not implement
        // ProductAddOrUpdateView.
        this.view = (MatchFundsAddContract.ProductAddOrUpdateView) view;
    }

    @Override
    public void openGoodsTypePicker(CurrentAddress address) {
        // Request code 200 sends this picker's result to the category branch of onPickerResult.
        Intent intent = UIHelper.createCategoryIntent(context, address);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    @Override
    public void openAddressPicker(CurrentAddress address) {
        // Request code 100 sends this picker's result to the origin branch of onPickerResult.
        Intent intent = UIHelper.createOriginIntent(context, address);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    public void onPickerResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by request code alone and resultCode is never checked; only a null
        // Intent is skipped.
        if (requestCode == 100) {// 结束产地
            if (data != null) {
                // Missing extras default to province 1 and to city and country 0.
                int provinceId = data.getIntExtra("provinceId", 1);
                int cityId = data.getIntExtra("cityId", 0);
                int countryId = data.getIntExtra("countryId", 0);
                String label = data.getStringExtra("label");
                // Every occurrence of the prefix "其他国家-" is removed, so a label "其他国家-X" is shown
                // as "X".
                if (label.contains("其他国家-")) {
                    label = label.replace("其他国家-", "");
                }
                view.showOrigin(provinceId, countryId, label, cityId);
            }
        } else if (requestCode == 200) { //类目
            if (data != null) {
                // Missing ids default to 0, and the code and both names stay null if they are
                // absent.
                String good_type_code = data.getStringExtra("good_type_code");
                int good_type_id = data.getIntExtra("good_type_id", 0);
                int good_subtype_id = data.getIntExtra("good_subtype_id", 0);
                String good_type_name = data.getStringExtra("good_type_name");
                String good_subtype_name = data.getStringExtra("good_subtype_name");
                view.showGoodsType(good_type_id, good_subtype_id, good_type_name, good_subtype_name, good_type_code);
            }
        }
    }


    @Override
    public void finishWithProduct(MatchFundsEntity.Products product) {
        Intent intent = new Intent(context, MatchFundsListActivity.class);
        Bundle bundle = new Bundle();
        // The product goes back as a Serializable extra under "goodsDetail" with RESULT_OK, and
        // then this activity finishes.
        bundle.putSerializable("goodsDetail", product);
        intent.putExtras(bundle);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }


    @Override
    public void loadMarketPrice(String category_id_2, String usdRate, boolean isRmb) {
        // Only the token and the category id are sent; usdRate and isRmb are applied locally to
        // the response.
        Map map = new HashMap();
        map.put("token", AppContext.getToken());
        map.put("category_id_2", category_id_2);
        RequestUtil.request("market-price/get-latest-by-category", map, new IResponse<NewBaseResponse<MarkePriceEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<MarkePriceEntity> result) {
                // With no marketPrice in the result the view is not called. When hasValue is
                // anything other than 1, the view gets an empty MarketPrice.
                if (result.getResult().marketPrice != null) {
                    if (result.getResult().marketPrice.hasValue == 1) {
                        MarketPrice marketPrice = new MarketPrice();
                        // marketPrice is new, so its list starts empty whichever branch runs.
                        if (marketPrice.items == null) {
                            marketPrice.items = new ArrayList<>();
                        } else {
                            marketPrice.items.clear();
                        }

                        // The size is read once. Each source item becomes a new item with
                        // highlighting turned off.
                        for (int i = 0, s = result.getResult().marketPrice.items.size(); i < s; i++) {
                            MarketPrice.Items item = new MarketPrice.Items();
                            // For RMB, or when usdRate is empty, the market price string is kept
                            // as is. Otherwise it becomes market divided by usdRate at 2 places,
                            // e.g. 30 and 12 give 2.5.
                            item.price = (isRmb || TextUtils.isEmpty(usdRate)) ? result.getResult().marketPrice.items.get(i).price : "" + Arith.divideSafe(result.getResult().marketPrice.items.get(i).price, usdRate, 2);
                            item.isHighlight = 0;
                            marketPrice.items.add(item);
                        }
                        view.showMarketPrice(marketPrice);
                    } else {
                        view.showMarketPrice(new MarketPrice());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the view still gets an empty MarketPrice, the same as when hasValue
                // is not 1.
                view.showMarketPrice(new MarketPrice());
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
