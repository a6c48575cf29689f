/*
 * Collects the disbursement date and fund source for a loan and submits them after a confirmation
 * dialog. bindViews reads loanId, businessType and the fund source from the launching intent.
 * Tapping the date field opens a picker capped at today, and the commit button runs submitEntry.
 * Business type 2 posts to allocation/funded and broadcasts before finishing. Any other type calls
 * LoanService.fundLoan, stores the returned detail in the GoodsPledgeBundle singleton and finishes
 * with RESULT_OK. The popup field is created on each submit and dismissed from the button and
 * response callbacks.
 */
package com.pelrovia.agent.activity.loan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.app.view.listener.EditTextForScrollViewListener;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.service.LoanService;
import com.pelrovia.agent.utils.RetrofitManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 放款录入
 */

public class LoanEntryActivity extends BaseActivity {

    /**
     * These fields are set by LoanEntryActivity_ViewBinding, so they stay package-visible and
     * become null after unbind.
     */
    @BindView(R.id.input_entry_date)
    InputView inputEntryDate;
    @BindView(R.id.input_entry_moneySource)
    InputView inputEntryMoneySource;
    @BindView(R.id.input_entry_rate)
    InputView inputEntryRate;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * The confirmation dialog is rebuilt on each valid submit and set to null by the fundLoan
     * callbacks.
     */
    private CommonPopup popup;

    /**
     * The loan id comes from the "loanId" extra, is 0 when that extra is absent, and is sent
     * unchanged by both submit paths.
     */
    private int loanId;

    /**
     * Chooses the submit path: 2 selects the allocation request, and any other value, including
     * the default 0, selects fundLoan.
     */
    private int businessType;
    /**
     * Read only when businessType is 2, and null unless the intent carries "capitals_source".
     */
    private AllocationDetailBean.CapitalsSource capitalsSource;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry_info;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("录入放款信息");


        Intent intent = getIntent();
        loanId = intent.getIntExtra("loanId", 0);
        businessType = intent.getIntExtra("businessType",0);
        if (intent.hasExtra("capitals_source")) {
            capitalsSource = (AllocationDetailBean.CapitalsSource) intent.getSerializableExtra("capitals_source");
        }


        // Both inputs get the touch listener on their inner edit views, and the source input is
        // also drawn disabled through disableGray.
        inputEntryMoneySource.getEditView().setOnTouchListener(new EditTextForScrollViewListener(inputEntryMoneySource.getEditView()));
        inputEntryMoneySource.disableGray();
        inputEntryRate.getEditView().setOnTouchListener(new EditTextForScrollViewListener(inputEntryRate.getEditView()));

        btnCommit.setOnClickListener(this);
        inputEntryDate.setOnClickListener(this);

