/*
 * Presenter for the upstream step of a purchase plan. It checks a seller's status on the server
 * and opens the port/address picker (request 100) and the file-upload screen (request 222). It
 * turns their results into view updates or a hand-off. When the upload screen returns a purchase
 * detail, this activity forwards it in its own result and closes, so the outcome travels back two
 * screens. It also computes the displayed total from the plan's product prices.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.activity.purchase.DownStreamActivity;
import com.pelrovia.agent.activity.purchase.UpFileActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.ChceckSellerEntity;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UIHelper;

import java.util.Map;

public class UpStreamPresenter extends NewBasePresenter implements UpStreamContract.UpStreamContractPresenter {

    /**
     * Cast to Activity for startActivityForResult, setResult and finish, so it must be the hosting
     * Activity.
     */
    private Context context;
    private UpStreamContract.UpStreamContractView view;
    private PurchasePlanEntity plan;


    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {

        this.context = context;
        this.view = (UpStreamContract.UpStreamContractView) view;

    }

    public void setPlan(PurchasePlanEntity plan) {
        this.plan = plan;
    }


    /**
     * params are passed through unchanged. A null result leaves the seller status untouched, and
     * errors only hide the progress indicator.
     */
    public void checkSeller(Map<String, Object> params) {
        view.showProgress();
        RequestUtil.requestAndSubscribe("seller/check-seller", params, new IResponse<NewBaseResponse<ChceckSellerEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<ChceckSellerEntity> entity) {
                ChceckSellerEntity result = entity.getResult();
                if (result != null)
                    view.showSellerStatus(result.status);
                view.hideProgress();

            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
            }
        });


    }


    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * 跳转到地址选择页面
     */
    public void openAddressPicker(CurrentAddress currentAddress) {

        ((Activity) context).startActivityForResult(UIHelper.createPortIntent(context, currentAddress), 100);


    }


    /**
     * 跳转到上传文件界面
     */
    public void openUpFile(PurchasePlanEntity plan, String spName) {

        Intent intent = new Intent(context, UpFileActivity.class);
        // The plan goes under "goodDetail". Request code 222 is what handleActivityResult matches
        // when the upload screen returns.
        intent.putExtra("goodDetail", plan).putExtra("spName", spName);
        ((Activity) context).startActivityForResult(intent, 222);


    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 100:
                // data is null when the picker closes without setting a result, and then the
                // address is left as it is. Missing ids default to 0.
                if (data != null) {
                    int provinceId = data.getIntExtra("provinceId", 0);
                    int cityId = data.getIntExtra("cityId", 0);
                    int countryId = data.getIntExtra("countryId", 0);
                    String address = data.getStringExtra("label");
                    view.showAddress(provinceId, cityId, countryId, address);
                }
                break;

            case 222:
                if (data != null) {
                    PurchaseDetailEntity goodsDetail = (PurchaseDetailEntity) data.getSerializableExtra("goodsDetail");
                    Intent intent = new Intent(context, DownStreamActivity.class);
                    // A missing detail is replaced by an empty PurchaseDetailEntity, so the caller
                    // always receives an entity. The child's resultCode is passed through
                    // unchanged.
                    intent.putExtra("goodsDetail", goodsDetail == null ? new PurchaseDetailEntity() : goodsDetail);
                    ((Activity) context).setResult(resultCode, intent);
                    ((Activity) context).finish();
                }
                break;
        }

    }



    public void showTotalPrice(PurchasePlanEntity plan, String customPrice) {
        String totalPrice = "0";
        // Without a plan or a product list, the view shows "0".
        if (plan == null || plan.products == null) {
            view.showTotalPrice(String.valueOf(totalPrice));
            return;
        }
        int size = plan.products.size();
        double total = 0.00;
        // Each product's totalPrice string is parsed as a double and summed, e.g. "100" and "50.5"
        // give 150.5. A non-numeric price throws NumberFormatException.
        for (int i = 0; i < size; i++) {
            total += Double.valueOf(plan.products.get(i).totalPrice);
        }
        if (TextUtils.isEmpty(customPrice)) return;
        // The sum is combined with the parsed customPrice through StringUtils.divide (by 100.0,
        // with 4 as its last argument) and StringUtils.multiply (with 2). The resulting number is
        // then formatted for display.
        totalPrice = StringUtils.format(StringUtils.multiply(total, StringUtils.divide(StringUtils.parseNumber(customPrice), 100.0, 4), 2));

        view.showTotalPrice(totalPrice);
    }
}
