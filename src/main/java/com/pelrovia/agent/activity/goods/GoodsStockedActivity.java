/*
 * Records goods as inspected and stored in a warehouse. Tapping the warehouse input opens a
 * location picker with request code 100. onActivityResult stores the picked province, city and
 * warehouse ids in two places: in fields, which preselect the next pick, and in the shared params
 * map. Confirm validates the two inputs, asks the user to confirm, merges the input values into
 * params, and sends them with goodsId through GoodsApi.getStockedDetail. On success it opens the
 * detail screen of the returned goods.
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
import com.pelrovia.agent.utils.UIHelper;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GoodsStockedActivity extends BaseActivity {

    @BindView(R.id.input_warehouse) InputView inputWarehouse;
    @BindView(R.id.input_stock_at) InputView inputStockAt;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.tv_confirm) TextView tvConfirm;

    /**
     * Id of the goods being stocked, read from the "goodsId" extra; it is 0 if the caller left it
     * out.
     */
    private int goodsId;
    /**
     * Last picked location ids; 0 means nothing has been picked yet.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int countryId = 0;

    private List<InputView> inputViews = new ArrayList<InputView>();
    /**
     * Request parameters kept for the activity's lifetime. Location ids go in when a pick returns,
     * input values go in at submit, and nothing is removed, so a failed submit's values are still
     * present on retry.
     */
    private Map params = new HashMap();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_stocked;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("验货入仓");

        goodsId = getIntent().getIntExtra("goodsId", 0);

        inputViews.add(inputWarehouse);
        inputViews.add(inputStockAt);

        inputWarehouse.setOnClickListener(new InputView.OnClickListener() {
            @Override
            public void onClick(String type) {
                CurrentAddress param = new CurrentAddress();
                param.provindeId = provinceId;
                param.cityId = cityId;
                param.countryId = countryId;
                param.portId = 0;
                // isUpdate tells the picker whether a warehouse has already been chosen, judged by
                // the input's current text being non-empty.
                param.isUpdate = !TextUtils.isEmpty(inputWarehouse.getValue().toString());
                Intent intent = UIHelper.createSupervisionIntent(GoodsStockedActivity.this, param);
                startActivityForResult(intent, 100);
            }
        });

        tvCancel.setBackground(new SomeDrawable(ColorConstants.GRAY, 10f));
        tvConfirm.setBackground(new SomeDrawable(ColorConstants.BLUE, 10f));
        // Both buttons route to this activity's onClick, which dispatches by view id.
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_confirm:
                submit();
                break;

            default:
                break;
        }
    }

    /**
     * Checks inputs in list order and stops at the first one that fails its required check, so
     * later inputs are not validated.
     */
    private boolean validateInputs() {
        for (InputView inputView : inputViews) {
            if (!inputView.validateRequired()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Values from the inputs overwrite any entries with the same keys, while the location ids from
     * the picker stay.
     */
    private Map buildParams() {
        params.putAll(InputView.collectParamValues(inputViews));

        return params;
    }

    private void submit() {
        if (!validateInputs()) {
            return;
        }

        MyMaterialDialog.showAlertDialog(this, "确定提交？", new MyMaterialDialog.AlertCallback() {
            @Override
            public void onConfirm() {

                showLoadingDialog("正在提交...");
                GoodsApi.getStockedDetail(new RequestCallback<BaseResponse<GoodsDetail>>() {

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<GoodsDetail> stockedDetailResponse) {
                        dismissLoading();
                        // The detail screen opens for the goods id returned in the response.
                        // CLEAR_TOP closes any activities above an existing GoodsDetailActivity in
                        // the task, this one included.
                        Intent intent = GoodsDetailActivity.newIntent(GoodsStockedActivity.this, stockedDetailResponse.getResult().goods.id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, goodsId, buildParams());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result leaves params and the location fields unchanged.
        if (data == null ) {
            return;
        }
        if (requestCode == 100) {
            params.put("province_id", data.getIntExtra("provinceId", 0));
            params.put("city_id", data.getIntExtra("cityId", 0));
            // The picker's countryId extra is sent as the warehouse id.
            params.put("warehouse_id", data.getIntExtra("countryId", 0));

            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            countryId = data.getIntExtra("countryId", 0);

            inputWarehouse.setValue(data.getStringExtra("label"));
        }
    }
}
