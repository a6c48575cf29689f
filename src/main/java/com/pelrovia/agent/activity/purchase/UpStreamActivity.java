/*
 * Collects the upstream half of a purchase plan: payment terms, deposit ratio and amount, delivery
 * terms and the seller's company and bank details. The form is filled from a PurchasePlanEntity
 * taken from the launching intent, or from a cached copy keyed by spName. Field edits and
 * bottom-sheet picks write back into that shared entity. On the next-step button the form is
 * copied into the entity and validated, then the seller details go to the presenter.
 * showSellerStatus then opens the next step, either directly or after a yes/no dialog.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.app.view.listener.EditTextForScrollViewListener;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.Listener.BankTextWatcher;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.purchase.commitplan.UpStreamContract;
import com.pelrovia.agent.activity.purchase.commitplan.UpStreamPresenter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.constants.UsualConstants;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpStreamActivity extends NewBaseCacheActivity<UpStreamPresenter> implements PopItemClickBack, UpStreamContract.UpStreamContractView {

    @BindView(R.id.btn_upNext_step)
    Button btnUpNextStep;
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
    @BindView(R.id.input_upstream_warehouse)
    InputView inputUpstreamWarehouse;
    @BindView(R.id.input_upstream_port)
    InputView inputUpstreamPort;
    @BindView(R.id.input_deliveryTime_agreement)
    InputView inputDeliveryTimeAgreement;
    @BindView(R.id.input_other_agreement)
    InputView inputOtherAgreement;
    @BindView(R.id.input_company_name)
    InputView inputCompanyName;
    @BindView(R.id.input_license_number)
    InputView inputLicenseNumber;
    @BindView(R.id.input_seller_contactPerson)
    InputView inputSellerContactPerson;
    @BindView(R.id.input_seller_contactPerson_way)
    InputView inputSellerContactPersonWay;
    @BindView(R.id.input_seller_account)
    InputView inputSellerAccount;
    @BindView(R.id.input_seller_accountName)
    InputView inputSellerAccountName;
    @BindView(R.id.input_seller_accountType)
    InputView inputSellerAccountType;
    /**
     * Rebuilt by setPopItems each time a picker opens, so it always holds the items of the list
     * last shown.
     */
    private BottomItemPop<BottomPopBase> itemPop;
    /**
     * Province, city and port ids of the chosen delivery port; they are passed to the address
     * picker as its starting selection and are set by showAddress or from a loaded plan.
     */
    private int cityId = 0;
    private int countryId = 0;
    private int provinceId = 0;
    private String spName = "";
    /**
     * When false, loadDefaults skips fillFormFromPlan, so returning from another screen does not
     * reset the form to the intent's plan.
     */
    private boolean needRefresh = true;
    /**
     * Result of the last validating collectAndValidate; onViewClick reads it right after that call
     * to decide whether to contact the presenter.
     */
    private boolean canSubmit = true;
    /**
     * True when the plan's product type is 2, or when the plan has no purchase data. It picks
     * which pay-type list is offered and whether the delivery-place picker opens at all.
     */
    private boolean productTypeTwo = true;
    /**
     * Which picker is open: 1 is the two-item pay list, 2 is the three-item pay list and 4 is the
     * delivery-place list. onItemClick reads it to decide what a tap means.
     */
    private int popupType = 1;
    /**
     * Maps a popupType (as a string) to the 1-based position last chosen in that list; "0" means
     * nothing chosen. For example "4" → "2" means the second delivery option.
     */
    private Map<String, String> selectedOptions = new HashMap<>();
    private List<BottomPopBase> popItems = new ArrayList<>();
    private PurchaseDetailEntity.SeSeller seller;
    private PurchasePlanEntity planEntity = new PurchasePlanEntity();
    CommonPopup popup;

    /**
     * Saving the cache collects the form without validation, so partly filled forms are kept as
     * well.
     */
    @Override
    protected Object getCacheData() {
        return collectPlan();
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
    protected void initViews() {
        btnUpNextStep.setOnClickListener(this);

        // Lets the multi-line agreement fields handle their own touch scrolling inside the
        // scrolling page.
        inputPayTimeAgreement.getEditView().setOnTouchListener(new EditTextForScrollViewListener(inputPayTimeAgreement.getEditView()));
        inputDeliveryTimeAgreement.getEditView().setOnTouchListener(new EditTextForScrollViewListener(inputDeliveryTimeAgreement.getEditView()));
        inputOtherAgreement.getEditView().setOnTouchListener(new EditTextForScrollViewListener(inputOtherAgreement.getEditView()));

        // Recomputes the deposit amount on every ratio edit. This also fires when code calls
        // setValue on the ratio field, such as when a pay type is picked.
        inputDepositRatio.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Clearing the ratio also clears the amount, so no amount is left for an empty
                // ratio.
                if (TextUtils.isEmpty(s)) {
                    inputDepositAmount.setValue("");
                    return;
                }

                // Hands the plan and the raw ratio text to the presenter; the view's
                // showTotalPrice callback writes the resulting price into the amount field.
                presenter.showTotalPrice(planEntity, s);
            }
        });

        // Both the text and the unit view open the same picker, so tapping either part of the row
        // works.
        inputUpPayWay.getEditText().setOnClickListener(view -> showPayTypePop());

        inputUpPayWay.getUnitView().setOnClickListener(view -> showPayTypePop());

        inputUpstreamPlace.getEditText().setOnClickListener(view -> showDeliveryPlacePop());

        inputUpstreamPlace.getUnitView().setOnClickListener(view -> showDeliveryPlacePop());

        // Opens the address picker seeded with the current ids. isUpdate is true when a port is
        // already shown, and the picker's answer comes back through showAddress.
        inputUpstreamPort.getEditText().setOnClickListener(view -> {
            CurrentAddress currentAddress = new CurrentAddress();
            currentAddress.provindeId = provinceId;
            currentAddress.cityId = cityId;
            currentAddress.countryId = countryId;
            currentAddress.portId = 0;
            currentAddress.isUpdate = !TextUtils.isEmpty(inputUpstreamPort.getValue());
            presenter.openAddressPicker(currentAddress);
        });

        // Caps the account field at 33 characters, counting whatever the bank watcher inserts;
        // collectAndValidate strips spaces before storing.
        inputSellerAccount.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(33)});

        inputSellerAccount.getEditView().addTextChangedListener(new BankTextWatcher(inputSellerAccount.getEditView()));

    }

    /**
     * Opens the delivery-place list only for product type 2. Otherwise this row cannot be changed
     * here, which matches fillFormFromPlan clearing its unit view.
     */
    private void showDeliveryPlacePop() {
        if (productTypeTwo) {
            popupType = 4;
            popItems.clear();
            // Stored positions are 1-based while list indexes are 0-based. A stored "0" gives
            // index -1, so setPopItems marks no item.
            int index = Integer.valueOf(selectedOptions.get(String.valueOf(popupType)));
            BottomPopBase item1 = new BottomPopBase();
            item1.setItemContent("港口交货");
            BottomPopBase item2 = new BottomPopBase();
            item2.setItemContent("监管仓交货");
            popItems.add(item1);
            popItems.add(item2);
            // Picker order matters: position 0 is port delivery and 1 is warehouse delivery, which
            // onItemClick maps to deliverType 2 and 1.
            setPopItems(index - 1, popItems);
            itemPop.show();
        }
    }

    /**
     * Offers two pay types for product type 2 (popupType 1, payType 1 or 2) and three otherwise
     * (popupType 2, payType 3, 4 or 5). Each list keeps its own remembered selection.
     */
    private void showPayTypePop() {
        if (productTypeTwo) {
            popupType = 1;
            popItems.clear();
            // When a loaded plan had no pay-type label this key holds "-1", giving index -2, so no
            // item is pre-selected.
            int index = Integer.valueOf(selectedOptions.get(String.valueOf(popupType)));
            BottomPopBase item1 = new BottomPopBase();
            item1.setItemContent("一次性付款+款到发货");
            BottomPopBase item2 = new BottomPopBase();
            item2.setItemContent("先付订金+尾款赎单");
            popItems.add(item1);
            popItems.add(item2);
            setPopItems(index - 1, popItems);
            itemPop.show();
        } else {
            popupType = 2;
            popItems.clear();
            int index = Integer.valueOf(selectedOptions.get(String.valueOf(popupType)));
            BottomPopBase item1 = new BottomPopBase();
            item1.setItemContent("一次性付款+货到付款");
            BottomPopBase item2 = new BottomPopBase();
            item2.setItemContent("一次性付款+款到发货");
            BottomPopBase item3 = new BottomPopBase();
            item3.setItemContent("先付订金+货到付尾款");
            popItems.add(item1);
            popItems.add(item2);
            popItems.add(item3);
            setPopItems(index - 1, popItems);
            itemPop.show();
        }

    }

    /**
     * Reads the seller, cache name and plan from the intent extras. It then seeds every picker key
     * with "0" before restoreCache, because the pickers and onItemClick parse these values with
     * Integer.valueOf and a missing key would fail there.
     */
    @Override
    protected void initData() {
        setTitleText("填写上游条款");
        Intent intent = getIntent();
        seller = (PurchaseDetailEntity.SeSeller) intent.getSerializableExtra("intent_key_credit");
        spName = intent.getStringExtra("spName");
        planEntity = (PurchasePlanEntity) intent.getSerializableExtra("goodDetail");
        selectedOptions.put("1", "0");
        selectedOptions.put("2", "0");
        selectedOptions.put("3", "0");
        selectedOptions.put("4", "0");
        restoreCache();
    }

    /**
     * Fills the form from planEntity and maps stored codes back to picker positions in
     * selectedOptions. It ends with planEntity.upstreamContract and planEntity.sellers both
     * non-null, which collectAndValidate and onItemClick depend on.
     */
    private void fillFormFromPlan() {
        if (planEntity == null) {
            planEntity = new PurchasePlanEntity();
        }
        if (planEntity.purchase != null) {
            productTypeTwo = (planEntity.purchase.productType == 2);
        }
        // Sets a default pay-way text, which the branch below replaces with the stored label or
        // the placeholder whenever an upstream contract exists.
        if (productTypeTwo) {
            inputUpPayWay.setValue("一次性付款+款到发货");
        } else {
            inputUpPayWay.setValue("一次性付款+货到付款");
            inputUpstreamPlace.getUnitView().setText("");
            inputUpstreamPlace.getUnitView().setCompoundDrawables(null, null, null, null);
        }
        if (planEntity.upstreamContract != null) {
            // Maps payType back to a picker position. Codes 1–2 go to list "1" and codes 3–5 to
            // list "2"; for example payType 5 stores "3", the third item of the three-item list.
            switch (planEntity.upstreamContract.payType) {
                case 1:
                    selectedOptions.put("1", "1");
                    break;
                case 2:
                    selectedOptions.put("1", "2");
                    break;
                case 3:
                    selectedOptions.put("2", "1");
                    break;
                case 4:
                    selectedOptions.put("2", "2");
                    break;
                case 5:
                    selectedOptions.put("2", "3");
                    break;
            }
            // An empty label shows the placeholder text; validation later compares the pay way
            // against that same text to reject an unchosen pay type.
            if (TextUtils.isEmpty(planEntity.upstreamContract.payTypeLabel)) {
                selectedOptions.put("1", "-1");
                inputUpPayWay.setValue("请选择付款方式");
            } else {
                inputUpPayWay.setValue(planEntity.upstreamContract.payTypeLabel);
            }
            // Pay types 2 and 5 are the deposit-based ones, so only they show the ratio and amount
            // rows.
            if (planEntity.upstreamContract.payType == 2 || planEntity.upstreamContract.payType == 5) {
                inputDepositRatio.setVisibility(View.VISIBLE);
                inputDepositAmount.setVisibility(View.VISIBLE);
                inputDepositAmount.setValue(TextUtils.isEmpty(planEntity.upstreamContract.prepay) ? "" : planEntity.upstreamContract.prepay);
                // With downstream prepayType 2, an upstream ratio that is empty or "0" falls back
                // to the downstream first-payment ratio; otherwise only an empty ratio falls back
                // to the downstream prepayRatio.
                if (planEntity.downstreamContract.prepayType == 2) {
                    inputDepositRatio.setValue(TextUtils.isEmpty(planEntity.upstreamContract.prepayRatio) || planEntity.upstreamContract.prepayRatio.equals("0") ? planEntity.downstreamContract.firstPrepayRatio : planEntity.upstreamContract.prepayRatio);
                } else {
                    inputDepositRatio.setValue(TextUtils.isEmpty(planEntity.upstreamContract.prepayRatio) ? planEntity.downstreamContract.prepayRatio : planEntity.upstreamContract.prepayRatio);
                }
            } else {
                inputDepositRatio.setVisibility(View.GONE);
                inputDepositAmount.setVisibility(View.GONE);
            }

            // Parses purchase.currency as an integer; 1 shows the yuan unit and any other value
            // the dollar unit.
            inputDepositAmount.getUnitView().setText(Integer.valueOf(planEntity.purchase.currency) == 1 ? "元" : "美元");
            inputPayTimeAgreement.setValue(TextUtils.isEmpty(planEntity.upstreamContract.payDaysAgreement) ? "" : planEntity.upstreamContract.payDaysAgreement);
            // deliverType 0 is treated as warehouse delivery and normalised to 1. The warehouse id
            // and label are copied from the downstream contract, so both sides use the same
            // warehouse.
            if (planEntity.upstreamContract.deliverType == 1 || planEntity.upstreamContract.deliverType == 0) {
                selectedOptions.put("4", "1");
                inputUpstreamPlace.setValue("监管仓交货");
                inputUpstreamPort.setVisibility(View.GONE);
                inputUpstreamWarehouse.setVisibility(View.VISIBLE);
                planEntity.upstreamContract.deliverWarehouseId = planEntity.downstreamContract.deliverWarehouseId;
                planEntity.upstreamContract.deliverType = 1;
                inputUpstreamWarehouse.setValue(TextUtils.isEmpty(planEntity.downstreamContract.deliverWarehouseLabel) ? "" : planEntity.downstreamContract.deliverWarehouseLabel);
            } else {
                selectedOptions.put("4", "2");
                inputUpstreamPlace.setValue("港口交货");
                inputUpstreamPort.setVisibility(View.VISIBLE);
                inputUpstreamWarehouse.setVisibility(View.GONE);
                // The stored port id is read into countryId, mirroring showAddress, which writes
                // countryId into deliverPortId.
                provinceId = planEntity.upstreamContract.deliverProvinceId;
                cityId = planEntity.upstreamContract.deliverCityId;
                countryId = planEntity.upstreamContract.deliverPortId;
                planEntity.upstreamContract.deliverType = 2;
                inputUpstreamPort.setValue(TextUtils.isEmpty(planEntity.upstreamContract.deliverLocationName) ? "" : planEntity.upstreamContract.deliverLocationName);
            }
            inputDeliveryTimeAgreement.setValue(TextUtils.isEmpty(planEntity.upstreamContract.deliverTimeAgreement) ? "" : planEntity.upstreamContract.deliverTimeAgreement);
            inputOtherAgreement.setValue(TextUtils.isEmpty(planEntity.upstreamContract.otherAgreement) ? "" : planEntity.upstreamContract.otherAgreement);
            // Without seller data a blank Sellers is created, so the form's seller fields can be
            // copied into it later.
            if (planEntity.sellers != null) {
                inputCompanyName.setValue(TextUtils.isEmpty(planEntity.sellers.sellerName) ? "" : planEntity.sellers.sellerName);
                inputLicenseNumber.setValue(TextUtils.isEmpty(planEntity.sellers.sellerLicense) ? "" : planEntity.sellers.sellerLicense);
                inputSellerContactPerson.setValue(TextUtils.isEmpty(planEntity.sellers.sellerContact) ? "" : planEntity.sellers.sellerContact);
                inputSellerContactPersonWay.setValue(TextUtils.isEmpty(planEntity.sellers.sellerContactWay) ? "" : planEntity.sellers.sellerContactWay);
                inputSellerAccount.setValue(TextUtils.isEmpty(planEntity.sellers.sellerAccount) ? "" : planEntity.sellers.sellerAccount);
                inputSellerAccountName.setValue(TextUtils.isEmpty(planEntity.sellers.sellerAccountName) ? "" : planEntity.sellers.sellerAccountName);
                inputSellerAccountType.setValue(TextUtils.isEmpty(planEntity.sellers.sellerDepositBank) ? "" : planEntity.sellers.sellerDepositBank);
            } else {
                planEntity.sellers = new PurchasePlanEntity.Sellers();
            }
        } else {
            // With no upstream contract both objects are created blank and the form keeps only the
            // defaults set above.
            planEntity.upstreamContract = new PurchasePlanEntity.UpstreamContract();
            planEntity.sellers = new PurchasePlanEntity.Sellers();
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upNext_step:
                // Submit this section for validation and show any errors
                // collected during form completion.
                collectAndValidate(true);
                // Validation passed; send the seller details to the presenter
                // for checking.
                if (!canSubmit) {
                    // canSubmit was set by the call above; a failed check has already shown its
                    // toast, so nothing more is done.
                    break;
                }
                // Sends the token, the four seller identity fields just copied from the form and a
                // fixed source of 1 to the presenter; bank details are not part of this request.
                HashMap<String, Object> paramsSupplier = new HashMap<>();
                paramsSupplier.put("token", AppContext.getToken());
                paramsSupplier.put("seller_name", planEntity.sellers.sellerName);
                paramsSupplier.put("seller_license", planEntity.sellers.sellerLicense);
                paramsSupplier.put("seller_contact", planEntity.sellers.sellerContact);
                paramsSupplier.put("seller_contact_way", planEntity.sellers.sellerContactWay);
                paramsSupplier.put("source", 1);
                presenter.checkSeller(paramsSupplier);
                break;
            default:
                break;
        }

    }

    /**
     * Collect every field from the view into {@code planEntity.upstreamContract}
     * and {@code planEntity.sellers}. Performs validation only when
     * {@code validate} is {@code true}; always populates the entity.
     */
    private void collectAndValidate(boolean validate) {
        String payWay = inputUpPayWay.getValue();
        String depositRatio = inputDepositRatio.getValue();
        String depositAmount = inputDepositAmount.getValue();
        String payTimeAgreement = inputPayTimeAgreement.getValue();
        String upstreamPlace = inputUpstreamPlace.getValue();
        String upstreamWarehouse = inputUpstreamWarehouse.getValue();
        String upstreamPort = inputUpstreamPort.getValue();
        String deliveryTimeAgreement = inputDeliveryTimeAgreement.getValue();
        String otherAgreement = inputOtherAgreement.getValue();
        String sellerCompanyName = inputCompanyName.getValue();
        String sellerLicenseNo = inputLicenseNumber.getValue();
        String sellerContactPerson = inputSellerContactPerson.getValue();
        String sellerContactWay = inputSellerContactPersonWay.getValue();
        String sellerBankAccount = inputSellerAccount.getValue();
        String sellerAccountName = inputSellerAccountName.getValue();
        String sellerBankType = inputSellerAccountType.getValue();
        // Copies every field into the entity before any check, so even a failed validation leaves
        // the entity holding what is on screen.
        planEntity.sellers.sellerName = sellerCompanyName;
        planEntity.sellers.sellerContact = sellerContactPerson;
        planEntity.sellers.sellerLicense = sellerLicenseNo;
        planEntity.upstreamContract.prepay = depositAmount;
        planEntity.upstreamContract.prepay = depositAmount;
        planEntity.sellers.sellerContactWay = sellerContactWay;
        planEntity.upstreamContract.prepayRatio = depositRatio;
        planEntity.sellers.sellerAccountName = sellerAccountName;
        planEntity.upstreamContract.prepayRatio = depositRatio;
        planEntity.sellers.sellerDepositBank = sellerBankType;
        planEntity.upstreamContract.otherAgreement = otherAgreement;
        // The later assignment wins, so after this pair deliverLocationName holds the warehouse
        // text. The validating branch below then replaces it with the port text or "".
        planEntity.upstreamContract.deliverLocationName = upstreamPort;
        planEntity.upstreamContract.deliverLocationName = upstreamWarehouse;
        // Strips spaces from the account text, so for example "6222 0000 1111" is stored as
        // "622200001111".
        planEntity.sellers.sellerAccount = sellerBankAccount.replace(" ","");
        //防止空
        planEntity.upstreamContract.payDaysAgreement = TextUtils.isEmpty(payTimeAgreement) ? "" : payTimeAgreement;
        planEntity.upstreamContract.deliverTimeAgreement = TextUtils.isEmpty(deliveryTimeAgreement) ? "" : deliveryTimeAgreement;
        // Checks stop at the first failure, which sets canSubmit false, shows one toast and
        // returns before saveCache. The cache is saved only when every check passes.
        if (validate) {
            canSubmit = true;
            // Port delivery keeps the port name as the location, and warehouse delivery clears it.
            if (upstreamPlace.equals("港口交货")) {
                planEntity.upstreamContract.deliverLocationName = upstreamPort;
            } else {
                planEntity.upstreamContract.deliverLocationName = "";
            }

            if (payWay.equals("请选择付款方式")) {
                canSubmit = false;
                AppContext.showToast("请选择付款方式");
                return;
            } else if (payWay.equals("先付订金+尾款赎单") || payWay.equals("先付订金+货到付尾款")) {
                if (TextUtils.isEmpty(depositRatio)) {
                    canSubmit = false;
                    AppContext.showToast("请填写订金比例");
                    return;
                }
            }

            if (upstreamPlace.equals("港口交货") && TextUtils.isEmpty(upstreamPort)) {
                canSubmit = false;
                AppContext.showToast("请选择交货港口");
                return;
            }
            if (TextUtils.isEmpty(sellerCompanyName)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方企业名称");
                return;
            }
            if (TextUtils.isEmpty(sellerLicenseNo)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方营业执照编号");
                return;
            }
            if (TextUtils.isEmpty(sellerContactPerson)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(sellerContactWay)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方联系人的联系方式");
                return;
            }
            if (TextUtils.isEmpty(sellerBankAccount)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方收款的银行账号");
                return;
            }
            if (TextUtils.isEmpty(sellerAccountName)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方收款的银行账号户名");
                return;
            }
            if (TextUtils.isEmpty(sellerBankType)) {
                canSubmit = false;
                AppContext.showToast("请输入卖方收款的银行账号开户行");
                return;
            }

            String downDepositRatio = planEntity.downstreamContract.prepayRatio;
            String firstPre = planEntity.downstreamContract.firstPrepayRatio;
            if (!TextUtils.isEmpty(depositRatio) && !TextUtils.isEmpty(downDepositRatio)) {
                if (StringUtils.toDouble(depositRatio) > StringUtils.toDouble(downDepositRatio)) {
                    canSubmit = false;
                    AppContext.showToast("上游订金不能超过下游定金比例");
                    return;
                }
            }
            if (!TextUtils.isEmpty(depositRatio) && !TextUtils.isEmpty(firstPre)) {
                if (StringUtils.toDouble(depositRatio) > StringUtils.toDouble(firstPre)) {
                    canSubmit = false;
                    AppContext.showToast("上游订金不能超过下游首笔定金比例");
                    return;
                }
            }
            saveCache();
        }
    }

    /**
     * Marks the item at defaultSelected as selected (1) and all others 0. An index outside the
     * list, such as -1, marks none. It then builds a fresh popup that reports taps to onItemClick.
     */
    private void setPopItems(int defaultSelected, List<BottomPopBase> popItems) {
        if (popItems != null) {
            for (int i = 0; i < popItems.size(); i++) {
                if (i == defaultSelected) {
                    popItems.get(i).setSelected(1);
                } else {
                    popItems.get(i).setSelected(0);
                }
            }
            itemPop = new BottomItemPop<>(this, popItems, this);
        }
    }

    /**
     * Requests 100 are passed to the presenter and nothing else happens. For 222, and for any
     * other code, the cache is restored with needRefresh off, so cached data is reapplied and the
     * intent plan does not overwrite the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            presenter.handleActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 222) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
        needRefresh = false;
        restoreCache();
    }

    @Override
    protected Class getPresenterClass() {
        return UpStreamPresenter.class;
    }

    /**
     * Receives the picked address. It stores the ids both in the fields used to reopen the picker
     * and in the upstream contract, with countryId saved as deliverPortId, and shows the port
     * name.
     */
    @Override
    public void showAddress(int province, int city, int country, String port) {
        provinceId = province;
        cityId = city;
        countryId = country;
        planEntity.upstreamContract.deliverProvinceId = provinceId;
        planEntity.upstreamContract.deliverCityId = cityId;
        planEntity.upstreamContract.deliverPortId = countryId;
        planEntity.upstreamContract.deliverLocationName = port;
        inputUpstreamPort.setValue(port);
    }

    @Override
    public void showTotalPrice(String price) {
        inputDepositAmount.setValue(price);
    }

    /**
     * Status 1 moves straight on to the next step. Any other status shows its message from
     * UsualConstants.submitConfirmMessages and moves on only if the user confirms.
     */
    @Override
    public void showSellerStatus(int status) {
        if (status == 1) {
            presenter.openUpFile(planEntity, spName);
            return;
        }

        String msg = UsualConstants.submitConfirmMessages.get(status);
        showConfirmDialog(msg, () -> presenter.openUpFile(planEntity, spName));

    }

    /**
     * spName names the cache entry, so each spName keeps its own saved form.
     */
    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    @Override
    protected void onCacheApplied() {
        
    }

    @Override
    protected void onCacheIgnored() {
        
    }

    @Override
    protected void onCacheSkipped() {
        
    }

    @Override
    protected void discardCache() {
        
    }

    @Override
    protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    /**
     * Used when no cached plan is applied; the intent's plan fills the form unless a returning
     * activity result has turned needRefresh off.
     */
    @Override
    protected void loadDefaults() {
        if (needRefresh) {
            fillFormFromPlan();
        }
    }

    @Override
    protected void resetData() {
        
    }

    /**
     * Runs collectAndValidate with validation off, so no toast is shown and saveCache is not
     * called while gathering cache data.
     */
    protected PurchasePlanEntity collectPlan() {
        collectAndValidate(false);
        return planEntity;
    }

    /**
     * A cached plan replaces the intent's plan entirely; the presenter is given the same instance
     * before the form is refilled.
     */
    @Override
    protected void applyCacheData(Object data) {
        planEntity = (PurchasePlanEntity) data;
        presenter.setPlan(planEntity);
        fillFormFromPlan();
    }

    /**
     * Reacts to a tap in whichever list popupType names. Tapping the already-chosen item (stored
     * value equal to position + 1) only closes the popup and changes nothing.
     */
    @Override
    public void onItemClick(Object item, int position) {
        String selected = selectedOptions.get(String.valueOf(popupType));
        int index = Integer.valueOf(selected);
        if (index == position + 1) {
            if (itemPop != null && itemPop.isShowing()) {
                itemPop.dismiss();
            }
            return;
        }
        BottomPopBase popBase = (BottomPopBase) item;
        String content = popBase.getItemContent();

        // popupType decides how position maps to payType or deliverType; the same position means
        // different codes in different lists.
        switch (popupType) {
            case 1:
                inputUpPayWay.setValue(content);
                planEntity.upstreamContract.payTypeLabel = content;
                if (position == 0) {
                    // 一次性付款+款到发货
                    inputDepositRatio.setValue("");
                    inputDepositRatio.setVisibility(View.GONE);
                    inputDepositAmount.setVisibility(View.GONE);
                    planEntity.upstreamContract.payType = 1;
                } else {
                    // 先付订金+尾款赎单
                    inputDepositRatio.setVisibility(View.VISIBLE);
                    inputDepositAmount.setVisibility(View.VISIBLE);
                    planEntity.upstreamContract.payType = 2;
                    // The deposit ratio is prefilled from the downstream first-payment ratio when
                    // downstream prepayType is 2 and that ratio is set, otherwise from the
                    // downstream prepayRatio. Setting it triggers the amount recalculation.
                    if (planEntity.downstreamContract.prepayType == 2 && !TextUtils.isEmpty(planEntity.downstreamContract.firstPrepayRatio)) {
                        inputDepositRatio.setValue(planEntity.downstreamContract.firstPrepayRatio);
                    } else {
                        inputDepositRatio.setValue(planEntity.downstreamContract.prepayRatio);
                    }
                }

                break;
            // Positions 0, 1 and 2 map to payType 3, 4 and 5. Only position 2 is deposit-based and
            // shows the ratio and amount rows.
            case 2:
                inputUpPayWay.setValue(content);
                planEntity.upstreamContract.payTypeLabel = content;
                if (position == 0) {
                    // 一次性付款+货到付款
                    inputDepositRatio.setValue("");
                    inputDepositRatio.setVisibility(View.GONE);
                    inputDepositAmount.setVisibility(View.GONE);
                    planEntity.upstreamContract.payType = 3;
                } else if (position == 1) {
                    // 一次性付款+款到发货
                    inputDepositRatio.setValue("");
                    inputDepositRatio.setVisibility(View.GONE);
                    inputDepositAmount.setVisibility(View.GONE);
                    planEntity.upstreamContract.payType = 4;
                } else if (position == 2) {
                    // 先付订金+货到付尾款
                    inputDepositRatio.setVisibility(View.VISIBLE);
                    inputDepositAmount.setVisibility(View.VISIBLE);
                    planEntity.upstreamContract.payType = 5;
                    if (planEntity.downstreamContract.prepayType == 2 && !TextUtils.isEmpty(planEntity.downstreamContract.firstPrepayRatio)) {
                        inputDepositRatio.setValue(planEntity.downstreamContract.firstPrepayRatio);
                    } else {
                        inputDepositRatio.setValue(planEntity.downstreamContract.prepayRatio);
                    }
                }

                break;
            // Warehouse delivery copies the downstream warehouse id and label, as fillFormFromPlan
            // does; port delivery only shows the port row and leaves picking a port to the user.
            case 4:
                inputUpstreamPlace.setValue(content);
                if (position == 0) {
                    //港口交货
                    inputUpstreamPort.setVisibility(View.VISIBLE);
                    inputUpstreamWarehouse.setVisibility(View.GONE);
                    planEntity.upstreamContract.deliverType = 2;
                } else {
                    //监管仓交货
                    inputUpstreamPort.setVisibility(View.GONE);
                    inputUpstreamWarehouse.setVisibility(View.VISIBLE);
                    planEntity.upstreamContract.deliverType = 1;
                    planEntity.upstreamContract.deliverWarehouseId = planEntity.downstreamContract.deliverWarehouseId;
                    inputUpstreamWarehouse.setValue(TextUtils.isEmpty(planEntity.downstreamContract.deliverWarehouseLabel) ? "" : planEntity.downstreamContract.deliverWarehouseLabel);
                }
                break;
            default:
                break;
        }
        // Records the pick as a 1-based position. For example position 2 in list 2 stores "3",
        // which the next opening turns back into index 2.
        selectedOptions.put(String.valueOf(popupType), String.valueOf(position + 1));
        if (itemPop != null && itemPop.isShowing()) {
            itemPop.dismiss();
        }
    }

    /**
     * Builds a yes/no popup held in the popup field; "no" dismisses it and "yes" runs the listener
     * when one is given.
     */
    private void showConfirmDialog(String msg, AllocationDetailActivity.OnPopupEventListener listener) {
        popup = new CommonPopup.Builder(msg, 40, this).setLayoutHeight(160).setCancelButton(View.VISIBLE, "否", () -> {
            popup.dismiss();
        }).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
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
    protected int getLayoutId() {
        return R.layout.activity_upstream;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }


}
