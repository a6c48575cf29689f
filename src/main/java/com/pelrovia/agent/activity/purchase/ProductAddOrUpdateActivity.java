/*
 * An Android screen for entering a new product line of a purchase plan, or editing one passed in
 * through the intent. initData reads the intent extras and calls showProduct, which fills the
 * fields and builds the two-item pricing-mode picker. Text watchers on spec, count, weight and
 * price call recalculate. In piece mode it derives weight, total and a per-kg rate; in weight mode
 * it derives only the total. Category, origin and market-price data go through the presenter,
 * which answers via showGoodsType, showOrigin and showMarketPrice. On confirm the inputs are
 * checked, copied into product and handed to presenter.returnProduct.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.purchase.commitplan.ProductAddOrUpdateContract;
import com.pelrovia.agent.activity.purchase.commitplan.ProductAddOrUpdatePresenter;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAddOrUpdateActivity extends NewBaseActivity<ProductAddOrUpdatePresenter>
        implements PopItemClickBack, ProductAddOrUpdateContract.ProductAddOrUpdateView {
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
    @BindView(R.id.input_add_purchase_price)
    InputView inputAddPurchasePrice;
    @BindView(R.id.input_add_totalprice)
    InputView inputAddTotalprice;
    @BindView(R.id.input_add_weight)
    InputView inputAddWeight;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.input_add_purchase_price_type)
    InputView inputAddPurchasePriceType;
    @BindView(R.id.input_add_purchase_valuation_methods)
    InputView inputPurchaseValuationMethods;
    @BindView(R.id.tv_unit_conversion)
    TextView tvUnitConversion;
    @BindView(R.id.ll_unit_conversion)
    LinearLayout llUnitConversion;
    /**
     * Category and origin ids that are last chosen in a picker, sent back into the pickers as
     * their starting selection and copied into product by showGoodsType and showOrigin.
     */
    private int cityId = 0, countryId = 0, subListId = 0, provinceId = 1, categoryId = 0;
    private PurchasePlanEntity.Products product;
    private boolean isNew, isRmb;
    private BottomItemPop<BottomPopBase> valuationPop;
    private MyKeyBoardPopup keyboardPopup;
    private MarketPrice marketPrice;
    /**
     * weightText holds the weight that updateDerivedValues last wrote, so the weight watcher can
     * tell its own write from user typing. totalText holds the last computed total.
     */
    private String usdRate, weightText = "", totalText = "";
    /**
     * When this is 1 the price-type field shows "含税价" and a new product defaults to piece pricing;
     * any other value shows "到岸价" and defaults to weight pricing.
     */
    private int isFutures = 1;
    private String valuationType = "1";// 1 按件计价 2 按重量计价
    /**
     * Passed unchanged to presenter.returnProduct when the product is confirmed.
     */
    private boolean isConfirmUpdate = false;
    /**
     * Gates both click handlers that open the pricing-mode picker.
     */
    private boolean canOpenPicker = true;

    @Override
    protected void initViews() {
        inputAddGoodType.setOnClickListener(this);
        inputAddPlace.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        inputAddNorm.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only piece pricing derives values from spec. In weight mode the spec field holds
                // a fixed non-numeric label, so it must not feed the arithmetic.
                if (Integer.parseInt(valuationType) == 1) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        //进入计算
                        recalculate();
                    } else {
                        // Only the weight depends on spec (count × spec), so only the weight is
                        // cleared. The total, count × price, is left as it is.
                        inputAddWeight.setValue("");
                    }
                }
            }
        });
        inputAddCount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In weight mode count is optional and takes no part in any formula, so edits to
                // it are ignored.
                if (Integer.parseInt(valuationType) == 1) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        //件数改变
                        recalculate();
                    } else {
                        // Both weight and total are multiplied by count, so an empty count leaves
                        // neither value defined.
                        inputAddWeight.setValue("");
                        inputAddTotalprice.setValue("");
                    }
                }
            }
        });
        inputAddWeight.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs in both modes. In piece mode the weight field is read-only and written by
                // updateDerivedValues. Comparing the text with weightText stops that write from
                // starting another recalculate, which would loop. In weight mode typed values
                // usually differ from weightText, so the total is recomputed.
                if (!TextUtils.isEmpty(s.toString())) {
                    //重量改变
                    if (!s.toString().equals(weightText))
                        recalculate();
                } else {
                    // An empty weight clears the total in either mode, because weight pricing
                    // multiplies by weight.
                    inputAddTotalprice.setValue("");
                }

            }
        });
        // Taps on the price field open the app's numeric keyboard popup. Returning true on
        // ACTION_UP consumes the event, so the EditText's own touch handling does not run for that
        // tap. keyboardPopup is created in initData and must exist before the first tap.
        inputAddPurchasePrice.getEditView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                keyboardPopup.showFor(inputAddPurchasePrice.getEditView());
                keyboardPopup.setLabel("价格：");
                return true;
            } else {
                return false;
            }
        });
        inputAddPurchasePrice.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Price feeds the total in both modes, so any non-empty change recalculates.
                // Clearing it clears the total.
                if (!TextUtils.isEmpty(editable.toString())) {
                    recalculate();
                } else {
                    inputAddTotalprice.setValue("");
                }
            }
        });
        // The unit label and the field body both open the picker. The isShowing check stops a
        // second show while it is open. valuationPop is built in showProduct.
        inputPurchaseValuationMethods.getUnitView().setOnClickListener(v -> {
            if (canOpenPicker && !valuationPop.isShowing())
                valuationPop.show();
        });
        inputPurchaseValuationMethods.getView().setOnClickListener(v -> {
            if (canOpenPicker && !valuationPop.isShowing())
                valuationPop.show();
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // May be null. A new product then gets a default from isFutures in showProduct, and an
        // edited product takes the type stored on it.
        valuationType = intent.getStringExtra("valuationType");
        // Defaults to yuan when the extra is absent. This choice drives every currency label and
        // the market-price unit.
        isRmb = intent.getBooleanExtra("isRMB", true);
        isFutures = intent.getIntExtra("isFutures", 1);
        usdRate = intent.getStringExtra("usd");
        isConfirmUpdate = intent.getBooleanExtra("isConfirmUpdate", false);
        // No "goodDetail" extra means add mode: a blank product is created and filled on confirm.
        product = (PurchasePlanEntity.Products) intent.getSerializableExtra("goodDetail");
        setTitleText(TextUtils.isEmpty(title) ? "添加商品" : title);
        if (product == null) {
            isNew = true;
            product = new PurchasePlanEntity.Products();
        } else {
            isNew = false;
        }
        keyboardPopup = new MyKeyBoardPopup(this);
        // Allows up to 6 decimal places on the popup keyboard used for the price.
        keyboardPopup.setDecimalLimit(6);
        // Called after keyboardPopup is created and after isNew, isRmb and isFutures are set,
        // because showProduct reads all of them.
        showProduct(product);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.input_add_goodType:
                // The picker receives the current category and origin ids. isUpdate tells it
                // whether a category is already shown.
                CurrentAddress currentAddress = new CurrentAddress();
                currentAddress.provindeId = provinceId;
                currentAddress.cityId = cityId;
                currentAddress.countryId = countryId;
                currentAddress.portId = 0;
                currentAddress.cateGorieId = categoryId;
                currentAddress.subListId = subListId;
                currentAddress.isUpdate = TextUtils.isEmpty(inputAddGoodType.getValue()) ? false : true;
                presenter.openGoodsTypePicker(currentAddress);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.input_add_place:
                CurrentAddress newAddress = new CurrentAddress();
                // With no origin chosen yet, the picker gets -100 as its province id along with
                // the current city and country ids. Otherwise the stored ids are sent as arranged
                // below.
                if (TextUtils.isEmpty(inputAddPlace.getValue())) {
                    newAddress.provindeId = -100;
                    newAddress.cityId = cityId;
                    newAddress.countryId = countryId;
                } else {
                    // When originCountryId is 1, the stored province and city ids are passed to
                    // the picker in swapped fields. This check reads the value that showOrigin
                    // writes, so the two must stay in step.
                    if (product.originCountryId == 1) {
                        newAddress.cityId = provinceId;
                        newAddress.provindeId = cityId;
                    } else {
                        newAddress.cityId = cityId;
                        newAddress.provindeId = provinceId;
                    }
                }
                newAddress.portId = 0;
                newAddress.isUpdate = TextUtils.isEmpty(inputAddPlace.getValue()) ? false : true;
                presenter.openAddressPicker(newAddress);
                break;
            case R.id.btn_confirm:
                String goodType = inputAddGoodType.getValue();
                String goodName = inputAddGoodName.getValue();
                String brand = inputAddBrand.getValue();
                String place = inputAddPlace.getValue();
                String norm = inputAddNorm.getValue();
                String count = StringUtils.normalizeNumber(inputAddCount.getValue());
                String price = StringUtils.normalizeNumber(inputAddPurchasePrice.getValue());
                String weight = StringUtils.normalizeNumber(inputAddWeight.getValue());
                String totalPrice = StringUtils.normalizeNumber(inputAddTotalprice.getValue());

                // The checks run in this order, and only the first failure shows a toast, so
                // nothing is saved until every check passes. Count is required except in weight
                // mode, and weight is required only in weight mode.
                if (TextUtils.isEmpty(goodType))
                    AppContext.showToast("请选择品类");
                else if (TextUtils.isEmpty(goodName))
                    AppContext.showToast("请选择品名");
                else if (TextUtils.isEmpty(brand))
                    AppContext.showToast("请填写品牌/厂号");
                else if (TextUtils.isEmpty(place))
                    AppContext.showToast("请选择原产地");
                else if (TextUtils.isEmpty(norm))
                    AppContext.showToast("请填写规格");
                else if (TextUtils.isEmpty(count) && Integer.parseInt(valuationType) != 2)
                    AppContext.showToast("请填写数量");
                else if (TextUtils.isEmpty(price))
                    AppContext.showToast("请填写单价");
                else if (Integer.parseInt(valuationType) == 2 && TextUtils.isEmpty(weight)) {
                    AppContext.showToast("请填写重量");
                } else if (StringUtils.toDouble(price) > 1000)
                    AppContext.showToast("价格不能超过1000");
                else {
                    product.name = goodName;
                    product.brand = brand;
                    product.originLocationName = place;
                    product.specUnit = inputAddNorm.getUnitView().getText().toString();
                    product.quantity = TextUtils.isEmpty(count) ? "" : StringUtils.normalizeNumber(count);
                    product.price = price;
                    product.priceUnit = inputAddPurchasePrice.getUnitView().getText().toString();
                    product.weight = weight;
                    product.totalPrice = totalPrice;
                    // The total's unit is chosen again from isRmb, not read from the total field's
                    // unit label.
                    product.totalPriceUnit = isRmb ? "元" : "美元";
                    product.isHighlight = 0;
                    // In weight mode spec holds the fixed label set by applyValuationType, so it
                    // is stored as text. In piece mode it is a number and is normalized.
                    if (Integer.parseInt(valuationType) == 2) {
                        product.spec = norm;
                    } else {
                        product.spec = StringUtils.normalizeNumber(norm);
                    }
                    product.pricingType = Integer.parseInt(valuationType);
                    product.pricingTypeLabel = Integer.parseInt(valuationType) == 1 ? "按件计价" : "按重量计价";

                    if (marketPrice != null && marketPrice.items != null && marketPrice.items.size() > 0) {
                        // The unit is forced to the current currency per kg before the list is
                        // stored on the product.
                        marketPrice.unit = isRmb ? "元/kg" : "美元/kg";
                        int size = marketPrice.items.size();
                        int highestIndex = -1;
                        double max = 0;
                        for (int i = 0; i < size; i++) {
                            // Every highlight is cleared first, so at most one item ends up
                            // highlighted after this pass.
                            marketPrice.items.get(i).isHighlight = 0;
                            // Range prices such as "a-b" cannot be parsed as one number, so they
                            // are skipped. With max starting at 0, an item is only picked if its
                            // price is above 0. If none qualify, highestIndex stays -1 and nothing
                            // is highlighted.
                            if (!marketPrice.items.get(i).price.contains("-")) {
                                //去除包含-的区间价格，不参与比较计算
                                double number = Double.valueOf(marketPrice.items.get(i).price);
                                if (max < number) {
                                    max = number;
                                    highestIndex = i;
                                }
                            }
                        }
                        double p, s;
                        // p is the entered price per kg and s is 10% of it, so the test compares
                        // 1.1 × per-kg price with the highest market price. Piece example: price
                        // 300, spec 20 kg/piece gives p = 15.00, s = 1.5, sum 16.5. A top market
                        // price of 16 is then highlighted, and 17 is not.
                        if (valuationType.equals("1")) {
                            p = Arith.divideSafe(price, product.spec, 2);
                            s = Arith.multiply(p, 0.1);
                        } else {
                            p = Double.valueOf(price);
                            s = Arith.multiply(Double.valueOf(price), 0.1);
                        }
                        if (highestIndex != -1 && p + s > max) {
                            marketPrice.items.get(highestIndex).isHighlight = 1;
                        }
                        product.marketPrice = marketPrice;
                    } else {
                        // Without a non-empty market-price list, any list the product carried is
                        // dropped.
                        product.marketPrice = null;
                    }
                    presenter.returnProduct(product, isConfirmUpdate);
                }
                break;
        }

    }

    @Override
    protected Class getPresenterClass() {
        return ProductAddOrUpdatePresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addgood_info;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    public void showProduct(PurchasePlanEntity.Products products) {
        // Edit mode restores the ids and pricing type from the product. applyValuationType runs
        // before the fields are filled because it resets spec (and weight in weight mode). Run
        // later, it would wipe the restored values.
        if (!isNew) {
            marketPrice = products.marketPrice;
            canOpenPicker = true;
            subListId = products.categoryId2;
            categoryId = products.categoryId;
            valuationType = products.pricingType + "";
            applyValuationType(Integer.parseInt(valuationType));
            // Fetches market prices for the stored sub-category. The result arrives through
            // showMarketPrice and replaces the list copied from the product.
            presenter.loadMarketPrice(subListId + "", usdRate, isRmb);
            inputAddBrand.setValue(products.brand);
            inputAddGoodName.setValue(products.name);
            inputAddCount.getUnitView().setText("件");
            inputAddNorm.setValue(products.spec + "");
            inputAddPlace.setValue(products.originLocationName);
            inputAddNorm.getUnitView().setText(products.specUnit);
            inputAddWeight.setValue(StringUtils.formatAmount(products.weight));
            inputAddTotalprice.getUnitView().setText(isRmb ? "元" : "美元");
            inputAddGoodType.setValue(products.cateogryLabel + "-" + products.cateogryLabel2);
            inputAddCount.setValue(TextUtils.isEmpty(products.quantity) ? "" : products.quantity);
            inputAddNorm.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            // Range prices containing "-" cannot be shown as one number, so the price field is
            // left empty and the total is shown empty.
            inputAddPurchasePrice.setValue(products.price.contains("-") ? "" : products.price);
            inputAddTotalprice.setValue(StringUtils.formatAmount(products.totalPrice.contains("-") ? "" : products.totalPrice));
            // The per-kg rate is rebuilt as total ÷ weight to 2 places. For example 3000 ÷ 200
            // gives "15.00元/kg" in yuan mode.
            String averagePrice = StringUtils.divide(products.totalPrice, products.weight, 2) + "";//计算单价
            tvUnitConversion.setText(averagePrice + (isRmb ? "元" : "美元") + "/kg");
        } else {
            // The mode is defaulted only when the intent gave none: piece pricing for isFutures 1,
            // weight pricing otherwise.
            if (isFutures == 1) {
                if (TextUtils.isEmpty(valuationType))
                    valuationType = "1";
            } else {
                if (TextUtils.isEmpty(valuationType))
                    valuationType = "2";
            }
            applyValuationType(Integer.parseInt(valuationType));
            inputAddTotalprice.getUnitView().setText(isRmb ? "元" : "美元");
            tvUnitConversion.setText("0.00" + (isRmb ? "元" : "美元") + "/kg");
        }
        inputAddPurchasePriceType.setValue(isFutures == 1 ? "含税价" : "到岸价");
        // Item order matters: index 0 is piece pricing and index 1 is weight pricing, matching the
        // position mapping in onItemClick. The item for the current mode is marked selected.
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

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showOrigin(int provideId, int countryId, String placeName, int cityId) {
        this.provinceId = provideId;
        this.cityId = cityId;
        this.countryId = countryId;
        // originCountryId receives the cityId argument. The origin branch of onViewClick tests
        // this field to decide which ids go into which picker fields.
        product.originCountryId = this.cityId;
        product.originProvinceId = this.provinceId;
        product.originLocationName = placeName;
        // A null or empty place name leaves the shown origin unchanged, but the ids and product
        // fields above are still overwritten.
        if (!TextUtils.isEmpty(placeName))
            inputAddPlace.setValue(placeName);
    }

    @Override
    public void showMarketPrice(MarketPrice marketPrice) {
        // Kept only for the confirm step, which copies it onto the product and sets its highlight.
        this.marketPrice = marketPrice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to the presenter after the base handling, so the presenter can
        // process its own request codes.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showGoodsType(int type1, int type2, String type1Name, String type2Name, String code) {
        this.categoryId = type1;
        this.subListId = type2;
        product.categoryId = this.categoryId;
        product.categoryId2 = this.subListId;
        product.cateogryLabel = type1Name;
        product.cateogryLabel2 = type2Name;
        product.categoryCode = code;
        // The field text is set only when at least one label is present. The goods name is
        // prefilled with the sub-category name and can still be edited.
        if (!TextUtils.isEmpty(type1Name) || !TextUtils.isEmpty(type2Name)) {
            inputAddGoodType.setValue(type1Name + "-" + type2Name);
            inputAddGoodName.setValue(type2Name);
        }
        // Changing category reloads the market prices for the new sub-category.
        presenter.loadMarketPrice(subListId + "", usdRate, isRmb);
    }

    private void updateDerivedValues(String norm, String count, String price) {
        // Piece mode: weight = count × spec and total = count × price, both rounded to 2 places.
        // For count 10, spec 20.5 and price 300, weight is 205 and total is 3000. The per-kg label
        // then reads 3000 ÷ 205 = 14.63 per kg.
        if (!TextUtils.isEmpty(norm) && !TextUtils.isEmpty(count)) {
            double weight = Arith.multiplyRounded(count, norm, 2);
            weightText = StringUtils.formatDecimal(weight);
            // weightText is set before the field is written, so the weight watcher sees matching
            // text and skips recalculating.
            inputAddWeight.setValue(weightText);
        } else {
            weightText = "";
            inputAddWeight.setValue(weightText);
        }
        if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(price)) {
            double totalPrice = Arith.multiplyRounded(count, price, 2);
            totalText = StringUtils.formatDecimal(totalPrice);
            inputAddTotalprice.setValue(totalText);
        } else {
            totalText = "";
            inputAddTotalprice.setValue(totalText);
        }
        // The per-kg rate is computed from the formatted texts just written. It falls back to 0.00
        // when either value is missing.
        if (!TextUtils.isEmpty(weightText) && !TextUtils.isEmpty(totalText)) {
            String unitPrice = Arith.divideSafe(totalText, weightText, 2) + "";
            tvUnitConversion.setText(unitPrice + (isRmb ? "元" : "美元") + "/kg");
        } else {
            tvUnitConversion.setText("0.00" + (isRmb ? "元" : "美元") + "/kg");
        }
    }

    private void updateTotalPrice(String weight, String price) {
        if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(price)) {
            // Weight mode: total = weight × price to 2 places, for example 200 kg × 15 = 3000. No
            // per-kg label is updated, because that row is hidden in this mode.
            totalText = StringUtils.formatDecimal(Arith.multiplyRounded(weight, price, 2));
            inputAddTotalprice.setValue(StringUtils.formatDecimal(Arith.multiplyRounded(weight, price, 2)));
        } else {
            inputAddTotalprice.setValue("");
        }
    }

    private void recalculate() {
        // All four inputs are re-read and normalized on each call, so the result depends only on
        // the current field contents and not on which watcher fired.
        String count = StringUtils.normalizeNumber(inputAddCount.getValue());
        String norm = StringUtils.normalizeNumber(inputAddNorm.getValue());
        String price = StringUtils.normalizeNumber(inputAddPurchasePrice.getValue());
        String weight = StringUtils.normalizeNumber(inputAddWeight.getValue());

        if (Integer.parseInt(valuationType) == 1) {
            updateDerivedValues(norm, count, price);
        } else {
            updateTotalPrice(weight, price);
        }
    }

    private void applyValuationType(int type) {
        // Piece mode makes spec editable and empty, makes weight read-only with a grey background,
        // prices per piece, and shows the per-kg row reset to 0.00.
        if (type == 1) {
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
            if (isRmb) {
                inputAddPurchasePrice.getUnitView().setText("元/件");
                tvUnitConversion.setText("0.00元/kg");
            } else {
                inputAddPurchasePrice.getUnitView().setText("美元/件");
                tvUnitConversion.setText("0.00美元/kg");
            }
            inputPurchaseValuationMethods.setValue("按件计价");
            llUnitConversion.setVisibility(View.VISIBLE);
        } else {
            // Weight mode puts a fixed label into spec and disables it, makes count optional,
            // makes weight editable and empty, prices per kg, and hides the per-kg row.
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
            if (isRmb) {
                inputAddPurchasePrice.getUnitView().setText("元/kg");
            } else {
                inputAddPurchasePrice.getUnitView().setText("美元/kg");
            }
            inputPurchaseValuationMethods.setValue("按重量计价");
            llUnitConversion.setVisibility(View.GONE);
        }
    }

    /**
     * Filled once in showProduct, with index 0 for piece pricing and index 1 for weight pricing.
     * onItemClick updates the selection flags.
     */
    private List<BottomPopBase> valuationItems = new ArrayList<>();

    @Override
    public void onItemClick(Object item, int position) {
        // valuationType follows the tapped position even when that item is already selected.
        valuationType = position == 0 ? "1" : "2";
        BottomPopBase picker = (BottomPopBase) item;
        // Tapping the selected mode only closes the popup. Switching modes clears all five inputs,
        // because values entered under one formula do not carry over to the other. It then moves
        // the selection flag and applies the new layout.
        if (picker.getSelected() != 1) {
            inputAddNorm.setValue("");
            inputAddCount.setValue("");
            inputAddWeight.setValue("");
            inputAddTotalprice.setValue("");
            inputAddPurchasePrice.setValue("");
            int size = valuationItems.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    valuationItems.get(i).setSelected(1);
                } else {
                    valuationItems.get(i).setSelected(0);
                }
            }
            valuationItems.set(position, picker);
            valuationPop.setItems(valuationItems);
            applyValuationType(Integer.parseInt(valuationType));
        }
        if (valuationPop != null && valuationPop.isShowing())
            valuationPop.dismiss();
    }
}
