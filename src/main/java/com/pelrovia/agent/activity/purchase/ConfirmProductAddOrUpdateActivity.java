/*
 * Shows one purchase-plan product for editing and hands the edited product to the presenter.
 * initData reads the product and the currency, price-type and update flags from the intent.
 * showProduct then sets the pricing mode, asks the presenter for market prices, fills the form and
 * builds the two-item pricing popup. Text watchers keep weight and total in step with the inputs
 * through recalculate, which branches on the shared pricingType string ("1" per piece, "2" by
 * weight). On confirm the form is validated and copied into the product, the top market price may
 * be flagged, and finishWithProduct receives the result.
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

import butterknife.BindView;

import com.app.view.InputView;
import com.app.view.listener.PopItemClickBack;
import com.app.view.popup.BottomItemPop;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmProductAddOrUpdateContract;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmProductAddOrUpdatePresenter;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: showMarketPrice receives market prices, and onItemClick receives
 * choices from the BottomItemPop it registers as listener.
 */
public class ConfirmProductAddOrUpdateActivity extends NewBaseActivity<ConfirmProductAddOrUpdatePresenter> implements PopItemClickBack, ConfirmProductAddOrUpdateContract.ProductAddOrUpdateView {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Read from the isConfirmUpdate extra, false when absent, and passed unchanged to
     * finishWithProduct on confirm.
     */
    private boolean isConfirmUpdate;
    /**
     * Chooses yuan or US dollar units for the price, total and market-price labels; true when the
     * isRMB extra is absent.
     */
    private boolean isRmb;
    @BindView(R.id.input_add_brand)
    InputView inputAddBrand;
    @BindView(R.id.input_add_count)
    InputView inputAddCount;
    @BindView(R.id.input_add_goodName)
    InputView inputAddGoodName;
    @BindView(R.id.input_add_goodType)
    InputView inputAddGoodType;
    @BindView(R.id.input_add_norm)
    InputView inputAddNorm;
    @BindView(R.id.input_add_place)
    InputView inputAddPlace;
    @BindView(R.id.input_add_purchase_price)
    InputView inputAddPurchasePrice;
    @BindView(R.id.input_add_purchase_price_type)
    InputView inputAddPurchasePriceType;
    @BindView(R.id.input_add_totalprice)
    InputView inputAddTotalprice;
    @BindView(R.id.input_add_weight)
    InputView inputAddWeight;
    @BindView(R.id.input_add_purchase_valuation_methods)
    InputView inputPurchaseValuationMethods;
    /**
     * Starts as the product's own market price and is replaced when the presenter calls
     * showMarketPrice; its items get their highlight flags on confirm.
     */
    private MarketPrice marketPrice;
    /**
     * Only forwarded to the presenter's market price lookup in showProduct.
     */
    private String usdPrice;

    /**
     * Gates the valuation popup; showProduct sets it to false, so both popup click listeners then
     * leave the popup closed.
     */
    private boolean canOpenPop = true;
    /**
     * Read from the isFutures extra; 1 shows the tax-inclusive label in the price type field, and
     * any other value shows the landed-price label.
     */
    private int futuresFlag = 1;
    /**
     * "1" means pricing per piece and "2" pricing by weight; it is kept as a string and parsed
     * with Integer.parseInt at each use, so it must stay numeric.
     */
    private String pricingType = "1";

    /**
     * Last weight written by calculateWeightAndTotal; the weight watcher compares the field
     * against it to tell its own writes from user typing.
     */
    private String calculatedWeight = "";
    private String calculatedTotal = "";

