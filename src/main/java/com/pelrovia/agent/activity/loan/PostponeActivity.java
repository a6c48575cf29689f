/*
 * Shows a loan's principal, previous expiry date and overdue days, collects a new redemption
 * deadline and up to 12 photos, then submits the postponement. bindViews reads the LoanDetail from
 * the intent before setupViews fills the panes, because the panes and the submit checks read
 * loanDetail and loanStatus. Photo picks and preview edits return through onActivityResult and
 * rewrite the shared imageList that the ImagesContainer displays. On confirm, submit validates the
 * date and the photos and a popup asks for confirmation. uploadImagesAndConfirm then uploads the
 * photos, requestPostpone sends them as JSON with the new deadline, and success opens the loan
 * detail screen and closes this one.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.CustomPaneView;
import com.app.view.ImagesContainer;
import com.app.view.NoScrollGridView;
import com.app.view.dialog.MyDatePickerDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.MapUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款延期
 */
public class PostponeActivity extends BaseActivity {
    @BindView(R.id.cp_postpone_principal)
    CustomPaneView cpPostponePrincipal;                             // 本金

    @BindView(R.id.cp_postpone_lastdeadline)
    CustomPaneView cpPostponeLastdeadline;                          // 上次贷款期限

    @BindView(R.id.cp_postpone_overdue)
    CustomPaneView cpPostponeOverdue;                               // 逾期天数

    @BindView(R.id.cp_postpone_deadline)
    CustomPaneView cpPostponeDeadline;                              // 新的赎货期限

    @BindView(R.id.gridv_postpone_img)
    NoScrollGridView fileImg;                                   // 上传多张图片

    @BindView(R.id.btn_postpone_sure)
    Button btnSure;

    private ImagesContainer imagesContainer;
    private List<ImageModel> imageList;
    CommonPopup popup;
    private LoanDetail loanDetail;                                  // 贷款详情对象
    /**
     * Copied from the loan in loadLoanDetail; it stays 0 when no detail was passed, so submit then
     * applies neither deadline rule.
     */
    private int loanStatus;

    /**
     * Request code handed to ImagesContainer for its add-image flow; any result whose code is not
     * 100 goes through handleImageResult.
     */
    private final int requestCode = 123;                    // 添加图片code

    private final int statusRequireLaterDeadline = 5;       //需要晚于之前的赎货期限
    private final int statusRequireFutureDeadline = 7;      //需要不早于当天
    /**
     * Maps a loan status to the toast that submit shows when the chosen deadline breaks that
     * status's rule. Only statuses 5 and 7 have entries, and submit looks messages up only for
     * those two.
     */
    private final Map<Integer, String> deadlineErrors = new HashMap<Integer, String>() {
        {
            put(statusRequireLaterDeadline, "新的赎货期限必须大于原赎货期限");
            put(statusRequireFutureDeadline, "新的赎货期限必须大于等于当天");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_postpone;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Must run before setupViews, which fills the panes from loanDetail.
        loadLoanDetail();
        setupViews();
        setTitleText("贷款延期");
    }

    /**
     * 解析贷款详情
     */
    private void loadLoanDetail() {
        Intent intent = getIntent();
        // Without this extra loanDetail stays null and setupViews leaves the three summary panes
        // unfilled.
        if (intent.hasExtra("intentkey_loandetail")) {
            loanDetail = (LoanDetail) intent.getSerializableExtra("intentkey_loandetail");
            loanStatus = loanDetail.loan.status;
        }
    }

    /**
     * 加载View
     */
    private void setupViews() {
        if (loanDetail != null) {
            // 本金
            cpPostponePrincipal.setRightText(StringUtils.formatAmount(loanDetail.loan.realAmount) + loanDetail.loan.realAmountUnit);
            // 上次贷款期限(到期日)
            cpPostponeLastdeadline.setRightText(DateUtil.formatDayOr(loanDetail.loan.expireAt, "-"));
            // 逾期天数
            cpPostponeOverdue.setRightText(loanDetail.loan.expireDay + "天");
        }
        // 新的赎货期限，点击事件
        cpPostponeDeadline.setOnClickListener(this);

        imageList = new ArrayList<>();
        // The container shows imageList and caps it at 12 entries. Tapping a photo opens the
        // preview with request code 200, whose result comes back through the non-100 branch of
        // onActivityResult.
        imagesContainer = new ImagesContainer(this, fileImg, imageList, requestCode, R.drawable.image_add);
        imagesContainer.setMaxCount(12);
        imagesContainer.setListener(new ImagesContainer.OnItemClick() {
            @Override
            public void onPhotoClick(int position) {
                previewImages(imageList, position, 200);
            }

            @Override
            public void onAddClick(int position) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 carries picked file paths under "select_result"; every other code carries the
        // edited image list under "images", which replaces imageList.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                if (data.hasExtra("select_result")) {
                    ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                    addSelectedImages(imagesContainer, imageList, resultList);
                }
            } else {
                if (data.hasExtra("images")) {
                    List<ImageModel> result = (List<ImageModel>) data.getSerializableExtra("images");
                    handleImageResult(data, imageList, result, imagesContainer);
                }
            }
        }
    }

