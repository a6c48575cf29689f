/*
 * A form for ocean shipping details of one goods item (vessel, container, destination and arrival
 * date), sent to the server together with an action string. bindViews reads the goods id, the
 * action and an optional OceanShipping object from the intent, and registers the four inputs in
 * formInputViews. For the "ship-arriving" and "ship-arrived" actions it prefills the inputs and
 * greys out vessel, container and destination. Tapping the destination opens a port picker with
 * request code 100. The result is stored both in submitParams and in the destination id fields,
 * which seed the picker the next time it opens. Confirm validates each input, asks for
 * confirmation, submits through GoodsApi and then opens the goods detail screen.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.SomeDrawable;
import com.app.view.dialog.MyMaterialDialog;
import com.pelrovia.agent.R;
import com.pelrovia.agent.api.GoodsApi;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.UIHelper;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GoodsOceanShippedActivity extends BaseActivity {

    @BindView(R.id.input_vessel)
    InputView inputVessel;
    @BindView(R.id.input_container)
    InputView inputContainer;
    @BindView(R.id.input_destination)
    InputView inputDestination;
    @BindView(R.id.input_arrive_date)
    InputView inputArriveDate;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Shared by onActivityResult, which adds the destination ids, and collectFormData, which adds
     * the input values. It is never cleared, so its entries stay in place between submits in this
     * activity.
     */
    private Map submitParams = new HashMap();
    //表单元素列表
    private List<InputView> formInputViews = new ArrayList<>();

    private String action;
    /**
     * 0 means no destination has been picked yet. These values are copied into the CurrentAddress
     * that is handed to the port picker.
     */
    private int destinationProvinceId = 0;
    private int destinationCityId = 0;
    private int destinationCountryId = 0;
    private int goodsId;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("海运信息");
        goodsId = getIntent().getIntExtra("goodsId", 0);
        // The action extra must be present, because equals is called on it below.
        action = getIntent().getStringExtra("action");

        // May be null. It is read only for the two arrival actions, so callers using those actions
        // must supply it.
        GoodsDetail.OceanShipping oceanShipping = (GoodsDetail.OceanShipping) getIntent().getSerializableExtra("data");

        //更新按钮颜色
        tvCancel.setBackground(new SomeDrawable(ColorConstants.GRAY, 10.0F));
        tvConfirm.setBackground(new SomeDrawable(ColorConstants.BLUE, 10.0F));
        // The activity itself is the listener, and onClick dispatches on the view id.
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        inputDestination.setOnClickListener(destinationClickListener);

        formInputViews.add(inputVessel);
        formInputViews.add(inputContainer);
        formInputViews.add(inputDestination);
        formInputViews.add(inputArriveDate);

        // The arrival date stays editable in both arrival modes; only the other three inputs are
        // disabled.
        if (action.equals("ship-arriving") || action.equals("ship-arrived")) {
            inputVessel.disableGray();
            inputContainer.disableGray();
            inputDestination.disableGray();
            inputVessel.setValue(oceanShipping.vessel);
            inputContainer.setValue(oceanShipping.container);
            inputDestination.setValue(oceanShipping.destinationLabel);
            inputArriveDate.setValue(DateUtil.formatDay(oceanShipping.arriveAt));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_ocean_shipped;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                submitOrder();
                break;
        }
    }

    //验证表单
    private boolean isFormValid() {
        // Stops at the first input that fails its required check, in the order vessel, container,
        // destination, arrival date.
        for (InputView form : formInputViews) {
            if (!form.validateRequired()) {
                return false;
            }
        }
        return true;
    }

    //收集表单投入数据
    private Map collectFormData() {
        // putAll overwrites keys that already exist and keeps the destination ids added earlier by
        // onActivityResult.
        submitParams.putAll(InputView.collectParamValues(formInputViews));
        return submitParams;
    }

    private void submitOrder() {
        // An invalid form returns before any confirmation dialog is shown.
        if (!isFormValid()) return;

        MyMaterialDialog.showAlertDialog(this, "确定提交？", new MyMaterialDialog.AlertCallback() {
            @Override
            public void onConfirm() {
                showLoadingDialog("正在提交...");
                GoodsApi.getGoodsDetailByStatus(new RequestCallback<BaseResponse<GoodsDetail>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(BaseResponse<GoodsDetail> response) {
                        dismissLoading();
                        // Opens the detail screen for the id taken from the response, not for the
                        // goodsId field.
                        Intent intent = GoodsDetailActivity.newIntent(GoodsOceanShippedActivity.this, response.getResult().goods.id);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail screen to the front
                        // and removes the activities above it, including this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, goodsId, collectFormData(), action);
            }
        });

    }

    /**
     * 目的地 点击事件
     */
    InputView.OnClickListener destinationClickListener = new InputView.OnClickListener() {
        @Override
        public void onClick(String key) {
            // Only the "destination" key is handled; clicks with any other key do nothing.
            switch (key) {
                case "destination":
                    CurrentAddress currentAddr = new CurrentAddress();
                    currentAddr.provindeId = destinationProvinceId;
                    currentAddr.cityId = destinationCityId;
                    currentAddr.countryId = destinationCountryId;
                    currentAddr.portId = 0;
                    // The picker is told it is updating when the destination input already has a
                    // value.
                    currentAddr.isUpdate = !TextUtils.isEmpty(inputDestination.getValue().toString());
                    startActivityForResult(UIHelper.createPortIntent(GoodsOceanShippedActivity.this, currentAddr), 100);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored; resultCode itself is not checked.
        if (data != null) {
            switch (requestCode) {
                case 100://目的地
                    submitParams.put("destination_province_id", data.getIntExtra("provinceId", 0));
                    submitParams.put("destination_city_id", data.getIntExtra("cityId", 0));
                    submitParams.put("destination_port_id", data.getIntExtra("countryId", 0));
                    // Kept so that reopening the picker starts from the last choice.
                    destinationProvinceId = data.getIntExtra("provinceId", 0);
                    destinationCityId = data.getIntExtra("cityId", 0);
                    destinationCountryId = data.getIntExtra("countryId", 0);
                    inputDestination.setValue(data.getStringExtra("label"));
                    break;
            }
        }

    }
}
