/*
 * Lets the user choose which goods to take out, either a hand-picked subset or every listed item,
 * and passes the choice on to ConfirmTakeGoodsListActivity. bindViews runs initData, which reads
 * the intent, maps the bill type code and drops items without a positive amount, and then runs
 * initView, which wires SelectGoodsAdapter and opens in partial mode. In partial mode the callback
 * registered on the adapter fills the bottom count, weight and price labels, while in whole mode
 * updateSummary computes them from every item. Both paths write the totals into
 * goodsDetail.pickupSummary, which goToConfirmTakeGoods forwards, and takeAll and nextPartMode
 * carry the current and next mode between switchMode calls.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.SelectGoodsAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述: 选择要提还的货物
 */
public class SelectGoodsActivity extends BaseActivity {

    @BindView(R.id.tv_selectgood_mode_part)
    TextView tvModePart;

    @BindView(R.id.tv_selectgood_mode_all)
    TextView tvModeAll;

    @BindView(R.id.tv_selectgood_modehint)
    TextView tvModeHint;

    @BindView(R.id.recyclerv_selectgood_list)
    RecyclerView recyclegoodList;

    @BindView(R.id.llayout_selectgood_mode)
    LinearLayout llayouMode;

    @BindView(R.id.tv_selectgood_count)
    TextView tvSelectCount;

    @BindView(R.id.tv_selectgood_weight)
    TextView tvSelectWeight;

    @BindView(R.id.tv_selectgood_price)
    TextView tvSelectPrice;

    @BindView(R.id.tv_selectgood_next)
    TextView tvNext;

    @BindView(R.id.ll_selectgood_btn)
    LinearLayout llBtn;

    @BindView(R.id.empty_selectgoods_empty)
    EmptyLayout emptyLayout;

    /**
     * nextPartMode is the argument for the next switchMode call. It flips after every switch, so
     * each tap on the mode bar alternates between the two modes, starting with partial in
     * initView.
     */
    private boolean nextPartMode = true;//部分提货默认选择
    private boolean takeAll = false;//是否是部分提还false,全部提还true
    private int goodsId;//货物id
    /**
     * Same list object as goodsDetail.goodsDetails, so the removals in filterValidGoods also
     * shrink the list held inside goodsDetail.
     */
    private List<GoodsDetail.GoodsItem> goodsItems;
    private GoodsDetail goodsDetail;
    private SelectGoodsAdapter adapter;
    private int estimateType;
    /**
     * Stays 元 only when the goods list is empty; otherwise initData takes the first item's
     * totalPriceUnit, read before filtering, so it can come from an item that is later removed.
     */
    private String priceUnit = "元";
    /**
     * Bill type codes searched by resolveEstimateType; position matters, since a match at index 0
     * maps to 1 and a match at any other index maps to 2.
     */
    private ArrayList<Integer> estimateTypeCodes = new ArrayList<>(
            Arrays.asList(100, 600, 601, 602, 603, 604, 605, 606, 607));

    @Override
    protected int getLayoutId() {
        return R.layout.activiy_selectgoods;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // initData must run first, because initView reads goodsItems, estimateType and
        // goodsDetail, which initData sets.
        initData();
        initView();
    }

    private void initView() {
        setTitleText("选择货物");
        // estimateType has already been reduced by resolveEstimateType, so 2 here means any listed
        // code other than 100.
        if (estimateType == 2) {//2: 提前还款
            tvModeHint.setText("提前还款仅支持未入库货物");
        }

        if (goodsItems != null) {
            adapter = new SelectGoodsAdapter(goodsItems, SelectGoodsActivity.this, estimateType);
            recyclegoodList.setLayoutManager(new LinearLayoutManager(this));
            recyclegoodList.setAdapter(adapter);
            // The list can be empty either because none were sent or because filterValidGoods
            // removed them all.
            if (goodsItems.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(EmptyLayout.NODATA);
                emptyLayout.setErrorMessage(R.string.errmsg_selectgoods_nodata);
            }

            // Totals from the adapter are copied into pickupSummary so they reach the confirm
            // screen, and are shown with two decimals; zero or negative values show as ---.
            adapter.setOnListDataChanged((quantity, weight, price) -> {
                goodsDetail.pickupSummary.totalPrice = "" + price;
                goodsDetail.pickupSummary.totalQuantity = quantity;
                goodsDetail.pickupSummary.totalWeight = "" + weight;
                goodsDetail.pickupSummary.totalPriceUnit = priceUnit;
                tvSelectCount.setText(quantity <= 0 ? "---" : quantity + "件");
                tvSelectWeight.setText(weight <= 0 ? "---" : StringUtils.formatAmount(Arith.ensureTwoDecimals("" + weight)) + "kg");
                tvSelectPrice.setText(price <= 0 ? "---" : StringUtils.formatAmount(Arith.ensureTwoDecimals("" + price)) + priceUnit);
            });
        }

        // nextPartMode is still true here, so the screen opens in partial mode.
        switchMode(nextPartMode);
    }

