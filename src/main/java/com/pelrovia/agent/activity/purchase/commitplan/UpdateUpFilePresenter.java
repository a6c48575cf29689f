/*
 * Handles the network side of the photo resubmission for the view it is initialised with. It
 * uploads one image group at a time, shows the confirm dialog, submits the final lists, and
 * filters out local images whose files are gone. init must run first, because every other method
 * uses the view and context it stores. uploadImages reports each group back by position through
 * onUploadSuccess or onUploadFailed, and the view decides whether to upload the next group or call
 * submitContract. After a successful submit, the Activity behind context gets RESULT_OK with the
 * returned entity and finishes.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.purchase.UpStreamActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.updatefileImg.FileImg;
import com.pelrovia.agent.utils.FileUtils;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateUpFilePresenter extends NewBasePresenter implements UpdateUpFileContract.UpFilePresenter {
    /**
     * Set in init; every callback and dialog button reports through it.
     */
    private UpdateUpFileContract.UpFileView view;
    /**
     * Must be an Activity, because submitContract casts it to set the result and finish.
     */
    private Context context;

    private CommonPopup dialog;

    private final int groupCount = 5;

    private List<FileImg> fileImages = new ArrayList<>();
    /**
     * Labels for the five groups, in the same index order as the Activity's lists.
     */
    private String[] groupNames = new String[]{"供货协议照片", "监管协议照片", "采购协议照片", "上游资质文件照片（营业执照、开户许可证、食品流通许可证等）", "其他资料（非必填)"};

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface newBaseInterface, Intent intent) {
        this.context = context;
        this.view = (UpdateUpFileContract.UpFileView) newBaseInterface;
    }

    @Override
    protected void handleMessage(Message message) {

    }

    /**
     * 上传图片到服务器
     */
    public void uploadImages(final int position, final List<ImageModel> images) {
        // Progress is shown for each group but hidden only on error or after the submit request,
        // so it stays up across the whole upload chain.
        view.showProgress();
        UploadImagesUtil.INSTANCE.upload(images)
                .subscribe(new SingleObserver<List<ImageModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageModel> imageModelsNew) {
                        // Copied into an ArrayList because the view callback takes ArrayList; the
                        // position tells the view which group finished.
                        ArrayList<ImageModel> arrayList = new ArrayList<>();
                        arrayList.addAll(imageModelsNew);
                        view.onUploadSuccess(position, arrayList);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        android.util.Log.e("UpdateUpFilePresenter", "上传图片异常" + throwable.getMessage());
                        throwable.printStackTrace();
                        view.hideProgress();


                        // Hands back a copy of the list that was sent, so the view can restore the
                        // group as it was before the failed attempt.
                        ArrayList<ImageModel> arrayList = new ArrayList<>();
                        arrayList.addAll(images);
                        view.onUploadFailed(position, arrayList);
                    }
                });
    }

    /**
     * 确认弹窗弹出
     */
    public void showConfirmDialog(final PurchaseDetailEntity fileImgEntity) {

        // Only the "是" button starts the upload, telling the view before it dismisses the dialog;
        // "否" just closes it. dialog is a field so the button listeners can reach it.
        dialog = new CommonPopup.Builder("确认提交", 60, context)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        //开始上传了
                        view.startUpload();
                        dialog.dismiss();
                    }
                })
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        dialog.dismiss();
                    }
                })
                .setLayoutHeight(200)
                .build();
        dialog.show();

    }


    /**
     * 提交照片
     */
    public void submitContract(PurchaseDetailEntity fileImgEntity) {
        // The progress shown here is hidden in both outcomes below.
        view.showProgress();

        // Sends the token, the order id and each group as a JSON array. The Activity's
        // syncImagesToDetail makes every list non-null first, so an empty group is sent as [].
        Map params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", fileImgEntity.purchase.id);

        params.put("supply_agreement_images", new Gson().toJson(fileImgEntity.downstreamContract.supplyAgreementImages));
        params.put("regulatory_agreement_images", new Gson().toJson(fileImgEntity.downstreamContract.regulatoryAgreementImages));
        params.put("purchase_agreement_images", new Gson().toJson(fileImgEntity.upstreamContract.purchaseAgreementImages));
        params.put("upstream_qualification_document_images", new Gson().toJson(fileImgEntity.seller.upstreamQualificationsImages));
        params.put("other_images", new Gson().toJson(fileImgEntity.otherImages));


        RequestUtil.requestAndSubscribe("purchase-order/contract-reupload", params, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchaseDetailEntity> t) {
                view.hideProgress();
                //通知界面提交成功
                view.onSubmitSuccess();

                //完成后，将返回的数据回传至上一级界面
                PurchaseDetailEntity goodsDetail = t.getResult();

                // The returned entity goes back to the caller under "goodsDetail" with RESULT_OK,
                // then the Activity finishes; onSubmitSuccess has already removed the cache entry.
                Intent intent = new Intent(context, UpStreamActivity.class);
                intent.putExtra("goodsDetail", goodsDetail);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }

            @Override
            public void onError(Throwable e) {
                String err = e.getMessage();
                // Falls back to a generic network message when the error carries no text.
                if (TextUtils.isEmpty(err)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(err);
                }

                view.hideProgress();
            }
        });
    }


    /**
     * 检查图片是否存在
     *
     * @param imageModels
     * @return
     */
    public List<ImageModel> checkSupplyImages(List<ImageModel> imageModels) {
        // Removes local entries whose file does not exist; a local entry is one whose url does not
        // start with "http". After one removal it recurses on the shortened list and breaks, so
        // the loop never reads past the new end, and each call removes at most one entry. For
        // example, [missing local A, remote B, existing local C] loses A on the first call, the
        // recursive call finds nothing, and the result is [remote B, local C]. The same list is
        // returned, changed in place; null gives a new empty list.
        if (imageModels != null) {
            String temp = "";
            int size = imageModels.size();
            for (int i = 0; i < size; i++) {
                temp = imageModels.get(i).url;

                Log.e("UpdateUpFilePresenter", "url === " + temp);
                // Remote urls are kept without any check.
                if (!temp.startsWith("http")) {
                    if (!FileUtils.fileExists(temp)) {
                        Log.e("UpdateUpFilePresenter", "移除url === " + temp);
                        imageModels.remove(i);

                        checkSupplyImages(imageModels);
                        break;
                    }
                }
            }

            Log.e("UpdateUpFilePresenter", "checkSupplyImageExits size = " + imageModels.size());

            return imageModels;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 检查图片是否存在
     *
     * @param imageModels
     * @return
     */
    public List<ImageModel> checkRegulatoryImages(List<ImageModel> imageModels) {
        // Same filtering as checkSupplyImages, applied to regulatory agreement images, without the
        // per-url logging.
        if (imageModels != null) {
            String temp = "";
            int size = imageModels.size();
            for (int i = 0; i < size; i++) {
                temp = imageModels.get(i).url;
                if (!temp.startsWith("http")) {
                    if (!FileUtils.fileExists(temp)) {
                        imageModels.remove(i);
                        checkRegulatoryImages(imageModels);
                        break;
                    }
                }
            }

            Log.e("UpdateUpFilePresenter", "checkRegulatoryImageExits size = " + imageModels.size());

            return imageModels;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 检查图片是否存在
     *
     * @param imageModels
     * @return
     */
    public List<ImageModel> checkPurchaseImages(List<ImageModel> imageModels) {
        // Same filtering as checkSupplyImages, applied to purchase agreement images.
        if (imageModels != null) {
            String temp = "";
            int size = imageModels.size();
            for (int i = 0; i < size; i++) {
                temp = imageModels.get(i).url;
                if (!temp.startsWith("http")) {
                    if (!FileUtils.fileExists(temp)) {
                        imageModels.remove(i);
                        checkPurchaseImages(imageModels);
                        break;
                    }
                }
            }

            Log.e("UpdateUpFilePresenter", "checkPurchaseImageExits size = " + imageModels.size());

            return imageModels;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 检查图片是否存在
     *
     * @param imageModels
     * @return
     */
    public List<ImageModel> checkQualificationImages(List<ImageModel> imageModels) {
        // Same filtering as checkSupplyImages, applied to upstream qualification images.
        if (imageModels != null) {
            String temp = "";
            int size = imageModels.size();
            for (int i = 0; i < size; i++) {
                temp = imageModels.get(i).url;
                if (!temp.startsWith("http")) {
                    if (!FileUtils.fileExists(temp)) {
                        imageModels.remove(i);
                        checkQualificationImages(imageModels);
                        break;
                    }
                }
            }
            Log.e("UpdateUpFilePresenter", "checkQualificationImageExits size = " + imageModels.size());
            return imageModels;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 检查图片是否存在
     *
     * @param imageModels
     * @return
     */
    public List<ImageModel> checkOtherImages(List<ImageModel> imageModels) {
        // Same filtering as checkSupplyImages, applied to the optional other images.
        if (imageModels != null) {
            String temp = "";
            int size = imageModels.size();
            for (int i = 0; i < size; i++) {
                temp = imageModels.get(i).url;
                if (!temp.startsWith("http")) {
                    if (!FileUtils.fileExists(temp)) {
                        imageModels.remove(i);
                        checkOtherImages(imageModels);
                        break;
                    }
                }
            }

            Log.e("UpdateUpFilePresenter", "checkOtherImageExits size = " + imageModels.size());

            return imageModels;
        } else {
            return new ArrayList<>();
        }
    }


}
