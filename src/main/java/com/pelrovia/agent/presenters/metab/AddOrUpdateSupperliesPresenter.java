/*
 * Sends one supplier record to the "seller/save" endpoint and reports the outcome to a view. init
 * must run before saveSeller, because saveSeller uses the view stored there for progress and
 * success callbacks. Progress is shown before the request and hidden in both callbacks. Success is
 * signalled only for a zero response code, and errors are shown as a toast.
 */
package com.pelrovia.agent.presenters.metab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;

import java.util.HashMap;
import java.util.Map;

public class AddOrUpdateSupperliesPresenter extends NewBasePresenter implements AddOrUpdateSupplierContract.AddOrUpdateSupplierPresenter {
    private Context context;
    private AddOrUpdateSupplierContract.AddOrUpdateSupplierView view;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.context = context;
        this.view = (AddOrUpdateSupplierContract.AddOrUpdateSupplierView) view;
    }

    /**
     * Copies every bean field into the request map unchanged, plus the session token; null bean
     * fields go in as null map values, which HashMap allows.
     */
    public void saveSeller(UpStreamSuppliersEntity.Sellers bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", bean.id);
        params.put("seller_name", bean.sellerName);
        params.put("seller_license", bean.sellerLicense);
        params.put("seller_contact", bean.sellerContact);
        params.put("seller_contact_way", bean.sellerContactWay);
        params.put("status", bean.status);
        params.put("memo", bean.memo);
        view.showProgress();
        RequestUtil.requestAndSubscribe("seller/save", params, new IResponse<NewBaseResponse>() {
            @Override
            public void onSuccess(NewBaseResponse model) {
                view.hideProgress();
                // A non-zero code only hides progress: onSaveSuccess is not called and no message
                // is shown.
                if (model.getCode() == 0) {
                    view.onSaveSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
                // An exception with an empty or null message produces no toast, so the user sees
                // only the progress indicator disappear.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    AppContext.showToast(e.getMessage());
                }
            }
        });
    }
}