    private void initData() {
        Intent intent = getIntent();
        goodsId = intent.getIntExtra("goodsId", 0);
        goodsDetail = (GoodsDetail) intent.getSerializableExtra("goods_detail");
        // A missing extra defaults to 100, which resolves to 1.
        estimateType = resolveEstimateType(intent.getIntExtra("EstimateBill_type", 100));
        Log.d("SelectGoodsActivity", "initData: >>> estimateType =  " + estimateType);
        if (goodsDetail != null) {
            goodsItems = goodsDetail.goodsDetails;
            if (!goodsItems.isEmpty()) {
                priceUnit = goodsItems.get(0).totalPriceUnit;
            }
            // Runs after the unit is read and before initView builds the adapter, so the adapter
            // and updateSummary see only items with a positive amount.
            filterValidGoods();
        }
    }

    @OnClick({R.id.llayout_selectgood_mode, R.id.tv_selectgood_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llayout_selectgood_mode:
                // nextPartMode was flipped by the previous switch, so the tap selects the other
                // mode.
                switchMode(nextPartMode);
                break;

            case R.id.tv_selectgood_next:
                goToConfirmTakeGoods();
                break;
        }
    }

    private void goToConfirmTakeGoods() {
        Intent intent = new Intent(SelectGoodsActivity.this, ConfirmTakeGoodsListActivity.class);
        intent.putExtra("goods_id", goodsId);

        List<GoodsDetail.GoodsItem> list;
        // In partial mode the toast and early return stop navigation while nothing is ticked;
        // whole mode skips the check and sends every filtered item.
        if (!takeAll) {
            if (adapter.buildSelectedBeans().isEmpty()) {
                AppContext.showToast("您未选择任何货物");
                return;
            }
            list = adapter.getSelectedItems();
        } else {
            list = goodsItems;
        }

        intent.putExtra("goodsdetails_goodsitem_list", (Serializable) list);
        // The selected-beans JSON is sent in both modes; selectMode tells the next screen which
        // mode applies.
        intent.putExtra("selectgoods_part_key", new Gson().toJson(adapter.buildSelectedBeans()));
        intent.putExtra("selectMode", takeAll);
        intent.putExtra("goods_id", goodsId);
        // Carries whatever totals the last adapter callback or updateSummary call wrote.
        intent.putExtra("pickup_summary", goodsDetail.pickupSummary);
        intent.putExtra("EstimateBill_type", estimateType);
        intent.putExtra("estimated_pay_at", goodsDetail.goods.estimatedPayAt);
        intent.putExtra("estimated_pickup_at", goodsDetail.goods.estimatedPickupAt);
        intent.putExtra("estimated_pickup_time", goodsDetail.goods.estimatedPickupTime);
        intent.putExtra("pickuptype_intent_key", goodsDetail.goods.pickUpType);

        startActivity(intent);
    }

    /**
     * 提还模式切换
     * @param partMode true 切换为部分提还, false 切换为全部提还
     */
    private void switchMode(boolean partMode) {
        if (partMode) {   // 部分
            tvModePart.setTextColor(getResources().getColor(R.color.white));
            tvModePart.setBackgroundResource(R.drawable.bg_selectgood_mode);
            tvModeAll.setTextColor(getResources().getColor(R.color.hardgray));
            tvModeAll.setBackgroundResource(R.drawable.bg_selectgood_normal);
            takeAll = false;
            // takeAll is set first, so the adapter receives true in this branch and false in the
            // other.
            adapter.setSelectMode(!takeAll);
            // Called after the mode change so the adapter can report totals for the current picks
            // rather than the whole-list figures left by updateSummary.
            adapter.reportTotals();
        } else {//全选
            tvModeAll.setTextColor(getResources().getColor(R.color.white));
            tvModeAll.setBackgroundResource(R.drawable.bg_selectgood_mode);
            tvModePart.setTextColor(getResources().getColor(R.color.hardgray));
            tvModePart.setBackgroundResource(R.drawable.bg_selectgood_normal);
            // Totals cover every item regardless of ticks, because whole mode sends the full list.
            updateSummary();
            takeAll = true;
            adapter.setSelectMode(!takeAll);
        }
        // Keeps nextPartMode as the opposite of the mode just shown.
        nextPartMode = !nextPartMode;
    }

