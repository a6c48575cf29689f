/*
 * Presenter for an allocation detail screen. It opens the image screen, formats the billing-day
 * label, totals product weights and prices for the view, and runs approval. Both approve popups
 * call reviewAllocation, which posts the id, the token and an optional memo to the given api and
 * passes the returned AllocationDetailBean to the view. onPickerResult treats request 200 as a
 * location pick. It treats request 600 as the image screen closing with RESULT_OK, and in that
 * case it also closes this screen with RESULT_OK. The context passed to init has to be an
 * Activity, because it is cast for navigation.
 */
package com.pelrovia.agent.presenters.matchfunds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.matchfunds.MatchFundsImagesActivity;
import com.pelrovia.agent.contract.matchfunds.MatchFundsInfoContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MatchFundsInfoPresenter extends NewBasePresenter implements MatchFundsInfoContract.MatchFundsInfoPresenter {
    private Context context;
    private MatchFundsInfoContract.MatchFundsInfoView view;
    /**
     * Each show call replaces it. The memo popup's sure handler reads this field when it is
     * clicked, so it reads the most recently built dialog.
     */
    private CommonPopup popup;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.context = context;
        this.view = (MatchFundsInfoContract.MatchFundsInfoView) view;
    }

    @Override
    public void openImages(String spName) {
        Intent intent = new Intent(context, MatchFundsImagesActivity.class);
        // The cache name is passed under "sp_name". Request 600 returns through onPickerResult.
        intent.putExtra("sp_name", spName);
        ((Activity) context).startActivityForResult(intent, 600);
    }

    @Override
    public String buildDayLabel(String day) {
        // Builds an HTML fragment. For example, "15" gives <font color=#606060>15日</font>. Day 29,
        // or day 30 or 31, also gets a lighter-grey note appended about billing on the month's
        // last day.
        String daystr = "<font color=#606060>" + day + "日</font>";
        if (day.equals("30") || day.equals("31")) {
            daystr += "<font color=#D6D6D6>(小月将在最后一日出账单)</font>";
        } else if (day.equals("29")) {
            daystr += "<font color=#D6D6D6>(二月将在最后一日出账单)</font>";
        }
        return daystr;
    }


    @Override
    public void showProducts(MatchFundsEntity data) {
        if (data != null) {
            if (data.products != null && data.products.size() > 0) {
                // Totals start at 0 and are kept as doubles; Arith.sumStrings adds them through
                // their string forms.
                int s = data.products.size();
                double totalWeight = 0;
                double totalPrice = 0;
                double totalSellPrice = 0;
                for (int i = 0; i < s; i++) {
                    MatchFundsEntity.Products product = data.products.get(i);
                    if (!TextUtils.isEmpty(product.quantity)) {
                        if (product.quantity.contains(".")) {
                            Double.parseDouble(product.quantity);
                        } else {
                            Integer.parseInt(product.quantity);
                        }
                    }
                    if (!TextUtils.isEmpty(product.weight) && !TextUtils.isEmpty(product.weight)) {
                        // The weight is normalised with StringUtils.normalizeNumber and added to
                        // the running total. For example, a total of 0.0 and a weight of "2.5"
                        // give 2.5.
                        totalWeight = Arith.sumStrings(new String[]{totalWeight + "", StringUtils.normalizeNumber(product.weight)});
                    }

                    // Any price string that contains '-' is left out, so "-3" does not lower the
                    // sum.
                    if (!TextUtils.isEmpty(product.totalPrice) && !product.totalPrice.contains("-")) {
                        totalPrice = Arith.sumStrings(new String[]{totalPrice + "", StringUtils.normalizeNumber(product.totalPrice)});
                    }
                    if (!TextUtils.isEmpty(product.totalSellPrice) && !product.totalSellPrice.contains("-")) {
                        totalSellPrice = Arith.sumStrings(new String[]{totalSellPrice + "", StringUtils.normalizeNumber(product.totalSellPrice)});
                    }
                    // This is called once per product with the running totals, so the last call
                    // carries the full sums. For example, products priced 10 and 5 give calls with
                    // 10.0 and then 15.0. The sell total is passed first.
                    view.setPriceBases(totalSellPrice + "", totalPrice + "");
                }
            }
        }
    }

    @Override
    public void onPickerResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked for this branch; a null Intent is ignored.
        if (requestCode == 200) {
            if (intent != null) {
                // storeId and countryId both read countryId, so they always hold the same value.
                int storeId = intent.getIntExtra("countryId", 0);
                // Missing ids default to 0.
                int provinceId = intent.getIntExtra("provinceId", 0);
                int cityId = intent.getIntExtra("cityId", 0);
                int countryId = intent.getIntExtra("countryId", 0);
                String label = intent.getStringExtra("label");
                view.showStore(provinceId, cityId, countryId, storeId, label);
            }
        } else if (requestCode == 600) {
            // Only RESULT_OK from the image screen, which openImages starts with request 600,
            // closes this screen. It then passes RESULT_OK on to its own caller.
            if (resultCode == Activity.RESULT_OK) {

                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void reviewAllocation(int id, String api, String failReason) {
        Map paramsMap = new HashMap();
        // memo is added only for a non-empty reason, so the plain approve popup, which passes "",
        // sends just the id and the token.
        paramsMap.put("id", id);
        paramsMap.put("token", AppContext.getToken());
        if (!TextUtils.isEmpty(failReason)) {
            paramsMap.put("memo", failReason);
        }

        // The popup handler shows progress before this call, and progress is hidden on both
        // success and error.
        RequestUtil.requestAndSubscribe(api, paramsMap, new IResponse<NewBaseResponse<AllocationDetailBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<AllocationDetailBean> result) {
                view.hideProgress();
                view.showAllocationDetail(result.getResult());
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
            }
        });
    }

    //审核操作弹窗
    @Override
    public void showApprovePopup(String api, int id) {
        // This popup has no input field. "是" shows progress and approves with an empty memo; the
        // "否" handler does nothing of its own.
        popup = new CommonPopup.Builder("确认通过审核？", 40, context)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {

                    }
                })
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        view.showProgress();
                        reviewAllocation(id, api, "");
                    }
                }).build();
        popup.show();
    }

    @Override
    public void showApproveWithMemoPopup(String api, int id) {
        // The taller layout makes room for a 120-height input. The sure handler sends the typed
        // text as the memo, and it is dropped if empty.
        popup = new CommonPopup.Builder("确认通过审核？", 40, context)
                .setLayoutHeight(290)
                .setInput(View.VISIBLE, 120, "请输入")
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {

                    }
                })
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        view.showProgress();
                        reviewAllocation(id, api, popup.getInputValue());
                    }
                }).build();
        popup.show();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

}
