/*
 * Shows and edits the upstream terms of a purchase plan and submits the plan for a risk check; the
 * terms are the payment way, the deposit ratio and amount, the delivery place and the agreements.
 * The plan, seller, supplier name and role come from the intent, and the supplier name is the
 * cache key. applyCacheData and loadDefaults both render the plan with fillForm, and getCacheData
 * copies the form back before the plan is cached. Typing a deposit ratio hands the plan and ratio
 * to the presenter, and showAmount writes an amount into the deposit field. On next, the ratio is
 * checked against the downstream ratios and the plan is cached. A seller whose status is not 1
 * must confirm a popup before the plan is submitted.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmUpStreamContract;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmUpStreamPresenter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.constants.UsualConstants;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.StringUtils;

public class ConfirmUpStreamActivity extends NewBaseCacheActivity<ConfirmUpStreamPresenter> implements ConfirmUpStreamContract.UpStreamContractView {

    @BindView(R.id.input_upPay_way)
    InputView inputUpPayWay;
    @BindView(R.id.input_deposit_ratio)
    InputView inputDepositRatio;
    @BindView(R.id.input_deposit_amount)
    InputView inputDepositAmount;
    @BindView(R.id.input_payTime_agreement)
    InputView inputPayTimeAgreement;
    @BindView(R.id.input_upstream_place)
    InputView inputUpstreamPlace;
    @BindView(R.id.input_upstream_port)
    InputView inputUpstreamPort;
    @BindView(R.id.input_upstream_warehouse)
    InputView inputUpstreamWarehouse;
    @BindView(R.id.input_deliveryTime_agreement)
    InputView inputDeliveryTimeAgreement;
    @BindView(R.id.input_other_agreement)
    InputView inputOtherAgreement;
    @BindView(R.id.btn_upNext_step)
    Button btnUpNextStep;
    /**
     * Kept in a field so the cancel button's lambda can dismiss the popup it belongs to.
     */
    CommonPopup popup;

    private PurchasePlanEntity purchasePlan;
    private PurchaseDetailEntity.SeSeller seller;
    /**
     * The cache name for this screen, replaced by the intent's "spName" extra in initData.
     */
    private String supplierName = "";
    /**
     * Overwritten by the intent's "rose" extra and passed to submitRiskCheck.
     */
    private String riskRole = "risk-manager";


    @Override
    public void showProgress() {
        showProgressDialog(R.string.commit);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void initViews() {
        btnUpNextStep.setOnClickListener(this);
        // Scrolling movement lets long agreement texts scroll inside their text views.
        inputPayTimeAgreement.getTextView().setMovementMethod(ScrollingMovementMethod.getInstance());
        inputDeliveryTimeAgreement.getTextView().setMovementMethod(ScrollingMovementMethod.getInstance());
        inputOtherAgreement.getTextView().setMovementMethod(ScrollingMovementMethod.getInstance());
        //订金比例input 实时监测input值，并计算订金金额
        inputDepositRatio.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty ratio clears the amount instead of calling the presenter; any other
                // text is passed with the plan to updateTotalPrice.
                String rate = s.toString();
                if (TextUtils.isEmpty(rate)) {
                    inputDepositAmount.setValue("");
                    return;
                }
                presenter.updateTotalPrice(purchasePlan, rate);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("确认 上游条款");
        Intent intent = getIntent();
        // The plan may be absent from the intent; fillForm then starts from an empty plan.
        purchasePlan = (PurchasePlanEntity) intent.getSerializableExtra("goodDetail");
        seller = (PurchaseDetailEntity.SeSeller) intent.getSerializableExtra("intent_key_credit");
        supplierName = intent.getStringExtra("spName");
        riskRole = intent.getStringExtra("rose");
        // Either applyCacheData() or loadDefaults() ends up calling fillForm().
        restoreCache();
    }

    /**
     * Copies the plan's upstream contract into the views. With no plan it creates one. With no
     * upstream contract it creates an empty one and leaves the views untouched, so onViewClick and
     * collectForm can write into the contract without a null check.
     */
    private void fillForm() {
        if (purchasePlan == null) {
            purchasePlan = new PurchasePlanEntity();
        }
        if (purchasePlan.upstreamContract != null) {
            inputUpPayWay.setValue(TextUtils.isEmpty(purchasePlan.upstreamContract.payTypeLabel) ? "" : purchasePlan.upstreamContract.payTypeLabel);
            // Pay types 2 and 5 show the deposit ratio and amount fields; any other type hides
            // both.
            if (purchasePlan.upstreamContract.payType == 2 || purchasePlan.upstreamContract.payType == 5) {
                inputDepositRatio.setVisibility(View.VISIBLE);
                inputDepositAmount.setVisibility(View.VISIBLE);
                //预付款和预付款比例(体现上游条款的预付款和预付款比例)
                String prepay = "";
                // An empty upstream value falls back to the downstream contract's prepayRatio, so
                // downstreamContract must be present in that case.
                if (TextUtils.isEmpty(purchasePlan.upstreamContract.prepay)) {   //预付款金额
                    prepay = purchasePlan.downstreamContract.prepayRatio;//下游定金比列
                } else {
                    prepay = purchasePlan.upstreamContract.prepay;
                }
                inputDepositAmount.setValue(prepay);//预付款金额

                // 币种
                int currency = Integer.valueOf(purchasePlan.purchase.currency);
                String currencyStr = TextUtils.equals("1", currency + "") ? "元" : "美元";
                //币种
                inputDepositAmount.getUnitView().setText(currencyStr);
                String prepayRatio = "";
                if (TextUtils.isEmpty(purchasePlan.upstreamContract.prepayRatio)) {
                    prepayRatio = purchasePlan.downstreamContract.prepayRatio;
                } else {
                    prepayRatio = purchasePlan.upstreamContract.prepayRatio;
                }
                inputDepositRatio.setValue(prepayRatio);// 预付款首笔比例
            } else {
                inputDepositRatio.setVisibility(View.GONE);
                inputDepositAmount.setVisibility(View.GONE);
            }
            inputPayTimeAgreement.setValue(TextUtils.isEmpty(purchasePlan.upstreamContract.payDaysAgreement) ? "" : purchasePlan.upstreamContract.payDaysAgreement);
            // deliverType 0 or 1 shows the warehouse field; any other value shows the port field.
            // deliverLocationName goes into whichever field is visible.
            if (purchasePlan.upstreamContract.deliverType == 1 || purchasePlan.upstreamContract.deliverType == 0) {
                inputUpstreamPlace.setValue("监管仓交货");
                inputUpstreamPort.setVisibility(View.GONE);
                inputUpstreamWarehouse.setVisibility(View.VISIBLE);
                inputUpstreamWarehouse.setValue(TextUtils.isEmpty(purchasePlan.upstreamContract.deliverLocationName) ? "" : purchasePlan.upstreamContract.deliverLocationName);
            } else {
                inputUpstreamPlace.setValue("港口交货");
                inputUpstreamPort.setVisibility(View.VISIBLE);
                inputUpstreamWarehouse.setVisibility(View.GONE);
                inputUpstreamPort.setValue(TextUtils.isEmpty(purchasePlan.upstreamContract.deliverLocationName) ? "" : purchasePlan.upstreamContract.deliverLocationName);
            }
            inputDeliveryTimeAgreement.setValue(TextUtils.isEmpty(purchasePlan.upstreamContract.deliverTimeAgreement) ? "" : purchasePlan.upstreamContract.deliverTimeAgreement);
            inputOtherAgreement.setValue(TextUtils.isEmpty(purchasePlan.upstreamContract.otherAgreement) ? "" : purchasePlan.upstreamContract.otherAgreement);
        } else {
            purchasePlan.upstreamContract = new PurchasePlanEntity.UpstreamContract();
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upNext_step:
                String upPay = inputUpPayWay.getValue();
                String upDepositRatio = inputDepositRatio.getValue();
                String upDepositAmount = inputDepositAmount.getValue();
                String otherAgeement = inputOtherAgreement.getValue();
                // Only these two payment labels require a ratio; the check compares their
                // displayed text, not payType.
                if (upPay.equals("先付订金+尾款赎单") || upPay.equals("先付订金+货到付尾款")) {
                    if (TextUtils.isEmpty(upDepositRatio)) {
                        AppContext.showToast("请填写订金比例");
                        return;
                    }
                    purchasePlan.upstreamContract.prepayRatio = upDepositRatio;//预付款首笔比例
                    purchasePlan.upstreamContract.prepay = upDepositAmount;//预付款金额
                }
                // 对比上游定金比例和下游定金比例
                String downStreamDepositRatio = purchasePlan.downstreamContract.prepayRatio;
                //下游首笔预付款比例
                String downStreamFirstDepositRatio = purchasePlan.downstreamContract.firstPrepayRatio;
                if (!TextUtils.isEmpty(upDepositRatio) && !TextUtils.isEmpty(downStreamDepositRatio) && StringUtils.toDouble(upDepositRatio) > StringUtils.toDouble(downStreamDepositRatio)) {
                    AppContext.showToast("上游订金不能超过下游定金比例");
                    return;
                }
                if (!TextUtils.isEmpty(upDepositRatio) && !TextUtils.isEmpty(downStreamFirstDepositRatio) && StringUtils.toDouble(upDepositRatio) > StringUtils.toDouble(downStreamFirstDepositRatio)) {
                    AppContext.showToast("上游订金不能超过下游首笔定金比例");
                    return;
                }
                purchasePlan.upstreamContract.otherAgreement = otherAgeement;
                // Caches before submitting; getCacheData copies the form into the plan first.
                saveCache();
                if (seller != null && seller.status != 1) {//客户状态非正常时先弹窗确认
                    // reviewConfirmMessages supplies the popup text for the seller's status, and
                    // the risk check is submitted only if the user taps 是.
                    showConfirmPopup(UsualConstants.reviewConfirmMessages.get(seller.status), () -> presenter.submitRiskCheck(purchasePlan, riskRole));
                } else {
                    presenter.submitRiskCheck(purchasePlan, riskRole);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the editable fields into the upstream contract, including the deposit fields even
     * while they are hidden. It relies on upstreamContract being non-null, which fillForm ensures.
     */
    private void collectForm() {
        purchasePlan.upstreamContract.otherAgreement = inputOtherAgreement.getValue();
        //订金比例
        purchasePlan.upstreamContract.prepayRatio = inputDepositRatio.getValue();
        //订金
        purchasePlan.upstreamContract.prepay = inputDepositAmount.getValue();
    }

    @Override
    protected Class getPresenterClass() {
        return ConfirmUpStreamPresenter.class;
    }

    @Override
    public void showAmount(String amount) {
        // Writes the given amount as is, replacing whatever was in the deposit amount field.
        inputDepositAmount.setValue(amount);
    }

    @Override
    public void showCancelled() {
        // Same key that getCacheName() returns.
        prefUtil.remove(supplierName);
        prefUtil.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_upstream;
    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void resetData() {

    }

    @Override
    protected void discardCache() {

    }

    @Override
    protected void onCacheApplied() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void loadDefaults() {
        fillForm();
    }


    /**
     * 确认弹窗
     **/
    private void showConfirmPopup(String reviewConfirmMessage, AllocationDetailActivity.OnPopupEventListener listener) {
        // The 否 button only dismisses the popup; the 是 button runs the listener when one is given
        // and does not dismiss the popup itself.
        popup = new CommonPopup.Builder(reviewConfirmMessage, 40, this).setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", () -> popup.dismiss()).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).build();
        popup.show();
    }

    @Override
    protected boolean isCacheFresh() {
        // Always true, so a cached plan is reported as fresh on every restore.
        return true;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected String getCacheName() {
        return supplierName;
    }

    @Override
    protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    @Override
    protected boolean shouldSaveCache() {
        // Always true, so every saveCache() call writes the plan.
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> T getCacheData() {
        // collectForm runs first, so the cached plan holds the current field values rather than
        // only what was last loaded.
        collectForm();
        return (T) purchasePlan;
    }

    @Override
    protected void applyCacheData(Object obj) {
        purchasePlan = (PurchasePlanEntity) obj;
        fillForm();
    }

}
