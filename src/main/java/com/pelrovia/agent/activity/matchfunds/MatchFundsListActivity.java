/*
 * Shows the goods of a match-funds plan as a list, with totals, an optional RMB/dollar switch and
 * a next button, and acts as the view that MatchFundsListPresenter fills through showProducts,
 * showSummary, highlightCurrency and the other contract methods. The screen has two modes chosen
 * by the "audit_status" extra: with 1 or 2 it is read-only, skips the cache, hides the add menu,
 * and next passes the current entity to MatchFundsInfoActivity. Otherwise the base cache hooks
 * restore or load the plan, edits and additions go through the presenter, and next saves the cache
 * under spName before presenter.openStream. The entity field is shared state that is swapped for
 * the presenter's copy in showProducts and buildEntity, and each time the optional
 * companyAndAccount is attached again.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.matchfunds.MatchFundsGoodsListAdapter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.contract.matchfunds.MatchFundsListContract;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.model.purchase.CompanyAndAccount;
import com.pelrovia.agent.presenters.matchfunds.MatchFundsListPresenter;
import com.pelrovia.agent.utils.Arith;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the goods adapter's delete and update actions as well as the
 * presenter's view.
 */
public class MatchFundsListActivity extends NewBaseCacheActivity<MatchFundsListPresenter> implements MatchFundsGoodsListAdapter.OnItemClickListener, MatchFundsListContract.MatchFundsListView {

