/*
 * Collects a loan plan (amount, period, repayment and billing-day method, tiered rates, minimum
 * and one-off fees, warehouse, usage and supplier account) and submits it. The shared businessPlan
 * model comes from singleton bundles and may be overlaid with a draft from SharedPreferences.
 * showPlanInfo and applyChannelSettings render it, and text watchers keep the ratio and fee
 * amounts in step with typed values. A draft is saved every minute, on the home key, on state
 * saving and on destroy. Submitting validates in submitForm, posts loan/check-plan, then after a
 * confirmation popup posts /loan/apply-plan with the same map and finishes with RESULT_OK.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.app.view.RateView;
import com.app.view.SwitchButtonView;
import com.app.view.listener.EditTextForScrollViewListener;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.app.view.popup.DatePopupView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.Listener.BankTextWatcher;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.loan.enter_file_info.EnterFileInfoActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.DateCallBackListener;
import com.pelrovia.agent.interfaces.ICallBack;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RateLineChangeListener;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.BuinessPlanBundle;
import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.CheckPlanResult;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UIHelper;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 贷款-录入方案
 */
public class LoanEntryPlanActivity extends BaseActivity implements PopItemClickBack, DateCallBackListener, RateLineChangeListener {

    @BindView(R.id.input_lowMoney_level)
    InputView inputLowMoneyLevel;//最低收费标准
    @BindView(R.id.iv_remark)
    InputView ivRemark;//备注
    @BindView(R.id.btn_confirm_commit)
    Button btnConfirmCommit;
    @BindView(R.id.input_loan_accountname)
    InputView inputLoanAccountname;//收款账号户名
    @BindView(R.id.input_loan_account)
    InputView inputLoanAccount;//收款账号
    @BindView(R.id.input_loan_bill_day)
    InputView inputLoanBillDay;//出账日方式
    @BindView(R.id.input_loan_bills_date)
    InputView inputLoanBillsDate;//确定出账日
    @BindView(R.id.input_loan_store)
    InputView inputLoanStore;//监管仓库
    @BindView(R.id.input_loan_use)
    InputView inputLoanUse;//资金用途
    @BindView(R.id.input_loan_rate)
    InputView inputLoanRate;//贷款金额占评估价比例
    @BindView(R.id.input_loan_pay_way)
    InputView inputLoanPayWay;//还款方式
    @BindView(R.id.input_loan_money)
    InputView inputLoanMoney;//贷款金额
    @BindView(R.id.input_loan_deadline)
    InputView inputLoanDeadline;//贷款期限
    @BindView(R.id.input_loan_bank)
    InputView inputLoanBank;//开户行
    @BindView(R.id.input_lowRate_level)
    InputView inputLowRateLevel;//最低费率标准
    @BindView(R.id.input_loan_lowDay)
    InputView inputLoanLowDay;//最低计息天数
    @BindView(R.id.input_one_expenses_rate)
    InputView inputOneExpensesRate;//按百分比
    @BindView(R.id.input_lone_expenses_amount)
    InputView inputLoneExpensesAmount;//一次性费用

    @BindView(R.id.ll_rate_more_panel)
    LinearLayout llRateMorePanel;
    @BindView(R.id.ll_rate_panel)
    LinearLayout llRatePanel;//其他费率展示
    @BindView(R.id.switch_interest)
    SwitchButtonView switchInterest;//还款计息
    @BindView(R.id.switch_one_expenses)
    SwitchButtonView switchOneExpenses;//一次性费用
    private HomeBroadcastReceiver homeReceiver;//监听home key
    private CommonPopup commonPopup;
    private DatePopupView datePopup;
    private RateView rateView;

    private MyKeyBoardPopup keyboardPopup;

    /**
     * 商家选择评估价格
     */
    private String totalPrice;
    /**
     * 贷款id
     */
    private String loanId;
    /**
     * 贷款金额
     */
    private String loanAmount;
    /**
     * 贷款期限
     */
    private String loanPeriod;
    /**
     * 上次保存提交的数据
     */
    private SharedPreferenceUtil preferences;
    /**
     * 是否通知栏过来的
     */
    private boolean isNotify;
    /**
     * Rebuilt by showPayWayPop or showBillDayPop before each show, so it lists the items of
     * whichever picker was opened last; onItemClick reads the chosen index against
     * payPickerTarget.
     */
    private BottomItemPop<BottomPopBase> bottomItemPop;
    /**
     * Backing list shared by both pickers; it is cleared and refilled each time a picker is built,
     * with item order matching the index + 1 mapping used in onItemClick.
     */
    private List<BottomPopBase> popItems = new ArrayList<>();
    /**
     * 还款方式
     * 1: 利随本清   2:按月付息   3:先息后本
     */
    private String repayType = "1";
    /**
     * 出账方式
     * 1：放款前确定，2，放款后确定
     */

    private String billDayType = "1";
    /**
     * 是否有一次性费用
     */
    private boolean hasOneExpenses = false;


    /**
     * 出账日期
     */
    private String billDay = "1";

    /**
     * Form model for the whole screen. submitForm copies every view value into businessPlan.loan,
     * saveDraft serializes it with Gson, and submitPlan reads it to build the request. It comes
     * from BuinessPlanBundle in bindViews and is created empty by showPlanInfo or onActivityResult
     * when missing.
     */
    private BusinessManagerPlan businessPlan;
    /**
     * Loan application from GoodsPledgeBundle. When no draft exists, its applied amount, period
     * and usage prefill the form, and its amount unit becomes the draft's realAmountUnit,
     * defaulting to 元.
     */
    private LoanDetail loanDetail;

    /**
     * SharedPreferences file name for the draft and the per-loan flags; bindViews replaces it with
     * the SP_NAME extra whenever the intent has extras.
     */
    private String spName = "entry_pledge";
    /**
     * 是否保存了
     */
    private boolean planSaved = false;
    /**
     * Region and warehouse selection passed to the supervision picker in onClick; all start at 0
     * except warehouseId at -1, and onActivityResult updates them from the picker's result.
     */
    private int provinceId = 0, cityId = 0, countryId = 0, warehouseId = -1;
    String type = "";


    /**
     * Reads the launch extras and the shared models before any view is filled, because
     * initListeners goes on to build the rate view, restore the draft and render the plan, all of
     * which depend on totalPrice, loanId, spName and businessPlan.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        if (getIntent().getExtras() != null) {
            totalPrice = getIntent().getExtras().getString("totalPrice");
            loanId = getIntent().getExtras().getString("loanId");
            isNotify = getIntent().getExtras().getBoolean("isNotify", false);
            type = getIntent().getExtras().getString("type");
            spName = getIntent().getExtras().getString("SP_NAME");
            // The plan and loan detail come from process-wide singletons filled by the previous
            // screen rather than from the intent; without extras both stay null and showPlanInfo
            // creates an empty plan.
            businessPlan = BuinessPlanBundle.getInstances().getBusinessManagerPlan();
            loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
        }
        // Custom numeric keypad used only by the loan amount field; the touch listener set in
        // initListeners opens it.
        keyboardPopup = new MyKeyBoardPopup(this);

        setTitleText("录入贷款方案");

        btnConfirmCommit.setOnClickListener(this);
        inputLoanStore.setOnClickListener(this);

        // initListeners also restores the draft and performs the first render, so it must run
        // after the extras above are read.
        initListeners();
    }


    /**
     * Tells onItemClick which field the shared bottom picker is editing: 1 means the chosen index
     * sets repayType, 2 means it sets billDayType. Each open handler sets it before calling show.
     */
    private int payPickerTarget = 1;//1:repayType,2:billDayType


