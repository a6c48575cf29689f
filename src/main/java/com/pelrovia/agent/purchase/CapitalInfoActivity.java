/*
 * Collects the capital provider's lending amount and date for a payment and hands them on to
 * EnterPayInfoActivity. bindViews fills the inputs from the "capitals_lend_info" extra, whose
 * isToBankSystem flag decides between locked (1) and editable fields. The next button validates
 * the inputs, blocks when the flag is 1 and nothing has been lent, and asks for confirmation when
 * the entered amount differs from estimateLendAmount. goToEnterPayInfo writes the values into the
 * "payment" extra and starts the next screen with request 222; a result with data closes this
 * screen with RESULT_OK.
 */
package com.pelrovia.agent.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.app.view.dialog.MyDatePickerDialog;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;
import com.pelrovia.agent.purchase.enterpayinfo.EnterPayInfoActivity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

public class CapitalInfoActivity extends BaseActivity {

    @BindView(R.id.input_amount)
    InputView inputAmount;
    @BindView(R.id.input_date)
    InputView inputDate;
    @BindView(R.id.input_source)
    InputView inputSource;


    private MyKeyBoardPopup keyboardPopup;
    private APaymentModel.CapitalLendInfo capitalLendInfo;
    private Bundle extras;
    /**
     * Copy of isToBankSystem; it stays 0 when the extras or the lend info are missing, so
     * onViewClicked then skips the not-yet-lent check.
     */
    private int bankFlag;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("资金方放款信息");
        keyboardPopup = new MyKeyBoardPopup(this);
        inputSource.disableGray();
        fillFromIntent(getIntent());
        // On finger release, opens the custom number keyboard for the amount; returning false
        // still lets the edit view handle the touch itself.
        inputAmount.getEditView().setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    keyboardPopup.showKeyboard(inputAmount.getEditView());
                    break;
            }
            return false;
        });
        // The picker opens only while the date field reports itself available, and writes the
        // chosen date into the tapped TextView.
        inputDate.getTextView().setOnClickListener(v -> {
            if (inputDate.isAvailable())
                new MyDatePickerDialog().showDatePicker(this, (TextView) v);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capital_info;
    }


    private void fillFromIntent(Intent intent) {
        extras = intent.getExtras();
        if (extras == null)
            return;
        capitalLendInfo= (APaymentModel.CapitalLendInfo) extras.get("capitals_lend_info");
        if (capitalLendInfo == null)
            return;
        bankFlag=capitalLendInfo.isToBankSystem;
        // Flag 1 locks amount and date and displays the server's values; an amount of exactly
        // "0.00" is routed through defaultIfEmpty with the "- - -" placeholder.
        if (bankFlag==1){
            inputAmount.disableGray();
            inputDate.disableGray();
            if (!capitalLendInfo.lendAmount.equals("0.00"))
                inputAmount.setValue(capitalLendInfo.lendAmount);
            else inputAmount.setValue(StringUtils.defaultIfEmpty(capitalLendInfo.lendAmount,"- - -"));
            // A date containing "-" is treated as already formatted; any other value except "0"
            // goes through DateUtil.formatDay.
            if (capitalLendInfo.lendAt != null && !capitalLendInfo.lendAt.equals("0")!=false)
                inputDate.setValue(capitalLendInfo.lendAt.contains("-")?capitalLendInfo.lendAt
                        : DateUtil.formatDay(capitalLendInfo.lendAt));
        }else {
            inputAmount.enable();
            inputDate.enable();
            // In the editable branch, a date of "---" or "0" leaves the date field unset for the
            // user to pick.
            if (!"---".equals(capitalLendInfo.lendAt)!=false && !"0".equals(capitalLendInfo.lendAt))
                inputDate.setValue(DateUtil.formatDay(capitalLendInfo.lendAt));
        }
        inputSource.setValue(capitalLendInfo.capitalName);
        // The unit label comes from the server and is reused in the confirmation popup text.
        inputAmount.getUnitView().setText(capitalLendInfo.lendAmountUnit);
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Checks run in order (amount, date, then the lent-state check) and stop at the first
        // toast.
        String aMount = inputAmount.getValue();
        String date = inputDate.getValue();
        if (TextUtils.isEmpty(aMount)){
            AppContext.showToast("请输入放款金额");
            return;
        }
        if (TextUtils.isEmpty(date)){
            AppContext.showToast("请输入放款日期");
            return;
        }
        //授信方未放款,不能进行操作
        if (bankFlag==1&& (TextUtils.isEmpty(capitalLendInfo.lendAmount)
                ||capitalLendInfo.lendAmount.equals("0")||capitalLendInfo.lendAmount.equals("0.00")
                ||capitalLendInfo.lendAmount.contains("-"))){
            AppContext.showToast("授信方未放款,不能进行放款操作");
            return;
        }

        // Any difference, for example estimate "1000" against entered "900", asks for confirmation
        // first; equal amounts go straight on.
        if (Arith.compare(capitalLendInfo.estimateLendAmount, inputAmount.getValue()) != 0) {
            showConfirmPopup();
        } else {
            goToEnterPayInfo();
        }
    }

    private void showConfirmPopup() {
        // Shows the entered amount and the estimated amount side by side; only the "是" button
        // continues to goToEnterPayInfo.
        new CommonPopup.Builder("", 30, this)
                .setButtonTexts(new String[]{
                        "资方放款金额: " + StringUtils.formatAmount(inputAmount.getValue()) + capitalLendInfo.lendAmountUnit,
                        "增益贷款金额: " + StringUtils.formatAmount(capitalLendInfo.estimateLendAmount) + capitalLendInfo.lendAmountUnit,
                        "是否确定?"})
                .setButtonColors(new int[]{ContextCompat.getColor(this, R.color.color_606060),
                        ContextCompat.getColor(this, R.color.color_ff4545)})
                .setCancelText(View.VISIBLE, "否")
                .setSureButton(View.VISIBLE, "是", this::goToEnterPayInfo)
                .setLayoutHeight(200)
                .build()
                .show();
    }

    private void goToEnterPayInfo() {
        // The date is stored as displayed and the amount normalized; if there is no payment extra,
        // a null payment is still forwarded along with the id.
        APaymentModel payment = (APaymentModel) extras.get("payment");
        String id = extras.getString("id");
        if (payment != null) {
            payment.capitalLendInfo.lendAt = inputDate.getValue();
            payment.capitalLendInfo.lendAmount = StringUtils.normalizeAmount(inputAmount.getValue());
        }
        Intent intent = new Intent(this, EnterPayInfoActivity.class);
        intent.putExtra("payment", payment);
        intent.putExtra("id", id);
        intent.putExtra("isSecond", true);
        startActivityForResult(intent, 222);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return that carries data closes this screen, passing RESULT_OK with a marker
        // extra; a return without data leaves it open.
        if (requestCode == 222) { // 返回数据后直接关闭当前页面
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("funy", "funy");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


}
