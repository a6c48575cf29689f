/*
 * Runs a form screen for adding or editing one product line: category, name, brand, origin, spec,
 * count, weight, purchase and sell prices and their totals. initData reads the intent extras,
 * decides between a new and an existing product, and initFormData fills the form and builds the
 * two-item valuation popup. Text watchers send every edit through recalculateTotals, which in
 * count mode derives weight and totals from count, and in weight mode derives totals from weight.
 * The category and origin pickers go through the presenter, and their results come back in
 * showGoodsType and showOrigin; picking a category also requests market prices, which arrive in
 * showMarketPrice. Confirm checks the fields in a fixed order, copies them into product, marks the
 * highest market item when the structure price beats it, and passes product to
 * presenter.finishWithProduct.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.contract.matchfunds.MatchFundsAddContract;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.presenters.matchfunds.MatchFundsAddOrUpdatePresenter;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PopItemClickBack so the valuation popup reports choices to onItemClick, and the
 * contract view so the presenter can push picker results and market prices back into the form.
 */
public class MatchFundsAddOrUpdateActivity extends NewBaseActivity<MatchFundsAddOrUpdatePresenter> implements PopItemClickBack, MatchFundsAddContract.ProductAddOrUpdateView {

    @BindView(R.id.input_add_goodType)
    InputView inputAddGoodType;
    @BindView(R.id.input_add_goodName)
    InputView inputAddGoodName;
    @BindView(R.id.input_add_brand)
    InputView inputAddBrand;
    @BindView(R.id.input_add_place)
    InputView inputAddPlace;
    @BindView(R.id.input_add_norm)
    InputView inputAddNorm;
    @BindView(R.id.input_add_count)
    InputView inputAddCount;
    @BindView(R.id.input_add_weight)
    InputView inputAddWeight;
    @BindView(R.id.input_add_purchase_price_type)
    InputView inputAddPurchasePriceType;
    @BindView(R.id.input_add_purchase_price)
    InputView inputAddPurchasePrice;
    @BindView(R.id.input_add_sell_price)
    InputView inputAddSellPrice;
    @BindView(R.id.input_add_purchase_valuation_methods)
    InputView inputAddPurchaseValuationMethods;
    @BindView(R.id.input_purchase_total_price)
    InputView inputPurchaseTotalPrice;
    @BindView(R.id.input_sell_total_price)
    InputView inputSellTotalPrice;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Holds either the deserialized "goodDetail" extra or a fresh instance; the picker callbacks
     * and confirm write into this same object before it is handed to the presenter.
     */
    private MatchFundsEntity.Products product;

    /**
     * True when no "goodDetail" extra was passed; only then does initFormData skip copying stored
     * values into the fields.
     */
    private boolean isNewProduct;

    /**
     * showOrigin fills these, and the origin picker request is built from them; for an existing
     * product whose originCountryId is 1, initFormData stores the first two swapped.
     */
    private int originProvinceId = 1, originCountryId = 0, originCountyId = 0;// 省 市 区
    private int categoryId = 0, categoryId2 = 0;// 父品种ID,品种ID
    /**
     * Read from the "isFutures" extra; it picks the default valuation type for a new product (1
     * gives "1", anything else gives "2") and the price-type label.
     */
    private int isFutures = 1;// 1：含税价，其他：到岸价，默认 1
    /**
     * Kept as a numeric string because the watchers and confirm call Integer.parseInt on it; only
     * "1" and "2" are handled, and anything other than 1 falls into the weight branches.
     */
    private String valuationType = "1";// 计价方式 1：按件计价；2：按重量计价 默认按件计价
    /**
     * Replaced by showMarketPrice or copied from an existing product; confirm rewrites its unit
     * and highlight flags and attaches it to product.
     */
    private MarketPrice marketPrice;// 行情数据

    /**
     * Chooses between the 元 and 美元 unit labels throughout the form and is forwarded to
     * loadMarketPrice.
     */
    private boolean isRmb; // true 显示人民币 false 美元
    private String usdRate;

    /**
     * recalculateTotals stores the normalized weight here, and the weight watcher in weight mode
     * skips recalculating when the new text equals it.
     */
    private String lastWeight = "";

    private boolean isConfirmUpdate = false;

    // 计价方式是否可切换
    private boolean valuationClickable = true;

