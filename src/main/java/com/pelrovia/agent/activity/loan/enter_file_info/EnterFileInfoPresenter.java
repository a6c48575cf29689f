/*
 * Uploads the screen's three image lists one after another and then tells the view to move on.
 * uploadImages starts batch 1. Each successful upload posts its batch number to the handler, and
 * handleMessage maps 1 to the certificate batch (2), 2 to the invoice batch (3), and 3 to
 * goToLoanEntryPlan. An upload error hides the progress and ends the chain. init must run first,
 * since it supplies both the view and the handler. The list helpers serve the activity's picker
 * and preview results.
 */
package com.pelrovia.agent.activity.loan.enter_file_info;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.utils.UploadImagesUtil;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EnterFileInfoPresenter extends NewBasePresenter implements EnterFileInfoContract.Presenter {

    private static final String TAG = "EnterFileInfoPresenter";
    private EnterFileInfoContract.View view;
    private Handler handler;

    public void uploadImages() {
        uploadBatch(1, view.getOriginalPurchaseOrderImages());
    }

    /**
     * what is the batch number posted on success and decides which step handleMessage takes next.
     * The uploaded list returned by the upload is not used here.
     */
    public void uploadBatch(final int what, List<ImageModel> list) {
        view.showProgress();
        UploadImagesUtil.INSTANCE.upload(list)
                .subscribe(new SingleObserver<List<ImageModel>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageModel> imageModels) {
                        handler.sendEmptyMessage(what);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        e.printStackTrace();
                        view.hideProgress();
                    }
                });

    }

    /**
     * A null list becomes a new one. Non-"http" entries are removed first, and each selected path
     * is then appended as a new ImageModel. The possibly new list is returned.
     */
    public List<ImageModel> mergeSelectedPaths(List<ImageModel> list, List<String> select_result) {
        if (list == null) {
            list = new ArrayList<>();
        }
        removeNonRemoteImages(list);
        for (String str : select_result) {
            list.add(new ImageModel(str));
        }
        return list;
    }

    /**
     * Clears imageModels in place, which therefore must not be null, and refills it with new
     * models that carry only each url, not the id. A null images argument leaves the list empty.
     */
    public List<ImageModel> replaceImages(List<ImageModel> imageModels, List<ImageModel> images) {
        imageModels.clear();
        if (images != null) {
            for (ImageModel model : images) {
                imageModels.add(new ImageModel(model.url));
            }
        }
        return imageModels;

    }

    /**
     * Removes the first entry whose url does not start with "http" and restarts from the
     * beginning, recursing once per removal. For example [http a, local b, http c, local d] ends
     * as [a, c].
     */
    public void removeNonRemoteImages(List<ImageModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).url.startsWith("http")) {
                list.remove(i);
                removeNonRemoteImages(list);
                return;
            }
        }
    }


    @Override
    protected void init(Context context, Handler handler, NewBaseInterface viewInterface, Intent intent) {
        this.view = (EnterFileInfoContract.View) viewInterface;
        this.handler = handler;
    }


    @Override
    protected void handleMessage(Message msg) {
        List<ImageModel> list;
        int nextWhat;
        switch (msg.what) {
            case 1:
                nextWhat = 2;
                list = view.getAnimalCertificateImages();
                break;
            case 2:
                nextWhat = 3;
                list = view.getInvoiceImages();
                break;
            case 3:
                view.goToLoanEntryPlan();
                Log.d(TAG, "handMsg: 图片上传完毕");
                view.hideProgress();
                return;
            default:
                return;
        }
        uploadBatch(nextWhat, list);
    }
}
