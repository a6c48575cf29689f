/*
 * Sends allocation workflow requests for the detail screen and reports the results to the view
 * passed to the constructor. Each workflow step maps to its own endpoint path and goes through
 * sendAllocationAction, which builds token, id and an optional memo. That map then goes to
 * postRequest, which fires the call. changeFollowup builds its own map, and catchGoods uses its
 * own callback. On any reply the view's loading is hidden first; success then calls
 * onCatchSucceeded with the id or onActionSucceeded, while an error only hides loading.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;

import java.util.HashMap;
import java.util.Map;

public class AllocationDetailIml implements AllocationDetailContract.AllocationDetailModel {
    private AllocationDetailContract.AllocationDetailView view;

    public AllocationDetailIml(AllocationDetailContract.AllocationDetailView view){
        this.view = view;
    }
    @Override
    public void catchGoods(final int id) {
        // Unlike the workflow steps, a grab reports success through onCatchSucceeded with the same
        // id, so the view knows which record was taken; the response body is not read.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id",id);
        RequestUtil.requestAndSubscribe("goods/catch", params, new IResponse<NewBaseResponse>() {
            @Override
            public void onSuccess(NewBaseResponse response) {
                view.hideLoading();
                view.onCatchSucceeded(id);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }
        });
    }

    @Override
    public void changeFollowup(int id, int userId) {
        // Sends the new follower's user_id with the allocation id and no memo; success goes to the
        // shared onActionSucceeded.
        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        params.put("user_id",userId);
        params.put("token", AppContext.getToken());
        postRequest("allocation/change-followup",params);
    }

    @Override
    public void supplierCancel(int id, String memo) {
        sendAllocationAction("allocation/supplier-cancelled",id,memo);
    }

    @Override
    public void financeAccept(int id) {
        // Accept-style steps pass an empty memo, so sendAllocationAction leaves the memo key out
        // of the request.
        sendAllocationAction("allocation/finance-accept",id,"");
    }

    @Override
    public void businessDirectorPass(int id, String memo) {
        sendAllocationAction("allocation/business-director-passed",id,memo);
    }

    @Override
    public void financeDirectorAccept(int id) {
        sendAllocationAction("allocation/finance-director-accept",id,"");
    }

    @Override
    public void businessDirectorReject(int id, String memo) {
        sendAllocationAction("allocation/business-director-failed",id,memo);
    }

    @Override
    public void masterAccept(int id) {
        sendAllocationAction("allocation/master-accept",id,"");
    }

    @Override
    public void businessVpPass(int id, String memo) {
        sendAllocationAction("allocation/business-vp-passed",id,memo);
    }

    @Override
    public void businessVpReject(int id, String memo) {
        sendAllocationAction("allocation/business-vp-failed",id,memo);
    }

    @Override
    public void riskManagerReject(int id, String memo) {
        sendAllocationAction("allocation/risk-manager-failed",id,memo);
    }

    @Override
    public void riskDirectorReject(int id, String memo) {
        sendAllocationAction("allocation/risk-director-failed",id,memo);
    }

    /**
     * memo is added only when TextUtils.isEmpty is false, so null and "" both mean no memo key;
     * e.g. businessVpReject(7, "") posts just token and id=7.
     */
    public void sendAllocationAction(String url, int id, String memo) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", id);
        if (!TextUtils.isEmpty(memo)) {
            params.put("memo", memo);
        }
        postRequest(url,params);
    }

    public void postRequest(String url, Map params) {
        // The response is typed as carrying an AllocationDetailBean but its body is not used; the
        // view is only told to stop loading and, on success, that the action went through.
        RequestUtil.requestAndSubscribe(url, params, new IResponse<NewBaseResponse<AllocationDetailBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<AllocationDetailBean> response) {
                view.hideLoading();
                view.onActionSucceeded();

            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }
        });
    }
}
