/*
 * Screen that records extra stock-out items against one goods entry. It reads the goods ID and a
 * SurplusStockoutBean from the starting intent, converts the bean's goods details into GoodsItem
 * objects for a CreateExWarehouseAdapter, and on the blue button checks the stock-out number, the
 * selected items and the memo before posting them. loadIntentData must run before
 * setupRecyclerView, which reads both the bean and the converted list. On success the new goods ID
 * goes back to the caller with result code -23 and the screen closes; on error it stays open.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CustomPaneView;
import com.app.view.popup.CommonPopupUtil;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.CreateExWarehouseAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.relevant.SurplusStockoutBean;
import com.pelrovia.agent.utils.MapUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 货物补录出库单界面
 */

public class AdditionalRecordActivity extends BaseActivity {

    @BindView(R.id.cp_record_number)
    CustomPaneView cpRecordNumber;//出库单号
    @BindView(R.id.cp_record_sourse)
    CustomPaneView cpRecordSourse;//出库去向
    @BindView(R.id.tv_bluebtn_next)
    TextView tvBluebtnNext;//下一步
    @BindView(R.id.et_addtionalrecord_reason)
    EditText etMemo;//出库原因————>备注
    @BindView(R.id.recycer_additionrecord_list)
    RecyclerView mRecylcerView;//列表

    /**
     * Defaults to 0 when the intent lacks goods_id, and is sent unchanged as the request's id
     * parameter.
     */
    private int goodsId;//货物编号
    /**
     * Left null when the bean's goodsDetail is null or empty; the adapter then receives null.
     */
    private List<GoodsDetail.GoodsItem> goodsItems;//出库单中每个货物详情的列表
    /**
     * Must be present in the starting intent: loadIntentData and setupRecyclerView read it and its
     * goods member without a null check.
     */
    private SurplusStockoutBean surplusStockout;//补录出库单中关于已出库的商品详情
    private CreateExWarehouseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_additional_record;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("\u8865\u5f55\u51fa\u5e93\u5355");
        tvBluebtnNext.setText("\u8865\u5f55\u51fa\u5e93\u5355");
        loadIntentData();
        setupRecyclerView();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        goodsId = intent.getIntExtra("goods_id", 0);
        surplusStockout = (SurplusStockoutBean) intent.getSerializableExtra("surpluss_tockout_bean");
        //处理数据，转化为订单添加功能适配器需要的数据
        List<SurplusStockoutBean.GoodsDetailBean> goodsDetail = surplusStockout.goodsDetail;
        if (goodsDetail != null && goodsDetail.size() > 0) {
            goodsItems = convertToGoodsItems(goodsDetail);
        }
    }

    /**
     * Copies each detail bean into a new GoodsItem, keeping list order; the bean's quantity and
     * weight land in stockedQuantity and stockedWeight, so a bean with quantity 5 gives an item
     * with stockedQuantity 5, while the other fields carry over under the same names.
     */
    private List<GoodsDetail.GoodsItem> convertToGoodsItems(List<SurplusStockoutBean.GoodsDetailBean> goodsDetail) {
        List<GoodsDetail.GoodsItem> items = new ArrayList<>();
        GoodsDetail.GoodsItem item;
        for (SurplusStockoutBean.GoodsDetailBean bean : goodsDetail) {
            item = new GoodsDetail.GoodsItem();
            item.id = bean.id;
            item.pricingType = bean.pricingType;
            item.categoryId = bean.categoryId;
            item.categoryCode = bean.categoryCode;
            item.categoryLabel = bean.categoryLabel;
            item.name = bean.name;
            item.brand = bean.brand;
            item.stockedQuantity = bean.quantity;
            item.quantityUnit = bean.quantityUnit;
            item.stockedWeight = bean.weight;
            item.weightUnit = bean.weightUnit;
            item.spec = bean.spec;
            item.specUnit = bean.specUnit;
            items.add(item);
        }
        return items;
    }


    private void setupRecyclerView() {
        // The destination pane keeps its layout's default text unless the bean's goods has a
        // non-null wmsLabel.
        if (surplusStockout.goods.wmsLabel != null) {
            cpRecordSourse.setRightText(surplusStockout.goods.wmsLabel);
        }
        // The adapter holds the per-item selection that submitRecord later reads through
        // getSelectedBeans.
        adapter = new CreateExWarehouseAdapter(this, goodsItems, 1);
        mRecylcerView.setLayoutManager(new LinearLayoutManager(this));
        mRecylcerView.setAdapter(adapter);
        mRecylcerView.setNestedScrollingEnabled(false);
    }

    @OnClick(R.id.llayout_blue_btn)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llayout_blue_btn:
                submitRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty stock-out number, then no
     * selected items, then empty memo, each with its own toast. The memo test is written
     * positively, so its failure toast sits in the final else, and only input passing all three
     * reaches the popup.
     */
    private void submitRecord() {
        //判断用户输入，调用提交接口
        if (TextUtils.isEmpty(cpRecordNumber.getRightText())) {
            AppContext.showToast("\u8bf7\u8f93\u5165\u51fa\u5e93\u5355\u53f7");
        } else if (adapter.getSelectedBeans() == null || adapter.getSelectedBeans().size() <= 0) {
            AppContext.showToast("\u8bf7\u8f93\u5165\u51fa\u5e93\u4ef6\u6570");
        } else if (!TextUtils.isEmpty(etMemo.getText().toString())) {
            // The loading view and the request both live in the popup callback, so nothing is sent
            // until that callback runs.
            CommonPopupUtil.createPopup(this, "\u786e\u8ba4\u8865\u5f55\u51fa\u5e93\u5355\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", popup -> {
                showDefaultLoading();
                // Sends the goods ID, current token, typed stock-out number and memo, plus the
                // selected items serialized by Gson as a JSON array string under products.
                RequestUtil.requestAndSubscribe("goods/add-stockout-goods",
                        MapUtil.create()
                                .put("id", goodsId)
                                .put("token", AppContext.getToken())
                                .put("stockout_no", cpRecordNumber.getRightText())
                                .put("memo", etMemo.getText().toString())
                                .put("products", new Gson().toJson(adapter.getSelectedBeans()))
                                .getValues(),
                        new IResponse<NewBaseResponse<AddtionalRecordResponseBean>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<AddtionalRecordResponseBean> response) {
                        // The goods ID from result.goods is handed back under goods_id with result
                        // code -23, which the calling screen has to match to read it.
                        dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("goods_id", response.getResult().goods.goodsId);
                        setResult(-23, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }
                });
            }).show();
        } else {
            AppContext.showToast("\u8bf7\u8f93\u5165\u51fa\u5e93\u539f\u56e0");
        }
    }

    /**
     * Gson target for the success payload: the response's goods object, whose id field becomes
     * goodsId.
     */
    static public class AddtionalRecordResponseBean implements Serializable {
        @SerializedName("goods")
        public GoodsBean goods;

        static public class GoodsBean implements Serializable {
            @SerializedName("id")
            public int goodsId;
        }
    }

}
