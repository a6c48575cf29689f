/*
 * Screen where a user confirms either a goods pickup (type 0, identified by a goods id) or a
 * warehouse stock entry for a loan (type 1, using the LoanDetail held in GoodsPledgeBundle),
 * attaching photos and a date. On submit, after a confirmation popup, any local photo paths are
 * uploaded one at a time: requestUploadToken fetches credentials, uploadImage sends the photo at
 * uploadIndex, and the Handler moves the index on after message 0 or drops the failed photo on
 * message 1. Once every path is a remote URL, submitStock posts them as one comma-separated string
 * to the endpoint for the mode. For stock entry, edits are written back into the shared LoanDetail
 * and saved as a JSON draft in SharedPreferences until a submission succeeds.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.ImageContainer;
import com.app.view.InputView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.interfaces.UpLoanFileCallBack;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.loan.UpDateGoodPledgeReq;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.model.upload.UpLoadFileBean;
import com.pelrovia.agent.model.upload.UpLoadToken;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UIHelper;
import com.pelrovia.agent.utils.UpLoadFileUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ImageContainer.OnItemClick so the photo grid reports taps to onAddClick and
 * onPhotoClick, and the EasyPermissions callbacks so a permanent denial can be reported.
 */
public class ConfirmTakeGoodsActivity extends BaseActivity implements ImageContainer.OnItemClick, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "ConfirmTakeGoodsActivity";
    @BindView(R.id.grid_image)
    GridView gridImage;
    /**
     * Renders imagePaths in gridImage; each change to imagePaths is followed by setImagePaths to
     * refresh it.
     */
    private ImageContainer imageContainer;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ip_address)
    InputView ipAddress;
    @BindView(R.id.ip_date)
    InputView ipDate;
    @BindView(R.id.tv_enter_stock_lable)
    TextView tvEnterStockLable;
    @BindView(R.id.tv_hint_lable)
    TextView tvHintLable;
    @BindView(R.id.ip_goods_location)
    InputView ipGoodsLocation;

    /**
     * Photos in display and submission order; entries starting with "http" are treated as already
     * uploaded, and anything else as a local file that must be uploaded before submitting.
     */
    private List<String> imagePaths;
    private String uploadToken;
    private String uploadPrefix;
    /**
     * Index into imagePaths of the photo being uploaded; reset to 0 before each upload pass and
     * after the last photo.
     */
    private int uploadIndex = 0;
    private CommonPopup popup;
    private StringBuilder imagesBuilder;
    /**
     * Static so the upload callbacks can reach it; onDestroy clears its queue and nulls it, and
     * the callbacks check for null before posting.
     */
    private static Handler handler;
    private int goodsId;
    private int loanId;
    private String uploadDomain;
    private int type = 0;  //0:提货   1 入库
    private LoanDetail loanDetail;
    private int provinceId = 0;
    private int cityId = 0;
    private int countryId = 0;
    /**
     * -1 means no warehouse is chosen; it is also reset to -1 after a region is picked.
     */
    private int warehouseId = -1;
    /**
     * Read from the "rose" extra; the value "stocked" switches submission to the /loan/stocked
     * endpoint.
     */
    private String stockStatus;
    /**
     * Name of the SharedPreferences file holding the draft; a second file with the suffix "cache"
     * is also cleared after a successful submit.
     */
    private String spName;
    private SharedPreferenceUtil spUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_take_goods;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Must run first: type, loanDetail and spName set here decide which branch below runs and
        // which draft file spUtil opens.
        readIntent(getIntent());
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so a single-digit
        // month or day shows as one digit.
        String currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        imagePaths = new ArrayList<>();
        if (type == 0) {
            setTitleText("确认提货");
            ipAddress.setVisibility(View.GONE);

        } else {
            setTitleText("入库信息");
            tvEnterStockLable.setText("入库确认单照片");
            ipDate.setLabel("入库时间");
            ipGoodsLocation.setVisibility(View.VISIBLE);
            // Only stock entry listens to the location field; in pickup mode it is hidden and gets
            // no click listener.
            ipAddress.setOnClickListener(this);
            if (loanDetail != null && loanDetail.loan != null && loanDetail.loan.warehousePosition != null) {
                ipGoodsLocation.setValue(loanDetail.loan.warehousePosition);
            }
            //处于这些状态时仓库所在地不可编辑
            if (loanDetail != null && loanDetail.loan != null && (loanDetail.loan.subStatus == 201 || loanDetail.loan.subStatus >= 1000)) {
                ipAddress.disableGray();
                ipAddress.setClickable(false);
            }
            tvHintLable.setText("请上传三方签字的入库单");
            // Prefills the warehouse label and id from the loan; warehouseId stays -1 when there
            // is no loan.
            ipAddress.setValue(loanDetail.loan != null && loanDetail.loan.warehouseLabel != null ? loanDetail.loan.warehouseLabel : "");
            warehouseId = loanDetail.loan != null ? loanDetail.loan.warehouseId : -1;
        }
        spUtil=new SharedPreferenceUtil(this,spName);
        // Existing stock photos are loaded as their URLs, so they count as already uploaded and
        // the upload pass skips them.
        if(loanDetail != null && loanDetail.loan != null && loanDetail.loan.stockImages != null && loanDetail.loan.stockImages.size() > 0){
            for (ImageModel imageModel : loanDetail.loan.stockImages) {
                imagePaths.add(imageModel.url);
            }
        }
        imageContainer = new ImageContainer(this, gridImage, imagePaths);
        // Caps the grid at 12 photos.
        imageContainer.setMaxCount(12);
        imageContainer.setListener(this);
        // Shows the stored stock date when present, otherwise today's date.
        if (loanDetail != null && loanDetail.loan != null) {
            if (!TextUtils.isEmpty(loanDetail.loan.stockAt)) {
                ipDate.setValue(DateUtil.formatDay(loanDetail.loan.stockAt));
            } else {
                ipDate.setValue(currentDate);
            }
        } else {
            ipDate.setValue(currentDate);
        }

        ipDate.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        imagesBuilder = new StringBuilder();
        imageContainer.setImagePaths(imagePaths);
        // Drives the sequential upload. Example with three paths where only index 1 is local:
        // index 0 is remote, so uploadImage posts 0; the index moves to 1 and that photo is
        // uploaded; its success posts 0; index 2 is remote, so 0 is posted again; index 3 exceeds
        // size-1, so the index resets and submitStock runs.
        handler = new Handler() { //0 成功 1 失败
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        uploadIndex++;
                        if (uploadIndex > imagePaths.size() - 1) {
                            uploadIndex = 0;
                            submitStock();
                        } else if (imagePaths.get(uploadIndex).startsWith("http")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            uploadImage(imagePaths);
                        }
                        break;
                    case 1:
                        // On failure the photo is dropped from the list and the pass stops;
                        // pressing submit again restarts from index 0 with a fresh token.
                        imagePaths.remove(uploadIndex);
                        imageContainer.setImagePaths(imagePaths);
                        dismissLoading();
                        AppContext.showToast("第" + (uploadIndex + 1) + "张上传失败，请从新点击下一步进行提交");
                        break;
                }
            }
        };
    }

    /**
     * Joins imagePaths with commas and no trailing comma: [a, b, c] is sent as "a,b,c". It runs
     * once every path is remote, either directly from the confirm popup or from the handler after
     * the last upload.
     */
    private void submitStock() {
        // Reset because the builder is a field reused across submit attempts.
        imagesBuilder.setLength(0);
        for (int i = 0; i < imagePaths.size(); i++) {
            if (i != imagePaths.size() - 1) {
                imagesBuilder.append(imagePaths.get(i)).append(",");
            } else {
                imagesBuilder.append(imagePaths.get(i));
            }
        }
        String imagesPaths = imagesBuilder.toString();

        if (type == 1) {   //入库
            List<UpDateGoodPledgeReq> goodsDetails = new ArrayList<>();
            // Rebuilds each goods line from loanDetail.goodsDetails as a request object; the list
            // is sent as a JSON string field.
            for (int i = 0, size = loanDetail.goodsDetails.size(); i < size; i++) {
                UpDateGoodPledgeReq upDateGoods = new UpDateGoodPledgeReq();
                upDateGoods.setId(loanDetail.goodsDetails.get(i).id + "");
                upDateGoods.setQuantity(StringUtils.formatNumber(loanDetail.goodsDetails.get(i).quantity + ""));
                upDateGoods.setExpire_month(loanDetail.goodsDetails.get(i).expireMonth);
                upDateGoods.setProduced_at(loanDetail.goodsDetails.get(i).producedAt);
                upDateGoods.setPricing_type(loanDetail.goodsDetails.get(i).pricingType + "");
                upDateGoods.setWeight(loanDetail.goodsDetails.get(i).weight);
                goodsDetails.add(upDateGoods);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("token", AppContext.getToken());
            params.put("id", loanId);
            params.put("goods_details", new Gson().toJson(goodsDetails));
            // Taken from loan.warehouseId, which onActivityResult overwrites with the picked
            // region's countryId.
            params.put("warehouse_id", loanDetail.loan.warehouseId);
            params.put("stock_at", ipDate.getValue());
            params.put("stock_images", imagesPaths);
            params.put("warehouse_position", ipGoodsLocation.getValue());
            String url = "/loan/update-stock";
            if (!TextUtils.isEmpty(stockStatus) && stockStatus.equals("stocked")) {
                url = "/loan/stocked";
            }
            OkHttpClientManager.postAsync(url, new RequestCallback<BaseResponse<LoanDetail>>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    AppContext.showToast("提交失败，请重试");
                }

                @Override
                public void onResponse(BaseResponse<LoanDetail> response) {
                    // Clears both the draft file and its "cache" companion, then sets
                    // stockSubmitted so saveDraft, which runs again in onDestroy after finish,
                    // writes nothing.
                    spUtil.clear();
                    spUtil=new SharedPreferenceUtil(ConfirmTakeGoodsActivity.this,spName+"cache");
                    spUtil.clear();
                    CommonFields.getInstance().stockSubmitted = true;
                    dismissLoading();
                    // Hands the updated loan to the calling screen through GoodsPledgeBundle; the
                    // returned intent carries only an empty bundle.
                    GoodsPledgeBundle.getInstances().setGoodsDetail(response.getResult());
                    Intent intent = new Intent(ConfirmTakeGoodsActivity.this, PledgeListEditActivity.class);
                    intent.putExtras(new Bundle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, params);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("token", AppContext.getToken());
            params.put("id", goodsId);
            params.put("pickup_at", ipDate.getValue());
            params.put("delivery_order_images", imagesPaths);
            OkHttpClientManager.postAsync("/goods/confirm-pick-up", new RequestCallback<BaseResponse<GoodsDetail>>() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissLoading();
                    e.printStackTrace();
                    AppContext.showToast("提交失败，请重试");
                }

                @Override
                public void onResponse(BaseResponse<GoodsDetail> response) {
                    spUtil.clear();
                    spUtil=new SharedPreferenceUtil(ConfirmTakeGoodsActivity.this,spName+"cache");
                    spUtil.clear();
                    dismissLoading();
                    Intent intent = new Intent(ConfirmTakeGoodsActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_details", response.getResult());
                    // The pickup result goes back with result code 309 and the updated goods in
                    // the goods_details extra.
                    setResult(309, intent);
                    finish();
                }
            }, params);
        }
    }

    /**
     * A goods_id extra marks pickup mode: only goodsId is read and type stays 0. Otherwise the
     * extras supply the loan id, mode, stock status and draft file name, while loanDetail comes
     * from the GoodsPledgeBundle singleton rather than from the intent.
     */
    private void readIntent(Intent intent) {
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getIntExtra("goods_id", 0);
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
                loanId = bundle.getInt("loanId");
                type = bundle.getInt("type", 0);
                stockStatus = bundle.getString("rose");
                spName = bundle.getString("sp_name");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the supervision location picker with request code 200, passing the current
            // region ids and warehouse id; isUpdate is true when a label is already shown.
            case R.id.ip_address:
                CurrentAddress currentAddress = new CurrentAddress();
                currentAddress.provindeId = provinceId;
                currentAddress.cityId = cityId;
                currentAddress.countryId = countryId;
                currentAddress.portId = 0;
                currentAddress.warshoursId = warehouseId;
                currentAddress.isUpdate = !TextUtils.isEmpty(ipAddress.getValue());
                startActivityForResult(UIHelper.createSupervisionIntent(this, currentAddress), 200);
                break;
            case R.id.tv_submit:
                Log.d(TAG, "onClick: pathsSize==" + imagePaths.size());
                // Submission requires at least one photo.
                if (imagePaths.size() > 0) {
                    showConfirmDialog();
                } else {
                    AppContext.showToast("请上传入库确认单照片");
                }
                break;
        }
    }

    private void showConfirmDialog() {
        popup = new CommonPopup.Builder("确认提交?", 127, this)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // Restarts at the first photo, then uploads only if some path is local;
                        // when every path is already remote they go straight to submitStock.
                        uploadIndex = 0;
                        boolean hasLocalPath = false;
                        for (String path : imagePaths) {
                            if (!path.startsWith("http")) {
                                hasLocalPath = true;
                                break;
                            }
                        }
                        if (hasLocalPath) {
                            requestUploadToken();
                        } else {
                            submitStock();
                        }
                    }
                }).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        popup.dismiss();
                    }
                }).setMargins(40, 40, 40, 40).build();
        popup.show();
    }

    /**
     * Handles only the path at uploadIndex, and the handler calls it again for each later local
     * path. A remote path is kept as it is and reported as done. For a local path, success
     * replaces it with the uploaded path so submitStock sends remote paths only; onUploadFinished
     * posts message 1, which the handler treats as a failure.
     */
    private void uploadImage(final List<String> paths) {
        if (paths.get(uploadIndex).startsWith("http")) {
            imagePaths.set(uploadIndex, paths.get(uploadIndex));
            handler.sendEmptyMessage(0);
        } else {
            UpLoadFileUtil.uploadImage(paths.get(uploadIndex), uploadPrefix, uploadToken, uploadDomain, new UpLoanFileCallBack() {
                @Override
                public void onUploadSuccess(UpLoadFileBean fileBean) {
                    imagePaths.set(uploadIndex, fileBean.getPath());
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onUploadFinished() {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }
    //请求图片上传的token
    private void requestUploadToken() {
        setVisible(true);
        showLoadingDialog("图片上传中");
        OkHttpClientManager.getAsync("/upload/get-token", new RequestCallback<BaseResponse<UpLoadToken>>() {
            @Override
            public void onResponse(BaseResponse<UpLoadToken> response) {
                // Stores the credentials used by every uploadImage call in this pass, then starts
                // with the photo at uploadIndex, which the popup reset to 0.
                UpLoadToken token = response.getResult();
                if (token != null) {
                    uploadPrefix = token.prefix;
                    uploadToken = token.token;
                    uploadDomain = token.domain;
                    uploadImage(imagePaths);
                } else {
                    dismissLoading();
                    AppContext.showToast("图片上传失败，请重试");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Only hides the loading dialog; the pass ends and the user has to submit again.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: local photos already in the list are dropped before the new selection is
        // appended, so the selection replaces earlier local picks while remote photos stay.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) return;
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            removeLocalImages();
            List<String> selectPath = data.getStringArrayListExtra("select_result");
            imagePaths.addAll(selectPath);
            Log.e(TAG, "selectPath path == " + imagePaths);
            imageContainer.setImagePaths(imagePaths);
        } else if (requestCode == 200) {
            //监管地点
            if (data != null) {
                ipAddress.setValue(data.getStringExtra("label"));
                // The picked region's countryId is stored as the loan's warehouseId, which
                // submitStock sends as warehouse_id, and the local warehouseId is reset to -1.
                loanDetail.loan.warehouseId = data.getIntExtra("countryId", 0);
                provinceId = data.getIntExtra("provinceId", 0);
                cityId = data.getIntExtra("cityId", 0);
                countryId = data.getIntExtra("countryId", 0);
                warehouseId = -1;
                loanDetail.loan.locationLabel = data.getStringExtra("label");// 地区
            }
        } else if (requestCode == 300) {
            // Preview result: the returned list replaces imagePaths entirely, so deletions made in
            // the preview take effect; a null list leaves it empty.
            if (data != null && data.getExtras() != null) {
                List<ImageModel> images = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                imagePaths.clear();
                if(images != null) {
                    for (int i = 0; i < images.size(); ++i) {
                        imagePaths.add(images.get(i).url);
                    }
                }
                imageContainer.setImagePaths(imagePaths);
            }
        }
    }

    @Override
    public void onAddClick(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending upload messages before nulling the handler, so late upload callbacks see
        // null and post nothing.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Saves the draft one last time; this does nothing in pickup mode or after a successful
        // submit.
        saveDraft();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving here as well keeps the draft when the system saves state while the screen is in
        // the background.
        saveDraft();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveDraft();
    }

    /**
     * Copies the form back into the shared loanDetail.loan: the location and warehouse label
     * always, and, only when a date is set, the date as epoch seconds and the photos, after which
     * the whole LoanDetail is written as JSON under json_name with save_time in milliseconds.
     * Local paths are stored as they are, so if bindViews reloads them from stockImages they are
     * again treated as still to upload.
     */
    private void saveDraft(){
        if (type == 0)
            return;
        if (CommonFields.getInstance().stockSubmitted)
            return;
        loanDetail.loan.warehousePosition = ipGoodsLocation.getValue();
        loanDetail.loan.warehouseLabel = ipAddress.getValue();
        if (!TextUtils.isEmpty(ipDate.getValue())) {
            loanDetail.loan.stockAt = DateUtil.toTimestampSeconds(ipDate.getValue());
            if (!TextUtils.isEmpty(ipDate.getValue())) {
                loanDetail.loan.stockAt = DateUtil.toTimestampSeconds(ipDate.getValue());
            }
            if (loanDetail.loan.stockImages == null) {
                loanDetail.loan.stockImages = new ArrayList<>();
            }
            loanDetail.loan.stockImages.clear();
            for(String path: imagePaths){
                ImageModel image = new ImageModel();
                image.url = path;
                loanDetail.loan.stockImages.add(image);
            }
            Map<String, String> params = new HashMap<>();
            params.put("save_time", String.valueOf(System.currentTimeMillis()));
            params.put("json_name", new Gson().toJson(loanDetail));
            spUtil.putStrings(params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so it calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; a plain denial is ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "相机权限被拒绝,无法打开相机")
                    .build()
                    .show();
        }
    }

    /**
     * Removes every entry not starting with "http". After each removal it restarts from the
     * beginning, so no entry is skipped when later ones shift down. Example: [remote, local A,
     * local B] loses A, restarts on [remote, local B], loses B, then finds none and returns.
     * Recursion depth equals the number of local entries.
     */
    private void removeLocalImages() {
        for (int i = 0; i < imagePaths.size(); ++i) {
            if (!imagePaths.get(i).startsWith("http")) {
                imagePaths.remove(i);
                removeLocalImages();
                return;
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        // Wraps the paths as ImageModel objects for the preview, which opens at the tapped
        // position with source 2 and returns through request code 300.
        ArrayList<ImageModel> images = new ArrayList<>();
        for(String path: imagePaths){
            ImageModel image = new ImageModel();
            image.url = path;
            images.add(image);
        }
        startActivityForResult(ImagePreviewActivity.createIntentWithSource(this, position, images, 2), 300);
    }
}
