/*
 * Records the actual funding of a pledge loan. The loan id arrives in the launching intent, the
 * user picks a funding date and fills in the source, rate note and memo, and a confirmed submit
 * posts them to /loan/funded. Clicks on the date field and on the submit button both go through
 * onClick. The date picker writes the chosen date into the shared fundYear/fundMonth/fundDay
 * fields and into the date text. A successful post replaces this screen with the loan detail
 * screen.
 */
package com.pelrovia.agent.activity.loan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.SomeDrawable;
import com.app.view.dialog.MyMaterialDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LoanGoodsStep02Activity extends BaseActivity {


    @BindView(R.id.tv_fund_at)
    TextView tvFundAt;
    @BindView(R.id.et_fund_source)
    EditText etFundSource;
    @BindView(R.id.et_fund_rate_memo)
    EditText etFundRateMemo;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.tv_btn_submit)
    TextView tvBtnSubmit;

    /**
     * Sent as "id" in the funding request and used to open the detail and step-one screens; stays
     * 0 when the launching intent has no "loanId" extra.
     */
    private int loanId = 0;

    /**
     * Puts the loan id under the "loanId" key, the same key bindViews reads back.
     */
    public static Intent newIntent(Context packageContext, int loanId) {
        Intent intent = new Intent(packageContext, LoanGoodsStep02Activity.class);
        intent.putExtra("loanId", loanId);
        return intent;
    }



    /**
     * Runs when the screen is built: reads the loan id, styles the submit button and seeds the
     * picker date with today before the click listeners are attached.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("质押放款");

        Intent intent = getIntent();
        if (intent.hasExtra("loanId")) {
            loanId = intent.getIntExtra("loanId", 0);
        }
        SomeDrawable bg = new SomeDrawable("#4EA6FD", 8.0F);
        tvBtnSubmit.setBackground(bg);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the picker opens on the
        // current day with no adjustment.
        Calendar calendar = Calendar.getInstance();
        fundYear = calendar.get(Calendar.YEAR);
        fundMonth = calendar.get(Calendar.MONTH);
        fundDay = calendar.get(Calendar.DATE);
        setListeners();
    }

    /**
     * Last chosen funding date, used both as the picker's starting value and for the shown text;
     * the month keeps the zero-based form of Calendar and DatePicker.
     */
    private int fundYear;
    private int fundMonth;
    private int fundDay;


    private void setListeners() {
        tvBtnSubmit.setOnClickListener(this);
        tvFundAt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_submit:
                submit();
                break;
            case R.id.tv_fund_at:
                // The picker opens on the last chosen date, or on today before any choice has been
                // made.
                new DatePickerDialog(this, dateSetListener, fundYear, fundMonth,
                        fundDay).show();
                break;
        }
    }

    /**
     * Stores the picked date before rewriting the text, so the next time the picker opens it
     * starts from the same day.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            fundYear = year;
            fundMonth = month;
            fundDay = dayOfMonth;

            updateFundDateText();
        }

        // Adds one to the zero-based month and pads only the day to two digits; for example, month
        // 2 and day 5 are shown as year-3-05.
        private void updateFundDateText() {
            tvFundAt.setTextColor(Color.parseColor("#000000"));
            String dateStr = new StringBuilder()
                    .append(fundYear).append("-")
                    .append((fundMonth + 1)).append("-")
                    .append((fundDay > 9 ? fundDay : ("0" + fundDay))).toString();
            tvFundAt.setText(dateStr);

        }
    };

    /**
     * Checks the three required fields in order and shows a toast only for the first empty one;
     * the memo is optional. In this code the date text is written only by the picker listener, so
     * it stays empty until a date is chosen.
     */
    private boolean validateInput() {
        String errMsg = null;
        if (tvFundAt.getText().length() == 0) {
            errMsg = "请选择实际放款时间！";
        } else if (etFundSource.getText().length() == 0) {
            errMsg = "请填写放款资金来源！";
        } else if (etFundRateMemo.getText().length() == 0) {
            errMsg = "请填写放款利率说明！";
        }

        if (errMsg == null) {
            return true;
        }

        AppContext.showToast(errMsg);
        return false;
    }

    /**
     * Validation runs before the confirmation dialog, and the request is sent only from the
     * dialog's confirm callback.
     */
    private void submit() {
        if (!validateInput()) {
            return;
        }

        MyMaterialDialog.showAlertDialog(this, "确定提交?", new MyMaterialDialog.AlertCallback() {
            @Override
            public void onConfirm() {
                submitFunding();
            }
        });
    }

    /**
     * Posts the session token, the loan id and the current contents of the four fields. On success
     * the loan detail screen opens with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
     * existing instance of it in the task, and this screen finishes.
     */
    private void submitFunding() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", AppContext.getToken());
        paramsMap.put("id", loanId);
        paramsMap.put("fund_at", tvFundAt.getText());
        paramsMap.put("fund_source", etFundSource.getText());
        paramsMap.put("fund_rate_memo", etFundRateMemo.getText());
        paramsMap.put("memo", etMemo.getText());

        OkHttpClientManager.post("/loan/funded",
                new RequestCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse rlt) {
                        Intent intent = LoanDetailActivity.newIntentById(LoanGoodsStep02Activity.this, loanId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, paramsMap);
    }

    /**
     * Back does not just close the screen: it opens the step-one screen for the same loan and then
     * finishes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(LoanGoodsStep01Activity.intentForLoan(LoanGoodsStep02Activity.this, loanId));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_goods_step02;
    }

}
