/*
 * Form screen for creating or editing an upstream seller. initData fills the fields from a Sellers
 * passed as the "seller" extra, or starts a new one with status -1 meaning no visit status chosen
 * yet, and sets up a three-option wheel picker for the status. The status comes back through
 * onItemClick; pressing confirm copies the text fields into the seller and reports the first empty
 * required field by toast, otherwise the presenter saves the seller and onSaveSuccess returns
 * RESULT_OK and closes the screen.
 */
package com.pelrovia.agent.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CustomEditTextClose;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomWheelView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;
import com.pelrovia.agent.presenters.metab.AddOrUpdateSupperliesPresenter;
import com.pelrovia.agent.presenters.metab.AddOrUpdateSupplierContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或编辑上游供应商
 */

public class AddOrUpdateSupplierActivity extends NewBaseActivity<AddOrUpdateSupperliesPresenter> implements PopItemClickBack, AddOrUpdateSupplierContract.AddOrUpdateSupplierView {

    @BindView(R.id.et_seller_company_name)
    CustomEditTextClose etSellerCompanyName;//卖方名称
    @BindView(R.id.tv_seller_contact)
    CustomEditTextClose tvSellerContact;//卖方联系人
    @BindView(R.id.tv_seller_contact_way)
    CustomEditTextClose tvSellerContactWay;//卖方联系方式
    @BindView(R.id.tv_seller_license_number)
    CustomEditTextClose tvSellerLicenseNumber;//营业执照编号
    @BindView(R.id.tv_status)
    TextView tvStatus;//拜访状态
    @BindView(R.id.et_memo)
    CustomEditTextClose etMemo;//备注
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Wheel labels in index order; the picked index is stored directly as seller.status, so 0 is
     * not visited, 1 visited and can cooperate, 2 visited and cannot.
     */
    List<String> statusOptions = new ArrayList<>();
    private int selectedStatus = 0;//拜访状态默认未拜访
    BottomWheelView statusPicker;

    private UpStreamSuppliersEntity.Sellers seller;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addorupdate_supplier;
    }

    @Override
    protected void initViews() {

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
    protected void onViewClick(View v) {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Null when the screen is opened to add a seller; the else branch below then creates one.
        seller = (UpStreamSuppliersEntity.Sellers) intent.getSerializableExtra("seller");
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleText("上游供应商管理");
        } else {
            setTitleText(title);
        }

        statusOptions.add("未拜访");
        statusOptions.add("已拜访可合作");
        statusOptions.add("已拜访不可合作");
        statusPicker = new BottomWheelView(AddOrUpdateSupplierActivity.this, this);
        // The picker opens on selectedStatus, which starts at 0 even when an edited seller has
        // another status.
        statusPicker.setData(statusOptions, selectedStatus);

        // The clear button is hidden only on the name and memo fields.
        etSellerCompanyName.setVisibleClose(false);
        etMemo.setVisibleClose(false);
        if (seller != null) {
            etSellerCompanyName.setText((TextUtils.isEmpty(seller.sellerName)) ? "" : seller.sellerName);
            tvSellerContact.setText((TextUtils.isEmpty(seller.sellerContact)) ? "" : seller.sellerContact);
            tvSellerContactWay.setText((TextUtils.isEmpty(seller.sellerContactWay)) ? "" : seller.sellerContactWay);
            tvSellerLicenseNumber.setText((TextUtils.isEmpty(seller.sellerLicense)) ? "" : seller.sellerLicense);
            tvStatus.setText(TextUtils.isEmpty(seller.statusLabel) ? "" : seller.statusLabel);
            etMemo.setText(TextUtils.isEmpty(seller.memo) ? "" : seller.memo);
        } else {
            seller = new UpStreamSuppliersEntity.Sellers();
            // -1 marks that no status has been picked; validation refuses to save until
            // onItemClick replaces it with an index.
            seller.status = -1;

            // The 30-character limits are set only for new sellers; edited ones keep the fields'
            // existing limits.
            tvSellerContact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            tvSellerContactWay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            tvSellerLicenseNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }

        btnSure.setOnClickListener(view -> {
            String sellerName = etSellerCompanyName.getText().toString();
            String sellerContact = tvSellerContact.getText().toString();
            String sellerContactWay = tvSellerContactWay.getText().toString();
            String sellerLicense = tvSellerLicenseNumber.getText().toString();
            String sellerMemo = etMemo.getText().toString();

            // Fields are copied into the seller before validation, so a rejected attempt still
            // leaves the typed values on the object.
            seller.sellerName = sellerName;
            seller.sellerContact = sellerContact;
            seller.sellerContactWay = sellerContactWay;
            seller.sellerLicense = sellerLicense;
            seller.memo = sellerMemo;

            String errTips = "";
            // Checks run in field order and only the first failing message is shown.
            if (TextUtils.isEmpty(sellerName)) {
                errTips = "请输入卖方名称";
            } else if (TextUtils.isEmpty(sellerContact)) {
                errTips = "请输入卖方联系人";
            } else if (TextUtils.isEmpty(sellerContactWay)) {
                errTips = "请输入卖方联系方式";
            } else if (TextUtils.isEmpty(sellerLicense)) {
                errTips = "请输入卖方营业执照编号";
            } else if (seller.status == -1) {
                errTips = "请选择拜访状态";
            } else if (TextUtils.isEmpty(sellerName)) {
                errTips = "请输入备注";
            } else {
                // Returning here skips the toast; the screen stays open until onSaveSuccess is
                // called.
                presenter.saveSeller(seller);
                return;
            }

            AppContext.showLongToast(errTips);
        });
        tvStatus.setOnClickListener(view -> {
            if (statusPicker != null && !statusPicker.isShowing()) {
                statusPicker.show();
            }
        });

    }

    @Override
    protected Class getPresenterClass() {
        return AddOrUpdateSupperliesPresenter.class;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    public void onItemClick(Object object, int position) {
        // position is the wheel index, stored as the status code and kept as selectedStatus.
        seller.status = position;
        selectedStatus = position;//记录选中的状态
        // Falls back to the label list when the picker passes no object.
        if (object != null) {
            tvStatus.setText(object.toString());
        } else {
            tvStatus.setText(statusOptions.get(position));
        }

        // Closes the picker after a pick so the next tap on the status row can reopen it.
        if (statusPicker != null && statusPicker.isShowing()) {
            statusPicker.dismiss();
        }
    }

    @Override
    public void onSaveSuccess() {
        // RESULT_OK tells the calling screen that a seller was saved.
        setResult(RESULT_OK);
        finish();
    }
}
