/*
 * Collects and confirms the downstream contract terms of a purchase plan before the flow moves to
 * the upstream step. The plan arrives as an intent extra and can be replaced by cached data;
 * loadDownstreamContract then fills the form from its downstreamContract or from defaults. Text
 * watchers on the tax, clearance-fee and ratio fields call recalculateAmounts, which hands
 * converted amounts to the presenter, while showAmounts and showAmount write deposit and derived
 * amounts back. The minimum-charge and one-off fee amounts are each the shared baseAmount times a
 * percentage. On the next-step click, the deposit ratio and the rate rows are checked, the form is
 * written into the plan, cached, and passed to the presenter.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.RateView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmDownStreamContract;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmDownStreamPresenter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RateLineChangeListener;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

/**
 * Acts as the presenter's view and as the RateView's row-change listener, and gets its cache hooks
 * from NewBaseCacheActivity.
 */
public class ConfirmDownStreamActivity extends NewBaseCacheActivity<ConfirmDownStreamPresenter> implements ConfirmDownStreamContract.DownStreamContractView,RateLineChangeListener {


    @BindView(R.id.btn_downNext_step)
    Button btnNextStep;

    /**
     * 预估税费
     */
    @BindView(R.id.input_estimate_taxesFrees)
    InputView inputEstimateTaxesFrees;

    /**
     * 预估关费
     */
    @BindView(R.id.input_estimate_tariff)
    InputView inputEstimateTariff;
    /**
     * 定金比例
     */
    @BindView(R.id.input_deposit_ratio)
    InputView inputDepositRatio;
    /**
     * 定金金额
     */
    @BindView(R.id.input_deposit_amount)
    InputView inputDepositAmount;

    /**
     * 首付比例
     */
    @BindView(R.id.input_first_deposit_ratio)
    InputView inputFirstDepositRatio;
    /**
     * 首付金额
     */
    @BindView(R.id.input_first_deposit_amount)
    InputView inputFirstDepositAmount;

    /**
     * 融最期限
     */
    @BindView(R.id.input_loan_deadline)
    InputView inputLoanDeadline;
    /**
     * Built in code in initData rather than bound, so its layouts must be added to llRatePanel and
     * llRateMorePanel by hand.
     */
    private RateView rateView;
    @BindView(R.id.ll_rate_more_panel)
    LinearLayout llRateMorePanel;
    @BindView(R.id.ll_rate_panel)
    LinearLayout llRatePanel;

    /**
     * 是否垫付
     */
    @BindView(R.id.input_isPay)
    InputView inputIsPay;
    /**
     * 付款方式
     */
    @BindView(R.id.input_pay_way)
    InputView inputPayWay;
    /**
     * 还款方式
     */
    @BindView(R.id.input_repayments_way)
    InputView inputRepayMentsWay;
    /**
     * 账单日
     */
    @BindView(R.id.input_loan_bill_day)
    InputView inputLoanBillDay;

    @BindView(R.id.input_bills_date)
    InputView inputBillsDate;
    /**
     * 收取低保率
     */
    @BindView(R.id.input_lowRate_level)
    InputView inputLowRateLevel;
    /**
     * 收取低保金额
     */
    @BindView(R.id.input_lowMoney_level)
    InputView inputLowMoneyLevel;
    /**
     * 收取低保日
     */
    @BindView(R.id.input_loan_lowDay)
    InputView inputLoanLowDay;

    /**
     * 仓库目录选择
     */
    @BindView(R.id.input_downStream_store)
    InputView inputDownStreamStore;


    /**
     * The plan being edited; its downstreamContract is the model that fillFormFromContract reads
     * and saveFormToPlan writes.
     */
    private PurchasePlanEntity purchasePlan;

    private PurchaseDetailEntity.SeSeller sellerCredit;

    /**
     * Total amount from the latest showAmounts call made while amountChanged was set; the
     * minimum-charge and one-off fee watchers clear their amounts while it is still null or empty.
     */
    private String baseAmount;
    @BindView(R.id.tv_repayMentInterestType)
    TextView tvRepayMentInterestType;
    @BindView(R.id.nonRecurringExpenseType)
    TextView nonRecurringExpenseType;

