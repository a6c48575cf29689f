/*
 * Drives a goods status-change submission in steps. Message 1 builds the request parameters from
 * the view's first image list as JSON, then either submits at once or first uploads the view's
 * second image list. A successful upload posts its what code to the shared handler, so message 2
 * resumes in handleMessage, adds the second images to the parameters and submits.
 * submitStatusChange posts the parameters to a path chosen from the view's action and shows the
 * returned goods detail. The params map carries state between these steps, so message 1 must be
 * handled before message 2 or a submit.
 */
package com.pelrovia.agent.activity.goods.transinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.exception.APIException;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransInfoPresenter extends NewBasePresenter implements TransInfoContract.Presenter {
    private static final String tag = "TransInfoPresenter";
    private TransInfoContract.View view;
    private Handler handler;

    /**
     * Assigned only in message 1. Case 2 and submitStatusChange read it, so it stays null until
     * message 1 has run.
     */
    private Map<String, Object> params;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.view = (TransInfoContract.View) view;
        this.handler = handler;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 组装提交参数，再上传入库图片
                params = view.buildSubmitParams(toJson(view.getFirstImages()));

                // With no second images the upload is skipped. Otherwise the upload's success
                // comes back here as message 2.
                if (ListUtil.isEmpty(view.getSecondImages())) {
                    submitStatusChange();
                } else {
                    uploadImages(view.getSecondImages(), 2);
                }
                break;

            case 2:
                // 入库图片上传完成
                params.put("to_warehouse_images", toJson(view.getSecondImages()));
                submitStatusChange();
                break;

        }
    }

    /**
     * On failure the view gets back the same images it passed and progress is hidden. Nothing is
     * posted to the handler, so the submit chain stops there.
     */
    public void uploadImages(final List<ImageModel> images, final int what) {
        view.showProgress();
        UploadImagesUtil.INSTANCE
                .upload(images)
                .subscribe(new SingleObserver<List<ImageModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageModel> imageModels) {
                        // Progress stays visible here. submitStatusChange hides it once the request
                        // finishes.
                        handler.sendEmptyMessage(what);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(tag, "onError: ", e);
                        e.printStackTrace();
                        view.showImages(images);
                        view.hideProgress();
                    }
                });
    }

    /**
     * Drops entries whose url does not start with http, then appends one model per url. A null
     * list starts empty. Otherwise the caller's own list is changed and returned.
     */
    public List<ImageModel> appendImageUrls(List<ImageModel> secondImages, List<String> urls) {
        if (secondImages == null) secondImages = new ArrayList<>();
        removeNonHttpImages(secondImages);

        for (String url : urls) {
            secondImages.add(new ImageModel(url));
        }
        return secondImages;
    }

    /**
     * The target is cleared first and filled with new models built from each source url alone. A
     * null source leaves the target empty.
     */
    public List<ImageModel> copyImages(List<ImageModel> newImages, List<ImageModel> images) {
        newImages.clear();

        if (images != null) {
            for (ImageModel image : images) {
                newImages.add(new ImageModel(image.url));
            }
        }
        return newImages;
    }


    /**
     * Each known action maps to goods/ plus the same name. An unknown action yields an empty path.
     * A null action throws NullPointerException, since Java's string switch calls hashCode.
     */
    public String resolveStatusPath(String action) {
        String path;
        switch (action) {
            case "to-warehouse":
                path = "goods/to-warehouse";
                break;
            case "upcoming":
                path = "goods/upcoming";
                break;
            case "ship-arriving":
                path = "goods/ship-arriving";
                break;
            case "ship-arrived":
                path = "goods/ship-arrived";
                break;
            case "ground-shipped":
                path = "goods/ground-shipped";
                break;
            case "ocean-shipped":
                path = "goods/ocean-shipped";
                break;
            case "stocked":
                path = "goods/stocked";
                break;
            case "change-deliver-time":
                path = "goods/change-deliver-time";
                break;
            default:
                path = "";
                break;
        }
        return path;
    }

    public void removeNonHttpImages(List<ImageModel> imageModels) {
        for (int i = 0; i < imageModels.size(); i++) {
            // After each removal the scan restarts from index 0 by recursion, so shifted entries
            // are not skipped. With [remote, local, local], index 1 is removed, the recursive call
            // removes the remaining local entry, and only the remote one stays.
            if (!imageModels.get(i).url.startsWith("http")) {
                imageModels.remove(i);
                removeNonHttpImages(imageModels);
                return;
            }
        }
    }

    public void submitStatusChange() {
        view.showProgress();
        // The action is read from the view at call time, and params must already hold message 1's
        // values.
        RequestUtil.requestAndSubscribe(resolveStatusPath(view.getAction()), params, new IResponse<NewBaseResponse<GoodsDetail>>() {
            @Override
            public void onSuccess(NewBaseResponse<GoodsDetail> response) {
                view.showGoodsDetail(response.getResult());
                view.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.hideProgress();
                // the server's refusals are shown by NewBaseObserver; a failed connection is not
                if (!(e instanceof APIException)) AppContext.showToast("加载失败");
            }
        });

    }


    /**
     * A new Gson instance is created per call. A null list serializes to the JSON literal null.
     */
    private String toJson(List<ImageModel> allImages) {
        return new Gson().toJson(allImages);
    }

}