        // In the allocation flow the source name comes from capitalsSource, and otherwise from the
        // "fund_source" string extra; either way the user submits that prefilled value.
        if(businessType == 2 ){//匹配放款类型
            inputEntryMoneySource.setValue(capitalsSource.name);
            inputEntryMoneySource.disableGray();
        }else {
            inputEntryMoneySource.setValue(intent.getStringExtra("fund_source"));
        }
    }

    @Override
    protected boolean showBackNavigation() {
        return super.showBackNavigation();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, and then only the two ids below are dispatched
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.input_entry_date:
                showDatePicker();
                break;
            case R.id.btn_commit:
                submitEntry();
                break;
        }
    }

    private void submitEntry() {

        // Both values are read when commit is pressed, before confirmation, and are final so the
        // anonymous listeners below can capture them.
        final String date = inputEntryDate.getValue();
        final String moneySource = inputEntryMoneySource.getValue();
        inputEntryRate.getValue();
        // An empty date or source stops with a toast and no popup. The rate value is read but
        // plays no part in validation or in either request.
        if (TextUtils.isEmpty(date)) {
            AppContext.showToast("请选择放款日期");
            return;
        }
        if (TextUtils.isEmpty(moneySource)) {
            AppContext.showToast("请输入放款资金来源");
            return;
        }

        // "否" only dismisses the dialog. "是" dismisses it, shows the loading indicator and then
        // starts one of the two requests.
        popup = new CommonPopup.Builder("确认提交？", 125, LoanEntryActivity.this).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
            @Override
            public void onLeftButtonClick() {
                popup.dismiss();
            }
        }).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
            @Override
            public void onRightClick() {
                popup.dismiss();
                showDefaultLoading();

                if(businessType == 2){//匹配放款

                    // The allocation/funded body holds the token, the loan id as "id", the date as
                    // "pay_at" and the source as "source".
                    Map<String, Object> bodyParmas = new HashMap<>();
                    bodyParmas.put("token", AppContext.getToken());
                    bodyParmas.put("id", loanId);
                    bodyParmas.put("pay_at", date);
                    bodyParmas.put("source", moneySource);
                    submitFunded(bodyParmas);
                } else {
                    // The token, loanId, date and source are passed to fundLoan as positional
                    // arguments after the subscriber.
                    LoanService.fundLoan(new RetrofitManager.APIServiceSubscriber() {
                        @Override
                        public void onNext(Object model) {
                            // The model is cast to LoanDetail without a check before it is
                            // handled.
                            LoanDetail detail = (LoanDetail) model;
                            handleDetail(detail);
                        }

                        public void handleDetail(LoanDetail detail) {
                            // The base subscriber's onNext receives the detail before this
                            // screen's own handling runs.
                            super.onNext(detail);
                            dismissLoading();
                            if (popup != null) {
                                popup.dismiss();
                                popup = null;
                            }
                            // The returned detail reaches the caller through this singleton rather
                            // than the result intent, so the receiving screen must read it from
                            // there.
                            GoodsPledgeBundle.getInstances().setGoodsDetail(detail);
                            returnToDetail();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loading indicator and popup are cleared and the
                            // activity stays open, so the user can submit again.
                            super.onError(e);
                            dismissLoading();
                            if (popup != null) {
                                popup.dismiss();
                                popup = null;
                            }
                        }
                    }, AppContext.getToken(), loanId, date, moneySource);
                }
            }
        }).setMargins(40,40,40,40).build();
        popup.show();
    }

    private void submitFunded(Map bodyParmas) {
        RequestUtil.requestAndSubscribe("allocation/funded", bodyParmas, new IResponse<NewBaseResponse<AllocationDetailBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<AllocationDetailBean> response) {
                dismissLoading();
                // Receivers must register for exactly the action string "allocationdetaill" to
                // receive this broadcast.
                Intent intent = new Intent("allocationdetaill");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // An error only hides the loading indicator, and the screen stays open.
                dismissLoading();
            }
        });
    }

    private void showDatePicker() {
        // The picker opens on today's date. Calendar months are 0-based, as DatePicker expects.
        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds year-month-day with zero-padded month and day. Because monthOfYear is
                // 0-based, index 2 with day 5 appends "-03-05" to the year, and index 11 with day
                // 20 appends "-12-20".
                inputEntryDate.setValue(String.valueOf(year) + ((monthOfYear + 1) < 10 ? "-0" : "-") + (monthOfYear + 1) + ((dayOfMonth < 10) ? "-0" : "-") + dayOfMonth);
            }
        }, startYear, startMonth, startDay) {
            // This empty override does not call super, so nothing in the superclass's onStop runs
            // when the dialog stops; only onDateSet fills the field.
            @Override
            protected void onStop() {
            }
        };
        // The latest selectable day is the current moment, so the picker offers no future dates.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    private void returnToDetail() {
        Intent intent = new Intent(this, LoanDetailActivity.class);
        Bundle bundle = new Bundle();
        // The result carries a new, empty LoanDetail; the real data travels through
        // GoodsPledgeBundle.
        bundle.putSerializable("loanDetail", new LoanDetail());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