    /**
     * Attaches all view listeners, then restores any draft and renders through
     * initReceiverAndPrefs, and finally fetches the supplier account only when the account, holder
     * and bank fields all came out blank and a loanId is known.
     */
    public void initListeners() {
        
        // DatePopupView reports the picked day through onDateSelected, which stores it in billDay
        // and shows it in the bills-date field.
        datePopup = new DatePopupView(this, this);

        // RateView owns the tiered rate rows; this activity is its change listener, so
        // onRateLineChanged rebuilds llRatePanel whenever its rows change.
        rateView = new RateView(this);
        rateView.setChangeListener(this);
        rateView.initLayoutParams();
        inputLoanUse.getEditView().setOnTouchListener(new EditTextForScrollViewListener(inputLoanUse.getEditView()));
        ivRemark.getEditView().setOnTouchListener(new EditTextForScrollViewListener(ivRemark.getEditView()));
        inputLoanAccount.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(19 + 20)});
        inputLoanAccount.getEditView().addTextChangedListener(new BankTextWatcher(inputLoanAccount.getEditView()));
        // Tapping the amount field opens the custom keypad for it, limited to two decimal places;
        // returning true on ACTION_UP consumes that event, while other actions return false and
        // pass through.
        inputLoanMoney.getEditView().setOnTouchListener((v, event) -> {
            boolean consumed = false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                keyboardPopup.showFor(inputLoanMoney.getEditView());
                keyboardPopup.setDecimalLimit(2);
                keyboardPopup.setLabel("贷款金额：");
                consumed = true;
            }
            return consumed;
        });
        // Both the bills-date text and its unit icon open the date popup preselected with the
        // current billDay, which defaults to "1".
        inputLoanBillsDate.getEditText().setOnClickListener(v -> {
            datePopup.setSelectedDate(billDay);
            datePopup.show();
        });
        inputLoanBillsDate.getUnitView().setOnClickListener(v -> {
            datePopup.setSelectedDate(billDay);
            datePopup.show();
        });
        // Recomputes three derived fields whenever the loan amount changes: the loan-to-valuation
        // ratio, the minimum fee and, while the one-off fee is active, the one-off fee amount.
        inputLoanMoney.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Thousand separators are stripped before any arithmetic; an empty result takes
                // the else branch, which resets the ratio to 0% and clears both fee amounts.
                String inputMoney = StringUtils.toPlainNumber(s.toString());
                if (!TextUtils.isEmpty(inputMoney)) {
                    // Ratio = amount / valuation to four decimals, times 100. Example: 50,000
                    // against a totalPrice of 200,000 gives 0.25, so 25 is formatted and shown
                    // with a % sign.
                    double initRate = 100 * StringUtils.divide(inputMoney, StringUtils.toPlainNumber(totalPrice), 4);
                    String lowRate = inputLowRateLevel.getValue();
                    String oneExpenses = inputOneExpensesRate.getValue();
                    inputLoanRate.setValue(StringUtils.formatDecimal(initRate + "") + "%");
                    if (TextUtils.isEmpty(lowRate)) {
                        inputLowMoneyLevel.setValue("");

                    } else {
                        //最低费用=最低费率 x 贷款金额
                        String lowMoney = "" + Arith.multiplyStrings(inputMoney.replaceAll(",", ""), "" + Arith.divideSafe(lowRate, StringUtils.toDecimalString("100"), 6));
                        // Minimum fee = amount × (minimum rate / 100), the division kept to six
                        // decimals. Example: amount 50,000 with a rate of 1.5 gives 0.015, so 750
                        // is passed to formatMoney and shown.
                        String lowMoneyFormat = StringUtils.formatMoney(lowMoney);
                        inputLowMoneyLevel.setValue(lowMoneyFormat);
                    }
                    // hasOneExpenses is true while the one-off fee fields are visible; when it is
                    // false they are hidden and left untouched here.
                    if (hasOneExpenses) {
                        //一次性费用
                        if (!TextUtils.isEmpty(oneExpenses)) {
                            String oneExpensesMoney = "" + Arith.multiplyStrings(inputMoney.replaceAll(",", ""), "" + Arith.divideSafe(oneExpenses, StringUtils.toDecimalString("100"), 6));
                            String oneExpensesFormat = StringUtils.formatMoney(oneExpensesMoney);
                            inputLoneExpensesAmount.setValue(oneExpensesFormat);
                        } else {
                            inputLoneExpensesAmount.setValue("");
                        }
                    }

                } else {
                    // With no amount the ratio is shown as 0% and both fee amounts are blanked,
                    // since each is a multiple of the amount.
                    inputLoanRate.setValue("0%");
                    inputLowMoneyLevel.setValue("");
                    inputLoneExpensesAmount.setValue("");
                }

            }
        });
        // The pay-way and bill-day pickers share one BottomItemPop, rebuilt with the right items
        // on every tap. The text-view handlers check isShowing before setting payPickerTarget and
        // showing, while the unit-icon handlers show unconditionally.
        inputLoanPayWay.getTextView().setOnClickListener(v -> {
            showPayWayPop();
            if (!bottomItemPop.isShowing()) {
                payPickerTarget = 1;
                bottomItemPop.show();
            }
        });
        inputLoanPayWay.getUnitView().setOnClickListener(v -> {
            showPayWayPop();
            payPickerTarget = 1;
            bottomItemPop.show();
        });
        // Builds the two-item billing-day picker and marks it as target 2, so onItemClick updates
        // billDayType instead of repayType.
        inputLoanBillDay.getTextView().setOnClickListener(v -> {
            showBillDayPop();
            if (!bottomItemPop.isShowing()) {
                payPickerTarget = 2;
                bottomItemPop.show();
            }
        });
        inputLoanBillDay.getUnitView().setOnClickListener(v -> {
            showBillDayPop();
            payPickerTarget = 2;
            bottomItemPop.show();
        });
        // Applies the same minimum-fee formula as the amount watcher, driven from the rate side:
        // both rate and amount must be non-empty, otherwise the minimum fee is cleared.
        inputLowRateLevel.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String lowRate = s.toString();
                String inputAmount = inputLoanMoney.getValue();
                if (!TextUtils.isEmpty(lowRate) && !TextUtils.isEmpty(inputAmount)) {
                    String lowRetAmount = "" + Arith.multiplyStrings(inputAmount.replaceAll(",", ""), "" + Arith.divideSafe(lowRate, StringUtils.toDecimalString("100"), 6));
                    String lowRetAmountFormat = StringUtils.formatMoney(lowRetAmount);
                    inputLowMoneyLevel.setValue(lowRetAmountFormat);
                } else {
                    inputLowMoneyLevel.setValue("");
                }
            }
        });
        // An open switch stores repayMentInterestType 2 and a closed one stores 1; the value is
        // sent as repayment_interest_type. businessPlan is non-null by the time this fires because
        // showPlanInfo creates one during initListeners.
        switchInterest.setOnchangeListener(isOpen -> {
            businessPlan.loan.repayMentInterestType=isOpen?2:1;
        });
        // Toggling always clears the one-off rate and amount. A closed switch stores
        // nonRecurringExpenseType 1, sets hasOneExpenses and shows the two fee fields; an open
        // switch stores 2, clears the flag and hides them, the same mapping applyChannelSettings
        // uses when restoring.
        switchOneExpenses.setOnchangeListener(isOpen -> {
            businessPlan.loan.nonRecurringExpenseType=isOpen?2:1;
            inputOneExpensesRate.setValue("");
            inputLoneExpensesAmount.setValue("");
               if (isOpen==false){
                   hasOneExpenses=true;
                   inputOneExpensesRate.setVisibility(View.VISIBLE);
                   inputLoneExpensesAmount.setVisibility(View.VISIBLE);
               }else {
                   hasOneExpenses=false;
                   inputOneExpensesRate.setVisibility(View.GONE);
                   inputLoneExpensesAmount.setVisibility(View.GONE);
               }
        });
        // Keeps the one-off fee amount equal to loan amount × rate / 100. Example: a rate of 2 on
        // 50,000 gives 1,000 before formatMoney. Typing exactly "00" clears the rate field, and an
        // empty rate or an empty amount clears the fee amount.
        inputOneExpensesRate.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String oneExpenses = s.toString();
                if (!TextUtils.isEmpty(oneExpenses)) {
                    if(oneExpenses.length()==2&&oneExpenses.equals("00")){
                        inputOneExpensesRate.setValue("");
                    }else {
                        // This local loanAmount shadows the field of the same name, which only
                        // submitForm sets.
                        String loanAmount = inputLoanMoney.getValue();
                        if (!TextUtils.isEmpty(loanAmount)) {
                            String oneExpensesAmount = "" + Arith.multiplyStrings(loanAmount.replaceAll(",", ""), "" + Arith.divideSafe(oneExpenses, StringUtils.toDecimalString("100"), 6));
                            String oneExpensesAmountFormat = StringUtils.formatMoney(oneExpensesAmount);
                            inputLoneExpensesAmount.setValue(oneExpensesAmountFormat);
                        } else {
                            inputLoneExpensesAmount.setValue("");
                        }
                    }

                } else {
                    inputLoneExpensesAmount.setValue("");
                }
            }
        });
        // Must come after all listeners above. It creates preferences, restores any draft and
        // calls showPlanInfo, and applyChannelSettings inside that render reads preferences, so
        // preferences has to exist first.
        initReceiverAndPrefs();
        // Fetches the supplier account only when all three bank fields are still empty after
        // rendering, so a draft or plan that already carries any of them is not overwritten.
        if (TextUtils.isEmpty(inputLoanAccount.getValue().trim()) && TextUtils.isEmpty(inputLoanAccountname.getValue().trim()) &&
                TextUtils.isEmpty(inputLoanBank.getValue().trim())&&!TextUtils.isEmpty(loanId)) {
            loadSupplierAccount();
        }
    }

    /**
     * 页面填充数据
     */
    private void showPlanInfo() {
        // Clears the previous rows and panels first so a repeated call does not stack duplicate
        // rate rows.
        rateView.clearRows();
        llRateMorePanel.removeAllViews();
        llRatePanel.removeAllViews();
        if (businessPlan != null) {
            // hasPlan 1 marks a plan already saved by saveDraft: the stored amount, period, ratio,
            // channel settings, rate rules, warehouse, usage, remark and bank account are
            // restored. Otherwise channel settings and rate rules are applied and the amount,
            // period and usage come from the loan application.
            if (businessPlan.hasPlan == 1) {  //暂存的数据
                inputLoanMoney.setValue(Arith.formatMoney(businessPlan.loan.realAmount).replaceAll(",",""));
                inputLoanMoney.getUnitView().setText(businessPlan.loan.realAmountUnit);
                inputLoanDeadline.setValue(businessPlan.loan.realPeriod);
                // Uses the same ratio formula as the amount watcher, recomputed from the stored
                // realAmount so the ratio field is correct before any edit.
                double initRate = 100 * StringUtils.divide(businessPlan.loan.realAmount, StringUtils.toPlainNumber(totalPrice), 4);
                inputLoanRate.setValue(StringUtils.formatDecimal(initRate + "") + "%");
                // Must run before fillRateRules, because applyChannelSettings may replace
                // loan.rateRules with the channel's rules, which fillRateRules then turns into
                // rows.
                applyChannelSettings();
                fillRateRules();
                if (businessPlan.loan != null) {
                    inputLoanStore.setValue(businessPlan.loan.warehouseLabel);
                    inputLoanUse.setValue(businessPlan.loan.usage);
                    ivRemark.setValue(businessPlan.loan.remark);
                }
                if (businessPlan.loan != null && businessPlan.loan.supplierBank != null) {
                    inputLoanAccount.setValue(TextUtils.isEmpty(businessPlan.loan.supplierBank.bankAccount) ? "" : businessPlan.loan.supplierBank.bankAccount);
                    inputLoanAccountname.setValue(TextUtils.isEmpty(businessPlan.loan.supplierBank.bankAccountName) ? "" : businessPlan.loan.supplierBank.bankAccountName);
                    inputLoanBank.setValue(TextUtils.isEmpty(businessPlan.loan.supplierBank.bankName) ? "" : businessPlan.loan.supplierBank.bankName);

                }
                warehouseId = businessPlan.loan.warehouseId;
            } else {
                applyChannelSettings();
                fillRateRules();
                if (loanDetail != null && loanDetail.loanApply != null) {
                    if (!TextUtils.isEmpty(loanDetail.loanApply.applyAmount)) {
                        inputLoanMoney.setValue(loanDetail.loanApply.applyAmount);
                        inputLoanMoney.getUnitView().setText(loanDetail.loanApply.applyAmountUnit);
                        double initRate = 100 * StringUtils.divide(StringUtils.toPlainNumber(loanDetail.loanApply.applyAmount), StringUtils.toPlainNumber(totalPrice), 4);
                        inputLoanRate.setValue(StringUtils.formatDecimal(initRate + "") + "%");
                    }
                    if (!TextUtils.isEmpty(loanDetail.loanApply.applyPeriod + "")) {
                        inputLoanDeadline.setValue(loanDetail.loanApply.applyPeriod + "");
                    }
                    if (!TextUtils.isEmpty(loanDetail.loanApply.usage)) {
                        inputLoanUse.setValue(loanDetail.loanApply.usage);
                    }
                }
            }
        } else {
            // No shared plan: an empty one is created with empty image lists, so submitPlan
            // serializes them as empty JSON arrays. The rate view gets one blank day row and one
            // blank more row, and channel settings are not applied on this path.
            businessPlan = new BusinessManagerPlan();
            businessPlan.loan = new BusinessManagerPlan.Loan();
            if (businessPlan.animalCertificateImages== null) {
                businessPlan.animalCertificateImages = new ArrayList<>();
            }
            if (businessPlan.originalPurchaseOrderImages == null) {
                businessPlan.originalPurchaseOrderImages = new ArrayList<>();
            }
            if (businessPlan.invoiceImages == null) {
                businessPlan.invoiceImages = new ArrayList<>();
            }
            rateView.addDayRow("", "");
            rateView.addMoreRow("", "");
        }
        // The more-row layout is reattached on every call because the panel was emptied at the
        // top.
        llRateMorePanel.addView(rateView.getMoreLinearLayout());
        // Maps repayType "1", "2" and "3" to the labels 利随本清, 按月付息 and 先息后本; any other value
        // leaves the pay-way field unchanged.
        int payWayIndex = -1;
        switch (repayType) {
            case "1":
                payWayIndex = 0;
                break;
            case "2":
                payWayIndex = 1;
                break;
            case "3":
                payWayIndex = 2;
                break;
        }
        switch (payWayIndex) {
            case 0:
                inputLoanPayWay.setValue("利随本清");
                break;
            case 1:
                inputLoanPayWay.setValue("按月付息");
                break;
            case 2:
                inputLoanPayWay.setValue("先息后本");
                break;
        }
        // billDayType "1" shows 放款前确定 and "2" shows 放款后确定; values other than these and "0" leave
        // the field unchanged.
        int billDayIndex = -1;
        switch (billDayType) {
            case "1":
                billDayIndex = 0;
                break;
            case "0":
                billDayIndex = 1;
                break;
            case "2":
                billDayIndex = 2;
                break;
        }
        switch (billDayIndex) {
            case 0:
                inputLoanBillDay.setValue("放款前确定");
                break;
            case 1:
                inputLoanBillDay.setValue("0");
                break;
            case 2:
                inputLoanBillDay.setValue("放款后确定");
                break;
        }
        // The bill-day method row applies only to repayType "2". The date row appears only when
        // billDayType is "1" on that same repay type.
        inputLoanBillDay.setVisibility(this.repayType.equals("2") ? View.VISIBLE : View.GONE);
        inputLoanBillsDate.setVisibility(billDayType.equals("1") && repayType.equals("2") ? View.VISIBLE : View.GONE);


    }

    /**
     * 填充费率规则
     */
    private void fillRateRules() {
        // Rules are kept in order. Every rule but the last becomes a day row keyed by its maxDays,
        // and the last becomes the more row keyed by its minDays. Example: three rules give two
        // day rows and one more row; a single rule gives only a more row; no rules give one blank
        // row of each kind.
        if (businessPlan.loan.rateRules != null && businessPlan.loan.rateRules.size() > 0) {
            int size = businessPlan.loan.rateRules.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    rateView.addMoreRow(businessPlan.loan.rateRules.get(i).minDays + "", businessPlan.loan.rateRules.get(i).rate);
                } else {
                    rateView.addDayRow(businessPlan.loan.rateRules.get(i).maxDays + "", businessPlan.loan.rateRules.get(i).rate);
                }
            }
        } else {
            rateView.addDayRow("", "");
            rateView.addMoreRow("", "");
        }
    }

    /**
     * 带出部分通道设置
     */
    public void applyChannelSettings() {
        // The channel model is read without a null check, so the plan must carry companyAndAccount
        // with bank account channels before this runs.
        BankAccountChannels model = businessPlan.getCompanyAndAccount().getBankAccountChannels();
        // The loanFunds flag marks the first entry after the funding channel was chosen. Channel
        // defaults then overwrite the plan, the flag is cleared and isTarget is set, so later
        // renders take the else branch and keep the user's own values.
        if (preferences.getFlag("loanFunds" + loanId)) {
            preferences.putBoolean("loanFunds" + loanId, false);
            preferences.putBoolean("isTarget" + loanId, true);
            businessPlan.loan.rateRules = model.rateRules;
            // A billDay of "0" shows an empty date; any other day is rendered through
            // buildBillDayHtml and kept in billDay for the date picker.
            if (!TextUtils.isEmpty(model.billDay)) {
                String value =  (model.billDay.equals("0") || TextUtils.isEmpty(model.billDay)) ?"": buildBillDayHtml(model.billDay);
                inputLoanBillsDate.setHtmlValue(value);
                billDay = model.billDay;
            }
            // The channel's repay and bill-day types overwrite both the screen state and the plan,
            // so the pickers and a later submission start from the channel's choice.
            repayType = model.repayType + "";
            billDayType = model.billDayType + "";
            businessPlan.loan.repayType = Integer.valueOf(repayType);
            businessPlan.loan.billDayType = Integer.valueOf(billDayType);
            inputLowRateLevel.setValue(StringUtils.isEmpty(model.minimumChargeRatio) ? "" : model.minimumChargeRatio);
            inputLoanLowDay.setValue(StringUtils.isEmpty(model.minimumInterestDay) ? "" : model.minimumInterestDay);
            switchInterest.setOpen(model.repayMentInterestType == 1 ? false : true);
            switchOneExpenses.setOpen(model.nonRecurringExpenseType == 1 ? false : true);
            // Channel fee type 1 means a one-off fee applies, so the switch stays closed and the
            // fields stay visible; any other type stores 2 and hides them. Likewise interest type
            // 1 keeps its switch closed, and any other value stores 2.
            hasOneExpenses = model.nonRecurringExpenseType == 1 ? true : false;
            inputOneExpensesRate.setValue("");
            if (model.repayMentInterestType != 1) {
                businessPlan.loan.repayMentInterestType = 2;
            } else {
                businessPlan.loan.repayMentInterestType = model.repayMentInterestType;
            }
            if (model.nonRecurringExpenseType == 1) {
                businessPlan.loan.nonRecurringExpenseType = model.nonRecurringExpenseType;
            } else {
                businessPlan.loan.nonRecurringExpenseType = 2;
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            }
        } else {
            // Restoring a saved plan: the channel's rules are used only when the plan has none of
            // its own, and every other value comes from the plan rather than the channel.
            if (businessPlan.loan.rateRules == null || businessPlan.loan.rateRules.size() == 0) {
                businessPlan.loan.rateRules = model.rateRules;
            }
            if (!TextUtils.isEmpty(businessPlan.loan.billDay)) {
                String value = (businessPlan.loan.billDay.equals("0")|| TextUtils.isEmpty(businessPlan.loan.billDay))? "" :buildBillDayHtml(businessPlan.loan.billDay);
                inputLoanBillsDate.setHtmlValue(value);
                billDay = businessPlan.loan.billDay;
            }
            repayType = businessPlan.loan.repayType + "";
            billDayType = businessPlan.loan.billDayType + "";
            inputLowRateLevel.setValue(StringUtils.isEmpty(businessPlan.loan.minimumChargeRatio) ? "" : businessPlan.loan.minimumChargeRatio);
            inputLoanLowDay.setValue(StringUtils.isEmpty(businessPlan.loan.minimumInterestDay) ? "" : businessPlan.loan.minimumInterestDay);
            inputOneExpensesRate.setValue(StringUtils.isEmpty(businessPlan.loan.chargeRatio) ? "" : businessPlan.loan.chargeRatio);
            switchInterest.setOpen(businessPlan.loan.repayMentInterestType == 2 ? true : false);
            switchOneExpenses.setOpen(businessPlan.loan.nonRecurringExpenseType == 2 ? true : false);
            hasOneExpenses = businessPlan.loan.nonRecurringExpenseType == 1 ? true : false;
            if (businessPlan.loan.nonRecurringExpenseType == 2) {
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Home key
     */
    private void initReceiverAndPrefs() {
        //HOME KEY
        homeReceiver = new HomeBroadcastReceiver(new ICallBack() {
            @Override
            public void onCallback() {
                saveDraft();
            }
        });
        // The receiver listens for android.intent.action.CLOSE_SYSTEM_DIALOGS and its callback
        // saves the draft; onDestroy unregisters it.
        IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeReceiver, homeFilter);
        // Message 531 starts the autosave loop in handler: a save one minute later, which then
        // reschedules itself until onDestroy removes all callbacks.
        handler.sendEmptyMessage(531);

        //是否有保存的数据
        preferences = new SharedPreferenceUtil(this, spName);
        // A stored draft is reloaded only when the screen was opened from a notification. Only its
        // loan section and hasPlan flag are copied onto the current plan, so goods, images and
        // channel data stay as the shared bundle provided them.
        if (!TextUtils.isEmpty(preferences.loadString("json_name"))&&isNotify) {
            BusinessManagerPlan savedPlan = preferences.getObject(BusinessManagerPlan.class);
            if(savedPlan!=null&&businessPlan!=null){
                businessPlan.loan=savedPlan.loan;
                businessPlan.hasPlan=savedPlan.hasPlan;
            }
        }
        // Rendering happens here, after preferences exist, because applyChannelSettings reads and
        // writes the per-loan flags.
        showPlanInfo();
    }

    /**
     * Items are rebuilt from the current repayType on each open so the current choice is marked
     * selected. The order (index 0, 1, 2) must match repayType 1, 2, 3 because onItemClick stores
     * index + 1.
     */
    private void showPayWayPop() {
        BottomPopBase interestWithPrincipalItem = new BottomPopBase();
        interestWithPrincipalItem.setItemContent("利随本清");
        interestWithPrincipalItem.setSelected(Integer.parseInt(repayType) == 1 ? 1 : 0);

        BottomPopBase monthlyInterestItem = new BottomPopBase();
        monthlyInterestItem.setItemContent("按月付息");
        monthlyInterestItem.setSelected(Integer.parseInt(repayType) == 2 ? 1 : 0);

        BottomPopBase interestFirstItem = new BottomPopBase();
        interestFirstItem.setItemContent("先息后本");
        interestFirstItem.setSelected(Integer.parseInt(repayType) == 3 ? 1 : 0);

        popItems.clear();
        popItems.add(interestWithPrincipalItem);
        popItems.add(monthlyInterestItem);
        popItems.add(interestFirstItem);
        bottomItemPop = new BottomItemPop<BottomPopBase>(this, popItems, this);
    }

    /**
     * The two items map to billDayType 1 and 2 through index + 1 in onItemClick; a billDayType of
     * "0" marks neither as selected.
     */
    private void showBillDayPop() {
        BottomPopBase beforeLoanItem = new BottomPopBase();
        beforeLoanItem.setItemContent("放款前确定");
        beforeLoanItem.setSelected(Integer.parseInt(billDayType) == 1 ? 1 : 0);

        BottomPopBase afterLoanItem = new BottomPopBase();
        afterLoanItem.setItemContent("放款后确定");
        afterLoanItem.setSelected(Integer.parseInt(billDayType) == 2 ? 1 : 0);

        popItems.clear();
        popItems.add(beforeLoanItem);
        popItems.add(afterLoanItem);
        bottomItemPop = new BottomItemPop<BottomPopBase>(this, popItems, this);
    }

    /**
     * Writes the current form to SharedPreferences as JSON. The form is copied into the plan only
     * if at least one main field is non-empty; planSaved then decides whether to write, so it
     * stays true from an earlier save even when the fields are later cleared. Nothing is written
     * once CommonFields reports the plan submitted.
     */
    private void saveDraft() {
        if (!TextUtils.isEmpty(inputLoanAccount.getValue()) || !TextUtils.isEmpty(inputLoanAccountname.getValue()) ||
                !TextUtils.isEmpty(inputLoanBank.getValue()) || !TextUtils.isEmpty(inputLoanDeadline.getValue()) || !TextUtils.isEmpty(inputLoanMoney.getValue()) ||
                !TextUtils.isEmpty(inputLoanRate.getValue()) || !TextUtils.isEmpty(inputLoanStore.getValue()) ||
                !TextUtils.isEmpty(inputLoanUse.getValue()) || !TextUtils.isEmpty(ivRemark.getValue())) {
            if (businessPlan != null && businessPlan.loan != null) {
                // submitForm(false) only copies every view value into businessPlan.loan; it
                // neither validates nor sends anything.
                submitForm(false);
                businessPlan.hasPlan = 1;
                if (businessPlan.loan == null) {
                    businessPlan.loan = new BusinessManagerPlan.Loan();
                }
                // The draft's amount unit comes from the loan application, or 元 when none is
                // known.
                businessPlan.loan.realAmountUnit = (loanDetail == null || loanDetail.loanApply == null || TextUtils.isEmpty(loanDetail.loanApply.applyAmountUnit)) ? "元" : loanDetail.loanApply.applyAmountUnit;
                if (rateView.getRateRule().size() > 0) {
                    businessPlan.loan.rateRules = rateView.getRateRule();
                }
                planSaved = true;
            } else {
                planSaved = false;
            }
        }
        // Stores the serialized plan under json_name and the current time under save_time;
        // initReceiverAndPrefs checks json_name to decide whether a draft exists.
        if (planSaved && businessPlan != null && !CommonFields.getInstance().planSubmitted) {
            Map<String, String> params = new HashMap<>();
            params.put("save_time", String.valueOf(System.currentTimeMillis()));
            params.put("json_name", new Gson().toJson(businessPlan));
            preferences.putStrings(params);
        }
    }

    /**
     * Both onSaveInstanceState overloads save a draft, so the form is kept whichever variant the
     * system calls.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveDraft();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveDraft();
    }

    @Override
    protected boolean showBackNavigation() {
        return super.showBackNavigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loanplan_entry;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the supervision picker with the current region and warehouse; isUpdate is true
            // once a warehouse label is shown. The result returns under request code 200 and is
            // handled in onActivityResult.
            case R.id.input_loan_store://选择监管仓库
                CurrentAddress serviceSite = new CurrentAddress();
                serviceSite.provindeId = provinceId;
                serviceSite.cityId = cityId;
                serviceSite.countryId = countryId;
                serviceSite.portId = 0;
                serviceSite.warshoursId = warehouseId;
                serviceSite.isUpdate = TextUtils.isEmpty(inputLoanStore.getValue()) ? false : true;
                Intent intent = UIHelper.createSupervisionIntent(this, serviceSite);
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_confirm_commit:
                //提交录入方案到服务器
                submitForm(true);
                break;
        }
    }

    /**
     * Copies every field into businessPlan.loan first. Only when isCommit is true does it validate
     * in a fixed order and show a toast for the first failing check; if all checks pass,
     * submitPlan sends the plan. saveDraft calls it with false just to sync the model.
     */
    public void submitForm(boolean isCommit) {
        // Also sets the loanAmount and loanPeriod fields that submitPlan later sends.
        loanAmount = StringUtils.toPlainNumber(inputLoanMoney.getValue());
        loanPeriod = inputLoanDeadline.getValue();
        String warehouse = inputLoanStore.getValue();
        String usage = inputLoanUse.getValue();
        String bankAccount = inputLoanAccount.getValue();
        String bankAccountName = inputLoanAccountname.getValue();
        String bankName = inputLoanBank.getValue();
        String memo = ivRemark.getValue();
        // Spaces are removed from the account number before it is stored or sent.
        bankAccount = bankAccount.replaceAll(" ", "");
        businessPlan.loan.realAmount = StringUtils.toPlainNumber(loanAmount);
        businessPlan.loan.realPeriod = loanPeriod;
        businessPlan.loan.warehouseLabel = warehouse;
        businessPlan.loan.usage = usage;
        businessPlan.loan.remark = memo == null ? "" : memo;
        if (businessPlan.loan.supplierBank == null) {
            BusinessManagerPlan.Loan.SupplierBank supplierBank = new BusinessManagerPlan.Loan.SupplierBank();
            supplierBank.bankAccount = bankAccount;
            supplierBank.bankAccountName = bankAccountName;
            supplierBank.bankName = bankName;
            businessPlan.loan.supplierBank = supplierBank;
        } else {
            businessPlan.loan.supplierBank.bankAccount = bankAccount;
            businessPlan.loan.supplierBank.bankAccountName = bankAccountName;
            businessPlan.loan.supplierBank.bankName = bankName;
        }
        // The bills-date field holds formatted day text, so the first run of digits is taken as
        // the day: "15日" gives "15", and a blank field gives "", which fails the bill-day check
        // when that check applies.
        String billDay = extractDigits(inputLoanBillsDate.getValue());
        String lowRateLevel = inputLowRateLevel.getValue();
        String lowDay = inputLoanLowDay.getValue();
        String lowMoney = inputLowMoneyLevel.getValue().replaceAll(",", "");
        String oneExpensesRate = inputOneExpensesRate.getValue();
        String oneExpensesAmount = inputLoneExpensesAmount.getValue().replaceAll(",", "");
         businessPlan.loan.billDay = billDay;
         businessPlan.loan.minimumChargeRatio = lowRateLevel;
         businessPlan.loan.minimumInterestDay = lowDay;
         businessPlan.loan.chargeRatio = oneExpensesRate;
         businessPlan.loan.chargeAmount = oneExpensesAmount;
         businessPlan.loan.rateRules = rateView.getRateRule();
         businessPlan.loan.repayType = Integer.valueOf(repayType);
         businessPlan.loan.billDayType = Integer.valueOf(billDayType);
        // The billing method is required only for repayType "2", and the day only when billDayType
        // is also "1". The fee percentage is required, and may not be exactly "0", only while
        // hasOneExpenses is set.
        if (isCommit) {
            String message = "";
            if (TextUtils.isEmpty(loanAmount)) {
                message = "请输入贷款金额";
            } else if (TextUtils.isEmpty(loanPeriod)) {
                message = "请输入货款期限";
            }else if(!rateView.isDayFilled()){
                message = "请输入服务费率";
            }else if(repayType.equals("2")&&TextUtils.isEmpty(inputLoanBillDay.getValue())){
                message = "请选择出账日方式";
            }else if(repayType.equals("2")&&billDayType.equals("1")&&TextUtils.isEmpty(billDay)){
                message = "请选择出账日";
            }else if(TextUtils.isEmpty(lowRateLevel)){
                message = "请输入最低收费标准";
            }else if(TextUtils.isEmpty(lowDay)){
                message = "请输入最低计息天数";
            }else if(hasOneExpenses&&TextUtils.isEmpty(oneExpensesRate)){
                message = "请输入收费百分比";
            }else if(hasOneExpenses&&"0".equals(oneExpensesRate)){
                message = "收费百分比不能为0";
            }else if(TextUtils.isEmpty(warehouse)){
                message = "请选择监管仓库";
            }else if(TextUtils.isEmpty(usage)){
                message = "请输入写资金用途";
            }else if(TextUtils.isEmpty(bankAccount)){
                message = "请输入商户收款账号";
            }else if(TextUtils.isEmpty(bankAccountName)){
                message = "请输入收款账号户名";
            }else if(TextUtils.isEmpty(bankName)){
                message = "请输入账号开户行";
            }else {
                submitPlan();
                return;
            }
            AppContext.showToast(message);
        }
    }

    /**
     * 录入方案到服务器
     */
    public void submitPlan() {
        showDefaultLoading();
        String originalPurchaseOrderImages = new Gson().toJson(businessPlan.originalPurchaseOrderImages);
        String animalCertificateImages = new Gson().toJson(businessPlan.animalCertificateImages);
        String invoiceImages = new Gson().toJson(businessPlan.invoiceImages);

        // The channel id and capital id come from the plan's companyAndAccount; rate rules, goods
        // details and image lists are sent as JSON strings.
        requestCheckPlan(AppContext.getToken(), loanId, loanAmount, StringUtils.toInt(loanPeriod), new Gson().toJson(businessPlan.goodsDetails),
                businessPlan.loan.locationLabel, new Gson().toJson(businessPlan.loan.rateRules), businessPlan.loan.warehouseId + "",
                businessPlan.loan.usage, businessPlan.loan.supplierBank.bankAccount, businessPlan.loan.supplierBank.bankAccountName,
                businessPlan.loan.supplierBank.bankName, originalPurchaseOrderImages, animalCertificateImages,
                invoiceImages, businessPlan.loan.remark, businessPlan.companyAndAccount.getCompanyBodyChannels().id,
                businessPlan.companyAndAccount.getBankAccountChannels().capitalId, businessPlan.loan.repayType, businessPlan.loan.billDay,
                businessPlan.loan.minimumChargeRatio, businessPlan.loan.minimumInterestDay, businessPlan.loan.repayMentInterestType,
                businessPlan.loan.nonRecurringExpenseType, businessPlan.loan.chargeRatio, businessPlan.loan.billDayType);
    }

    /**
     * Shared by the check and apply calls: requestCheckPlan fills it, and the confirm popups add a
     * reason and post the same map to /loan/apply-plan. The apply request therefore carries
     * exactly the values last sent to check-plan.
     */
    Map<String, Object> requestParams = new HashMap<>();

    private void requestCheckPlan(String token, String id, String realAmount, int realPeriod, String goodsDetails,
                                  String locationLabel, String rateRules, String warehouseId, String usage,
                                  String bankAccount, String bankAccountName, String bankName,
                                  String originalPurchaseOrderImages, String animalCertificateImages,
                                  String invoiceImages, String memo, int channelId, int capitalId, int repayType,
                                  String billDay, String minimumChargeRatio, String minimumInterestDay,
                                  int repayMentInterestType, int nonRecurringExpenseType,
                                  String chargeRatio, int billDayType) {
        requestParams.put("token", token);
        requestParams.put("id", id);
        requestParams.put("goods_details", goodsDetails);
        requestParams.put("location_label", locationLabel);
        requestParams.put("real_amount", realAmount);
        requestParams.put("real_period", Integer.toString(realPeriod));
        requestParams.put("rate_rules", rateRules);
        requestParams.put("warehouse_id", warehouseId);
        requestParams.put("usage", usage);
        requestParams.put("bank_account", bankAccount);
        requestParams.put("bill_day_type", billDayType);
        requestParams.put("bank_account_name", bankAccountName);
        requestParams.put("bank_name", bankName);
        requestParams.put("original_purchase_order_images", originalPurchaseOrderImages);
        requestParams.put("animal_certificate_images", animalCertificateImages);
        requestParams.put("invoice_images", invoiceImages);
        requestParams.put("memo", memo);
        requestParams.put("channel_id", channelId);
        requestParams.put("capital_id", capitalId);
        requestParams.put("repay_type", repayType);
        requestParams.put("bill_day", billDay);
        requestParams.put("minimum_charge_ratio", minimumChargeRatio);
        requestParams.put("minimum_interest_day", minimumInterestDay);
        requestParams.put("repayment_interest_type", repayMentInterestType);
        requestParams.put("nonrecurring_expense_type", nonRecurringExpenseType);
        requestParams.put("charge_ratio", chargeRatio);

        RequestUtil.requestAndSubscribe("loan/check-plan",
                requestParams, new IResponse<NewBaseResponse<CheckPlanResult>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<CheckPlanResult> result) {
                        dismissLoading();

                        // The check result decides the next step: hasDiff 0 opens the plain yes/no
                        // confirmation, and any other value opens the mismatch popup, but only
                        // when items is non-empty; with no items the loading is dismissed and no
                        // popup appears.
                        if (result.getResult().hasDiff == 0) {
                            showConfirmPopup();
                        } else {
                            if (result.getResult().items.size() > 0) {
                                showDiffConfirmPopup(result.getResult().items, result.getResult().compareLabel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide the loading indicator; no message is shown.
                        dismissLoading();

                    }
                });


    }

    /**
     * 放款资料信息
     * 对比信息确认
     */
    private void showDiffConfirmPopup(List<String> diffItems, String compareLabel) {
        // Joins the items with "/", drops the trailing slash and appends the comparison label.
        // Example: items 金额 and 期限 with label 申请 give "金额/期限与申请不一致,请说明原因". At least one item is
        // needed, since lastIndexOf would otherwise return -1; the caller checks this.
        String message = "";
        for (int i = 0; i < diffItems.size(); i++) {
            message += diffItems.get(i) + "/";
        }
        message = message.substring(0, message.lastIndexOf("/")) + "与" + compareLabel + "不一致,请说明原因";
        // The popup includes a text input whose content becomes the reason parameter of the apply
        // request.
        commonPopup = new CommonPopup.Builder(message, 60, this)
                .setInput(View.VISIBLE, 120, "")
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        showDefaultLoading();
                        // An empty input is sent as an empty reason rather than omitted.
                        requestParams.put("reason", TextUtils.isEmpty(commonPopup.getInputValue()) ? "" : commonPopup.getInputValue());
                        OkHttpClientManager.postAsync("/loan/apply-plan", new RequestCallback<BaseResponse<LoanDetail>>() {

                            @Override
                            public void onResponse(BaseResponse<LoanDetail> result) {
                                dismissLoading();
                                // On success the per-loan flags and the whole draft file are
                                // cleared and planSubmitted is set, so later saveDraft calls from
                                // the timer, the home key or onDestroy no longer write the draft
                                // back.
                                preferences.remove("loanFunds" + loanId);
                                preferences.remove("isTarget" + loanId);
                                CommonFields.getInstance().planSubmitted = true;
                                preferences.clear();
                                if (commonPopup != null) {
                                    commonPopup.dismiss();
                                    commonPopup = null;
                                }
                                // The returned detail is handed on through GoodsPledgeBundle,
                                // because navigateToFileInfo only puts an empty LoanDetail in the
                                // result intent.
                                GoodsPledgeBundle.getInstances().setGoodsDetail(result.getResult());
                                navigateToFileInfo();
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                dismissLoading();
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    AppContext.showToast(e.getMessage());
                                }
                                if (commonPopup != null) {
                                    commonPopup.dismiss();
                                    commonPopup = null;
                                }
                            }
                        }, requestParams);
                    }
                })
                .setLayoutHeight(350)
                .setMargins(50, 50, 40, 0)
                .build();
        commonPopup.show();
    }


    /**
     * 放款资料信息
     * 一系列信息确认
     */
    private void showConfirmPopup() {
        // Shown when check-plan reports no differences. 是 posts /loan/apply-plan with an empty
        // reason and follows the same success path as the mismatch popup; 否 only closes the popup.
        commonPopup = new CommonPopup.Builder("确认提交？", 60, this)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        showDefaultLoading();
                        requestParams.put("reason", "");
                        OkHttpClientManager.postAsync("/loan/apply-plan", new RequestCallback<BaseResponse<LoanDetail>>() {

                            @Override
                            public void onResponse(BaseResponse<LoanDetail> result) {
                                preferences.remove("loanFunds" + loanId);
                                preferences.remove("isTarget" + loanId);
                                CommonFields.getInstance().planSubmitted = true;
                                preferences.clear();
                                dismissLoading();
                                if (commonPopup != null) {
                                    commonPopup.dismiss();
                                    commonPopup = null;
                                }
                                GoodsPledgeBundle.getInstances().setGoodsDetail(result.getResult());
                                navigateToFileInfo();
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                dismissLoading();
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    AppContext.showToast(e.getMessage());
                                }
                                if (commonPopup != null) {
                                    commonPopup.dismiss();
                                    commonPopup = null;
                                }
                            }
                        }, requestParams);
                    }
                })
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        commonPopup.dismiss();
                    }
                })
                .setLayoutHeight(200)
                .build();
        commonPopup.show();
    }

    /**
     * Returns RESULT_OK to the caller with an empty LoanDetail extra and finishes; the real detail
     * travels through GoodsPledgeBundle.
     */
    private void navigateToFileInfo() {
        Intent intent = new Intent(this, EnterFileInfoActivity.class);
        intent.putExtra("loanDetail", new LoanDetail());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the supervision picker result (code 200) with data is handled. If the plan or its
        // loan is missing, the draft is reloaded from preferences, and empty objects are created
        // as a last resort so the assignments below cannot fail.
        if (requestCode == 200 && data != null) {
            if (businessPlan == null || businessPlan.loan == null) {
                preferences = new SharedPreferenceUtil(this, spName);
                businessPlan = preferences.getObject(BusinessManagerPlan.class);
            }
            if(businessPlan==null)
                businessPlan=new  BusinessManagerPlan();
            if(businessPlan.loan==null)
                businessPlan.loan=new BusinessManagerPlan.Loan();

            businessPlan.loan.warehouseId = data.getIntExtra("countryId", 0);
            businessPlan.loan.warehouseLabel = data.getStringExtra("label");
            inputLoanStore.setValue(businessPlan.loan.warehouseLabel);
            // warehouseId is reset to -1 after a pick, so the next open of the picker is sent -1
            // while the chosen id is kept in businessPlan.loan.warehouseId.
            warehouseId = -1;

            // The region ids are kept so the next onClick passes the same region back to the
            // picker.
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            countryId = data.getIntExtra("countryId", 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Autosave messages are removed before the final save so no pending runnable runs after
        // destruction; saveDraft then writes once more unless the plan was submitted.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        saveDraft();
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
    }

    /**
     * 服务器获取
     */
    private void loadSupplierAccount() {
        showDefaultLoading();
        // A local map, separate from the shared requestParams used for the check and apply calls.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id",loanId);
        requestParams.put("token", AppContext.getToken());
        OkHttpClientManager.getAsync("/loan/get-supplier-account-info", new RequestCallback<BaseResponse<BusinessManagerPlan.Loan.SupplierBank>>() {
            @Override
            public void onResponse(BaseResponse<BusinessManagerPlan.Loan.SupplierBank> result) {
                // The returned account fills the three bank fields; a null result leaves them as
                // they were.
                fillSupplierBank(result.getResult());
                dismissLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                dismissLoading();
            }
        }, requestParams);
    }

    /**
     * 填充供应商帐号信息
     */
    private void fillSupplierBank(BusinessManagerPlan.Loan.SupplierBank supplierBank) {
        if (supplierBank != null) {
            inputLoanAccount.setValue(TextUtils.isEmpty(supplierBank.bankAccount) ? "" : supplierBank.bankAccount);
            inputLoanAccountname.setValue(TextUtils.isEmpty(supplierBank.bankAccountName) ? "" : supplierBank.bankAccountName);
            inputLoanBank.setValue(TextUtils.isEmpty(supplierBank.bankName) ? "" : supplierBank.bankName);
        }
    }

    /**
     * RateView calls this after its rows change; the panel is emptied and refilled with all
     * current row layouts so it always mirrors the view's list.
     */
    @Override
    public void onRateLineChanged() {
        llRatePanel.removeAllViews();
        List<LinearLayout> rateRows = rateView.getTotalLinearLayout();
        int size = rateRows.size();
        for (int i = 0; i < size; i++) {
            llRatePanel.addView(rateRows.get(i));
        }
    }

    /**
     * Interprets the picked index through payPickerTarget. Example: choosing 按月付息 (index 1) in the
     * pay-way picker sets repayType "2", which shows the bill-day method row and, unless
     * billDayType is "2", the date row. Every repay-type choice clears the shown date and sets the
     * plan's billDay to "0".
     */
    @Override
    public void onItemClick(Object obj, int index) {
        BottomPopBase item = (BottomPopBase) obj;
        if (payPickerTarget == 1) {
            this.repayType = String.valueOf(index + 1);
            this.inputLoanPayWay.setValue(item.getItemContent());

            if (repayType.equals("2")) {
                this.inputLoanBillsDate.setValue("");
                this.inputLoanBillDay.setVisibility(View.VISIBLE);
                if (!this.billDayType.equals("2")) {
                    businessPlan.loan.billDay="0";
                    this.inputLoanBillsDate.setVisibility(View.VISIBLE);
                } else {
                    businessPlan.loan.billDay="0";
                    this.inputLoanBillsDate.setVisibility(View.GONE);
                }
            } else {
                this.inputLoanBillsDate.setValue("");
                businessPlan.loan.billDay="0";
                this.inputLoanBillDay.setVisibility(View.GONE);
                this.inputLoanBillsDate.setVisibility(View.GONE);
            }
        } else {
            // A bill-day method pick acts only when it differs from the current one; it then
            // clears the date, resets the plan's billDay to "0" and shows the date row only for
            // method 1.
            if (!this.billDayType.equals(String.valueOf(index + 1))) {
                this.billDayType = String.valueOf(index + 1);
                this.inputLoanBillDay.setValue(item.getItemContent());
                this.inputLoanBillsDate.setValue("");
                if (!this.billDayType.equals("2")) {
                    businessPlan.loan.billDay="0";
                    this.inputLoanBillsDate.setVisibility(View.VISIBLE);
                } else {
                    businessPlan.loan.billDay="0";
                    this.inputLoanBillsDate.setVisibility(View.GONE);
                }

            }

        }

        // The popup is dismissed after any pick.
        if (bottomItemPop != null && bottomItemPop.isShowing()) {
            bottomItemPop.dismiss();
        }
    }

    /**
     * Keeps the raw day in billDay so the picker reopens on it; extractDigits reads the shown text
     * back at submit time.
     */
    @Override
    public void onDateSelected(String date) {
        billDay = date;
        inputLoanBillsDate.setHtmlValue(buildBillDayHtml(date));
    }

    /**
     * Wraps the day in grey HTML with a 日 suffix and adds a lighter note for days not present in
     * every month: 30 and 31 note that short months bill on their last day, and 29 notes the same
     * for February. Example: "15" gives only the grey "15日".
     */
    private String buildBillDayHtml(String date) {
        String value = "<font color=#606060>" + date + "日</font>";
        if (date.equals("30") || date.equals("31")) {
            value = value +"<font color=#D6D6D6>(小月将在最后一日出账单)</font>";
        } else if (date.equals("29")) {
            value = value +"<font color=#D6D6D6>(二月将在最后一日出账单)</font>";
        }
        return value;
    }

    /**
     * 提取数字
     */
    public String extractDigits(String src) {
        // Returns the first run of digits, or "" when there is none.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher m = pattern.matcher(src);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * Created during activity construction on the main thread, so its messages and posted
     * runnables run there, where saveDraft can read the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 530:
                    try {
                        Thread.sleep(500);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(530);
                    }
                    break;
                // Each 531 schedules saveDraft one minute later and then sends 531 again, giving a
                // repeating 60-second autosave that stops only when onDestroy clears the handler's
                // queue.
                case 531:
                    // 每分钟自动保存一次草稿
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveDraft();
                            handler.sendEmptyMessage(531);
                        }
                    }, 60000);
                    break;
            }
        }
    };
}
