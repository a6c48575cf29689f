/*
 * Edits a single bill line item passed in the launching intent and returns it to the caller.
 * bindViews reads the item and goods id from the extras, fills the amount, memo, category and
 * currency views, and attaches a number keyboard popup to the amount field. Picking a currency in
 * the bottom popup updates the item's currency, label and unit through onItemClick. On confirm,
 * submitBill copies the inputs back and checks them in a fixed order. If all pass, it sets
 * RESULT_OK with the item and closes; otherwise it shows one message.
 */
package com.pelrovia.agent.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.bill.EstimateBill;
import com.pelrovia.agent.model.bill.EstimateBillResponse;
import com.pelrovia.agent.model.common.BillFeeCategoryResponse;
import com.pelrovia.agent.utils.InputFilterUtils;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AddBillDetailActivity extends BaseActivity implements PopItemClickBack {

    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_category_defined)
    EditText etCategoryDefined;
    @BindView(R.id.ll_can_defined)
    LinearLayout llCanDefined;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_amount_unit)
    TextView tvAmountUnit;


    /**
     * The item being edited. It is changed in place and sent back whole in the result.
     */
    private EstimateBill.BillItem billItem;
    private int goodsId;

    /**
     * Filled by the two callbacks below. loadCount counts their successful responses.
     */
    List<EstimateBill.BillItem> items;
    List<BillFeeCategoryResponse.BillFeeCategory.Category> categories;
    int loadCount = 0;
    private BottomItemPop<BottomPopBase> unitPop;
    private List<BottomPopBase> popItems = new ArrayList<>();
    private MyKeyBoardPopup keyboardPopup;


    /**
     * The keys "detail" and "goodsId" must match what bindViews reads. billItem must not be null,
     * because bindViews dereferences it without a check.
     */
    public static Intent createIntent(Context context, int goodsId, EstimateBill.BillItem billItem) {
        Intent it = new Intent(context, AddBillDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", billItem);
        bundle.putInt("goodsId", goodsId);
        it.putExtras(bundle);
        return it;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("新增账单明细");
        Intent intent = getIntent();
        billItem = (EstimateBill.BillItem) intent.getSerializableExtra("detail");
        // A missing goodsId extra becomes 0.
        goodsId = intent.getIntExtra("goodsId", 0);

        bindClickListeners();

        // A non-empty category name marks an existing item, so the title switches to the edit
        // wording.
        if (billItem.billCategoryName != null && billItem.billCategoryName.length() > 0) {
            setTitleText("修改账单明细");
        }
        // With currency 0 the label is shown only as a hint. submitBill rejects that value.
        if (billItem.currency == 0) {
            tvCurrency.setHint(billItem.currencyLabel);
        } else {
            setViewText(tvCurrency, billItem.currencyLabel);
        }

        etMemo.setText(billItem.memo);
        etAmount.setText(billItem.amount);
        etAmount.setFilters(new InputFilter[]{InputFilterUtils.createDecimalFilter(3, 0)});

        llCanDefined.setVisibility(View.VISIBLE);
        etCategoryDefined.setText(billItem.billCategoryName);
        // The keyboard popup has an empty click handler. It is opened from the touch listener
        // below.
        keyboardPopup = new MyKeyBoardPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvAmountUnit.setText(billItem.amountUnit);
        // ACTION_UP is consumed and opens the custom keyboard for etAmount. Every other action
        // returns false and goes on to the field's own handling.
        etAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        keyboardPopup.showFor(etAmount);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCurrency.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                submitBill();
                break;
            case R.id.tv_currency:
                showCurrencyPop();
                break;
            case R.id.tv_category:
                break;
        }
    }

    private void showCurrencyPop() {
        // The two entries are rebuilt on every call. onItemClick treats tag 0 and tag 1 as these
        // choices in this order. The popup is created once over the same popItems list and then
        // reused.
        popItems.clear();
        BottomPopBase cnyPop = new BottomPopBase();
        cnyPop.setItemContent("人民币");
        BottomPopBase usdPop = new BottomPopBase();
        usdPop.setItemContent("美元");

        popItems.add(cnyPop);
        popItems.add(usdPop);
        if (unitPop == null)
            unitPop = new BottomItemPop<>(AddBillDetailActivity.this, popItems, AddBillDetailActivity.this);
        unitPop.show();
    }

    private void submitBill() {
        billItem.memo = etMemo.getText().toString().trim();
        // The amount is formatted before the emptiness check below, so that check sees the
        // formatter's output.
        billItem.amount = StringUtils.formatAmount(etAmount.getText().toString().trim());
        billItem.billCategoryName = etCategoryDefined.getText().toString().trim();
        String msg="";
        // Checks run in the order name, currency, amount, memo, and only the first failure is
        // reported. For example, an empty name with currency 0 shows only the name message.
        if (billItem.billCategoryName.length()==0){
            msg="请输入费用项名称!";
        }else if (billItem.currency==0){
            msg="请选择币种!";
        }else if (billItem.amount.length()==0){
            msg="请输入金额!";
        }else if (billItem.memo.length()==0){
            msg="请输入备注信息!";
        }else{
            billItem.billCategoryName = etCategoryDefined.getText().toString().trim();
            Intent it = new Intent(AddBillDetailActivity.this, CreateBillActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", billItem);
            // The result carries the edited item under "detail", plus a result flag of 1.
            bundle.putInt("result", 1);
            it.putExtras(bundle);
            setResult(RESULT_OK, it);
            finish();
            return;
        }
        AppContext.showToast(msg);

    }

    @Override
    protected void hideFrameLoading() {
        // The loading frame hides only once loadCount reaches 2, which means both
        // EstimateBillCallback and FeeCategoryCallback have succeeded. A single success leaves it
        // showing.
        if (loadCount >= 2)
            super.hideFrameLoading();
    }

    @Override
    public void onItemClick(Object item, int tag) {
        // Both branches set currency through StringUtils.toInt and derive amountUnit from it with
        // getCurrencyUnit, so the unit shown follows the chosen code. Any other tag changes
        // nothing but still closes the popup.
        if (tag == 0) { //人民币
            billItem.currency = StringUtils.toInt(Integer.valueOf(1));
            billItem.currencyLabel = "人民币";
            setViewText(tvCurrency, "人民币");
            billItem.amountUnit = StringUtils.getCurrencyUnit(billItem.currency);
            tvAmountUnit.setText(billItem.amountUnit);
        } else if (tag == 1) {
            billItem.currency = StringUtils.toInt(Integer.valueOf(2));
            billItem.currencyLabel = "美元";
            setViewText(tvCurrency, "美元");
            billItem.amountUnit = StringUtils.getCurrencyUnit(billItem.currency);
            tvAmountUnit.setText(billItem.amountUnit);
        }
        if (unitPop != null && unitPop.isShowing()) {
            unitPop.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bill_detail;
    }

    /**
     * A static nested class with an explicit activity reference. On success it stores the result
     * items and increments loadCount before asking the activity to hide its loading view.
     */
    static class EstimateBillCallback extends RequestCallback<EstimateBillResponse> {

        AddBillDetailActivity activity;

        EstimateBillCallback(AddBillDetailActivity addBillDetailActivity, Context context) {
            super(context);
            EstimateBillCallback.this.activity = addBillDetailActivity;
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }

        @Override
        public void onSuccess(EstimateBillResponse model) {
            EstimateBillCallback.this.activity.items = model.getResult().items;
            activity.loadCount++;
            EstimateBillCallback.this.activity.hideFrameLoading();
        }
    }

    /**
     * Follows the same pattern for fee categories. It has no onError override, so a failure goes
     * to RequestCallback's own handling and loadCount is not incremented.
     */
    static class FeeCategoryCallback extends RequestCallback<BillFeeCategoryResponse> {

        AddBillDetailActivity activity;

        FeeCategoryCallback(AddBillDetailActivity addBillDetailActivity, Context context) {
            super(context);
            FeeCategoryCallback.this.activity = addBillDetailActivity;
        }

        @Override
        public void onSuccess(BillFeeCategoryResponse model) {
            FeeCategoryCallback.this.activity.categories = model.getResult().categories;
            activity.loadCount++;
            FeeCategoryCallback.this.activity.hideFrameLoading();
        }
    }
}
