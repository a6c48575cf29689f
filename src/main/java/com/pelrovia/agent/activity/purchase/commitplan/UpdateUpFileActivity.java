/*
 * Lets the user replace the photos of a purchase order's five document groups and resubmit them:
 * supply, regulatory, purchase agreement, upstream qualification and other. imageLists,
 * imageContainers, gridViews and requestCodes are parallel, indexed 0 to 4 in that group order,
 * and every index loop and the presenter's upload position rely on it. Picker and preview results
 * come back through onActivityResult and are routed by request code to the matching group.
 * Submitting checks the first four groups and asks the presenter to confirm, then uploads group by
 * group through onUploadSuccess. syncImagesToDetail then copies the lists into purchaseDetail for
 * submission, and that entity stays cached under cacheKey until a submit succeeds.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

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
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新提交上游照片的界面
 */
public class UpdateUpFileActivity extends NewBaseCacheActivity<UpdateUpFilePresenter> implements UpdateUpFileContract.UpFileView {
    /**
     * Grid for group 0; the bindings below supply groups 1 to 4 in the same order that initData
     * puts them into gridViews.
     */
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

    /**
     * Grids in group order, built in initData, so this stays null until then.
     */
    private NoScrollGridView gridViews[];
    /**
     * One ImagesContainer per group, recreated whenever syncImagesFromDetail runs; onUploadFailed
     * indexes it by upload position.
     */
    private ImagesContainer imageContainers[];


    /** 供货协议索要码 */
    private final int requestCodeSupply = 0x479;
    /** 监管协议索要码 */
    private final int requestCodeRegulatory = 0x47a;
    /** 采购协议索要码 */
    private final int requestCodePurchase = 0x47b;
    /** 上游资质索要码 */
    private final int requestCodeQualification = 0x47c;
    /** 其他资料索要码 */
    private final int requestCodeOther = 0x47d;


    /**
     * Index i belongs to group i; onAddClick stores the group's code in selectedRequestCode so an
     * add result can be matched back to its group.
     */
    private int requestCodes[] = new int[]{requestCodeSupply, requestCodeRegulatory, requestCodePurchase, requestCodeQualification, requestCodeOther};
    /**
     * Set when an add button is tapped and read when a result with request code 100 arrives; it
     * stays 0 until the first tap, which matches no group.
     */
    private int selectedRequestCode;

    /**
     * One list per group; these are the lists the containers show and the presenter uploads. After
     * syncImagesFromDetail, non-null group lists are the same objects that purchaseDetail holds.
     */
    private List<List<ImageModel>> imageLists = new ArrayList<>();

    /** 从上一级界面传递过来的数据 */
    private PurchaseDetailEntity purchaseDetail = new PurchaseDetailEntity();

    /** 缓存用的key，根据id , uid, updateDate来确定唯一 */
    private String cacheKey = "update_file";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_file;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        setTitleText("更新资料照片");

