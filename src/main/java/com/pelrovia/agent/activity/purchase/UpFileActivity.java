/*
 * Drives a screen where the user gathers photos for five document categories of a purchase plan,
 * then uploads them and submits the plan. Five parallel arrays share one index, in this order:
 * supply agreement, regulatory agreement, purchase agreement, upstream qualifications, other. The
 * arrays are requestCodes, gridViews, imageLists and imageContainers. Picking or previewing photos
 * updates imageLists[i] and refreshes imageContainers[i]. Submitting asks the presenter to upload
 * one category per round through showImages, copies the lists into purchasePlan and then calls
 * checkPlan. The base class's cache flow stores the plan under supplierName, and refresh clears
 * that entry.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.ImagesContainer;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.purchase.commitplan.UpFileContract;
import com.pelrovia.agent.activity.purchase.commitplan.UpFilePresenter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;

import java.util.ArrayList;
import java.util.List;

public class UpFileActivity extends NewBaseCacheActivity<UpFilePresenter> implements UpFileContract.UpFileView {

    /**
     * Request codes for the five containers in the shared index order, so 1145 is index 0 and 1149
     * is index 4.
     */
    private final int baseRequestCode = 1145;
    private final int requestRegulatory = 1146;
    private final int requestPurchase = 1147;
    private final int requestUpstream = 1148;
    private final int requestOther = 1149;
    /**
     * Indexed in step with gridViews and imageLists; onAddClick and onActivityResult search this
     * array to turn a request code back into a container index.
     */
    private int[] requestCodes = {baseRequestCode, requestRegulatory, requestPurchase, requestUpstream, requestOther};

    private ImagesContainer[] imageContainers;
    private NoScrollGridView[] gridViews;
    private List<List<ImageModel>> imageLists = new ArrayList<>();
    /**
     * Request code of the container whose add button was tapped last; onActivityResult relies on
     * it because every picker result arrives with request code 100.
     */
    private int currentRequestCode;
    private PurchasePlanEntity purchasePlan = new PurchasePlanEntity();
    private String supplierName = "";

    @BindView(R.id.grid_Supply_Agreement)
    NoScrollGridView gridSupply;
    @BindView(R.id.grid_Regulatory_Agreement)
    NoScrollGridView gridRegulatoryAgreement;
    @BindView(R.id.grid_purchase_agreement)
    NoScrollGridView gridPurchase;
    @BindView(R.id.grid_intelligence)
    NoScrollGridView gridIntelligence;
    @BindView(R.id.grid_other)
    NoScrollGridView gridOther;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_file;
    }

    @Override
    protected void initData() {
        // The setup below needs the bound grids, and restoreCache hands off to the base class's
        // cache handling, which in this class leads to setupImageContainers through applyCacheData
        // or loadDefaults.
        setTitleText("上传资料照片");
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the extra is absent, which replaces the
            // default empty plan with null.
            purchasePlan = (PurchasePlanEntity) intent.getSerializableExtra("goodDetail");
            supplierName = intent.getStringExtra("spName");
        }

        // Order must match requestCodes and imageLists, because every lookup below is by the same
        // index.
        gridViews = new NoScrollGridView[]{gridSupply, gridRegulatoryAgreement, gridPurchase, gridIntelligence, gridOther};
        restoreCache();
    }

    /**
     * Appends one list per category to imageLists in index order, then builds a container over
     * each list. A non-null plan list is first passed through a presenter check and written back.
     * A null list gets a fresh empty list, so every index has a list.
     */
    private void setupImageContainers() {
        if (purchasePlan != null) {
            if (purchasePlan.supplyAgreementImages != null) {
                purchasePlan.supplyAgreementImages = presenter.checkRegulatoryImages(purchasePlan.supplyAgreementImages);
                imageLists.add(purchasePlan.supplyAgreementImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchasePlan.regulatoryAgreementImages != null) {
                purchasePlan.regulatoryAgreementImages = presenter.checkRegulatoryImages(purchasePlan.regulatoryAgreementImages);
                imageLists.add(purchasePlan.regulatoryAgreementImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchasePlan.purchaseAgreementImages != null) {
                purchasePlan.purchaseAgreementImages = presenter.checkPurchaseImages(purchasePlan.purchaseAgreementImages);
                imageLists.add(purchasePlan.purchaseAgreementImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchasePlan.upstreamQualificationsIamges != null) {
                purchasePlan.upstreamQualificationsIamges = presenter.checkQualificationImages(purchasePlan.upstreamQualificationsIamges);
                imageLists.add(purchasePlan.upstreamQualificationsIamges);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchasePlan.otherImages != null) {
                purchasePlan.otherImages = presenter.checkOtherImages(purchasePlan.otherImages);
                imageLists.add(purchasePlan.otherImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
        }
        imageContainers = new ImagesContainer[5];
        for (int i = 0; i < imageContainers.length; i++) {
            NoScrollGridView view = gridViews[i];
            final List<ImageModel> images = imageLists.get(i);
            // The container receives the same list object stored in imageLists, so later in-place
            // edits to that list show up in the grid once setImages is called.
            ImagesContainer container = new ImagesContainer(this, view, images, requestCodes[i], R.drawable.image_add);
            container.setMaxCount(12);
            final int index = i;
            container.setListener(new ImagesContainer.OnItemClick() {
                @Override
                public void onPhotoClick(int position) {
                    // Preview request codes are 2142 plus the index, for example 2144 for the
                    // purchase agreement at index 2, and onActivityResult decodes them with the
                    // same offset.
                    previewImages(images, position, index + 2142);
                }

                @Override
                public void onAddClick(int position) {
                    currentRequestCode = requestCodes[index];
                }
            });
            imageContainers[i] = container;
        }
    }

    @Override
    protected Class getPresenterClass() {
        return UpFilePresenter.class;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    public void showProgress() {
        showLoadingWithRes(R.string.commit);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // The first four categories must be non-empty and "other" at index 4 is optional; the
        // first empty one, in index order, stops the submit with a toast.
        if (imageLists.get(0).size() == 0) {
            AppContext.showToast("请选择供货协议照片");
        } else if (imageLists.get(1).size() == 0) {
            AppContext.showToast("请选择监管协议照片");
        } else if (imageLists.get(2).size() == 0) {
            AppContext.showToast("请选择采购协议照片");
        } else if (imageLists.get(3).size() == 0) {
            AppContext.showToast("请选择上游资质文件照片");
        } else {
            Log.e("UpFileActivity", "非空检查通过");
            // Starts the upload chain at round 0; showImages continues it round by round.
            presenter.uploadImages(0, imageLists.get(0));
            Log.e("UpFileActivity", "写入缓存通过");
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> imagePathes = data.getStringArrayListExtra("select_result");
            // Picker results share code 100 and are routed by currentRequestCode: if the last add
            // tap was on the container with 1147, index 2 receives the paths.
            if (requestCode == 100) {
                for (int i = 0; i < 5; i++) {
                    if (currentRequestCode == requestCodes[i]) {
                        addSelectedImages(imageContainers[i], imageLists.get(i), imagePathes);
                    }
                }
            } else {
                // Any other code in the range 2142 to 2146 is a preview result for index
                // requestCode minus 2142.
                for (int i = 0; i < 5; i++) {
                    if (requestCode == 2142 + i) {
                        handleReturnedImages(data, imageLists.get(i), null, imageContainers[i]);
                    }
                }
            }
        }
    }

    /**
     * Sends copies holding only url and id, so the preview screen never works on the live list;
     * changes come back only through handleReturnedImages.
     */
    private void previewImages(@NonNull List<ImageModel> images, int position, int requestCode) {
        ArrayList<ImageModel> newImageList = new ArrayList<>();
        ImageModel newImageModel;
        for (ImageModel imageModel : images) {
            newImageModel = new ImageModel();
            newImageModel.url = imageModel.url;
            newImageModel.id = imageModel.id;
            newImageList.add(newImageModel);
        }
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, position, newImageList, 2), requestCode);
    }

    public void addSelectedImages(ImagesContainer container, List<ImageModel> oldImages, List<String> newUrls) {
        if (oldImages == null) {
            oldImages = new ArrayList<>();
        }
        // Entries whose url does not start with "http" are dropped before the returned paths are
        // appended. From the old list, only http entries survive next to the new selection.
        removeLocalImages(oldImages);
        for (String url : newUrls) {
            oldImages.add(new ImageModel(0, url));  //添加照片
        }
        refreshContainer(oldImages, container);
    }

    /**
     * 去掉集合里的本地图片
     */
    private void removeLocalImages(List<ImageModel> oldImages) {
        // After each removal the scan restarts by recursion, so removal no longer shifts unchecked
        // items. Example: [local, http, local] becomes [http, local] and then [http].
        int i;
        for (i = 0; i < oldImages.size(); i++) {
            if (!oldImages.get(i).url.startsWith("http")) {
                oldImages.remove(i);
                removeLocalImages(oldImages);
                break;
            }
        }
    }

    private void refreshContainer(List<ImageModel> images, ImagesContainer container) {
        container.setImages(images);
    }

    /**
     * 处理预览图片后的数据源
     *
     * @param realData  要刷新的图片集合，先清空再填入返回的图片
     * @param shadow    返回的图片为空时一并清空
     * @param container 照片容器
     */
    private void handleReturnedImages(Intent data, List<ImageModel> realData, List shadow, ImagesContainer container) {
        if (data != null && data.getExtras() != null) {
            ArrayList<ImageModel> newList = (ArrayList<ImageModel>) data.getSerializableExtra("images");
            Log.e("UpFileActivity", "返回图片大小 == " + newList.size());
            // The returned list is the full result of the preview, so realData is cleared and
            // rebuilt from copies of id and url instead of merged.
            realData.clear();  //新的集合肯定要清理干净
            if (newList.size() != 0) {
                ImageModel imageModel;
                for (int i = 0; i < newList.size(); i++) {
                    imageModel = new ImageModel();
                    imageModel.id = newList.get(i).id;
                    imageModel.url = newList.get(i).url;
                    realData.add(imageModel);
                }
            } else {
                if (shadow != null) {
                    shadow.clear();
                }
            }
        }
        // Runs even when data has no extras, so the container is redrawn from the list left
        // unchanged.
        container.setImages(realData);
    }

    /**
     * Presenter callback after round currentRound finishes uploading. It stores the returned list
     * and starts the next round. With five lists, round 4 gives nextRound 5, which ends the chain,
     * copies the lists into the plan and checks the plan.
     */
    @Override
    public void showImages(int currentRound, ArrayList<ImageModel> imageModels) {
        imageLists.set(currentRound, imageModels);
        int nextRound = currentRound + 1;
        if (nextRound < imageLists.size()) {
            presenter.uploadImages(nextRound, imageLists.get(nextRound));
        } else {
            Log.e("UpFileActivity", "上传图片完成了");
            syncImagesToPlan();
            Log.e("UpFileActivity", "开始检测方案");
            presenter.checkPlan(purchasePlan);
        }
    }

    /**
     * Null plan lists are replaced by empty ones first, so the else branches can always call
     * clear.
     */
    private void syncImagesToPlan() {
        // 供货协议
        if (purchasePlan.supplyAgreementImages == null) {
            purchasePlan.supplyAgreementImages = new ArrayList<>();
        }
        // 监管协议
        if (purchasePlan.regulatoryAgreementImages == null) {
            purchasePlan.regulatoryAgreementImages = new ArrayList<>();
        }
        // 采购协议
        if (purchasePlan.purchaseAgreementImages == null) {
            purchasePlan.purchaseAgreementImages = new ArrayList<>();
        }
        // 上游照片
        if (purchasePlan.upstreamQualificationsIamges == null) {
            purchasePlan.upstreamQualificationsIamges = new ArrayList<>();
        }
        // 其它照片
        if (purchasePlan.otherImages == null) {
            purchasePlan.otherImages = new ArrayList<>();
        }
        // 0 表示供货协议， 1 表示监管协议， 2 表示采购协议， 3 表示上游照片， 4 表示其它照片，
        if (imageLists.get(0).size() > 0) {
            purchasePlan.supplyAgreementImages = imageLists.get(0);
        } else {
            purchasePlan.supplyAgreementImages.clear();
        }
        if (imageLists.get(1).size() > 0) {
            purchasePlan.regulatoryAgreementImages = imageLists.get(1);
        } else {
            purchasePlan.regulatoryAgreementImages.clear();
        }
        if (imageLists.get(2).size() > 0) {
            purchasePlan.purchaseAgreementImages = imageLists.get(2);
        } else {
            purchasePlan.purchaseAgreementImages.clear();
        }
        if (imageLists.get(3).size() > 0) {
            purchasePlan.upstreamQualificationsIamges = imageLists.get(3);
        } else {
            purchasePlan.upstreamQualificationsIamges.clear();
        }
        if (imageLists.get(4).size() > 0) {
            purchasePlan.otherImages = imageLists.get(4);
        } else {
            purchasePlan.otherImages.clear();
        }
    }

    @Override
    public void showUploadedImages(int round, ArrayList<ImageModel> realData) {
        imageLists.set(round, realData);
        // Redraws only the container for the given round, from the list just stored.
        imageContainers[round].setImages(imageLists.get(round));
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected void resetData() {

    }

    @Override
    public void refresh() {
        // Marks the work as saved and removes the preference entry under supplierName, the same
        // name getCacheName returns. It also removes two entries keyed by the purchase id, then
        // commits. The purchase id is read through purchasePlan.purchase, so both must be
        // non-null.
        saved = true;
        prefUtil.remove(supplierName);
        prefUtil.remove("purchaseFunds" + purchasePlan.purchase.id);
        prefUtil.remove("isTarget" + purchasePlan.purchase.id);
        prefUtil.commit();
    }
    /*--------------------------------- 关于缓存 -----------------------------------*/
    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    @Override
    protected void discardCache() {

    }

    @Override
    protected String getCacheName() {
        return supplierName;
    }

    @Override
    protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    @Override
    protected <T> T getCacheData() {
        // Syncs first so the cached plan carries the photo lists currently on screen.
        syncImagesToPlan();
        return (T) purchasePlan;
    }

    @Override
    protected void applyCacheData(Object object) {
        purchasePlan = (PurchasePlanEntity) object;
        // Builds containers from the restored plan, so the grids show the cached photos.
        setupImageContainers();
    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void onCacheApplied() {

    }

    @Override
    protected void loadDefaults() {
        // Builds containers from the plan read in initData.
        setupImageContainers();
    }
}