    /**
     * Builds a fresh list holding only each image's url and id, so the preview gets copies rather
     * than the entries of imageList, and opens it at the tapped position.
     */
    private void previewImages(@NonNull List<ImageModel> imageList, int position, int requestCode) {
        ArrayList<ImageModel> images = new ArrayList<>();
        for (ImageModel model : imageList) {
            ImageModel image = new ImageModel();
            image.url = model.url;
            image.id = model.id;
            images.add(image);
        }
        Intent intent = ImagePreviewActivity.createIntentWithSource(this, position, images, 2);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Rebuilds imageList from the "images" extra, copying only id and url into new models. When
     * that extra is missing or empty, imageList ends up empty and influenceImageList is cleared as
     * well. The container is refreshed in every case, even when the intent had no extras and
     * imageList was left as it was.
     */
    private void handleImageResult(Intent intent, List<ImageModel> imageList, List<ImageModel> influenceImageList, ImagesContainer imagesContainer) {
        if (intent != null && intent.getExtras() != null) {
            List<ImageModel> images = (ArrayList<ImageModel>) intent.getSerializableExtra("images");
            Log.d("PostponeActivity", "返回图片大小 == " + (images == null ? 0 : images.size()));
            imageList.clear();
            if (images != null && images.size() != 0) {
                for (int i = 0; i < images.size(); i++) {
                    ImageModel image = new ImageModel();
                    image.id = images.get(i).id;
                    image.url = images.get(i).url;
                    imageList.add(image);
                }
            } else {
                //未上传过任何

                if (influenceImageList != null) {
                    //同步也要删光
                    influenceImageList.clear();
                }
            }

        }
        imagesContainer.setImages(imageList);
    }

    /**
     * Both the deadline pane and the confirm button route here; setupViews also sets this activity
     * as the deadline pane's click listener.
     */
    @OnClick({R.id.cp_postpone_deadline, R.id.btn_postpone_sure})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cp_postpone_deadline:
                showDatePicker();
                break;

            case R.id.btn_postpone_sure:
                // 确定
                submit();
                break;
        }
    }

    /**
     * Checks run in order and the first failure decides the message. The deadline must be filled
     * and contain "-", then a status-specific date rule applies, then at least one photo is
     * required. For example, with loanStatus 5 and a new deadline earlier than the previous
     * expiry, isDateAfter fails and the status-5 message is shown. The confirmation popup appears
     * only when every check passes; otherwise a single toast shows the message.
     */
    private void submit() {
        String msg = "";
        //验证日期
        if (TextUtils.isEmpty(cpPostponeDeadline.getRightText())) {
            msg = "请输入新的赎货期限";
        } else if (!cpPostponeDeadline.getRightText().contains("-")) {
            msg = "请输入新的赎货期限";
        } else {
            //验证日期正确性
            if (loanStatus == statusRequireLaterDeadline) {
                if (!DateUtil.isDateAfter(DateUtil.formatDayOr(loanDetail.loan.expireAt, "-"), cpPostponeDeadline.getRightText())) {
                    msg = deadlineErrors.get(loanStatus);
                }
            } else if (loanStatus == statusRequireFutureDeadline) {
                if (!DateUtil.isNotBeforeToday(cpPostponeDeadline.getRightText())) {
                    msg = deadlineErrors.get(loanStatus);
                }
            }
        }
        if (TextUtils.isEmpty(msg)) {
            if (imageList != null && !imageList.isEmpty()) {
                // The popup's yes button starts the upload; nothing is sent before then.
                showConfirmPopup("延期后赎货期限为" + cpPostponeDeadline.getRightText() + ",确定提交?", this::uploadImagesAndConfirm);
            } else {
                msg = "请选择照片";
            }
        }
        if (!TextUtils.isEmpty(msg))
            AppContext.showToast(msg);
    }

    /**
     * The picker is given the deadline pane's right-hand TextView, whose text submit later
     * validates and sends.
     */
    public void showDatePicker() {
        MyDatePickerDialog datePickerDialog = new MyDatePickerDialog();
        datePickerDialog.showDatePicker(this, cpPostponeDeadline.getTvRight());
    }

    /**
     * 进入贷款详情页面，并且finish()
     */
    private void openLoanDetail(LoanDetail loanDetail) {
        // Only the loan id is passed on to the detail screen.
        Intent intent = LoanDetailActivity.newIntentById(this, loanDetail.loan.id);
        startActivity(intent);
        finish();
    }

    /**
     * Drops entries whose url is a local path, keeps those starting with "http", and appends each
     * picked path as a new model with id 0. Reselecting therefore replaces the earlier local picks
     * instead of duplicating them.
     */
    public void addSelectedImages(ImagesContainer imagesContainer, List<ImageModel> imageList, List<String> resultList) {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        removeLocalImages(imageList);

        for (String result : resultList) {
            imageList.add(new ImageModel(0, result));
        }
        refreshImages(imageList, imagesContainer);
    }


    private void refreshImages(List<ImageModel> imageList, ImagesContainer imagesContainer) {
        imagesContainer.setImages(imageList);
    }

    /**
     * Removes the first entry whose url does not start with "http" and restarts the scan from the
     * beginning, recursing once per removal. For example, [http a, local b, http c, local d] drops
     * b, then d, and the third pass finds nothing, leaving [a, c].
     */
    private void removeLocalImages(List<ImageModel> imageList) {
        for (int j = 0; j < imageList.size(); j++) {
            if (!imageList.get(j).url.startsWith("http")) {
                imageList.remove(j);
                removeLocalImages(imageList);
                break;
            }
        }
    }

    /**
     * The loading indicator shown here is dismissed in the upload error branch or in
     * requestPostpone's callbacks.
     */
    private void uploadImagesAndConfirm() {
        showDefaultLoading();
        UploadImagesUtil.INSTANCE.uploadImages(imageList).subscribe(
                new SingleObserver<List<ImageModel>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<ImageModel> images) {
                        // The uploaded models are copied into a new list and passed on; this
                        // callback does not modify the imageList field.
                        List<ImageModel> imageList = new ArrayList<>();
                        imageList.addAll(images);
                        requestPostpone(imageList);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Upload failure hides loading and shows a message. Nothing is sent.
                        Log.e("PostponeActivity", "upload images onError", e);
                        dismissLoading();
                        AppContext.showToast("图片上传失败，请重试");
                    }
                }
        );
    }

    private void requestPostpone(List<ImageModel> imageList) {

        // The deadline is sent exactly as the pane displays it, and the uploaded images are sent
        // as one Gson JSON string.
        RequestUtil.requestAndSubscribe("loan/loan-delay",
                MapUtil.create()
                        .put("token", AppContext.getToken())
                        .put("id", loanDetail.loan.id)
                        .put("after_expire_at", cpPostponeDeadline.getRightText())
                        .put("loan_delay_images", new Gson().toJson(imageList))
                        .getValues(),
                new IResponse<NewBaseResponse<LoanDetail>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<LoanDetail> response) {
                        // openLoanDetail uses the loan id from the response, not from the intent's
                        // detail, and finishes this activity.
                        openLoanDetail(response.getResult());
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PostponeActivity", "confirm postpone onError: ");
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * Builds a new popup on each call and stores it in the field so the no button's lambda can
     * dismiss it. The yes button only calls the listener when one is given.
     */
    private void showConfirmPopup(String message, AllocationDetailActivity.OnPopupEventListener listener) {
        popup = new CommonPopup.Builder(message, 40, this)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", () -> popup.dismiss())
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .build();
        popup.show();
    }

}