        //获取传递过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            purchaseDetail = (PurchaseDetailEntity) intent.getSerializableExtra("goodDetail");
        }

        // 由 id, uid, updatedAt 拼出缓存key
        cacheKey = cacheKey + purchaseDetail.purchase.id + BaseApplication.getPref("user_id") + purchaseDetail.purchase.updatedAt;

        // This order fixes the group index used everywhere: 0 supply, 1 regulatory, 2 purchase, 3
        // qualification, 4 other.
        gridViews = new NoScrollGridView[]{gridSupply, gridRegulatoryAgreement, gridPurchase, gridIntelligence, gridOther};

        // Five empty lists, so every container built below has a list to show before any cached or
        // passed-in images are applied.
        imageLists = new ArrayList<>();
        imageLists.add(new ArrayList<ImageModel>());
        imageLists.add(new ArrayList<ImageModel>());
        imageLists.add(new ArrayList<ImageModel>());
        imageLists.add(new ArrayList<ImageModel>());
        imageLists.add(new ArrayList<ImageModel>());

        // Builds each container from its group's grid, list and request code, capped at 12 images.
        // The listener captures the list object in use at this moment, and previews open that
        // list.
        imageContainers = new ImagesContainer[5];
        for (int i = 0; i < 5; i++) {
            final List<ImageModel> images = imageLists.get(i);
            final int index = i;
            imageContainers[i] = new ImagesContainer(this, gridViews[i], images, requestCodes[i], R.drawable.image_add);
            imageContainers[i].setMaxCount(12);
            imageContainers[i].setListener(new ImagesContainer.OnItemClick() {
                @Override
                public void onPhotoClick(int position) {
                    // Preview results return with request code 2142 + index, e.g. 2144 for the
                    // purchase group, which onActivityResult maps back to index 2.
                    previewImages(images, position, 2142 + index);
                }

                @Override
                public void onAddClick(int position) {
                    // Only records which group asked; the picker result is later matched to a
                    // group through this value.
                    selectedRequestCode = requestCodes[index];
                }
            });
        }

        //对缓存进行回显
        restoreCache();
    }

    /**
     * Rebuilds imageLists from purchaseDetail and recreates all five containers. Each non-null
     * group list first passes through the presenter's check method, which drops local paths whose
     * file no longer exists, and is then stored by reference, so later grid edits also change
     * purchaseDetail. A null group gets a fresh empty list. If purchaseDetail is null, the old
     * lists are kept and only the containers are rebuilt.
     */
    private void syncImagesFromDetail() {
        if (purchaseDetail != null) {

            imageLists.clear();

            // 每组都要占一个位置，否则后面的组会错位
            if (purchaseDetail.downstreamContract.supplyAgreementImages != null) {
                // The checked list is written back, so the entity and the grid hold the same
                // filtered list.
                purchaseDetail.downstreamContract.supplyAgreementImages = presenter.checkSupplyImages(purchaseDetail.downstreamContract.supplyAgreementImages);
                imageLists.add(purchaseDetail.downstreamContract.supplyAgreementImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchaseDetail.downstreamContract.regulatoryAgreementImages != null) {
                purchaseDetail.downstreamContract.regulatoryAgreementImages = presenter.checkRegulatoryImages(purchaseDetail.downstreamContract.regulatoryAgreementImages);
                imageLists.add(purchaseDetail.downstreamContract.regulatoryAgreementImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchaseDetail.upstreamContract.purchaseAgreementImages != null) {
                purchaseDetail.upstreamContract.purchaseAgreementImages = presenter.checkPurchaseImages(purchaseDetail.upstreamContract.purchaseAgreementImages);
                imageLists.add(purchaseDetail.upstreamContract.purchaseAgreementImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }

            if (purchaseDetail.seller.upstreamQualificationsImages != null) {
                purchaseDetail.seller.upstreamQualificationsImages = presenter.checkQualificationImages(purchaseDetail.seller.upstreamQualificationsImages);
                imageLists.add(purchaseDetail.seller.upstreamQualificationsImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
            if (purchaseDetail.otherImages != null) {
                purchaseDetail.otherImages = presenter.checkOtherImages(purchaseDetail.otherImages);
                imageLists.add(purchaseDetail.otherImages);
            } else {
                imageLists.add(new ArrayList<ImageModel>());
            }
        }

        // Containers are recreated because the old ones still point at the list objects that were
        // just dropped from imageLists.
        imageContainers = new ImagesContainer[5];
        for (int i = 0; i < 5; i++) {
            final List<ImageModel> images = imageLists.get(i);
            final int index = i;
            imageContainers[i] = new ImagesContainer(this, gridViews[i], images, requestCodes[i], R.drawable.image_add);
            imageContainers[i].setMaxCount(12);
            imageContainers[i].setListener(new ImagesContainer.OnItemClick() {
                @Override
                public void onPhotoClick(int position) {
                    previewImages(images, position, 2142 + index);
                }

                @Override
                public void onAddClick(int position) {
                    selectedRequestCode = requestCodes[index];
                }
            });
        }
    }

    @Override
    protected Class getPresenterClass() {
        return UpdateUpFilePresenter.class;
    }

    @Override
    public void showProgress() {
        showLoadingWithRes(R.string.commit);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }


    /**
     * Checks the groups in order and shows a toast for the first empty required one; group 4
     * (other) is optional. With 2 supply photos and no regulatory photos, for example, the toast
     * asks for regulatory photos and no dialog opens. Only when groups 0 to 3 all have images does
     * the presenter show the confirm dialog.
     */
    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // imageLists starts as an empty list, so a click before initData fills it returns here.
        if (imageLists == null || imageLists.size() <= 0) return;
        String text = "";

        if (imageLists.get(0).size() == 0) {
            text = "请选择供货协议照片";
        } else if (imageLists.get(1).size() == 0) {
            text = "请选择监管协议照片";
        } else if (imageLists.get(2).size() == 0) {
            text = "请选择采购协议照片";
        } else if (imageLists.get(3).size() == 0) {
            text = "请选择上游资质文件照片";
        } else {
            //确认提示弹窗
            presenter.showConfirmDialog(purchaseDetail);
            return;
        }

        AppContext.showToast(text);
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * Ignores cancelled results and null data. Request code 100 is an add and goes to the group
     * whose code is in selectedRequestCode; codes 2142 to 2146 are previews of groups 0 to 4. Any
     * other code loops without a match and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK && result != null) {
            // Picked paths; only the add branch uses them.
            final List<String> paths = result.getStringArrayListExtra("select_result");
            if (requestCode == 100) { //add操作
                for (int i = 0; i < 5; i++) {
                    if (selectedRequestCode == requestCodes[i]) {
                        addSelectedImages(imageContainers[i], this.imageLists.get(i), paths);
                    }
                }
            } else { //预览操作
                for (int i = 0; i < 5; i++) {
                    if (requestCode == 2142 + i) {
                        handleReturnedImages(result, imageLists.get(i), null, imageContainers[i]);
                    }
                }
            }
        }
    }

    /**
     * 大图查看
     *
     * @param images      被浏览的数据集
     * @param clickedPosi 被点击的图片下标
     */
    private void previewImages(@NonNull List<ImageModel> images, int clickedPosi, int requestCode) {
        // The grid's own list changes only later, when handleReturnedImages applies what the
        // preview sends back.
        ArrayList<ImageModel> targetImages = new ArrayList<>();
        //传出去的是一个副本，不直接传原来的list
        for (ImageModel imageModel : images) {
            ImageModel copy = new ImageModel();
            copy.url = imageModel.url;
            copy.id = imageModel.id;
            targetImages.add(copy);
        }
        Intent intent = ImagePreviewActivity.createIntentWithSource(this, clickedPosi, targetImages, 2);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 添加图片
     *
     * @param container   被操作的容器
     * @param imageBeans  容器原有数据
     * @param imagesToAdd 想要添加进去的数据
     */
    public void addSelectedImages(ImagesContainer container, List<ImageModel> imageBeans, List<String> imagesToAdd) {
        // Local paths are stripped before the new ones are added, so each pick replaces the
        // previously picked local photos and keeps the server ones: [remote A, local B] plus picks
        // [local C, local D] becomes [remote A, local C, local D].
        if (imageBeans == null) imageBeans = new ArrayList<>();

        //过滤掉非http开头的地址
        removeNonRemoteImages(imageBeans);

        //添加新图片
        for (String path : imagesToAdd) {
            // New entries are appended after the kept remote images, in picker order.
            imageBeans.add(new ImageModel(0, path));
        }

        //刷新容器
        refreshContainer(imageBeans, container);
    }


    /**
     * 把所有非远程图片剔除
     */
    private void removeNonRemoteImages(List<ImageModel> remoteImages) {
        // Removes at most one entry per call and then recurses, restarting the scan from index 0,
        // so no element is skipped when the list shifts. It returns when a full pass finds only
        // urls starting with "http", which also matches https. Each removed entry adds one level
        // of recursion.
        for (int i = 0; i < remoteImages.size(); i++) {
            if (!remoteImages.get(i).url.startsWith("http")) {
                remoteImages.remove(i);
                removeNonRemoteImages(remoteImages);
                return;
            }
        }
    }

    /**
     * 把图片设置到容器上
     */
    private void refreshContainer(List<ImageModel> smallImages, ImagesContainer container) {
        container.setImages(smallImages);
    }

    /**
     * 处理预览返回的数据，更新容器
     *
     * @param result      返回的数据
     * @param bigImages   所有图片列表
     * @param smallImages 没有返回图片时需要一并清空的列表，可为null
     * @param container   被操作的容器
     */
    private void handleReturnedImages(Intent result, List<ImageModel> bigImages, List smallImages, ImagesContainer container) {
        // Without extras, the list is left as it is and only the container is refreshed. Otherwise
        // the list is cleared in place, which updates the same object inside imageLists, and
        // refilled with id and url copies of the returned images. An empty or missing return
        // leaves the group empty.
        if (result != null && result.getExtras() != null) {
            //处理浏览大图后返回的数据
            ArrayList<ImageModel> remoteImages = (ArrayList<ImageModel>) result.getSerializableExtra("images");

            Log.e("UpdateUpFileActivity", "返回图片大小 == " + (remoteImages == null ? 0 : remoteImages.size()));

            bigImages.clear();
            if (remoteImages == null || remoteImages.size() == 0) {
                // onActivityResult passes null here, so this branch clears nothing for that
                // caller.
                if (smallImages != null) smallImages.clear();
            } else {
                for (int i = 0; i < remoteImages.size(); i++) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.id = remoteImages.get(i).id;
                    imageModel.url = remoteImages.get(i).url;
                    bigImages.add(imageModel);
                }
            }
        }
        //把结果反馈至容器上
        container.setImages(bigImages);
    }

    /**
     * 开始上传
     */
    @Override
    public void startUpload() {
        // Starts the chain with group 0; onUploadSuccess then requests each following group, so
        // groups upload strictly one after another.
        presenter.uploadImages(0, imageLists.get(0));
    }

    @Override
    public void onUploadSuccess(final int position, ArrayList<ImageModel> imagesNew) {
        // The uploaded list returned by the presenter replaces the group before the code decides
        // whether more groups remain.
        imageLists.set(position, imagesNew);
        // With five groups, position 4 is the last: 4 + 1 >= 5 leads to submit, while position 2
        // uploads group 3 next.
        if (position + 1 >= imageLists.size()) {
            Log.e("UpdateUpFileActivity", "上传图片完成了");
            //最后一组图也上传成功了，准备提交
            syncImagesToDetail();
            Log.e("UpdateUpFileActivity", "开始检测方案");

            //提交数据
            presenter.submitContract(purchaseDetail);
        } else {
            //开始上传下一组图
            presenter.uploadImages(position + 1, imageLists.get(position + 1));
        }
    }

    //更新采购对象的图片数据
    private void syncImagesToDetail() {
        // Null group lists in the entity are replaced with empty lists first, so the clear calls
        // below never hit null and submitContract always has a list to serialise.
        if (purchaseDetail.downstreamContract.supplyAgreementImages == null) {
            purchaseDetail.downstreamContract.supplyAgreementImages = new ArrayList<>();
        }
        if (purchaseDetail.downstreamContract.regulatoryAgreementImages == null) {
            purchaseDetail.downstreamContract.regulatoryAgreementImages = new ArrayList<>();
        }
        if (purchaseDetail.upstreamContract.purchaseAgreementImages == null) {
            purchaseDetail.upstreamContract.purchaseAgreementImages = new ArrayList<>();
        }
        if (purchaseDetail.seller.upstreamQualificationsImages == null) {
            purchaseDetail.seller.upstreamQualificationsImages = new ArrayList<>();
        }
        if (purchaseDetail.otherImages == null) {
            purchaseDetail.otherImages = new ArrayList<>();
        }


        // A non-empty group is stored by reference, and an empty one clears the entity's own list
        // instead, so either way an empty group ends as an empty list.
        if (imageLists.get(0).size() > 0) purchaseDetail.downstreamContract.supplyAgreementImages = imageLists.get(0);
        else purchaseDetail.downstreamContract.supplyAgreementImages.clear();
        if (imageLists.get(1).size() > 0)
            purchaseDetail.downstreamContract.regulatoryAgreementImages = imageLists.get(1);
        else purchaseDetail.downstreamContract.regulatoryAgreementImages.clear();

        if (imageLists.get(2).size() > 0) purchaseDetail.upstreamContract.purchaseAgreementImages = imageLists.get(2);
        else purchaseDetail.upstreamContract.purchaseAgreementImages.clear();
        if (imageLists.get(3).size() > 0)
            purchaseDetail.seller.upstreamQualificationsImages = imageLists.get(3);
        else purchaseDetail.seller.upstreamQualificationsImages.clear();

        if (imageLists.get(4).size() > 0) purchaseDetail.otherImages = imageLists.get(4);
        else purchaseDetail.otherImages.clear();
    }

    @Override
    public void onUploadFailed(final int position, ArrayList<ImageModel> imagesNew) {
        // The presenter passes a copy of the pre-upload list, which is put back and shown. The
        // chain stops here, so later groups are not uploaded and nothing is submitted.
        imageLists.set(position, imagesNew);
        imageContainers[position].setImages(imageLists.get(position));
    }

    /**
     * 提交成功
     */
    @Override
    public void onSubmitSuccess() {
        // Marks the entity as saved for the base class, then deletes this order's cache entry and
        // commits the removal.
        saved = true;

        //把缓存删掉
        prefUtil.remove(cacheKey);
        prefUtil.commit();
    }

    //设置缓存相关的方法

    @Override
    protected boolean isCacheFresh() {
        return false;
    }

    @Override
    protected String getCacheName() {
        // Returns the key built in initData; before that runs, only the "update_file" prefix is
        // set.
        return cacheKey;
    }

    @Override
    protected Class getCacheClass() {
        return PurchaseDetailEntity.class;
    }


    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }


    @Override
    protected <T> T getCacheData() {
        Log.e("setCacheModel", "setCacheModel");
        // Syncs first, so the cached entity carries the current grid contents and not the lists it
        // was opened with.
        syncImagesToDetail();
        return (T) this.purchaseDetail;
    }

    @Override
    protected void applyCacheData(Object cacheData) {
        // The cached entity replaces the one from the intent, and the grids are rebuilt from it.
        this.purchaseDetail = (PurchaseDetailEntity) cacheData;
        syncImagesFromDetail();
    }

    @Override
    protected void onCacheApplied() {

    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void resetData() {
    }

    @Override
    protected void discardCache() {
        // Commits preferences, then rebuilds the grids from the current purchaseDetail and not
        // from cached data.
        prefUtil.commit();
        syncImagesFromDetail();
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected void loadDefaults() {
        // Fills the grids from the current purchaseDetail through the same rebuild that
        // discardCache uses.
        syncImagesFromDetail();
    }
}
