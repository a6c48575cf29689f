/*
 * Drives the review of one payment application: loadPaidInfo fetches its details by the intent's
 * "id" extra and passes the result and its allowed actions to the view, and each review method
 * posts a decision to its own endpoint. All requests share one params map, created by loadPaidInfo
 * with the id and token, so it must have run before any decision method. rejectWithMemo adds a
 * memo to that map and every approving method removes it first, so a reason typed for a rejection
 * never travels with an approval.
 */
package com.pelrovia.agent.purchase.authenticateapplypayment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.exception.APIException;
import com.pelrovia.agent.framework.base.NewBaseObserver;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.http.RetrofitFactory;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ApPresenter extends NewBasePresenter implements ApContract.ApPresenter {

    /**
     * Kept from init so loadPaidInfo can read the id when it runs.
     */
    private Intent intent;
    private ApContract.APView view;
    /**
     * Created by loadPaidInfo and reused as the form body of every later decision.
     */
    private Map<String, Object> params;

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.intent=intent;
        this.view = (ApContract.APView) view;
    }

    /**
     * 申请付款审核的接口：
     * 1.财务
     * 2.财务副总
     * 3.总经理
     */
    public void loadPaidInfo() {

        String id = intent.getStringExtra("id");
        // A new map on each load drops any memo left from an earlier rejection.
        params = new HashMap<>();
        params.put("id", id);
        params.put("token", AppContext.getToken());
        view.showProgress();
        RequestUtil.request("purchase-order/get-purchase-paid-info", params, new IResponse<NewBaseResponse<APaymentModel>>() {
            @Override
            public void onSuccess(NewBaseResponse<APaymentModel> response) {
                view.hideProgress();
                // With no result the screen only loses its progress indicator; actions are passed
                // on only when the server sent them.
                if (response.getResult() != null) {
                    APaymentModel aPaymentModel = response.getResult();
                    view.showPaymentInfo(aPaymentModel);
                    if (aPaymentModel.actions != null) {
                        view.showActions(aPaymentModel.actions);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
                e.printStackTrace();
                // the server's refusals are shown by NewBaseObserver; a failed connection is not
                if (!(e instanceof APIException)) AppContext.showToast("加载付款信息失败");
            }
        });
    }

    public void rejectWithMemo(String memo) {

        // Replaces any earlier memo, so a retried rejection sends only the new reason.
        params.put("memo", memo);
        postAction("purchase-order/purchase-paid-checked-failed");
    }

    public void passPaid() {
        // Removes a memo left by an earlier rejection attempt, for example one that failed, so the
        // approval body holds only id and token.
        if (params.containsKey("memo")) {
            params.remove("memo");
        }
        postAction("purchase-order/purchase-paid-checked-passed");
    }

    public void financeAccept() {
        if (params.containsKey("memo")) {
            params.remove("memo");
        }
        postAction("purchase-order/finance-accept");
    }

    public void financeDirectorAccept() {
        if (params.containsKey("memo")) {
            params.remove("memo");
        }
        postAction("purchase-order/finance-director-accept");
    }

    public void masterAccept() {
        if (params.containsKey("memo")) {
            params.remove("memo");
        }
        postAction("purchase-order/master-accept");
    }

    /**
     * Every review action posts the same id/token map to a different path. Success closes the
     * screen with a result, and failure hides progress (a failed connection also shows a toast).
     */
    private void postAction(String path) {

        view.showProgress();
        // The shared map is sent as it stands at this moment, so the memo state left by the
        // calling method decides the body.
        RetrofitFactory.getApiService().postFormFields(path, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewBaseObserver<>(new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                        view.hideProgress();
                        // Only success closes the screen; on failure the reviewer stays on it and
                        // can try again.
                        view.finishWithResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        Log.d("ApPresenter", "onError: ");
                        // the server's refusals are shown by NewBaseObserver; a failed connection is not
                        if (!(e instanceof APIException)) AppContext.showToast("操作失败");
                    }
                }));
    }

}
