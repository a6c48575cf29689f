/*
 * Lets a risk reviewer confirm a loan plan (amount, term, remark and a tiered table of interest
 * rates by day range) and then submit it. readIntent pulls the loan from GoodsPledgeBundle and the
 * intent extras, and fillForm fills the views from it. addRateRow and addOverRateRow build the
 * rate rows dynamically and keep their views in parallel lists, which buildRateRules reads back.
 * Submitting first calls a check endpoint, may ask for a reason, then posts the final pass through
 * postConfirm. When riskType is non-zero, restoreCache offers a saved draft through a CachePopup,
 * and saveCache writes edits to SharedPreferences on Home, on state save and on destroy.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.app.view.listener.EditTextForScrollViewListener;
import com.app.view.popup.CachePopup;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.ConfirmPledgeListActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.CachePopupCallBack;
import com.pelrovia.agent.interfaces.ICallBack;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.HasDiff;
import com.pelrovia.agent.model.RateRules;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.loan.RiskManagerPassedReq;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoanPlanConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Custom numeric keyboard, shown in place of the system one when the loan amount field is
     * tapped.
     */
    private MyKeyBoardPopup keyBoardPopup;
    @BindView(R.id.input_loan_money)
    InputView inputLoanMoney;
    @BindView(R.id.input_pledge_rate)
    InputView inputPledgeRate;
    @BindView(R.id.input_pledgeGood_valuation)
    InputView inputPledgeGoodValuation;
    @BindView(R.id.input_loan_deadline)
    InputView inputLoanDeadline;
    @BindView(R.id.input_repayments_way)
    InputView inputPayWay;
    @BindView(R.id.input_bills_date)
    InputView inputBillsDate;
    @BindView(R.id.input_lowRate_level)
    InputView inputLowRateLevel;
    @BindView(R.id.input_lowMoney_level)
    InputView inputLowMoneyLevel;
    @BindView(R.id.input_loan_lowDay)
    InputView inputLoanLowDay;
    @BindView(R.id.input_one_expenses_rate)
    InputView inputOneExpensesRate;
    @BindView(R.id.input_lone_expenses_amount)
    InputView inputLoneExpensesAmount;
    @BindView(R.id.input_loan_bill_day)
    InputView inputLoanBillDay;
    @BindView(R.id.ll_rate_panel)
    LinearLayout llRatePanel;
    @BindView(R.id.ll_rate_more_panel)
    LinearLayout llRateMorePanel;
    @BindView(R.id.sl_view)
    ScrollView slView;
    @BindView(R.id.iv_remark)
    InputView ivRemark;
    @BindView(R.id.nonRecurringExpenseType)
    TextView nonRecurringExpenseType;
    @BindView(R.id.tv_repayMentInterestType)
    TextView tvRepayMentInterestType;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Confirmation dialog built on each confirm click; cleared again once postConfirm gets a
     * response.
     */
    private CommonPopup commonPopup;
    /**
     * A single add/remove control strip, created once and moved so it always sits on the last
     * regular rate row.
     */
    private LinearLayout addRemoveLayout;
    /**
     * Holds the last result of buildRateRules taken in saveCache.
     */
    private List<RateRules> rateRules;
    //“天以上”的起始天数
    private TextView lastRateDayLabel;
    /**
     * Preference file name for the draft. readIntent prefixes it with riskType, so manager and
     * director drafts stay apart; spName + "cache" names the snapshot of the loan as it was first
     * loaded.
     */
    private String spName;
    /**
     * Sent as "id" in every submit request.
     */
    private int loanId;
    private LoanDetail loanDetail;
    private LoanDetail.Loan loan;
    /**
     * Points at the spName + "cache" snapshot file.
     */
    private SharedPreferenceUtil tempSharedPreference;
    /**
     * Baseline the form is compared against in saveCache to decide whether anything changed.
     */
    private LoanDetail cachedDetail;
    /**
     * Goods lines; each one becomes a goods_details entry when riskType is 0.
     */
    public List<LoanDetail.GoodsDetail> goodsDetails;
    private CachePopup cachePopup;
    //风控审核类型 0 风控经理审核 非0 风控总监审核
    private int riskType = 0;
    private HomeBroadcastReceiver homeReceiver;
    //本地缓存
    private SharedPreferenceUtil sharedPreference;
    /**
     * The same index across rateRowLayouts, rowSpacers, dayEndInputs, dayStartLabels and
     * rateInputs describes one regular rate row, so all five lists must grow and shrink together.
     * rateMinDayLabels and overRateInputs hold the "days and above" row, and only index 0 of each
     * is read.
     */
    private List<LinearLayout> rateRowLayouts = new ArrayList<>();
    private List<View> rowSpacers = new ArrayList<>();
    private List<EditText> dayEndInputs = new ArrayList<>();
    private List<TextView> dayStartLabels = new ArrayList<>();
    private List<EditText> rateInputs = new ArrayList<>();
    private List<TextView> rateMinDayLabels = new ArrayList<>();
    private List<EditText> overRateInputs = new ArrayList<>();


    /**
     * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, which Android broadcasts when the Home
     * key is pressed, so a draft is written at that point. Any earlier receiver is unregistered
     * first because the handler can call this method again.
     */
    private void restoreCache(){
        //监听按home，保存本地缓存
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
        homeReceiver = new HomeBroadcastReceiver(new ICallBack() {
            @Override
            public void onCallback() {
                saveCache();
            }
        });
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, homeFilter);

        // A non-empty json_name in the draft file means unsaved edits exist. The first 10
        // characters of the stored millisecond timestamp string are handed to DateUtil for the
        // popup's time label.
        if(!TextUtils.isEmpty(sharedPreference.loadString("json_name"))){
            String formateTime =  DateUtil.formatDateMinute(sharedPreference.getSaveTime().substring(0,10),".","");
            cachePopup = new CachePopup(LoanPlanConfirmActivity.this, formateTime, new CachePopupCallBack() {
                @Override
                public void onRestoreCache() {
                    // Replaces the loaded loan with the draft. The views are filled afterwards,
                    // from onClose.
                    loanDetail = sharedPreference.getObject(LoanDetail.class);
                    loan = loanDetail.loan;
                    goodsDetails = loanDetail.goodsDetails;
                }

                @Override
                public void onDiscardCache() {
                    //清除sharedPreference
                    sharedPreference.clear();
                    //缓存恢复到sharedPreference，模拟恢复到打回后的sharedPreference
                    tempSharedPreference = new SharedPreferenceUtil(LoanPlanConfirmActivity.this,spName+"cache");
                    if(!TextUtils.isEmpty(tempSharedPreference.loadString("json_name")) && loanDetail != null){
                        loanDetail = tempSharedPreference.getObject(LoanDetail.class);
                        loan = loanDetail.loan;
                        goodsDetails = loanDetail.goodsDetails;
                        GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    }
                }
                @Override
                public void onClose() {
                    fillForm();
                }

                @Override
                public void onClosedWithoutChoice() {
                        cacheDiscarded = true;
                }
            });
            // The cache popup is shown later through the handler, and this branch returns at once.
            // Here fillForm runs only from the popup's onClose, so the form stays unfilled until
            // that choice is made.
            handler.sendEmptyMessage(530);
            return ;
        }
        //模拟恢复到打回后的sharedPreference
        tempSharedPreference = new SharedPreferenceUtil(LoanPlanConfirmActivity.this,spName+"cache");
        if(!TextUtils.isEmpty(tempSharedPreference.loadString("json_name")) && loanDetail != null){
            loanDetail = tempSharedPreference.getObject(LoanDetail.class);
            loan = loanDetail.loan;
            goodsDetails = loanDetail.goodsDetails;
            GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
        }
        fillForm();
    }

    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loanplan_confirm;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("确认贷款方案");
        CommonFields.getInstance().submitted=false;
        readIntent(getIntent());
        keyBoardPopup = new MyKeyBoardPopup(this);
        if (riskType != 0 ) {
            restoreCache();
        }else {
            fillForm();
        }
    }

    /**
     * Picks the valuation used as the pledge-rate denominator. For riskType 0 it comes from the
     * intent's totalPrice extra; otherwise it comes from goodsSummary.totalPrice, and "1" is used
     * when that is empty.
     */
    private void fillForm() {
        if(riskType == 0){
            inputPledgeGoodValuation.setValue(StringUtils.formatAmount(totalPriceText));
        }else {
            if(TextUtils.isEmpty(loanDetail.goodsSummary.totalPrice)){
                totalPriceText = "1";
            }else {
                totalPriceText = StringUtils.formatAmount(loanDetail.goodsSummary.totalPrice);
            }
            inputPledgeGoodValuation.setValue(StringUtils.formatAmount(loanDetail.goodsSummary.totalPrice));
        }
        btnConfirm.setOnClickListener(this);
        // On ACTION_UP it opens the custom keyboard with 2 decimal places and returns true to
        // consume the event. Other actions return false and pass through.
        inputLoanMoney.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        keyBoardPopup.showFor(inputLoanMoney.getEditView());
                        keyBoardPopup.setDecimalLimit(2);
                        keyBoardPopup.setLabel("贷款金额：");
                        return true;
                }
                return false;
            }
        });
        // Each edit of the amount recomputes three derived fields. For example, an amount of
        // "10,000" with a minimum charge of "1.5%" gives a rate of 0.015 and a minimum charge of
        // 150元; the one-time fee follows the same steps with its own rate.
        inputLoanMoney.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String amountStr = StringUtils.toPlainNumber(s.toString());
                String rateStr = inputLowRateLevel.getValue().replaceAll("%", "");
                String oneRateStr = inputOneExpensesRate.getValue().replaceAll("%", "");
                // An empty rate clears the derived amount instead of computing with it.
                if (TextUtils.isEmpty(rateStr)) {
                    inputLowMoneyLevel.setValue("");
                }else{
                    String rate = Arith.divideSafe(rateStr, StringUtils.toDecimalString("100"), 6) + "";
                    double money = Arith.multiplyStrings(amountStr.replaceAll(",", ""), rate);
                    String dpm = StringUtils.formatDecimal(money);
                    inputLowMoneyLevel.setValue(dpm+"元");
                }
                if (TextUtils.isEmpty(oneRateStr)) {
                    inputLoneExpensesAmount.setValue("");
                }else{
                    String rate = Arith.divideSafe(oneRateStr, StringUtils.toDecimalString("100"), 6) + "";
                    double money = Arith.multiplyStrings(amountStr.replaceAll(",", ""), rate);
                    String dpm = StringUtils.formatDecimal(money);
                    inputLoneExpensesAmount.setValue( dpm+ "元");
                }
                // Pledge rate = amount / valuation × 100. For example, 8000 / 10000 with scale 4
                // gives 0.8, shown as 80%. It reads "0%" when either value is empty.
                if (TextUtils.isEmpty(amountStr) || TextUtils.isEmpty(totalPriceText)) {
                    inputPledgeRate.setValue("0%");
                } else {
                    // totalPriceText may hold a formatted amount from fillForm, so it is converted
                    // to a plain number before dividing.
                    totalPriceText = StringUtils.toPlainNumber(totalPriceText);
                    double value = StringUtils.divide(amountStr, totalPriceText, 4);
                    value *= 100;
                    inputPledgeRate.setValue( StringUtils.formatDecimal(value) + "%");
                }
            }
        });

        ivRemark.getEditView().setOnTouchListener(new EditTextForScrollViewListener(ivRemark.getEditView()));

        // Without loan data only an empty Loan is created, so no rate rows are added in that case.
        if (loanDetail != null && loan != null) {
            //填入数据
            if (!TextUtils.isEmpty(loan.realAmount)) {
                inputLoanMoney.setValue( loan.realAmount + "");
                inputLoanMoney.getUnitView().setText(loan.realAmountUnit);

                if (!TextUtils.isEmpty(totalPriceText)){
                    totalPriceText= StringUtils.toPlainNumber(totalPriceText);
                    double value = StringUtils.divide(StringUtils.toPlainNumber(loan.realAmount), totalPriceText, 4);
                    value *= 100;
                    inputPledgeRate.setValue(StringUtils.formatDecimal(value) + "%");
                }
            }
            // realPeriod is numeric, so the concatenated string is never empty. -1 is what
            // saveCache stores for a blank deadline, and it is shown as an empty field.
            if (!TextUtils.isEmpty(loan.realPeriod + "")) {
                inputLoanDeadline.setValue( loan.realPeriod == -1 ? "" : loan.realPeriod + "");
            }
            if (!TextUtils.isEmpty(loan.remark)) {
                ivRemark.getEditView().setText(loan.remark);
            }
            // The repayment's rate rules are copied onto loan so the row-building step below uses
            // them.
            if (loanDetail.repayment != null) {
                loan.rateRules = loanDetail.repayment.rateRules;
                inputPayWay.setValue(loanDetail.repayment.repayTypeLabel);
                inputBillsDate.setHtmlValue(billDayHtml(loanDetail.repayment.billDay));
                inputLowRateLevel.setValue( loanDetail.repayment.minimumChargeRatio + "%");
                inputLowMoneyLevel.setValue( StringUtils.formatAmount(loanDetail.repayment.minimumChargeAmount) + loanDetail.repayment.minimumChargeAmountUnit);
                inputLoanLowDay.setValue( loanDetail.repayment.minimumInterestDay + "天");
                tvRepayMentInterestType.setText(loanDetail.repayment.repaymentInterestTypeLabel);
                nonRecurringExpenseType.setText(loanDetail.repayment.nonrecurringExpenseTypeLabel);
                inputOneExpensesRate.setValue( loanDetail.repayment.chargeRatio + "%");
                inputLoneExpensesAmount.setValue(loanDetail.repayment.chargeAmount + loanDetail.repayment.chargeAmountUnit);
                // The one-time fee rate and amount fields are shown only when
                // nonrecurringExpenseType is 1.
                if (loanDetail.repayment.nonrecurringExpenseType != 1) {
                    inputOneExpensesRate.setVisibility(View.GONE);
                    inputLoneExpensesAmount.setVisibility(View.GONE);
                }
                // The bill-day row appears only for repayType 2. billDayType 1 shows "determined
                // before lending" together with the bill date; any other value hides the date.
                if (loanDetail.repayment.repayType == 2) {
                    inputLoanBillDay.setVisibility(View.VISIBLE);
                    if(loanDetail.repayment.billDayType ==1) {
                        inputLoanBillDay.setValue("放款前确定");
                        inputBillsDate.setVisibility(View.VISIBLE);
                    }else{
                        inputLoanBillDay.setValue("放款后确定");
                        inputBillsDate.setVisibility(View.GONE);
                    }

                } else {
                    inputLoanBillDay.setVisibility(View.GONE);
                    inputBillsDate.setVisibility(View.GONE);
                }
            }
            //利率规则填充，最后一条为“天以上”
            if (loan.rateRules != null && loan.rateRules.size() >0) {
                for (int i = 0; i < loan.rateRules.size(); i++) {
                    if (i == loan.rateRules.size() -1) {
                        addOverRateRow(loan.rateRules.get(i).minDays, loan.rateRules.get(i).rate);
                    } else {
                        addRateRow(loan.rateRules.get(i).maxDays + "", loan.rateRules.get(i).rate);
                    }
                }

            } else {
                // No rules: one blank regular row starting at day 1, and no over row.
                addRateRow("", "");
            }
        }else{
            loan = new LoanDetail.Loan();
        }
    }

    /**
     * Everything except the sharedPreference setup runs only when the intent has extras. The loan
     * itself comes from the GoodsPledgeBundle singleton, not from the extras.
     */
    private void readIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
            if(loanDetail != null){
                loan = loanDetail.loan;
                goodsDetails = loanDetail.goodsDetails;
            }
            loanId = bundle.getInt("loanId",0);
            totalPriceText = bundle.getString("totalPrice");
            riskType = bundle.getInt("risk_type",0);
            spName = bundle.getString("sp_name");
            if(riskType!=0) {
                if (TextUtils.isEmpty(spName)) {
                    // The default name needs loanDetail to be non-null, because it is built from
                    // the loan id, the user id and keySuffix.
                    spName = "confirm_pledge" + loanDetail.loan.id + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
                }
                spName = riskType + spName;


                //缓存sharedPreference，用来中间过程恢复到界面使用
                tempSharedPreference = new SharedPreferenceUtil(this,spName+"cache");
                //将这个数据保存到tempSharedPreference中
                if (TextUtils.isEmpty(tempSharedPreference.loadString("json_name")) && loanDetail != null) {
                    Map<String, String> items = new HashMap<>();
                    items.put("json_name", new Gson().toJson(loanDetail));
                    tempSharedPreference.putStrings(items);
                    cachedDetail = loanDetail;
                } else {
                    cachedDetail = tempSharedPreference.getObject(LoanDetail.class);
                }
            }
        }
        // Draft file opened under spName; this is also the file that restoreCache and saveCache
        // use.
        sharedPreference = new SharedPreferenceUtil(this,spName);
    }

    /**
     * A confirm click with an empty loan term shows a toast and stops; otherwise a yes/no dialog
     * opens and "yes" calls submitLoanPlan. The other two cases handle clicks arriving with the
     * popup ids: cancel dismisses, sure finishes the activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm://弹窗确认
                if (TextUtils.isEmpty(inputLoanDeadline.getValue())){
                    AppContext.showToast("请输入贷款时长");
                    return;
                }
                commonPopup = new CommonPopup.Builder("确认审核通过？", 60, this)
                        .setSureButton(View.VISIBLE, "是", new RightButtonListen(){
                            @Override
                            public void onRightClick() {
                                submitLoanPlan();
                            }
                        })
                        .setCancelText(View.VISIBLE, "否")
                        .setLayoutHeight(200).build();
                commonPopup.show();
                break;
            case R.id.tv_pop_cancel://弹窗取消
                commonPopup.dismiss();
                break;
            case R.id.tv_pop_sure://弹窗确定，关闭页面
                finish();
                break;
        }
    }


    /**
     * 提交贷款方案
     */
    private void submitLoanPlan() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", loanId);
        //贷款金额
        params.put("real_amount",StringUtils.toPlainNumber(inputLoanMoney.getValue()));
        //贷款时长
        params.put("real_period",inputLoanDeadline.getValue());
        //套区间利率字段
        String rateRu= new Gson().toJson(buildRateRules());
        params.put("rate_rules",rateRu);
        //填写备注信息
        params.put("memo", ivRemark.getValue());

        String url ="loan/risk-manager-passed-check";
        //风控经理审核
        if(riskType == 0){
            // Manager review also sends every goods line. It reads goodsDetails directly, so that
            // list must be set, and numeric strings are normalized with toPlainNumber.
            List<RiskManagerPassedReq> plans = new ArrayList<>();
            for (int i = 0; i < goodsDetails.size(); i++) {
                RiskManagerPassedReq plan = new RiskManagerPassedReq();
                plan.setId(goodsDetails.get(i).id+"");
                plan.setConfirm_quantity(StringUtils.toPlainNumber(goodsDetails.get(i).confirmQuantity+""));
                plan.setChamber_price(StringUtils.toPlainNumber(goodsDetails.get(i).chamberPrice));
                plan.setConfirm_price(StringUtils.toPlainNumber(goodsDetails.get(i).confirmPrice));
                plan.setConfirm_weight(StringUtils.toPlainNumber(goodsDetails.get(i).confirmWeight));
                plan.setPricing_type(goodsDetails.get(i).pricingType+"");
                plans.add(plan);
            }
            params.put("goods_details",new Gson().toJson(plans));
        }else{//风控总监审核
            url = "loan/risk-director-passed-check";
        }

        showDefaultLoading();
        RequestUtil.requestAndSubscribe(url,params,new IResponse<NewBaseResponse<HasDiff>>() {
            @Override
            public void onSuccess(NewBaseResponse<HasDiff> responese) {
                // hasDiff 1 hides the loading indicator while the reason is typed, then shows it
                // again before the second request. The popup is pre-filled with the current
                // remark.
                HasDiff hasDiff = responese.getResult();
                if(hasDiff.hasDiff == 1){
                    //存在不同前台弹窗
                    dismissLoading();
                    diffPopup = new CommonPopup.Builder(hasDiff.items+",请说明原因",50,LoanPlanConfirmActivity.this).setInput(View.VISIBLE, 120, "请输入原因").setInputText(ivRemark.getValue()).setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            params.put("memo", diffPopup.getInputValue());
                            showDefaultLoading();
                            postConfirm(params);
                        }
                    }).setMargins(50, 50, 40, 0).build();
                    diffPopup.show();
                    return;
                }
                postConfirm(params);
            }
            @Override
            public void onError(Throwable error) {
                dismissLoading();
            }
        });
    }

    /**
     * Kept as a field so the popup's button callback can read the typed reason.
     */
    private CommonPopup diffPopup = null;

    /**
     * The endpoint and callback are chosen by riskType; the two callbacks differ only in the
     * activity class placed in the result intent. On success, both the draft file and the "cache"
     * snapshot are cleared (sharedPreference is repointed to the snapshot to do so), the response
     * result is stored in GoodsPledgeBundle, RESULT_OK is set and the activity finishes.
     */
    private void postConfirm(Map<String, Object> params) {
        String url = "/loan/risk-manager-passed";//风控经理审核
        RequestCallback requestCallback = null;
        if (riskType == 0) {
            requestCallback=new RequestCallback<BaseResponse<LoanDetail>>() {
                @Override
                public void onResponse(BaseResponse<LoanDetail> response) {
                    sharedPreference.clear();
                    sharedPreference = new SharedPreferenceUtil(LoanPlanConfirmActivity.this,spName+"cache");
                    sharedPreference.clear();
                    // Set before finish() so the saveCache call in onDestroy returns without
                    // writing a new draft.
                    CommonFields.getInstance().submitted=true;
                    dismissLoading();
                    if (commonPopup != null) {
                        commonPopup.dismiss();
                        commonPopup = null;
                    }
                    GoodsPledgeBundle.getInstances().setGoodsDetail(response.getResult());
                    Intent i=new Intent(LoanPlanConfirmActivity.this,ConfirmPledgeListActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("loanDetail",new LoanDetail());
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();

                }

                // On failure only the loading indicator and the confirm dialog are closed; the
                // draft stays.
                @Override
                public void onFailure(Request request, Exception e) {
                    super.onFailure(request, e);
                    dismissLoading();
                    if (commonPopup != null) {
                        commonPopup.dismiss();
                        commonPopup = null;
                    }
                }
            };
            url ="/loan/risk-manager-passed";
        }else{
            requestCallback=new RequestCallback<BaseResponse<LoanDetail>>() {
                @Override
                public void onResponse(BaseResponse<LoanDetail> response) {
                    sharedPreference.clear();
                    sharedPreference = new SharedPreferenceUtil(LoanPlanConfirmActivity.this,spName+"cache");
                    sharedPreference.clear();
                    CommonFields.getInstance().submitted=true;
                    dismissLoading();
                    if (commonPopup != null) {
                        commonPopup.dismiss();
                        commonPopup = null;
                    }
                    GoodsPledgeBundle.getInstances().setGoodsDetail(response.getResult());
                    Intent i=new Intent(LoanPlanConfirmActivity.this,LoanDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("loanDetail",new LoanDetail());
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                }
                @Override
                public void onFailure(Request request, Exception e) {
                    super.onFailure(request, e);
                    dismissLoading();
                    if (commonPopup != null) {
                        commonPopup.dismiss();
                        commonPopup = null;
                    }
                }
            };
            url = "/loan/risk-director-passed";//风控总监审核
        }
        OkHttpClientManager.postAsync(url,requestCallback,params);
    }

    //套区间利率字段
    //MaxDays, MinDays, Rate
    private List<RateRules> buildRateRules() {
        List<RateRules> rateRules = new ArrayList<>();
        int position = rateInputs.size();
        int cnt = overRateInputs.isEmpty() ? position : position + 1;
        for (int i = 0; i < cnt; i++) {
            RateRules rule = new RateRules();
            String rate;
            int minDays;
            int maxDays;
            if (i == position) {
                rate = overRateInputs.get(0).getText().toString();
                minDays = StringUtils.toInt(rateMinDayLabels.get(0).getText().toString());
                maxDays = 0;
            } else {
                rate = rateInputs.get(i).getText().toString();
                minDays = StringUtils.toInt(dayStartLabels.get(i).getText().toString());
                maxDays = StringUtils.toInt(dayEndInputs.get(i).getText().toString());
            }
            rule.rate = rate;
            rule.minDays = minDays;
            rule.maxDays = maxDays;
            rateRules.add(rule);
        }
        return rateRules;
    }

    /**
     * Empties the "more" panel, then builds one row: the start day, "天以上", a digit-only rate input
     * and "%". Its start label is updated later by addRateRow, removeLastRateRow and the day-end
     * focus listener.
     */
    private void addOverRateRow(int preDays, String rate) {
        int margin = TDevice.dpToPx(this, 5);
        LinearLayout.LayoutParams root = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setMargins(0, margin, 0, 0);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rateInputParams = new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateInputParams.setMargins(30, 0, 0, 0);
        LinearLayout.LayoutParams marginLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLabelParams.setMargins(margin, 0, 0, 0);
        llRateMorePanel.removeAllViews();
        LinearLayout rateRuleRow = new LinearLayout(this);
        rateRuleRow.setOrientation(LinearLayout.HORIZONTAL);
        rateRuleRow.setGravity(Gravity.LEFT);
        rateRuleRow.setPadding(60, 0, 0, 0);
        lastRateDayLabel = createLabel(preDays + "", labelParams, rateRuleRow);
        rateMinDayLabels.add(lastRateDayLabel);
        createLabel("天以上", labelParams, rateRuleRow);
        EditText rateValue = createInput("", rateInputParams, rateRuleRow, InputType.TYPE_CLASS_NUMBER);
        rateValue.setText(rate);
        overRateInputs.add(rateValue);
        createLabel("%", marginLabelParams, rateRuleRow);
        llRateMorePanel.addView(rateRuleRow, root);
    }

    /**
     * The start day is 1 for the first row. Otherwise it is the previous row's end + 1 (end "15"
     * gives "16"), or the previous start + 1 when that end is blank.
     */
    private void addRateRow(String dayEnd,String rate) {
        String startDay = "1";
        int lastRowIndex = rateRowLayouts.size() - 1;
        if (lastRowIndex >= 0) {
            // The shared add/remove strip leaves the previous row, and that row's spacer, which
            // has the same 60dp params, takes its place so the columns stay aligned.
            rateRowLayouts.get(lastRowIndex).removeView(addRemoveLayout);
            rowSpacers.get(lastRowIndex).setVisibility(View.VISIBLE);
            String dayLast = dayEndInputs.get(lastRowIndex).getText().toString();
            String startDayLast = dayStartLabels.get(dayStartLabels.size() - 1).getText().toString();
            if(dayLast.length() >0){
                startDay = StringUtils.toIntOrDefault(dayLast, 0) + 1+"";
            }else {
                startDay = StringUtils.toInt(TextUtils.isEmpty(startDayLast) ? "0" :startDayLast ) + 1+"";
            }
        }
        int margin = TDevice.dpToPx(this, 5);
        LinearLayout.LayoutParams root = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setMargins(0, margin, 0, 0);

        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        weightParams.setMargins(margin, 0, 0, 0);
        weightParams.weight = 1;
        LinearLayout.LayoutParams startDayParams = new LinearLayout.LayoutParams(TDevice.dpToPx(this, 25), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams marginLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLabelParams.setMargins(margin, 0, 0, 0);
        LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(TDevice.dpToPx(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout rateRuleRow = new LinearLayout(this);
        rateRowLayouts.add(rateRuleRow);
        rateRuleRow.setOrientation(LinearLayout.HORIZONTAL);
        rateRuleRow.setGravity(Gravity.CENTER);

        TextView minDay = createLabel(startDay, startDayParams, rateRuleRow);
        dayStartLabels.add(minDay);
        createLabel("~", marginLabelParams, rateRuleRow);
        EditText dayEndInput = createInput("天数", weightParams, rateRuleRow, InputType.TYPE_CLASS_NUMBER);

        if (!StringUtils.isEmpty(dayEnd)) {
            dayEndInput.setText(dayEnd);
        }
        dayEndInputs.add(dayEndInput);
        //天数失去焦点后，重置后面的天数
        dayEndInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( !hasFocus ){
                    int mPos = dayEndInputs.size();
                    for(int i=0;i<mPos;i++){
                        if (dayEndInputs.get(i) == v){
                            if ((i+1) < mPos){
                                String val = dayEndInputs.get(i).getText().toString();
                                int value = StringUtils.toIntOrDefault(val, 0) + 1;
                                dayStartLabels.get(i+1).setText(""+value );
                            }
                            break;
                        }
                    }
                    //重置天以上
                    int nextPos = dayEndInputs.size()-1;
                    String dayEndVal = dayEndInputs.get(nextPos).getText().toString();
                    if (!TextUtils.isEmpty(dayEndVal)){
                        int overDays = StringUtils.toIntOrDefault(dayEndVal, 0) + 1;
                        lastRateDayLabel.setText(overDays+"");
                    }
                }
            }
        });
        createLabel("天", marginLabelParams, rateRuleRow);
        EditText rateEnd = createInput("年化利率", weightParams, rateRuleRow, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        if (!StringUtils.isEmpty(rate)) {
            rateEnd.setText(rate);
        }
        rateInputs.add(rateEnd);
        createLabel("%", marginLabelParams, rateRuleRow);
        if(addRemoveLayout == null) {
            addRemoveLayout = new LinearLayout(this);
            addRemoveLayout.setOrientation(LinearLayout.HORIZONTAL);
            addRemoveLayout.setGravity(Gravity.CENTER);

            ImageView addVal = new ImageView(this);
            addVal.setLayoutParams(weightParams);
            addVal.setImageResource(R.drawable.add_one);
            addVal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //最后一行天数未填写时不新增
                    int nextPos = dayEndInputs.size()-1;
                    String dayEndVal = dayEndInputs.get(nextPos).getText().toString();
                    if (TextUtils.isEmpty(dayEndVal)){
                        return;
                    }
                    addRateRow("","");
                }
            });
            addRemoveLayout.addView(addVal);
            ImageView removeVal = new ImageView(this);
            removeVal.setLayoutParams(weightParams);
            removeVal.setImageResource(R.drawable.remove_one);
            addRemoveLayout.addView(removeVal);
            removeVal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLastRateRow();
                }
            });
        }
        rateRuleRow.addView(addRemoveLayout, controlParams);


        View spacer=new View(this);
        spacer.setLayoutParams(controlParams);
        spacer.setVisibility(View.GONE);
        rateRuleRow.addView(spacer);
        rowSpacers.add(spacer);

        llRatePanel.addView(rateRuleRow, root);
        // After a row is added, the over row's start becomes the new row's start + 1. For example,
        // a new row starting at 16 sets it to 17, until that row's end is typed.
        if(rateMinDayLabels.size()!=0) {
            rateMinDayLabels.get(0).setText(StringUtils.toInt(startDay) + 1+"");
        }
    }

    /**
     * At least one regular row always remains. Removing the last row drops its views from the
     * panel and from all five parallel lists, and moves the control strip back to the previous row
     * in place of that row's spacer. The over row's start is then reset from the new last row: end
     * 7 gives 8, or start + 1 if its end is blank. The over row is expected to exist.
     */
    private void removeLastRateRow() {
        int lastIndex = dayStartLabels.size() - 1;
        if(lastIndex>0) {
            LinearLayout last = rateRowLayouts.get(lastIndex);
            last.removeView(addRemoveLayout);
            llRatePanel.removeView(last);
            rateRowLayouts.get(lastIndex - 1).addView(addRemoveLayout, new LinearLayout.LayoutParams(TDevice.dpToPx(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT));
            rowSpacers.get(lastIndex - 1).setVisibility(View.GONE);
            rateRowLayouts.remove(lastIndex);
            dayStartLabels.remove(lastIndex);
            dayEndInputs.remove(lastIndex);
            rateInputs.remove(lastIndex);
            rowSpacers.remove(lastIndex);
            String dayLast = dayEndInputs.get(dayEndInputs.size() - 1).getText().toString();
            String startDayLast = dayStartLabels.get(dayStartLabels.size() - 1).getText().toString();
            Log.e("LoanPlanConfirm","dayLast ===== "+dayLast+"  startDay ====== "+startDayLast);
            int startDay =0;
            if(TextUtils.isEmpty(dayLast)){
                startDay = StringUtils.toInt( startDayLast) + 1;
            }else{
                startDay = StringUtils.toInt( dayLast) + 1;
            }
            rateMinDayLabels.get(0).setText(startDay+"");
        }
    }


    /**缓存数据*/
    private void saveCache(){
        //已提交的不保存缓存
        if(CommonFields.getInstance().submitted){
            return ;
        }
        if(cacheDiscarded)
            return;
        if(loan == null){
            loan = new LoanDetail.Loan();
        }
        if(cachedDetail == null){
            cachedDetail = new LoanDetail();
        }
        if(cachedDetail.loan == null){
            cachedDetail.loan = new LoanDetail.Loan();
        }

        //贷款金额
        loan.realAmount = inputLoanMoney.getValue();
        loan.realPeriod = !TextUtils.isEmpty(inputLoanDeadline.getValue()) ? Long.valueOf(inputLoanDeadline.getValue()) : -1;//选择期限
        loan.remark = ivRemark.getValue();

        rateRules=buildRateRules();
        //缓存利率规则
        if(loan.rateRules != null){
            loan.rateRules.clear();
        }else{
            loan.rateRules = new ArrayList<>();
        }
        for (int i = 0; i < rateRules.size(); i++){
            RateRules rule = new RateRules();
            rule.maxDays = rateRules.get(i).maxDays;
            rule.minDays = rateRules.get(i).minDays;
            rule.rate = rateRules.get(i).rate;
            loan.rateRules.add(rule);
        }

       //如果发生变化才缓存，没有做改变就不缓存
        if(riskType != 0) {
            int update = 0;
            if(cachedDetail.loan.rateRules == null || cachedDetail.loan.rateRules.size() != loan.rateRules.size()){
                update = 1;
            }else{
                for(int i=0;i < loan.rateRules.size();i++) {
                    RateRules rule = cachedDetail.loan.rateRules.get(i);
                    if(rule.minDays != loan.rateRules.get(i).minDays
                            || rule.maxDays != loan.rateRules.get(i).maxDays
                            || !rule.rate.equals(loan.rateRules.get(i).rate))
                    {
                        update = 1;
                    }
                }
            }
            if(update == 0){
                if (cachedDetail.loan.remark == null) {
                    cachedDetail.loan.remark = "";
                }
                if ((!(loan.realPeriod +"").equals(cachedDetail.loan.realPeriod+"") || !loan.remark.equals(cachedDetail.loan.remark))
                        ||!loan.realAmount.equals(cachedDetail.loan.realAmount)) {

                    update = 1;
                }
            }
            if(update == 0)
                return;

        }

        if(loanDetail == null){
            return;
        }
        // The full loanDetail with the edited loan is stored as JSON, together with the save time
        // in milliseconds that restoreCache shows in the popup.
        loanDetail.loan = loan;
        Map<String, String> items = new HashMap<>();

        items.put("save_time",System.currentTimeMillis()+"");
        items.put("json_name", new Gson().toJson(loanDetail));
        sharedPreference.putStrings(items);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveCache();
    }

    /**
     * Set only by the popup's close-without-choice callback.
     */
    private boolean cacheDiscarded = false;//为true时不再保存缓存
    /**
     * Valuation used as the pledge-rate denominator; readIntent replaces it with the intent's
     * totalPrice extra.
     */
    private String totalPriceText = "1";
    private final Handler handler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference and ignores messages once that reference is
     * cleared.
     */
    private class MyHandler extends android.os.Handler {
        private final WeakReference<LoanPlanConfirmActivity> activityReference;

        public MyHandler(LoanPlanConfirmActivity activity) {
            activityReference = new WeakReference<LoanPlanConfirmActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityReference.get() == null)
                return;
            switch (msg.what) {
                // Waits 500 ms on the thread the handler was created on, then shows the cache
                // popup. If showing it throws, the popup is dropped and restoreCache runs again.
                case 530:
                    try {
                        Thread.currentThread().sleep(500);
                        cachePopup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        cachePopup = null;
                        restoreCache();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveCache();
        handler.removeCallbacksAndMessages(null);
        if(homeReceiver != null)
            unregisterReceiver(homeReceiver);
    }

    /**
     * Adds a centred grey label to the parent and returns it so callers can keep it in the row
     * lists.
     */
    private TextView createLabel(String label, LinearLayout.LayoutParams param, LinearLayout parents) {
        TextView text = new TextView(this);
        text.setText(label);
        text.setTextColor(Color.parseColor("#606060"));
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(param);
        parents.addView(text);
        return text;
    }

    /**
     * Adds a centred 12dp input with the given type and hint (skipped when the hint is empty) and
     * returns it for tracking.
     */
    private EditText createInput(String hint, LinearLayout.LayoutParams param, LinearLayout parents, int inputType) {
        EditText input = new EditText(this);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        input.setGravity(Gravity.CENTER);
        input.setBackgroundResource(R.drawable.edittext_bg);
        input.setLayoutParams(param);
        input.setHintTextColor(Color.parseColor("#D7D7D7"));
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        input.setInputType(inputType);
        parents.addView(input);
        return input;
    }

    /**
     * Builds the HTML for the bill day. 30 and 31 add a note that short months bill on their last
     * day, and 29 adds the same note for February. For example, "31" gives "31日" followed by the
     * note.
     */
    private String billDayHtml(String billDay) {
        String day = "<font color=#000000>" + billDay + "日" + "</font>";
        if (billDay.equals("30") || billDay.equals("31")) {
            day += ("<font color=#000000>(小月将在最后一日出账单)</font>");
        } else if (billDay.equals("29")) {
            day += ("<font color=#000000>(二月将在最后一日出账单)</font>");
        }
        return day;
    }
}
