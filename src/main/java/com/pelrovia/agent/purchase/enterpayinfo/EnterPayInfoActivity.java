/*
 * Shows a purchase order's payment items so the user can enter what was actually paid, then
 * submits that entry through the presenter. After initData calls presenter.start, the presenter
 * fetches an exchange rate and calls fillPayment. fillPayment fills fixed fields for known item
 * labels, adds read-only rows for any other label and sums a total. The commit button runs
 * onViewClicked, which validates the fields, writes request values into the shared params map and
 * opens a confirmation popup. Confirming passes params to presenter.submitPayInfo, whose success
 * ends in finishWithResult.
 */
package com.pelrovia.agent.purchase.enterpayinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EnterPayInfoActivity extends NewBaseActivity<EnterPayInfoPresenter> implements EnterPayInfoContract.EnterPayInfoView {
    @BindView(R.id.input_payinfo_final)
    InputView inputFinal;

    @BindView(R.id.input_payinfo_tariff)
    InputView inputTariff;

    @BindView(R.id.input_payinfo_tariff2)
    InputView inputtTariff2;

    @BindView(R.id.llayout_payinfo_tariff)
    LinearLayout llayouttTariff;

    @BindView(R.id.input_payinfo_taxes)
    InputView inputtTaxes;

    @BindView(R.id.input_payinfo_taxes2)
    InputView inputtTaxes2;

    @BindView(R.id.llayout_payinfo_taxes)
    LinearLayout llayouttTaxes;

    @BindView(R.id.input_payinfo_date)
    InputView inputtDate;

    @BindView(R.id.input_payinfo_source)
    InputView inputtSource;

    @BindView(R.id.input_payinfo_statement)
    InputView inputtStatement;

    @BindView(R.id.btn_payinfo_commit)
    Button btntCommit;

    @BindView(R.id.input_payinfo_goods)
    InputView inputGoods;

    @BindView(R.id.input_payinfo_summary)
    InputView inputPayinfoSummary;

    @BindView(R.id.llayout_payinfo_goods)
    LinearLayout llayoutGoods;

    @BindView(R.id.input_payinfo_subscription)
    InputView inputSubscription;

    @BindView(R.id.llayout_enterpayinfo_other)
    LinearLayout llayoutOther;

    /**
     * Set in fillPayment and read again when the submission is confirmed, to add the lend amount
     * and date.
     */
    private APaymentModel payment;
    /**
     * Parsed in fillPayment and used by convertAmount; stays 0.0 until a non-empty rate string
     * arrives.
     */
    private double exchangeRate;
    /**
     * Running sum of the item prices, built by addToTotal during fillPayment and shown in the
     * summary field.
     */
    private String total;

    /**
     * Request fields collected by onViewClicked and the confirm popup; as a field, keys put by an
     * earlier click stay until overwritten.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Numeric keyboard popup shown for the two editable paid-amount fields.
     */
    private MyKeyBoardPopup keyBoardPopup;
    private CommonPopup confirmPopup;


    @Override
    protected void initViews() {
        keyBoardPopup = new MyKeyBoardPopup(this);
        setTitleText("录入付款信息");

        // Touching a paid-amount field reformats its current text with formatAmount; returning
        // false leaves the touch unconsumed so it still reaches the inner views.
        inputtTariff2.setOnTouchListener((view, motionEvent) -> {
            inputtTariff2.setValue(StringUtils.formatAmount(inputtTariff2.getValue()));
            return false;
        });

        // Only on ACTION_UP, so one tap opens the popup once, the custom keyboard is shown for the
        // inner edit text; false keeps normal edit handling.
        inputtTariff2.getEditView().setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                keyBoardPopup.showFor(inputtTariff2.getEditView());
            }
            return false;
        });

        inputtTaxes2.setOnTouchListener((view, motionEvent) -> {
            inputtTaxes2.setValue(StringUtils.formatAmount(inputtTaxes2.getValue()));
            return false;
        });

        inputtTaxes2.getEditView().setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                keyBoardPopup.showFor(inputtTaxes2.getEditView());
            }
            return false;
        });

        // These three fields are display-only on this screen and are shown greyed.
        inputtSource.disableGray();
        inputGoods.disableGray();
        inputPayinfoSummary.disableGray();
    }


    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initData() {
        // Data arrives asynchronously: start leads to fetchExchangeRate, whose success calls
        // fillPayment.
        presenter.start();
    }

    @Override
    protected Class getPresenterClass() {
        return EnterPayInfoPresenter.class;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_enterpayinfo;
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

    public void fillPayment(APaymentModel payment, String exchangeRateStr) {

        // Stored before the null checks, so the confirm popup sees the same, possibly null,
        // payment.
        this.payment = payment;
        if (payment == null) {
            return;
        }
        if (payment.capitalLendInfo == null) {
            return;
        }
        // A non-empty lendAt with no dash that is not "0" goes through DateUtil.formatDay; a value
        // that already contains a dash is kept as given.
        if (!TextUtils.isEmpty(payment.capitalLendInfo.lendAt) && !payment.capitalLendInfo.lendAt.contains("-") && !payment.capitalLendInfo.lendAt.equals("0")) {
            payment.capitalLendInfo.lendAt = DateUtil.formatDay(payment.capitalLendInfo.lendAt);
        }

        // "---" is cleared so the date field starts empty and the commit check then asks for a
        // date.
        if ("---".equals(payment.capitalLendInfo.lendAt)) {
            payment.capitalLendInfo.lendAt = "";
        }
        inputtDate.setValue(payment.capitalLendInfo.lendAt);
        inputtSource.setValue(payment.capitalLendInfo.capitalName);
        inputtSource.getTextView().setGravity(Gravity.TOP|Gravity.LEFT);
        // An empty rate string leaves exchangeRate at its earlier value, 0.0 at first.
        if (!TextUtils.isEmpty(exchangeRateStr)) {
            exchangeRate = StringUtils.toDouble(exchangeRateStr);
        }

        // Each item fills the fields for its label, is counted in currencies when its currency is
        // 2, and is added to total.
        if(payment.items != null && payment.items.size() > 0) {
            int currencies = 0;
            for (APaymentModel.Items item : payment.items) {
                switch (item.typeLabel) {
                    case "税费":
                        llayouttTariff.setVisibility(View.VISIBLE);
                        inputTariff.setValue(StringUtils.formatAmount(item.price));
                        inputTariff.setEnabled(false);
                        inputTariff.getUnitView().setText(item.priceUnit);
                        inputTariff.disableGray();

                        // A currency 2 price is converted with exchangeRate and the paid field is
                        // made visible; any other price is copied formatted and the field's
                        // visibility is left as the layout set it.
                        if (item.currency == 2) {
                            inputtTariff2.setVisibility(View.VISIBLE);
                            inputtTariff2.setValue(convertAmount(item.price));
                        } else {
                            inputtTariff2.setValue(StringUtils.formatAmount(item.price));
                        }
                        inputtTariff2.getUnitView().setText("元");
                        break;
                    // The "尾款" and "货款" cases make the fund-source field visible, which
                    // onViewClicked then requires to be filled.
                    case "尾款":
                        inputFinal.setVisibility(View.VISIBLE);
                        inputtSource.setVisibility(View.VISIBLE);
                        inputFinal.setValue(StringUtils.formatAmount(item.price));
                        inputFinal.getUnitView().setText(item.priceUnit);
                        inputFinal.setEnabled(false);
                        inputFinal.disableGray();
                        break;
                    case "货款":
                        inputtSource.setVisibility(View.VISIBLE);
                        llayoutGoods.setVisibility(View.VISIBLE);
                        inputGoods.setValue(StringUtils.formatAmount(item.price));
                        inputGoods.getUnitView().setText(item.priceUnit);
                        inputGoods.setEnabled(false);
                        break;
                    case "通关费":
                        inputtTaxes.setVisibility(View.VISIBLE);
                        inputtTaxes.setValue(StringUtils.formatAmount(item.price));
                        inputtTaxes.getUnitView().setText(item.priceUnit);
                        inputtTaxes.setEnabled(false);
                        inputtTaxes.disableGray();

                        // The clearance fee follows the same currency rule as the tax case above.
                        if(item.currency == 2){
                            inputtTaxes2.setVisibility(View.VISIBLE);
                            inputtTaxes2.setValue(convertAmount(item.price));
                        }else{

                            inputtTaxes2.setValue(StringUtils.formatAmount(item.price));
                        }
                        inputtTaxes2.getUnitView().setText("元");
                        break;
                    // Any other label gets a new read-only row in llayoutOther; a currency 2 price
                    // is shown as received, neither formatted nor converted.
                    default:
                        InputView inputOther = new InputView(this, null);
                        inputOther.setLabel(item.typeLabel);
                        inputOther.setlabelWidth(100);
                        inputOther.setValue(item.currency == 2? item.price :  StringUtils.formatAmount(item.price));
                        inputOther.getUnitView().setText(item.priceUnit);
                        inputOther.setIsEditView(false);
                        inputOther.disableGray();
                        llayoutOther.addView(inputOther);
                        break;
                }
                // Prices are summed as received, without exchange conversion.
                currencies = item.currency == 2 ? currencies + 1 : currencies;
                addToTotal(item.price);
            }

            // The summary hides when currencies are mixed: with 3 items of which 1 has currency 2,
            // currencies is 1, neither 0 nor 3, so it hides; with 0 or 3 it shows total in the
            // first item's unit.
            if(currencies != payment.items.size() && currencies !=0){
                inputPayinfoSummary.setVisibility(View.GONE);
            }else{
                inputPayinfoSummary.setVisibility(View.VISIBLE);
                inputPayinfoSummary.getUnitView().setText(payment.items.get(0).priceUnit);
                inputPayinfoSummary.setValue(StringUtils.formatAmount(total));
            }
            // A single item gets no summary, so it is hidden even when the check above showed it.
            if(payment.items.size() == 1){
                inputPayinfoSummary.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new yes/no popup on each call; "否" only dismisses it, while "是" may add lend data
     * and then submits params.
     */
    public void showConfirmDialog(){

        confirmPopup = new CommonPopup.Builder("确认提交？", 140, this)
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override public void onLeftButtonClick() {
                        confirmPopup.dismiss();
                    }
                }).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override public void onRightClick() {
                        // Lend amount and date are sent only when the Intent carries "isSecond";
                        // lendAt is the value as reformatted in fillPayment.
                        if(getIntent().hasExtra("isSecond") && payment != null && payment.capitalLendInfo != null){
                            params.put("lend_amount", payment.capitalLendInfo.lendAmount);
                            params.put("lend_at",payment.capitalLendInfo.lendAt);
                        }

                        presenter.submitPayInfo(params);
                    }
                }).build();

        confirmPopup.show();

    }

    public void showToast(String err) {

        AppContext.showToast(err);
    }

    /**
     * Returns RESULT_OK with a "funy" extra to the calling activity, then closes this one.
     */
    @Override
    public void finishWithResult() {

        Intent intent = new Intent();
        intent.putExtra("funy", "funy");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Checks tax, clearance fee, date and source in that order and stops with a toast at the first
     * failure; each step that passes writes its key into params before the popup opens.
     */
    @OnClick(R.id.btn_payinfo_commit)
    public void onViewClicked() {
        String taxes = inputtTaxes2.getValue();
        String tariff = inputtTariff2.getValue();
        String date = inputtDate.getValue();
        String source = inputtSource.getValue();
        inputtStatement.getValue();

        // A visible paid-tax field must be filled and its value is sent; when it is hidden, the
        // original amount from inputTariff is sent instead.
        if(inputtTariff2.isShown() && TextUtils.isEmpty(tariff)){
            showToast("请输入实付税费");
            return;
        }else if (inputtTariff2.isShown() && !TextUtils.isEmpty(tariff)){
            params.put("real_tax_amount", StringUtils.toRequestAmount(tariff));
        }else if(!inputtTariff2.isShown()){
            params.put("real_tax_amount", StringUtils.toRequestAmount(inputTariff.getValue()));
        }

        // The same rule for the clearance fee, falling back to inputtTaxes when the paid field is
        // hidden.
        if(inputtTaxes2.isShown() && TextUtils.isEmpty(taxes)){
            showToast("请输入实付通关费");
            return;
        }else if (inputtTaxes2.isShown() && !TextUtils.isEmpty(taxes)){
            params.put("real_clearance_fee_amount", StringUtils.toRequestAmount(taxes));
        }else if(!inputtTaxes2.isShown()){
            params.put("real_clearance_fee_amount", StringUtils.toRequestAmount(inputtTaxes.getValue()));
        }

        if (TextUtils.isEmpty(date)) {
            showToast("请选择付款日期");
            return;
        } else if (DateUtil.compareWithToday(date) > 0) {   //日期晚于当天
            showToast("日期不能晚于当天");
            return;
        } else {
            params.put("pay_at", date);
        }

        // Source is required, and sent, only when fillPayment made the field visible.
        if(inputtSource.isShown() && TextUtils.isEmpty(source)){
            showToast("请输入付款资金来源");
            return;
        }else if (inputtSource.isShown() && !TextUtils.isEmpty(source)){
            params.put("source", source);
        }

        showConfirmDialog();
    }

    /**
     * Adds price to total with Arith.sumStrings and stores the result back as text, so the next
     * item is summed from the same string form.
     */
    private void addToTotal(String price){
        total = "" + Arith.sumStrings(new String[]{total, price});
    }

    /**
     * Multiplies a price by exchangeRate: "100" at a rate of 6.5 gives 650.0 before formatDouble;
     * null returns null, and non-numeric text makes parseDouble throw NumberFormatException.
     */
    private String convertAmount(String price){
        if(price == null){
            return null;
        }
        return "" + StringUtils.formatDouble(Double.parseDouble(price) * exchangeRate);
    }
}
