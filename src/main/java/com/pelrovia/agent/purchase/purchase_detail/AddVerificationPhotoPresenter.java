/*
 * Presenter behind the verification photo screen. It edits the screen's image list in place when
 * photos are added or returned from preview. On submit it uploads the images, stores the uploaded
 * list in the shared bundle, posts them with the screen's parameters to "/loan/save-stock" and
 * opens the loan detail screen. Progress is shown when the upload starts and hidden on success or
 * failure of either step.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.response.BaseResponse;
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

public class AddVerificationPhotoPresenter extends NewBasePresenter implements AddVerficationPhotoContract.Presenter {

    private AddVerficationPhotoContract.View view;
    private Context context;

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.context = context;
        // The view passed in must implement the contract's View, or this cast throws
        // ClassCastException.
        this.view = (AddVerficationPhotoContract.View) view;
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * The Single from UploadImagesUtil yields the uploaded image list, and the save request is
     * sent only after that succeeds.
     */
    public void saveStock(List<ImageModel> images, final Map<String, Object> params) {
        UploadImagesUtil.INSTANCE.uploadImages(images).subscribe(new SingleObserver<List<ImageModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                view.showProgress();
            }

            @Override
            public void onSuccess(@NonNull List<ImageModel> list) {
                GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages = list;
                Gson gson = new Gson();
                // params is the caller's map and is changed here, gaining verify_images as JSON
                // next to the token, id and goods_details.
                params.put("verify_images", gson.toJson(list));
                OkHttpClientManager.postAsync("/loan/save-stock", new RequestCallback<BaseResponse<LoanDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoanDetail> response) {
                        view.hideProgress();
                        // The server's returned detail replaces the shared detail before the loan
                        // detail screen opens with it.
                        GoodsPledgeBundle.getInstances().setGoodsDetail(response.getResult());
                        Intent intent = LoanDetailActivity.newIntentByDetail(context, response.getResult());
                        // With CLEAR_TOP, if a LoanDetailActivity is already in the task, the
                        // activities above it are finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        view.hideProgress();
                    }
                }, params);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                view.hideProgress();
            }
        });
    }

    /**
     * Empties the caller's list and refills it with copies of id and url, returning that same
     * list. A null result leaves it empty.
     */
    public List<ImageModel> replaceImages(List<ImageModel> stockImages, List<ImageModel> images) {
        stockImages.clear();
        if (images != null) {
            for (ImageModel image : images) {
                if (image.id == 0) {
                    stockImages.add(new ImageModel(0, image.url));
                } else {
                    stockImages.add(new ImageModel(image.id, image.url));
                }
            }
        }
        return stockImages;
    }

    /**
     * A null list is replaced by a new one, and otherwise the caller's list is changed and
     * returned.
     */
    public List<ImageModel> addLocalImages(List<ImageModel> verifyImages, List<String> selectPath) {
        if (verifyImages == null) {
            verifyImages = new ArrayList<>();
        }
        removeNonHttpImages(verifyImages);
        for (String fileName : selectPath) {
            verifyImages.add(new ImageModel(fileName));
        }
        return verifyImages;
    }

    /**
     * After each removal the scan restarts from index 0 through recursion, one level for each
     * removed entry. For example, [http a, /b, /c] removes /b, restarts, removes /c, restarts,
     * finds nothing and leaves [http a].
     */
    public void removeNonHttpImages(List<ImageModel> images) {
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).url.startsWith("http")) {
                images.remove(i);
                removeNonHttpImages(images);
                return;
            }
        }
    }



}
