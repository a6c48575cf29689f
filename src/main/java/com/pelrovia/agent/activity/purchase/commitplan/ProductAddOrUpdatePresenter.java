/*
 * Backs the product add or edit screen. It opens an origin picker (request 100) and a category
 * picker (request 200), unpacks their results in onActivityResult into view calls, fetches the
 * latest market price for a second-level category, and hands the finished product back to the
 * caller. The hosting Activity must forward onActivityResult here, and the context must be an
 * Activity because navigation casts it. The view always receives a MarketPrice, empty when there
 * is no value or the request fails, except when the response carries no marketPrice at all.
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
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.MarkePriceEntity;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductAddOrUpdatePresenter extends NewBasePresenter implements ProductAddOrUpdateContract.ProductAddOrUpdatePresenter {
    private Context context;
    private ProductAddOrUpdateContract.ProductAddOrUpdateView view;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface iview, Intent intent) {
        this.context = context;
        this.view = (ProductAddOrUpdateContract.ProductAddOrUpdateView) iview;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    public void openGoodsTypePicker(CurrentAddress currentAddress) {

        Intent it = UIHelper.createCategoryIntent(context, currentAddress);
        ((Activity) context).startActivityForResult(it, 200);
    }

    public void openAddressPicker(CurrentAddress currentAddress) {

        Intent it = UIHelper.createOriginIntent(context, currentAddress);
        ((Activity) context).startActivityForResult(it, 100);
    }

    public void onActivityResult(int req, int res, Intent data) {
        if (req == 100) {//取得省市级信息
            if (data != null) {
                // provinceId defaults to 1 here, while city and country default to 0. The label
                // must be present, since contains is called on it directly.
                int provinceId = data.getIntExtra("provinceId", 1);
                int cityId = data.getIntExtra("cityId", 0);
                int countryId = data.getIntExtra("countryId", 0);
                String label = data.getStringExtra("label");

                // A label such as "其他国家-X" is shown as "X".
                if (label.contains("其他国家-")) {
                    label = label.replace("其他国家-", "");
                }

                // showOrigin takes countryId before label and cityId last.
                view.showOrigin(provinceId, countryId, label, cityId);
            }
        } else if (req == 200) {
            if (data != null) {
                String goodType = data.getStringExtra("good_type_code");

                // By position, the first-level id, second-level id, first-level name and
                // second-level name fill showGoodsType's first four parameters, and the type code
                // goes last.
                int categoryLevel1Id = data.getIntExtra("good_type_id", 0);
                int categoryLevel2Id = data.getIntExtra("good_subtype_id", 0);
                String categoryLevel1Label = data.getStringExtra("good_type_name");
                String categoryLevel2Label = data.getStringExtra("good_subtype_name");

                view.showGoodsType(categoryLevel1Id, categoryLevel2Id, categoryLevel1Label, categoryLevel2Label, goodType);
            }
        }
    }

    //返回商品明细
    public void returnProduct(PurchasePlanEntity.Products item, boolean isConfirmUpdate) {
        Intent intent;
        // isConfirmUpdate picks which activity class the result intent names; the product always
        // travels under "goodsDetail".
        if (isConfirmUpdate) {
            intent = new Intent(context, ConfirmProductDetailsActivity.class);
        } else {
            intent = new Intent(context, ProductDetailsActivity.class);
        }

        // The product is put in a Bundle as a Serializable and the activity finishes with
        // RESULT_OK right after, so this is only for a completed edit.
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsDetail", item);
        intent.putExtras(bundle);

        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    //获取市场价
    public void loadMarketPrice(String categoryLevel2Id, String weight, boolean useSubstitute) {
        // 参数
        Map maps = new HashMap<>();
        maps.put("token", AppContext.getToken());
        maps.put("category_id_2", categoryLevel2Id);//二级

        // 请求
        RequestUtil.request("market-price/get-latest-by-category", maps, new IResponse<NewBaseResponse<MarkePriceEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<MarkePriceEntity> result) {
                // A response without a marketPrice object shows nothing. A hasValue other than 1
                // shows an empty MarketPrice, the same as onError.
                if (result.getResult().marketPrice != null) {
                    if (result.getResult().marketPrice.hasValue == 1) {
                        MarketPrice marketPrice = new MarketPrice();

                        // Makes sure the new object has an empty items list, whatever MarketPrice
                        // initialises it to.
                        if (marketPrice.items == null) {
                            marketPrice.items = new ArrayList<>();
                        } else {
                            marketPrice.items.clear();
                        }
                        int size = result.getResult().marketPrice.items.size();
                        for (int i = 0; i < size; i++) {
                            MarketPrice.Items items = new MarketPrice.Items();
                            // When the substitute flag is off and a weight is given, each price is
                            // divided by the weight to two places, so price "300" with weight "20"
                            // becomes 15. Otherwise the raw price string is kept.
                            if (!useSubstitute && !TextUtils.isEmpty(weight)) {
                                items.price = "" + Arith.divideSafe(result.getResult().marketPrice.items.get(i).price, weight, 2);
                            } else {
                                items.price = result.getResult().marketPrice.items.get(i).price;
                            }
                            // Every rebuilt item starts with isHighlight 0.
                            items.isHighlight = 0;
                            marketPrice.items.add(items);
                        }

                        view.showMarketPrice(marketPrice);
                    } else {
                        MarketPrice marketPrice = new MarketPrice();
                        view.showMarketPrice(marketPrice);
                    }
                }
            }

            @Override
            public void onError(Throwable response) {
                MarketPrice marketPrice = new MarketPrice();
                view.showMarketPrice(marketPrice);
            }
        });
    }
}