    /**
     * Built in initData; the price fields' touch listeners open it, so it must exist before the
     * user taps a price.
     */
    private MyKeyBoardPopup keyboardPopup;

    private BottomItemPop<BottomPopBase> valuationPop;// 计价方式选择弹窗

    /**
     * Index 0 is the piece item and index 1 the weight item; onItemClick turns the clicked index
     * into a valuation type by that order.
     */
    private List<BottomPopBase> valuationItems = new ArrayList<>();

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_funds_add_or_update;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected void initViews() {
        // These four views are dispatched by id in onViewClick.
        inputAddGoodType.setOnClickListener(this);
        inputAddPlace.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Spec only feeds the count-mode weight, so changes are ignored in weight mode, where
        // initCountOrWeight fixes the field to "抄码" and disables it.
        inputAddNorm.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Integer.parseInt(valuationType) == 1) {// 按件计价
                    if (!TextUtils.isEmpty(s.toString())) {
                        recalculateTotals();
                    } else {
                        inputAddWeight.setValue("");
                    }
                }
            }
        });

        // Count only drives calculations in count mode; in weight mode it is optional and totals
        // depend on weight alone.
        inputAddCount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the count clears the weight and both totals directly rather than
                // calling recalculateTotals.
                if (Integer.parseInt(valuationType) == 1) {// 按件计价
                    if (!TextUtils.isEmpty(s.toString())) {
                        recalculateTotals();
                    } else {
                        inputAddWeight.setValue("");
                        inputPurchaseTotalPrice.setValue("");
                        inputSellTotalPrice.setValue("");
                    }
                }
            }
        });

        // Reacts to the weight only in weight mode; in count mode calcFromCount writes this field
        // itself, and the "2" check keeps that write from calling recalculateTotals again.
        inputAddWeight.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (valuationType.equals("2") && !s.toString().equals(lastWeight)) {
                        recalculateTotals();
                    }
                } else {
                    inputPurchaseTotalPrice.setValue("");
                    inputSellTotalPrice.setValue("");
                }
            }
        });

        // On ACTION_UP the custom keyboard is opened for this field with up to 6 decimals, and
        // returning true consumes that event; other actions return false and are handled normally.
        inputAddPurchasePrice.getEditView().setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    keyboardPopup.showFor(inputAddPurchasePrice.getEditView());
                    keyboardPopup.setDecimalLimit(6);
                    keyboardPopup.setLabel("采购价格：");
                    return true;
            }
            return false;
        });

        // Runs in both modes; an empty purchase price clears only the purchase total and leaves
        // the sell total.
        inputAddPurchasePrice.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    recalculateTotals();
                } else {
                    inputPurchaseTotalPrice.setValue("");
                }
            }
        });

        inputAddSellPrice.getEditView().setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    keyboardPopup.showFor(inputAddSellPrice.getEditView());
                    keyboardPopup.setDecimalLimit(6);
                    keyboardPopup.setLabel("销售价格：");
                    return true;
            }
            return false;
        });

        // Mirrors the purchase price watcher, with an empty sell price clearing only the sell
        // total.
        inputAddSellPrice.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    recalculateTotals();
                } else {
                    inputSellTotalPrice.setValue("");
                }
            }
        });

        // Both the unit label and the main view open the popup, and the isShowing check keeps a
        // second tap from reopening it.
        inputAddPurchaseValuationMethods.getUnitView().setOnClickListener(v -> {
            if (valuationClickable && !valuationPop.isShowing()) {
                valuationPop.show();
            }
        });
        inputAddPurchaseValuationMethods.getView().setOnClickListener(v -> {
            if (valuationClickable && !valuationPop.isShowing()) {
                valuationPop.show();
            }
        });

    }

    @Override
    protected void initData() {

        // Extras read here: "title", "goodDetail", "isRMB" (default true), "usd",
        // "isConfirmUpdate" (default false), "isFutures" (default 1) and "valuationType", which
        // has no default and is filled in by initFormData when absent for a new product.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        product = (MatchFundsEntity.Products) intent.getSerializableExtra("goodDetail");
        isRmb = intent.getBooleanExtra("isRMB",true);
        usdRate = intent.getStringExtra("usd");
        isConfirmUpdate = intent.getBooleanExtra("isConfirmUpdate",false);
        isFutures = intent.getIntExtra("isFutures",1);
        valuationType = intent.getStringExtra("valuationType");
        if(TextUtils.isEmpty(title)){
            title = "添加商品";
        }

        setTitleText(title);

        if (product == null) {// 添加商品
            isNewProduct = true;
            product = new MatchFundsEntity.Products();

        } else {// 更新商品
            isNewProduct = false;
        }

        keyboardPopup = new MyKeyBoardPopup(this);

        // Runs last because it reads product, isNewProduct, isRmb, isFutures and valuationType,
        // all set above.
        initFormData();

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                String categoryLabel = inputAddGoodType.getValue();
                String productName = inputAddGoodName.getValue();
                String brand = inputAddBrand.getValue();
                String originLocation = inputAddPlace.getValue();
                String spec = inputAddNorm.getValue();
                // Numeric fields are normalized before validation, so the emptiness checks and
                // stored values use the normalized text.
                String quantity = StringUtils.normalizeNumber(inputAddCount.getValue());
                String weight = StringUtils.normalizeNumber(inputAddWeight.getValue());
                String price = StringUtils.normalizeNumber(inputAddPurchasePrice.getValue());
                String sellPrice = StringUtils.normalizeNumber(inputAddSellPrice.getValue());
                String totalPrice = StringUtils.normalizeNumber(inputPurchaseTotalPrice.getValue());
                String totalSellPrice = StringUtils.normalizeNumber(inputSellTotalPrice.getValue());

                // Validation stops at the first failing check, and its message is shown by the
                // toast below; quantity is required except in weight mode, and weight only in
                // weight mode.
                String toastStr = "";
                if (TextUtils.isEmpty(categoryLabel)) {
                    toastStr = "请选择品类";
                } else if (TextUtils.isEmpty(productName)) {
                    toastStr = "请选择品名";
                } else if (TextUtils.isEmpty(brand)) {
                    toastStr = "请填写品牌/厂号";
                } else if (TextUtils.isEmpty(originLocation)) {
                    toastStr = "请选择原产地";
                } else if (TextUtils.isEmpty(spec)) {
                    toastStr = "请填写规格";
                } else if (TextUtils.isEmpty(quantity) && Integer.parseInt(valuationType) != 2) {// 按重量计价可以为空
                    toastStr = "请填写数量";
                } else if (TextUtils.isEmpty(price)) {
                    toastStr = "请填写采购价格";
                } else if (TextUtils.isEmpty(sellPrice)) {
                    toastStr = "请填写销售价格";
                } else if (Integer.parseInt(valuationType) == 2 && TextUtils.isEmpty(weight)) {// 按重量计价
                    toastStr = "请填写重量";
                } else {
                    // Only the purchase price is limited: 1000 passes, 1000.01 sets the error
                    // message and nothing is saved.
                    if (!(StringUtils.toDouble(price) > 1000)) {
                        product.name = productName;
                        product.brand = brand;
                        product.originLocationName = originLocation;
                        product.specUnit = inputAddNorm.getUnitView().getText().toString();
                        product.quantity = TextUtils.isEmpty(quantity) ? "" : StringUtils.normalizeNumber(quantity);
                        product.price = price;
                        product.priceUnit = inputAddPurchasePrice.getUnitView().getText().toString();
                        product.weight = weight;
                        product.totalPrice = totalPrice;
                        // Total units follow isRmb, while the per-unit labels are copied from the
                        // unit views that initCountOrWeight set for the current mode.
                        product.totalPriceUnit = isRmb ? "元" : "美元";
                        product.sellPrice = sellPrice;
                        product.sellPriceUnit = inputAddSellPrice.getUnitView().getText().toString();
                        product.totalSellPrice = totalSellPrice;
                        product.totalSellPriceUnit = isRmb ? "元" : "美元";
                        product.isHighlight = 0;

                        // In weight mode the spec is stored as typed (initCountOrWeight sets it to
                        // "抄码"); in count mode it is normalized as a number, since the structure
                        // price below divides by it.
                        if (Integer.parseInt(valuationType) == 2) {// 重量计价不处理spec
                            product.spec = spec;
                        } else {// 按件处理
                            product.spec = StringUtils.normalizeNumber(spec);
                        }

                        product.pricingType = Integer.parseInt(valuationType);// 计价方式 1：按件计价；2：按重量计价

                        product.pricingTypeLabel = Integer.parseInt(valuationType) == 1 ? "按件计价" : "按重量计价";

                        // Every item's highlight is reset, then the highest price among items
                        // without "-" is found; the strict comparison keeps the first of equal
                        // prices. Example: "30", "35-40", "32" gives highest 32 at index 2.
                        if (marketPrice != null && marketPrice.items != null && marketPrice.items.size() > 0) {
                            marketPrice.unit = isRmb ? "元/kg" : "美元/kg"; // 更改单位
                            double highestItemPrice = 0;
                            int highlightPosition = -1;
                            for (int i = 0; i < marketPrice.items.size(); i++) {
                                // 遍历大小值，找出最高价
                                marketPrice.items.get(i).isHighlight = 0; // 初始化全部不红标
                                if(!marketPrice.items.get(i).price.contains("-")){
                                    // 大小值已填写
                                    if( highestItemPrice < Double.valueOf(marketPrice.items.get(i).price)) {
                                        highestItemPrice = Double.valueOf(marketPrice.items.get(i).price);
                                        highlightPosition = i;
                                    }
                                }
                            }

                            // 计算结构价
                            double structurePrice = 0;
                            if(valuationType.equals("1")) {
                                // product.spec must already be set above, because count mode
                                // divides by it. Count mode turns the per-piece price into a
                                // per-kg price via spec (kg/件), then adds 10%. Example: price 200,
                                // spec 20 gives 10.00, and structurePrice is about 11.0. Weight
                                // mode adds 10% to the per-kg price directly.
                                double dPurchasePrice = Arith.divideSafe(price, product.spec, 2);
                                structurePrice = dPurchasePrice + Arith.multiply(dPurchasePrice, 0.1);
                            } else {
                                // Weight mode adds 10% to the per-kg price directly: 50 gives 55.
                                double dPurchasePrice = Double.valueOf(price);
                                structurePrice = dPurchasePrice + Arith.multiply(Double.valueOf(price), 0.1);
                            }

                            // 判断结构价是否高于大小值 是的话标记结构价高亮
                            if(highlightPosition != -1) {
                                if(structurePrice > highestItemPrice) {
                                    marketPrice.items.get(highlightPosition).isHighlight = 1;
                                }
                            }

                            product.marketPrice = marketPrice;
                        } else {
                            // With no market items the product's previous market data is cleared
                            // rather than kept.
                            product.marketPrice = null;
                        }
                        presenter.finishWithProduct(product);
                    } else {
                        toastStr = "价格不能超过1000";
                    }
                }

                // A successful save leaves toastStr empty, so a toast appears only for a
                // validation message.
                if (!TextUtils.isEmpty(toastStr)) {
                    AppContext.showToast(toastStr);
                }
                break;
            case R.id.input_add_goodType://添加品类
                // The picker gets the current origin and category ids so it can preselect them;
                // isUpdate reflects whether a category is already shown.
                CurrentAddress currentAddress = new CurrentAddress();
                currentAddress.provindeId = originProvinceId;
                currentAddress.cityId = originCountryId;
                currentAddress.countryId = originCountyId;
                currentAddress.portId = 0;
                currentAddress.cateGorieId = categoryId;
                currentAddress.subListId = categoryId2;
                currentAddress.isUpdate = !TextUtils.isEmpty(inputAddGoodType.getValue());
                presenter.openGoodsTypePicker(currentAddress);
                break;
            case R.id.input_add_place://添加原产地
                CurrentAddress addressAdd = new CurrentAddress();
                boolean isChina;
                // With no origin chosen, provindeId is sent as -100 and the other two ids pass
                // through unchanged.
                if(TextUtils.isEmpty(inputAddPlace.getValue())) {
                    addressAdd.provindeId = -100;
                    addressAdd.cityId = originCountryId;
                    addressAdd.countryId = originCountyId;
                } else {
                    // When the stored country id is 1, the two ids go out swapped, undoing the
                    // swap initFormData applied when loading.
                    isChina = product.originCountryId == 1;
                    addressAdd.provindeId = isChina ? originCountryId : originProvinceId;
                    addressAdd.cityId = isChina ? originProvinceId : originCountryId;
                }
                addressAdd.portId = 0;
                addressAdd.isUpdate = !TextUtils.isEmpty(inputAddPlace.getValue());
                presenter.openAddressPicker(addressAdd);
                break;
        }
    }

    @Override
    protected Class getPresenterClass() {
        return MatchFundsAddOrUpdatePresenter.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter interprets picker results, and the form is filled through showGoodsType
        // and showOrigin.
        presenter.onPickerResult(requestCode, resultCode, data);
    }

    /**
     * 选择品类后回填
     */
    @Override
    public void showGoodsType(int categoryId, int categoryId2, String categoryLabel, String cateogryLabel2, String categoryCode) {

        // Ids go into both the fields, for the next picker request, and product, for saving.
        this.categoryId = categoryId;
        this.categoryId2 = categoryId2;
        product.categoryId = this.categoryId;
        product.categoryId2 = this.categoryId2;
        product.categoryLabel = categoryLabel;
        product.cateogryLabel2 = cateogryLabel2;
        product.categoryCode = categoryCode;

        // The field shows "label-label2" and the name field takes the second label; with both
        // labels empty, the fields keep their old text.
        if (!TextUtils.isEmpty(categoryLabel) || !TextUtils.isEmpty(cateogryLabel2)) {
            inputAddGoodType.setValue(categoryLabel + "-" + cateogryLabel2);
            inputAddGoodName.setValue(cateogryLabel2);
        }

        // 选择品种时获取行情
        presenter.loadMarketPrice(this.categoryId2 + "", usdRate, isRmb);

    }

    /**
     * 获取产品原产地
     */
    @Override
    public void showOrigin(int areaId, int provinceId, String originLocation, int originCountryId) {

        // areaId becomes originProvinceId and provinceId becomes originCountyId;
        // product.originLocationName is updated even when empty, though the field is then left
        // unchanged.
        this.originProvinceId = areaId;
        this.originCountryId = originCountryId;
        this.originCountyId = provinceId;
        product.originCountryId = this.originCountryId;
        product.originProvinceId = this.originProvinceId;
        product.originLocationName = originLocation;

        if(!TextUtils.isEmpty(originLocation)) {
            inputAddPlace.setValue(originLocation);
        }

    }

    @Override
    public void showMarketPrice(MarketPrice marketPrice) {
        // Used only at confirm, where its items are re-highlighted and attached to product.
        this.marketPrice = marketPrice;
    }

    @Override
    public void onItemClick(Object o, int clickItem) {
        // valuationType is set before the fields are cleared, so the watchers those writes trigger
        // already run under the new mode.
        valuationType = clickItem == 0 ? "1" : "2";
        BottomPopBase bottomPopBase = (BottomPopBase)o;
        // Picking the item that is already selected changes nothing; any other pick clears every
        // input, moves the selection flag and reconfigures the fields for the new mode.
        if(bottomPopBase.getSelected() != 1) {
            // 已选择项不重置 未选择的项重置
            inputAddNorm.setValue("");
            inputAddCount.setValue("");
            inputAddPurchasePrice.setValue("");
            inputAddSellPrice.setValue("");
            inputAddWeight.setValue("");
            inputPurchaseTotalPrice.setValue("");
            inputSellTotalPrice.setValue("");

            int size = valuationItems.size();
            for (int i = 0; i < size; i++) {
                if (i == clickItem) {
                    valuationItems.get(i).setSelected(1);
                } else {
                    valuationItems.get(i).setSelected(0);
                }
            }
            valuationItems.set(clickItem, bottomPopBase);
            valuationPop.setItems(valuationItems);

            initCountOrWeight(Integer.parseInt(valuationType));
        }

        // The popup is dismissed whichever item was chosen.
        if(valuationPop != null && valuationPop.isShowing()) {
            valuationPop.dismiss();
        }
    }

    private void initFormData() {
        if (!isNewProduct) { // 更新产品
            // An existing product keeps its stored market data until loadMarketPrice below
            // delivers a new list.
            marketPrice = product.marketPrice;

            valuationType = product.pricingType + "";
            // initCountOrWeight runs before the fields are filled because it resets spec (and, in
            // weight mode, weight); calling it afterwards would wipe the stored values.
            initCountOrWeight(Integer.parseInt(valuationType));

            inputAddGoodName.setValue(product.name);
            inputAddBrand.setValue(product.brand);
            inputAddPlace.setValue(product.originLocationName);
            inputAddGoodType.setValue(product.categoryLabel + "-" + product.cateogryLabel2);
            // Weight mode shows the stored spec text as is; count mode passes it through
            // formatSpec.
            inputAddNorm.setValue(product.pricingType == 2 ? product.spec : StringUtils.formatSpec(product.spec));
            inputAddNorm.getUnitView().setText(product.specUnit);
            inputAddNorm.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            inputAddCount.setValue(TextUtils.isEmpty(product.quantity) ? "" : product.quantity);
            inputAddCount.getUnitView().setText("件");
            inputAddWeight.setValue(Arith.ensureTwoDecimals(product.weight));

            // The place click reverses this swap when building the picker request.
            if(product.originCountryId == 1) { // originCountryId 为 1 时两个ID互换位置
                originCountryId = product.originProvinceId;
                originProvinceId = product.originCountryId;
            } else {
                originProvinceId = product.originProvinceId;
                originCountryId = product.originCountryId;
            }

            categoryId = product.categoryId;
            categoryId2 = product.categoryId2; // 品种
            // Requests current prices for the stored category so showMarketPrice can replace the
            // stored list.
            presenter.loadMarketPrice(categoryId2 + "", usdRate, isRmb);

            if (!TextUtils.isEmpty(product.price)) {
                // Stored prices and totals containing "-" are shown as empty.
                inputAddPurchasePrice.setValue(product.price.contains("-") ? "" : StringUtils.formatPrice(product.price));
            }
            if(!TextUtils.isEmpty(product.sellPrice)) {
                inputAddSellPrice.setValue(product.sellPrice.contains("-") ? "" : StringUtils.formatPrice(product.sellPrice));
            }
            if (!TextUtils.isEmpty(product.totalPrice)) {
                inputPurchaseTotalPrice.setValue(product.totalPrice.contains("-") ? "" : Arith.formatMoney(product.totalPrice));
            }
            if (!TextUtils.isEmpty(product.totalSellPrice)) {
                inputSellTotalPrice.setValue(product.totalSellPrice.contains("-") ? "" : Arith.formatMoney(product.totalSellPrice));
            }

            valuationClickable = true;

        } else {// 创建产品
            // For a new product the mode comes from the "valuationType" extra; only when it is
            // empty is it derived from isFutures.
            if(isFutures == 1){
                if(TextUtils.isEmpty(valuationType)) {
                    valuationType = "1";
                }
            } else {
                if(TextUtils.isEmpty(valuationType)) {
                    valuationType = "2";
                }
            }
            initCountOrWeight(Integer.parseInt(valuationType));
        }

        inputAddPurchasePriceType.setValue(isFutures == 1 ? "含税价" : "到岸价");

        inputPurchaseTotalPrice.getUnitView().setText(isRmb ? "元" : "美元");
        inputSellTotalPrice.getUnitView().setText(isRmb ? "元" : "美元");

        //计价方式
        BottomPopBase pieceItem = new BottomPopBase();
        pieceItem.setItemContent("按件计价");
        pieceItem.setSelected(Integer.parseInt(valuationType) == 1 ? 1 : 0);
        BottomPopBase weightItem = new BottomPopBase();
        weightItem.setItemContent("按重量计价");
        weightItem.setSelected(Integer.parseInt(valuationType) == 2 ? 1 : 0);
        valuationItems.add(pieceItem);
        valuationItems.add(weightItem);
        valuationPop = new BottomItemPop<>(this, valuationItems, this);
    }

    private void initCountOrWeight(int valuationType) {
        if (valuationType == 1) {// 1：按件计价；
            // Count mode: spec is editable in kg per piece, weight is disabled because
            // calcFromCount computes it, and prices are per piece.
            inputAddNorm.enable();
            inputAddNorm.getEditView().setEnabled(true);
            inputAddNorm.setValue("");
            inputAddNorm.getEditView().setHint("请输入规格");
            inputAddNorm.getUnitView().setText("kg/件");
            inputAddCount.getEditView().setHint("请输入数量");

            inputAddWeight.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputAddWeight.getEditView().setHint("");
            inputAddWeight.getUnitView().setText("kg");
            inputAddWeight.getUnitView().setGravity(Gravity.RIGHT);
            inputAddWeight.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));

            inputAddPurchaseValuationMethods.setValue("按件计价");

            inputAddPurchasePrice.getUnitView().setText(isRmb ? "元/件" : "美元/件");
            inputAddSellPrice.getUnitView().setText(isRmb ? "元/件" : "美元/件");

        } else {// 2：按重量计价
            // Weight mode: spec is fixed to "抄码" and disabled, count becomes optional, weight is
            // cleared and editable, and prices are per kg.
            inputAddNorm.getUnitView().setText("");
            inputAddNorm.setValue("抄码");
            inputAddNorm.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputAddCount.getEditView().setHint("请输入数量(非必填)");

            inputAddWeight.enable();
            inputAddWeight.setValue("");
            inputAddWeight.getEditView().setEnabled(true);
            inputAddWeight.getEditView().setHint("请输入重量");
            inputAddWeight.getUnitView().setText("kg");
            inputAddWeight.getUnitView().setGravity(Gravity.RIGHT);
            inputAddWeight.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));

            inputAddPurchaseValuationMethods.setValue("按重量计价");

            inputAddPurchasePrice.getUnitView().setText(isRmb ? "元/kg" : "美元/kg");
            inputAddSellPrice.getUnitView().setText(isRmb ? "元/kg" : "美元/kg");
        }
    }

    private void recalculateTotals() {
        // All inputs are normalized before the mode decides which calculation runs.
        String count = StringUtils.normalizeNumber(inputAddCount.getValue());
        String norm = StringUtils.normalizeNumber(inputAddNorm.getValue());
        String purchasePrice = StringUtils.normalizeNumber(inputAddPurchasePrice.getValue());
        String sellPrice = StringUtils.normalizeNumber(inputAddSellPrice.getValue());
        // Stored before calculating so the weight watcher can tell its own later edits from an
        // unchanged weight.
        lastWeight = StringUtils.normalizeNumber(inputAddWeight.getValue());
        String weight = lastWeight;

        if (Integer.parseInt(valuationType) == 1) {
            calcFromCount(norm, count, purchasePrice, sellPrice);
        } else {
            calcFromWeight(weight, purchasePrice, sellPrice);
        }
    }

    /**
     * Weight is count times spec, rounded to 2 decimals: count 3, spec 20.5 gives 61.5. Totals are
     * count times the per-piece price, so count 3 at 200 gives 600, independent of spec.
     */
    private void calcFromCount(String norm, String count, String purchasePrice, String sellPrice) {
        // 重量不能输入, 重量根据公式自动计算
        if (!TextUtils.isEmpty(norm) && !TextUtils.isEmpty(count)) {
            inputAddWeight.setValue(StringUtils.formatNumber(Arith.multiplyRounded(count, norm, 2)));
        } else {
            inputAddWeight.setValue("");
        }

        if (!TextUtils.isEmpty(count)) {
            if (!TextUtils.isEmpty(purchasePrice)) {
                inputPurchaseTotalPrice.setValue(StringUtils.formatNumber(Arith.multiplyRounded(count, purchasePrice, 2)));
            } else {
                inputPurchaseTotalPrice.setValue("");
            }
            if (!TextUtils.isEmpty(sellPrice)) {
                inputSellTotalPrice.setValue(StringUtils.formatNumber(Arith.multiplyRounded(count, sellPrice, 2)));
            } else {
                inputSellTotalPrice.setValue("");
            }
        } else {
            inputPurchaseTotalPrice.setValue("");
            inputSellTotalPrice.setValue("");
        }

    }

    /**
     * Totals are weight times the per-kg price, rounded to 2 decimals: 61.5 kg at 12.8 gives
     * 787.2. Count plays no part, and an empty weight clears both totals.
     */
    private void calcFromWeight(String weight, String purchasePrice, String sellPrice) {
        if (!TextUtils.isEmpty(weight)) {
            if (!TextUtils.isEmpty(purchasePrice)) {
                inputPurchaseTotalPrice.setValue(StringUtils.formatNumber(Arith.multiplyRounded(weight, purchasePrice, 2)));
            } else {
                inputPurchaseTotalPrice.setValue("");
            }
            if (!TextUtils.isEmpty(sellPrice)) {
                inputSellTotalPrice.setValue(StringUtils.formatNumber(Arith.multiplyRounded(weight, sellPrice, 2)));
            } else {
                inputSellTotalPrice.setValue("");
            }
        } else {
            inputPurchaseTotalPrice.setValue("");
            inputSellTotalPrice.setValue("");
        }
    }

}
