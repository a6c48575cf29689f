/*
 * Records shipping details for one goods item, switching between an ocean layout (vessel,
 * container, destination port) and a ground layout (vehicle, driver, company, destination
 * warehouse) according to the "action" string from the launching intent. initViews reads the
 * intent extras and hands off to configureForAction, which builds the image containers and
 * prefills fields from the GoodsDetail. Picker and preview screens report back through
 * onActivityResult, which updates the destination ids or the image list of the container last
 * chosen in onAddClick. Submitting validates, asks for confirmation and passes firstImages to the
 * presenter; buildSubmitParams, showImages and showGoodsDetail are contract callbacks that this
 * class never calls itself.
 */
package com.pelrovia.agent.activity.goods.transinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.ImagesContainer;
import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own image containers and, through getViewInterface, as the
 * contract view handed to the presenter.
 */
public class TransInfoActivity extends NewBaseActivity<TransInfoPresenter> implements ImagesContainer.OnItemClick,TransInfoContract.View{

    private static final String TAG = TransInfoActivity.class.getSimpleName();

    @BindView(R.id.input_car_license)
    InputView inputCarLicense;

    @BindView(R.id.input_driver_name)
    InputView inputDriverName;

    @BindView(R.id.input_driver_license)
    InputView inputDriverLicense;

    @BindView(R.id.input_driver_phone)
    InputView inputDriverPhone;

    @BindView(R.id.input_company)
    InputView inputCompany;

    @BindView(R.id.ll_ground_info)
    LinearLayout llGroundInfo;

    @BindView(R.id.input_vessel)
    InputView inputVessel;

    @BindView(R.id.input_container)
    InputView inputContainer;

    @BindView(R.id.ll_ocean_info)
    LinearLayout llOceanInfo;

    @BindView(R.id.input_destination)
    InputView inputDestination;

    @BindView(R.id.input_arrive_date)
    InputView inputArriveDate;

    @BindView(R.id.grid_image_first)
    NoScrollGridView gridImageFirst;

    @BindView(R.id.ll_container_first)
    LinearLayout llContainerFirst;

    @BindView(R.id.grid_image_second)
    NoScrollGridView gridImageSecond;

    @BindView(R.id.ll_container_second)
    LinearLayout llContainerSecond;

    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @BindView(R.id.tv_title_first)
    TextView tvTitleFirst;

    @BindView(R.id.tv_mark_first)
    TextView tvMarkFirst;

    @BindView(R.id.tv_title_second)
    TextView tvTitleSecond;

    @BindView(R.id.tv_mark_second)
    TextView tvMarkSecond;

    /**
     * Backing lists for the two image grids; configureForAction replaces them with new empty lists
     * each time it runs, so images picked before a reconfigure are dropped, and the ocean branch
     * never creates secondImages.
     */
    private List<ImageModel> firstImages;
    private List<ImageModel> secondImages;
    /**
     * Built with flag 1 and flag 2 respectively, the same values that onAddClick stores and that
     * the result handlers compare containerFlag against.
     */
    private ImagesContainer firstContainer;
    private ImagesContainer secondContainer;

    /**
     * Must be non-null: it selects the layout, the picker, the validation rules and the submit
     * keys, and every check calls action.equals on it.
     */
    private String action;
    private GoodsDetail goodsDetail;
    /**
     * Starts from the "goodsId" extra but is overwritten with goodsDetail.goods.id in
     * configureForAction, so the detail's id is the one submitted and navigated to.
     */
    private int goodsId;
    /**
     * Which image container (1 or 2) the next picker, preview or showImages result applies to;
     * only onAddClick sets it, and while it is still 0 those handlers change nothing.
     */
    private int containerFlag;

    /**
     * Destination ids sent on submit and used to seed the picker; they stay 0 until prefilled from
     * the GoodsDetail or returned by the picker under request 200.
     */
    private int destinationProvinceId = 0;
    private int destinationCityId = 0;
    private int destinationPlaceId = 0;

    @Override
    protected void initViews() {
        // Both ids are handled in onViewClick's switch.
        tvCommit.setOnClickListener(this);
        inputDestination.setOnClickListener(this);
        // goods_detail must be present, because configureForAction dereferences goodsDetail.goods
        // straight away.
        goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goods_detail");
        goodsId = getIntent().getIntExtra("goodsId", 0);
        action = getIntent().getStringExtra("action");
        configureForAction(action);
    }

