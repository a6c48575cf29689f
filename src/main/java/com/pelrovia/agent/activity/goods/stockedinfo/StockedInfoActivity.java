/*
 * Shows and edits the stocking details for one goods record: the destination supervision
 * warehouse, the stock date and four image groups (stock, logistics, inspection, other). initViews
 * fills these fields from a StockedForCacheModel passed in the intent. Results from the picker and
 * preview screens come back through onActivityResult, and the presenter merges them into the
 * matching list. pickerType, set by onAddClick, decides which group a result belongs to. Commit
 * validates the fields, asks for confirmation, then hands buildParams to the presenter, which
 * reads the lists back through the getters while it uploads. On destroy the current state is
 * broadcast so a listener can keep it.
 */
package com.pelrovia.agent.activity.goods.stockedinfo;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.ImagesContainer;
import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.StockedForCacheModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.UIHelper;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockedInfoActivity extends NewBaseActivity<StockedInfoPresenter>
        implements ImagesContainer.OnItemClick, StockedInfoContract.View {
    public static final String TAG = StockedInfoActivity.class.getSimpleName();
    @BindView(R.id.input_destination)
    InputView inputDestination;
    @BindView(R.id.input_stock_at)
    InputView inputStockAt;
    @BindView(R.id.grid_stock_images)
    NoScrollGridView gridStockImages;
    @BindView(R.id.grid_logistics_images)
    NoScrollGridView gridLogisticsImages;
    @BindView(R.id.grid_inspection_images)
    NoScrollGridView gridInspectionImages;
    @BindView(R.id.grid_other_images)
    NoScrollGridView gridOtherImages;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * provinceId, cityId, warehouseId and label describe the chosen warehouse. They start from the
     * intent and can be replaced by the request 200 result. The three ids go into buildParams, and
     * all four go into the destroy broadcast.
     */
    private int provinceId;// 监管仓
    private int cityId;
    private int warehouseId;
    private String label;

    /**
     * Group code: 1 stock, 2 logistics, 3 inspection, 4 other, the same numbers each
     * ImagesContainer is built with. Until onAddClick runs it is 0, so onActivityResult changes no
     * list and onPhotoClick previews an empty list.
     */
    private int pickerType;
    private int goodsId;
    private ImagesContainer stockImagesContainer;
    private ImagesContainer logisticsImagesContainer;
    private ImagesContainer inspectionImagesContainer;
    private ImagesContainer otherImagesContainer;
    /**
     * One list per group. appendImages and replaceImages edit these lists in place, so the
     * getters, the presenter and the destroy broadcast all see the same objects.
     */
    private List<ImageModel> stockPaths, logisticsPaths, inspectionPaths, otherPaths;
    private GoodsDetail goodsDetail;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stocked_info;
    }

    @Override
    protected Class getPresenterClass() {
        return StockedInfoPresenter.class;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    public void showProgress() {
        showDefaultLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    protected void initViews() {
        // Without this extra the ids stay 0, the inputs keep their layout values and the lists are
        // created empty further down.
        if (this.getIntent().hasExtra("goods_detail")) {
            StockedForCacheModel goodsDetailForCacheModel = (StockedForCacheModel) this.getIntent().getSerializableExtra("goods_detail");
            goodsDetail = goodsDetailForCacheModel.goodsDetail;
            provinceId = this.goodsDetail.goods.warehouseProvinceId;
            cityId = this.goodsDetail.goods.warehouseCityId;
            warehouseId = this.goodsDetail.goods.warehouseId;
            label = this.goodsDetail.goods.warehouseLabel;
            // A province and city that are both 0 count as no warehouse on the goods, so all four
            // values come from the ground-shipping destination instead. For example, goods at 0/0
            // with shipping destination province 5 and city 12 end up with 5, 12 and that
            // destination's warehouse id and label.
            if (provinceId == 0 && cityId == 0) {
                provinceId = this.goodsDetail.groundShipping.destinationProvinceId;
                cityId = this.goodsDetail.groundShipping.destinationCityId;
                warehouseId = this.goodsDetail.groundShipping.destinationWarehouseId;
                label = this.goodsDetail.groundShipping.destinationLabel;
            }
            goodsId = this.goodsDetail.goods.id;
            //图片信息
            stockPaths = goodsDetailForCacheModel.pathsStock;
            logisticsPaths = goodsDetailForCacheModel.pathsLogistics;
            inspectionPaths = goodsDetailForCacheModel.pathsInspection;
            otherPaths = goodsDetailForCacheModel.pathsOther;
            // The block below sets inputStockAt again from the same value, so what it writes is
            // what finally shows.
            if (!goodsDetailForCacheModel.stockAt.equals("0")) {
                if (!goodsDetailForCacheModel.stockAt.contains("-")) {
                    inputStockAt.setValue(DateUtil.formatDay(goodsDetailForCacheModel.stockAt));
                } else {
                    inputStockAt.setValue(goodsDetailForCacheModel.stockAt);
                }
            }
            inputDestination.setValue(label);
            // An empty or "0" date defaults to today, written as year-month-day without zero
            // padding. Calendar.MONTH is zero-based, hence the +1, so the fifth day of the third
            // month gives "Y-3-5". Values that already contain "-" are kept as they are; any other
            // value goes through DateUtil.formatDay.
            if (TextUtils.isEmpty(goodsDetailForCacheModel.stockAt) || goodsDetailForCacheModel.stockAt.equals("0")) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                inputStockAt.setValue(currentYear + "-" + currentMonth + "-" + currentDay);
            } else {
                if (goodsDetailForCacheModel.stockAt.contains("-")) {
                    inputStockAt.setValue(goodsDetailForCacheModel.stockAt);
                } else {
                    inputStockAt.setValue(DateUtil.formatDay(goodsDetailForCacheModel.stockAt));
                }
            }
        }

        // The latest pickable date is now. On devices whose Build.BRAND equals the string in the
        // condition it is pushed forward by 24 hours (86,400,000 ms).
        inputStockAt.setMaxDate(Build.BRAND.equals("Meizu") ? System.currentTimeMillis() + 24 * 60 * 60 * 1000 : System.currentTimeMillis());
        tvCommit.setOnClickListener(this);
        inputDestination.disableGray();
        inputDestination.setClickable(false);

        //初始化图片选择容器
        if (stockPaths == null) {
            stockPaths = new ArrayList<>();
        }
        stockImagesContainer = new ImagesContainer(this, gridStockImages, stockPaths, 1);
        stockImagesContainer.setMaxCount(12);
        stockImagesContainer.setListener(this);

        if (inspectionPaths == null) {
            inspectionPaths = new ArrayList<>();
        }
        inspectionImagesContainer = new ImagesContainer(this, gridInspectionImages, inspectionPaths, 3);
        inspectionImagesContainer.setMaxCount(12);
        inspectionImagesContainer.setListener(this);

        if (logisticsPaths == null) {
            logisticsPaths = new ArrayList<>();
        }
        logisticsImagesContainer = new ImagesContainer(this, gridLogisticsImages, logisticsPaths, 2);
        logisticsImagesContainer.setMaxCount(12);
        logisticsImagesContainer.setListener(this);

        if (otherPaths == null) {
            otherPaths = new ArrayList<>();
        }
        otherImagesContainer = new ImagesContainer(this, gridOtherImages, otherPaths, 4);
        otherImagesContainer.setMaxCount(12);
        otherImagesContainer.setListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("入库信息");
    }


    /**
     * Sends the screen's current state as a local broadcast. warehouseId travels under the key
     * "countryId", the same key the request 200 result uses for it. The lists are put as
     * Serializable, so they must be serializable lists such as ArrayList.
     */
    private void broadcastStockedValue(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("countryId", warehouseId);
        intent.putExtra("label", label);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("stockAt", inputStockAt.getValue());
        intent.putExtra("pathsStock", (Serializable) stockPaths);
        intent.putExtra("pathsLogistics", (Serializable) logisticsPaths);
        intent.putExtra("pathsInspection", (Serializable) inspectionPaths);
        intent.putExtra("pathsOther", (Serializable) otherPaths);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // Opens the warehouse picker with the current ids. isUpdate is true once a label is
            // shown, and the choice comes back as request 200.
            case R.id.input_destination: {
                CurrentAddress currentAddress = new CurrentAddress();
                currentAddress.provindeId = provinceId;
                currentAddress.cityId = cityId;
                currentAddress.countryId = warehouseId;
                currentAddress.isUpdate = !TextUtils.isEmpty(inputDestination.getValue());
                startActivityForResult(UIHelper.createSupervisionIntent(this, currentAddress), 200);
            }
            break;
            case R.id.tv_commit: {
                submit();
            }
            break;
        }
    }

    /**
     * Checks run in this order: destination, stock date, then at least one stock image. The first
     * failure shows a toast and stops; the confirm dialog opens only when all three pass.
     */
    private void submit() {
        if (TextUtils.isEmpty(inputDestination.getValue())) {
            AppContext.showToast("请选择监管仓");
        } else if (TextUtils.isEmpty(inputStockAt.getValue())) {
            AppContext.showToast("请选择入库时间");
        } else if (ListUtil.isEmpty(stockPaths)) {
            AppContext.showToast("请上传入库确认单");
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Only the scalar fields go in here. The presenter adds the four image JSON entries to this
     * same map as each upload finishes. goods_details is the goods' detail list serialised with
     * Gson.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        params.put("destination_province_id", provinceId);
        params.put("destination_city_id", cityId);
        params.put("destination_warehouse_id", warehouseId);
        params.put("stock_at", inputStockAt.getValue());
        params.put("goods_details", new Gson().toJson(goodsDetail.goodsDetails));
        return params;
    }

    /**
     * Returns the live list rather than a copy, so the presenter serialises whatever the group
     * holds when its upload step runs.
     */
    @Override
    public List<ImageModel> getStockImages() {
        return stockPaths;
    }

    @Override
    public List<ImageModel> getLogisticsImages() {
        return logisticsPaths;
    }

    @Override
    public List<ImageModel> getInspectionImages() {
        return inspectionPaths;
    }

    @Override
    public List<ImageModel> getOtherImages() {
        return otherPaths;
    }



    public void showConfirmDialog() {
        // "Yes" starts the upload-then-submit chain with submitType 0 and a fresh parameter map;
        // "no" only closes the popup.
        CommonPopup confirmPopup = new CommonPopup.Builder("确认提交", 127, this)
                .setCancelText(View.VISIBLE, "否")
                .setSureButton(View.VISIBLE, "是", () -> {
                    presenter.submit(0, buildParams());
                }).build();
        confirmPopup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 brings newly picked paths under "select_result". appendImages first drops
        // the group's entries whose url does not start with "http", then adds the picks. So a
        // group holding one uploaded URL and one local path, after two new picks, holds the URL
        // plus the two new paths.
        if (resultCode == RESULT_OK && requestCode == 100) {
            List<String> selectPath = data.getStringArrayListExtra("select_result");
            Log.e(TAG, "selectPath path == " + selectPath);
            List<ImageModel> totalList = null;
            switch (pickerType) {
                case 1:
                    totalList = presenter.appendImages(stockPaths, selectPath);
                    stockImagesContainer.setImages(totalList);
                    break;
                case 2:
                    totalList = presenter.appendImages(logisticsPaths, selectPath);
                    logisticsImagesContainer.setImages(totalList);
                    break;
                case 3:
                    totalList = presenter.appendImages(inspectionPaths, selectPath);
                    inspectionImagesContainer.setImages(totalList);
                    break;
                case 4:
                    totalList = presenter.appendImages(otherPaths, selectPath);
                    otherImagesContainer.setImages(totalList);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_OK && requestCode == 200) {
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            warehouseId = data.getIntExtra("countryId", 0);
            label = data.getStringExtra("label");
            inputDestination.setValue(label);
        } else if (resultCode == RESULT_OK && requestCode == 300 && data != null
                && data.getExtras() != null) {
            List<ImageModel> totalList = null;
            ArrayList<ImageModel> images = (ArrayList<ImageModel>) data.getSerializableExtra(
                    "images");
            switch (pickerType) {
                case 1:
                    totalList = presenter.replaceImages(stockPaths, images);
                    stockImagesContainer.setImages(totalList);
                    break;
                case 2:
                    totalList = presenter.replaceImages(logisticsPaths, images);
                    logisticsImagesContainer.setImages(totalList);
                    break;
                case 3:
                    totalList = presenter.replaceImages(inspectionPaths, images);
                    inspectionImagesContainer.setImages(totalList);
                    break;
                case 4:
                    totalList = presenter.replaceImages(otherPaths, images);
                    otherImagesContainer.setImages(totalList);
                    break;
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        // The group to preview is chosen by pickerType, which holds the value from the last
        // onAddClick. Each copy carries only the url, so the preview never gets the group's own
        // objects.
        List<ImageModel> imageModelList = new ArrayList<>();
        switch (pickerType) {
            case 1:
                imageModelList = stockImagesContainer.getImages();
                break;
            case 2:
                imageModelList = logisticsImagesContainer.getImages();
                break;
            case 3:
                imageModelList = inspectionImagesContainer.getImages();
                break;
            case 4:
                imageModelList = otherImagesContainer.getImages();
                break;
        }
        ArrayList<ImageModel> list = new ArrayList<>();
        for (ImageModel model : imageModelList) {
            ImageModel copy = new ImageModel();
            copy.url = model.url;
            list.add(copy);
        }
        // The preview's edited list comes back as request 300 and is applied to the same
        // pickerType group.
        startActivityForResult(
                ImagePreviewActivity.createIntentWithSource(this, position, list, 2),
                300);
    }

    @Override
    public void onAddClick(int pickerType) {
        this.pickerType = pickerType;
    }

    /**
     * Runs on every destroy, including after a successful submit, and sends the state as it stands
     * at that moment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastStockedValue("get_stocked_value");
    }
}
