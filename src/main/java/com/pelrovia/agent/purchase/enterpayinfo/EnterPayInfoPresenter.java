/*
 * Loads the exchange rate and the payment passed in the Intent for EnterPayInfoActivity, and posts
 * the entered payment info to the server. init must run first, because every other method reads
 * the stored view and Intent. start triggers fetchExchangeRate, whose success hands the payment
 * and rate to fillPayment. submitPayInfo later completes the form fields and finishes the activity
 * on success.
 */
package com.pelrovia.agent.purchase.enterpayinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBaseObserver;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.http.RetrofitFactory;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.purchase.ExchangeRateEntity;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class EnterPayInfoPresenter extends NewBasePresenter implements EnterPayInfoContract.EnterPayInfoPresenter {
    private EnterPayInfoContract.EnterPayInfoView view;
    private Intent intent;
    /**
     * Rate text from the first entry of the server's list; null until a fetch succeeds, which is
     * what start checks.
     */
    private String exchangeRate;

    @Override protected void handleMessage(Message msg) {
    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface viewInterface, Intent intent) {

        this.view = (EnterPayInfoContract.EnterPayInfoView) viewInterface;
        this.intent = intent;
    }

    /**
     * Adds the order id from the "id" extra and the session token to the caller's map, then posts
     * it as form fields on an IO thread and handles the reply on the main thread.
     */
    public void submitPayInfo(Map<String, Object> params){

        params.put("id", intent.getStringExtra("id"));
        params.put("token", AppContext.getToken());
        view.showProgress();
        RetrofitFactory.getApiService().postFormFields("purchase-order/funded", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewBaseObserver(new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {


                    @Override
                    public void onSuccess(NewBaseResponse<PurchaseDetailEntity> baseEntity) {

                        // On success the activity returns RESULT_OK and closes; on error the
                        // message is toasted and the form stays open for another try.
                        view.hideProgress();
                        view.finishWithResult();
                    }

                    @Override
                    public void onError(Throwable e) {

                        AppContext.showToast(e.getMessage());
                        view.hideProgress();
                    }
                }));
    }

    /**
     * Shows progress, then fetches the rate only while none is held.
     */
    public void start(){

        view.showProgress();
        if(exchangeRate == null){
            fetchExchangeRate();
        }
    }

    public void fetchExchangeRate(){

        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        RequestUtil.request("config/common/get-exchange-rates", params, new IResponse<NewBaseResponse<ExchangeRateEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<ExchangeRateEntity> baseEntity) {

                // Only the first rate is used; the "payment" extra may be null, which fillPayment
                // accepts, and without any extras fillPayment is not called at all.
                exchangeRate = baseEntity.getResult().rates.get(0).rate;
                if(intent.getExtras() != null) {
                    APaymentModel payment = (APaymentModel) intent.getSerializableExtra("payment");
                    view.fillPayment(payment, exchangeRate);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are written to the debug log only.
                Log.d("EnterPayInfoPresenter", "onError: " + e.toString());
            }
        });
    }

}
