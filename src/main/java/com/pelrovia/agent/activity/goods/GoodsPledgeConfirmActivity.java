/*
 * Shows one pledged goods item for review, lets the user enter the association valuation, the
 * confirmed valuation and the pledged count or weight, and keeps the total (weight × confirmed
 * price) up to date. The order of setup is fixed: bindViews reads the intent extras and builds the
 * cache key, setupCache registers the broadcast receiver and may restore a draft, and fillForm
 * fills the views and attaches the listeners. The goodsDetail object is shared by the text
 * watchers, saveDraft and onClick, and each of them writes into it. On confirm it is validated and
 * returned with setResult. A draft is also saved to SharedPreferences every minute, when the
 * system-dialog broadcast arrives, when instance state is saved, and on destroy.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.InputView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.interfaces.ICallBack;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsPledgeConfirmActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.input_goodType)
    InputView inputGoodType;
    @BindView(R.id.input_goodName)
    InputView inputGoodName;
    @BindView(R.id.input_brand)
    InputView inputBrand;
    @BindView(R.id.input_place)
    InputView inputPlace;
    @BindView(R.id.input_apply_count)
    InputView inputApplyCount;
    @BindView(R.id.input_stock_count)
    InputView inputStockCount;
    @BindView(R.id.input_original_purchase_price)
    InputView inputOriginalPurchasePrice;
    @BindView(R.id.input_filed_valuation)
    InputView inputFiledValuation;
    @BindView(R.id.input_market_lowest_price)
    InputView inputMarketLowestPrice;
    @BindView(R.id.input_union_valuation)
    InputView inputUnionValuation;
    @BindView(R.id.input_pledgeGood_count)
    InputView inputPledgeGoodCount;
    @BindView(R.id.input_pledgeGood_weight)
    InputView inputPledgeGoodWeight;
    @BindView(R.id.input_confirm_valuation)
    InputView inputConfirmValuation;
    @BindView(R.id.tv_total_valuation_price)
    TextView tvTotalValuationPrice;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Taken from the "loanDetail" extra, or replaced by a restored draft. It is edited in place
     * and sent back as the result, and bindListeners dereferences it, so it must be non-null by
     * the time fillForm runs.
     */
    private LoanDetail.GoodsDetail goodsDetail;
    private MyKeyBoardPopup keyboardPopup;
    /**
     * Taken from the "isEdit" extra; when it is 1, fillForm shows confirmQuantity as the pledge
     * count without falling back to the original or stock counts.
     */
    private int editMode = 0;
    /**
     * Stays 1 until fillForm copies it from goodsDetail. With 1, weight is derived as count ×
     * spec; with 2, the user types the weight. onClick reads this field rather than goodsDetail.
     */
    private int pricingType = 1;
    /**
     * Used as the preferences file name. When the item id is non-zero, the id, user id and key
     * suffix are appended, so each item and user gets a separate draft; otherwise every such item
     * shares the base name.
     */
    private String cacheKey = "goods_pledge_confirm";
    /**
     * Set by setupCache after a restore and recomputed by saveDraft, where it decides between
     * writing and clearing the draft.
     */
    private boolean hasEdits = false;       // 缓存标记
    /**
     * Only when this extra is true may a stored draft replace the detail passed in the intent.
     */
    private boolean isNotify = false;

    private HomeBroadcastReceiver homeReceiver;
    private SharedPreferenceUtil prefUtil;
    /**
     * Message 531 sent to this handler starts the self-rescheduling draft-save loop.
     */
    private final Handler handler = new MyHandler(this);

    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodspledge_confirm;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("确认货物明细");

        // With no extras, goodsDetail stays null and editMode stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            isNotify = bundle.getBoolean("isNotify", false);
            editMode = bundle.getInt("isEdit", 0);
            goodsDetail = (LoanDetail.GoodsDetail) bundle.getSerializable("loanDetail");
        }

        if (goodsDetail!=null && goodsDetail.id!=0) {
            // Example: id 42 and user id "u7" give "goods_pledge_confirm42u7" followed by the
            // suffix.
            cacheKey += goodsDetail.id + BaseApplication.getPref("user_id")+CommonFields.getInstance().keySuffix;
        }

        // This must run after the key is final, because the preferences file is opened with
        // cacheKey inside setupCache.
        setupCache();
        // The first 531 message schedules a save 60 seconds later, and that save sends 531 again,
        // so saving repeats until onDestroy removes the handler's callbacks.
        handler.sendEmptyMessage(531);  // 循环任务---每分钟存储一次
    }

    /**
     * Copies goodsDetail into the views, chooses labels, units and editable fields by pricing
     * type, fills in default pledge count and weight, then creates the keyboard popup and attaches
     * the listeners.
     */
    private void fillForm(){
        if (goodsDetail!=null) {
            //设置数据
            inputGoodType.setValue(goodsDetail.cateogryLabel);
            inputGoodName.setValue(goodsDetail.name);
            inputBrand.setValue(goodsDetail.brand);
            inputPlace.setValue(goodsDetail.originLocationName);

            pricingType = goodsDetail.pricingType;
            // In weight mode the apply and stock fields are relabelled as weights and the count
            // field is hidden; an empty stockWeight is shown as "0.00".
            if (pricingType == 2) {
                inputApplyCount.setLabel("申请重量");//申请重量用originalWeight判断
                inputStockCount.setLabel("核库重量");//核库重量用stockWeight判断
                inputPledgeGoodCount.setVisibility(View.GONE);
                inputApplyCount.setValue(StringUtils.formatDecimal(goodsDetail.originalWeight));
                inputApplyCount.getUnitView().setText(goodsDetail.weightUnit);
                inputStockCount.setValue(!TextUtils.isEmpty(goodsDetail.stockWeight)? StringUtils.formatDecimal(goodsDetail.stockWeight) : "0.00");
                inputStockCount.getUnitView().setText(goodsDetail.weightUnit);
            } else {
                inputApplyCount.setValue(goodsDetail.originalQuantity + "");
                inputApplyCount.getUnitView().setText(goodsDetail.quantityUnit);
                inputStockCount.setValue(goodsDetail.stockQuantity + "");
                inputStockCount.getUnitView().setText(goodsDetail.quantityUnit);
            }

            //质押货品数量设置---计件才有
            if (goodsDetail.pricingType == 2) {
                // Exactly one of count and weight is editable: the weight in mode 2, the count
                // otherwise.
                inputPledgeGoodCount.disableGray();
                inputPledgeGoodWeight.enable();
                inputPledgeGoodWeight.getEditText().setEnabled(true);
            } else {
                inputPledgeGoodCount.enable();
                inputPledgeGoodWeight.disableGray();
                inputPledgeGoodWeight.getEditText().setEnabled(false);// 计件情况下该框不可操作
            }

            //质押数量设置---计件才有
            //计件：质押数量<=核库数; 若编辑过的，质押数量=确认数量
            if (pricingType == 1) {
                // Default count: confirmQuantity in edit mode or when it is non-zero; otherwise
                // the smaller of the original and stock counts. Example: original 120, stock 100,
                // confirm 0 gives 100.
                if (editMode == 1) {
                    inputPledgeGoodCount.setValue(goodsDetail.confirmQuantity+"");
                    inputPledgeGoodCount.getUnitView().setText(goodsDetail.quantityUnit);
                } else {
                    if (goodsDetail.confirmQuantity!=0) {   // 确认编辑过
                        inputPledgeGoodCount.setValue(goodsDetail.confirmQuantity+"");
                        inputPledgeGoodCount.getUnitView().setText(goodsDetail.quantityUnit);
                    } else if (goodsDetail.originalQuantity > goodsDetail.stockQuantity) {
                        inputPledgeGoodCount.setValue(goodsDetail.stockQuantity+"");
                        inputPledgeGoodCount.getUnitView().setText(goodsDetail.quantityUnit);
                    } else {
                        inputPledgeGoodCount.setValue(goodsDetail.originalQuantity+"");
                        inputPledgeGoodCount.getUnitView().setText(goodsDetail.quantityUnit);
                    }
                }
            }

            // 质押总重量设置
            if (goodsDetail.pricingType == 1) {
                // Uses the same count choice as above multiplied by spec. Example: count 100 and
                // spec "2.5" give a weight of 250.
                inputPledgeGoodWeight.setValue(StringUtils.formatDecimal(
                        StringUtils.multiply((editMode == 1 || goodsDetail.confirmQuantity != 0) ?
                                        goodsDetail.confirmQuantity + "" : goodsDetail.originalQuantity > goodsDetail.stockQuantity ?
                                        goodsDetail.stockQuantity + "" : goodsDetail.originalQuantity + "" // 计件时质押重量=数量×规格
                                , goodsDetail.spec)+""));
            } else {
                // Both weights set gives the smaller one (stock "80", original "95" gives 80);
                // only one set gives "0.00"; neither set leaves the field unchanged.
                if (isValueSet(goodsDetail.stockWeight) && isValueSet(goodsDetail.originalWeight)) {                // 核库和申请都有值
                    inputPledgeGoodWeight.setValue(StringUtils.formatDecimal(Double.valueOf(goodsDetail.stockWeight) < Double.valueOf(goodsDetail.originalWeight)?
                            goodsDetail.stockWeight : goodsDetail.originalWeight));   // 取下较小值
                } else if (!isValueSet(goodsDetail.stockWeight) && isValueSet(goodsDetail.originalWeight)) {     // 只有申请值有
                    inputPledgeGoodWeight.setValue("0.00");
                } else if (isValueSet(goodsDetail.stockWeight) && !isValueSet(goodsDetail.originalWeight)) {     // 只有核库值有
                    inputPledgeGoodWeight.setValue("0.00");
                }   // 两者都没有就默认
            }
            inputPledgeGoodWeight.getUnitView().setText(goodsDetail.weightUnit);

            //原始采购价
            if (pricingType == 1) {
                // Per-piece unit price is totalOriginalPrice / (spec × originalQuantity). Example:
                // 5000 / (2.5 × 200) = 10.
                inputOriginalPurchasePrice.setValue(StringUtils.formatPrice(
                        Double.valueOf(goodsDetail.totalOriginalPrice)/
                                (StringUtils.toDouble(goodsDetail.spec)*goodsDetail.originalQuantity)));
            } else {
                inputOriginalPurchasePrice.setValue(StringUtils.formatMoney(goodsDetail.originalPrice));
            }

            //外勤估价
            inputFiledValuation.setValue(StringUtils.formatMoney(goodsDetail.stockPrice));

            //市场最低价格
            inputMarketLowestPrice.setValue(TextUtils.isEmpty(goodsDetail.marketMinPrice) ? "- - -" : goodsDetail.marketMinPrice);

            //协会估价
            inputUnionValuation.setValue(goodsDetail.chamberPrice);

            //确认估价
            inputConfirmValuation.setValue(goodsDetail.confirmPrice);

            //价格总计
            tvTotalValuationPrice.setText(TextUtils.isEmpty(goodsDetail.totalConfirmPrice)? "0.00" : StringUtils.formatDecimal(goodsDetail.totalConfirmPrice));
        }

        // The popup is created here because the touch listeners attached next use it.
        keyboardPopup = new MyKeyBoardPopup(this);
        bindListeners();

        btnConfirm.setOnClickListener(this);
    }

    /**
     * Holds the activity weakly and ignores messages once that reference has been cleared.
     */
    private class MyHandler extends Handler {

        private final WeakReference<GoodsPledgeConfirmActivity> activityRef;  // 弱引用
        public MyHandler(GoodsPledgeConfirmActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 530:
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(530);
                    }
                    break;
                case 531:       // 定时保存草稿
                    // Waits 60000 ms, saves the draft, then sends 531 again, which keeps the
                    // one-minute loop running.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveDraft();    // 保存草稿
                            handler.sendEmptyMessage(531);
                        }
                    }, 60000);
                    break;
            }
        }
    }

    /**
     * 设置草稿
     */
    private void setupCache(){
        // The callback saves the draft; the receiver is registered here and unregistered in
        // onDestroy.
        homeReceiver = new HomeBroadcastReceiver(new ICallBack() {
            @Override
            public void onCallback() {
                saveDraft();    // 保存草稿
            }
        });
        // 监听home键等的广播处理
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, intentFilter);

        // 恢复缓存
        prefUtil = new SharedPreferenceUtil(this, cacheKey);
        if (!CommonFields.getInstance().keepDraft) {
            prefUtil.clear();
        }

        // A stored "json_name" marks an existing draft. It replaces goodsDetail only when isNotify
        // is true and the parsed object is non-null; otherwise the intent's detail is kept.
        if (!TextUtils.isEmpty(prefUtil.loadString("json_name"))) {
            // 获取货物明细
            if (isNotify) {
                goodsDetail = prefUtil.getObject(LoanDetail.GoodsDetail.class);
                if (goodsDetail!=null) {
                    hasEdits = true;        // 已有编辑数据
                }
            }

            fillForm();
        } else {
            fillForm();
        }
        fillForm();
    }

    /**
     * If the union valuation, confirmed valuation and pledge count fields are all empty, the draft
     * is cleared. Otherwise their values are copied into goodsDetail (the count only in per-piece
     * mode) and the object is stored as JSON.
     */
    private void saveDraft() {
        // 各种情况的判断
        if (TextUtils.isEmpty(inputUnionValuation.getEditView().getText().toString()) &&
                TextUtils.isEmpty(inputConfirmValuation.getEditView().getText().toString()) &&
                TextUtils.isEmpty(inputPledgeGoodCount.getEditView().getText().toString())) {
            hasEdits = false;
        } else {
            hasEdits = true;
            // 编辑数据
            goodsDetail.chamberPrice = StringUtils.normalize(inputUnionValuation.getValue());
            goodsDetail.confirmPrice = StringUtils.normalize(inputConfirmValuation.getValue());
            if (goodsDetail.pricingType == 1)
                goodsDetail.confirmQuantity = StringUtils.toLong(StringUtils.normalize(StringUtils.integerPart(inputPledgeGoodCount.getValue())));
            goodsDetail.confirmWeight = StringUtils.normalize(inputPledgeGoodWeight.getValue());
            goodsDetail.totalConfirmPrice = StringUtils.normalize(tvTotalValuationPrice.getText().toString());
        }

        // 有编辑数据才会缓存
        if (hasEdits && goodsDetail!=null) {
            // 缓存本地草稿
            Map<String, String> map = new HashMap<>();
            // The timestamp and JSON are written together; setupCache looks only at "json_name" to
            // detect a draft.
            map.put("save_time", String.valueOf(System.currentTimeMillis()));
            map.put("json_name", new Gson().toJson(goodsDetail));
            prefUtil.putStrings(map);
        } else {
            // 清除缓存
            prefUtil.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving here keeps the draft when the system records state before the activity may be
        // killed.
        saveDraft();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveDraft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving happens before the messages are removed; removing them stops the one-minute loop
        // from running after destroy.
        saveDraft();
        handler.removeCallbacksAndMessages(null);   // 移除所有消息
        if (homeReceiver!=null)
            unregisterReceiver(homeReceiver);
    }

    /**
     * Returns false silently when the confirmed price is empty. Otherwise it checks, in order,
     * that the confirmed price does not exceed the original purchase price, then the field
     * valuation, then the market lowest price; the first violation clears and focuses the
     * confirmed field and shows a toast. Example: confirm 12 and original 10 stop at the first
     * check.
     */
    private boolean validatePrices() {
        String confirmPrice = StringUtils.normalize(inputConfirmValuation.getValue());//确认估价
        String originalPurchasePrice = StringUtils.normalize(inputOriginalPurchasePrice.getValue());//原始采购价
        String fieldPrice = StringUtils.normalize(inputFiledValuation.getValue());//外勤估价
        String marketLowestPrice = StringUtils.normalize(inputMarketLowestPrice.getValue());//市场最低价格
        String unionPrice = StringUtils.normalize(inputUnionValuation.getValue());//协会估价

        String error = null;
        if (TextUtils.isEmpty(confirmPrice)) {
            return false;
        } else {
            //不能超过原始采购价
            if (!TextUtils.isEmpty(originalPurchasePrice) && StringUtils.toDouble(confirmPrice) > StringUtils.toDouble(originalPurchasePrice)) {
                inputConfirmValuation.setValue("");
                inputConfirmValuation.requestFocus();
                error = "确认估价必须小于等于原始采购价";
            } else if (!TextUtils.isEmpty(fieldPrice) && StringUtils.toDouble(confirmPrice) > StringUtils.toDouble(fieldPrice)) {
                inputConfirmValuation.setValue("");
                inputConfirmValuation.requestFocus();
                error = "确认估价必须小于等于外勤估价";
            } else if (!TextUtils.isEmpty(marketLowestPrice) && !marketLowestPrice.contains("-")
                    && StringUtils.toDouble(confirmPrice) > StringUtils.toDouble(marketLowestPrice)) {

                inputConfirmValuation.setValue("");
                inputConfirmValuation.requestFocus();
                error = "确认估价必须小于等于市场最低价";
            } else {
                // The union price must be positive and at least the confirmed price; after that,
                // the confirmed price itself must be positive.
                if (!TextUtils.isEmpty(unionPrice)) {
                    if (!checkPositiveNumber(unionPrice, "协会估价必须大于0")) {
                        return false;
                    }
                    if (StringUtils.toDouble(confirmPrice) > StringUtils.toDouble(unionPrice)) {
                        inputConfirmValuation.setValue("");
                        inputConfirmValuation.requestFocus();
                        AppContext.showToast("确认估价必须小于等于协会估价");
                        return false;
                    }
                }

                if (!TextUtils.isEmpty(confirmPrice)) {
                    if (!checkPositiveNumber(confirmPrice, "确认估价必须大于0")) return false;
                }

                return true;
            }
        }

        AppContext.showToast(error);
        return false;
    }

    /**
     * The watchers keep the total equal to pledged weight × confirmed price and mirror it into
     * goodsDetail; the touch listeners swap the system input for the custom keyboard.
     */
    private void bindListeners() {

        //计重才有的
        if (goodsDetail.pricingType == 2) {
            inputPledgeGoodWeight.getEditView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {//监听质押货品重量
                    String weight = s.toString();
                    goodsDetail.confirmWeight = weight;
                    if (!isNonZeroValue(weight)) return;

                    String price = inputConfirmValuation.getValue();
                    if (!isNonZeroValue(price)) return;

                    String goodsValuation = StringUtils.multiply(weight, price) + "";
                    tvTotalValuationPrice.setText(StringUtils.formatDecimal(Arith.ensureTwoDecimals(goodsValuation)));
                    goodsDetail.totalConfirmPrice = StringUtils.normalize(goodsValuation);
                }
            });
        }

        //监听质押货品数量
        inputPledgeGoodCount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {//监听质押货品数量
                // An empty count clears the weight field; an empty spec stops before any weight is
                // computed.
                String count = StringUtils.normalize(s.toString());
                //计件的时候自动计算重量
                if (TextUtils.isEmpty(count)) {
                    inputPledgeGoodWeight.setValue("");
                    return;
                }

                String spec = goodsDetail.spec;
                if (TextUtils.isEmpty(spec)) return;

                String weight;
                long quantity = StringUtils.toLong(count);
                // Example: a count of 4 and spec "2.5" put a weight of 10 into the weight field,
                // and the total is then computed from that field.
                if (goodsDetail.pricingType == 1) {//计件情况下才通过规格进行计算
                    weight = StringUtils.multiplyQuantity(quantity, Double.valueOf(spec)) + "";
                    inputPledgeGoodWeight.setValue(StringUtils.formatDecimal(weight));
                } else {
                    weight = inputPledgeGoodWeight.getValue();
                }

                goodsDetail.confirmWeight = StringUtils.normalize(weight);
                String price = StringUtils.normalize(inputConfirmValuation.getValue());
                if (!TextUtils.isEmpty(price)) {
                    String goodsValuation = StringUtils.multiply(price, StringUtils.normalize(inputPledgeGoodWeight.getValue())) + "";
                    tvTotalValuationPrice.setText(StringUtils.formatDecimal(goodsValuation));
                    goodsDetail.totalConfirmPrice = StringUtils.normalize(goodsValuation);
                }
            }
        });

        //监听确认估价-keyboard
        inputConfirmValuation.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the popup, bound to this field with a 6-decimal limit, and
                // the event is consumed; other events return false so normal handling continues.
                if (event.getAction() == MotionEvent.ACTION_UP) {//keyboard
                    keyboardPopup.showFor(inputConfirmValuation.getEditView());
                    keyboardPopup.setDecimalLimit(6);
                    keyboardPopup.setLabel("确认估价：");
                    return true;
                } else {
                    return false;
                }
            }
        });

        //监听确认估价
        inputConfirmValuation.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price or weight blanks the total text but leaves
                // goodsDetail.totalConfirmPrice unchanged.
                String price = StringUtils.normalize(s.toString());
                String weight = StringUtils.normalize(inputPledgeGoodWeight.getValue());
                if (TextUtils.isEmpty(price)) {
                    tvTotalValuationPrice.setText("");
                } else {
                    if (!TextUtils.isEmpty(weight)) {
                        String goodsValuation = StringUtils.multiply(price, weight) + "";
                        tvTotalValuationPrice.setText(StringUtils.formatDecimal(goodsValuation));
                        goodsDetail.totalConfirmPrice = StringUtils.normalize(goodsValuation);
                    } else {
                        tvTotalValuationPrice.setText("");
                    }
                }
            }
        });

        //监听协会估价-keyboard
        inputUnionValuation.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//keyboard
                    keyboardPopup.showFor(inputUnionValuation.getEditView());
                    keyboardPopup.setDecimalLimit(6);
                    keyboardPopup.setLabel("协会估价：");
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * An empty value passes. The pattern is applied with find rather than a full match, so a
     * positive number anywhere in the text is enough: "0.50" passes through "0.5", while "0" and
     * "0.00" fail and show the prompt.
     */
    private boolean checkPositiveNumber(String value, String prompt) {
        if (!TextUtils.isEmpty(value)) {
            Pattern pattern = Pattern.compile("([1-9]\\d*(\\.\\d*[1-9])?)|(0\\.\\d*[1-9])");
            Matcher matcher = pattern.matcher(value);
            if (!matcher.find()) {
                AppContext.showToast(prompt);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        String error = null;
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (pricingType == 1 && TextUtils.isEmpty(inputPledgeGoodCount.getValue())) {
                    error = "确认数量不能为空";
                } else if (pricingType == 2 && TextUtils.isEmpty(inputPledgeGoodWeight.getValue())) {
                    error = "确认重量不能为空";
                } else if (TextUtils.isEmpty(inputUnionValuation.getValue())) {
                    error = "协会估价不能为空";
                } else if (TextUtils.isEmpty(inputConfirmValuation.getValue())) {
                    error = "确认估价不能为空";
                } else {
                    if (StringUtils.parseCount(inputPledgeGoodCount.getValue()) > goodsDetail.stockQuantity) {
                        error = "确认数量不能大于核库数量";
                    } else {
                        if (validatePrices()) {
                            goodsDetail.confirmQuantity = StringUtils.toLong(StringUtils.normalize(StringUtils.integerPart(inputPledgeGoodCount.getValue())));
                            goodsDetail.confirmWeight = StringUtils.normalize(inputPledgeGoodWeight.getValue());
                            goodsDetail.chamberPrice = StringUtils.normalize(inputUnionValuation.getValue());
                            goodsDetail.confirmPrice = StringUtils.normalize(inputConfirmValuation.getValue());
                            goodsDetail.totalConfirmPrice = StringUtils.normalize(tvTotalValuationPrice.getText().toString());

                            Intent intent = new Intent(this, ConfirmPledgeListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("loanDetail", goodsDetail);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        // validatePrices shows its own toasts, so this path returns without the
                        // shared toast below.
                        return;
                    }
                }

                AppContext.showToast(error);
                break;
        }
    }

    /**
     * Uses literal comparisons only, so "0.0" or "00" count as non-zero.
     */
    private boolean isNonZeroValue(String value) {
        return !TextUtils.isEmpty(value) && !value.equals("0") && !value.equals("0.00");
    }

    private boolean isValueSet(String value) {
        // Treats the "---" placeholder the same as empty.
        return !TextUtils.isEmpty(value) && !value.equals("---");
    }
}
