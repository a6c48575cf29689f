/*
 * Drives the stream screen: it opens the info screen, relays that screen's OK result, and checks
 * seller status. openInfo starts the info screen with request code 600. onActivityResult reacts
 * only to that code with RESULT_OK, setting OK on the host activity and finishing it.
 * MatchFundsListPresenter waits for code 600 as well, so the success passes back along the chain.
 * checkSeller sends the given parameters to "seller/check-seller" and passes the returned status
 * to the view.
 */
package com.pelrovia.agent.presenters.matchfunds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.agent.activity.matchfunds.MatchFundsInfoActivity;
import com.pelrovia.agent.contract.matchfunds.MatchFundsStreamContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.ChceckSellerEntity;

import java.util.Map;

public class MatchFundsStreamPresenter extends NewBasePresenter implements MatchFundsStreamContract.MatchFundsStreamPresenter {
    
    private Context context;
    private MatchFundsStreamContract.MatchFundsStreamView view;


    @Override
    protected void init(Context context, Handler mHandler, NewBaseInterface view, Intent intent) {
        this.context = context;
        this.view = (MatchFundsStreamContract.MatchFundsStreamView) view;
    }

    /**
     * spName is forwarded under the same "sp_name" key that openStream uses.
     */
    public void openInfo(String spName) {
        Intent intent = new Intent(context, MatchFundsInfoActivity.class);
        intent.putExtra("sp_name", spName);
        ((Activity) context).startActivityForResult(intent, 600);
    }

    /**
     * Results with other codes, or without RESULT_OK, are ignored, and the host stays open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    /**
     * The caller builds params in full; nothing is added here.
     */
    public void checkSeller(Map<String, Object> params) {
        view.showProgress();
        // showProgress runs before the request. dismissProgress follows both success and error,
        // and the status is handed on only when a result is present.
        RequestUtil.requestAndSubscribe("seller/check-seller", params, new IResponse<NewBaseResponse<ChceckSellerEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<ChceckSellerEntity> response) {
                if (response.getResult() != null) {
                    view.handleSellerStatus(response.getResult().status);
                }
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
            }
        });
    }

    @Override
    protected void handleMessage(Message message) {}
}