    private void filterValidGoods() {
        if (goodsItems == null || goodsItems.isEmpty()) return;
        Iterator<GoodsDetail.GoodsItem> iterator = goodsItems.iterator();
        while (iterator.hasNext()) {
            GoodsDetail.GoodsItem item = iterator.next();
            // pricingType 1 items are measured by quantity and all others by weight, so only the
            // field that matters must be positive.
            if (item.pricingType == 1) {
                if (!isValidNumber(item.quantity)) {
                    // Iterator.remove drops items during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            } else {
                if (!isValidNumber(item.weight)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 底部展示汇总值
     */
    private void updateSummary() {
        double totalWeight = 0;
        double totalPrice = 0;
        int totalCount = 0;
        for (GoodsDetail.GoodsItem item : goodsItems) {
            int curCount = 0;
            // Only quantities that are non-empty and have no '-' are counted. A decimal such as
            // "2.5" counts as its whole part.
            if (!TextUtils.isEmpty(item.quantity) && !item.quantity.contains("-")) {
                curCount = Double.valueOf(item.quantity).intValue();
            }
            totalCount += curCount;
            double curWeight = 0;
            // Example: pricingType 1 with quantity 3, spec 2.5 and price 10 gives weight 7.5 and
            // price 30; another type with weight 4 and price 5 gives weight 4 and price 20.
            if (item.pricingType == 1) {
                curWeight = Arith.multiplyRounded(item.quantity, item.spec, 6);
            } else {
                curWeight = Double.valueOf(item.weight);
            }
            String priceTarget = "";
            if (item.pricingType == 1) {
                priceTarget = item.quantity;
            } else {
                priceTarget = "" + curWeight;
            }
            double curPrice = Arith.multiplyRounded(priceTarget, item.price, 6);
            totalWeight += curWeight;
            totalPrice += curPrice;
        }
        // Writes the whole-list totals into pickupSummary for the confirm screen.
        goodsDetail.pickupSummary.totalPrice = "" + totalPrice;
        goodsDetail.pickupSummary.totalQuantity = totalCount;
        goodsDetail.pickupSummary.totalWeight = "" + totalWeight;
        tvSelectCount.setText(totalCount <= 0 ? "---" : totalCount + "件");
        // Uses formatDouble, not the two-decimal path of the adapter callback.
        tvSelectWeight.setText(totalWeight <= 0 ? "---" : StringUtils.formatDouble(totalWeight) + "kg");
        tvSelectPrice.setText(totalPrice <= 0 ? "---" : StringUtils.formatDouble(totalPrice) + priceUnit);
    }

    /**
     * 100 对应 1, 列表中其余类型对应 2, 其他值对应 0
     */
    private int resolveEstimateType(int type) {
        int result = 0;
        // 0 is handled before the search and stays 0.
        if (type == 0) {
            return result;
        }
        boolean isTypeMatched = false;
        int index = 0;
        // Finds the position of type in estimateTypeCodes; for example, 603 is at index 4.
        for (Integer code : estimateTypeCodes) {
            if (type == code) {
                isTypeMatched = true;
                result = index;
                break;
            }
            index++;
        }
        // Example: 100 gives 1, 603 gives 2, and an unlisted 5 gives 0.
        if (isTypeMatched) {
            if (result == 0) {
                result = 1;
            } else {
                result = 2;
            }
        }
        return result;
    }

    private boolean isValidNumber(String v) { //判断是否为正数
        // Checks run left to right, so an empty string or one with '-' never reaches
        // Double.valueOf; a string it cannot parse throws NumberFormatException instead of
        // returning false.
        if (TextUtils.isEmpty(v)
                || v.contains("-")
                || Double.valueOf(v) <= 0) return false;
        return true;
    }
}
