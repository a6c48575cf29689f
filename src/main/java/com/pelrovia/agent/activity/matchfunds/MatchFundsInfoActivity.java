/*
 * Drives a form for entering, or reviewing, the terms of an allocation: deposit and allocation
 * ratios, the money amounts derived from them, repayment and bill-day settings, the supervised
 * warehouse, tiered service rates, minimum and one-off charges, and the receiving bank account.
 * initData reads the intent and sets readOnly from the audit status. Review mode renders the
 * passed entity through onCacheApplied; edit mode goes through the base class's restoreCache,
 * which supplies the entity via applyCacheData. Text watchers keep the derived amounts in step
 * with the price bases the presenter supplies through setPriceBases. The strings repayType and
 * billDayType are shared state set by cached data, channel defaults and pop-up choices, and they
 * decide which bill-day inputs are visible. On the next button, collectAndValidate writes the form
 * back into matchFundsEntity before the presenter continues; in review mode the button sends an
 * approval through presenter pop-ups instead.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.app.view.RateView;
import com.app.view.SwitchButtonView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.app.view.popup.DatePopupView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.Listener.BankTextWatcher;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.constants.UsualConstants;
import com.pelrovia.agent.contract.matchfunds.MatchFundsInfoContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.DateCallBackListener;
import com.pelrovia.agent.interfaces.RateLineChangeListener;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.presenters.matchfunds.MatchFundsInfoPresenter;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchFundsInfoActivity extends NewBaseCacheActivity<MatchFundsInfoPresenter> implements PopItemClickBack, MatchFundsInfoContract.MatchFundsInfoView, DateCallBackListener, RateLineChangeListener {

    @BindView(R.id.input_matchFunds_amount)
    InputView inputMatchFundsAmount;
    @BindView(R.id.input_matchFunds_rate)
    InputView inputMatchFundsRate;
    @BindView(R.id.input_business_amount)
    InputView inputBusinessAmount;
    @BindView(R.id.input_buyer_deposit_amount)
    InputView inputBuyerDepositAmount;
    @BindView(R.id.input_buyer_deposit_tate)
    InputView inputBuyerDepositTate;
    @BindView(R.id.input_period)
    InputView inputPeriod;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.input_matchFunds_store)
    InputView inputMatchFundsStore;
    @BindView(R.id.input_matchFunds_bank_account)
    InputView inputMatchFundsBankAccount;
    @BindView(R.id.input_matchFunds_pay_way)
    InputView inputMatchFundsPayWay;
    @BindView(R.id.input_matchFunds_bank)
    InputView inputMatchFundsBank;
    @BindView(R.id.input_matchFunds_bills_date)
    InputView inputMatchFundsBillsDate;
    @BindView(R.id.input_matchFunds_accountName)
    InputView inputMatchFundsAccountName;

    @BindView(R.id.input_loan_lowDay)
    InputView inputLoanLowDay;
    @BindView(R.id.input_loan_bill_day)
    InputView inputLoanBillDay;
    private DatePopupView datePopup;
    /**
     * Digits of the chosen bill day, starting at "1"; the date picker is preselected with it, and
     * onDateSelected and applyChannelDefaults overwrite it.
     */
    private String billDay = "1";

    @BindView(R.id.input_lowRate_level)
    InputView inputLowRateLevel;

    @BindView(R.id.input_lowMoney_level)
    InputView inputLowMoneyLevel;

    @BindView(R.id.input_lone_expenses_amount)
    InputView inputLoneExpensesAmount;

    @BindView(R.id.switch_one_expenses)
    SwitchButtonView switchOneExpenses;
    @BindView(R.id.input_one_expenses_rate)
    InputView inputOneExpensesRate;

    @BindView(R.id.switch_interest)
    SwitchButtonView switchInterest;
    @BindView(R.id.nonRecurringExpenseType)
    TextView nonRecurringExpenseType;

    @BindView(R.id.tv_repayMentInterestType)
    TextView tvRepayMentInterestType;

    /**
     * Rebuilt by showPayWayPop or showBillDayPop before each showing, so one pop-up object serves
     * both lists and popTarget tells onItemClick which list a selection came from.
     */
    private BottomItemPop<BottomPopBase> itemPop;
    /**
     * True while the one-off fee rate and amount fields are shown and must be filled; it is always
     * the inverse of the one-off fee switch's open state.
     */
    private boolean oneExpensesEnabled = false;

    /**
     * Region ids last reported by showStore, handed back to the warehouse picker so it opens on
     * the previous choice.
     */
    private int provinceId = 0;
    private int cityId = 0;

    private int countryId = 0;

    /**
     * -1 means no warehouse chosen; collectAndValidate stores it as the string "-1".
     */
    private int warehouseId = -1;

    /**
     * Shared backing list for both pop-ups; each builder clears and refills it before creating a
     * new BottomItemPop.
     */
    private List<BottomPopBase> popItems = new ArrayList<>();
    /**
     * Repayment code "1", "2" or "3", matching the three pop-up items in order; only "2" brings up
     * the bill-day type selector.
     */
    private String repayType = "1";
    /**
     * Bill-day type code; "1" shows the bill-date picker, but only when repayType is "2".
     */
    private String billDayType = "1";
    /**
     * The three amounts are held as formatted money strings; "0.00" doubles as the marker
     * onCacheApplied checks to decide whether to show the entity's stored amounts instead.
     */
    private String buyerDepositAmount = "0.00";
    private String agentAmount = "0.00";
    private String businessAmount = "0.00";
    CommonPopup commonPopup;
    private int allocationId;
    private MatchFundsEntity matchFundsEntity;
    /**
     * Bases set by the presenter: the buyer deposit is a share of businessBase, the allocation
     * amount a share of totalBase.
     */
    private String businessBase = "0.00";
    private String totalBase = "0.00";
    /**
     * 1 and 2 are the two review levels; each picks its own approval call in onViewClick and both
     * make the form read-only.
     */
    private int auditStatus = 0;
    /**
     * Result of the last collectAndValidate(true); onViewClick proceeds only when it is still
     * true.
     */
    private boolean inputValid = true;
    /**
     * Cache name for the base class and the key passed to presenter.openImages.
     */
    private String spName;
    /**
     * When present with a status other than 1, approval first shows a confirmation message chosen
     * by that status.
     */
    private AllocationDetailBean.SeSeller sellerInfo;
    private boolean readOnly = false;

    /**
     * 阶梯式数据填写
     */
    @BindView(R.id.ll_rate_panel)
    LinearLayout llRatePanel;
    @BindView(R.id.ll_rate_more_panel)
    LinearLayout llRateMorePanel;
    /**
     * Builds the tiered rate rows; its "more" layout goes into llRateMorePanel in onCacheApplied
     * and its row layouts into llRatePanel in refreshRateDisplay.
     */
    private RateView rateView;

    @Override
    protected Class getPresenterClass() {
        return MatchFundsInfoPresenter.class;
    }

    @Override
    protected void initViews() {
        //添加监听事件
        btnNext.setOnClickListener(this);
        //初始化账期日期选择popup
        inputMatchFundsBillsDate.getEditText().setOnClickListener((View v) -> {
            // Both the text and the unit view open the same picker, preselected with the current
            // billDay.
            datePopup.setSelectedDate(billDay);
            datePopup.show();
        });
        inputMatchFundsBillsDate.getUnitView().setOnClickListener((View v) -> {
            datePopup.setSelectedDate(billDay);
            datePopup.show();
        });


        //买方定金比例监听
        inputBuyerDepositTate.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Buyer deposit = businessBase × ratio / 100, and business amount = totalBase −
            // deposit − allocation amount. Example: businessBase 100,000.00, ratio 20 → 0.2 →
            // deposit 20,000.00; with totalBase 150,000.00 and allocation amount 15,000.00,
            // business amount = 115,000.00.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Commas are stripped from every stored string before arithmetic because the
                    // amounts are kept formatted; the ratio is divided by 100 to six decimals and
                    // products and differences are rounded to two.
                    buyerDepositAmount = StringUtils.formatMoney(Arith.multiplyRounded(StringUtils.removeComma(businessBase), Arith.divideSafe(text, StringUtils.removeComma("100"), 6) + "", 2));
                    businessAmount = StringUtils.formatMoney(Arith.subtractRounded(Arith.subtractRounded(StringUtils.removeComma(totalBase), StringUtils.removeComma(buyerDepositAmount), 2) + "", StringUtils.removeComma(agentAmount), 2));
                    inputBuyerDepositAmount.setValue(buyerDepositAmount);
                    // Setting the business amount also triggers its own watcher, which recomputes
                    // the minimum charge and one-off fee amounts.
                    inputBusinessAmount.setValue(businessAmount);

                } else {
                    // An empty ratio zeroes the deposit, so the business amount falls back to
                    // total minus the allocation amount, and the deposit field is blanked.
                    buyerDepositAmount = "0.00";
                    businessAmount = StringUtils.formatMoney(Arith.subtractRounded(StringUtils.removeComma(totalBase), StringUtils.removeComma(agentAmount), 2));
                    inputBusinessAmount.setValue(businessAmount);
                    inputBuyerDepositAmount.setValue("");
                }
            }
        });

        // Allocation amount = totalBase × ratio / 100; with totalBase 150,000.00 and ratio 10 this
        // is 15,000.00. Together with the deposit watcher it keeps business amount = total −
        // deposit − allocation amount.
        inputMatchFundsRate.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    agentAmount = StringUtils.formatMoney(Arith.multiplyRounded(StringUtils.removeComma(totalBase), Arith.divideSafe(text, StringUtils.removeComma("100"), 6) + "", 2));
                    businessAmount = StringUtils.formatMoney(Arith.subtractRounded(Arith.subtractRounded(StringUtils.removeComma(totalBase), StringUtils.removeComma(buyerDepositAmount), 2) + "", StringUtils.removeComma(agentAmount), 2));
                    inputMatchFundsAmount.setValue(agentAmount);
                } else {
                    // An empty ratio zeroes the allocation amount, so the business amount becomes
                    // total minus deposit.
                    agentAmount = "0.00";
                    businessAmount = StringUtils.formatValue(Arith.subtractRounded(StringUtils.removeComma(totalBase), StringUtils.removeComma(buyerDepositAmount), 2) + "");
                    inputMatchFundsAmount.setValue("");
                }
                inputBusinessAmount.setValue(businessAmount);
            }
        });

        //配资方式监听
        inputMatchFundsPayWay.getEditText().setOnClickListener((View v) -> {
            // Rebuilds the three-item list, then shows it only when it is not already open;
            // popTarget 1 routes the choice to the repayment branch of onItemClick.
            showPayWayPop();
            if (itemPop != null && !itemPop.isShowing()) {
                popTarget = 1;
                itemPop.show();
            }
        });
        inputMatchFundsPayWay.getUnitView().setOnClickListener((View v) -> {
            showPayWayPop();
            if (itemPop != null && !itemPop.isShowing()) {
                popTarget = 1;
                itemPop.show();
            }
        });
        //出账日方式监听
        inputLoanBillDay.getEditText().setOnClickListener((View v) -> {
            // Same pattern for the two bill-day types; popTarget 2 routes the choice to the
            // bill-day branch.
            showBillDayPop();
            if (itemPop != null && !itemPop.isShowing()) {
                popTarget = 2;
                itemPop.show();
            }
        });
        inputLoanBillDay.getUnitView().setOnClickListener((View v) -> {
            showBillDayPop();
            if (itemPop != null && !itemPop.isShowing()) {
                popTarget = 2;
                itemPop.show();
            }
        });
        //初始化仓库信息
        inputMatchFundsStore.getEditText().setOnClickListener((View v) -> {
            // Passes the current region ids and warehouse to the picker so it starts from the last
            // selection; request code 200 identifies the result in onActivityResult.
            CurrentAddress currentAddress = new CurrentAddress();
            currentAddress.provindeId = provinceId;
            currentAddress.cityId = cityId;
            currentAddress.countryId = countryId;
            currentAddress.portId = 0;
            currentAddress.warshoursId = warehouseId;
            // The picker is told to open in update mode whenever a warehouse label is already
            // shown.
            currentAddress.isUpdate = !TextUtils.isEmpty(inputMatchFundsStore.getValue());
            Intent intent = UIHelper.createSupervisionIntent(this, currentAddress);
            startActivityForResult(intent, 200);
        });

        // Derives the minimum charge amount and the one-off fee amount as business amount × rate /
        // 100. Example: business 115,000.00 and rate 1.5 → 0.015 → 1,725.00 before formatting.
        inputBusinessAmount.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String businessAmount = editable.toString();
                String lowRateLevel = inputLowRateLevel.getValue();
                String loneExpensesRate = inputOneExpensesRate.getValue();
                String currency = "";
                // In review mode the rates are shown with a "%" suffix (see applyChannelDefaults),
                // so it is removed before arithmetic, and results get the currency unit appended
                // instead of a separate unit view.
                if (readOnly) {
                    lowRateLevel = lowRateLevel.replaceAll("%", "");
                    loneExpensesRate = loneExpensesRate.replaceAll("%", "");
                    // Currency code "1" selects one unit suffix and any other code the other, the
                    // same pair used for the unit views in onCacheApplied.
                    if (matchFundsEntity.allocation.currency.equals("1")) {
                        currency = "元";
                    } else {
                        currency = "美元";
                    }
                }
                // An empty business amount blanks both derived amounts whatever the rates are.
                if (!TextUtils.isEmpty(businessAmount)) {
                    if (!TextUtils.isEmpty(lowRateLevel)) {
                        String result = StringUtils.formatMoney(Arith.multiplyStrings(businessAmount.replaceAll(",", ""), Arith.divideSafe(lowRateLevel, StringUtils.removeComma("100"), 6) + ""));
                        inputLowMoneyLevel.setValue(result + (readOnly ? currency : ""));
                    } else {
                        inputLowMoneyLevel.setValue("");
                    }

                    if (!TextUtils.isEmpty(loneExpensesRate)) {
                        String result = StringUtils.formatMoney(Arith.multiplyStrings(businessAmount.replaceAll(",", ""), Arith.divideSafe(loneExpensesRate, StringUtils.removeComma("100"), 6) + ""));
                        inputLoneExpensesAmount.setValue(result + (readOnly ? currency : ""));
                    } else {
                        inputLoneExpensesAmount.setValue("");
                    }

                } else {
                    inputLowMoneyLevel.setValue("");
                    inputLoneExpensesAmount.setValue("");
                }

            }
        });

        // Recomputes only the minimum charge amount from the edited rate and the business amount
        // currently shown.
        inputLowRateLevel.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String rate = editable.toString();
                String currency = "";
                if (readOnly) {
                    rate = rate.replaceAll("%", "");
                    if (matchFundsEntity.allocation.currency.equals("1")) {
                        currency = "元";
                    } else {
                        currency = "美元";
                    }
                }
                String businessAmount = inputBusinessAmount.getValue();

                if (!TextUtils.isEmpty(rate) && !TextUtils.isEmpty(businessAmount)) {
                    String result = StringUtils.formatMoney(Arith.multiplyStrings(businessAmount.replaceAll(",", ""), Arith.divideSafe(rate, StringUtils.removeComma("100"), 6) + ""));
                    inputLowMoneyLevel.setValue(result + (readOnly ? currency : ""));
                } else {
                    inputLowMoneyLevel.setValue("");
                }

            }
        });

        // Recomputes only the one-off fee amount from the edited rate and the business amount
        // currently shown.
        inputOneExpensesRate.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String rate = editable.toString();
                if (!TextUtils.isEmpty(rate)) {
                    String currency = "";
                    if (readOnly) {
                        rate = rate.replaceAll("%", "");
                        if (matchFundsEntity.allocation.currency.equals("1")) {
                            currency = "元";
                        } else {
                            currency = "美元";
                        }
                    }
                    // Typing "00" clears the field; that clearing fires this watcher again with
                    // empty text, and the else branch then blanks the fee amount.
                    if (rate.length() == 2 && rate.equals("00")) {
                        inputOneExpensesRate.setValue("");
                        return;
                    }
                    String businessAmount = inputBusinessAmount.getValue();

                    if (!TextUtils.isEmpty(businessAmount)) {
                        String result = StringUtils.formatMoney(Arith.multiplyStrings(businessAmount.replaceAll(",", ""), Arith.divideSafe(rate, StringUtils.removeComma("100"), 6) + ""));
                        inputLoneExpensesAmount.setValue(result + (readOnly ? currency : ""));
                    } else {
                        inputLoneExpensesAmount.setValue("");
                    }
                } else {
                    inputLoneExpensesAmount.setValue("");
                }


            }
        });

        // Switch on (b true) means no one-off fee: type 2, fields hidden and not required. Off
        // means type 1, fields shown and required. Both fields are blanked either way so no stale
        // amount survives a toggle. It writes into matchFundsEntity.allocation, so that must exist
        // before the user can touch the switch.
        switchOneExpenses.setOnchangeListener((boolean b) -> {
            oneExpensesEnabled = !b;
            matchFundsEntity.allocation.nonRecurringExpenseType = b ? 2 : 1;
            inputOneExpensesRate.setValue("");
            inputLoneExpensesAmount.setValue("");
            oneExpensesEnabled = !b;
            if (b) {
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            } else {
                inputOneExpensesRate.setVisibility(View.VISIBLE);
                inputLoneExpensesAmount.setVisibility(View.VISIBLE);
            }
        });

        // Maps switch on to 2 and off to 1, the same codes applyChannelDefaults reads back when it
        // sets the switch.
        switchInterest.setOnchangeListener((boolean b) -> matchFundsEntity.allocation.repayMentInterestType = b ? 2 : 1);

        // The bank account field is capped at 39 characters and gets BankTextWatcher;
        // collectAndValidate removes spaces before storing the number.
        inputMatchFundsBankAccount.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(39)});
        inputMatchFundsBankAccount.getEditView().addTextChangedListener(new BankTextWatcher(inputMatchFundsBankAccount.getEditView()));

    }

    @Override
    protected void initData() {
        setTitleText("配资信息");
        // Every extra is optional: without "audit_status" the form is editable, and without
        // "matchFundsEntity" the entity stays null.
        Intent intent = getIntent();
        if (intent.hasExtra("sp_name")) {
            spName = intent.getStringExtra("sp_name");
        }
        auditStatus = intent.getIntExtra("audit_status", 0);
        sellerInfo = (AllocationDetailBean.SeSeller) intent.getSerializableExtra("intent_key_credit");
        // Review mode covers exactly audit statuses 1 and 2.
        readOnly = auditStatus == 1 || auditStatus == 2;
        if (intent.hasExtra("matchFundsEntity")) {
            matchFundsEntity = (MatchFundsEntity) intent.getSerializableExtra("matchFundsEntity");
            if (matchFundsEntity != null) {
                if (matchFundsEntity.allocation != null) {
                    // Kept for the approval calls in onViewClick; it stays 0 when no allocation
                    // was passed.
                    allocationId = matchFundsEntity.allocation.id;
                }
            }
        }
        // The date pop-up and rateView must exist before onCacheApplied or restoreCache runs,
        // because both use them.
        datePopup = new DatePopupView(this, this);
        rateView = new RateView(this);
        rateView.setChangeListener(this);
        rateView.initLayoutParams();

        // Review mode renders the passed entity directly and never reads the cache; edit mode
        // hands control to the base class, which can call applyCacheData and onCacheApplied.
        if (readOnly) {
            btnNext.setText("确认通过");
            if (inputMatchFundsPayWay.getUnitView() != null) {
                inputMatchFundsPayWay.getUnitView().setClickable(false);
            }
            if (inputMatchFundsPayWay.getEditText() != null) {
                inputMatchFundsPayWay.getEditText().setClickable(false);
            }
            onCacheApplied();
        } else {
            btnNext.setText("下一步");
            tvRepayMentInterestType.setVisibility(View.GONE);
            nonRecurringExpenseType.setVisibility(View.GONE);
            restoreCache();
        }
    }

    @Override
    protected boolean shouldSaveCache() { return true; }

    @Override
    protected boolean isCacheFresh() { return true; }

    @Override
    protected String getCacheName() { return spName; }

    @Override
    protected Class getCacheClass() { return MatchFundsEntity.class; }

    /**
     * Gathers the form into the entity without validation, so the cache stores whatever is
     * currently typed.
     */
    @Override
    protected <T> T getCacheData() {
        collectAndValidate(false);
        return (T) matchFundsEntity;
    }

    /**
     * Replaces the entity wholesale with the cached one; onCacheApplied then renders it.
     */
    @Override
    protected void applyCacheData(Object data) { matchFundsEntity = (MatchFundsEntity) data; }

    @Override
    protected void onCacheApplied() {
        // Clears all tier rows and both panels first, so applying data more than once does not
        // duplicate rows.
        rateView.clearRows();
        llRateMorePanel.removeAllViews();
        llRatePanel.removeAllViews();

        presenter.showProducts(matchFundsEntity);

        if (matchFundsEntity != null && matchFundsEntity.allocation != null) {
            // ── 已有配资数据 ──
            boolean isCny = matchFundsEntity.allocation.currency.equals("1");

            // Ratios default to 20 and 10 when missing or "0". Setting them fires the ratio
            // watchers, which compute the amounts from the current bases.
            inputBuyerDepositTate.setValue(!TextUtils.isEmpty(matchFundsEntity.allocation.buyerPrepayRatio)
                    && !matchFundsEntity.allocation.buyerPrepayRatio.equals("0") ? matchFundsEntity.allocation.buyerPrepayRatio : "20");
            inputMatchFundsRate.setValue(!TextUtils.isEmpty(matchFundsEntity.allocation.agentPrepayRatio)
                    && !matchFundsEntity.allocation.agentPrepayRatio.equals("0") ? matchFundsEntity.allocation.agentPrepayRatio : "10");

            // Stored amounts are shown only while the watcher-held value is still exactly "0.00",
            // so amounts the watchers just computed are kept.
            if (buyerDepositAmount.equals("0.00")) {
                inputBuyerDepositAmount.setValue(matchFundsEntity.allocation.buyerPrepay.equals("0") ? "" : StringUtils.formatValue(matchFundsEntity.allocation.buyerPrepay));
            }
            if (agentAmount.equals("0.00")) {
                inputMatchFundsAmount.setValue(matchFundsEntity.allocation.agentPrepay.equals("0") ? "" : StringUtils.formatValue(matchFundsEntity.allocation.agentPrepay));
            }
            if (businessAmount.equals("0.00")) {
                inputBusinessAmount.setValue(matchFundsEntity.allocation.allocationPrepay.equals("0") ? "" : StringUtils.formatValue(matchFundsEntity.allocation.allocationPrepay));
            }

            // Currency code "1" picks one unit label for all five amount fields and any other code
            // picks the other.
            inputBusinessAmount.getUnitView().setText(isCny ? "元" : "美元");
            inputMatchFundsAmount.getUnitView().setText(isCny ? "元" : "美元");
            inputBuyerDepositAmount.getUnitView().setText(isCny ? "元" : "美元");
            inputLowMoneyLevel.getUnitView().setText(isCny ? "元" : "美元");
            inputLoneExpensesAmount.getUnitView().setText(isCny ? "元" : "美元");

            // A redeem period of "0" is treated as unset and shown blank.
            inputPeriod.setValue(matchFundsEntity.allocation.redeemDays.equals("0") ? "" : matchFundsEntity.allocation.redeemDays);

            // Channel defaults run before fillRateRules because the channel branch can replace
            // rateRules, and the rows must reflect that.
            applyChannelDefaults();
            fillRateRules();

            repayType = matchFundsEntity.allocation.repayType + "";
            billDayType = matchFundsEntity.allocation.billDayType + "";
            inputMatchFundsBank.setValue(matchFundsEntity.allocation.agentBank);
            inputMatchFundsStore.setValue(matchFundsEntity.allocation.deiverWarehouseLabel);
            inputMatchFundsBankAccount.setValue(matchFundsEntity.allocation.agentBankAccount);
            inputMatchFundsAccountName.setValue(matchFundsEntity.allocation.agentBankAccountName);

            inputMatchFundsPayWay.setValue(matchFundsEntity.allocation.repayType == 1 ? "利随本清" : "按月付息");
            inputLoanBillDay.setValue(billDayType.equals("0") ? "" : (matchFundsEntity.allocation.billDayType == 1 ? "放款前确定" : "放款后确定"));

            // An empty warehouse id maps to -1, the "none chosen" value; otherwise the id is
            // parsed as an integer.
            if (TextUtils.isEmpty(matchFundsEntity.allocation.deliverWarehouseId)) {
                warehouseId = -1;
            } else {
                warehouseId = Integer.valueOf(matchFundsEntity.allocation.deliverWarehouseId);
            }
            // A stored bill day of "0" or empty leaves billDay at its previous value.
            if (!matchFundsEntity.allocation.billDay.equals("0") && !TextUtils.isEmpty(matchFundsEntity.allocation.billDay)) {
                billDay = matchFundsEntity.allocation.billDay;
            }

            // Interim visibility; the lines at the end of this method recompute both fields from
            // repayType and billDayType.
            if (matchFundsEntity.allocation.repayType == 1) {
                inputMatchFundsBillsDate.setVisibility(View.GONE);
                inputLoanBillDay.setVisibility(View.GONE);
            } else {
                if (matchFundsEntity.allocation.billDayType == 1) {
                    inputMatchFundsBillsDate.setVisibility(View.VISIBLE);
                } else {
                    inputMatchFundsBillsDate.setVisibility(View.GONE);
                }
            }

            presenter.showProducts(matchFundsEntity);
        } else {
            // With no allocation, the ratios and repayment label take their defaults and the
            // bill-day fields start hidden.
            inputBuyerDepositTate.setValue("20");
            inputMatchFundsRate.setValue("10");

            inputMatchFundsPayWay.setValue("利随本清");
            inputMatchFundsBillsDate.setVisibility(View.GONE);
            inputLoanBillDay.setVisibility(View.GONE);

            // A new Allocation takes the current repayType and billDayType codes, so channel
            // defaults and later collection start from them.
            if (matchFundsEntity != null) {
                matchFundsEntity.allocation = new MatchFundsEntity.Allocation();
                matchFundsEntity.allocation.repayType = StringUtils.toInt(repayType);
                matchFundsEntity.allocation.billDayType = StringUtils.toInt(billDayType);
                applyChannelDefaults();
                fillRateRules();
            } else {
                // Without any entity, the tier table gets one blank day row and one blank "more"
                // row.
                rateView.addDayRow("", "");
                rateView.addMoreRow("", "");
            }
        }

        // The review lock-down reads matchFundsEntity.allocation directly, so review mode needs an
        // entity that carries an allocation.
        if (readOnly) {
            rateView.setDayEditTextEnable(false);

            inputMatchFundsPayWay.disableGray();
            inputMatchFundsPayWay.getUnitView().setBackgroundColor(Color.parseColor("#9e9e9e"));
            inputMatchFundsPayWay.getUnitView().setVisibility(View.GONE);
            inputLoanBillDay.disableGray();
            inputLoanBillDay.getUnitView().setBackgroundColor(Color.parseColor("#9e9e9e"));
            inputLoanBillDay.getUnitView().setVisibility(View.GONE);

            inputBuyerDepositTate.disableGray();
            inputMatchFundsRate.disableGray();
            inputPeriod.disableGray();
            inputMatchFundsStore.disableGray();
            inputMatchFundsBankAccount.disableGray();
            inputMatchFundsAccountName.disableGray();
            inputMatchFundsBank.disableGray();
            inputMatchFundsPayWay.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputMatchFundsPayWay.getUnitView().setVisibility(View.GONE);
            inputMatchFundsPayWay.setClickable(false);

            inputMatchFundsBillsDate.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputMatchFundsBillsDate.getUnitView().setVisibility(View.GONE);
            inputMatchFundsBillsDate.setClickable(false);
            inputMatchFundsBillsDate.getUnitView().setClickable(false);

            inputLowRateLevel.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputLowRateLevel.getUnitView().setVisibility(View.GONE);

            inputLoneExpensesAmount.getUnitView().setVisibility(View.GONE);
            inputLowMoneyLevel.getUnitView().setVisibility(View.GONE);

            inputLoanLowDay.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputLoanLowDay.getUnitView().setVisibility(View.GONE);

            switchInterest.setVisibility(View.GONE);
            switchOneExpenses.setVisibility(View.GONE);
            inputOneExpensesRate.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputOneExpensesRate.getUnitView().setVisibility(View.GONE);
            // The two flags are shown as text, because the switches are hidden in review mode.
            tvRepayMentInterestType.setText(matchFundsEntity.allocation.repayMentInterestType == 1 ? "是" : "否");
            nonRecurringExpenseType.setText(matchFundsEntity.allocation.nonRecurringExpenseType == 1 ? "是" : "否");
            if (matchFundsEntity.allocation.nonRecurringExpenseType != 1) {
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            }
            // Re-reads the codes from the entity so the label and visibility logic below uses the
            // reviewed values.
            repayType = matchFundsEntity.allocation.repayType + "";
            billDayType = matchFundsEntity.allocation.billDayType + "";
        }

        // Only the "more" row layout is placed here; day rows reach llRatePanel through
        // refreshRateDisplay.
        llRateMorePanel.addView(rateView.getMoreLinearLayout());
        // Codes other than "1", "2" and "3" leave whatever label is already in the field.
        switch (repayType) {
            case "1":
                inputMatchFundsPayWay.setValue("利随本清");
                break;
            case "2":
                inputMatchFundsPayWay.setValue("按月付息");
                break;
            case "3":
                inputMatchFundsPayWay.setValue("先息后本");
                break;
        }

        // The bill-day type selector shows only for repayType "2", and the date picker only when
        // billDayType is "1" as well; this runs last, so it decides visibility in every branch.
        inputLoanBillDay.setVisibility(repayType.equals("2") ? View.VISIBLE : View.GONE);
        // billDayType "0" is labelled "放款后确定" here, although the allocation branch above showed
        // it blank; this line runs last.
        inputLoanBillDay.setValue(billDayType.equals("1") ? "放款前确定" : "放款后确定");
        inputMatchFundsBillsDate.setVisibility(billDayType.equals("1") && repayType.equals("2") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadDefaults() {}

    @Override
    protected void resetData() {}

    @Override
    protected void onCacheIgnored() {}

    @Override
    protected void discardCache() {}

    @Override
    protected void onCacheSkipped() {}

    /**
     * Returns the first run of digits in the text, or "" if there is none. Example: "Day 15" gives
     * "15". It recovers the bill day from the HTML label that onDateSelected puts in the field.
     */
    public String extractDigits(String text) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(text);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * 收集配资表单当前数据。
     * 读取各 InputView 值 + 阶梯式费率规则 → 填充 matchFundsEntity.allocation。
     * 可选验证必填字段。
     *
     * @param doValidate true=收集+验证, false=仅收集
     */
    private void collectAndValidate(boolean doValidate) {
        // The collection half always runs and writes into the entity, even when validation below
        // fails.
        String buyerDepositRatio = StringUtils.removeComma(inputBuyerDepositTate.getValue());
        String agentRatio = StringUtils.removeComma(inputMatchFundsRate.getValue());
        String allocationBpPrepay = StringUtils.formatValue(inputBusinessAmount.getValue());
        String redeemDays = "";
        // Commas are removed from the period; redeemDays stays "" when the field is empty, which
        // the empty check below catches.
        String inputPeriodText = inputPeriod.getValue().replaceAll(",", "");
        if (!TextUtils.isEmpty(inputPeriodText)) {
            redeemDays = redeemDays + StringUtils.toInt(inputPeriodText);
        }
        String warehouse = StringUtils.formatValue(inputMatchFundsStore.getValue());
        String billDay = extractDigits(inputMatchFundsBillsDate.getValue());
        // Spaces are stripped, so grouped display of the account number never reaches the entity.
        String agentBankAccount = inputMatchFundsBankAccount.getValue().replaceAll(" ", "");
        String agentBankAccountName = inputMatchFundsAccountName.getValue();
        String agentBank = inputMatchFundsBank.getValue();
        String minimumChargeRate = inputLowRateLevel.getValue();
        String minimumInterestDay = inputLoanLowDay.getValue();
        String chargeRate = inputOneExpensesRate.getValue().replaceAll("%", "");
        String minimumChargeAmount = inputLowMoneyLevel.getValue();
        String costCharge = inputLoneExpensesAmount.getValue();

        // Creates an Allocation if none exists; matchFundsEntity itself must not be null here.
        if (matchFundsEntity.allocation == null) {
            matchFundsEntity.allocation = new MatchFundsEntity.Allocation();
        }

        matchFundsEntity.allocation.agentBank = agentBank;
        matchFundsEntity.allocation.billDay = billDay;
        matchFundsEntity.allocation.redeemDays = redeemDays;
        matchFundsEntity.allocation.allocationPrepay = allocationBpPrepay;
        matchFundsEntity.allocation.agentBankAccount = agentBankAccount;
        matchFundsEntity.allocation.agentPrepayRatio = agentRatio;

        /** 阶梯式费率赋值 **/
        matchFundsEntity.allocation.rateRules = rateView.getRateRule();
        matchFundsEntity.allocation.buyerPrepayRatio = buyerDepositRatio;
        matchFundsEntity.allocation.agentBankAccountName = agentBankAccountName;
        matchFundsEntity.allocation.deliverWarehouseId = "" + (warehouseId);
        matchFundsEntity.allocation.repayType = StringUtils.toInt(repayType);
        matchFundsEntity.allocation.billDayType = StringUtils.toInt(billDayType);
        matchFundsEntity.allocation.agentPrepay = inputMatchFundsAmount.getValue();
        matchFundsEntity.allocation.buyerPrepay = inputBuyerDepositAmount.getValue();
        matchFundsEntity.allocation.deiverWarehouseLabel = inputMatchFundsStore.getValue();
        matchFundsEntity.allocation.minimumChargeRatio = minimumChargeRate;
        matchFundsEntity.allocation.minimumInterestDay = minimumInterestDay;
        matchFundsEntity.allocation.chargeRatio = chargeRate;
        matchFundsEntity.allocation.chargeAmount = costCharge;

        // The cache path (doValidate false) stops here, with no toasts and no saveCache call.
        if (!doValidate) {
            return;
        }
        // Checks run in a fixed order; the first failure shows a toast, clears inputValid and
        // returns, so only one message appears at a time.
        inputValid = true;

        if (TextUtils.isEmpty(buyerDepositRatio)) {
            AppContext.showToast("买方定金比例不能为空");
            inputValid = false;
            return;
        }

        // Ratios above 100 are rejected; exactly 100 passes.
        if (StringUtils.toDouble(buyerDepositRatio) > 100) {
            AppContext.showToast("买方定金比例不能超过100");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(agentRatio)) {
            AppContext.showToast("配资比例不能为空");
            inputValid = false;
            return;
        }

        if (StringUtils.toDouble(agentRatio) > 100) {
            AppContext.showToast("配资比例不能超过100");
            inputValid = false;
            return;
        }

        // A negative business amount is detected by its minus sign; zero passes this check.
        if (allocationBpPrepay.contains("-")) {
            AppContext.showToast("业务公司配资金额必须大于0");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(redeemDays)) {
            AppContext.showToast("赎货期限不能为空");
            inputValid = false;
            return;
        }

        // 验证阶梯式数据填写情况
        if (!rateView.isDayFilled()) {
            // At least the day tiers must be filled, as rateView judges it.
            AppContext.showToast("请输入服务费率");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(warehouse)) {
            AppContext.showToast("请选择监管仓");
            inputValid = false;
            return;
        }

        // Both bill-day checks apply only to repayType "2", and the date itself is required only
        // when billDayType is "1".
        if (repayType.equals("2") && TextUtils.isEmpty(inputLoanBillDay.getValue())) {
            AppContext.showToast("请选择出账日方式");
            inputValid = false;
            return;
        }

        if (repayType.equals("2") && billDayType.equals("1") && TextUtils.isEmpty(billDay)) {
            AppContext.showToast("出账日不能为空");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(minimumChargeRate)) {
            AppContext.showToast("请输入最低收费标准");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(minimumInterestDay)) {
            AppContext.showToast("请输入最低计息天数");
            inputValid = false;
            return;
        }

        // The one-off fee checks apply only while that fee is enabled.
        if (oneExpensesEnabled && TextUtils.isEmpty(chargeRate)) {
            AppContext.showToast("请输入收费百分比");
            inputValid = false;
            return;
        }

        // This compares the numeric value against zero.
        if (oneExpensesEnabled && StringUtils.toDouble(chargeRate) == 0) {
            AppContext.showToast("收费百分比不能为0");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(agentBankAccount)) {
            AppContext.showToast("银行账号不能为空");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(agentBankAccountName)) {
            AppContext.showToast("收款户名不能为空");
            inputValid = false;
            return;
        }

        if (TextUtils.isEmpty(agentBank)) {
            AppContext.showToast("开户行不能为空");
            inputValid = false;
            return;
        }

        // The cache is saved only after every check passes.
        saveCache();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.btn_next) {  //点击下一步
            // Review level 1 posts the risk-manager approval and level 2 the risk-director
            // approval with a memo. Either goes straight to the presenter when there is no seller
            // info or its status is 1; otherwise a confirmation message looked up by status comes
            // first.
            if (auditStatus == 1) {
                if (sellerInfo == null || sellerInfo.status == 1) {
                    presenter.showApprovePopup("allocation/risk-manager-passed", allocationId);
                } else {
                    showConfirmPopup(UsualConstants.reviewConfirmMessages.get(sellerInfo.status), () -> presenter.showApprovePopup("allocation/risk-manager-passed", allocationId));
                }
            } else if (auditStatus == 2) {
                if (sellerInfo == null || sellerInfo.status == 1) {
                    presenter.showApproveWithMemoPopup("allocation/risk-director-passed", allocationId);
                } else {
                    showConfirmPopup(UsualConstants.reviewConfirmMessages.get(sellerInfo.status), () -> presenter.showApproveWithMemoPopup("allocation/risk-director-passed", allocationId));
                }
            } else {
                // Edit mode validates first and moves on to the image step only if every check
                // passed.
                collectAndValidate(true);
                if (inputValid) {
                    presenter.openImages(spName);
                }
            }
        }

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
    public void onDateSelected(String date) {
        // Keeps the raw date for preselecting the picker, while the field shows the presenter's
        // HTML label.
        billDay = date;
        String dateHTML = presenter.buildDayLabel(date);
        inputMatchFundsBillsDate.setHtmlValue(dateHTML);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // restoreCache runs only when the request code is not 200 and the result is not OK; every
        // result is then passed to the presenter.
        if (requestCode != 200 && resultCode != RESULT_OK) {
            restoreCache();
        }
        presenter.onPickerResult(requestCode, resultCode, data);

    }

    @Override
    public void showStore(int provinceId, int cityId, int countryId, int storeId, String addressStr) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countryId = countryId;
        inputMatchFundsStore.setValue(addressStr);
        warehouseId = storeId;
    }

    @Override
    public void setPriceBases(String businessBase, String totalBase) {
        this.businessBase = businessBase;
        this.totalBase = totalBase;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_funds_info;
    }

    @Override
    public void showAllocationDetail(AllocationDetailBean allocationDetailBean) {
        // Broadcasts the detail bean under a fixed action string, then closes this screen.
        Intent intent = new Intent("allocationdetaill");
        intent.putExtra("allocationdetail_bean", allocationDetailBean);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * 1 means the repayment list, 2 the bill-day type list; it is set just before each showing.
     */
    private int popTarget = 1;


    /**
     * Item index i maps to code i + 1. Example: picking the second repayment item sets repayType
     * "2", which shows the bill-day type selector. Every branch resets the stored bill day to "0"
     * and clears the date field, so a date picked under an earlier setting is not kept. It needs
     * matchFundsEntity.allocation to be non-null.
     */
    @Override
    public void onItemClick(Object item, int i) {
        BottomPopBase bottomPopBase = (BottomPopBase) item;
        if (popTarget == 1) {
            repayType = String.valueOf((i + 1));
            inputMatchFundsPayWay.setValue(bottomPopBase.getItemContent());
            if (repayType.equals("2")) {
                //按月付息下的出账日方式
                inputMatchFundsBillsDate.setValue("");
                inputLoanBillDay.setVisibility(View.VISIBLE);
                // Under repayType "2", the date picker shows only for bill-day type "1", as in the
                // final block of onCacheApplied.
                if (billDayType.equals("2")) {

                    matchFundsEntity.allocation.billDay = "0";

                    inputMatchFundsBillsDate.setVisibility(View.GONE);
                } else {

                    matchFundsEntity.allocation.billDay = "0";

                    inputMatchFundsBillsDate.setVisibility(View.VISIBLE);
                }
            } else {

                // Any other repayment code hides both bill-day inputs.
                matchFundsEntity.allocation.billDay = "0";

                inputMatchFundsBillsDate.setValue("");
                inputLoanBillDay.setVisibility(View.GONE);
                inputMatchFundsBillsDate.setVisibility(View.GONE);
            }
        } else {
            //先放款日确定 or 放款后确定
            if (billDayType.equals(String.valueOf((i + 1)))) {
                // Picking the same bill-day type again changes nothing visible; a different type
                // clears the date and relabels the field.
                billDayType = String.valueOf((i + 1));
            } else {
                billDayType = String.valueOf((i + 1));

                inputMatchFundsBillsDate.setValue("");
                inputLoanBillDay.setValue(bottomPopBase.getItemContent());
                // Type "2" (chosen after loan) hides the date picker; type "1" shows it.
                if (billDayType.equals("2")) {
                    //放款后确定
                    matchFundsEntity.allocation.billDay = "0";

                    inputMatchFundsBillsDate.setVisibility(View.GONE);
                } else {
                    matchFundsEntity.allocation.billDay = "0";

                    inputMatchFundsBillsDate.setVisibility(View.VISIBLE);
                }
            }
        }
        // Closes the pop-up after any selection.
        if (itemPop != null && itemPop.isShowing()) {
            itemPop.dismiss();
        }
    }

    /**
     * Item order must match codes 1, 2 and 3, because onItemClick turns the index back into the
     * code. Integer.parseInt requires repayType to be a decimal integer string.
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

        itemPop = new BottomItemPop<>(this, popItems, this);
    }

    /**
     * Two items in code order 1 and 2, with the current billDayType marked selected; billDayType
     * must parse as an integer.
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
        itemPop = new BottomItemPop<>(this, popItems, this);
    }


    @Override
    public void onRateLineChanged() {
        // Each change to the tier rows redraws the panel.
        refreshRateDisplay();
    }

    /**
     * 刷新阶梯费率行显示：移除所有子视图并从 RateView 重新填充
     */
    private void refreshRateDisplay() {
        // Removes every child and then re-adds rateView's layouts in list order, so the panel
        // always mirrors rateView.
        llRatePanel.removeAllViews();
        List<LinearLayout> rateLayouts = rateView.getTotalLinearLayout();
        for (int i = 0, n = rateLayouts.size(); i < n; i++) {
            llRatePanel.addView(rateLayouts.get(i));
        }
    }

    private void showConfirmPopup(String message, AllocationDetailActivity.OnPopupEventListener listener) {
        // "否" only dismisses the pop-up; "是" runs the listener when one is given. The numeric
        // arguments are passed through to the builder.
        commonPopup = new CommonPopup.Builder(message, 40, this)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", () -> commonPopup.dismiss())
                .setSureButton(View.VISIBLE, "是", () -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }).build();
        commonPopup.show();
    }

    @Override
    public void onBackPressed() {
        /** 禁用状态关闭页面，直接返回。确认通过按钮在 readOnly 时仍有效
         */
        if (readOnly) {
            // In review mode, back closes the screen directly; otherwise the base class handles
            // it.
            finish();
        } else
            super.onBackPressed();
    }


    /**
     * 应用渠道默认值到表单。
     * 从 BankAccountChannels 读取渠道级默认费率/出账日设置，（仅验证签名状态下）
     * 根据 readOnly 区分只读展示和可编辑模式。
     */
    /**
     * 获取渠道的默认配置，并赋值到表单
     */
    public void applyChannelDefaults() {
        // Three cases. Editable with a pending flag stored under "matchFunds" + id: the channel's
        // defaults are applied once. Review mode: the stored values are displayed with suffixes.
        // Otherwise: the stored values are shown plainly for editing.
        BankAccountChannels bankAccountChannels = null;
        boolean digitalSigning = false;
        if (!readOnly) {
            bankAccountChannels = matchFundsEntity.getCompanyAndAccount().getBankAccountChannels();
            // The flag is read only in edit mode, and this needs both getCompanyAndAccount() and
            // allocation to be non-null.
            digitalSigning = prefUtil.getBoolean("matchFunds" + matchFundsEntity.allocation.id);
        }
        if (digitalSigning) {
            // The flag is cleared and "isTarget" + id is set, so channel defaults are applied at
            // most once per flag.
            prefUtil.putBoolean("matchFunds" + matchFundsEntity.allocation.id, false);
            prefUtil.putBoolean("isTarget" + matchFundsEntity.allocation.id, true);
            // Replaces the tier rules with the channel's; fillRateRules, called after this method,
            // draws them.
            matchFundsEntity.allocation.rateRules = bankAccountChannels.rateRules;
            if (!TextUtils.isEmpty(bankAccountChannels.billDay)) {
                String dateHTML = bankAccountChannels.billDay.equals("0") || TextUtils.isEmpty(bankAccountChannels.billDay) ? "" : presenter.buildDayLabel(bankAccountChannels.billDay);
                inputMatchFundsBillsDate.setHtmlValue(dateHTML);
                billDay = bankAccountChannels.billDay;
            }
            // The channel's repayment and bill-day codes replace both the shared strings and the
            // entity fields.
            repayType = bankAccountChannels.repayType + "";
            billDayType = bankAccountChannels.billDayType + "";
            matchFundsEntity.allocation.repayType  = Integer.valueOf(repayType);
            matchFundsEntity.allocation.billDayType  = Integer.valueOf(billDayType);
            inputLowRateLevel.setValue(StringUtils.isEmptyValue(bankAccountChannels.minimumChargeRatio) ? "" : bankAccountChannels.minimumChargeRatio);
            inputLoanLowDay.setValue(StringUtils.isEmptyValue(bankAccountChannels.minimumInterestDay) ? "" : bankAccountChannels.minimumInterestDay);
            // An open switch means the option is off (code 2); oneExpensesEnabled is the inverse,
            // matching the switch listener in initViews.
            switchInterest.setOpen(bankAccountChannels.repayMentInterestType != 1 ? true : false);
            switchOneExpenses.setOpen(bankAccountChannels.nonRecurringExpenseType != 1 ? true : false);
            oneExpensesEnabled = bankAccountChannels.nonRecurringExpenseType == 1 ? true : false;
            //输入框置空
            inputOneExpensesRate.setValue("");
            // Any interest type other than 1 is normalised to 2 in the entity.
            if (bankAccountChannels.repayMentInterestType != 1) {
                matchFundsEntity.allocation.repayMentInterestType = 2;
            } else matchFundsEntity.allocation.repayMentInterestType = (bankAccountChannels.repayMentInterestType);
            // Any one-off fee type other than 1 is stored as 2, and its fields are hidden.
            if (bankAccountChannels.nonRecurringExpenseType == 1) {

                matchFundsEntity.allocation.nonRecurringExpenseType = (bankAccountChannels.nonRecurringExpenseType);
            } else {
                matchFundsEntity.allocation.nonRecurringExpenseType = (2);
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            }

        } else if (readOnly) {
            // A bill day of "0" shows an empty label, but billDay still takes the stored value.
            if (!TextUtils.isEmpty(matchFundsEntity.allocation.billDay)) {
                String dateHTML = matchFundsEntity.allocation.billDay.equals("0") || TextUtils.isEmpty(matchFundsEntity.allocation.billDay) ? "" : presenter.buildDayLabel(matchFundsEntity.allocation.billDay);
                inputMatchFundsBillsDate.setHtmlValue(dateHTML);
                billDay = matchFundsEntity.allocation.billDay;
            }

            repayType = matchFundsEntity.allocation.repayType + "";
            billDayType = matchFundsEntity.allocation.billDayType + "";

            // Review values carry "%" and "天" suffixes; the rate watchers strip "%" in review mode
            // for this reason. Amounts get their stored unit strings appended.
            inputLowRateLevel.setValue(StringUtils.isEmptyValue(matchFundsEntity.allocation.minimumChargeRatio) ? "" : matchFundsEntity.allocation.minimumChargeRatio + "%");
            inputLowMoneyLevel.setValue(matchFundsEntity.allocation.minimumChargeAmount + matchFundsEntity.allocation.minimumChargeAmountUnit);
            inputLoneExpensesAmount.setValue(matchFundsEntity.allocation.chargeAmount + matchFundsEntity.allocation.chargeAmountUnit);
            inputLoanLowDay.setValue(StringUtils.isEmptyValue(matchFundsEntity.allocation.minimumInterestDay) ? "" : (matchFundsEntity.allocation.minimumInterestDay + "天"));
            inputOneExpensesRate.setValue(StringUtils.isEmptyValue(matchFundsEntity.allocation.chargeRatio) ? "" : matchFundsEntity.allocation.chargeRatio + "%");
            tvRepayMentInterestType.setText(matchFundsEntity.allocation.repayMentInterestType == 1 ? "是" : "否");
            nonRecurringExpenseType.setText(matchFundsEntity.allocation.nonRecurringExpenseType == 1 ? "是" : "否");
            if (matchFundsEntity.allocation.nonRecurringExpenseType == 2) {
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            }
            // Bill-day type "0" is treated like "1" here, so the date field stays visible for
            // unset types under non-"1" repayment.
            inputMatchFundsBillsDate.setVisibility(Integer.parseInt(repayType) == 1 ? View.GONE : View.VISIBLE);
            if (Integer.parseInt(repayType) == 1) {
                inputMatchFundsBillsDate.setVisibility(View.GONE);
                inputLoanBillDay.setVisibility(View.GONE);
            } else {
                inputLoanBillDay.setVisibility(View.VISIBLE);
                if (billDayType.equals("1") || billDayType.equals("0")) {
                    inputMatchFundsBillsDate.setVisibility(View.VISIBLE);
                } else {
                    inputMatchFundsBillsDate.setVisibility(View.GONE);
                }
            }
        } else {
            //显示默认数据
            if (!TextUtils.isEmpty(matchFundsEntity.allocation.billDay)) {
                // The bill day is restored the same way as in review mode, but without suffixes on
                // the rates below.
                String dateHTML = matchFundsEntity.allocation.billDay.equals("0") || TextUtils.isEmpty(matchFundsEntity.allocation.billDay) ? "" : presenter.buildDayLabel(matchFundsEntity.allocation.billDay);
                inputMatchFundsBillsDate.setHtmlValue(dateHTML);
                billDay = matchFundsEntity.allocation.billDay;
            }
            repayType = matchFundsEntity.allocation.repayType + "";
            billDayType = matchFundsEntity.allocation.billDayType + "";

            inputLowRateLevel.setValue(StringUtils.isEmptyValue(matchFundsEntity.allocation.minimumChargeRatio) ? "" : matchFundsEntity.allocation.minimumChargeRatio);
            inputLoanLowDay.setValue(StringUtils.isEmptyValue(matchFundsEntity.allocation.minimumInterestDay) ? "" : matchFundsEntity.allocation.minimumInterestDay);
            inputOneExpensesRate.setValue(StringUtils.isEmptyValue(matchFundsEntity.allocation.chargeRatio) ? "" : matchFundsEntity.allocation.chargeRatio);
            // An open switch means type 2, the reverse of the listener mapping in initViews, so
            // switch state and entity stay consistent.
            switchInterest.setOpen(matchFundsEntity.allocation.repayMentInterestType != 2 ? false : true);
            switchOneExpenses.setOpen(matchFundsEntity.allocation.nonRecurringExpenseType != 2 ? false : true);
            // The fee is enabled only for type 1; any other type, including 0, disables it.
            oneExpensesEnabled = matchFundsEntity.allocation.nonRecurringExpenseType == 1 ? true : false;
            if (matchFundsEntity.allocation.nonRecurringExpenseType == 2) {
                inputOneExpensesRate.setVisibility(View.GONE);
                inputLoneExpensesAmount.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 用 rateRules 数据填充阶梯费率表格
     */
    private void fillRateRules() {
        // Null or empty rules get one blank day row and one blank "more" row, so the table is
        // never empty.
        if(matchFundsEntity.allocation.rateRules == null||matchFundsEntity.allocation.rateRules.size() == 0){
            rateView.addDayRow("","");
            rateView.addMoreRow("","");
            return;
        }
        int size = matchFundsEntity.allocation.rateRules.size();
        for (int i = 0; i < size; i++) {
            // Every rule but the last becomes a day row keyed by maxDays, and the last becomes the
            // "more" row keyed by minDays. Example: rules (max 30), (max 60), (min 60) give day
            // rows 30 and 60 plus a "more" row 60.
            if(i == size-1){
                rateView.addMoreRow(matchFundsEntity.allocation.rateRules.get(i).minDays + "",matchFundsEntity.allocation.rateRules.get(i).rate );
            }else {
                rateView.addDayRow(matchFundsEntity.allocation.rateRules.get(i).maxDays + "", matchFundsEntity.allocation.rateRules.get(i).rate );
            }
        }

    }
}
