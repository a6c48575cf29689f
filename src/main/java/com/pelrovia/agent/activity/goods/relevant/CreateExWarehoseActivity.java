/*
 * Screen for building a stock-out order from a goods entry's items. It takes a serializable
 * GoodsItem list and the goods and supplier IDs from the starting intent, shows the items in a
 * CreateExWarehouseAdapter, and keeps a summary bar of kind count, quantity and weight current
 * through the adapter's change listener. The blue button sends the selection as a JSON string,
 * with both IDs, to ExWareHouseInfoActivity. A result of -20 with a data intent for that request
 * makes this screen return 100 to its own caller and close.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.CreateExWarehouseAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;
import com.google.zxing.UiUtil;

import java.util.List;

/**
 * 创建出库单
 */

public class CreateExWarehoseActivity extends BaseActivity {

    @BindView(R.id.recyclerv_createwarehouse_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_item_createexware_totaltype)
    TextView tvExTotalType;//总共种类
    @BindView(R.id.cp_createwarehouse_quantity)
    CustomPaneView cpExQuantity;//出库数量
    @BindView(R.id.cp_createwarehouse_weight)
    CustomPaneView cpExWeight;
    @BindView(R.id.llayout_blue_btn)
    LinearLayout llayoutBlueBtn;
    @BindView(R.id.iv_createexware_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_bluebtn_next)
    TextView tvBluebtnNext;//下一步
    @BindView(R.id.llayout_createwarehouse_totalvalue_box)
    LinearLayout llayoutBottomBox;//收缩的底部栏
    /**
     * Null if the intent lacks goodsdetails_goodsitem_list; the adapter receives it as it is.
     */
    private List<GoodsDetail.GoodsItem> goodsItems;
    private CreateExWarehouseAdapter adapter;
    /**
     * True while the summary bar is at full height; toggleBottomBox reads it to choose the next
     * height and then flips it.
     */
    private boolean bottomBoxExpanded = true;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private final int requestCodeExWarehouse = 12;//出库交互requestcode
    private int goodsId;//货品id
    private int supplierId;//供应商id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createwarehose;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        loadIntentData();
        setupRecyclerView();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("goodsdetails_goodsitem_list"))
            goodsItems = (List<GoodsDetail.GoodsItem>) intent.getSerializableExtra("goodsdetails_goodsitem_list");
        goodsId = intent.getIntExtra("goods_id", 0);
        supplierId = intent.getIntExtra("GOODSDETAIL_GOODS_SUPPLIERID", 0);
    }

    private void setupRecyclerView() {
        setTitleText("\u521b\u5efa\u51fa\u5e93\u5355");
        adapter = new CreateExWarehouseAdapter(this, goodsItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The adapter calls this with the totals of the current selection; the kind count is
        // wrapped in a red font tag and rendered through Html.fromHtml, and quantity and weight
        // are formatted by StringUtils with a unit suffix.
        adapter.setDataChangeListener((goodsKindNumber, quantity, weight) -> {
            tvExTotalType.setText(Html.fromHtml("\u5171\u8ba1<font color='#FF4545'>" + goodsKindNumber + "</font>\u79cd\u5546\u54c1"));
            cpExQuantity.setRightText(StringUtils.formatQuantity("" + quantity) + "\u4ef6");
            cpExWeight.setRightText(StringUtils.formatWeight("" + weight) + "kg");
        });
    }

    @OnClick({R.id.llayout_blue_btn, R.id.llayout_createwarehouse_totalvalue_box})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llayout_blue_btn://下一步
                goToExWarehouseInfo();
                break;
            case R.id.llayout_createwarehouse_totalvalue_box:
                toggleBottomBox();
                break;
            default:
                break;
        }
    }

    /**
     * 填写出库单信息界面
     */
    private void goToExWarehouseInfo() {
        // With nothing selected the user gets a toast and no screen is started.
        if (adapter.getSelectedBeans() == null || adapter.getSelectedBeans().isEmpty()) {
            AppContext.showToast("\u60a8\u6ca1\u6709\u9009\u62e9\u4efb\u4f55\u8d27\u7269");
            return;
        }
        Intent intent = new Intent(this, ExWareHouseInfoActivity.class);
        // The selection goes out under the same key this screen reads, but as a JSON string rather
        // than a serializable list, so the receiver must parse JSON.
        intent.putExtra("goodsdetails_goodsitem_list", new Gson().toJson(adapter.getSelectedBeans()));
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("GOODSDETAIL_GOODS_SUPPLIERID", supplierId);
        startActivityForResult(intent, requestCodeExWarehouse);
    }

    private void toggleBottomBox() {
        Animation animation;
        // The target depends on the state before the flip: expanded shrinks to 40 dp and shows the
        // dropup icon, collapsed grows to 111 dp and shows dropdown. From the initial true, the
        // first tap collapses the bar and leaves the flag false.
        if (!bottomBoxExpanded) animation = new ViewSizeAnimation(llayoutBottomBox, UiUtil.dpToPx(this, 111));
        else animation = new ViewSizeAnimation(llayoutBottomBox, UiUtil.dpToPx(this, 40));
        animation.setDuration(400);
        llayoutBottomBox.startAnimation(animation);
        ivArrow.setImageResource(bottomBoxExpanded ? R.drawable.icon_dropup : R.drawable.icon_dropdown);
        bottomBoxExpanded = !bottomBoxExpanded;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored, even one with code -20.
        if (data == null) {
            return;
        }
        if (requestCode == requestCodeExWarehouse && -20 == resultCode) {
            setResult(100);
            finish();
        }
    }

    /**
     * Resizes a view's height from its height at the start to a fixed target; the start is
     * captured in initialize, which runs before the first applyTransformation.
     */
    private class ViewSizeAnimation extends Animation {
        View view;
        int startHeight;
        int targetHeight;

        public ViewSizeAnimation(View view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Linear blend by interpolated time: going from 300 px to 120 px, at 0.5 the height is
            // 300 + (120 - 300) * 0.5 = 210 px, and the int cast drops any fraction.
            layoutParams.height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            // Changing LayoutParams alone does not re-measure the view, so a layout pass is
            // requested on every frame.
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            this.startHeight = height;
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