    /**
     * 地面信息填充
     */
    public void fillGroundShipping(GoodsDetail.GroundShipping groundShipping) {
        // With no ground record the inputs keep their layout values, but the destination is still
        // greyed and made non-clickable below, so it ends up disabled in both branches.
        if(groundShipping != null) {
            destinationProvinceId = groundShipping.destinationProvinceId;
            destinationCityId = groundShipping.destinationCityId;
            destinationPlaceId = groundShipping.destinationWarehouseId;
            inputCarLicense.setValue(groundShipping.carLicense);
            inputDriverName.setValue(groundShipping.driverName);
            inputDriverLicense.setValue(groundShipping.driverLicense);
            inputDriverPhone.setValue(groundShipping.driverPhone);
            inputCompany.setValue(groundShipping.company);
            String time = DateUtil.formatDay(groundShipping.arriveAt);
            inputArriveDate.setValue(time);
            destinationProvinceId = goodsDetail.groundShipping.destinationProvinceId;
            destinationCityId = goodsDetail.groundShipping.destinationCityId;
            destinationPlaceId = groundShipping.destinationWarehouseId;
            inputDestination.setValue(groundShipping.destinationLabel);
            inputDestination.setClickable(false);
            inputDestination.disableGray();
        }
        inputDestination.disableGray();
        inputDestination.setClickable(false);
    }

    /**
     * 海运信息填充
     */
    public void fillOceanShipping(GoodsDetail.OceanShipping oceanShipping) {
        // The caller must pass a non-null record, which configureForAction checks; unlike the
        // ground variant, this method does not disable the destination field, so the port picker
        // stays reachable.
        destinationProvinceId = oceanShipping.destinationProvinceId;
        destinationCityId = oceanShipping.destinationCityId;
        destinationPlaceId = oceanShipping.destinationPortId;
        inputVessel.setValue(oceanShipping.vessel);
        inputContainer.setValue(oceanShipping.container);
        inputDestination.setValue(oceanShipping.destinationLabel);
        inputArriveDate.setValue(DateUtil.formatDay(oceanShipping.arriveAt));
        // For sub-status 601 the first image section's note is replaced with an example-document
        // hint, and onViewClick also makes first images required for that sub-status.
        if(goodsDetail.goods.subStatus == 601) {
            tvMarkFirst.setText("(如:到港通知单等)");
        }
    }