    /**
     * 计算一次性费率
     */
    @BindView(R.id.input_one_expenses_rate)
    InputView inputOneExpensesRate;
    @BindView(R.id.input_lone_expenses_amount)
    InputView inputLoneExpensesAmount;

    /**
     * Registers the watchers that keep the derived amount fields in step with the inputs.
     */
    @Override
    protected void initViews() {
        inputEstimateTaxesFrees.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the flag before recalculating lets the next showAmounts call refresh
                // baseAmount and the amounts derived from it.
                amountChanged = true;
                recalculateAmounts();
            }
        });

        inputEstimateTariff.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amountChanged = true;
                recalculateAmounts();

            }
        });

        // Only this watcher listens on the edit view, so the deposit ratio is the one user-typed
        // value that drives the presenter here.
        inputDepositRatio.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amountChanged = true;

                // An empty ratio clears the three dependent amounts directly instead of asking the
                // presenter; recalculateAmounts would also skip the presenter for an empty ratio.
                if (TextUtils.isEmpty(s.toString()))
                {
                    inputDepositAmount.setValue("");
                    inputLowMoneyLevel.setValue("");
                    inputLoneExpensesAmount.setValue("");
                }
                else {
                    recalculateAmounts();
                }
            }
        });


        inputLowRateLevel.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // The percent sign that fillFormFromContract appends is removed before the
                // division. For example, "5%" with baseAmount "1,000,000" gives 5 / 100 = 0.05,
                // then 1000000 × 0.05 = 50000, which is formatted and shown with the contract's
                // minimum-charge unit.
                String  strAmount = s.toString().replaceAll("%","");
                if(!TextUtils.isEmpty(strAmount)&&!TextUtils.isEmpty(baseAmount))
                {
                    // 低保金额 = 基数 * 比例 / 100
                    String result = Arith.divideSafe(strAmount, StringUtils.toPlainNumber("100"),6)+"";

                    result= Arith.multiplyStrings(baseAmount.replaceAll(",",""),result)+"";
                    result= StringUtils.formatAmount( result);

                    inputLowMoneyLevel.setValue(result+purchasePlan.downstreamContract.minimumChargeAmountUnit);

                }else
                {
                    inputLowMoneyLevel.setValue("");
                }




            }
        });


        inputOneExpensesRate.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Same base × percentage / 100 rule as the minimum charge, but the result goes to
                // the one-off fee amount with chargeAmountUnit.
                String  strAmount = s.toString().replaceAll("%","");
                // An input of exactly "00" resets the rate field to empty instead of computing an
                // amount.
                if(!TextUtils.isEmpty(strAmount)&&strAmount.length()==2&&strAmount.equals("00"))
                {
                    // 输入 "00" 时清空费率
                    inputOneExpensesRate.setValue("");

                }
               else if(!TextUtils.isEmpty(strAmount)&&!TextUtils.isEmpty(baseAmount))
                {
                    // 一次性费用金额 = 基数 * 费率 / 100
                    String result = Arith.divideSafe(strAmount, StringUtils.toPlainNumber("100"),6)+"";

                    result= Arith.multiplyStrings(baseAmount.replaceAll(",",""),result)+"";
                    result= StringUtils.formatAmount( result);

                    inputLoneExpensesAmount.setValue(result+purchasePlan.downstreamContract.chargeAmountUnit);

                }else
                {
                    inputLoneExpensesAmount.setValue("");
                }

            }
        });
        btnNextStep.setOnClickListener(this);
    }


    /**
     * Reads the plan, the seller credit and the two strings from the intent, then builds the
     * RateView before restoreCache, because the load path calls rateView.clearRows and adds rows.
     */
    @Override
    protected void initData() {
        setTitleText("\u786e\u8ba4\u4e0b\u6e38\u6761\u6b3e");

        Intent intent = getIntent();
        purchasePlan = (PurchasePlanEntity) getIntent().getSerializableExtra("business");
        sellerCredit = (PurchaseDetailEntity.SeSeller) getIntent().getSerializableExtra("intent_key_credit");
        // The extra key "rose" replaces the default role held in the field.
        role = intent.getStringExtra("rose");
        spName = intent.getStringExtra("spName");

        // The listener must be set before any rows are added, so that onRateLineChanged can
        // rebuild llRatePanel.
        rateView = new RateView(this);
        rateView.setChangeListener(this);
        rateView.initLayoutParams();
        restoreCache();

    }

    /**
     * True until the first onActivityResult; afterwards applyCacheData only swaps in the cached
     * plan and keeps the form as it is.
     */
    private boolean firstLoad = true;
    /**
     * Rebuilds the whole form from purchasePlan, either from its contract or from defaults.
     */
    private void loadDownstreamContract() {

        if (purchasePlan == null) {
            purchasePlan = new PurchasePlanEntity();
        }

        // Clearing the rows and both panels first keeps a second load from stacking duplicate rate
        // rows.
        rateView.clearRows();
        llRateMorePanel.removeAllViews();
        llRatePanel.removeAllViews();

        if (purchasePlan.downstreamContract != null) {
            // 用合同数据填充表单
            fillFormFromContract();
        } else {
            // 没有条款 -> 生成空的默认值
            rateView.addDayRow("", "");
            rateView.addMoreRow("", "");

            // A fresh contract is created so that later writes to downstreamContract fields, on
            // click or when caching, have an object to land in.
            purchasePlan.downstreamContract = new PurchasePlanEntity.DownstreamContract();
            // The default deposit ratio of 20 equals the minimum that onViewClick accepts.
            inputDepositRatio.setValue("20");
            recalculateAmounts();
        }
    }

    /**
     * 用 purchasePlan.downstreamContract 的数据填充界面（所有 inputView 与 rateView）。
     */
    private void fillFormFromContract() {
        // 是否垫付（1=是,0=否）
        boolean isPayForTax = (purchasePlan.downstreamContract.isPayForTax == 1);
        // Each flag counts as set only when it equals 1; any other value hides the matching amount
        // field.
        boolean isPayForClearanceFee = (purchasePlan.downstreamContract.isPayForClearanceFee == 1);

        // With both flags set, the last branch overwrites the label set by each single flag, so
        // only the combined text is shown.
        String payText = "\u4e0d\u57ab\u4ed8";
        if (isPayForTax) {
            payText = "\u57ab\u4ed8\u7a0e\u8d39";
            inputEstimateTaxesFrees.setVisibility(View.VISIBLE);
            inputEstimateTaxesFrees.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.tax) ? "" : purchasePlan.downstreamContract.tax);
            inputEstimateTaxesFrees.getUnitView().setText(purchasePlan.downstreamContract.taxUnit+"");
        } else {
            inputEstimateTaxesFrees.setVisibility(View.GONE);
        }

        if (isPayForClearanceFee) {
            payText = "\u57ab\u4ed8\u901a\u5173\u8d39";
            inputEstimateTariff.setVisibility(View.VISIBLE);
            inputEstimateTariff.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.clearanceFee) ? "" : purchasePlan.downstreamContract.clearanceFee);
            inputEstimateTariff.getUnitView().setText(purchasePlan.downstreamContract.clearanceFeeUnit+"");
        } else {
            inputEstimateTariff.setVisibility(View.GONE);
        }

        if (isPayForTax && isPayForClearanceFee) {
            payText = "\u57ab\u4ed8\u7a0e\u8d39\u3001\u901a\u5173\u8d39";
        }

        // The pay-for field is filled for every product type but stays visible only when
        // productType is 2.
        boolean showPayType = purchasePlan.purchase.productType == 2;
        inputIsPay.setValue(payText);
        if (!showPayType) {
            inputIsPay.setVisibility(View.GONE);
        }

        // A missing prepayRatio falls back to 20, the same default that loadDownstreamContract
        // uses.
        inputDepositRatio.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.prepayRatio) ? "20" : purchasePlan.downstreamContract.prepayRatio );
        inputDepositAmount.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.prepay) ? "" : purchasePlan.downstreamContract.prepay);
        // Currency 1 picks the first unit label and any other value picks the second;
        // recalculateAmounts tests the unit text against these same literals.
        inputDepositAmount.getUnitView().setText(Integer.valueOf(purchasePlan.purchase.currency) == 1 ? "\u5143" : "\u7f8e\u5143");

        // 付款方式
        if (purchasePlan.downstreamContract.prepayType == 1 || purchasePlan.downstreamContract.prepayType == 0) {
            // prepayType 0 and 1 both mean a single payment, so the first-deposit fields are
            // hidden and the first amount is cleared; recalculateAmounts still uses the first
            // ratio if it holds text.
            inputPayWay.setValue("\u4e00\u6b21\u6027\u652f\u4ed8");
            inputFirstDepositRatio.setVisibility(View.GONE);
            inputFirstDepositAmount.setVisibility(View.GONE);
            inputFirstDepositAmount.setValue("");
        } else {
            inputPayWay.setValue("\u5206\u4e24\u6b21\u652f\u4ed8");
            inputFirstDepositRatio.setVisibility(View.VISIBLE);
            inputFirstDepositAmount.setVisibility(View.VISIBLE);
            inputFirstDepositRatio.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.firstPrepayRatio) ? "" : purchasePlan.downstreamContract.firstPrepayRatio);
            inputFirstDepositAmount.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.firstPrepay) ? "" : purchasePlan.downstreamContract.firstPrepay);
            inputFirstDepositAmount.getUnitView().setText(Integer.valueOf(purchasePlan.purchase.currency) == 1 ? "\u5143" : "\u7f8e\u5143");
        }

        // 融最期限
        inputLoanDeadline.setValue(!TextUtils.isEmpty(purchasePlan.downstreamContract.redeemDays) && !purchasePlan.downstreamContract.redeemDays.equals("0") ? purchasePlan.downstreamContract.redeemDays : "");

        // rateRules 填充 RateView
       fillRateRules();

        // 还款方式
        inputRepayMentsWay.setValue(purchasePlan.downstreamContract.repayType == 1 ? "\u5229\u968f\u672c\u6e05" : "\u6309\u6708\u4ed8\u606f");

        // 账单日逻辑
        if(purchasePlan.downstreamContract.repayType == 1)
        {
            // repayType 1 hides both bill-day fields; every other repayType shows the bill-day
            // choice.
            inputBillsDate.setVisibility(View.GONE);
            inputLoanBillDay.setVisibility(View.GONE);
        }else
        {
            inputLoanBillDay.setVisibility(View.VISIBLE);
            inputLoanBillDay.setValue(purchasePlan.downstreamContract.billDayType == 1 ? "\u653e\u6b3e\u524d\u786e\u5b9a" : "\u653e\u6b3e\u540e\u786e\u5b9a");

            // The bill date itself appears only for billDayType 1; other types hide it.
            if (purchasePlan.downstreamContract.billDayType == 1) {
                inputBillsDate.setVisibility(View.VISIBLE);
                inputBillsDate.setHtmlValue(buildBillDayHtml(purchasePlan.downstreamContract.billDay));
            } else {
                inputBillsDate.setVisibility(View.GONE);
            }
        }

        // 收取低保
        inputLowRateLevel.setValue(purchasePlan.downstreamContract.minimumChargeRatio + "%");
        inputLoanLowDay.setValue(purchasePlan.downstreamContract.minimumInterestDay + "\u5929");
        tvRepayMentInterestType.setText(purchasePlan.downstreamContract.repayMentInterestType==1?"\u662f":"\u5426");
        nonRecurringExpenseType.setText(purchasePlan.downstreamContract.nonRecurringExpenseType==1?"\u662f":"\u5426");

        inputOneExpensesRate.setValue(purchasePlan.downstreamContract.chargeRatio+"%");



        // The one-off rate and amount are filled first and then hidden unless
        // nonRecurringExpenseType is 1.
        if(purchasePlan.downstreamContract.nonRecurringExpenseType!=1)
        {
            inputOneExpensesRate.setVisibility(View.GONE);
            inputLoneExpensesAmount.setVisibility(View.GONE);
        }

        // 仓库
        inputDownStreamStore.setValue(TextUtils.isEmpty(purchasePlan.downstreamContract.deliverWarehouseLabel) ? "" : purchasePlan.downstreamContract.deliverWarehouseLabel);

        // 最后重算金额（保证联动更新）
        recalculateAmounts();
    }

    /**
     * With no rules, one empty day row and one empty open-ended row are added. With n rules, the
     * first n−1 become day rows keyed by maxDays and the last becomes the open-ended row keyed by
     * minDays. For example, three rules give two day rows and one open-ended row.
     */
    private void fillRateRules() {
        if (purchasePlan.downstreamContract.rateRules == null || purchasePlan.downstreamContract.rateRules.size() == 0) {
            rateView.addDayRow("", "");
            rateView.addMoreRow("", "");
        } else {
            int level = purchasePlan.downstreamContract.rateRules.size();
            for (int i = 0; i < level; i++) {
                if (i == level - 1) {
                    rateView.addMoreRow("" + purchasePlan.downstreamContract.rateRules.get(i).minDays, purchasePlan.downstreamContract.rateRules.get(i).rate);
                } else {
                    rateView.addDayRow("" + purchasePlan.downstreamContract.rateRules.get(i).maxDays, purchasePlan.downstreamContract.rateRules.get(i).rate);
                }
            }

        }
        // Only the open-ended layout is added here; llRatePanel is filled through
        // onRateLineChanged.
        llRateMorePanel.addView(rateView.getMoreLinearLayout());
    }


    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.btn_downNext_step:
                String strEstimateTaxes = inputEstimateTaxesFrees.getValue();
                String strEstimateTariff = inputEstimateTariff.getValue();
                String strDepositRatio = inputDepositRatio.getValue();
                String strDepositAmount = inputDepositAmount.getValue();
                String strFirstDepositRatio = inputFirstDepositRatio.getValue();
                String strFirstDepositAmount = inputFirstDepositAmount.getValue();
                String strLoanDeadLine = inputLoanDeadline.getValue();


                // Checks run in order and only the first failure shows a toast. A ratio of "15" is
                // rejected by the 20 floor, "20" passes, and then every day row must be filled.
                if(TextUtils.isEmpty(strDepositRatio))
                {
                    AppContext.showToast("\u8bf7\u586b\u5199\u5b9a\u91d1\u6bd4\u4f8b");
                }
                else if(StringUtils.toDouble(strDepositRatio)<20)
                {
                    AppContext.showToast("\u5b9a\u91d1\u6bd4\u4f8b\u4e0d\u80fd\u5c0f\u4e8e20%");
                }
                else if (rateView.isDayFilled()) {

                    // The same field copy as saveFormToPlan, repeated so that saveCache persists
                    // the submitted values.
                    purchasePlan.downstreamContract.tax = strEstimateTaxes;
                    purchasePlan.downstreamContract.clearanceFee = strEstimateTariff;
                    purchasePlan.downstreamContract.prepayRatio = strDepositRatio;
                    purchasePlan.downstreamContract.prepay = strDepositAmount;
                    purchasePlan.downstreamContract.firstPrepay = strFirstDepositAmount;
                    purchasePlan.downstreamContract.firstPrepayRatio = strFirstDepositRatio;
                    purchasePlan.downstreamContract.redeemDays = strLoanDeadLine;
                    purchasePlan.downstreamContract.rateRules = rateView.getRateRule();

                    saveCache();

                    // Hands the plan, cache name, role and seller credit on for the upstream
                    // confirmation step.
                    presenter.startConfirmUpStream(purchasePlan, spName, role, sellerCredit);

                } else {
                    AppContext.showToast("\u8bf7\u8f93\u5165\u670d\u52a1\u8d39\u7387");
                }
                break;

        }
    }

    /**
     * 把界面上的当前输入同步到 purchasePlan.downstreamContract，方便缓存或其他操作
     */
    private void saveFormToPlan() {
        String strEstimateTaxes = inputEstimateTaxesFrees.getValue();
        String strEstimateTariff = inputEstimateTariff.getValue();
        String strDepositRatio = inputDepositRatio.getValue();
        String strDepositAmount = inputDepositAmount.getValue();
        String strFirstDepositRatio = inputFirstDepositRatio.getValue();
        String strFirstDepositAmount = inputFirstDepositAmount.getValue();
        String strLoanDeadLine = inputLoanDeadline.getValue();

        purchasePlan.downstreamContract.tax = strEstimateTaxes;
        purchasePlan.downstreamContract.clearanceFee = strEstimateTariff;
        purchasePlan.downstreamContract.prepayRatio = strDepositRatio;
        purchasePlan.downstreamContract.prepay = strDepositAmount;
        purchasePlan.downstreamContract.firstPrepay = strFirstDepositAmount;
        purchasePlan.downstreamContract.firstPrepayRatio = strFirstDepositRatio;
        purchasePlan.downstreamContract.redeemDays = strLoanDeadLine;
        purchasePlan.downstreamContract.rateRules = rateView.getRateRule();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_downstream;
    }


    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected Class getPresenterClass() {
        return ConfirmDownStreamPresenter.class;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Set by the watchers and cleared at the end of every showAmounts call, so a deposit-only
     * refresh does not move baseAmount.
     */
    private boolean amountChanged = false;
    @Override
    public void showAmounts(String depositAmount, String totalAmount) {

        inputDepositAmount.setValue(depositAmount);
        if (!TextUtils.isEmpty(totalAmount)) {


            if(amountChanged)
            {
                // The stored total becomes the base that the rate watchers use for later edits.
                baseAmount = totalAmount;
                String lowRate = inputLowRateLevel.getTextView().getText().toString();
                String oneExpenseRate = inputOneExpensesRate.getTextView().getText().toString();

                if(TextUtils.isEmpty(baseAmount))
                {
                    inputLowMoneyLevel.setValue("");
                    inputLoneExpensesAmount.setValue("");
                }else {

                    if(!TextUtils.isEmpty(lowRate))
                    {
                        String formattedAmount="";
                        //低保金额
                        String result = Arith.divideSafe(lowRate, StringUtils.toPlainNumber("100"),6)+"";

                        result= Arith.multiplyStrings(baseAmount.replaceAll(",",""),result)+"";
                        formattedAmount = StringUtils.formatAmount( result);

                        inputLowMoneyLevel.setValue(formattedAmount+purchasePlan.downstreamContract.minimumChargeAmountUnit);
                    }else
                    {
                        inputLowMoneyLevel.setValue("");
                    }


                    if(!TextUtils.isEmpty(oneExpenseRate))
                    {
                        String formattedAmount="";
                        //费率金额
                        String result = Arith.divideSafe(oneExpenseRate, StringUtils.toPlainNumber("100"),6)+"";

                        result= Arith.multiplyStrings(baseAmount.replaceAll(",",""),result)+"";
                        formattedAmount = StringUtils.formatAmount( result);


                        inputLoneExpensesAmount.setValue(formattedAmount+purchasePlan.downstreamContract.chargeAmountUnit);

                    }else
                    {
                        inputLoneExpensesAmount.setValue("");
                    }

                }
            }


        }else if(TextUtils.isEmpty(totalAmount))
        {
            inputLowMoneyLevel.setValue("");
            inputLoneExpensesAmount.setValue("");
        }


        // Reset on every path, so the next call ignores the total unless a watcher sets the flag
        // again.
        amountChanged = false;
    }

    @Override
    public void showAmount(String amount) {

        inputFirstDepositAmount.setValue(amount);
    }


    /**
     * 重新计算并展示（当 purchasePlan 或输入改变时）
     */
    private void recalculateAmounts() {
        // 读取当前输入（以 UI 为准）
        String strEstimateTaxes = inputEstimateTaxesFrees.getValue();
        String strEstimateTariff = inputEstimateTariff.getValue();
        String strDepositRatio = inputDepositRatio.getValue();
        String strFirstDepositRatio = inputFirstDepositRatio.getValue();


        //人民币
        if( Integer.valueOf(purchasePlan.purchase.currency) == 1) {
            if(inputEstimateTaxesFrees.getUnitView().getText().equals("\u7f8e\u5143"))
            {
                strEstimateTaxes = ""+StringUtils.multiply(strEstimateTaxes,purchasePlan.exchangeRate.usd,4);
            }

            if(inputEstimateTariff.getUnitView().getText().equals("\u7f8e\u5143"))
            {
                strEstimateTariff = StringUtils.multiply(strEstimateTariff,purchasePlan.exchangeRate.usd,4)+"";
            }

        }else
        {
            if(inputEstimateTaxesFrees.getUnitView().getText().equals("\u5143"))
            {
                strEstimateTaxes = ""+StringUtils.divide(strEstimateTaxes,purchasePlan.exchangeRate.usd,4);
            }

            if(inputEstimateTariff.getUnitView().getText().equals("\u5143"))
            {
                strEstimateTariff = StringUtils.divide(strEstimateTariff,purchasePlan.exchangeRate.usd,4)+"";
            }

        }


        // The deposit and first-payment requests are separate, so either ratio being empty clears
        // only its own amounts.
        if (!TextUtils.isEmpty(strDepositRatio) ) {
            // 提交并刷新界面中定金/首付金额
            presenter.showTotalAmounts(purchasePlan, strEstimateTaxes, strEstimateTariff, strDepositRatio);
        } else {
            inputDepositAmount.setValue("");
            inputLowMoneyLevel.setValue("");
            inputLoneExpensesAmount.setValue("");
        }

        if (!TextUtils.isEmpty(strFirstDepositRatio) ) {
            presenter.showTotalAmount(purchasePlan, strEstimateTaxes, strEstimateTariff, strFirstDepositRatio);
        } else {
            inputFirstDepositAmount.setValue("");
        }
    }

    /**
     * After the presenter handles the result, firstLoad is cleared before restoreCache so the
     * cached plan is applied without reloading the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
        firstLoad = false;
        restoreCache();
    }


    /**
     * Builds the bill-day markup. Day "30" or "31" gets one extra note and "29" another; any other
     * day, such as "15", gets only the single font element.
     */
    private String buildBillDayHtml(String billDay) {
        String html = "<font color=#000000>" + billDay + "\u65e5</font>";

        if (billDay.equals("30") || billDay.equals("31")) {
            html +="<font color=#000000>(\u5c0f\u6708\u5c06\u5728\u6700\u540e\u4e00\u65e5\u51fa\u8d26\u5355)</font>";
        } else if (billDay.equals("29")) {
            html +="<font color=#000000>(\u4e8c\u6708\u5c06\u5728\u6700\u540e\u4e00\u65e5\u51fa\u8d26\u5355)</font>";
        }

        return html;
    }

    /**
     * Used by getCacheName, so the cache entry is keyed per spName extra.
     */
    private String spName = "";


    /**
     * Default role, kept only when the intent has no "rose" extra.
     */
    private String role = "risk-manager";

    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    /**
     * Returns true, so the base class is told the cache is always current.
     */
    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    @Override
    protected void onCacheApplied() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void resetData() {

    }

    /**
     * Syncs the form into the plan first, so the object returned for caching matches what is on
     * screen.
     */
    @Override
    protected <T> T getCacheData() {
        saveFormToPlan();
        return (T) purchasePlan;

    }

    @Override
    protected void applyCacheData(Object cacheData) {
        // The cached plan replaces the one from the intent; the form is rebuilt from it only
        // before the first activity result.
        this.purchasePlan = (PurchasePlanEntity) cacheData;

        if(firstLoad)
        {
            loadDownstreamContract();
        }


    }

    @Override
    protected void discardCache() {

    }

    /**
     * Builds the form from the intent's plan, or from defaults when its contract is null.
     */
    @Override
    protected void loadDefaults() {
        loadDownstreamContract();
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    /**
     * Rebuilds llRatePanel from all of rateView's row layouts after any row change, clearing it
     * first so no row appears twice.
     */
    @Override
    public void onRateLineChanged() {

        llRatePanel.removeAllViews();

        List<LinearLayout> list = rateView.getTotalLinearLayout();
        int n = list.size();
        for (int i=0; i<n; i++)
        {
            llRatePanel.addView(list.get(i));

        }
    }
}
