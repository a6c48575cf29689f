/*
 * Loads one page of suppliers from "seller/get-list/all" and routes the result to a paged list
 * view. init must run first, since loadSuppliers uses the view it stores. Unlike the save
 * presenter, this one does not call showProgress, but it hides progress in both callbacks. The
 * view ends up in one of three states: a page of suppliers with a has-more flag, the empty view,
 * or the network-error view.
 */
package com.pelrovia.agent.presenters.metab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;

import java.util.HashMap;
import java.util.Map;

public class UpStreamSupperliesPresenter extends NewBasePresenter implements UpStreamSuppliersContract.UpStreamSuppliersPresenter {
    private Context context;
    private UpStreamSuppliersContract.UpStreamSuppliersView view;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.context = context;
        this.view = (UpStreamSuppliersContract.UpStreamSuppliersView) view;
    }

    public void loadSuppliers(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("page", page);
        RequestUtil.request("seller/get-list/all", params, new IResponse<NewBaseResponse<UpStreamSuppliersEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<UpStreamSuppliersEntity> data) {
                view.hideProgress();
                // A null sellers list leaves the view as it was, apart from hiding progress.
                if (data.getResult().sellers != null) {
                    // An empty page disables further loading and shows the empty view, so a later
                    // page that returns no rows also ends paging.
                    if (data.getResult().sellers.size() == 0) {
                        view.setHasMore(false);
                        view.showEmptyView();
                    } else {
                        view.showSuppliers(data.getResult().sellers, data.getResult().page);
                        Log.e("onSuccess", data.getResult().more+"");
                        // Only more == 1 keeps paging on; for example, 0 or 2 both stop it.
                        view.setHasMore(data.getResult().more == 1);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
                view.showNetworkError();
                // Falls back to a fixed network-error text, so every failure produces a toast,
                // unlike the save presenter.
                String msg = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "网络异常，请稍后再试！";
                AppContext.showToast(msg);
            }
        });
    }
}
