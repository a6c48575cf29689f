/*
 * Drives the risk-review step of a purchase plan. submitRiskCheck posts the plan's products and
 * contract terms to a check endpoint, then shows a CommonPopup that either asks for plain approval
 * or lists the reported differences with a required reason field. Both paths end in
 * submitRiskPassed, which posts the same fields plus the memo to a passed endpoint, returns the
 * resulting PurchaseDetailEntity to the calling screen and finishes. The popup field is shared
 * across these calls, and handleMessage with what 1 is how the success path closes it. The context
 * given to init must be an Activity, because results and finish go through a cast.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.purchase.ConfirmDownStreamActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanCheckEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ConfirmUpStreamPresenter extends NewBasePresenter implements ConfirmUpStreamContract.UpStreamContractPresenter {
    Context context;
    ConfirmUpStreamContract.UpStreamContractView view;
    /**
     * Holds the popup built by the latest risk check. Its click listeners read this field at click
     * time, so a later check replaces the popup they act on.
     */
    private CommonPopup popup;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface iview, Intent intent) {
        this.context = context;
        this.view = (ConfirmUpStreamContract.UpStreamContractView) iview;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only what 1 is handled. submitRiskPassed sends it directly after a successful submit, so
        // any open review popup closes before the screen finishes.
        switch (msg.what) {
            case 1:
                //处理取消按钮逻辑
                if (this.popup != null)
                    if (this.popup.isShowing()) {
                        this.popup.dismiss();
                    }
                break;
        }

    }

    //按预付比例重新计算金额
    public void updateTotalPrice(PurchasePlanEntity entity, String prepayRatio) {
        String total = "";
        if (entity != null && entity.products != null) {
            int size = entity.products.size();

            double goodsAllPrice = 0;
            for (int i = 0; i < size; i++) {
                goodsAllPrice = goodsAllPrice + StringUtils.toDouble(entity.products.get(i).totalPrice);
            }

            // An empty ratio or a lone "." (a number still being typed) returns without updating
            // the view, so the last shown amount stays. A null plan or products list instead shows
            // "0".
            if (TextUtils.isEmpty(prepayRatio) || prepayRatio.equals(".")) {
                return;
            } else {
                // The ratio is a percent: products summing to 1500 with prepayRatio "30" give 0.3
                // and a prepay amount of 450, which is formatted before display.
                double preRatioTemp = StringUtils.divide(StringUtils.toDouble(prepayRatio), 100, 4);
                double prepayAmount = StringUtils.multiply(goodsAllPrice, preRatioTemp, 2);
                total = StringUtils.formatNumber(prepayAmount);
            }

            view.showAmount(total);
        } else {
            total = "0";
            view.showAmount(total);
        }

    }

    /**
     * Needs non-null data with purchase, downstreamContract and upstreamContract set, and a
     * non-null spName. The value "risk-director-passed" selects the director endpoints and any
     * other value selects the manager endpoints, a choice submitRiskPassed repeats.
     */
    public void submitRiskCheck(PurchasePlanEntity data, String spName) {
        Map maps = new HashMap<>();
        maps.put("token", AppContext.getToken());
        maps.put("id", data.purchase.id);

        String url = "";
        if (spName.equals("risk-director-passed")) {
            url = "purchase-order/risk-director-check";
        } else {
            url = "purchase-order/risk-manager-check";
        }

        // Products and downstream rate rules are sent as JSON strings made by Gson; the other
        // contract terms are sent as their raw field values.
        maps.put("products", new Gson().toJson(data.products));
        maps.put("downstream_prepay_ratio", data.downstreamContract.prepayRatio);
        maps.put("downstream_rate_rules", new Gson().toJson(data.downstreamContract.rateRules));
        maps.put("upstream_prepay_ratio", data.upstreamContract.prepayRatio);
        maps.put("upstream_other_agreement", data.upstreamContract.otherAgreement);

        // Progress is shown here and hidden in both callbacks: before the popup in onSuccess and
        // after the toast in onError.
        view.showProgress();

        RequestUtil.requestAndSubscribe(url, maps, new IResponse<NewBaseResponse<PurchasePlanCheckEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchasePlanCheckEntity> result) {
                PurchasePlanCheckEntity dataCheck = result.getResult();
                view.hideProgress();

                // hasDiff 0 means the check found nothing to explain, so the reviewer only
                // confirms. This popup then stays open until the passed request succeeds and
                // handleMessage closes it.
                if (dataCheck.hasDiff == 0) {//无不一致
                    popup = new CommonPopup.Builder("审核通过？", 60, context)
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    // Passes an empty memo because there is no difference to
                                    // justify.
                                    submitRiskPassed(data, "", spName);
                                }
                            }).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    popup.dismiss();
                                }
                            }).setLayoutHeight(200).build();
                    popup.show();

                } else {//不一致
                    // Each difference becomes its own line prefixed by a dot, so items "A" and "B"
                    // give "\n·A\n·B", including the leading newline.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < dataCheck.items.size(); i++) {
                        stringBuffer.append("\n" + "·" + dataCheck.items.get(i));
                    }
                    String content = stringBuffer.toString();

                    popup = new CommonPopup.Builder(content, 60, context)
                            .setInputKeepOpen(View.VISIBLE, 120, "输入原因", true)
                            .setTopGravity(3)
                            .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    String memo = popup.getInputEdit().getText().toString();
                                    // An empty reason shows a toast and keeps the popup open. Only
                                    // a non-empty memo is submitted, and this branch dismisses
                                    // right after sending instead of waiting for the reply.
                                    if (TextUtils.isEmpty(memo)) {
                                        AppContext.showToast("请说明不一致的原因");
                                    } else {
                                        submitRiskPassed(data, memo, spName);
                                        popup.dismiss();
                                    }
                                }
                            }).setLayoutHeight(360).setMargins(30, 30, 30, 0)
                            .build();
                    popup.show();

                }

            }

            @Override
            public void onError(Throwable response) {
                // Falls back to a generic network message when the error carries no text.
                String errorMsg = response.getMessage();
                if (TextUtils.isEmpty(errorMsg)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(errorMsg);
                }
                view.hideProgress();
            }
        });
    }


    /**
     * Sends the same fields as submitRiskCheck plus memo to the passed endpoint chosen by spName,
     * with the same non-null requirements on data and spName.
     */
    public void submitRiskPassed(PurchasePlanEntity data, String memo, String spName) {
        Map maps = new HashMap<>();
        maps.put("token", AppContext.getToken());
        maps.put("id", data.purchase.id);

        String url = "";
        if (spName.equals("risk-director-passed")) {
            url = "purchase-order/risk-director-passed";
        } else {
            url = "purchase-order/risk-manager-passed";
        }
        maps.put("products", new Gson().toJson(data.products));
        maps.put("downstream_prepay_ratio", data.downstreamContract.prepayRatio);
        maps.put("downstream_rate_rules", new Gson().toJson(data.downstreamContract.rateRules));
        maps.put("upstream_prepay_ratio", data.upstreamContract.prepayRatio);
        maps.put("upstream_other_agreement", data.upstreamContract.otherAgreement);
        maps.put("memo", memo);

        view.showProgress();

        RequestUtil.requestAndSubscribe(url, maps, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchaseDetailEntity> result) {
                view.hideProgress();
                view.showCancelled();
                // A fresh Message with what 1, routed straight into handleMessage, closes the
                // popup without going through a Handler.
                Message msg = new Message();
                msg.what = 1;
                handleMessage(msg);
                PurchaseDetailEntity item = result.getResult();

                // A null result is replaced by an empty PurchaseDetailEntity, so the caller always
                // receives a "goodsDetail" extra with RESULT_OK before this activity finishes.
                Intent safeIntent = new Intent(context, ConfirmDownStreamActivity.class);
                if (item == null) {
                    item = new PurchaseDetailEntity();
                }
                safeIntent.putExtra("goodsDetail", item);//传递一个实体类数据
                ((Activity) context).setResult(Activity.RESULT_OK, safeIntent);
                ((Activity) context).finish();

            }

            @Override
            public void onError(Throwable response) {
                String errorMsg = response.getMessage();
                if (TextUtils.isEmpty(errorMsg)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(errorMsg);
                }
                view.hideProgress();
            }
        });
    }


}
