/*
 * Loads the payable items of one purchase order, shows them in the view, then uploads local
 * voucher pictures and posts the chosen items with the uploaded picture paths as a payment
 * application. init must run first, because it stores the view and takes the order id from the
 * intent extra "id"; every request sends that id with the current token. The upload and the submit
 * form one chain: uploadImagesAndSubmit stores the uploaded paths in imagePaths and then calls
 * submitApply, which joins them with commas and serializes the items to JSON. Progress is shown at
 * the start of the upload and hidden in whichever callback ends the chain.
 */
package com.pelrovia.agent.purchase.applyPayment;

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
import com.pelrovia.agent.framework.http.RetrofitFactory;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.applypayment.PaymentItem;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 申请付款页面
 */

public class ApplyPaymentPresenter extends NewBasePresenter implements ApplyPaymentContract.ApplyPaymentPresenter
{
    /**
     * Remote paths from the last successful upload; submitApply reads them, so calling it without
     * uploading first sends whatever an earlier upload left here.
     */
    private List<String>            imagePaths   = new ArrayList<>();
    private ApplyPaymentContract.ApplyPaymentView view ;
    private String        purchaseId;
    /**
     * Holds the items of the latest non-empty load; the same list object is handed to the view, so
     * it is cleared and refilled rather than replaced.
     */
    private List<PaymentItem.Items> paidItems = new ArrayList<>();

    /**
     * 获取申请付款明细
     */
    public void loadPaidItems() {

        Map<String, Object> params = new HashMap<>();
        Log.d("ApplyPaymentPresenter", "getPaidItems: id="+purchaseId);
        params.put("id", purchaseId);
        params.put("token", AppContext.getToken());

        // The request runs on Schedulers.io() and results come back on the main thread, so the
        // callbacks below can touch the view directly.
        RetrofitFactory.getApiService().getWithQuery("purchase-order/get-paid-items",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewBaseObserver<>(new IResponse<NewBaseResponse<PaymentItem>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<PaymentItem> response) {
                        Log.d("ApplyPaymentPresenter", "onSuccess: size = " + (null != response.getResult() && null != response.getResult().items ? response.getResult().items.size() : 0));
                        // A null result, null items and zero items all count as empty; only a
                        // non-empty list switches the view to content and refreshes the items.
                        if (null != response.getResult() && null != response.getResult().items && response.getResult().items.size() > 0) {
                            view.showContent();
                            view.showPicturePanel();
                            paidItems.clear();
                            paidItems.addAll(response.getResult().items);
                            view.showPaymentItems(paidItems);
                        } else {
                            view.showEmpty();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.d("ApplyPaymentPresenter", "onError: " + e.toString());
                        // A failed request is shown the same way as an empty result.
                        view.showEmpty();
                    }
                }));
    }

    /**
     *  上传申请付款明细和凭证图片
     * @param paidItemList
     */
    public void submitApply(List<PaymentItem.Items> paidItemList) {

        // For example, the paths a and b become "a,b".
        String uploadImages =joinImages(imagePaths);
        // The items travel as one JSON array string in the details field.
        String itemString = new Gson().toJson(paidItemList);

        Map<String, Object> params = new HashMap<>();
        params.put("id", purchaseId);
        params.put("token", AppContext.getToken());
        params.put("images", uploadImages);
        params.put("details", itemString);
        Log.d("ApplyPaymentPresenter", "upDate: 开始提交申请 :"+"purchaseId = "+purchaseId + " image="+uploadImages + " details="+itemString);
        RetrofitFactory.getApiService().postFormFields("purchase-order/purchase-paid-apply", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewBaseObserver<>(new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                        view.hideProgress();
                        // Progress was shown in uploadImagesAndSubmit, so both callbacks here end
                        // it.
                        view.onSubmitSuccess(purchaseId);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure only ends progress and logs; the view gets no other notice.
                        view.hideProgress();
                        Log.d("ApplyPaymentPresenter", "onError: " + e.toString());
                    }
                }));
    }

    /**
     *  上传图片明细
     * @param localPicture
     * @param paidItemList
     */
    public void uploadImagesAndSubmit(ArrayList<String> localPicture, List<PaymentItem.Items> paidItemList) {

        view.showProgress();
        // Submission waits for the upload: only a successful upload leads to submitApply.
        UploadImagesUtil.INSTANCE.uploadImages(localPicture).subscribe(new SingleObserver<List<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<String> strings) {
                Log.d("ApplyPaymentPresenter", "onSuccess: 上传图片成功");
                if(null != imagePaths) {
                    imagePaths.clear();
                    // The uploaded paths replace any left from an earlier attempt.
                    imagePaths.addAll(strings);
                }
                submitApply(paidItemList);
            }

            @Override
            public void onError(@NonNull Throwable e) {

                view.hideProgress();
                ArrayList<String> img = new ArrayList<>();
                // On a failed upload nothing is submitted, and the view is given an empty path
                // list.
                view.onPathsLoaded(img);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.view = (ApplyPaymentContract.ApplyPaymentView) view;
        // Both requests send this value as the order id.
        purchaseId = intent.getStringExtra("id");
    }

    /**
     * 将列表图片地址逗号隔开传给后台
     */
    private String  joinImages(List<String> imagePaths) {
        StringBuffer sb = new StringBuffer();
        // Commas go only between entries: one path gives that path alone, three paths give two
        // commas.
        for (int i = 0; i < imagePaths.size(); i++) {
            sb.append(imagePaths.get(i));
            if(i<imagePaths.size()-1){
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
