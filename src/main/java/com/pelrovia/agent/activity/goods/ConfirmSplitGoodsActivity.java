/*
 * Shows a finished goods split for confirmation and sends that confirmation to the server.
 * bindViews reads the split result and goods id from the launching intent, binds the result to the
 * layout and adds one row per goods detail item to the list container. A commit click disables the
 * button and serializes each item's id and weight as JSON. When pickupConfirm is 0 it calls
 * confirmSplit at once, and when it is 1 it first asks in a dialog which part continues to pickup.
 * A successful reply opens the goods detail page, and completion, error or closing the dialog
 * without a request turns the button back on.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseDataBindingActivity;
import com.pelrovia.agent.databinding.ActivityConfirmSplitGoodsBinding;
import com.pelrovia.agent.databinding.ViewConfirmSplitGoodsGoodsRowBinding;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.SplitGoodsResult;
import com.pelrovia.agent.service.GoodsService;
import com.pelrovia.agent.utils.RetrofitManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmSplitGoodsActivity extends BaseDataBindingActivity {

    /**
     * Container that populateGoodsRows fills with one GoodsRow per goods detail item; it is
     * assigned by the generated view binding.
     */
    @BindView(R.id.ll_goods_list)
    LinearLayout llGoodsList;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_split_goods;
    }

    @BindView(R.id.btn_confirm_commit)
    Button btnConfirmCommit;


    /**
     * Submits the split when the commit button is clicked.
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // Only the commit button is handled; clicks from any other id do nothing.
        switch (view.getId()){
            case R.id.btn_confirm_commit:
                submitSplit();
                break;
        }
    }

    /**
     * Disables the button so repeated taps can't send the split twice. It is turned back on when the
     * request completes or fails, or when the pickup dialog closes without sending one. Requires
     * splitResult to be non-null.
     */
    private void submitSplit() {
        btnConfirmCommit.setEnabled(false);
        // Built once and final so both request callbacks can capture it; two items with ids 5 and
        // 7 give a JSON array of two objects such as {"id":"5","weight":"2.5"}.
        final String goodsParams = new Gson().toJson(buildGoodsParams());
        //no pickup choice needed: confirm the split and open the goods detail page
        if (this.splitResult.pickupConfirm == 0) {
            // The last argument is null because on this path no part is chosen.
            GoodsService.confirmSplit(new RetrofitManager.APIServiceSubscriber<GoodsDetail>() {
                @Override
                public void onNext(GoodsDetail goodsDetail) {
                    //open the goods detail page
                    openGoodsDetail(goodsDetail);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    btnConfirmCommit.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    btnConfirmCommit.setEnabled(true);
                }


                public void openGoodsDetail(GoodsDetail goodsDetail) {
                    // Only the id of the returned goods is passed to the detail page.
                    Intent intent = GoodsDetailActivity.newIntent(ConfirmSplitGoodsActivity.this, goodsDetail.goods.id);
                    // If a GoodsDetailActivity is already in the task, the activities above it,
                    // this one included, are finished instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, AppContext.getToken(), goodsId, goodsParams, null);

        } else if (this.splitResult.pickupConfirm == 1) { //ask which part ("split" or "left") the pickup continues with
            // Item order fixes the indexes that onPositive maps: index 0 is the split-off part and
            // index 1 is the remaining part.
            ArrayList<String> choices = new ArrayList<String>() {{
                add("拆出的：" + splitResult.split.totalWeight + splitResult.split.totalWeightUnit + " ￥" + splitResult.split.totalPrice);
                add("剩余的：" + splitResult.left.totalWeight + splitResult.left.totalWeightUnit + " ￥" + splitResult.left.totalPrice);
            }};
            // A one-element array lets the anonymous callbacks set a flag that the dismiss
            // listener later reads, because captured locals must be final.
            final boolean[] requestSent = {false};
            new MaterialDialog.Builder(this)
                    .theme(Theme.DARK)
                    .positiveText("确定")
                    .positiveColor(Color.parseColor("#4EA6FD"))
                    .negativeText("取消")
                    .negativeColor(Color.parseColor("#d3d3d3"))
                    .content("请选择继续进行提货操作的货物？")
                    .items(choices)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            return false;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // With nothing selected the index is -1, selectedGoods stays empty and
                            // no request is sent, so only the dismiss listener re-enables the
                            // button.
                            int idx = dialog.getSelectedIndex();
                            String selectedGoods = "";
                            if (idx == 0) {
                                selectedGoods = "split"; //the split-off part
                            } else if (idx == 1) {
                                selectedGoods = "left"; //the remaining part
                            }

                            if (selectedGoods.length() > 0) {
                                // This path also shows a loading indicator while the request runs.
                                requestSent[0] = true;
                                showLoading();
                                GoodsService.confirmSplit(new RetrofitManager.APIServiceSubscriber<GoodsDetail>() {
                                    @Override
                                    public void onNext(GoodsDetail goodsDetail) {
                                        //open the goods detail page
                                        openGoodsDetail(goodsDetail);
                                    }

                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                        // The loading indicator is dismissed on both completion
                                        // and error, so it is not left showing after a failed
                                        // request.
                                        dismissLoading();
                                        btnConfirmCommit.setEnabled(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dismissLoading();
                                        btnConfirmCommit.setEnabled(true);
                                    }


                                    public void openGoodsDetail(GoodsDetail goodsDetail) {
                                        Intent intent = GoodsDetailActivity.newIntent(ConfirmSplitGoodsActivity.this, goodsDetail.goods.id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }, AppContext.getToken(), goodsId, goodsParams, selectedGoods);
                            }
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissal also follows a positive click, so this flag keeps the
                            // button disabled while a request is in flight; that request's own
                            // callbacks re-enable it.
                            if (!requestSent[0]) {
                                btnConfirmCommit.setEnabled(true);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Stays 0 when the intent carries no goods_id extra.
     */
    private int goodsId;

    /**
     * Stays null when the intent lacks split_goods_result; populateGoodsRows and submitSplit
     * dereference it without a check.
     */
    private SplitGoodsResult splitResult;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("拆分货物");
        // The base class field is cast to this screen's generated binding type to reach
        // setSplitGoodsResult.
        ActivityConfirmSplitGoodsBinding binding = (ActivityConfirmSplitGoodsBinding)this.binding;
        // Extras must be read first, because the binding and the row list below both use
        // splitResult.
        readIntentExtras(getIntent());
        binding.setSplitGoodsResult(splitResult);
        populateGoodsRows();
    }


    private void readIntentExtras(Intent intent) {
        if(intent.hasExtra("split_goods_result")) {
            splitResult = (SplitGoodsResult)intent.getSerializableExtra("split_goods_result");
        }
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getIntExtra("goods_id", 0);
        }
	}

    private void populateGoodsRows() {
        // Clearing first means a repeated call rebuilds the list instead of adding duplicate rows.
        llGoodsList.removeAllViews();
        for(SplitGoodsResult.GoodsDetailItem goodsDetail: splitResult.goodsDetails) {
            ConfirmSplitGoodsActivity.GoodsRow goodsRow = new ConfirmSplitGoodsActivity.GoodsRow(this, goodsDetail);
            llGoodsList.addView(goodsRow);
        }
    }

    /**
     * Returns an empty list when splitResult or its goodsDetails is null, so the request then
     * carries an empty JSON array.
     */
    private ArrayList<HashMap<String, String>> buildGoodsParams() {
        ArrayList<HashMap<String, String>> goodsList = new ArrayList<>();
        if (splitResult != null && splitResult.goodsDetails != null) {
            for (SplitGoodsResult.GoodsDetailItem childItem : splitResult.goodsDetails) {
                HashMap<String, String> goodsItemMap = new HashMap<String, String>();
                // The id is converted to a string so every map value has one type; the weight
                // string is sent unchanged.
                goodsItemMap.put("id", Integer.toString(childItem.id));
                goodsItemMap.put("weight", childItem.weight);
                goodsList.add(goodsItemMap);
            }
        }
        return goodsList;
    }

    /**
     * One list row: the row layout is inflated with attachToRoot true, so its views become
     * children of this LinearLayout and are bound to the given item.
     */
    public static class GoodsRow extends LinearLayout {
        public GoodsRow(Context context, SplitGoodsResult.GoodsDetailItem goodsDetail) {
            super(context);
            ViewConfirmSplitGoodsGoodsRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_confirm_split_goods_goods_row, this, true);
            binding.setGoodsDetailItem(goodsDetail);
        }
    }
}