    @BindView(R.id.tv_dollar)
    TextView tvDollar;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.rl_unitView)
    RelativeLayout rlUnitView;
    @BindView(R.id.tv_total_type)
    TextView tvTotalType;
    @BindView(R.id.iv_dropdown)
    ImageView ivDropdown;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_total_price_unit)
    TextView tvTotalPriceUnit;
    @BindView(R.id.tv_sellTotal_price)
    TextView tvSellTotalPrice;
    @BindView(R.id.tv_sellTotal_price_unit)
    TextView tvSellTotalPriceUnit;
    @BindView(R.id.ll_statistics_view)
    LinearLayout llStatisticsView;
    @BindView(R.id.btn_total_next)
    Button btnTotalNext;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * When non-empty, the plan is fetched by id through presenter.loadPlan. When empty, nothing is
     * loaded and the empty layout is hidden.
     */
    private String matchFundsId;
    /**
     * True while an add or edit the user started is in progress, so that restoreCacheUnlessAdding does not
     * restore the cache over that work. It is cleared again in onResume.
     */
    private boolean menuAddClicked = false;
    private MatchFundsGoodsListAdapter goodsAdapter;
    private FinishActivityReceiver finishReceiver;
    /**
     * Cache key returned by getCacheName and also passed to presenter.openStream when moving on.
     */
    private String spName;
    private AllocationDetailBean.SeSeller seller;
    /**
     * Initialised here so that attachCompanyAccount and the next button never see null before the presenter
     * supplies an entity.
     */
    private MatchFundsEntity entity = new MatchFundsEntity();
    /**
     * Empty list handed to the adapter at creation. Later lists reach the adapter through
     * showProducts and do not update this field.
     */
    private List<MatchFundsEntity.Products> products = new ArrayList<>();
    /**
     * Optional extra. Because several paths replace the entity, each of them sets this on the new
     * one.
     */
    private CompanyAndAccount companyAndAccount;
    /**
     * Stays 0 when the extra is missing. Values 1 and 2 are the read-only cases tested throughout.
     */
    private int auditStatus = 0;
    private boolean isAudited=false;


    /**
     * Has a side effect: buildEntity replaces the entity field with the presenter's copy before it
     * is cached.
     */
    @Override
    protected Object getCacheData() {
        return buildEntity();
    }

    @Override
    protected String getCacheName() {
        return spName;
    }

    /**
     * All four views share the activity as listener, so their clicks arrive in onViewClick.
     */
    @Override
    protected void initViews() {
        tvDollar.setOnClickListener(this);
        tvRmb.setOnClickListener(this);
        btnTotalNext.setOnClickListener(this);
        ivDropdown.setOnClickListener(this);
    }

    /**
     * Order matters: the receiver and the seller are set up before any load, and the adapter
     * exists before results can arrive. Audited screens then go straight to loadDefaults and never
     * read the cache.
     */
    @Override
    protected void initData() {
        setTitleText("确认商品明细");
        finishReceiver = new FinishActivityReceiver();
        // The broadcast is received in every mode, but FinishActivityReceiver only acts on audited
        // screens.
        IntentFilter intentFilter = new IntentFilter("allocationdetaill");
        registerReceiver(finishReceiver, intentFilter);
        Intent intent = getIntent();
        seller = (AllocationDetailBean.SeSeller) intent.getSerializableExtra("intent_key_credit");
        presenter.setSeller(seller);
        spName = intent.getStringExtra("sp_name");
        matchFundsId = intent.getStringExtra("matchFundsId");
        if (intent.hasExtra("companyAndAccount")) {
            companyAndAccount = (CompanyAndAccount) intent.getSerializableExtra("companyAndAccount");
        }
        // Without this extra, presenter.setMode is not called and the screen stays editable.
        if (intent.hasExtra("audit_status")) {
            auditStatus = intent.getIntExtra("audit_status", 0);
            isAudited=auditStatus == 1 || auditStatus == 2;
            presenter.setMode(auditStatus);
        }
        // The third argument is true for statuses 1 and 2, giving the adapter its read-only flag.
        goodsAdapter = new MatchFundsGoodsListAdapter(products, this, auditStatus == 2 || auditStatus == 1);
        lvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(this);
        // Shows a count of 0 until showSummary supplies the real product count.
        tvTotalType.setText(Html.fromHtml("<font color= '#606060'>合计</font> <font size='28' color= '#FF3000'>0</font> <font color= '#606060'>种商品</font> "));
        if (isAudited) {
            loadDefaults();
        } else {
            restoreCache();
        }
    }

    @Override
    protected Class getPresenterClass() {
        return MatchFundsListPresenter.class;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_total_next:
                // Read-only path: no cache is saved, and the info screen gets the status, the
                // seller and the entity as it stands.
                if (auditStatus == 2 || auditStatus == 1) {
                    Intent intent = new Intent(this, MatchFundsInfoActivity.class);
                    intent.putExtra("audit_status", auditStatus);
                    intent.putExtra("intent_key_credit", seller);
                    intent.putExtra("matchFundsEntity", entity);
                    startActivity(intent);
                } else {
                    // State is saved under spName first, so the presenter opens the next step with
                    // that cache already written.
                    saveCache();
                    presenter.openStream(spName);
                }
                break;
            case R.id.iv_dropdown:
                // The icon is picked from the visibility before the toggle. A visible panel gets
                // icon_dropup and is then hidden; a hidden one gets icon_dropdown and is shown.
                ivDropdown.setImageResource(llStatisticsView.getVisibility() == View.VISIBLE ? R.drawable.icon_dropup : R.drawable.icon_dropdown);
                llStatisticsView.setVisibility(llStatisticsView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_dollar:
                // The dollar tab passes false and the RMB tab passes true. Any highlight change
                // comes from the presenter through highlightCurrency.
                presenter.switchCurrency(false);
                break;
            case R.id.tv_rmb:
                presenter.switchCurrency(true);
                break;
            default:
                break;
        }
    }

    /**
     * True highlights the RMB tab, false highlights the dollar tab.
     */
    @Override
    public void highlightCurrency(boolean rmb) {
        if (rmb) {
            tvRmb.setBackgroundResource(R.drawable.switch_on);
            tvRmb.setTextColor(Color.parseColor("#FFFFFF"));
            tvDollar.setTextColor(Color.parseColor("#777777"));
            tvDollar.setBackgroundResource(R.drawable.switch_off_00000000);
        } else {
            tvDollar.setBackgroundResource(R.drawable.switch_on);
            tvDollar.setTextColor(Color.parseColor("#FFFFFF"));
            tvRmb.setTextColor(Color.parseColor("#777777"));
            tvRmb.setBackgroundResource(R.drawable.switch_off_00000000);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is given prefUtil before it handles the result, so it has it when
        // processing.
        presenter.setPreferenceUtil(prefUtil);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add item exists only on editable screens. Its icon is cleared so the title "添加" is
        // shown as text.
        if (auditStatus != 2 && auditStatus != 1) {
            getMenuInflater().inflate(R.menu.image_menu_add, menu);
            menu.findItem(R.id.image_menu_add).setIcon(null).setTitle("添加");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.image_menu_add) {
            // Set before addProduct, so a restoreCacheUnlessAdding call made during the add does
            // not overwrite it. onResume clears it.
            menuAddClicked = true;
            presenter.addProduct();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the add/edit guard whenever the screen comes back to the front, which lets later
        // cache restores run again.
        menuAddClicked = false;
    }

    @Override
    public void attachCompanyAccount() {
        entity.setCompanyAndAccount(companyAndAccount);
    }

    /**
     * The adapter gets the new list. The entity is then taken from the presenter and given the
     * same list and the company account, so a later cache save or next click sees them.
     */
    @Override
    public void showProducts(List<MatchFundsEntity.Products> products) {
        goodsAdapter.setProducts(products);
        if (entity.products == null) {
            entity.products = new ArrayList<>();
        }
        entity = presenter.getMatchFunds();
        entity.products = products;
        entity.setCompanyAndAccount(companyAndAccount);
    }


    @Override
    public void showSummary(String productsCount, String count, String weight, String price, String sellerPrice, String unit) {
        // productsCount goes into the same HTML template set in initData, replacing the
        // placeholder 0.
        String text = "<font color= '#606060'>合计</font> <font size='28' color= '#FF3000'>" + productsCount + "</font> <font color= '#606060'>种商品</font> ";
        tvTotalAmount.setText(count);
        tvTotalPriceUnit.setText(unit);
        tvSellTotalPriceUnit.setText(unit);
        tvTotalType.setText(Html.fromHtml(text));
        // Weight is always passed through Arith.ensureTwoDecimals. A price containing "-" is shown
        // unchanged; any other price is formatted the same way.
        tvTotalWeight.setText(Arith.ensureTwoDecimals(weight));
        tvTotalPrice.setText(price.contains("-") ? price : Arith.ensureTwoDecimals(price));
        tvSellTotalPrice.setText(sellerPrice.contains("-") ? sellerPrice : Arith.ensureTwoDecimals(sellerPrice));
    }


    @Override
    public void showCurrencySwitch() {
        rlUnitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void restoreCacheUnlessAdding() {
        // Skips the restore while an add or edit started by menuAddClicked is in progress.
        if (!menuAddClicked)
            restoreCache();
    }

    @Override
    public void finishWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onDelete(int position) {
        presenter.removeProduct(position);
    }

    /**
     * Editing raises the same guard as adding before the presenter opens the edit.
     */
    @Override
    public void onUpdate(int position) {
        menuAddClicked = true;
        presenter.editProduct(position);
    }

    /**
     * Replaces the field with the presenter's entity. The company account is only overwritten when
     * one was passed in the intent.
     */
    protected MatchFundsEntity buildEntity() {
        entity = presenter.getMatchFunds();
        if (companyAndAccount != null) {
            entity.setCompanyAndAccount(companyAndAccount);
        }
        return entity;
    }

    /**
     * A cached entity without products is treated as not yet loaded. With an id, the empty layout
     * is shown while the plan and exchange rate are fetched; without one, the layout is hidden.
     */
    @Override
    protected void applyCacheData(Object cache) {
        entity = (MatchFundsEntity) cache;
        entity.setCompanyAndAccount(companyAndAccount);
        if (entity.products == null) {
            if (!TextUtils.isEmpty(matchFundsId)) {
                emptyLayout.setVisibility(View.VISIBLE);
                presenter.loadPlan(matchFundsId);
                presenter.loadExchangeRate();
            } else
                emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCacheApplied() {
        // The currency switch is shown only for allocation productType 2 and hidden for other
        // types. Without an allocation it keeps its current visibility.
        if (entity != null && entity.allocation != null) {
            rlUnitView.setVisibility(entity.allocation.productType == 2 ? View.VISIBLE : View.GONE);
        }
        // The presenter works on this entity from here on, whether it came from the cache or was
        // just built.
        presenter.setMatchFunds(entity);
    }

    @Override
    protected void onCacheIgnored() {

    }

    @Override
    protected void discardCache() {
        // Clears the stored preferences first, then loads from scratch exactly as loadDefaults
        // does.
        prefUtil.clear();
        if (!TextUtils.isEmpty(matchFundsId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.loadPlan(matchFundsId);
            presenter.loadExchangeRate();
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    @Override
    protected void onCacheSkipped() {
        // cachePopup comes from the base class; skipping the cache only closes it.
        cachePopup.dismiss();
    }

    @Override
    protected void loadDefaults() {
        // With no id there is nothing to fetch, so the empty layout is hidden and set to the
        // NETWORK_LOADING type.
        if (!TextUtils.isEmpty(matchFundsId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.loadPlan(matchFundsId);
            presenter.loadExchangeRate();
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    @Override
    public void hideEmptyLayout() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_funds_list;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected Class getCacheClass() {
        return MatchFundsEntity.class;
    }

    @Override
    protected void resetData() {

    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onBackPressed() {
        // Audited screens finish directly instead of taking the base class back handling.
        if(!isAudited){
            super.onBackPressed();
        }else {
            finish();
        }
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts received while the screen is editable are ignored.
            if (!isAudited) return;
            finish();
        }
    }
}
