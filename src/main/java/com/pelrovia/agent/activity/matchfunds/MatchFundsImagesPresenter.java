/*
 * Uploads seven numbered groups of images in sequence, stores each group as JSON in a shared
 * request map, and then asks the server to check the collected data. setParams starts the chain by
 * posting message 1. Each upload's success posts the next message, and that case stores the group
 * just uploaded and uploads the next group. Message 7 stores group 6, and message 0 stores group 7
 * and calls checkSubmission. submit is a separate later call that posts the same map plus a memo,
 * so setParams must have run before it.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.model.CheckPlan;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MatchFundsImagesPresenter extends NewBasePresenter implements MatchFundsImagesContract.Presenter {
    private MatchFundsImagesContract.View view;
    private Handler handler;
    /**
     * Request body shared by every step: setParams supplies it, each handleMessage case adds one
     * JSON entry, and both checkSubmission and submit send it.
     */
    private Map<String, Object> params;
    /**
     * Result of the most recent successful upload; case 0 reads it to decide whether to add
     * other_images.
     */
    private List<ImageModel> images;
    private Context context;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface baseInterface, Intent intent) {
        this.handler = handler;
        this.context = context;
        view = (MatchFundsImagesContract.View) baseInterface;
    }

    // Uploads the image groups one after another; each step stores the previous group and uploads the next.
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Final step, reached after group 7 uploads, or directly from case 7 when group 7 is
            // empty, in which case images still holds group 6's upload result.
            case 0:
                if (!ListUtil.isEmpty(images)) {
                    params.put("other_images", new Gson().toJson(view.getImages(7)));
                }
                checkSubmission();
                break;
            case 1:
                upload(view.getImages(1), 2);
                break;
            case 2:
                // Each middle case stores the group uploaded in the previous step, read again from
                // the view rather than from the upload result. It then uploads the next group and
                // names the following case as its continuation; for example, case 2 stores group 1
                // and uploads group 2 with index 3.
                params.put("downstream_supply_contract_images", new Gson().toJson(view.getImages(1)));
                upload(view.getImages(2), 3);
                break;
            case 3:
                params.put("downstream_qualifications_images", new Gson().toJson(view.getImages(2)));
                upload(view.getImages(3), 4);
                break;
            case 4:
                params.put("upstream_purchase_contract_images", new Gson().toJson(view.getImages(3)));
                upload(view.getImages(4), 5);
                break;
            case 5:
                params.put("upstream_qualifications_images", new Gson().toJson(view.getImages(4)));
                upload(view.getImages(5), 6);
                break;
            case 6:
                params.put("regulatory_agreement_images", new Gson().toJson(view.getImages(5)));
                upload(view.getImages(6), 7);
                break;
            case 7:
                params.put("borrow_contract_images", new Gson().toJson(view.getImages(6)));
                // An empty group 7 skips the upload and goes straight to the check.
                if (ListUtil.isEmpty(view.getImages(7))) {
                    handler.sendEmptyMessage(0);
                } else {
                    upload(view.getImages(7), 0);
                }
                break;
        }
    }

    public void submit(String memo) {
        // params is null until setParams runs, so calling submit first fails here.
        params.put("memo", memo);
        view.showProgress();
        OkHttpClientManager.post("/allocation/collected",
                new RequestCallback<BaseResponse<AllocationDetailBean>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<AllocationDetailBean> response) {
                        view.hideProgress();
                        view.onSubmitSuccess();
                        // On success the response result is broadcast under this action, and the
                        // hosting activity closes with RESULT_OK; context must be an Activity for
                        // the casts below.
                        Intent intent = new Intent("allocationdetaill");
                        intent.putExtra("allocationdetail_bean", response.getResult());
                        context.sendBroadcast(intent);
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        view.hideProgress();
                    }

                }, params);
    }

    /**
     * Drops every entry whose url does not start with http, then appends one entry per path and
     * returns the list, creating one when modelList is null. For example, one remote and one local
     * entry plus two new paths yields the remote entry followed by the two new paths.
     */
    public List<ImageModel> appendImages(List<ImageModel> modelList, List<String> path) {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        removeLocalImages(modelList);
        for (String item : path) {
            modelList.add(new ImageModel(item));
        }
        return modelList;
    }

    /**
     * Clears list in place and refills it with copies carrying only each url, so other fields of
     * newList's items are not kept; a null newList leaves list empty.
     */
    public List<ImageModel> replaceImages(List<ImageModel> list, List<ImageModel> newList) {
        list.clear();
        if (newList != null) {
            for (ImageModel item : newList) {
                list.add(new ImageModel(item.url));
            }
        }
        return list;
    }

    public void removeLocalImages(List<ImageModel> modelList) {
        // After each removal the scan restarts from index 0 through recursion, so k local entries
        // cost k nested calls.
        for (int i = 0; i < modelList.size(); i++) {
            if (!modelList.get(i).url.startsWith("http")) {
                modelList.remove(i);
                removeLocalImages(modelList);
                break;
            }
        }
    }

    public void setParams(Map<String, Object> params) {
        view.showProgress();
        // Starts the upload chain at case 1 and shows progress, which stays up until the check
        // answers or a step fails.
        handler.sendEmptyMessage(1);
        this.params = params;
    }

    private void upload(List<ImageModel> modelList, final int index) {
        UploadImagesUtil.INSTANCE
                .uploadImages(modelList)
                .subscribe(new SingleObserver<List<ImageModel>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.hideProgress();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageModel> value) {
                        // Posting index moves the chain to the case that stores this group and
                        // uploads the next one.
                        images = value;
                        handler.sendEmptyMessage(index);
                    }
                });
    }

    private void checkSubmission() {
        OkHttpClientManager.post("/allocation/collected-check",
                new RequestCallback<BaseResponse<CheckPlan>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckPlan> response) {
                        view.hideProgress();
                        // Only hasDiff equal to 1 counts as a difference; any other value is
                        // passed as false along with the item names.
                        view.showCheckResult(response.result.hasDiff == 1, response.result.items);
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        view.hideProgress();
                    }

                }, params);
    }
}
