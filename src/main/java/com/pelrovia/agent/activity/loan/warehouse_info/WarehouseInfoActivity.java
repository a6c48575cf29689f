/*
 * Lets the user collect up to twelve images in each of four sections and confirm the stock-in. The
 * upload itself is handed to WarehouseInfoPresenter. For the "goods" type all four sections are
 * built; any other type shows only the stock section. Picker and preview results come back through
 * onActivityResult, which picks the section from imageType, the value last recorded by onAddClick,
 * and passes the list through the presenter. The lists are mirrored in an ImagesCacheModel
 * returned as cache data, and the presenter reads them back through the getters while it uploads.
 */
package com.pelrovia.agent.activity.loan.warehouse_info;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.ImagesContainer;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class WarehouseInfoActivity extends NewBaseCacheActivity<WarehouseInfoPresenter> implements ImagesContainer.OnItemClick, WarehouseInfoContract.View {
    private static final String TAG = "WarehouseInfoActivity";
    @BindView(R.id.grid_stock_images)
    NoScrollGridView gridStockImages;
    @BindView(R.id.grid_logistics_images)
    NoScrollGridView gridLogisticsImages;
    @BindView(R.id.grid_inspection_images)
    NoScrollGridView gridInspectionImages;
    @BindView(R.id.grid_other_images)
    NoScrollGridView gridOtherImages;
    @BindView(R.id.ll_logistics_images)
    LinearLayout llLogisticsImages;
    @BindView(R.id.ll_inspection_images)
    LinearLayout llInspectionImages;
    @BindView(R.id.ll_other_images)
    LinearLayout llOtherImages;

    private ImagesContainer stockContainer;
    private ImagesContainer logisticsContainer;
    private ImagesContainer inspectionContainer;
    private ImagesContainer otherContainer;

    /**
     * Lists shown by the containers. The presenter reads them through the getters, and
     * onCacheApplied swaps them for the cached lists.
     */
    private List<ImageModel> stockImages;
    private List<ImageModel> logisticsImages;
    private List<ImageModel> inspectionImages;
    private List<ImageModel> otherImages;
    /**
     * Object handed out by getCacheData and replaced by applyCacheData; only picker results,
     * request 100, write back into it.
     */
    private ImagesCacheModel cacheModel;

    /**
     * Section of the last add tap: 1 stock, 2 logistics, 3 inspection, 4 other, matching the
     * numbers the containers are built with in initViews.
     */
    private int imageType;
    /**
     * The intent's "type" extra. "goods" enables the three extra sections, and the value is also
     * part of the cache name.
     */
    private String type;
    /**
     * Taken from the "has_diff" extra; it only selects which confirmation message is shown.
     */
    private boolean hasDiff;

    @Override
    protected Object getCacheData() {
        return getCacheModelValue();
    }

    /**
     * The base class's other cache hooks need no work here.
     */
    @Override
    protected void onCacheIgnored(){}
    @Override
    protected void onCacheSkipped(){}
    @Override
    protected void loadDefaults(){}
    @Override
    protected void resetData(){}
    @Override
    protected void discardCache(){}

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        showConfirmDialog();
    }

    @Override
    public void onPhotoClick(final int i) {
        // The list to preview is chosen by imageType, the section of the last add tap; any other
        // value previews an empty list.
        List<ImageModel> images = new ArrayList<>();
        switch (imageType) {
            case 1:
                images = stockContainer.getImages();
                break;
            case 2:
                images = logisticsContainer.getImages();
                break;
            case 3:
                images = inspectionContainer.getImages();
                break;
            case 4:
                images = otherContainer.getImages();
                break;
            default:
                break;
        }

        // Request code 300 brings the edited list back to onActivityResult.
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, i, (ArrayList<ImageModel>) images, 2), 300);
    }

    @Override
    public void onAddClick(int i) {
        // Remembered because the picker result carries only paths, so onActivityResult needs this
        // to route them to a section.
        imageType = i;
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public List<ImageModel> getStockImages() {
        return stockImages;
    }

    @Override
    public List<ImageModel> getLogisticsImages() {
        return logisticsImages;
    }

    @Override
    public List<ImageModel> getInspectionImages() {
        return inspectionImages;
    }

    @Override
    public List<ImageModel> getOtherImages() {
        return otherImages;
    }

    @Override
    public void refreshCache() {
        // prefUtil comes from the base class and is checked for null. The presenter calls this
        // only after the server accepts the submit.
        if (prefUtil != null) {
            prefUtil.clear();
        }
    }

    public void showConfirmDialog() {
        String message;
        // hasDiff changes only the wording; both messages lead to the same check on "yes".
        if (hasDiff) {
            message = "实际入库量与风控审批结果不一致确认已完成质押？";
        } else {
            message = "确认质押完成";
        }
        new CommonPopup.Builder(message, 60, this).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
            @Override
            public void onRightClick() {
                // Stock images are required for both types: with an empty list the user gets a
                // toast and nothing is sent.
                if (ListUtil.isEmpty(stockImages)) {
                    AppContext.showToast("请上传入库确认单");
                } else {
                    presenter.startUpload();
                }
            }
        }).setCancelText(View.VISIBLE, "否").setLayoutHeight(200).build().show();
    }

    @Override
    protected void initViews() {
        setTitleText("入库信息");
        // Must be read before any container is built; if the extra is missing, type.equals below
        // would throw.
        type = getIntent().getStringExtra("type");

        // The list is created only when it is still null, and the container is built over this
        // same list object.
        if (stockImages == null) {
            stockImages = new ArrayList<>();
        }

        cacheModel = new ImagesCacheModel();

        // The numbers 1 to 4 given to the containers line up with the imageType cases used in
        // onPhotoClick and onActivityResult.
        stockContainer = new ImagesContainer(this, gridStockImages, stockImages, 1);
        stockContainer.setMaxCount(12);
        stockContainer.setListener(this);

        // Only "goods" builds the other three containers. For other types they stay null, so code
        // that touches them is gated on type.
        if (type.equals("goods")) {
            //入场图片
            if (inspectionImages == null) {
                inspectionImages = new ArrayList<>();
            }

            inspectionContainer = new ImagesContainer(this, gridInspectionImages, inspectionImages, 3);
            inspectionContainer.setMaxCount(12);
            inspectionContainer.setListener(this);

            //物流信息
            if (logisticsImages == null) {
                logisticsImages = new ArrayList<>();
            }

            logisticsContainer = new ImagesContainer(this, gridLogisticsImages, logisticsImages, 2);
            logisticsContainer.setMaxCount(12);
            logisticsContainer.setListener(this);

            //其他佐证
            if (otherImages == null) {
                otherImages = new ArrayList<>();
            }

            otherContainer = new ImagesContainer(this, gridOtherImages, otherImages, 4);
            otherContainer.setMaxCount(12);
            otherContainer.setListener(this);
        } else {
            // Hides both the grids and their surrounding layouts, so only the stock section
            // remains.
            gridInspectionImages.setVisibility(View.GONE);
            gridLogisticsImages.setVisibility(View.GONE);
            gridOtherImages.setVisibility(View.GONE);

            llLogisticsImages.setVisibility(View.GONE);
            llOtherImages.setVisibility(View.GONE);
            llInspectionImages.setVisibility(View.GONE);
        }

        // Called last because onCacheApplied writes into the containers built above.
        restoreCache();
    }

    @Override
    protected void initData() {
        // Defaults to false when the extra is absent.
        hasDiff = getIntent().getBooleanExtra("has_diff", false);
    }

    @Override
    protected Class getPresenterClass() {
        return WarehouseInfoPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warehouse_info;
    }

    @Override
    protected boolean isCacheFresh() {
        // A stored cache is never treated as fresh.
        return false;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected String getCacheName() {
        // Scopes the cache by token, type and id. For type "goods" and id 42 the name is the token
        // followed by "WarehouseInfoActivitygoods42"; a missing id gives 0.
        return AppContext.getToken() + TAG + type + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected Class getCacheClass() {
        return ImagesCacheModel.class;
    }

    protected ImagesCacheModel getCacheModelValue() {
        return cacheModel;
    }

    @Override
    protected void onCacheApplied() {
        // Points the activity's lists at the cached ones so the presenter's getters see the
        // restored images. The three extra sections exist only for "goods".
        if (cacheModel != null) {
            stockImages = cacheModel.stockImages;
            stockContainer.setImages(stockImages);
            if (type.equals("goods")) {
                inspectionImages = cacheModel.inspectionImages;
                inspectionContainer.setImages(inspectionImages);
                logisticsImages = cacheModel.logisticsImages;
                logisticsContainer.setImages(logisticsImages);
                otherImages = cacheModel.otherImages;
                otherContainer.setImages(otherImages);
            }
        }
    }

    @Override
    protected void applyCacheData(Object o) {
        // Only stores the object; the lists and views are updated in onCacheApplied.
        cacheModel = (ImagesCacheModel) o;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers and previews change nothing.
        if (resultCode == RESULT_OK) {
            // Request 100 is a picker result with paths under "select_result"; each case writes
            // the container's new list back into cacheModel.
            if (requestCode == 100) {
                ArrayList<String> selectPath = intent.getStringArrayListExtra("select_result");
                Log.e(TAG, "selectPath path == " + selectPath);
                switch (imageType) {
                    case 1:
                        // appendImages drops earlier local paths and appends the new ones, and the
                        // container then shows the result.
                        stockContainer.setImages(presenter.appendImages(stockImages, selectPath));
                        cacheModel.stockImages = stockContainer.getImages();
                        break;
                    case 2:
                        logisticsContainer.setImages(presenter.appendImages(logisticsImages, selectPath));
                        cacheModel.logisticsImages = logisticsContainer.getImages();
                        break;
                    case 3:
                        inspectionContainer.setImages(presenter.appendImages(inspectionImages, selectPath));
                        cacheModel.inspectionImages = inspectionContainer.getImages();
                        break;
                    case 4:
                        otherContainer.setImages(presenter.appendImages(otherImages, selectPath));
                        cacheModel.otherImages = otherContainer.getImages();
                        break;
                    default:
                        break;
                }
            } else if (requestCode == 300 && intent != null && intent.getExtras() != null) {
                // A preview result: its "images" list replaces the section's contents in the same
                // list object. cacheModel is not assigned here.
                ArrayList<ImageModel> models = (ArrayList<ImageModel>) intent.getSerializableExtra("images");
                switch (imageType) {
                    case 1:
                        stockContainer.setImages(presenter.replaceImages(stockImages, models));
                        break;
                    case 2:
                        logisticsContainer.setImages(presenter.replaceImages(logisticsImages, models));
                        break;
                    case 3:
                        inspectionContainer.setImages(presenter.replaceImages(inspectionImages, models));
                        break;
                    case 4:
                        otherContainer.setImages(presenter.replaceImages(otherImages, models));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