    private BottomItemPop<BottomPopBase> valuationPop;
    private PurchasePlanEntity.Products product;
    /**
     * Custom numeric keyboard, created in initData and opened by the price field's touch listener.
     */
    private MyKeyBoardPopup keyBoardPopup;
    /**
     * Holds the piece item at index 0 and the weight item at index 1, the order onItemClick relies
     * on to map a position to a pricing type.
     */
    private List<BottomPopBase> valuationItems = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_addgood_info;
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
        this.inputAddGoodType.setOnClickListener(this);
        this.inputAddPlace.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        // In piece pricing a non-empty spec recalculates weight and total, while an empty one only
        // blanks the weight; in weight pricing, spec edits change nothing here.
        this.inputAddNorm.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Integer.parseInt(ConfirmProductAddOrUpdateActivity.this.pricingType) == 1) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        ConfirmProductAddOrUpdateActivity.this.recalculate();
                    } else {
                        ConfirmProductAddOrUpdateActivity.this.inputAddWeight.setValue("");
                    }
                }
            }
        });
        // Unlike the spec watcher, an empty count blanks both weight and total, since neither can
        // be derived without it.
        this.inputAddCount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Integer.parseInt(ConfirmProductAddOrUpdateActivity.this.pricingType) == 1) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        ConfirmProductAddOrUpdateActivity.this.recalculate();
                        return;
                    }
                    ConfirmProductAddOrUpdateActivity.this.inputAddWeight.setValue("");
                    ConfirmProductAddOrUpdateActivity.this.inputAddTotalprice.setValue("");
                }
            }
        });
        this.inputAddPurchasePrice.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so only the custom numeric keyboard opens,
                // limited to 6 decimals.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ConfirmProductAddOrUpdateActivity.this.keyBoardPopup.showFor(ConfirmProductAddOrUpdateActivity.this.inputAddPurchasePrice.getEditView());
                    ConfirmProductAddOrUpdateActivity.this.keyBoardPopup.setDecimalLimit(6);
                    ConfirmProductAddOrUpdateActivity.this.keyBoardPopup.setLabel("价格：");
                    return true;
                }
                return false;
            }
        });
        // Runs in both pricing modes, because the total depends on the unit price either way.
        this.inputAddPurchasePrice.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    ConfirmProductAddOrUpdateActivity.this.inputAddTotalprice.setValue("");
                } else {
                    ConfirmProductAddOrUpdateActivity.this.recalculate();
                }
            }
        });
        // In weight pricing the typed weight drives the total, as recalculate reads this field
        // there.
        this.inputAddWeight.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    ConfirmProductAddOrUpdateActivity.this.inputAddTotalprice.setValue("");
                } else if (!editable.toString().equals(ConfirmProductAddOrUpdateActivity.this.calculatedWeight)) {
                    // Skip when the weight was just written by the calculation itself
                    ConfirmProductAddOrUpdateActivity.this.recalculate();
                }
            }
        });
        // The unit label and the field body open the same popup, each only when canOpenPop is true
        // and the popup is not already showing.
        this.inputPurchaseValuationMethods.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfirmProductAddOrUpdateActivity.this.canOpenPop && !ConfirmProductAddOrUpdateActivity.this.valuationPop.isShowing()) {
                    ConfirmProductAddOrUpdateActivity.this.valuationPop.show();
                }
            }
        });
        this.inputPurchaseValuationMethods.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfirmProductAddOrUpdateActivity.this.canOpenPop && !ConfirmProductAddOrUpdateActivity.this.valuationPop.isShowing()) {
                    ConfirmProductAddOrUpdateActivity.this.valuationPop.show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Extras fall back to defaults when absent: RMB currency, not an update, and isFutures 1.
        Intent intent = getIntent();
        // The goodDetail extra must hold a product, as showProduct and the confirm path read its
        // fields directly.
        this.product = (PurchasePlanEntity.Products) intent.getSerializableExtra("goodDetail");
        this.isRmb = intent.getBooleanExtra("isRMB", true);
        this.usdPrice = intent.getStringExtra("usd");
        this.isConfirmUpdate = intent.getBooleanExtra("isConfirmUpdate", false);
        this.futuresFlag = intent.getIntExtra("isFutures", 1);
        setTitleText("修改商品");
        this.keyBoardPopup = new MyKeyBoardPopup(this);
        // The keyboard is created first; showProduct then fills the form, builds the popup and
        // starts the market price request.
        showProduct(this.product);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                return;
            case R.id.btn_confirm:
                this.inputAddGoodType.getValue();
                String goodName = this.inputAddGoodName.getValue();
                String brand = this.inputAddBrand.getValue();
                String place = this.inputAddPlace.getValue();
                String spec = this.inputAddNorm.getValue();
                // Numeric fields go through StringUtils.cleanNumber before validation and storage;
                // spec is read raw and cleaned later only in piece pricing.
                String count = StringUtils.cleanNumber(this.inputAddCount.getValue());
                String price = StringUtils.cleanNumber(this.inputAddPurchasePrice.getValue());
                String weight = StringUtils.cleanNumber(this.inputAddWeight.getValue());
                String totalPrice = StringUtils.cleanNumber(this.inputAddTotalprice.getValue());
                // Validation stops at the first failure with a toast: spec is always required,
                // count unless pricing by weight, unit price always, and weight only when pricing
                // by weight.
                if (TextUtils.isEmpty(spec)) {
                    AppContext.showToast("请填写规格");
                    return;
                } else if (TextUtils.isEmpty(count) && Integer.parseInt(this.pricingType) != 2) {
                    AppContext.showToast("请填写数量");
                    return;
                } else if (TextUtils.isEmpty(price)) {
                    AppContext.showToast("请填写单价");
                    return;
                } else if (Integer.parseInt(this.pricingType) == 2 && TextUtils.isEmpty(weight)) {
                    AppContext.showToast("请填写重量");
                    return;
                } else {
                    // All checks passed, so the form values are copied into the product read in
                    // initData.
                    this.product.name = goodName;
                    this.product.brand = brand;
                    this.product.originLocationName = place;
                    // Units are taken from the unit labels shown next to the fields, not from
                    // constants.
                    this.product.specUnit = this.inputAddNorm.getUnitView().getText().toString();
                    this.product.priceUnit = this.inputAddPurchasePrice.getUnitView().getText().toString();
                    this.product.weight = weight;
                    this.product.totalPrice = totalPrice;
                    this.product.totalPriceUnit = this.isRmb ? "元" : "美元";
                    this.product.isHighlight = 0;
                    this.product.pricingType = Integer.parseInt(this.pricingType);
                    this.product.pricingTypeLabel = Integer.parseInt(this.pricingType) == 1 ? "按件计价" : "按重量计价";
                    // Market price items are handled only when at least one exists; otherwise the
                    // product is sent without a market price.
                    if (this.marketPrice != null && this.marketPrice.items != null && this.marketPrice.items.size() > 0) {
                        this.marketPrice.unit = this.isRmb ? "元/kg" : "美元/kg";
                        int size = this.marketPrice.items.size();
                        int highestIndex = -1;
                        // The loop clears every flag and keeps the first strictly highest price,
                        // skipping prices that contain a dash. Since highestPrice starts at 0,
                        // items priced at 0 or below are never chosen. Prices 8, 9.5 and 9.5 pick
                        // index 1.
                        double highestPrice = 0.0d;
                        for (int i = 0; i < size; i++) {
                            this.marketPrice.items.get(i).isHighlight = 0;
                            if (!this.marketPrice.items.get(i).price.contains("-") && highestPrice < Double.valueOf(this.marketPrice.items.get(i).price)) {
                                highestPrice = Double.valueOf(this.marketPrice.items.get(i).price);
                                highestIndex = i;
                            }
                        }
                        // Highlight the highest market price when the purchase price plus 10% exceeds it
                        double marketPriceThreshold;
                        if (this.pricingType.equals("1")) {
                            // The price in the form is already per kg, so it is used as it
                            // stands.
                            double unitPrice = Double.valueOf(price);
                            marketPriceThreshold = unitPrice + Arith.multiply(unitPrice, 0.1);
                        } else {
                            marketPriceThreshold = Double.valueOf(price) + Arith.multiply(Double.valueOf(price).doubleValue(), 0.1);
                        }
                        // Example: unit price 10 gives a threshold of 10 plus 1, which is 11; a
                        // top market price of 10.5 is flagged, 12 is not. Nothing is flagged when
                        // no item qualified.
                        if (highestIndex != -1 && marketPriceThreshold > highestPrice) {
                            this.marketPrice.items.get(highestIndex).isHighlight = 1;
                        }
                        this.product.marketPrice = this.marketPrice;
                    } else {
                        this.product.marketPrice = null;
                    }
                    // A count that still contains a dash, such as the placeholder shown for a
                    // missing quantity, is stored as an empty quantity.
                    this.product.quantity = count.contains("-") ? "" : StringUtils.cleanNumber(count);
                    if (this.product.pricingType != 1) {
                        this.product.price = price;
                    }
                    // Weight pricing stores the spec text as it stands, since that field holds a
                    // label there; piece pricing stores it as a cleaned number.
                    if (Integer.parseInt(this.pricingType) == 2) {
                        this.product.spec = spec;
                    } else {
                        this.product.spec = StringUtils.cleanNumber(spec);
                    }
                    // The presenter receives the updated product along with the update flag.
                    this.presenter.finishWithProduct(this.product, this.isConfirmUpdate);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected Class getPresenterClass() {
        return ConfirmProductAddOrUpdatePresenter.class;
    }

    /**
     * setPricingType must run before the fields are filled, because it blanks or presets the spec
     * and weight fields; the setValue calls after it overwrite those with the product's values.
     */
    public void showProduct(PurchasePlanEntity.Products products) {
        this.pricingType = "" + this.product.pricingType;
        this.marketPrice = this.product.marketPrice;
        setPricingType(Integer.parseInt(this.pricingType));
        // The result arrives later through showMarketPrice and replaces the market price taken
        // from the product.
        this.presenter.loadMarketPrice("" + this.product.categoryId2, this.usdPrice, this.isRmb);
        this.inputAddGoodType.setValue(this.product.cateogryLabel + "-" + this.product.cateogryLabel2);
        this.inputAddGoodName.setValue(this.product.name);
        this.inputAddBrand.setValue(this.product.brand);
        this.inputAddPlace.setValue(this.product.originLocationName);
        this.inputAddNorm.setValue("" + this.product.spec);
        this.inputAddNorm.getUnitView().setText(this.product.specUnit);
        // "#00000000" is fully transparent ARGB, so the unit label shows no background; the same
        // is used for the other unit labels.
        this.inputAddNorm.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
        // An empty quantity is shown as a dash placeholder rather than a blank field.
        this.inputAddCount.setValue(TextUtils.isEmpty(this.product.quantity) ? "- - -" : this.product.quantity);
        this.inputAddCount.getUnitView().setText("件");
        this.inputAddCount.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
        // In piece pricing the stored price is divided by spec to six decimals to show a price per
        // kg: price 120 and spec 20 show 6. Commas are stripped first so grouped numbers divide.
        if (this.product.pricingType == 1) {
            this.inputAddPurchasePrice.setValue("" + Arith.divideSafe(this.product.price.replaceAll(",", ""), this.product.spec.replaceAll(",", ""), 6));
        } else {
            this.inputAddPurchasePrice.setValue(this.product.price);
        }
        this.inputAddWeight.setValue(StringUtils.formatNumber(this.product.weight));
        // A total containing a dash is shown as empty.
        this.inputAddTotalprice.setValue(StringUtils.formatNumber(this.product.totalPrice.contains("-") ? "" : this.product.totalPrice));
        this.inputAddTotalprice.getUnitView().setText(this.isRmb ? "元" : "美元");
        this.inputAddPurchasePriceType.setValue(this.futuresFlag == 1 ? "含税价" : "到岸价");
        // This edit form locks the pricing: the popup gate is closed, the price field is disabled,
        // and the valuation row is hidden.
        this.canOpenPop = false;
        this.inputAddPurchasePrice.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
        this.inputPurchaseValuationMethods.setVisibility(View.GONE);
        this.inputPurchaseValuationMethods.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
        this.inputPurchaseValuationMethods.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
        this.inputAddPurchasePrice.getUnitView().setText(this.isRmb ? "元/kg" : "美元/kg");
        this.inputAddPurchasePrice.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
        // The popup items start with the current mode selected: i becomes 1 only for weight
        // pricing, mirroring the piece item's flag.
        BottomPopBase pieceItem = new BottomPopBase();
        pieceItem.setItemContent("按件计价");
        int i = 0;
        pieceItem.setSelected(Integer.parseInt(this.pricingType) == 1 ? 1 : 0);
        BottomPopBase weightItem = new BottomPopBase();
        weightItem.setItemContent("按重量计价");
        if (Integer.parseInt(this.pricingType) == 2) {
            i = 1;
        }
        weightItem.setSelected(i);
        this.valuationItems.add(pieceItem);
        this.valuationItems.add(weightItem);
        this.valuationPop = new BottomItemPop<>(this, this.valuationItems, this);
    }

    /**
     * Piece pricing: weight is count times spec, and total is that weight times price, each
     * rounded to 2 decimals by multiplyRounded and then formatted. Count 10, spec 2.5 and price 6
     * give 25 kg and 150. calculatedWeight is set before the field so the weight watcher sees its
     * own value and does not recalculate.
     */
    private void calculateWeightAndTotal(String specText, String countText, String priceText) {
        if (!TextUtils.isEmpty(specText) && !TextUtils.isEmpty(countText)) {
            this.calculatedWeight = StringUtils.formatDecimal(Arith.multiplyRounded(countText, specText, 2));
            this.inputAddWeight.setValue(this.calculatedWeight);
        } else {
            this.calculatedWeight = "";
            this.inputAddWeight.setValue("");
        }
        // The total uses the freshly stored calculatedWeight rather than the weight field, and
        // requires count and price but not spec.
        if (!TextUtils.isEmpty(countText) && !TextUtils.isEmpty(priceText)) {
            this.calculatedTotal = StringUtils.formatDecimal(Arith.multiplyRounded(this.calculatedWeight, priceText, 2));
            this.inputAddTotalprice.setValue(this.calculatedTotal);
        } else {
            this.calculatedTotal = "";
            this.inputAddTotalprice.setValue("");
        }
    }

    /**
     * Weight pricing: total is the typed weight times price, rounded to 2 decimals; weight 12.5
     * and price 8 give 100. If either is missing, the total is blanked.
     */
    private void calculateTotal(String weightText, String priceText) {
        if (!TextUtils.isEmpty(weightText) && !TextUtils.isEmpty(priceText)) {
            this.calculatedTotal = StringUtils.formatDecimal(Arith.multiplyRounded(weightText, priceText, 2));
            this.inputAddTotalprice.setValue(StringUtils.formatDecimal(Arith.multiplyRounded(weightText, priceText, 2)));
            return;
        }
        this.inputAddTotalprice.setValue("");
    }

    /**
     * Reads all four fields, cleaned, on every call and dispatches on pricingType, so any watcher
     * can call it regardless of which field changed.
     */
    private void recalculate() {
        String countText = StringUtils.cleanNumber(this.inputAddCount.getValue());
        String specText = StringUtils.cleanNumber(this.inputAddNorm.getValue());
        String priceText = StringUtils.cleanNumber(this.inputAddPurchasePrice.getValue());
        String weightText = StringUtils.cleanNumber(this.inputAddWeight.getValue());
        if (Integer.parseInt(this.pricingType) == 1) {
            calculateWeightAndTotal(specText, countText, priceText);
        } else {
            calculateTotal(weightText, priceText);
        }
    }

    /**
     * Type 1 disables weight because it is computed, and sets the spec unit to kg per piece. Any
     * other type presets spec to a fixed label, disables count and enables weight for typing. str
     * first carries the price unit and then the valuation label written at the end.
     */
    private void setPricingType(int type) {
        InputView inputView;
        String str;
        if (type == 1) {
            this.inputAddNorm.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            this.inputAddNorm.setValue("");
            this.inputAddNorm.getEditView().setHint("请输入规格");
            this.inputAddNorm.getUnitView().setText("kg/件");
            this.inputAddCount.getEditView().setHint("请输入数量");
            this.inputAddWeight.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            this.inputAddWeight.getEditView().setHint("");
            this.inputAddWeight.getUnitView().setText("kg");
            this.inputAddWeight.getUnitView().setGravity(Gravity.RIGHT);
            this.inputAddWeight.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            this.inputAddPurchasePrice.getUnitView().setText(this.isRmb ? "元/kg" : "美元/kg");
            inputView = this.inputPurchaseValuationMethods;
            str = "按件计价";
        } else {
            this.inputAddNorm.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            this.inputAddNorm.getUnitView().setText("");
            this.inputAddNorm.setValue("抄码");
            this.inputAddNorm.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            this.inputAddCount.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            this.inputAddCount.getEditView().setHint("");
            this.inputAddWeight.enable();
            this.inputAddWeight.setValue("");
            this.inputAddWeight.getEditView().setEnabled(true);
            this.inputAddWeight.getEditView().setHint("请输入重量");
            this.inputAddWeight.getUnitView().setText("kg");
            this.inputAddWeight.getUnitView().setGravity(Gravity.RIGHT);
            this.inputAddWeight.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            if (this.isRmb) {
                str = "元/kg";
            } else {
                str = "美元/kg";
            }
            this.inputAddPurchasePrice.getUnitView().setText(str);
            inputView = this.inputPurchaseValuationMethods;
            str = "按重量计价";
        }
        inputView.setValue(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class sees the result, it is handed entirely to the presenter.
        this.presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Position 0 maps to piece pricing and 1 to weight, following the order of valuationItems.
        // pricingType is set before the check, so picking the already selected item returns early
        // with the fields untouched and the popup still open.
        this.pricingType = position == 0 ? "1" : "2";
        BottomPopBase bottomPopBase = (BottomPopBase) item;
        if (bottomPopBase.getSelected() == 1) {
            return;
        }
        // Switching modes clears all five numeric fields so values entered under the other mode
        // are not carried over.
        this.inputAddNorm.setValue("");
        this.inputAddCount.setValue("");
        this.inputAddPurchasePrice.setValue("");
        this.inputAddWeight.setValue("");
        this.inputAddTotalprice.setValue("");
        int size = this.valuationItems.size();
        // Leaves exactly one item selected: the one at the clicked position.
        for (int index = 0; index < size; index++) {
            if (index == position) {
                this.valuationItems.get(index).setSelected(1);
            } else {
                this.valuationItems.get(index).setSelected(0);
            }
        }
        this.valuationItems.set(position, bottomPopBase);
        this.valuationPop.setItems(this.valuationItems);
        // The field layout is rebuilt for the new mode only after the popup items reflect the
        // choice.
        setPricingType(Integer.parseInt(this.pricingType));
        if (this.valuationPop != null && this.valuationPop.isShowing()) {
            this.valuationPop.dismiss();
        }
    }

    @Override
    public void showMarketPrice(MarketPrice marketPrice) {
        // Confirm uses whichever market price was stored last, whether it came from the product or
        // from this callback.
        this.marketPrice = marketPrice;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
