/*
 * Builds one input row per goods item of the lot passed in the Intent, in the order of
 * goodsDetails. Every keystroke in any row reruns showTotals, which rewrites each row's price
 * label and the lot totals. On commit, submitSplit checks the positive weights against each item's
 * weight and sends them as JSON through GoodsService.split. It then opens the confirm screen with
 * the server's result. The rows list and goodsDetail.goodsDetails are paired by index throughout.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseDataBindingActivity;
import com.pelrovia.agent.databinding.ActivitySplitGoodsBinding;
import com.pelrovia.agent.databinding.ViewSplitGoodsGoodsDetailRowBinding;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.SplitGoodsResult;
import com.pelrovia.agent.service.GoodsService;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.SimpleTextWatcher;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Splits a lot: takes the weight to split off per goods item, shows the running totals, then has
 * the server work out both parts and opens ConfirmSplitGoodsActivity with them.
 */
public class SplitGoodsActivity extends BaseDataBindingActivity {

    /**
     * Read from the Intent in bindViews. Its goodsDetails list fixes the number and order of rows,
     * and goods.id and goods.totalWeight feed the totals and the request.
     */
    private GoodsDetail goodsDetail;

    /** One row per goods item, in the order of goodsDetail.goodsDetails. */
    private final ArrayList<ViewSplitGoodsGoodsDetailRowBinding> rows = new ArrayList<>();

    public static Intent newIntent(Context context, GoodsDetail goodsDetail) {
        Intent intent = new Intent(context, SplitGoodsActivity.class);
        intent.putExtra("goods_detail", goodsDetail);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_split_goods;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("拆分货物");
        ActivitySplitGoodsBinding binding = (ActivitySplitGoodsBinding) this.binding;
        goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goods_detail");
        binding.setGoodsDetail(goodsDetail);
        // Rows are inflated straight into llGoodsDetailList (attach true), and each row's text
        // watcher recomputes all totals, not just that row's.
        for (GoodsDetail.GoodsItem item : goodsDetail.goodsDetails) {
            ViewSplitGoodsGoodsDetailRowBinding row = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_split_goods_goods_detail_row, binding.llGoodsDetailList, true);
            row.setGoodsItem(item);
            row.weightInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    showTotals();
                }
            });
            rows.add(row);
        }
        binding.btnCommit.setOnClickListener(this);
        // Runs once with empty inputs so the labels show their starting values before anything is
        // typed.
        showTotals();
    }

    /**
     * Each row's share of its item's total price, and the totals in the lot's units: the weight is
     * the lot's total weight times the share of the items' weight split off, since the items may
     * be weighed in another unit than the lot.
     */
    private void showTotals() {
        double weight = 0;
        double allWeight = 0;
        double price = 0;
        // Index i pairs each row with goodsDetails.get(i), which holds only because bindViews
        // added the rows in that order.
        for (int i = 0; i < rows.size(); i++) {
            GoodsDetail.GoodsItem item = goodsDetail.goodsDetails.get(i);
            double picked = StringUtils.toDouble(rows.get(i).weightInput.getText().toString());
            // For example, an item weighing 50 with a total price of 1000 and 10 typed gives 10 *
            // 1000 / 50 = 200.
            double rowPrice = StringUtils.divide(picked * StringUtils.toDouble(item.getTotalPrice()), StringUtils.toDouble(item.getWeight()), 2);
            rows.get(i).priceLabel.setText("拆出金额:" + StringUtils.formatMoney(rowPrice));
            weight += picked;
            allWeight += StringUtils.toDouble(item.getWeight());
            price += rowPrice;
        }
        ActivitySplitGoodsBinding binding = (ActivitySplitGoodsBinding) this.binding;
        // For example, items weighing 50 and 30 (allWeight 80), with 10 typed in each, in a lot of
        // total weight 4, show 20 * 4 / 80 = 1; divide gets 3 here, where row prices get 2.
        binding.tvTotalWeight.setText("拆出重量:" + StringUtils.formatNumber(StringUtils.divide(weight * StringUtils.toDouble(goodsDetail.goods.totalWeight), allWeight, 3)));
        binding.tvTotalPrice.setText("拆出金额:" + StringUtils.formatMoney(price));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_commit) {
            submitSplit();
        }
    }

    /** Sends the weights entered ([{"id","weight"}], rows left empty are not split) for both parts. */
    private void submitSplit() {
        ArrayList<HashMap<String, String>> details = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            GoodsDetail.GoodsItem item = goodsDetail.goodsDetails.get(i);
            String weight = rows.get(i).weightInput.getText().toString().trim();
            // Rows at zero or below are skipped rather than rejected.
            if (StringUtils.toDouble(weight) <= 0) {
                continue;
            }
            // One row over its item's weight aborts the whole submit, and nothing is sent even if
            // other rows are valid.
            if (StringUtils.toDouble(weight) > StringUtils.toDouble(item.getWeight())) {
                AppContext.showToast(item.name + "的拆出重量不能大于其重量");
                return;
            }
            HashMap<String, String> detail = new HashMap<>();
            detail.put("id", Integer.toString(item.id));
            // The trimmed text is sent as typed, not the parsed number.
            detail.put("weight", weight);
            details.add(detail);
        }
        // At least one row must carry a positive weight.
        if (details.isEmpty()) {
            AppContext.showToast("请输入拆出重量");
            return;
        }
        showLoading();
        GoodsService.split(new RetrofitManager.APIServiceSubscriber<SplitGoodsResult>() {
            @Override
            public void onNext(SplitGoodsResult result) {
                // This screen is not finished, so Back from the confirm page returns here with the
                // weights still filled in.
                startActivity(new Intent(SplitGoodsActivity.this, ConfirmSplitGoodsActivity.class)
                        .putExtra("split_goods_result", result)
                        .putExtra("goods_id", goodsDetail.goods.id));
            }

            @Override
            public void onComplete() {
                // The loading dialog is cleared whether the call completes or fails.
                super.onComplete();
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoading();
            }
        }, AppContext.getToken(), goodsDetail.goods.id, new Gson().toJson(details));
    }
}
