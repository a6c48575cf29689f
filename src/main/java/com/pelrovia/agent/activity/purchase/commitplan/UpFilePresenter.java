/*
 * Presenter behind the file-upload step of a purchase plan. It uploads picked images and hands
 * them back to the view by category code, and it prunes image lists of local paths whose files are
 * gone. It submits the plan in two requests: checkPlan fills the shared params map from the plan
 * and asks the server to compare it. The popup it shows then calls submitPlan, which adds a memo
 * to the same map and posts it, so checkPlan must run first. On a successful submit the hosting
 * activity returns the resulting PurchaseDetailEntity under "goodsDetail" and closes.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.pelrovia.agent.model.purchase.PurchasePlanCheckEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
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

public class UpFilePresenter extends NewBasePresenter implements UpFileContract.UpFilePresenter {

    /**
     * Used both as the popup context and cast to Activity for setResult and finish, so it must be
     * the hosting Activity.
     */
    private Context context;
    private UpFileContract.UpFileView view;
    private final int maxFiles = 5;
    private CommonPopup popup;
    private List<FileImg> fileImgs = new ArrayList<>();

    /**
     * Section labels, in the same order as the five image lists checkPlan sends: supply,
     * regulatory and purchase agreement photos, upstream qualification files, and optional other
     * material.
     */
    private String[] titles = {"供货协议照片", "监管协议照片", "采购协议照片", "上游资质文件照片（营业执照、开户许可证、食品流通许可证等）", "其他资料（非必填)"};

    /**
     * Request body shared by checkPlan and submitPlan. It is never cleared, so each checkPlan
     * overwrites the same keys and submitPlan only adds "memo" on top of whatever the last check
     * put in.
     */
    Map<String, Object> params = new HashMap<>();

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.context = context;
        // The cast fails unless the view passed in implements UpFileContract.UpFileView.
        this.view = (UpFileContract.UpFileView) view;

    }


    /**
     * @param code   图片类型
     * @param images 圖片集合
     */
    public void uploadImages(final int code, final List<ImageModel> images) {

        for (int i = 0; i < images.size(); i++) {
            Log.e("UpFilePresenter", "上传图片路径 ：： " + images.get(i));
        }
        view.showProgress();
        // The upload runs as an RxJava Single. The code passed in is captured by both callbacks,
        // so the view knows which image section a result belongs to.
        UploadImagesUtil.INSTANCE.upload(images)
                .subscribe(new SingleObserver<List<ImageModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageModel> statusModels) {
                        Log.e("UpFilePresenter", "上传图片成功");
                        ArrayList<ImageModel> imageModels = new ArrayList<>();
                        imageModels.addAll(statusModels);
                        view.showImages(code, imageModels);


                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Log.e("UpFilePresenter", "上传图片异常" + t.getMessage());
                        t.printStackTrace();
                        view.hideProgress();
                        // On failure the original models the user picked are handed back through
                        // showUploadedImages, so the section still shows them.
                        ArrayList<ImageModel> imageModels = new ArrayList<>();
                        imageModels.addAll(images);
                        view.showUploadedImages(code, imageModels);
                    }
                });

    }


    /**
     * 提交方案的时候 先检测
     */
    public void checkPlan(final PurchasePlanEntity plan) {

        Log.e("UpFilePresenter", "进入提交方案检测参数赋值");

        params.put("token", AppContext.getToken());
        params.put("id", plan.purchase.id);
        params.put("currency", plan.purchase.currency);
        // Nested values such as products, rate rules and the image lists are sent as Gson JSON
        // strings rather than as form fields.
        params.put("products", new Gson().toJson(plan.products));
        params.put("downstream_is_pay_for_tax", plan.downstreamContract.isPayForTax);
        params.put("downstream_is_pay_for_clearance_fee", plan.downstreamContract.isPayForClearanceFee);
        params.put("downstream_tax", plan.downstreamContract.tax);
        params.put("downstream_tax_currency", plan.downstreamContract.taxCurrency);
        params.put("downstream_clearance_fee", plan.downstreamContract.clearanceFee);
        params.put("downstream_clearance_fee_currency", plan.downstreamContract.clearanceFeeCurrency);
        // A null prepay ratio is sent as an empty string, so the key is still present in the
        // request.
        params.put("downstream_prepay_ratio", plan.downstreamContract.prepayRatio == null ?"":plan.downstreamContract.prepayRatio);
        params.put("downstream_prepay_type", plan.downstreamContract.prepayType);
        params.put("downstream_first_prepay_ratio", plan.downstreamContract.firstPrepayRatio == null?"":plan.downstreamContract.firstPrepayRatio);
        params.put("downstream_redeem_days", plan.downstreamContract.redeemDays);
        params.put("downstream_rate_rules", new Gson().toJson(plan.downstreamContract.rateRules));
        params.put("downstream_deliver_warehouse_id", plan.downstreamContract.deliverWarehouseId);
        params.put("upstream_pay_type", plan.upstreamContract.payType);
        params.put("upstream_prepay_ratio", plan.upstreamContract.prepayRatio == null?"":plan.upstreamContract.prepayRatio);
        params.put("upstream_pay_days_agreement", plan.upstreamContract.payDaysAgreement);
        params.put("upstream_deliver_type", plan.upstreamContract.deliverType);
        params.put("upstream_deliver_province_id", plan.upstreamContract.deliverProvinceId);
        params.put("upstream_deliver_city_id", plan.upstreamContract.deliverCityId);
        params.put("upstream_deliver_port_id", plan.upstreamContract.deliverPortId);
        params.put("upstream_deliver_warehouse_id", plan.downstreamContract.deliverWarehouseId);
        params.put("upstream_deliver_time_agreement", plan.upstreamContract.deliverTimeAgreement);
        params.put("upstream_other_agreement", plan.upstreamContract.otherAgreement);
        params.put("repay_type", plan.downstreamContract.repayType);
        params.put("bill_day", plan.downstreamContract.billDay);
        params.put("bill_day_type", plan.downstreamContract.billDayType);
        params.put("minimum_charge_ratio", plan.downstreamContract.minimumChargeRatio);
        params.put("minimum_interest_day", plan.downstreamContract.minimumInterestDay);
        params.put("repayment_interest_type", plan.downstreamContract.repayMentInterestType);
        params.put("nonrecurring_expense_type", plan.downstreamContract.nonRecurringExpenseType);
        params.put("charge_ratio", plan.downstreamContract.chargeRatio);
        params.put("upstream_seller_name", plan.sellers.sellerName);
        params.put("upstream_seller_license", plan.sellers.sellerLicense);
        params.put("upstream_seller_contact", plan.sellers.sellerContact);
        params.put("upstream_seller_contact_way", plan.sellers.sellerContactWay);
        params.put("upstream_seller_account", plan.sellers.sellerAccount);
        params.put("upstream_seller_account_name", plan.sellers.sellerAccountName);
        params.put("upstream_seller_deposit_bank", plan.sellers.sellerDepositBank);
        params.put("supply_agreement_images", new Gson().toJson(plan.supplyAgreementImages));
        params.put("regulatory_agreement_images", new Gson().toJson(plan.regulatoryAgreementImages));
        params.put("purchase_agreement_images", new Gson().toJson(plan.purchaseAgreementImages));
        params.put("upstream_qualifications_images", new Gson().toJson(plan.upstreamQualificationsIamges));
        params.put("other_images", new Gson().toJson(plan.otherImages));
        // These two reads need companyAndAccount and both of its channels to be set, or an
        // exception is thrown before any request is made.
        params.put("channel_id", plan.companyAndAccount.getCompanyBodyChannels().id);
        params.put("capital_id", plan.companyAndAccount.getBankAccountChannels().capitalId);

        RequestUtil.requestAndSubscribe("purchase-order/collected-check", params, new IResponse<NewBaseResponse<PurchasePlanCheckEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchasePlanCheckEntity> entity) {
                Log.e("UpFilePresenter", "检测方案成功");
                PurchasePlanCheckEntity result = entity.getResult();

                view.hideProgress();
                // hasDiff == 0 leads to a plain yes/no confirmation. Any other value lists
                // result.items and requires the user to give a reason for the mismatch before
                // submitting.
                if (result.hasDiff == 0) {
                    popup = new CommonPopup.Builder("确认提交", 60, context)
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    // Nothing differs, so the submit carries an empty memo.
                                    submitPlan(plan, "");

                                }
                            })
                            .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    // Choosing no only closes the popup, and params keep their
                                    // values for a later check.
                                    popup.dismiss();
                                }
                            })
                            .setLayoutHeight(200)
                            .build();

                } else {

                    // Builds one bullet line per item, e.g. items ["A","B"] give "\n·A\n·B".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < result.items.size(); i++) {
                        stringBuffer.append("\n" + "·" + result.items.get(i));
                    }
                    String message = stringBuffer.toString();

                    // The input field stays open and the sure button is the only way to submit
                    // from here. The text typed into it becomes the memo.
                    popup = new CommonPopup.Builder(message, 60, context)
                            .setInputKeepOpen(View.VISIBLE, 120, "输入不一致的原因", true)
                            .setTopGravity(Gravity.LEFT)
                            .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    String input = popup.getInputEdit().getText().toString();
                                    // An empty reason stops here with a toast and leaves the popup
                                    // open for another try.
                                    if (TextUtils.isEmpty(input)) {
                                        AppContext.showToast("请输入不一致的原因");
                                        return;
                                    }
                                    submitPlan(plan, input);
                                }
                            })
                            .setLayoutHeight(380)
                            .setMargins(30, 30, 30, 0)
                            .build();

                }
                // popup is kept in a field so that the cancel listener and handleMessage can later
                // dismiss this same instance.
                popup.show();

            }

            @Override
            public void onError(Throwable err) {
                Log.e("UpFilePresenter", "检测方案异常");
                // Errors are shown as the exception's message, with a generic network toast when
                // the message is empty.
                String message = err.getMessage();
                if (TextUtils.isEmpty(message)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(message);
                }
                view.hideProgress();
            }
        });


    }


    /**
     * Posts the params map built by checkPlan together with the memo, so it relies on checkPlan
     * having filled params first.
     */
    public void submitPlan(final PurchasePlanEntity plan, String memo) {
        view.showProgress();


        // memo is empty when no differences were found, and otherwise holds the reason typed in
        // the popup.
        params.put("memo", memo);

        RequestUtil.requestAndSubscribe("purchase-order/collected", params, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchaseDetailEntity> entity) {
                view.hideProgress();
                view.refresh();
                // A what=2 message is passed straight to handleMessage rather than through the
                // Handler, so the popup is dismissed synchronously before the activity finishes.
                Message message = new Message();
                message.what = 2;
                handleMessage(message);

                PurchaseDetailEntity result = entity.getResult();
                Intent intent = new Intent(context, UpStreamActivity.class);
                // The created purchase detail goes back under "goodsDetail", which
                // UpStreamPresenter.handleActivityResult reads for request code 222.
                intent.putExtra("goodsDetail", result);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();


            }

            @Override
            public void onError(Throwable err) {
                String message = err.getMessage();
                if (TextUtils.isEmpty(message)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(message);
                }
                view.hideProgress();
            }
        });


    }

    @Override
    protected void handleMessage(Message msg) {
        // Only code 2 is acted on, and only while a popup exists and is still showing, so a second
        // call does nothing.
        if (msg.what == 2 && popup != null && popup.isShowing()) {
            popup.dismiss();

        }
    }


    public List<ImageModel> checkRegulatoryImages(List<ImageModel> regulatoryImages) {
        if (null != regulatoryImages) {
            int size = regulatoryImages.size();
            for (int i = 0; i < size; i++) {
                String photoPath = regulatoryImages.get(i).url;
                // startsWith("http") also matches https URLs, which are kept without any file
                // check.
                if (!photoPath.startsWith("http") && !FileUtils.fileExists(photoPath)) {
                    regulatoryImages.remove(i);
                    checkRegulatoryImages(regulatoryImages);
                    break;// 修改完了，跳出递归
                }
            }
            Log.e("UpFilePresenter", "checkRegulatoryImageExits size = " + regulatoryImages.size());
            return regulatoryImages;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same pruning as checkRegulatoryImages, applied to the purchase agreement images.
     */
    public List<ImageModel> checkPurchaseImages(List<ImageModel> purchaseImages) {
        if (null != purchaseImages) {
            int size = purchaseImages.size();
            for (int i = 0; i < size; i++) {
                String photoPath = purchaseImages.get(i).url;
                if (!photoPath.startsWith("http") && !FileUtils.fileExists(photoPath)) {
                    purchaseImages.remove(i);
                    checkPurchaseImages(purchaseImages);
                    break;// 修改完了，跳出递归
                }
            }
            Log.e("UpFilePresenter", "checkPurchaseImageExits size = " + purchaseImages.size());
            return purchaseImages;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same pruning as checkRegulatoryImages, applied to the upstream qualification images.
     */
    public List<ImageModel> checkQualificationImages(List<ImageModel> qualificationImages) {
        if (null != qualificationImages) {
            int size = qualificationImages.size();
            for (int i = 0; i < size; i++) {
                String photoPath = qualificationImages.get(i).url;
                if (!photoPath.startsWith("http") && !FileUtils.fileExists(photoPath)) {
                    qualificationImages.remove(i);
                    checkQualificationImages(qualificationImages);
                    break;// 修改完了，跳出递归
                }
            }
            Log.e("UpFilePresenter", "checkQualificationImageExits size = " + qualificationImages.size());

            return qualificationImages;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same pruning as checkRegulatoryImages, applied to the optional other images.
     */
    public List<ImageModel> checkOtherImages(List<ImageModel> otherImages) {
        if (null != otherImages) {
            int size = otherImages.size();
            for (int i = 0; i < size; i++) {
                String photoPath = otherImages.get(i).url;
                if (!photoPath.startsWith("http") && !FileUtils.fileExists(photoPath)) {
                    otherImages.remove(i);
                    checkOtherImages(otherImages);
                    break;// 修改完了，跳出递归
                }
            }
            Log.e("UpFilePresenter", "checkOtherImageExits size = " + otherImages.size());
            return otherImages;
        } else {
            return new ArrayList<>();
        }
    }


}
