/*
 * Shows the product lines of a purchase plan with their totals, lets the user open a line for
 * editing, and moves on to the downstream step. initData reads the purchase id, update time, role
 * and seller from the intent, builds the cache key from them, wires the adapter and asks the base
 * class to restore a cached plan. loadDefaults and discardCache both ask the presenter to load the
 * plan by purchaseId. The presenter pushes results back through showProducts and showSummary, and
 * the plan is shared with it through getPurchasePlan and setPurchasePlan.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmProductDetailContract;
import com.pelrovia.agent.activity.purchase.commitplan.ConfirmProductDetailPresenter;
import com.pelrovia.agent.adapter.goods.ConfirmProductDetailAdapter;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConfirmProductDetailsActivity extends NewBaseCacheActivity<ConfirmProductDetailPresenter> implements ConfirmProductDetailContract.ProductDetailView
        ,ConfirmProductDetailAdapter.OnItemClickListener
{

    /**
     * The plan currently shown and the object cached and restored; the next button does nothing
     * unless it holds at least one product.
     */
    private PurchasePlanEntity purchasePlan;

    @BindView(R.id.tv_total_type)
    TextView tvTotalType;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;    //合计数量
    @BindView(R.id.tv_total_weight)
    TextView tvTotalWeight;    //合计重量
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;   //合计价格

    @BindView(R.id.tv_total_price_unit)
    TextView tvTotalPriceUnit;
    @BindView(R.id.btn_total_next)
    Button btnTotalNext;
    @BindView(R.id.lv_goods)
    ListView lvGoods;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    //重新加载后的数据，用于判断是否有改动
    private PurchasePlanEntity savedPlan = new PurchasePlanEntity();

    private String purchaseId;

    private String updateTime;

    /**
     * Default only; initData replaces it with the intent's "rose" extra whenever an intent is
     * present, which gives null if that extra is absent.
     */
    private String riskRole = "risk-manager";

    /**
     * Prefix only; initData appends the role, purchase id, user id and update time to it.
     */
    private String cacheKey = "confirm_produce_detail";

    private PurchaseDetailEntity.SeSeller seller;
    private ConfirmProductDetailAdapter adapter;

    @Override
    protected void initViews() {
        btnTotalNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        if (intent!=null){
            purchaseId=intent.getStringExtra("purchaseId");
            updateTime = intent.getStringExtra("updateAt");
            riskRole = intent.getStringExtra("rose");
            seller = (PurchaseDetailEntity.SeSeller) intent.getSerializableExtra("intent_key_credit");
        }

        setTitleText("确认商品明细");

        ArrayList<PurchasePlanEntity.Products> data = new ArrayList<>();

        // Built before restoreCache() because getCacheName() returns this key. For role
        // risk-manager, purchase id P1, user 7 and update time T the key is
        // confirm_produce_detailrisk-managerP17T, and a missing value is appended as the text
        // null.
        cacheKey = cacheKey+riskRole+purchaseId+ BaseApplication.getPref("user_id")+updateTime;

        adapter = new ConfirmProductDetailAdapter(data,this);
        adapter.setOnItemClickListener(this);
        lvGoods.setAdapter(adapter);

        presenter.loadExchangeRate();

        restoreCache();

    }

    //放弃缓存并从服务器重新加载时置为true
    boolean reloadRequested = false;

    /**
     * Set once a child screen returns a result, after which isCacheFresh() reports true
     * for every later restore.
     */
    private boolean resultReceived = false;

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_total_next:
                if (purchasePlan != null&&purchasePlan.products!=null){
                    if (purchasePlan.products.size()!=0){
                        // The plan is cached under cacheKey first, and that key is then handed to
                        // the presenter together with the role and seller.
                        saveCache();
                        presenter.startDownStream(cacheKey,riskRole,seller);
                    }

                }
                break;
            case R.id.rl_bottom_top:
                // Toggles the detail panel; the arrow points up while the panel is hidden and down
                // while it is shown.
                if (llContent.isShown()) {
                    llContent.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.ic_double_arrow_up);
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.ic_double_arrow_down);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected Class getPresenterClass() {
        return ConfirmProductDetailPresenter.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is only handed to the presenter and returns early, so it neither marks the
        // cache fresh nor restores. Request 222 and every other code fall through, set
        // resultReceived and restore the cache again.
        if (requestCode == 200){
            presenter.handleActivityResult(requestCode,resultCode,data);
            return;
        }
        if (requestCode == 222){
            presenter.handleActivityResult(requestCode,resultCode,data);
        }
        resultReceived = true;
        restoreCache();
    }

    @Override
    public void showProducts(List<PurchasePlanEntity.Products> products,String rate) {
        // Whatever happens to purchasePlan before, after this method it is the object the
        // presenter returns from getPurchasePlan().
        adapter.setProducts(products,rate);
        if (purchasePlan == null) {
            purchasePlan = presenter.getPurchasePlan();
        }
        purchasePlan.products = products;
        purchasePlan = presenter.getPurchasePlan();
        // After a server reload the loaded plan becomes the baseline that shouldSaveCache()
        // compares against.
        if (reloadRequested) {
            savedPlan = purchasePlan;
        }
    }
    //底部数据
    @Override
    public void showSummary(String size, String volumeTotal, String quantityTotal, String amountTotal,String currency) {
        // Builds an HTML line reading 合计 N 种商品, with the count highlighted in red, and renders it
        // with Html.fromHtml.
        String tvtotal = "<font color= '#606060'>合计</font> <font size='28' color= '#FF3000'>"+size+"</font> <font color= '#606060'>种商品</font> ";
        tvTotalType.setText(Html.fromHtml(tvtotal));//种类总数量
        tvTotalAmount.setText(volumeTotal);//箱数
        // quantityTotal fills the weight field and amountTotal the price field, both passed
        // through Arith.ensureTwoDecimals; volumeTotal is shown unchanged.
        tvTotalWeight.setText(Arith.ensureTwoDecimals(quantityTotal));//重量
        tvTotalPrice.setText(Arith.ensureTwoDecimals(amountTotal));//合计金额
        tvTotalPriceUnit.setText(currency);//币种
    }

    @Override
    public void showLoading() {
        // Starting a load removes the cached plan under cacheKey and commits at once, so the entry
        // is already gone when the load result arrives.
        prefUtil.remove(cacheKey);
        prefUtil.commit();
    }

    @Override
    public void hideLoading() {
        // emptyLayout acts as the loading cover: it is hidden here and shown in showProgress,
        // discardCache and loadDefaults.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        presenter.editProduct(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_productdetail;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void resetData() {

    }

    @Override
    protected void discardCache() {
        // Marks the reload so the next showProducts records the baseline plan. It then shows the
        // loading cover and fetches the plan by purchaseId.
        prefUtil.commit();
        reloadRequested = true;
        emptyLayout.setVisibility(View.VISIBLE);
        presenter.loadPlan(purchaseId);
    }

    @Override
    protected void onCacheApplied() {

    }

    @Override
    protected void onCacheSkipped() {

    }

    @Override
    protected void loadDefaults() {
        // Without a purchase id no request is made, and the empty layout is set to NETWORK_LOADING
        // instead.
        if (!TextUtils.isEmpty(purchaseId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.loadPlan(purchaseId);
        }else {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    @Override
    protected boolean isCacheFresh() {
        // False until onActivityResult runs with a request code other than 200; from then on it
        // stays true for the life of the activity.
        return resultReceived;
    }

    @Override protected String getCacheName() {
        return cacheKey;
    }

    @Override protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    @Override protected boolean shouldSaveCache() {
        // Saves whenever no reload was requested. After a reload it saves only when the current
        // plan's Gson JSON differs from the baseline snapshot, so an unchanged server copy is not
        // written back.
        return (!reloadRequested || !new Gson().toJson(savedPlan).equals(new Gson().toJson(purchasePlan)));
    }

    @SuppressWarnings("unchecked")
    @Override protected <T> T getCacheData() {
        return (T) purchasePlan;
    }

    @Override protected void applyCacheData(Object obj) {
        // The restored plan is handed to the presenter, so its later edits and next steps work on
        // this plan.
        purchasePlan = (PurchasePlanEntity) obj;
        presenter.setPurchasePlan(purchasePlan);
    }

    @Override
    public void hideProgress() {

    }
}