    @Override
    public void showGoodsDetail(GoodsDetail goodsDetailRes) {
        // Rebuilding the form from the new detail also resets both image lists to new empty lists.
        goodsDetail = goodsDetailRes;
        configureForAction(action);
        if(goodsDetail != null) {
            // Only sub-status 602 with a related order whose upStreamPayType is "2" gets the
            // prompt; declining opens the goods detail screen, while accepting opens
            // PurchaseDetailActivity under request 101, whose result also lands on the goods
            // detail screen.
            if(goodsDetail.goods.subStatus==602 && goodsDetail.relateOrder!=null && goodsDetail.relateOrder.upStreamPayType!=null && goodsDetail.relateOrder.upStreamPayType.equals("2")){
                new CommonPopup.Builder("去代采记录中发起付款申请？", 0b01111111, this).setCancelButton(View.VISIBLE, "暂不去", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        // With FLAG_ACTIVITY_CLEAR_TOP, a goods detail activity already in the
                        // task is brought forward and the activities above it are closed.
                        launch(GoodsDetailActivity.newIntent(TransInfoActivity.this, goodsId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }).setSureButton(View.VISIBLE, "去申请", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(TransInfoActivity.this, PurchaseDetailActivity.class);
                        intent.putExtra("id", goodsDetail.relateOrder.businessId);
                        startActivityForResult(intent,101);
                    }
                }).build().show();
            }else {
                launch(GoodsDetailActivity.newIntent(TransInfoActivity.this, goodsId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            // Runs as soon as the popup is shown or the navigation starts, not after the user
            // answers the popup.
            sendRefreshBroadcast();
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.input_destination:
                // The current ids seed the picker, and isUpdate becomes true once the field shows
                // a label, for example after a prefill or an earlier pick.
                CurrentAddress currentAddress = new CurrentAddress();
                currentAddress.provindeId = destinationProvinceId;
                currentAddress.cityId = destinationCityId;
                currentAddress.countryId = destinationPlaceId;
                currentAddress.isUpdate = !TextUtils.isEmpty(inputDestination.getValue());
                Intent toPlace = null;
                //选择港口
                if (action.equals("ocean-shipped") || action.equals("ship-arriving") || action.equals("upcoming") || action.equals("ship-arrived")) {
                    toPlace = UIHelper.createPortIntent(this, currentAddress);
                }
                //选择仓库
                else if (action.equals("ground-shipped") || action.equals("to-warehouse") || action.equals("change-deliver-time")) {
                    toPlace = UIHelper.createSupervisionIntent(this, currentAddress);
                }
                if (toPlace != null) {
                    // onActivityResult reads request 200 back as provinceId, cityId, countryId and
                    // label.
                    startActivityForResult(toPlace, 200);
                }
                break;
            case R.id.tv_commit:
                // The checks run in order and only the first failure is toasted; for example, a
                // "ship-arrived" submit with an empty destination and sub-status 601 with no
                // images shows only the destination message.
                String alertMsg = "";
                if(isDestinationMissing()) {
                    alertMsg = "请填写目的港";
                }else if(action.equals("to-warehouse") && firstImages.isEmpty()) {
                    alertMsg = "请上传通关凭证";
                }else if(goodsDetail.goods.subStatus == 601 && ListUtil.isEmpty(firstImages)){
                    alertMsg = "请上传相关照片";
                }else if(action.equals("change-deliver-time") && TextUtils.isEmpty(inputArriveDate.getValue())){
                    alertMsg = "请填写预计到达日期";
                }else{
                    // Confirming uploads only firstImages with flag 1; the second container's
                    // images are reachable only through getSecondImages.
                    new CommonPopup.Builder("确认提交", 0b01111111, this).setCancelText(View.VISIBLE, "否").setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            presenter.uploadImages(firstImages,1);
                        }
                    }).build().show();
                    // Returning here skips the toast, since alertMsg is still empty on this path.
                    return;
                }
                AppContext.showToast(alertMsg);
                break;
            default:
                break;
        }
    }

    @Override
    protected Class getPresenterClass() {
        return TransInfoPresenter.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returns to the goods detail screen whatever the result code, and it does so
        // before the RESULT_OK switch runs.
        if(requestCode == 101){
            Intent intent = GoodsDetailActivity.newIntent(TransInfoActivity.this, goodsDetail.goods.id).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launch(intent);
        }
        // Every case below needs RESULT_OK, so a cancelled picker or preview leaves the form
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The returned paths are appended to the list of the container chosen last in
                    // onAddClick; when containerFlag is 0 they are dropped.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    Log.e(TAG, "selectPath path == " + path);
                    List<ImageModel> list = null;
                    if (containerFlag == 1) {
                        list = presenter.appendImageUrls(firstImages, path);
                        firstContainer.setImages(list);
                    } else if (containerFlag == 2) {
                        list = presenter.appendImageUrls(secondImages, path);
                        secondContainer.setImages(list);
                    }
                    break;
                case 200:
                    // Missing extras default to 0, the same value these fields start with.
                    destinationProvinceId = data.getIntExtra("provinceId", 0);
                    destinationCityId = data.getIntExtra("cityId", 0);
                    destinationPlaceId = data.getIntExtra("countryId", 0);
                    inputDestination.setValue(data.getStringExtra("label"));
                    break;
                case 300:
                    // A preview closed without extras keeps the current images.
                    if (data == null || data.getExtras() == null) {
                        break;
                    }
                    // The preview's edited list is copied into the container recorded in
                    // containerFlag, which is the one onPhotoClick opened the preview for.
                    ArrayList<ImageModel> images = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                    if(containerFlag == 1){
                        list = presenter.copyImages(firstImages, images);
                        firstContainer.setImages(list);
                    }else if(containerFlag == 2) {
                        list = presenter.copyImages(secondImages, images);
                        secondContainer.setImages(list);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void configureForAction(String action) {
        // Requires goodsDetail and goodsDetail.goods to be non-null; goodsId is rebound here so
        // that later navigation and submit use the detail's id.
        goodsId = goodsDetail.goods.id;

        // These four ocean actions match the port-picker set in onViewClick and the ocean cases in
        // buildSubmitParams, and every other action takes the ground branch.
        if (action.equals("ocean-shipped") || action.equals("ship-arriving") || action.equals("ship-arrived")||action.equals("upcoming")) {
            //海运信息
            firstImages = new ArrayList<>();

            setTitleText("海运信息");
            inputDestination.setLabel("目的港");

            llGroundInfo.setVisibility(View.GONE);
            llOceanInfo.setVisibility(View.VISIBLE);

            // Ocean mode has only the first container, capped at 12 images; secondImages and
            // secondContainer keep their earlier values, which are null on the first call.
            firstContainer = new ImagesContainer(this, gridImageFirst, firstImages, 1);
            firstContainer.setMaxCount(12);
            firstContainer.setListener(this);

            if (goodsDetail.oceanShipping != null) {
                fillOceanShipping(goodsDetail.oceanShipping);
            }

            // ship-arrived is also the only action for which isDestinationMissing can block a
            // submit.
            if (action.equals("ship-arrived")) {
                inputDestination.setHint("请选择");
            }
        }else {
            //车辆信息
            firstImages = new ArrayList<>();
            secondImages = new ArrayList<>();
            setTitleText("车辆信息");
            inputDestination.setLabel("目的仓库");
            inputArriveDate.setLabel("预计到达日期");

            if (action.equals("change-deliver-time")) {
                inputArriveDate.setHint("请选择到达日期");
            }
            llGroundInfo.setVisibility(View.VISIBLE);
            llOceanInfo.setVisibility(View.GONE);

            firstContainer = new ImagesContainer(this, gridImageFirst, firstImages, 1);
            firstContainer.setMaxCount(12);
            firstContainer.setListener(this);
            secondContainer = new ImagesContainer(this, gridImageSecond, secondImages, 2);
            secondContainer.setMaxCount(12);
            secondContainer.setListener(this);
            // Called even when groundShipping is null, so the destination field is disabled either
            // way.
            fillGroundShipping(goodsDetail.groundShipping);
        }

        // The date-change action hides both image sections, and buildSubmitParams sends no image
        // parameter for it.
        if(action.equals("change-deliver-time")) {
            llContainerFirst.setVisibility(View.GONE);
            llContainerSecond.setVisibility(View.GONE);
        }

        //通关凭证 发货照片
        if (action.equals("to-warehouse")) {
            llContainerFirst.setVisibility(View.VISIBLE);
            llContainerSecond.setVisibility(View.VISIBLE);
            tvTitleFirst.setText("通关凭证");
            tvMarkFirst.setText("(必填)");
            tvTitleSecond.setText("发货照片");
            tvMarkSecond.setText("(非必填)");
        }

    }

    @Override
    public void showImages(List<ImageModel> images) {
        // The result goes to the container recorded by onAddClick, and the list reference itself
        // is replaced, so getFirstImages and getSecondImages return the new list from then on.
        if (containerFlag == 1) {
            firstImages = images;
            firstContainer.setImages(firstImages);
        } else if (containerFlag == 2) {
            secondImages = images;
            secondContainer.setImages(secondImages);
        }
    }

    @Override
    public Map<String, Object> buildSubmitParams(String imagesJson) {
        // These keys are common to every action. imagesJson is the image reference string, and
        // each action puts it under its own param; "change-deliver-time" sends none.
        Map<String, Object> options = new HashMap<>();
        // id is goodsId as rebound by configureForAction, arrive_at is the displayed day string,
        // and both destination ids are sent as 0 if they were never set.
        options.put("id", goodsId);
        options.put("token", AppContext.getToken());
        options.put("arrive_at", inputArriveDate.getValue());
        options.put("destination_province_id", destinationProvinceId);
        options.put("destination_city_id", destinationCityId);


        switch (action) {
            // The ocean cases send destinationPlaceId as the port id, together with the vessel and
            // container inputs.
            case "ship-arriving"://预计到达海运
                options.put("destination_port_id", destinationPlaceId);
                options.put("vessel", inputVessel.getValue());
                options.put("container", inputContainer.getValue());
                options.put("destination_warehouse_id", destinationProvinceId);
                options.put("voucher_images", imagesJson);
                break;
            case "upcoming"://即将到达海运
                options.put("destination_port_id", destinationPlaceId);
                options.put("vessel", inputVessel.getValue());
                options.put("container", inputContainer.getValue());
                options.put("voucher_images", imagesJson);
                break;
            case "ship-arrived"://到达目的港海运
                options.put("destination_port_id", destinationPlaceId);
                options.put("vessel", inputVessel.getValue());
                options.put("container", inputContainer.getValue());
                options.put("voucher_images", imagesJson);
                break;
            case "ocean-shipped"://海运发货
                options.put("destination_port_id", destinationPlaceId);
                options.put("vessel", inputVessel.getValue());
                options.put("container", inputContainer.getValue());
                options.put("voucher_images", imagesJson);
                break;
            // The ground cases send destinationPlaceId as the warehouse id, together with the
            // vehicle and driver inputs.
            case "ground-shipped"://地面发货
                options.put("car_license", inputCarLicense.getValue());
                options.put("driver_name", inputDriverName.getValue());
                options.put("driver_license", inputDriverLicense.getValue());
                options.put("driver_phone", inputDriverPhone.getValue());
                options.put("company", inputCompany.getValue());
                options.put("destination_warehouse_id", destinationPlaceId);
                options.put("ground_images", imagesJson);
                break;
            case "to-warehouse"://到达目的仓库
                options.put("car_license", inputCarLicense.getValue());
                options.put("driver_name", inputDriverName.getValue());
                options.put("driver_license", inputDriverLicense.getValue());
                options.put("driver_phone", inputDriverPhone.getValue());
                options.put("company", inputCompany.getValue());
                options.put("destination_warehouse_id", destinationPlaceId);
                options.put("pass_certificate_images", imagesJson);
                break;
            case "change-deliver-time"://改变到达时间
                options.put("car_license", inputCarLicense.getValue());
                options.put("driver_name", inputDriverName.getValue());
                options.put("driver_license", inputDriverLicense.getValue());
                options.put("driver_phone", inputDriverPhone.getValue());
                options.put("company", inputCompany.getValue());
                options.put("destination_warehouse_id", destinationPlaceId);
                options.put("destination_label", inputDestination.getValue());
                break;
            // Both labels share the removal below, so a "stocking" submit sends only id and token,
            // with no image parameter.
            case "stocking"://正在入库
            case "stocked"://入库完成
                options.remove("destination_province_id");
                options.remove("destination_city_id");
                options.remove("arrive_at");
                break;
            // Any other action keeps just the five common keys.
            default:
                break;
        }
        return  options;
    }

    @Override
    public String getAction() {
        return action;
    }

    /**
     * Only ship-arrived requires a destination, so every other action passes this check.
     */
    public boolean isDestinationMissing() {
        return action.equals("ship-arrived")&& TextUtils.isEmpty(inputDestination.getValue());
    }

    @Override
    public List<ImageModel> getFirstImages() {
        // Returns the live list reference, which configureForAction and showImages replace; the
        // second list may be null in ocean mode.
        return firstImages;
    }

    @Override
    public List<ImageModel> getSecondImages() {
        return secondImages;
    }

    @Override
    public void onPhotoClick(int i) {
        // The preview receives url-only ImageModel copies instead of the container's own models,
        // and its result comes back under request 300 through presenter.copyImages.
        ArrayList<ImageModel> previewImages = new ArrayList<ImageModel>();
        List<ImageModel> sourceImages = new ArrayList<ImageModel>();
        // containerFlag selects the source container; when it is 0 the preview opens with an empty
        // list.
        if (containerFlag == 1) {
            sourceImages = firstContainer.getImages();
        } else if (containerFlag == 2) {
            sourceImages = secondContainer.getImages();
        }
        for (ImageModel imageModel : sourceImages) {
            ImageModel model = new ImageModel(imageModel.url);
            previewImages.add(model);
        }

        Intent intent = ImagePreviewActivity.createIntentWithSource(this, i, previewImages, 2);
        startActivityForResult(intent, 300);
    }

    @Override
    public void onAddClick(int containerFlag) {
        // Records which container the next picker, preview or showImages result belongs to; every
        // result handler above reads this value.
        this.containerFlag = containerFlag;
        Log.e(TAG, "containerFlag: " + containerFlag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans_info;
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
    protected NewBaseInterface getViewInterface() {
        return this;
    }
}
