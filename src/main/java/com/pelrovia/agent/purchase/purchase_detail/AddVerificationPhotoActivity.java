/*
 * Screen that collects verification photos for the loan detail shared through GoodsPledgeBundle
 * and submits them. initData hands the detail's verifyImages list to an ImagesContainer grid, so
 * the activity, the grid and the loan detail all start from the same list. Results from a picker
 * (request 100) and from the photo preview (request 300) are merged through the presenter and
 * written back to the loan detail and the bundle. The next button asks for confirmation, then
 * gives the grid's images and the request parameters to the presenter for upload and save.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.ImagesContainer;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.ListUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddVerificationPhotoActivity extends NewBaseActivity<AddVerificationPhotoPresenter> implements ImagesContainer.OnItemClick, AddVerficationPhotoContract.View {

    private static final String logTag = AddVerificationPhotoActivity.class.getSimpleName();
    @BindView(R.id.grid_image)
    NoScrollGridView gridImage;
    @BindView(R.id.btn_next)
    Button btnNext;

    private List<ImageModel> images;


    private ImagesContainer imagesContainer;
    private LoanDetail loanDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_verification_photo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored so that their intent data is never read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                ArrayList<String> selectPath = data.getStringArrayListExtra("select_result");
                Log.e(logTag, "selectPath path == " + selectPath);
                // The presenter drops entries whose url does not start with "http", keeps the rest
                // and appends the new paths. For example, [http a, /sd/b] plus a selection of
                // [/sd/c] gives [http a, /sd/c].
                List<ImageModel> newImages = presenter.addLocalImages(images, selectPath);
                imagesContainer.setImages(newImages);
                // The grid's list is copied back to the loan detail and to the bundle's detail so
                // that other screens reading either one see the new photos.
                if (loanDetail != null) {
                    if (loanDetail.verifyImages == null)
                        loanDetail.verifyImages = new ArrayList<ImageModel>();
                    loanDetail.verifyImages = imagesContainer.getImages();
                    GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages = imagesContainer.getImages();
                }
                break;
            case 300:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                ArrayList<ImageModel> resultImages = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                // The preview returns the full list it ended with, so the current list is cleared
                // and rebuilt from it rather than merged.
                List<ImageModel> newStockImages = presenter.replaceImages(images, resultImages);
                imagesContainer.setImages(newStockImages);
                loanDetail.verifyImages = imagesContainer.getImages();
                GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages = imagesContainer.getImages();
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // Submission needs at least one photo; otherwise the user only sees a toast.
        if (ListUtil.isEmpty(images)) {
            AppContext.showToast("请添加核库照片");
            return;
        }
        // Only the confirm button sends anything. The parameters carry the token, the loan id and
        // the goods details as JSON, and the presenter adds verify_images after the upload
        // finishes.
        new CommonPopup.Builder("确认提交？", 60, this).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
            @Override
            public void onRightClick() {
                Gson gson = new Gson();
                String lists = gson.toJson(loanDetail.goodsDetails);
                Map<String, Object> params = new HashMap<>();
                params.put("token", AppContext.getToken());
                params.put("id", loanDetail.loan.id);
                params.put("goods_details", lists);
                presenter.saveStock(imagesContainer.getImages(), params);
            }
        }).setCancelText(View.VISIBLE, "否").setLayoutHeight(200).build().show();
    }

    @Override
    public void onPhotoClick(int position) {
        // The preview gets copies holding only id and url, not the grid's own objects; its result
        // comes back under request code 300.
        ArrayList<ImageModel> previewImages = new ArrayList<>();
        for (ImageModel imageModel : imagesContainer.getImages()) {
            previewImages.add(new ImageModel(imageModel.id, imageModel.url));
        }
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, position, previewImages, 2), 300);
    }

    @Override
    protected void onViewClick(android.view.View view) {

    }

    @Override
    protected void initViews() {
        setTitleText("添加核库照片");
    }

    @Override
    protected void initData() {
        // When the bundle holds no detail, images becomes a fresh list tied to no loan, and
        // nothing is written back in case 100.
        loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
        if (loanDetail != null && loanDetail.verifyImages == null)
            loanDetail.verifyImages = new ArrayList<ImageModel>();
        // images is the same list object as loanDetail.verifyImages, so in-place edits by the
        // presenter reach the loan detail directly.
        images = loanDetail != null ? loanDetail.verifyImages : new ArrayList<ImageModel>();
        imagesContainer = new ImagesContainer(this, gridImage, images);
        // The grid holds at most 12 photos.
        imagesContainer.setMaxCount(12);
        imagesContainer.setListener(this);
    }

    @Override
    protected Class getPresenterClass() {
        return AddVerificationPhotoPresenter.class;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    public void onAddClick(int position) {

    }

    @Override
    public void showProgress() {
        // The presenter calls this when the upload subscription starts, and hideProgress when the
        // upload or save ends.
        showLoadingWithText("正在上传图片...");
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }
}
