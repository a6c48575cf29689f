/*
 * Lets the user confirm or adjust the amount of a loan plan and submit the acceptance to the
 * server. bindViews fills four inputs from the starting intent's extras and wires the amount
 * field. A tap on that field opens the custom number keyboard, and every text change or loss of
 * focus recomputes the shown rate as amount divided by pledgeTotalPrice. A confirm click compares
 * the entered amount with the original realAmount and shows either a yes/no popup or one that
 * demands a reason. submitLoan then sends the request, stores the returned LoanDetail in
 * GoodsPledgeBundle and closes with RESULT_OK.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.service.LoanService;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.StringUtils;

/**
 * 同意放款
 */
public class LoanAgreeActivity extends BaseActivity {
    @BindView(R.id.input_loanAgree_price)
    InputView inputLoanAgreePrice;
    @BindView(R.id.input_loanAgree_deadline)
    InputView inputLoanAgreeDeadline;
    @BindView(R.id.input_loanAgree_rate)
    InputView inputLoanAgreeRate;
    @BindView(R.id.input_loanAgree_valuation)
    InputView inputLoanAgreeValuation;
    @BindView(R.id.btn_loanagree_confirm)
    Button btnLoanagreeConfirm;
    /**
     * Plan id sent with the acceptance, read from the "id" extra.
     */
    private int loanPlanId;
    private CommonPopup confirmPopup;
    private MyKeyBoardPopup keyboardPopup;
    /**
     * Pledged goods total used as the divisor for the rate; each recompute overwrites it with its
     * plain-number form.
     */
    private String pledgeTotalPrice;
    /**
     * Original amount from the intent; the confirm click compares the entered amount against it.
     */
    private String realAmount;
    private long realPeriod;
    private String pledgeRate;
    /**
     * 0 selects financeAccept in submitLoan; any other value selects financeDirectorAccept.
     */
    private int role;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_agree;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("同意放款");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loanPlanId = bundle.getInt("id");
            realAmount = bundle.getString("real_amount", "");
            realPeriod = bundle.getLong("real_period", 0);
            pledgeRate = bundle.getString("pledge_rate", "");
            pledgeTotalPrice = bundle.getString("pledgeTotalPrice");
            role = bundle.getInt("role", 0);
        }
        keyboardPopup = new MyKeyBoardPopup(this);
        // Prefill: the amount goes through Arith.formatMoney, the period is shown as plain digits,
        // the goods value goes through StringUtils.formatAmount, and the rate is shown as given
        // with a "%" suffix.
        inputLoanAgreePrice.setValue(Arith.formatMoney(realAmount));
        inputLoanAgreeDeadline.setValue(String.valueOf(realPeriod));
        inputLoanAgreeValuation.setValue(StringUtils.formatAmount(pledgeTotalPrice));
        inputLoanAgreeRate.setValue(pledgeRate + "%");

        inputLoanAgreePrice.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consumed = false;
                // Only the release is consumed: the EditText still gets down and move events, and
                // the custom keyboard opens on ACTION_UP with two decimal places and its own
                // label.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    keyboardPopup.showFor(inputLoanAgreePrice.getEditView());
                    keyboardPopup.setDecimalLimit(2);
                    keyboardPopup.setLabel("确认放款金额：");
                    consumed = true;
                }
                return consumed;
            }
        });

        /**
         *  焦点改变时的回调
         */
        inputLoanAgreePrice.getEditView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs only when the field loses focus, with the same computation as
                // afterTextChanged below.
                if (!b) {
                    String amount = StringUtils.toPlainNumber(inputLoanAgreePrice.getValue());
                    // A cleared amount shows "0%" without dividing.
                    if (TextUtils.isEmpty(amount)) {
                        inputLoanAgreeRate.setValue("0%");
                    } else {
                        pledgeTotalPrice = StringUtils.toPlainNumber(pledgeTotalPrice);
                        // The rate is a percentage: amount 8000 over pledgeTotalPrice 10000 gives
                        // 0.8, and times 100 that is 80, shown through formatDouble with a "%"
                        // suffix.
                        double ratio = StringUtils.divide(amount, pledgeTotalPrice, 4) * 100;
                        inputLoanAgreeRate.setValue(StringUtils.formatDouble(ratio) + "%");

                    }
                }
            }
        });

        /**
         * 输入框输入字符的回调
         */
        inputLoanAgreePrice.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes on every edit, so the rate field follows typing and keyboard input
                // alike.
                String amount = StringUtils.toPlainNumber(editable.toString());
                if (TextUtils.isEmpty(amount)) {
                    inputLoanAgreeRate.setValue("0%");
                } else {
                    pledgeTotalPrice = StringUtils.toPlainNumber(pledgeTotalPrice);
                    double ratio = StringUtils.divide(amount, pledgeTotalPrice, 4) * 100;
                    inputLoanAgreeRate.setValue(StringUtils.formatDouble(ratio) + "%");

                }
            }
        });

        // Confirm clicks are routed to onClick below, which dispatches by view id.
        btnLoanagreeConfirm.setOnClickListener(this);


    }

    @Override
    protected boolean showBackNavigation() {
        return super.showBackNavigation();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_loanagree_confirm: //同意
                final String price = StringUtils.toPlainNumber(inputLoanAgreePrice.getValue());
                // An empty amount stops here with a toast and no popup.
                if (TextUtils.isEmpty(price)) {
                    AppContext.showToast("请输入放款金额");
                    return;
                }

                // The comparison is numeric, so "5000" and "5000.00" count as unchanged and get
                // the plain yes/no popup; any other amount needs a reason.
                if (Double.valueOf(price).doubleValue() == Double.valueOf(realAmount).doubleValue()){
                    confirmPopup = new CommonPopup.Builder("确认提交？", 60, this)
                            .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    confirmPopup.dismiss();
                                }
                            }).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    showDefaultLoading();
                                    submitLoan(price);
                                }
                            }).setLayoutHeight(200).build();
                }else{
                    confirmPopup = new CommonPopup.Builder("请说明调整放款金额的原因", 60, this)
                            .setInputKeepOpen(View.VISIBLE, 120, "", true)
                            .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    // Submits only when a reason has been typed; otherwise the
                                    // toast shows and the popup stays open.
                                    if (!TextUtils.isEmpty(confirmPopup.getInputValue())){
                                        showDefaultLoading();
                                        submitLoan(price);
                                    }else{
                                        AppContext.showToast("请填写调整放款金额的原因");
                                    }
                                }
                            }).setMargins(50,50,40,0).build();

                }
                // Either popup is kept in confirmPopup, which submitLoan reads for the reason text
                // and its callbacks dismiss.
                confirmPopup.show();
                break;
            default:
                break;
        }

    }


    /**
     * Returns RESULT_OK with a new, empty LoanDetail under "loanDetail"; the server's updated
     * detail travels through GoodsPledgeBundle instead, stored just before this call.
     */
    private void returnLoanDetail() {
        Intent intent = new Intent(LoanAgreeActivity.this, LoanDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("loanDetail", new LoanDetail());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void submitLoan(String price) {
        // role 0 calls LoanService.financeAccept and any other role calls financeDirectorAccept,
        // with identical callbacks.
        if (role == 0) {

            // The popup's input text is sent as the adjustment reason, or "" when empty; it is
            // read when this call is made, before either callback dismisses and drops
            // confirmPopup. Both callbacks hide the loading indicator and close the popup, but
            // only onNext stores the result and leaves the screen.
            LoanService.financeAccept(new RetrofitManager.APIServiceSubscriber() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissLoading();
                    if (confirmPopup != null) {
                        confirmPopup.dismiss();
                        confirmPopup = null;
                    }
                }

                @Override
                public void onNext(Object o) {
                    // The response is cast to LoanDetail and stored in GoodsPledgeBundle before
                    // returning, so screens that read that holder see the server's reply.
                    LoanDetail bean = (LoanDetail) o;
                    super.onNext(bean);
                    dismissLoading();
                    if (confirmPopup != null) {
                        confirmPopup.dismiss();
                        confirmPopup = null;
                    }
                    GoodsPledgeBundle.getInstances().setGoodsDetail(bean);
                    returnLoanDetail();
                }
            },AppContext.getToken(), loanPlanId, price, TextUtils.isEmpty(confirmPopup.getInputValue()) ? "" : confirmPopup.getInputValue());
        } else {
            LoanService.financeDirectorAccept(new RetrofitManager.APIServiceSubscriber() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissLoading();
                    if (confirmPopup != null) {
                        confirmPopup.dismiss();
                        confirmPopup = null;
                    }
                }

                @Override
                public void onNext(Object o) {
                    LoanDetail bean = (LoanDetail) o;
                    super.onNext(bean);

                    dismissLoading();
                    if (confirmPopup != null) {
                        confirmPopup.dismiss();
                        confirmPopup = null;
                    }
                    GoodsPledgeBundle.getInstances().setGoodsDetail(bean);
                    returnLoanDetail();
                }
            }, AppContext.getToken(), loanPlanId, price, TextUtils.isEmpty(confirmPopup.getInputValue()) ? "" : confirmPopup.getInputValue());
        }
    }

}
