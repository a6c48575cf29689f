/*
 * Collects the downstream contract terms of a purchase plan on a single form: tax and clearance
 * fees with their currency, deposit ratio and payment split, redemption period, service-fee rate
 * rules, repayment and billing-day settings, minimum charges, a one-off fee and the delivery
 * warehouse. The plan comes from the intent, is restored or defaulted through the cache hooks, and
 * bindPlan pushes it into the views. Listeners and submitPlan write edits back into the one shared
 * plan field. Fee and ratio edits call refreshFees, which converts fees into the purchase currency
 * and hands them to the presenter; showPrices and showTotal write the resulting deposit and
 * derived amounts. One bottom popup serves five pickers, told apart by popupType, and selectionMap
 * remembers each picker's choice; submitPlan(false) feeds the cache snapshot, while
 * submitPlan(true) validates, saves and moves on to the upstream step.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.RateView;
import com.app.view.SwitchButtonView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.app.view.popup.DatePopupView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.purchase.commitplan.DownStreamContract;
import com.pelrovia.agent.activity.purchase.commitplan.DownStreamPresenter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.DateCallBackListener;
import com.pelrovia.agent.interfaces.RateLineChangeListener;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownStreamActivity extends NewBaseCacheActivity<DownStreamPresenter> implements PopItemClickBack, DownStreamContract.DownStreamContractView, DateCallBackListener, RateLineChangeListener {
    /**
     * Builds the service-fee rate rows: its "more" layout is attached to llRateMorePanel in
     * bindPlan, its full row list goes into llRatePanel in onRateLineChanged, and getRateRule
     * reads the rules back in submitPlan.
     */
    private RateView rateView;
    /**
     * Numeric keyboard shown on touch-up of the tax and clearance-fee fields, limited to two
     * decimal places.
     */
    private MyKeyBoardPopup keyBoardPopup;
    /**
     * Rebuilt by setupPopup each time a picker opens, so it always lists the items of the picker
     * named by popupType; onItemClick dismisses it.
     */
    private BottomItemPop<BottomPopBase> bottomPopup;
    @BindView(R.id.rb_taxesFrees)
    CheckBox rbTaxesFrees;
    @BindView(R.id.rb_tariff)
    CheckBox rbTariff;
    @BindView(R.id.input_lone_expenses_amount)
    InputView inputLoneExpensesAmount;
    @BindView(R.id.input_estimate_tariff)
    InputView inputEstimateTariff;
    @BindView(R.id.input_estimate_taxesFrees)
    InputView inputEstimateTaxesFrees;
    @BindView(R.id.input_deposit_ratio)
    InputView inputDepositRatio;
    @BindView(R.id.input_deposit_amount)
    InputView inputDepositAmount;
    @BindView(R.id.input_loan_deadline)
    InputView inputLoanDeadline;
    @BindView(R.id.input_pay_way)
    InputView inputPayWay;
    @BindView(R.id.input_downStream_store)
    InputView inputDownStreamStore;
    @BindView(R.id.btn_downNext_step)
    Button btnNextStep;
    @BindView(R.id.input_loan_bill_day)
    InputView inputLoanBillDay;
    @BindView(R.id.input_first_deposit_ratio)
    InputView inputFirstDepositRatio;
    @BindView(R.id.input_first_deposit_amount)
    InputView inputFirstDepositAmount;
    @BindView(R.id.ll_rate_more_panel)
    LinearLayout llRateMorePanel;
    @BindView(R.id.ll_rate_panel)
    LinearLayout llRatePanel;
    @BindView(R.id.input_loan_bills_date)
    InputView inputLoanBillsDate;
    @BindView(R.id.input_loan_pay_way)
    InputView inputLoanPayWay;
    @BindView(R.id.input_lowRate_level)
    InputView inputLowRateLevel;
    @BindView(R.id.input_loan_lowDay)
    InputView inputLoanLowDay;
    @BindView(R.id.input_one_expenses_rate)
    InputView inputOneExpensesRate;
    @BindView(R.id.input_lowMoney_level)
    InputView inputLowMoneyLevel;
    @BindView(R.id.switch_one_expenses)
    SwitchButtonView switchOneExpenses;
    @BindView(R.id.switch_interest)
    SwitchButtonView switchInterest;
    @BindView(R.id.ll_futures)
    LinearLayout llFutures;

    private int cityId = 0;// 城市编号
    private int countryId = 0;// 国家编号
    private int provinceId = 0;// 省份编号
    /**
     * Starts at -1, takes the contract's deliverWarehouseId in fillFromContract, returns to -1
     * after showAddress, and is passed to the address picker when the store field is tapped.
     */
    private int warehouseId = -1;// 仓库编号
    private String spName = "";// 缓存名称
    /**
     * Day preselected when the date popup opens; it is set by a date pick, by the bank channel or
     * by the saved contract, while the contract's own billDay is read back from the shown text at
     * submit.
     */
    private String billDay = "1";// 默认出账日为每个月1日
    /**
     * Total price last accepted by showPrices after an amount change, possibly with thousands
     * commas, which are stripped before multiplying; while it is null or empty, the minimum-charge
     * and one-off amounts stay blank.
     */
    private String baseAmount;
    private DatePopupView datePopup;
    /**
     * True when the one-off fee is charged (nonRecurringExpenseType 1, switch closed); only then
     * does submitPlan require a charge ratio.
     */
    private boolean hasOneExpenses = false;
    private PurchaseDetailEntity.SeSeller seller;
    /**
     * Cleared before the restore that follows an activity result, so applyCacheData then only
     * swaps the plan object and does not rebind the views.
     */
    private boolean firstLoad = true;
    /**
     * Controls the futures section; it is taken from productType 2 when a purchase is present, and
     * otherwise keeps its previous value, which is true at start.
     */
    private boolean isFutures = true;
    /**
     * Set by edits to the fees and the deposit ratio and by currency picks; showPrices accepts a
     * new base amount only while it is set, and clears it on every call.
     */
    private boolean amountChanged = false;
    /**
     * Deposit pay-way label of the cached plan; if the shown label differs at submit, the upstream
     * pay type is reset.
     */
    private String payWayLabel = "一次性支付";

    /**
     * Picker served by the shared popup: 1 deposit pay way, 2 repayment way, 3 tax currency, 4
     * clearance-fee currency, 5 billing-day mode; the same number is the selectionMap key.
     */
    private int popupType = 1;
    /**
     * "1", "2" and "3" follow the three repayment labels in popup order; only "2" (monthly
     * interest) brings in the billing-day fields.
     */
    private String repayType = "1";
    /**
     * "1" means billing fixed before the loan and "2" after it; "0" shows a blank mode label in
     * bindPlan.
     */
    private String billDayType = "1";

    // 弹窗类型 -> 当前选中项（从1开始，0为未选）
    Map<String, String> selectionMap = new HashMap<>();

    /**
     * Shared by every picker: it is cleared and refilled before each popup is built, and the popup
     * receives this same list.
     */
    private List<BottomPopBase> popItems = new ArrayList<>();


    /**
     * The single plan that every listener, bindPlan and submitPlan read and write; initData
     * replaces it with the intent value, and applyCacheData replaces it again.
     */
    private PurchasePlanEntity plan = new PurchasePlanEntity();

    /**
     * The cache snapshot is produced by copying the form into plan without validation.
     */
    @Override
    protected Object getCacheData() {
        return collectPlan();
    }

    /**
     * Only wires listeners; the handlers dereference plan.downstreamContract and plan.purchase
     * when they fire, and bindPlan makes sure the contract exists.
     */
    @Override
    protected void initViews() {
        rbTaxesFrees.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                inputEstimateTaxesFrees.setVisibility(View.VISIBLE);
                plan.downstreamContract.isPayForTax = 1;
                // A currency other than 1 or 2 counts as unset and is taken from the purchase
                // currency, shown as 元 for 1 and 美元 otherwise; a currency already chosen is kept.
                boolean currencyUnset = plan.downstreamContract.taxCurrency != 1 && plan.downstreamContract.taxCurrency != 2;
                if (currencyUnset) {
                    plan.downstreamContract.taxCurrency = Integer.valueOf(plan.purchase.currency);
                    String text = plan.downstreamContract.taxCurrency == 1 ? "元" : "美元";
                    inputEstimateTaxesFrees.getUnitView().setText(text);
                }
            } else {
                // Unchecking blanks and hides the amount, clears the pay flag and recalculates the
                // deposit amounts without this fee.
                inputEstimateTaxesFrees.setValue("");
                inputEstimateTaxesFrees.setVisibility(View.GONE);
                plan.downstreamContract.isPayForTax = 0;
                refreshFees();
            }
        });
        rbTariff.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                inputEstimateTariff.setVisibility(View.VISIBLE);
                plan.downstreamContract.isPayForClearanceFee = 1;
                // Same rule as the tax checkbox, applied to the clearance fee and its currency.
                boolean currencyUnset = plan.downstreamContract.clearanceFeeCurrency != 1 && plan.downstreamContract.clearanceFeeCurrency != 2;
                if (currencyUnset) {
                    plan.downstreamContract.clearanceFeeCurrency = Integer.valueOf(plan.purchase.currency);
                    String text = plan.downstreamContract.clearanceFeeCurrency == 1 ? "元" : "美元";
                    inputEstimateTariff.getUnitView().setText(text);
                }
            } else {
                inputEstimateTariff.setValue("");
                inputEstimateTariff.setVisibility(View.GONE);
                plan.downstreamContract.isPayForClearanceFee = 0;
                refreshFees();
            }
        });

        inputEstimateTaxesFrees.getUnitView().setOnClickListener(view -> {
            popupType = 3;
            // Item 0 is 元 (currency 1) and item 1 is 美元 (currency 2); the stored 1-based choice
            // minus one marks the current item, and a stored "0" gives -1, so nothing is marked.
            int selectedIndex = Integer.valueOf(selectionMap.get("3"));
            popItems.clear();
            BottomPopBase yuanItem = new BottomPopBase();
            yuanItem.setItemContent("元");
            BottomPopBase dollarItem = new BottomPopBase();
            dollarItem.setItemContent("美元");
            popItems.add(yuanItem);
            popItems.add(dollarItem);
            setupPopup(selectedIndex - 1, popItems);
            bottomPopup.show();
        });

        inputEstimateTariff.getUnitView().setOnClickListener(view -> {
            // Clearance-fee currency picker, laid out like the tax one but stored under key 4.
            popupType = 4;
            int selectedIndex = Integer.valueOf(selectionMap.get("4"));
            popItems.clear();
            BottomPopBase yuanItem = new BottomPopBase();
            yuanItem.setItemContent("元");
            BottomPopBase dollarItem = new BottomPopBase();
            dollarItem.setItemContent("美元");
            popItems.add(yuanItem);
            popItems.add(dollarItem);
            setupPopup(selectedIndex - 1, popItems);
            bottomPopup.show();
        });

        // The field and its unit label open the same deposit pay-way picker.
        inputPayWay.getEditText().setOnClickListener(view -> showPayWayPicker());

        inputPayWay.getUnitView().setOnClickListener(view -> showPayWayPicker());

        inputDownStreamStore.getEditText().setOnClickListener(view -> {
            CurrentAddress currentAddress = new CurrentAddress();
            currentAddress.provindeId = provinceId;
            currentAddress.cityId = cityId;
            currentAddress.countryId = countryId;
            currentAddress.portId = 0;
            currentAddress.warshoursId = warehouseId;
            // isUpdate tells the picker whether a warehouse is already shown; the picked address
            // comes back through showAddress.
            currentAddress.isUpdate = !TextUtils.isEmpty(inputDownStreamStore.getValue());
            presenter.openAddressPicker(currentAddress);
        });
        inputEstimateTaxesFrees.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks the change so that showPrices takes the recalculated total as the new base
                // amount.
                amountChanged = true;
                refreshFees();
            }
        });

        // Returning true consumes the touch-up after opening the custom keyboard; other touch
        // actions pass through unchanged.
        inputEstimateTaxesFrees.getEditView().setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                keyBoardPopup.showFor(inputEstimateTaxesFrees.getEditView());
                keyBoardPopup.setDecimalLimit(2);// 设置小数位数
                keyBoardPopup.setLabel("预计税费：");

                return true;
            }
            return false;
        });

        inputEstimateTariff.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amountChanged = true;
                refreshFees();
            }
        });
        inputEstimateTariff.getEditView().setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                keyBoardPopup.showFor(inputEstimateTariff.getEditView());
                keyBoardPopup.setDecimalLimit(2);// 设置小数位数
                keyBoardPopup.setLabel("预计通关费：");
                return true;
            }
            return false;
        });
        inputDepositRatio.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new deposit ratio changes the totals, so the change is marked before
                // recalculating.
                amountChanged = true;
                refreshFees();
            }
        });
        inputFirstDepositRatio.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first-deposit ratio affects only the first deposit amount, so it
                // recalculates without marking amountChanged and leaves baseAmount in showPrices
                // untouched.
                refreshFees();
            }
        });

        inputLoanPayWay.getTextView().setOnClickListener(view -> showLoanPayWayPicker());

        inputLoanPayWay.getUnitView().setOnClickListener(view -> showLoanPayWayPicker());

        // The mode row's text and unit both open the billing-mode picker.
        inputLoanBillDay.getTextView().setOnClickListener(view -> showBillDayPicker());

        inputLoanBillDay.getUnitView().setOnClickListener(view -> showBillDayPicker());

        inputLoanBillsDate.getEditText().setOnClickListener(view -> {
            // The date popup opens on the current billDay; the pick arrives in onDateSelected.
            datePopup.setSelectedDate(billDay);
            datePopup.show();
        });
        inputLoanBillsDate.getUnitView().setOnClickListener(view -> {
            datePopup.setSelectedDate(billDay);
            datePopup.show();
        });

        inputLowRateLevel.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(baseAmount)) {
                    // Minimum charge amount is the base amount times the ratio divided by 100: a
                    // ratio of 0.5 with baseAmount "1,000,000" drops the commas, and 1000000 ×
                    // 0.005 gives 5000, which formatAmount then formats.
                    String normal_one_amount = "" + Arith.divideSafe(value, StringUtils.formatNumber("100"), 6);
                    String normal_one_price = StringUtils.formatAmount(Arith.multiplyStrings(baseAmount.replaceAll(",", ""), normal_one_amount));
                    inputLowMoneyLevel.setValue(normal_one_price);
                } else {
                    inputLowMoneyLevel.setValue("");
                }
            }
        });

        inputOneExpensesRate.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (!TextUtils.isEmpty(value)) {
                    // A whole text of "00" is wiped at once; any other value follows the same base
                    // × ratio / 100 rule as the minimum charge and fills the one-off amount.
                    if (value.length() == 2 && value.equals("00")) {
                        inputOneExpensesRate.setValue("");
                    } else {
                        if (!TextUtils.isEmpty(baseAmount)) {
                            String normal_one_amount = "" + Arith.divideSafe(value, StringUtils.formatNumber("100"), 6);
                            String normal_one_price = StringUtils.formatAmount(Arith.multiplyStrings(baseAmount.replaceAll(",", ""),
                                    normal_one_amount));
                            inputLoneExpensesAmount.setValue(normal_one_price);
                        } else {
                            inputLoneExpensesAmount.setValue("");
                        }
                    }
                } else {
                    inputLoneExpensesAmount.setValue("");
                }
            }
        });

        // An open interest switch stores repayMentInterestType 2, a closed one stores 1.
        switchInterest.setOnchangeListener(isOpen -> plan.downstreamContract.repayMentInterestType = isOpen ? 2 : 1);

        switchOneExpenses.setOnchangeListener(isOpen -> {
            // Open means the one-off fee is not charged (type 2): both fields are cleared and
            // hidden and hasOneExpenses becomes false; closing the switch shows them again for
            // entry.
            plan.downstreamContract.nonRecurringExpenseType = isOpen ? 2 : 1;
            inputOneExpensesRate.setValue("");
            inputLoneExpensesAmount.setValue("");
            hasOneExpenses = !isOpen;
            if (isOpen) {
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            } else {
                inputOneExpensesRate.setVisibility(View.VISIBLE);
                inputLoneExpensesAmount.setVisibility(View.VISIBLE);
            }
        });


        // The button uses this activity as its click listener; onViewClick reacts to its id.
        btnNextStep.setOnClickListener(this);
    }

    /**
     * Item 0 is one payment (prepayType 1) and item 1 is two payments (prepayType 2), marked from
     * selectionMap key 1.
     */
    private void showPayWayPicker() {
        popupType = 1;
        int selectedIndex = Integer.valueOf(selectionMap.get("1"));
        popItems.clear();
        BottomPopBase oneTimeItem = new BottomPopBase();
        oneTimeItem.setItemContent("一次性支付");
        BottomPopBase twoPartItem = new BottomPopBase();
        twoPartItem.setItemContent("分两次支付");
        popItems.add(oneTimeItem);
        popItems.add(twoPartItem);
        setupPopup(selectedIndex - 1, popItems);
        bottomPopup.show();
    }

    /**
     * Positions 0 to 2 become repayType "1" to "3" in onItemClick.
     */
    private void showLoanPayWayPicker() {
        popupType = 2;
        int selectedIndex = Integer.valueOf(selectionMap.get("2"));
        popItems.clear();
        BottomPopBase interestWithPrincipalItem = new BottomPopBase();
        interestWithPrincipalItem.setItemContent("利随本清");
        BottomPopBase monthlyInterestItem = new BottomPopBase();
        monthlyInterestItem.setItemContent("按月付息");
        BottomPopBase interestFirstItem = new BottomPopBase();
        interestFirstItem.setItemContent("先息后本");
        popItems.add(interestWithPrincipalItem);
        popItems.add(monthlyInterestItem);
        popItems.add(interestFirstItem);
        setupPopup(selectedIndex - 1, popItems);
        bottomPopup.show();
    }

    /**
     * Positions 0 and 1 become billDayType "1" and "2" in onItemClick.
     */
    private void showBillDayPicker() {
        popupType = 5;
        int selectedIndex = Integer.valueOf(selectionMap.get("5"));
        popItems.clear();
        BottomPopBase beforeLoanItem = new BottomPopBase();
        beforeLoanItem.setItemContent("放款前确定");
        BottomPopBase afterLoanItem = new BottomPopBase();
        afterLoanItem.setItemContent("放款后确定");
        popItems.add(beforeLoanItem);
        popItems.add(afterLoanItem);
        setupPopup(selectedIndex - 1, popItems);
        bottomPopup.show();
    }

    /**
     * Reads the seller, the cache name and the plan from the intent, then builds the rate view and
     * the popups before the cache is restored.
     */
    @Override
    protected void initData() {
        setTitleText("填写下游条款");
        Intent intent = getIntent();
        seller = (PurchaseDetailEntity.SeSeller) intent.getSerializableExtra("intent_key_credit");
        spName = intent.getStringExtra("spName");
        plan = (PurchasePlanEntity) intent.getSerializableExtra("business");
        rateView = new RateView(this);
        rateView.setChangeListener(this);
        rateView.initLayoutParams();

        keyBoardPopup = new MyKeyBoardPopup(this);
        datePopup = new DatePopupView(this, this);
        // Every picker key is seeded with "0" before restoreCache, because the pickers and
        // onItemClick parse these entries with Integer.valueOf, which throws on a missing key.
        selectionMap.put("1", "0");
        selectionMap.put("2", "0");
        selectionMap.put("3", "0");
        selectionMap.put("4", "0");
        selectionMap.put("5", "0");
        restoreCache();
    }

    /**
     * Marks only the item at tagSelectable as selected (1) and all others 0, so an index of -1
     * leaves every item unmarked; a null list keeps the previous popup.
     */
    private void setupPopup(int tagSelectable, List<BottomPopBase> popBases) {
        if (popBases != null) {
            for (int i = 0; i < popBases.size(); i++) {
                if (i == tagSelectable) {
                    popBases.get(i).setSelected(1);
                } else {
                    popBases.get(i).setSelected(0);
                }

            }
            bottomPopup = new BottomItemPop<>(this, popBases, this);
        }
    }

    /**
     * Resets the rate panels and repaints the whole form from plan. A saved contract is restored
     * through fillFromContract; a plan without a contract gets a new one with purchase-currency
     * units, deposit ratio 20, bank-channel defaults and rate rules. Both paths go through
     * applyBankChannel, which can change repayType and billDayType, so the repayment and
     * billing-day fields are synced last.
     */
    private void bindPlan() {
        rateView.clearRows();
        llRateMorePanel.removeAllViews();
        llRatePanel.removeAllViews();
        // A null plan is replaced by an empty one, so the code after this never sees null here.
        if (plan == null) {
            plan = new PurchasePlanEntity();
        }
        if (plan.purchase != null) {
            // Without a purchase, isFutures keeps its earlier value.
            isFutures = plan.purchase.productType == 2;
        }
        if (isFutures) {
            llFutures.setVisibility(View.VISIBLE);
        } else {
            llFutures.setVisibility(View.GONE);
        }
        inputEstimateTaxesFrees.setVisibility(View.GONE);
        inputEstimateTariff.setVisibility(View.GONE);
        inputFirstDepositRatio.setVisibility(View.GONE);
        inputFirstDepositAmount.setVisibility(View.GONE);
        inputPayWay.setValue("一次性支付");
        if (plan.downstreamContract != null) {
            fillFromContract();
        } else {
            plan.downstreamContract = new PurchasePlanEntity.DownstreamContract();
            // The fee currency pickers start on the purchase currency code, so "1" preselects 元
            // and "2" preselects 美元.
            selectionMap.put("3", plan.purchase.currency);
            selectionMap.put("4", plan.purchase.currency);
            if (Integer.valueOf(plan.purchase.currency) == 1) {//人民币
                inputEstimateTaxesFrees.getUnitView().setText("元");
                inputEstimateTariff.getUnitView().setText("元");
                inputDepositAmount.getUnitView().setText("元");
                inputFirstDepositAmount.getUnitView().setText("元");
                inputLowMoneyLevel.getUnitView().setText("元");
                inputLoneExpensesAmount.getUnitView().setText("元");
            } else {
                inputEstimateTaxesFrees.getUnitView().setText("美元");
                inputEstimateTariff.getUnitView().setText("美元");
                inputDepositAmount.getUnitView().setText("美元");
                inputDepositAmount.getUnitView().setText("美元");
                inputFirstDepositAmount.getUnitView().setText("美元");
                inputLowMoneyLevel.getUnitView().setText("美元");
                inputLoneExpensesAmount.getUnitView().setText("美元");
            }
            // Default deposit ratio of 20, which is also the lowest value submitPlan accepts.
            inputDepositRatio.setValue("20");
            applyBankChannel();
            fillRateRules();
            refreshFees();
        }
        // Only the "more" layout is attached here; the per-day rows reach llRatePanel through
        // onRateLineChanged.
        llRateMorePanel.addView(rateView.getMoreLinearLayout());
        switch (repayType) {
            case "1":
                inputLoanPayWay.setValue("利随本清");
                break;
            case "2":
                inputLoanPayWay.setValue("按月付息");
                break;
            case "3":
                inputLoanPayWay.setValue("先息后本");
                break;
        }
        // The billing date is shown only for monthly interest with billing fixed before the loan:
        // repayType "2" with billDayType "2" shows the mode row but hides the date.
        inputLoanBillsDate.setVisibility(billDayType.equals("1") && repayType.equals("2") ? View.VISIBLE : View.GONE);
        inputLoanBillDay.setVisibility(repayType.equals("2") ? View.VISIBLE : View.GONE);
        inputLoanBillDay.setValue(billDayType.equals("0") ? "" : billDayType.equals("1") ? "放款前确定" : "放款后确定");
        // Keeps the picker marks in step with the values just applied.
        selectionMap.put("2", repayType);
        selectionMap.put("5", billDayType);
    }

    /**
     * Fills the repayment terms from one of two sources. A stored flag keyed "purchaseFunds" plus
     * the purchase id means the bank-channel defaults are applied once: the flag is cleared,
     * "isTarget" is set for the same id, and the channel's values overwrite the rate rules,
     * repayment type, billing mode, switches and minimums. Without the flag, the contract's own
     * saved values are restored instead.
     */
    public void applyBankChannel() {
        BankAccountChannels bankAccountChannels = plan.getCompanyAndAccount().getBankAccountChannels();
        boolean funds = prefUtil.getBoolean("purchaseFunds" + plan.purchase.id);
        if (funds) {
            prefUtil.putBoolean("purchaseFunds" + plan.purchase.id, false);
            prefUtil.putBoolean("isTarget" + plan.purchase.id, true);
            //利率
            plan.downstreamContract.rateRules = bankAccountChannels.rateRules;
            //默认放款日
            if (!TextUtils.isEmpty(bankAccountChannels.billDay)) {
                // The channel's billing day replaces billDay and is shown in HTML form; a day of
                // "0" shows as empty.
                billDay = bankAccountChannels.billDay;
                inputLoanBillsDate.setHtmlValue(bankAccountChannels.billDay.equals("0") || TextUtils.isEmpty(bankAccountChannels.billDay) ? "" : buildBillDayHtml(bankAccountChannels.billDay));
            }

            //单笔手续费
            inputOneExpensesRate.setValue("");
            //保存清算放款方式
            repayType = "" + bankAccountChannels.repayType;
            // Kept as strings because the pickers and bindPlan compare them as text; the integer
            // copies go into the contract a few lines below.
            billDayType = "" + bankAccountChannels.billDayType;

            // The switch opens whenever the channel type is not 1, so a type of 3 opens it and is
            // stored as 2 below; on this path the contract gets only 1 or 2.
            switchInterest.setOpen(bankAccountChannels.repayMentInterestType != 1);
            switchOneExpenses.setOpen(bankAccountChannels.nonRecurringExpenseType != 1);
            // The fee counts as charged only for channel type 1.
            hasOneExpenses = bankAccountChannels.nonRecurringExpenseType == 1;
            plan.downstreamContract.repayType = Integer.valueOf(repayType);
            plan.downstreamContract.billDayType = Integer.valueOf(billDayType);

            // The minimums go into the inputs only; submitPlan copies them into the contract.
            inputLowRateLevel.setValue(StringUtils.isEmpty(bankAccountChannels.minimumChargeRatio) ? "" : bankAccountChannels.minimumChargeRatio);
            inputLoanLowDay.setValue(StringUtils.isEmpty(bankAccountChannels.minimumInterestDay) ? "" : bankAccountChannels.minimumInterestDay);

            if (bankAccountChannels.repayMentInterestType != 1) {
                plan.downstreamContract.repayMentInterestType = 2;
            } else {
                plan.downstreamContract.repayMentInterestType = bankAccountChannels.repayMentInterestType;
            }
            if (bankAccountChannels.nonRecurringExpenseType != 1) {//不收取
                plan.downstreamContract.nonRecurringExpenseType = 2;
                //单笔手续费百分比 和 计算值
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
                // Not charged: both one-off inputs are hidden here and the method returns.
                return;
            }
            plan.downstreamContract.nonRecurringExpenseType = bankAccountChannels.nonRecurringExpenseType;
            // Charged: the one-off inputs keep their current visibility.
            return;
        } else {
            // The contract's rules take precedence; the channel's rules are used only when the
            // contract list is null or empty.
            if (plan.downstreamContract.rateRules == null || plan.downstreamContract.rateRules.size() == 0) {
                plan.downstreamContract.rateRules = bankAccountChannels.rateRules;
            }
            if (!TextUtils.isEmpty(plan.downstreamContract.billDay)) {
                inputLoanBillsDate.setHtmlValue(plan.downstreamContract.billDay.equals("0") || TextUtils.isEmpty(plan.downstreamContract.billDay) ? "" : buildBillDayHtml(plan.downstreamContract.billDay));
                billDay = plan.downstreamContract.billDay;
            }

            // The integer fields are turned into text, so a value of 0 becomes "0", which bindPlan
            // shows as no billing mode.
            repayType = "" + plan.downstreamContract.repayType;
            billDayType = "" + plan.downstreamContract.billDayType;

            // Type 2 opens each switch; any other value leaves it closed.
            switchInterest.setOpen(plan.downstreamContract.repayMentInterestType == 2);
            switchOneExpenses.setOpen(plan.downstreamContract.nonRecurringExpenseType == 2);
            hasOneExpenses = plan.downstreamContract.nonRecurringExpenseType == 1;

            inputLowRateLevel.setValue(StringUtils.isEmpty(plan.downstreamContract.minimumChargeRatio) ? "" : plan.downstreamContract.minimumChargeRatio);
            inputLoanLowDay.setValue(StringUtils.isEmpty(plan.downstreamContract.minimumInterestDay) ? "" : plan.downstreamContract.minimumInterestDay);
            inputOneExpensesRate.setValue(StringUtils.isEmpty(plan.downstreamContract.chargeRatio) ? "" : plan.downstreamContract.chargeRatio);

            // Only a not-charged contract (type 2) continues on to hide both one-off inputs.
            if (plan.downstreamContract.nonRecurringExpenseType != 2) {
                return;
            }
            //不收取
            inputOneExpensesRate.setVisibility(View.GONE);
        }
        inputLoneExpensesAmount.setVisibility(View.GONE);
    }

    /**
     * Restores every saved contract value into the views and the picker marks, normalises
     * prepayType to 1 or 2, then applies the repayment settings and rate rules and recalculates
     * the amounts.
     */
    private void fillFromContract() {
        boolean payForTaxes = plan.downstreamContract.isPayForTax == 1;
        boolean payForTariff = plan.downstreamContract.isPayForClearanceFee == 1;
        // setChecked runs the checkbox listeners when the state changes; they set the pay flags
        // and may fill in a missing fee currency.
        rbTaxesFrees.setChecked(payForTaxes);
        rbTariff.setChecked(payForTariff);
        if (payForTaxes) {
            inputEstimateTaxesFrees.setVisibility(View.VISIBLE);
            inputEstimateTaxesFrees.setValue(TextUtils.isEmpty(plan.downstreamContract.tax) ? "" : plan.downstreamContract.tax);
            inputEstimateTaxesFrees.getUnitView().setText(plan.downstreamContract.taxCurrency == 1 ? "元" : "美元");
            // Key 3 holds the saved currency code, or "0" when no tax is paid.
            selectionMap.put("3", "" + plan.downstreamContract.taxCurrency);
        } else {
            inputEstimateTaxesFrees.setValue("");
            inputEstimateTaxesFrees.setVisibility(View.GONE);
            selectionMap.put("3", "0");
        }
        if (payForTariff) {
            inputEstimateTariff.setVisibility(View.VISIBLE);
            inputEstimateTariff.setValue(TextUtils.isEmpty(plan.downstreamContract.clearanceFee) ? "" : plan.downstreamContract.clearanceFee);
            inputEstimateTariff.getUnitView().setText(plan.downstreamContract.clearanceFeeCurrency == 1 ? "元" : "美元");
            selectionMap.put("4", "" + plan.downstreamContract.clearanceFeeCurrency);
        } else {
            inputEstimateTariff.setValue("");
            inputEstimateTariff.setVisibility(View.GONE);
            selectionMap.put("4", "0");
        }


        // An empty saved deposit ratio falls back to 20.
        inputDepositRatio.setValue(TextUtils.isEmpty(plan.downstreamContract.prepayRatio) ? "20" : plan.downstreamContract.prepayRatio);
        inputDepositAmount.setValue(TextUtils.isEmpty(plan.downstreamContract.prepay) ? "" : plan.downstreamContract.prepay);
        inputDepositAmount.getUnitView().setText(Integer.valueOf(plan.purchase.currency) == 1 ? "元" : "美元");
        // prepayType 0 and 1 both mean one payment and are saved as 1; any other value means two
        // payments and is saved as 2.
        if (plan.downstreamContract.prepayType == 1 || plan.downstreamContract.prepayType == 0) {
            selectionMap.put("1", "1");
            inputPayWay.setValue("一次性支付");
            plan.downstreamContract.prepayType = 1;
            inputFirstDepositRatio.setVisibility(View.GONE);
            inputFirstDepositAmount.setVisibility(View.GONE);
            inputFirstDepositAmount.setValue("");
        } else {
            inputPayWay.setValue("分两次支付");
            selectionMap.put("1", "2");
            plan.downstreamContract.prepayType = 2;
            inputFirstDepositRatio.setVisibility(View.VISIBLE);
            inputFirstDepositAmount.setVisibility(View.VISIBLE);
            inputFirstDepositRatio.setValue(TextUtils.isEmpty(plan.downstreamContract.firstPrepayRatio) ? "" : plan.downstreamContract.firstPrepayRatio);
            inputFirstDepositAmount.setValue(TextUtils.isEmpty(plan.downstreamContract.firstPrepay) ? "" : plan.downstreamContract.firstPrepay);
            inputFirstDepositAmount.getUnitView().setText(Integer.valueOf(plan.purchase.currency) == 1 ? "元" : "美元");
        }
        applyBankChannel();
        fillRateRules();

        // A redemption period of "0" shows blank, so it must be entered again before submit.
        inputLoanDeadline.setValue(!TextUtils.isEmpty(plan.downstreamContract.redeemDays) && !plan.downstreamContract.redeemDays.equals("0") ? plan.downstreamContract.redeemDays : "");

        inputDownStreamStore.setValue(TextUtils.isEmpty(plan.downstreamContract.deliverWarehouseLabel) ? "" : plan.downstreamContract.deliverWarehouseLabel);
        // The saved warehouse id becomes the starting point for the next address pick.
        warehouseId = plan.downstreamContract.deliverWarehouseId;

        if (Integer.valueOf(plan.purchase.currency) == 1) {//人民币
            inputLowMoneyLevel.getUnitView().setText("元");
            inputLoneExpensesAmount.getUnitView().setText("元");
        } else {
            inputLowMoneyLevel.getUnitView().setText("美元");
            inputLoneExpensesAmount.getUnitView().setText("美元");
        }
        refreshFees();
    }

    /**
     * Turns the saved rules into rate rows: every rule except the last becomes a day row keyed by
     * its maxDays, and the last one becomes the "more" row keyed by its minDays. With three rules,
     * the rows come from rule 1 maxDays, rule 2 maxDays, then rule 3 minDays. With no rules, one
     * blank row of each kind is added.
     */
    private void fillRateRules() {
        if (plan.downstreamContract != null && plan.downstreamContract.rateRules != null && plan.downstreamContract.rateRules.size() > 0) {
            int size = plan.downstreamContract.rateRules.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {//最后一条
                    rateView.addMoreRow("" + plan.downstreamContract.rateRules.get(i).minDays, plan.downstreamContract.rateRules.get(i).rate);
                } else {
                    rateView.addDayRow("" + plan.downstreamContract.rateRules.get(i).maxDays, plan.downstreamContract.rateRules.get(i).rate);
                }
            }
        } else {
            rateView.addDayRow("", "");
            rateView.addMoreRow("", "");
        }
    }

    @Override
    protected void onViewClick(View view) {
        // The next-step button runs the full validating submit.
        if (view.getId() == R.id.btn_downNext_step) {
            submitPlan(true);
        }
    }

    /**
     * Copies every field into plan before any check, so a cache save (proceed false) keeps
     * whatever has been typed, even if it is incomplete. With proceed true the checks run in order;
     * the first failure shows a toast and stops. Only a full pass saves the cache and opens the
     * upstream step.
     */
    public void submitPlan(boolean proceed) {
        boolean isPayForTax = rbTaxesFrees.isChecked();
        boolean isPayForClearanceFee = rbTariff.isChecked();

        String tax = inputEstimateTaxesFrees.getValue();
        String clearanceFee = inputEstimateTariff.getValue();
        String prepayRatio = inputDepositRatio.getValue();
        String prepay = inputDepositAmount.getValue();
        String prepayType = inputPayWay.getValue();
        String firstPrepayRatio = inputFirstDepositRatio.getValue();
        String firstPrepay = inputFirstDepositAmount.getValue();
        String redeemDays = inputLoanDeadline.getValue();
        String billDateText = inputLoanBillsDate.getValue();
        // Only the first run of digits in the shown billing text is kept, so text starting "15日"
        // stores "15", and empty text stores an empty day.
        String billDayValue = extractFirstNumber(billDateText);
        String minimumChargeRatio = inputLowRateLevel.getValue();
        String minimumInterestDay = inputLoanLowDay.getValue();
        String chargeRatio = inputOneExpensesRate.getValue();
        inputLowMoneyLevel.getValue();
        String chargeAmount = inputLoneExpensesAmount.getValue();
        String warehouse = inputDownStreamStore.getValue();
        plan.downstreamContract.tax = tax;
        plan.downstreamContract.clearanceFee = clearanceFee;
        plan.downstreamContract.prepayRatio = prepayRatio;
        plan.downstreamContract.prepay = prepay;
        plan.downstreamContract.firstPrepay = firstPrepay;
        plan.downstreamContract.firstPrepayRatio = firstPrepayRatio;
        plan.downstreamContract.redeemDays = redeemDays;
        plan.downstreamContract.billDay = billDayValue;
        plan.downstreamContract.minimumChargeRatio = minimumChargeRatio;
        plan.downstreamContract.minimumInterestDay = minimumInterestDay;
        plan.downstreamContract.chargeRatio = chargeRatio;
        plan.downstreamContract.chargeAmount = chargeAmount;
        // The picker strings are parsed back into the contract's integer fields.
        plan.downstreamContract.repayType = Integer.valueOf(repayType);
        plan.downstreamContract.billDayType = Integer.valueOf(billDayType);
        // The rules read from the rate view replace whatever the contract held before.
        plan.downstreamContract.rateRules = rateView.getRateRule();
        // A changed deposit pay way voids the upstream payment choice: its label is emptied and
        // its payType set to -1.
        if (!payWayLabel.equals(prepayType)) {
            if (plan.upstreamContract != null && !TextUtils.isEmpty(plan.upstreamContract.payTypeLabel)) {
                plan.upstreamContract.payTypeLabel = "";
                plan.upstreamContract.payType = -1;
            }
        }

        if (proceed) {

            if (isPayForTax && TextUtils.isEmpty(tax)) {
                AppContext.showToast("请填写税费金额");
                return;
            }
            if (isPayForClearanceFee && TextUtils.isEmpty(clearanceFee)) {
                AppContext.showToast("请填写通关费金额");
                return;
            }
            if (TextUtils.isEmpty(prepayRatio)) {
                AppContext.showToast("请填写定金比例");
                return;
            }
            if (prepayType.equals("分两次支付")) {
                if (TextUtils.isEmpty(firstPrepayRatio)) {
                    AppContext.showToast("请填写首次定金比例");
                    return;
                } else {
                    // Two payments need the total ratio strictly above the first: 30 against 10
                    // passes, 30 against 30 is refused.
                    if (StringUtils.toDouble(prepayRatio) <= StringUtils.toDouble(firstPrepayRatio)) {
                        AppContext.showToast("定金比例应大于首笔定金比例");
                        return;
                    }
                }
            }
            if (TextUtils.isEmpty(redeemDays)) {
                AppContext.showToast("请填写赎货期限");
                return;
            } else {
                // A period over 90 days is refused; Integer.parseInt expects the field to contain
                // digits only.
                if (Integer.parseInt(redeemDays) > 90) {
                    AppContext.showToast("赎货期限不能大于90天");
                    return;
                }
            }
            // The 20 floor matches the default ratio the form fills in.
            if (StringUtils.toDouble(prepayRatio) < 20) {
                AppContext.showToast("定金比例不能小于20%");
                return;
            }
            if (!rateView.isDayFilled()) {
                AppContext.showToast("请输入服务费率");
                return;
            }
            if (!rateView.isDayFilled()) {
                AppContext.showToast("请输入服务费率");
                return;
            }
            // Monthly interest (repayType "2") needs a billing mode, and billing before the loan
            // also needs a billing day.
            if (repayType.equals("2") && TextUtils.isEmpty(inputLoanBillDay.getValue())) {
                AppContext.showToast("请选择出账日方式");
                return;
            }
            if (repayType.equals("2") && billDayType.equals("1") && TextUtils.isEmpty(billDayValue)) {
                AppContext.showToast("请选择出账日");
                return;
            }

            if (TextUtils.isEmpty(minimumChargeRatio)) {
                AppContext.showToast("请输入最低收费标准");
                return;
            }
            if (TextUtils.isEmpty(minimumInterestDay)) {
                AppContext.showToast("请输入最低计息天数");
                return;
            }
            // When the one-off fee is charged, the ratio must be present and must not be the exact
            // text "0".
            if (hasOneExpenses) {
                if (TextUtils.isEmpty(chargeRatio)) {
                    AppContext.showToast("请输入收费百分比");
                    return;
                }
                if ("0".equals(chargeRatio)) {
                    AppContext.showToast("收费百分比不能为0");
                    return;
                }
            }
            if (TextUtils.isEmpty(warehouse)) {
                AppContext.showToast("请选择监管仓");
                return;
            }
            // The cache is saved only after every check has passed; the presenter then moves on
            // with the plan, the cache name and the seller.
            saveCache();
            presenter.openUpStream(plan, spName, seller);
        }
    }

    /**
     * Request 100 goes to the presenter and stops. Request 222 goes to the presenter and then,
     * like any other code, continues to restoreCache with firstLoad cleared, so only the plan
     * object is reloaded and the form is not rebound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            presenter.onActivityResult(requestCode, resultCode, data);
            return;
        } else if (requestCode == 222) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        firstLoad = false;
        restoreCache();
    }

    @Override
    protected Class getPresenterClass() {
        return DownStreamPresenter.class;
    }

    /**
     * Keeps the picked region ids for the next picker launch and writes the warehouse name into
     * the contract and into the field.
     */
    @Override
    public void showAddress(int provinceId, int cityId, int countryId, String warehouseName) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countryId = countryId;
        // The contract's warehouse id takes the countryId argument, and the local warehouseId goes
        // back to -1.
        plan.downstreamContract.deliverWarehouseId = this.countryId;
        plan.downstreamContract.deliverWarehouseLabel = warehouseName;
        warehouseId = -1;
        inputDownStreamStore.setValue(warehouseName);
    }

    @Override
    public void showPrices(String total, String totalPrice) {
        inputDepositAmount.setValue(total);
        if (!TextUtils.isEmpty(totalPrice) && amountChanged) {
            baseAmount = totalPrice;
            String lowRate = inputLowRateLevel.getValue();
            String oneExpenseRate = inputOneExpensesRate.getValue();
            if (TextUtils.isEmpty(baseAmount)) {
                inputLowMoneyLevel.setValue("");
                inputLoneExpensesAmount.setValue("");
            } else {
                if (!TextUtils.isEmpty(lowRate)) {
                    String lowAmount = "" + Arith.divideSafe(lowRate, StringUtils.formatNumber("100"), 6);
                    String normal_one_price = StringUtils.formatAmount(Arith.multiplyStrings(baseAmount.replaceAll(",", ""), lowAmount));
                    inputLowMoneyLevel.setValue(normal_one_price);
                } else {
                    inputLowMoneyLevel.setValue("");
                }

                if (!TextUtils.isEmpty(oneExpenseRate)) {
                    String first_one_amount = "" + Arith.divideSafe(oneExpenseRate, StringUtils.formatNumber("100"), 6);
                    String first_one_price = StringUtils.formatAmount(Arith.multiplyStrings(baseAmount.replaceAll(",", ""), first_one_amount));
                    inputLoneExpensesAmount.setValue(first_one_price);
                } else {

                    inputLoneExpensesAmount.setValue("");
                }

            }
        } else if (TextUtils.isEmpty(totalPrice)) {

            inputLowMoneyLevel.setValue("");
            inputLoneExpensesAmount.setValue("");
        }
        // Cleared on every call, so each change is applied once.
        amountChanged = false;
    }

    /**
     * Writes the first deposit amount.
     */
    @Override
    public void showTotal(String result) {
        inputFirstDepositAmount.setValue(result);
    }

    /**
     * Converts tax and clearance fee into the purchase currency before the presenter computes
     * amounts. For a 元 purchase, a 美元 fee is multiplied by plan.exchangeRate.usd; for a 美元
     * purchase, a 元 fee is divided by it, both with scale 4. With a rate of 7, a 100 美元 tax on a 元
     * purchase is passed on as 700. The entered values in the fields and in the plan stay
     * unconverted.
     */
    private void refreshFees() {
        String tax = inputEstimateTaxesFrees.getValue();
        String clearanceFee = inputEstimateTariff.getValue();
        String prepayRatio = inputDepositRatio.getValue();
        String firstRatio = inputFirstDepositRatio.getValue();
        if (Integer.valueOf(plan.purchase.currency) == 1) {//人民币
            if (inputEstimateTaxesFrees.getUnitView().getText().equals("美元")) {
                tax = "" + StringUtils.multiply(tax, plan.exchangeRate.usd, 4);
            }
            if (inputEstimateTariff.getUnitView().getText().equals("美元")) {
                clearanceFee = "" + StringUtils.multiply(clearanceFee, plan.exchangeRate.usd, 4);
            }
        } else {//美元
            if (inputEstimateTaxesFrees.getUnitView().getText().equals("元")) {
                tax = "" + StringUtils.divide(tax, plan.exchangeRate.usd, 4);
            }
            if (inputEstimateTariff.getUnitView().getText().equals("元")) {
                clearanceFee = "" + StringUtils.divide(clearanceFee, plan.exchangeRate.usd, 4);
            }
        }
        // An empty deposit ratio blanks the deposit and the derived amounts instead of calculating
        // them.
        if (!TextUtils.isEmpty(prepayRatio)) {
            presenter.calculateAmounts(plan, tax, clearanceFee, prepayRatio);
        } else {
            inputDepositAmount.setValue("");
            inputLowMoneyLevel.setValue("");
            inputLoneExpensesAmount.setValue("");
        }

        // The first deposit is computed only from a non-empty first ratio; otherwise it is
        // blanked.
        if (!TextUtils.isEmpty(firstRatio)) {
            presenter.calculateSingleAmount(plan, tax, clearanceFee, firstRatio);
        } else {
            inputFirstDepositAmount.setValue("");
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downstream;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    /**
     * The cache is keyed by the spName from the intent.
     */
    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    /**
     * Caching is always on, and isCacheFresh below treats any cache as fresh.
     */
    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected void onCacheApplied() {

    }

    @Override
    protected void resetData() {

    }

    /**
     * Runs submitPlan with proceed false, which copies the form into plan and skips every check,
     * so the snapshot may be incomplete.
     */
    protected PurchasePlanEntity collectPlan() {
        submitPlan(false);
        return plan;
    }
    /**
     * Takes the cached plan and records its pay-way label, which submitPlan compares against to
     * detect a change of pay way. Views are rebound only on the first load; after an activity
     * result only the plan object is swapped.
     */
    @Override
    protected void applyCacheData(Object cacheData) {
        plan = (PurchasePlanEntity) cacheData;
        if (!(plan == null || plan.downstreamContract == null)) {
            payWayLabel = plan.downstreamContract.prepayType == 1 || plan.downstreamContract.prepayType == 0 ? "一次性支付" : "分两次支付";
        }
        if (firstLoad) {
            bindPlan();
        }
    }

    /**
     * Binds whatever plan holds; bindPlan replaces a null plan with a new one.
     */
    @Override
    protected void loadDefaults() {
        bindPlan();
    }

    @Override
    protected void discardCache() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    /**
     * Rebuilds llRatePanel from the rate view's full row list after any row change.
     */
    @Override
    public void onRateLineChanged() {//服务费率 修改刷新
        llRatePanel.removeAllViews();
        List<LinearLayout> rateLineArray = rateView.getTotalLinearLayout();
        int count = rateLineArray.size();
        for (int i = 0; i < count; i++) {
            llRatePanel.addView(rateLineArray.get(i));
        }
    }

    /**
     * Handles a pick from the shared popup according to popupType, then stores the 1-based choice
     * and dismisses the popup. Picking the item that is already selected returns at once, which
     * leaves the popup open and the fields untouched.
     */
    @Override
    public void onItemClick(Object obj, int position) {
        if (Integer.valueOf(selectionMap.get("" + popupType)) - 1 == position) {
            return;
        }
        switch (popupType) {
            case 1:
                if (position == 0) {
                    inputPayWay.setValue("一次性支付");
                    inputFirstDepositRatio.setVisibility(View.GONE);
                    inputFirstDepositAmount.setValue("");
                    inputFirstDepositAmount.setVisibility(View.GONE);
                    // One payment hides and blanks the first deposit and recalculates with
                    // prepayType 1.
                    plan.downstreamContract.prepayType = 1;
                    refreshFees();
                } else {
                    inputPayWay.setValue("分两次支付");
                    inputFirstDepositRatio.setVisibility(View.VISIBLE);
                    inputFirstDepositAmount.setVisibility(View.VISIBLE);
                    // Two payments only show the first-deposit fields; the amount appears once a
                    // first ratio is typed and its watcher recalculates.
                    plan.downstreamContract.prepayType = 2;


                }

                break;
            case 2:
                // The position maps to repayType "1" to "3"; monthly interest and interest-first
                // also reset the contract billDay to "0", and the billing date text is cleared in
                // every case.
                if (position == 0) {
                    repayType = "1";
                    inputLoanPayWay.setValue("利随本清");
                    inputLoanBillsDate.setVisibility(View.GONE);
                    inputLoanBillsDate.setValue("");
                    inputLoanBillDay.setVisibility(View.GONE);
                } else if (position == 1) {
                    repayType = "2";
                    plan.downstreamContract.billDay = "0";
                    inputLoanPayWay.setValue("按月付息");
                    inputLoanBillDay.setVisibility(View.VISIBLE);
                    if (billDayType.equals("1")) {
                        inputLoanBillsDate.setVisibility(View.VISIBLE);
                    } else {
                        inputLoanBillsDate.setVisibility(View.GONE);
                    }
                } else {
                    repayType = "3";
                    plan.downstreamContract.billDay = "0";
                    inputLoanPayWay.setValue("先息后本");
                    inputLoanBillsDate.setVisibility(View.GONE);
                    inputLoanBillsDate.setValue("");
                    inputLoanBillDay.setVisibility(View.GONE);
                }
                inputLoanBillsDate.setValue("");
                break;
            case 3:
                // A currency change marks the amounts changed so that the recalculation updates
                // the base in showPrices; position 1 stores 美元 (2), anything else 元 (1).
                amountChanged = true;
                if (position == 1) {
                    inputEstimateTaxesFrees.getUnitView().setText("美元");
                    plan.downstreamContract.taxCurrency = 2;
                    plan.downstreamContract.taxUnit = "美元";
                    refreshFees();
                } else {
                    inputEstimateTaxesFrees.getUnitView().setText("元");
                    plan.downstreamContract.taxCurrency = 1;
                    plan.downstreamContract.taxUnit = "元";
                    refreshFees();
                }
                break;
            case 4:
                amountChanged = true;
                if (position == 1) {
                    inputEstimateTariff.getUnitView().setText("美元");
                    plan.downstreamContract.clearanceFeeCurrency = 2;
                    plan.downstreamContract.clearanceFeeUnit = "美元";
                    refreshFees();
                } else {
                    inputEstimateTariff.getUnitView().setText("元");
                    plan.downstreamContract.clearanceFeeCurrency = 1;
                    plan.downstreamContract.clearanceFeeUnit = "元";
                    refreshFees();
                }
                break;
            case 5:
                // A new billing mode clears the chosen date; mode "1" (before loan) shows the date
                // field and mode "2" hides it, so switching from position 1 to 0 sets billDayType
                // "1" and shows the date.
                if (!billDayType.equals(String.valueOf(position + 1))) {
                    inputLoanBillsDate.setValue("");
                    billDayType = String.valueOf(position + 1);
                    if (position == 0) {
                        inputLoanBillDay.setValue("放款前确定");
                        inputLoanBillsDate.setVisibility(View.VISIBLE);
                    } else {
                        inputLoanBillDay.setValue("放款后确定");
                        inputLoanBillsDate.setVisibility(View.GONE);
                    }
                } else {
                    billDayType = String.valueOf(position + 1);
                }
                break;
        }
        // Stores position + 1, so position 0 becomes "1", and setupPopup marks that item the next
        // time the picker opens.
        selectionMap.put("" + popupType, "" + (position + 1));
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }
    }

    @Override
    public void onDateSelected(String date) {
        // billDay keeps the plain day for the next opening of the date popup, while the field
        // shows the HTML form.
        billDay = date;
        String dateValue = buildBillDayHtml(date);
        inputLoanBillsDate.setHtmlValue(dateValue);
    }

    /**
     * Wraps the day and 日 in a gray font tag and adds a lighter note for days some months lack: 30
     * or 31 get the short-month note and 29 the February note, so "31" yields two font spans and
     * "15" only one.
     */
    private String buildBillDayHtml(String date) {
        String dateValue = "<font color=#606060>" + date + "日</font>";
        if (date.equals("30") || date.equals("31")) {
            dateValue += "<font color=#D6D6D6>(小月将在最后一日出账单)</font>";
        } else if (date.equals("29")) {
            dateValue += "<font color=#D6D6D6>(二月将在最后一日出账单)</font>";
        }
        return dateValue;
    }

    /**
     * 通过正则表达式取字符串中的第一串数字
     *
     * @param str 输入的字符串
     * @return 字符串中的第一串数字
     */
    public String extractFirstNumber(String str) {
        // \d+ 用于匹配连续数字字符，find()方法查找匹配的子字符串，group()返回匹配结果。
        Pattern pattern = Pattern.compile("\\d+");
        // Java's \d matches ASCII digits, so "abc12de34" gives "12", and text without digits gives
        // an empty string.
        Matcher matcher = pattern.matcher(str);
        // 找到匹配的数字
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }
}
