/*
 * Form for adding or editing one goods detail, which arrives as a serializable extra and is
 * returned to the caller as the result. bindViews picks the title, pre-fills the fields when
 * editing, and attaches listeners. Price and weight edits recompute the total. The category dialog
 * and the location picker write straight into goodsDetail. Confirm validates, copies the text
 * fields into goodsDetail and returns it with result 1. Cancel returns result 0. Both paths set
 * RESULT_OK, so callers tell them apart by the "result" extra.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.SomeDrawable;
import com.app.view.dialog.MyMaterialDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.goods.LoanGoodsResponse;
import com.pelrovia.agent.utils.StringUtils;

public class AddGoodsDetailActivity extends BaseActivity {


    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_brand)
    EditText etBrand;
    @BindView(R.id.tv_origin_location)
    TextView tvOriginLocation;
    @BindView(R.id.et_spec)
    EditText etSpec;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Read from the "detail" extra in bindViews, so the screen must be started through newIntent
     * or with that extra set. The dialog, the picker and submit all write into this object.
     */
    private LoanGoodsResponse.LoanGoodsEntity.GoodsDetail goodsDetail;

    /**
     * Matched in onActivityResult to recognize the location picker's answer.
     */
    private static int locationRequestCode = 100;


    /**
     * Last computed total as Float text, or "0" when the product is not positive; stored into
     * totalPrice on submit.
     */
    private String totalAmount = "0";


    /**
     * Ids last returned by the picker; they start at 0 and are set only in onActivityResult, then
     * fed back so the picker opens at the previous choice.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int countryId = 0;

    public static Intent newIntent(Context context, LoanGoodsResponse.LoanGoodsEntity.GoodsDetail goodsDetail) {
        Intent intent = new Intent(context, AddGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", goodsDetail);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_goods_detail;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        tvCancel.setBackground(new SomeDrawable("#656565", 8.0F));
        tvConfirm.setBackground(new SomeDrawable("#4EA6FD", 8.0F));
        goodsDetail = (LoanGoodsResponse.LoanGoodsEntity.GoodsDetail) getIntent().getSerializableExtra("detail");

        // Counts as a new entry only when both id and origin province are 0 or less; for example,
        // id 0 with originProvinceId 5 is shown as an edit.
        if (goodsDetail.id <= 0 && goodsDetail.originProvinceId <= 0) {
            setTitleText("新增货物明细");
        } else {
            setTitleText("修改货物明细");
            tvOriginLocation.setText(goodsDetail.originLocationName);
            tvOriginLocation.setTextColor(getResources().getColor(R.color.black));

            tvCategory.setText(goodsDetail.categoryLabel);
            tvCategory.setTextColor(getResources().getColor(R.color.black));

            etName.setText(goodsDetail.name);
            etBrand.setText(goodsDetail.brand);

            etSpec.setText(goodsDetail.spec);
            etWeight.setText(goodsDetail.weight);

            etPrice.setText(goodsDetail.price);
            tvTotalAmount.setText(goodsDetail.totalPrice + "元");


        }

        bindListeners();

    }

    private void bindListeners() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvOriginLocation.setOnClickListener(this);

        // One watcher serves both fields, so a change in either recomputes the total.
        etPrice.addTextChangedListener(amountTextWatcher);
        etWeight.addTextChangedListener(amountTextWatcher);
    }

    /**
     * Price "12.5" and weight "4" give 50.0: totalAmount becomes "50.0" and the label shows
     * formatFloat(50.0) plus "元". A product of 0 or less resets totalAmount to "0" and blanks the
     * label.
     */
    private void updateTotalAmount() {
        float total = StringUtils.toFloat(etPrice.getText().toString()) * StringUtils.toFloat(etWeight.getText().toString());
        String totalText = "";
        totalAmount = "0";
        if (total > 0) {
            totalAmount = total + "";
            totalText = StringUtils.formatFloat(total) + "元";
        }

        tvTotalAmount.setText(totalText);
    }

    TextWatcher amountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            updateTotalAmount();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancelAndFinish();
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.tv_category:
                showCategoryDialog();
                break;

            case R.id.tv_origin_location:
                openLocationPicker();
                break;
        }


    }

    private void openLocationPicker() {
        CurrentAddress currentAddress = new CurrentAddress();

        currentAddress.provindeId = provinceId;
        currentAddress.cityId = cityId;
        currentAddress.countryId = countryId;
        currentAddress.portId = 0;
        // Marks an update whenever an origin label is already shown.
        currentAddress.isUpdate = TextUtils.isEmpty(tvOriginLocation.getText().toString()) ? false : true;

        startActivityForResult(LoanGoodsLocationActivity.newIntent(this, "货物原产地", currentAddress), locationRequestCode);
    }

    private void showCategoryDialog() {
        MyMaterialDialog.showCategoryDialog(this, tvCategory.getText().toString(), new MyMaterialDialog.SingleChoiceCallback() {
            @Override
            public void onChoiceSelected(int id, String value, String... tag) {

                // Relies on the dialog passing at least one tag, whose first element is the
                // category code that validateInput checks.
                goodsDetail.categoryId = id;

                goodsDetail.categoryCode = tag[0];
                goodsDetail.categoryLabel = value;
                setViewText(tvCategory, value);
            }
        });
    }

    /**
     * Cancelling still reports RESULT_OK; the "result" value 0 is what signals that nothing was
     * saved.
     */
    private void cancelAndFinish() {

        Intent intent = new Intent(this, LoanGoodsStep01Activity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("result", 0);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Recomputes the total first so totalAmount matches the current fields, then shows only the
     * first failing check in field order.
     */
    private boolean validateInput() {

        updateTotalAmount();


        String msg = "";
        if (goodsDetail.categoryCode == null || goodsDetail.categoryCode.length() == 0) {
            msg = "请选择货物品类！";
        } else if (etName.getText().toString().trim().length() == 0) {
            msg = "请输入货物品名！";
        } else if (etBrand.getText().toString().trim().length() == 0) {
            msg = "请输入品牌/厂号！";
        } else if (goodsDetail.originCountryId == 0 && goodsDetail.originProvinceId == 0) {
            msg = "请选择货物原产地！";
        } else if (etSpec.getText().toString().trim().length() == 0) {
            msg = "请输入货物规格！";
        } else if (etWeight.getText().toString().trim().length() == 0) {
            msg = "请输入货物重量！";
        } else if (etPrice.getText().toString().trim().length() == 0) {
            msg = "请输入货物单价！";
        } else {
            return true;
        }

        AppContext.showToast(msg);

        return false;
    }

    private void submit() {
        if (!validateInput()) {
            return;
        }

        // Stores the untrimmed text, though validation only checked the trimmed length.
        goodsDetail.name = etName.getText().toString();
        goodsDetail.brand = etBrand.getText().toString();
        goodsDetail.spec = etSpec.getText().toString();
        goodsDetail.weight = etWeight.getText().toString();
        goodsDetail.price = etPrice.getText().toString();


        goodsDetail.totalPrice = totalAmount;


        Intent intent = new Intent(this, LoanGoodsStep01Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", goodsDetail);

        bundle.putInt("result", 1);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent leaves everything unchanged; resultCode is not checked.
        if (data != null) {
            if (requestCode == locationRequestCode) {
                // The picker's provinceId is stored as originCountryId and its cityId as
                // originProvinceId, while the local fields below keep the picker's own keys.
                goodsDetail.originCountryId = data.getIntExtra("provinceId", 0);
                goodsDetail.originProvinceId = data.getIntExtra("cityId", 0);
                goodsDetail.originLocationName = data.getStringExtra("label");
                tvOriginLocation.setText(data.getStringExtra("label"));
                provinceId = data.getIntExtra("provinceId", 0);
                cityId = data.getIntExtra("cityId", 0);
                countryId = data.getIntExtra("countryId", 0);
                tvOriginLocation.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

}
