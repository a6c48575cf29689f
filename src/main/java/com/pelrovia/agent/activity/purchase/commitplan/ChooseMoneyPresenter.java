/*
 * Drives a screen for picking a money channel. loadChannels fetches company channels with the
 * session token and hands them to the view. handleActivityResult routes results from child screens
 * launched through startForResult. Depending on the request code, it shows a chosen bank account,
 * reports a cancellation, or finishes the host activity with a result. The context must be the
 * host Activity, because launching and finishing both cast it.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.goods.EntryPledgeInfoActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.model.purchase.CompanyBody;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;

import java.util.HashMap;
import java.util.Map;

public class ChooseMoneyPresenter extends NewBasePresenter implements ChooseMoneyContract.ChooseMoneyPresenter {

    private Context context;
    private ChooseMoneyContract.ChooseMoneyView view;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface baseView, Intent intent) {
        this.context = context;
        view = (ChooseMoneyContract.ChooseMoneyView) baseView;
    }

    public void loadChannels(){
        Map<String, String> map = new HashMap<>();
        map.put("token", AppContext.getToken());

        RequestUtil.request("config/common/get-capitals-channels", map, new IResponse<NewBaseResponse<CompanyBody>>() {
            @Override
            public void onSuccess(NewBaseResponse<CompanyBody> result) {
                if(result.getResult().channels != null){
                    if(result.getResult().channels != null){
                        view.showCompanyChannels(result.getResult().channels);
                    }
                }

            }

            // A network error shows the throwable's message as a toast, or a fixed network-error
            // text when the message is empty; the view itself is not told.
            @Override
            public void onError(Throwable t) {
                String errorMsg = t.getMessage();
                if(TextUtils.isEmpty(errorMsg))
                    AppContext.showToast("网络异常，请稍后再试！");
                else
                    AppContext.showToast(errorMsg);
            }
        });
    }

    /**
     * The caller picks the request code; handleActivityResult reacts to 200, 222, 500 and 600.
     */
    public void startForResult(Intent intent, int code){
        ((Activity)context).startActivityForResult(intent, code);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Code 200 needs only non-null data, not RESULT_OK. A missing bankChannels extra leaves
        // the view unchanged, and code 200 with null data matches no branch at all.
        if (requestCode == 200 && data != null) {
            BankAccountChannels channels = (BankAccountChannels) data.getSerializableExtra("bankChannels");
            if (channels != null) {
                view.showBankAccount(channels);
            }
        }else if(requestCode != 200 && resultCode != Activity.RESULT_OK){
            view.showCancelled();
        }else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            view.onResultAccepted();
            // With null data the view is told the result was accepted, but the activity stays
            // open.
            if (data == null) return;
            PurchaseDetailEntity entity = (PurchaseDetailEntity) data.getSerializableExtra("goodsDetail");
            Intent intent = new Intent(context, PurchaseDetailActivity.class);
            if (entity == null) {
                entity = new PurchaseDetailEntity();
            }
            // The parent gets a detail entity in this branch even when the child sent none,
            // because an empty one is substituted.
            intent.putExtra("goodsDetail", entity);
            ((Activity) context).setResult(resultCode, intent);
            ((Activity) context).finish();
        }else if (requestCode == 500 && resultCode == Activity.RESULT_OK){
            view.onResultAccepted();
            if (data == null) return;
            Intent intent = new Intent(context, EntryPledgeInfoActivity.class);
            // The returned loanDetail is a new default object; nothing is read from data beyond
            // the null check.
            LoanDetail loanDetail = new LoanDetail();
            intent.putExtra("loanDetail", loanDetail);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }else if(requestCode == 600 && resultCode == Activity.RESULT_OK){
            view.onResultAccepted();
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
