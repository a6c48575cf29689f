/*
 * Collects one pledged goods item on a form, either creating a new one or editing one passed in
 * through the launching intent, and returns the filled model to the caller with setResult. Pricing
 * works in two modes: per item, where weight is quantity times spec and total is quantity times
 * unit price, and by weight, where the user types the weight and total is weight times unit price.
 * Text watchers on the numeric fields call recalculatePrice, which writes the derived fields, and
 * lastWeight stops the weight watcher from reacting to a weight the code wrote itself. Category
 * and origin come back from picker screens through onActivityResult under request codes 200 and
 * 100.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.BottomPopBase;
import com.pelrovia.agent.model.BusinessManagerPlan.GoodsDetails;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives its own clicks through onClick and the valuation popup's selection through onItemClick.
 */
public class AddPledgeActivity extends BaseActivity implements View.OnClickListener, PopItemClickBack {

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
    @BindView(R.id.input_add_valuation_methods)
    InputView inputAddValuationMethods;
    @BindView(R.id.input_add_weight)
    InputView inputAddWeight;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * The model being edited. It is either deserialized from the extras or freshly created in
     * bindViews, is updated by the picker results, and is then filled from the form in
     * submitPledge.
     */
    private GoodsDetails goodsDetails;
    /**
     * Bottom popup with two rows. Row 0 is per-item pricing and row 1 is pricing by weight, and
     * onItemClick relies on that order.
     */
    private BottomItemPop<BottomPopBase> valuationPop;
    private List<BottomPopBase> valuationItems = new ArrayList<>();
    /**
     * Read from the edited model's originalPriceType and written back as a string on submit. No
     * code here changes it.
     */
    private int priceType = 1;
    private int pricingType = 1; // 计价方式，1：按件，2：按重量
    private MyKeyBoardPopup keyboardPopup;
    /**
     * Together with cityId, holds the origin ids, whose roles are swapped when the origin's second
     * id equals 1 (see onActivityResult). These fields, not goodsDetails, are what the pickers
     * receive.
     */
    private int provinceId = 1;
    private int cityId = 0;
    private int countryId = 0;
    private int categoryId = 0;
    private int subCategoryId = 0;
    private String lastWeight = ""; // 记录上一次的重量
    private String lastTotalPrice = ""; // 记录上一次的总价
    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Two extras are read. "buinessplan" carries an existing item to edit, and "valuationType"
        // sets the starting pricing mode for a new item, defaulting to 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsDetails = (GoodsDetails) bundle.getSerializable("buinessplan");
            pricingType = bundle.getInt("valuationType", 1);
            if (goodsDetails != null) {
                setTitleText("更新新增质押物");
                // When editing, the saved item's mode replaces the extra. It is applied before the
                // fields are filled, so in weight mode the fixed spec label set by
                // applyPricingType is overwritten by the saved spec.
                pricingType = goodsDetails.pricingType;
                applyPricingType(pricingType);
                inputAddGoodType.setValue(goodsDetails.cateogryLabel + "-" + goodsDetails.cateogryLabel2);
                inputAddGoodName.setValue(goodsDetails.name);
                inputAddBrand.setValue(goodsDetails.brand);
                inputAddPlace.setValue(goodsDetails.originLocationName);
                inputAddNorm.setValue(goodsDetails.spec);
                inputAddNorm.getUnitView().setText(goodsDetails.specUnit);
                // A saved quantity of "0" is shown as an empty field, which is how weight-priced
                // items without a quantity come back.
                inputAddCount.setValue(goodsDetails.originalQuantity.equals("0")?"":goodsDetails.originalQuantity);
                inputAddCount.getUnitView().setText(goodsDetails.originalQuantityUnit);
                // Integer.parseInt throws NumberFormatException if the saved type is null or not
                // numeric.
                priceType = Integer.parseInt(goodsDetails.originalPriceType);
                inputAddPurchasePrice.setValue(goodsDetails.originalPrice);
                // Weight and total are shown as saved rather than recalculated. The watchers are
                // attached only later in this method, so filling these fields triggers no
                // recalculation.
                inputAddWeight.setValue(StringUtils.formatNumber(goodsDetails.originalWeight));
                inputAddTotalprice.setValue(StringUtils.formatNumber(goodsDetails.totalOriginalPrice));
                // Rebuilds the same field layout that onActivityResult produces. If the stored
                // country id is 1, cityId takes the stored province id and provinceId becomes 1.
                // Otherwise both keep their stored roles.
                if (goodsDetails.originalCountryId == 1) {
                    cityId = goodsDetails.originalProvinceId;
                    provinceId = goodsDetails.originalCountryId;
                } else {
                    provinceId = goodsDetails.originalProvinceId;
                    cityId = goodsDetails.originalCountryId;
                }

                categoryId = goodsDetails.categoryId;
                subCategoryId = goodsDetails.categoryId2;
            }else{
                applyPricingType(pricingType);
                setTitleText("新增质押物");
                goodsDetails = new GoodsDetails();
            }
        } else {
            setTitleText("新增质押物");
            applyPricingType(pricingType);
            goodsDetails = new GoodsDetails();
        }
        //  自定义的键盘，弹出框
        keyboardPopup = new MyKeyBoardPopup(this);
        // Must come after the fields are filled above. Otherwise loading the saved count or price
        // would recompute and overwrite the saved weight and total.
        addTextWatchers();
        // 添加焦点失去的 监听器
        bindFocusListeners();
        BottomPopBase pieceItem = new BottomPopBase();
        pieceItem.setItemContent("按件计价");
        // Marks the row that matches the current mode. onItemClick compares against this flag to
        // tell a real change from a re-selection.
        pieceItem.setSelected(pricingType == 1 ? 1 : 0);
        BottomPopBase weightItem = new BottomPopBase();
        weightItem.setItemContent("按重量计价");
        weightItem.setSelected(pricingType == 2 ? 1 : 0);
        valuationItems.add(pieceItem);
        valuationItems.add(weightItem);
        valuationPop = new BottomItemPop<>(
                this, valuationItems, this);

        // Both the unit view and the value view of the valuation row open the same popup, and each
        // checks isShowing so a second tap does not show it twice.
        inputAddValuationMethods.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!valuationPop.isShowing()) {
                    valuationPop.show();
                }
            }
        });
        inputAddValuationMethods.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!valuationPop.isShowing()) {
                    valuationPop.show();
                }
            }
        });
        // Type and name both open the category picker, and place opens the origin picker. See
        // onClick.
        inputAddGoodType.setOnClickListener(this);
        inputAddGoodName.setOnClickListener(this);
        inputAddPlace.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Checks spec and unit price when they lose focus. Quantity is checked only on submit through
     * isValidQuantity.
     */
    private void bindFocusListeners() {
        // 监听 goodsSpec EditText的焦点是否丢失，丢失之后，就会判断这个EditText的输入的数字是否大于0，否则提示
        inputAddNorm.getEditView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                checkPositiveOnFocusLost(inputAddNorm, b);
            }
        });
        // 同理，上面
        inputAddPurchasePrice.getEditView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                checkPositiveOnFocusLost(inputAddPurchasePrice, b);
            }
        });
    }

    /**
     * 规格、数量、重量、单价输入变化时重新计算重量和总价
     */
    private void addTextWatchers() {
        inputAddNorm.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In weight mode the spec field holds a fixed label, so its changes are ignored
                // there.
                if (pricingType == 1) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        recalculatePrice();
                    } else {
                        // Clearing weight also fires the weight watcher, which then clears the
                        // total.
                        inputAddWeight.setValue("");
                    }
                }
            }
        });

        inputAddCount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only per-item mode derives anything from the count. In weight mode the count is
                // optional and does not affect the total.
                if (pricingType == 1) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        recalculatePrice();
                    } else {
                        inputAddWeight.setValue("");
                        inputAddWeight.setValue("");
                        inputAddTotalprice.setValue("");
                    }
                }
            }
        });
        // 重量变化且不是上一次计算出的重量时，重新计算总价
        inputAddWeight.getEditView().addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            // updateWeightAndTotal stores lastWeight before writing the weight
                            // field, so the write it makes matches here and is skipped. Without
                            // this check, that write would call recalculatePrice again and rewrite
                            // the weight field endlessly. A typed weight that happens to equal the
                            // last computed one is skipped as well.
                            if (!s.toString().equals(lastWeight)) {
                                recalculatePrice();
                            }
                        } else {
                            inputAddTotalprice.setValue("");
                        }
                    }
                });
        // Opens the custom number keyboard for the unit price with up to 6 decimals. Only
        // ACTION_UP is consumed (returns true). Down and move events return false and go on to the
        // view.
        inputAddPurchasePrice.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboardPopup.showFor(inputAddPurchasePrice.getEditView());
                    keyboardPopup.setDecimalLimit(6);
                    keyboardPopup.setLabel("单价：");
                    handled = true;
                }
                return handled;
            }
        });

        inputAddPurchasePrice.getEditView().addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs in both modes. A cleared price empties the total, and the weight is
                        // left alone.
                        if (!TextUtils.isEmpty(s.toString())) {
                            recalculatePrice();
                        } else {
                            inputAddTotalprice.setValue("");
                        }

                    }
                });
    }

    /**
     * 失去焦点时检查输入的数字是否大于0
     */
    private void checkPositiveOnFocusLost(InputView inputView, boolean hasFocus) {
        if (!TextUtils.isEmpty(inputView.getValue())) {
            if (!hasFocus) {
                Pattern pattern = Pattern.compile("([1-9]\\d*(\\.\\d*[1-9])?)|(0\\.\\d*[1-9])");
                Matcher matcher = pattern.matcher(inputView.getEditView().getText().toString());
                if (!matcher.find()) {
                    AppContext.showToast("输入的数字必须大于0");
                    // Clearing the text also fires the field's watcher. For spec in per-item mode
                    // this empties the derived weight, and for price it empties the total.
                    inputView.getEditView().setText("");
                    inputView.getEditView().setFocusable(true);
                    inputView.getEditView().setFocusableInTouchMode(true);
                    inputView.getEditView().requestFocus();

                    // Requests focus back on the rejected field, then clears focus from the other
                    // two numeric fields.
                    clearInputFocus(inputView);
                }
            }
        }
    }

    /**
     * 检测 数量编辑框是否正确
     *
     * @return 数量是否正确
     */
    private boolean isValidQuantity(String value) {
        if (!TextUtils.isEmpty(value)) {
            Pattern pattern = Pattern.compile("([1-9]\\d*(\\.\\d*[1-9])?)|(0\\.\\d*[1-9])");
            Matcher matcher = pattern.matcher(value);
            if (!matcher.find()) {
                AppContext.showToast("数量必须大于0");
                return false;
            }
        }
        return true;
    }

    /**
     * 清除 输入框的焦点
     */
    private void clearInputFocus(InputView inputView) {
        if (inputView == inputAddPurchasePrice) {
            inputAddNorm.getEditView().clearFocus();
            inputAddCount.getEditView().clearFocus();
        } else if (inputView == inputAddNorm) {
            inputAddPurchasePrice.getEditView().clearFocus();
            inputAddCount.getEditView().clearFocus();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addpledge_info;
    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first, for every click.
        super.onClick(view);
        Intent intent = null;
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.input_add_goodType:
            case R.id.input_add_goodName:
                // Both the type field and the name field open the category picker, sending the
                // current origin and category ids. isUpdate is true once a category has already
                // been chosen.
                CurrentAddress currentAddress = new CurrentAddress();
                currentAddress.provindeId = provinceId;
                currentAddress.cityId = cityId;
                currentAddress.countryId = countryId;
                currentAddress.portId = 0;
                currentAddress.cateGorieId = categoryId;
                currentAddress.subListId = subCategoryId;
                currentAddress.isUpdate = TextUtils.isEmpty(inputAddGoodType.getValue())?false:true;
                intent = UIHelper.createCategoryIntent(this, currentAddress);
                requestCode = 200;
                break;
            case R.id.input_add_place:
                currentAddress = new CurrentAddress();
                if (TextUtils.isEmpty(inputAddPlace.getValue())) {
                    // With no origin chosen yet, the province slot gets -100 rather than the
                    // stored provinceId.
                    currentAddress.provindeId = -100;
                    currentAddress.cityId = cityId;
                    currentAddress.countryId = countryId;
                } else {
                    // Reverses the swap made when the origin was stored, so the picker gets back
                    // each id in the role it returned it in. For example, a result of province 7
                    // with city 1 is stored as cityId 7 and provinceId 1, and is sent back as
                    // province 7 with city 1.
                    if (goodsDetails.originalCountryId == 1) {
                        currentAddress.cityId = provinceId;
                        currentAddress.provindeId = cityId;
                    } else {
                        currentAddress.cityId = cityId;
                        currentAddress.provindeId = provinceId;
                    }
                }
                currentAddress.portId = 0;
                currentAddress.isUpdate = TextUtils.isEmpty(inputAddPlace.getValue())?false:true;
                intent = UIHelper.createOriginIntent(this, currentAddress);
                requestCode = 100;
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                submitPledge();
                break;
            default:
                break;
        }
        // Cancel and confirm leave intent null, so only the two pickers start an activity.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 提交新增质押物信息
     */
    private void submitPledge() {
        String goodsType = inputAddGoodType.getValue();
        String goodsName = inputAddGoodName.getValue();
        String goodsBrand = inputAddBrand.getValue();
        String goodsPlace = inputAddPlace.getValue();
        String goodsSpec = inputAddNorm.getValue();
        String goodsQuantity = StringUtils.normalizeNumber(inputAddCount.getValue());
        String goodsPrice = StringUtils.normalizeNumber(inputAddPurchasePrice.getValue());
        String goodsWeight = StringUtils.normalizeNumber(inputAddWeight.getValue());
        String goodsTotalPrice = StringUtils.normalizeNumber(inputAddTotalprice.getValue());
        String toastMessage = null;
        // Checks run in this order and only the first failure is shown. Quantity is required only
        // for per-item pricing, and weight only for weight pricing.
        if (TextUtils.isEmpty(goodsType)) {
            toastMessage = "请选择品类";
        } else if (TextUtils.isEmpty(goodsName)) {
            toastMessage = "请选择品名";
        } else if (TextUtils.isEmpty(goodsBrand)) {
            toastMessage = "请填写品牌/厂号";
        } else if (TextUtils.isEmpty(goodsPlace)) {
            toastMessage = "请选择原产地";
        } else if (TextUtils.isEmpty(goodsSpec)) {
            toastMessage = "请填写规格";
            // 当计价方式是 按重量进行计价的时候，数量不是必填项
        } else if(TextUtils.isEmpty(goodsQuantity) && pricingType != 2){
            toastMessage = "请填写数量";
        } else if (TextUtils.isEmpty(goodsPrice)) {
            toastMessage = "请选择采购价格";
            // 当计价方式是按照 重量进行计价的时候，重量必须有值
        } else if(TextUtils.isEmpty(goodsWeight) && pricingType == 2){
            toastMessage = "请输入重量";
        }

        if (toastMessage != null) {
            AppContext.showToast(toastMessage);
            return;
        }
        // An empty quantity passes here. A non-empty one must contain a positive number.
        if (!isValidQuantity(goodsQuantity)) {
            return;
        }

        goodsDetails.name = goodsName;
        goodsDetails.brand = goodsBrand;
        goodsDetails.originLocationName = goodsPlace;
        goodsDetails.pricingType = pricingType;
        goodsDetails.specUnit = inputAddNorm.getUnitView().getText().toString();
        // The quantity is stored as an integer string, and an empty one stays empty. When the item
        // is edited again, a saved "0" shows up as an empty field.
        goodsDetails.originalQuantity =  TextUtils.isEmpty(goodsQuantity)?"":""+ StringUtils.toInteger(StringUtils.normalizeNumber(goodsQuantity));
        goodsDetails.originalQuantityUnit = "件";
        goodsDetails.originalPrice = goodsPrice;
        goodsDetails.originalPriceUnit = inputAddPurchasePrice.getUnitView().getText().toString();
        goodsDetails.originalWeight = goodsWeight;
        goodsDetails.weight = goodsWeight;
        goodsDetails.originalWeightUnit = "kg";
        // Sets the price unit from the pricing mode, replacing the unit view text assigned a few
        // lines above.
        goodsDetails.originalPriceUnit = pricingType == 1? "元/件":"元/kg";
        goodsDetails.totalOriginalPrice = goodsTotalPrice;
        goodsDetails.totalOriginalPriceUnit = "元";
        goodsDetails.originalPriceType = priceType + "";
        // In weight mode the spec field usually holds the fixed label, not a number, so it is
        // stored as it stands. Only the per-item spec is normalized.
        if (pricingType == 2){
            goodsDetails.spec = goodsSpec;
        }else {
            goodsDetails.spec = StringUtils.normalizeNumber(goodsSpec);
        }
        goodsDetails.pricingTypeLabel = pricingType == 1? "按件计价":"按重量计价";

        Intent intent = new Intent(this, EntryPledgeInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsDetail", goodsDetails);
        intent.putExtras(bundle);
        // Sends the result back with RESULT_OK. The activity named in the intent does not affect
        // setResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 原产地选
        if (requestCode == 100) {
            if(data != null){
                int provideId = data.getIntExtra("provinceId", 1);
                int cityId = data.getIntExtra("cityId", 0);
                String originName = data.getStringExtra("label");
                // The returned city id is stored as the model's country id, which is the same
                // field bindViews and onClick test against 1.
                goodsDetails.originalCountryId = cityId;
                goodsDetails.originalProvinceId = provideId;
                goodsDetails.originLocationName = originName;
                inputAddPlace.setValue(originName);
                // Here cityId is the local value returned by the picker. When it is 1, the field
                // cityId takes the province id and provinceId becomes 1, matching the layout
                // bindViews builds.
                if (cityId == 1) {
                    this.cityId = provideId;
                    provinceId = cityId;
                } else {
                    provinceId = provideId;
                    this.cityId = cityId;
                }
                // countryId is kept only in the field, to be sent to the next picker. It is not
                // written to the model.
                countryId = data.getIntExtra("countryId", 0);
                Log.d("AddPledgeActivity", "onActivityResult: " + "provinceid= " + provideId + "cityid=" + cityId);
            }

        }else if(requestCode == 200) { //品种选择
            // Stores ids, labels and code in the model and in the fields, so the category picker
            // is reopened on the same selection. The name field shows only the subtype name.
            if (data != null) {
                String code  = data.getStringExtra("good_type_code");
                int categoryId = data.getIntExtra("good_type_id", 0);
                int subCategoryId = data.getIntExtra("good_subtype_id", 0);
                this.categoryId = categoryId;
                this.subCategoryId = subCategoryId;
                String name = data.getStringExtra("good_type_name");
                String subName = data.getStringExtra("good_subtype_name");
                goodsDetails.categoryId = categoryId;
                goodsDetails.categoryId2 = subCategoryId;
                goodsDetails.cateogryLabel = name;
                goodsDetails.cateogryLabel2 = subName;
                goodsDetails.categoryCode = code;
                inputAddGoodType.setValue(name + "-" + subName);
                inputAddGoodName.setValue(subName);
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Maps position 0 to mode 1 and any other position to mode 2. This is set before the
        // fields are cleared, so their watchers already see the new mode.
        pricingType = position == 0 ? 1 : 2;
        BottomPopBase popBase = (BottomPopBase) o;
        // Picking the row that is already selected keeps all the values and just closes the popup.
        if (popBase.getSelected() != 1) {
            // Every numeric field is emptied on a real mode change, because each mode gives spec,
            // count and weight different meanings.
            inputAddNorm.setValue("");
            inputAddCount.setValue("");
            inputAddPurchasePrice.setValue("");
            inputAddWeight.setValue("");
            inputAddTotalprice.setValue("");
            int size = valuationItems.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    valuationItems.get(i).setSelected(1);
                } else {
                    valuationItems.get(i).setSelected(0);
                }

            }
            valuationItems.set(position, popBase);
            valuationPop.setItems(valuationItems);
            // Runs after clearing. Switching to weight mode then writes the fixed spec label into
            // the emptied spec field.
            applyPricingType(pricingType);
        }

        // The popup closes after every pick, whether or not the mode changed.
        if (valuationPop != null && valuationPop.isShowing()) {
            valuationPop.dismiss();
        }

    }

    /**
     * 计价方式的单位
     */
    private void applyPricingType(int pricingType) {
        boolean isPricePerItem = (pricingType == 1);
        // Per-item mode means spec is editable in kg/件, weight is disabled because it is computed,
        // and price is in 元/件.
        if (isPricePerItem) {
            inputAddNorm.enable();
            inputAddNorm.getEditView().setEnabled(true);
            inputAddNorm.getEditView().setHint("请输入规格");
            inputAddNorm.getUnitView().setText("kg/件");
            inputAddCount.getEditView().setHint("请输入数量");
            inputAddCount.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            inputAddWeight.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputAddWeight.getEditView().setHint("");
            inputAddWeight.getUnitView().setText("kg");
            inputAddWeight.getUnitView().setGravity(Gravity.RIGHT);
            inputAddWeight.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            inputAddPurchasePrice.getUnitView().setText("元/件");
            inputAddValuationMethods.setValue("按件计价");
        } else {
            // Weight mode means spec is locked to a fixed label, weight becomes editable, quantity
            // is optional, and price is in 元/kg.
            inputAddNorm.getUnitView().setText("");
            inputAddNorm.setValue("抄码");
            inputAddNorm.disableWithBackground(R.drawable.edittext_bg_9e9e9e);
            inputAddCount.getEditView().setHint("请输入数量(非必填)");
            inputAddCount.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            inputAddWeight.enable();
            inputAddWeight.getEditView().setEnabled(true);
            inputAddWeight.getEditView().setHint("请输入重量");
            inputAddWeight.getUnitView().setText("kg");
            inputAddWeight.getUnitView().setGravity(Gravity.RIGHT);
            inputAddWeight.getUnitView().setBackgroundColor(Color.parseColor("#00000000"));
            inputAddPurchasePrice.getUnitView().setText("元/kg");
            inputAddValuationMethods.setValue("按重量计价");
        }
    }

    /**
     * 计算重量和总价,条件 为数量+规格+采购价格
     */
    private void updateWeightAndTotal(String specification, String count, String price) {
        if (!TextUtils.isEmpty(specification) && !TextUtils.isEmpty(count)) {
            // lastWeight must be set before the weight field is written, so the weight watcher can
            // recognise the value and skip recalculating.
            lastWeight = StringUtils.formatDecimal(StringUtils.multiply(count, specification));
            inputAddWeight.setValue(lastWeight);
        } else {
            // Writing an empty weight fires the weight watcher, which also empties the total.
            inputAddWeight.setValue("");
        }
        if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(price)) {
            lastTotalPrice =  StringUtils.formatDecimal(StringUtils.multiply(count, price));
            inputAddTotalprice.setValue(lastTotalPrice);
        } else {
            inputAddTotalprice.setValue("");
        }
    }

    /**
     * Used in weight mode. Total is weight times price, so 12.5 kg at 8 元/kg gives 100 before
     * formatting. lastTotalPrice is recorded here but is not read by any code in this class.
     */
    private void updateTotalPrice(String kilogram, String price) {
        if (!TextUtils.isEmpty(kilogram) && !TextUtils.isEmpty(price)) {
            lastTotalPrice = StringUtils.formatDecimal(StringUtils.multiply(kilogram, price));
            inputAddTotalprice.setValue(StringUtils.formatDecimal(StringUtils.multiply(kilogram, price)));
        } else {
            inputAddTotalprice.setValue("");
        }
    }

    /**
     * 重新计算 总价
     */
    private void recalculatePrice() {
        // All four fields are read, but per-item mode ignores the current weight and overwrites
        // it. Weight mode ignores spec and count.
        String count = StringUtils.normalizeNumber(inputAddCount.getValue());
        String specification = StringUtils.normalizeNumber(inputAddNorm.getValue());
        String price = StringUtils.normalizeNumber(inputAddPurchasePrice.getValue());
        String kilogram = StringUtils.normalizeNumber(inputAddWeight.getValue());
        if (pricingType == 1) {
            updateWeightAndTotal(specification, count, price);
        } else {
            updateTotalPrice(kilogram, price);
        }
    }
}
