/*
 * Shows the products of one purchase plan as a list, with a collapsible summary of totals, a
 * currency toggle, and a button to move on. ProductDetailPresenter owns the plan and calls back
 * showProducts, showProductInfo, showNoProducts and refreshView to draw it. The activity keeps its
 * own purchasePlan, which it re-reads from the presenter and stamps with companyAndAccount so the
 * cached copy carries that account. initData reads the intent extras and then calls restoreCache;
 * the NewBaseCacheActivity hooks below either reapply the cached plan or load it from the server
 * by purchaseId. Scanning a code imports goods through a server request, and the user confirms the
 * import in a popup.
 */
package com.pelrovia.agent.activity.purchase;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.purchase.commitplan.ProductDetailContract;
import com.pelrovia.agent.activity.purchase.commitplan.ProductDetailPresenter;
import com.pelrovia.agent.activity.qrcode.CaptureActivity;
import com.pelrovia.agent.adapter.goods.ProductDetailAdapter;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.purchase.CompanyAndAccount;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 确认商品明细
 */
public class ProductDetailsActivity extends NewBaseCacheActivity<ProductDetailPresenter>
        implements View.OnClickListener, ProductDetailContract.ProductDetailView, ProductDetailAdapter.OnItemClickListener
        , EasyPermissions.PermissionCallbacks {


    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_unitView)
    RelativeLayout rlUnitView;
    @BindView(R.id.tv_dollar)
    TextView tvDollar;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.tv_total_type)
    TextView tvTotalType;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_total_price_unit)
    TextView tvTotalPriceUnit;
    @BindView(R.id.btn_total_next)
    Button btnTotalNext;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Id of the plan to load from the server. When it is empty, the cache hooks skip the load and
     * only hide the empty layout.
     */
    private String purchaseId;

    //缓存用的字段名
    private String spName = "produce_detail";

    //商品列表数据
    private List<PurchasePlanEntity.Products> products = new ArrayList<>();

    /**
     * The plan that is cached and redrawn. applyCacheData replaces it with cached data, and
     * several callbacks replace it with presenter.getPlan(). Each replacement is followed by
     * setCompanyAndAccount so the account is never lost from the copy that gets saved.
     */
    private PurchasePlanEntity purchasePlan = new PurchasePlanEntity();
    private ProductDetailAdapter adapter;
    /**
     * Taken from the intent extra "companyAndAccount" and attached to every plan this activity
     * keeps.
     */
    private CompanyAndAccount companyAndAccount;
    /**
     * Taken from the intent extra "intent_key_credit" and passed on to the presenter in initData.
     */
    private PurchaseDetailEntity.SeSeller seller;
    /**
     * The latest scan-import popup. Its button lambdas dismiss through this field, so the field
     * must be assigned before show() is called.
     */
    private CommonPopup popup;

    /**
     * Caching is switched on and always saved, and cached data is always treated as fresh.
     */
    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected String getCacheName() {
        return spName;
    }

    @Override
    protected boolean isCacheFresh() {
        return true;
    }

    /**
     * Shows the unit switch only when the plan's productType is 2, then hands the plan to the
     * presenter to render. The scan import also calls this after it replaces the products, so the
     * new list is redrawn.
     */
    @Override
    protected void onCacheApplied() {
        if (purchasePlan != null && purchasePlan.purchase != null) {
            rlUnitView.setVisibility(purchasePlan.purchase.productType == 2
                    ? View.VISIBLE : View.GONE);
        }
        presenter.showPlan(purchasePlan);
    }

    /**
     * applyCacheData casts the restored object to this type, so the two must stay in step.
     */
    @Override
    protected Class getCacheClass() {
        return PurchasePlanEntity.class;
    }

    @Override
    protected Object getCacheData() {
        return getPurchasePlan();
    }

    /**
     * Saves the presenter's current plan rather than the local field, so edits made through the
     * presenter are the ones cached.
     */
    protected PurchasePlanEntity getPurchasePlan() {
        purchasePlan = presenter.getPlan();
        purchasePlan.setCompanyAndAccount(companyAndAccount);
        return purchasePlan;
    }

    @Override
    protected void resetData() {
    }

    /**
     * With a purchaseId, shows the loading layout and fetches the plan. Without one, there is
     * nothing to fetch and the layout is hidden.
     */
    @Override
    protected void loadDefaults() {
        if (!TextUtils.isEmpty(purchaseId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.loadPlan(purchaseId);
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    @Override
    protected void onCacheIgnored() {
    }

    /**
     * The cast relies on getCacheClass. A cached plan without a product list counts as incomplete,
     * so it is fetched again when a purchaseId is known.
     */
    @Override
    protected void applyCacheData(Object data) {
        purchasePlan = (PurchasePlanEntity) data;
        purchasePlan.setCompanyAndAccount(companyAndAccount);
        if (purchasePlan.products == null && !TextUtils.isEmpty(purchaseId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.loadPlan(purchaseId);
        }
    }

    /**
     * Clears the whole prefUtil store, not just this cache name, then loads the same way as
     * loadDefaults.
     */
    @Override
    protected void discardCache() {
        prefUtil.clear();
        if (!TextUtils.isEmpty(purchaseId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.loadPlan(purchaseId);
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    /**
     * Closes the base class's cache prompt.
     */
    @Override
    protected void onCacheSkipped() {
        cachePopup.dismiss();
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected Class getPresenterClass() {
        return ProductDetailPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_productdetail;
    }

    /**
     * The extras are read before setSeller and restoreCache because the cache hooks depend on
     * purchaseId, spName and companyAndAccount. If "SP_NAME" is absent, getStringExtra returns
     * null and replaces the default cache name. The adapter starts with the products list, and the
     * summary panel starts collapsed with the up arrow.
     */
    @Override
    protected void initData() {
        setTitle("\u786e\u8ba4\u5546\u54c1\u660e\u7ec6");
        Intent intent = getIntent();
        seller = (PurchaseDetailEntity.SeSeller) intent.getSerializableExtra("intent_key_credit");
        spName = intent.getStringExtra("SP_NAME");
        purchaseId = intent.getStringExtra("purchaseId");
        companyAndAccount = (CompanyAndAccount) intent.getSerializableExtra("companyAndAccount");
        presenter.setSeller(this.seller);
        adapter = new ProductDetailAdapter(products, this);
        adapter.setOnItemClickListener(this);
        lvGoods.setAdapter(adapter);
        llContent.setVisibility(View.GONE);
        ivArrow.setImageResource(R.drawable.ic_double_arrow_up);
        //初始化缓存
        restoreCache();
    }

    @Override
    public void showProgress() {
    }

    @Override
    protected void initViews() {
        tvDollar.setOnClickListener(this);
        tvRmb.setOnClickListener(this);
        btnTotalNext.setOnClickListener(this);
    }


    @Override
    public void hideProgress() {
    }

    /**
     * Each click on rl_bottom_top toggles the summary panel and flips the arrow to match. The
     * dollar tab passes false and the RMB tab passes true to switchCurrency. Next saves the cache
     * before the presenter receives spName, so whatever it reads under that name is current.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom_top:
                if (llContent.isShown()) {
                    llContent.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.ic_double_arrow_up);
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.ic_double_arrow_down);
                }
                break;
            case R.id.tv_dollar:
                presenter.switchCurrency(false);
                break;
            case R.id.tv_rmb:
                presenter.switchCurrency(true);
                break;
            case R.id.btn_total_next:
                saveCache();
                presenter.openDownStream(spName);
                break;
        }
    }

    /**
     * Reuses the index_search menu, with its two items showing scan and add icons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        menu.findItem(R.id.action_search).setIcon(R.drawable.scan);
        menu.findItem(R.id.action_filter).setIcon(R.drawable.icon_add);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            //扫码操作
            case R.id.action_search:
                // 申请照相机权限
                requestCameraPermission();
                break;

            //增加采购商品
            case R.id.action_filter:
                presenter.addProduct();
                break;
        }
        return true;
    }

    /**
     * The annotation ties this method to request code 101, so EasyPermissions calls it again once
     * the camera is granted. The scanner is started with request code 102, which onActivityResult
     * handles.
     */
    @AfterPermissionGranted(101)
    public void requestCameraPermission() {
        String[] perm = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perm)) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 102);
        } else {
            EasyPermissions.requestPermissions(this, "\u9700\u8981\u8bf7\u6c42camera\u6743\u9650",
                    101, perm);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only a permanent denial opens the settings dialog; an ordinary denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "\u5f53\u524dApp\u9700\u8981\u7533\u8bf7camera\u6743\u9650,\u9700\u8981\u6253\u5f00\u8bbe\u7f6e\u9875\u9762\u4e48?")
                    .setTitle("\u6743\u9650\u7533\u8bf7")
                    .setPositiveButton("\u786e\u8ba4")
                    .setNegativeButton("\u53d6\u6d88", null)
                    .setRequestCode(101)
                    .build().show();
        }
    }

    /**
     * Shows the chosen currency tab as on (white text) and the other as off (grey text).
     */
    @Override
    public void showConfirmButton(boolean isRmb) {
        if (isRmb) {
            tvRmb.setTextColor(Color.parseColor("#FFFFFF"));
            tvRmb.setBackgroundResource(R.drawable.switch_on);
            tvDollar.setTextColor(Color.parseColor("#777777"));
            tvDollar.setBackgroundResource(R.drawable.switch_off_00000000);
        } else {
            tvDollar.setTextColor(Color.parseColor("#FFFFFF"));
            tvDollar.setBackgroundResource(R.drawable.switch_on);
            tvRmb.setTextColor(Color.parseColor("#777777"));
            tvRmb.setBackgroundResource(R.drawable.switch_off_00000000);
        }
    }

    /**
     * The presenter is given prefUtil and spName again before any result is dispatched. Codes 100
     * and 200 go only to the presenter. Code 102 is the scanner result. Code 222 goes to the
     * presenter and then the cache is restored. Any other code only restores the cache.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.init(prefUtil, spName);
        switch (requestCode) {
            case 100:
            case 200:
                presenter.onActivityResult(requestCode, resultCode, data);
                break;
            case 102:
                if (data != null) {
                    try {
                        // The scan result must carry a JSON string in "data" with a
                        // goods_details_token. A missing key throws JSONException, which is only
                        // printed, so nothing is imported.
                        JSONObject json = new JSONObject(data.getStringExtra("data"));
                        String token = json.getString("goods_details_token");
                        Map<String, Object> map = new HashMap<>();
                        map.put("token", AppContext.getToken());
                        map.put("goods_details_token", token);
                        // goods_type is always 2. product_type comes from the current plan, so
                        // purchasePlan.purchase must already be set.
                        map.put("goods_type", 2);
                        map.put("product_type", purchasePlan.purchase.productType);
                        RequestUtil.request("goods/get-goods-details-by-xls", map, new IResponse<NewBaseResponse<PurchasePlanEntity>>() {
                            @Override
                            public void onSuccess(NewBaseResponse<PurchasePlanEntity> t) {
                                // An empty goodsDetails list shows nothing, and the plan is left
                                // unchanged.
                                if (t.getResult().goodsDetails.size() > 0) {
                                    popup = new CommonPopup.Builder(t.getResult().createdTime + "\u5bfc\u5165" + t.getResult().goodsDetails.size() + "\u6761\u8d27\u7269\u4fe1\u606f\uff0c\u662f\u5426\u786e\u8ba4\uff1f", Gravity.BOTTOM, ProductDetailsActivity.this)
                                            .setCancelButton(1, "\u53d6\u6d88", () -> popup.dismiss())
                                            .setSureButton(1, "\u786e\u5b9a", () -> {
                                                // Confirming replaces the product list wholesale.
                                                // The plan currency is taken from the first item,
                                                // which exists because the size was checked above.
                                                products = t.getResult().goodsDetails;
                                                purchasePlan.purchase.currency = "" + products.get(0).currency;
                                                purchasePlan.products = products;
                                                onCacheApplied();
                                                popup.dismiss();
                                            })
                                            .build();
                                    popup.show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request shows the exception message with a single
                                // button that dismisses it.
                                popup = new CommonPopup.Builder(e.getMessage(), Gravity.BOTTOM, ProductDetailsActivity.this)
                                        .setMargins(50, 50, 40, 0)
                                        .setLayoutHeight(280)
                                        .setSureButton(View.VISIBLE, "\u6211\u77e5\u9053\u4e86", () -> popup.dismiss())
                                        .build();
                                popup.show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 222:
                presenter.onActivityResult(requestCode, resultCode, data);
                restoreCache();
                break;
            default:
                restoreCache();
                break;
        }
    }


    /**
     * Loading has finished, so the placeholder is hidden.
     */
    @Override
    public void refreshView() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Collapses the summary and re-syncs the local plan with the presenter.
     */
    @Override
    public void showNoProducts() {
        llContent.setVisibility(View.GONE);
        ivArrow.setImageResource(R.drawable.ic_double_arrow_up);
        purchasePlan = presenter.getPlan();
        purchasePlan.setCompanyAndAccount(companyAndAccount);
    }

    /**
     * Expands the summary and refreshes the list. The plan is then re-read from the presenter, so
     * the goods assignment only matters until that point.
     */
    @Override
    public void showProducts(List<PurchasePlanEntity.Products> goods, String currency) {
        llContent.setVisibility(View.VISIBLE);
        ivArrow.setImageResource(R.drawable.ic_double_arrow_down);
        adapter.updateProducts(goods, currency);

        if (purchasePlan.products == null) {
            purchasePlan.products = new ArrayList<>();
        }
        purchasePlan.products = goods;
        purchasePlan = presenter.getPlan();
        purchasePlan.setCompanyAndAccount(companyAndAccount);
    }

    /**
     * size is placed into an HTML string so it can be drawn larger and in red. The total goes
     * through ensureTwoDecimals only if it contains no "-"; a value such as "-" is shown as it
     * came in.
     */
    @Override
    public void showProductInfo(String size, String count, String weight, String totalAmount, String currency) {
        //商品数量
        String str = "<font color= '#606060'>\u5408\u8ba1</font> <font size='28' color= '#FF3000'>" + size + "</font> <font color= '#606060'>\u79cd\u5546\u54c1</font> ";
        tvTotalType.setText(Html.fromHtml(str));

        tvTotalAmount.setText(StringUtils.formatAmount(count));
        tvTotalWeight.setText(Arith.ensureTwoDecimals(weight));
        tvTotalPrice.setText(!totalAmount.contains("-") ? Arith.ensureTwoDecimals(totalAmount) : totalAmount);
        tvTotalPriceUnit.setText(currency);
    }

    @Override
    public void showUnitSwitch() {
        rlUnitView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes this cache entry and clears the store, so a plan that failed to load is not restored
     * next time.
     */
    @Override
    public void showError() {
        prefUtil.remove(spName);
        prefUtil.clear();
    }

    /**
     * Row callbacks from the adapter pass the position on to the presenter, which changes the plan
     * and redraws.
     */
    @Override
    public void onDelete(int position) {
        presenter.removeProduct(position);
    }

    @Override
    public void onUpdate(int position) {
        presenter.editProduct(position);
    }
}
