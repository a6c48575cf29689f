/*
 * Lets the user build the list of goods pledged for a loan, showing the item count and the summed
 * quantity, weight and price, then hands the plan on to EnterFileInfoActivity. On start it reads a
 * plan kept in SharedPreferences under the file named by the SP_NAME extra. If none is found it
 * asks the server through LoanService.getPlan. Items are added or edited through AddPledgeActivity
 * (requests 200 and 100) or replaced in bulk by scanning a QR code whose token fetches an imported
 * list (request 102). goodsList and businessPlan are the shared state every path updates, and
 * savePlan writes the plan as JSON after each change, every minute through the handler, on the
 * close-system-dialogs broadcast, on state save and on destroy.
 */
package com.pelrovia.agent.activity.goods;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.enter_file_info.EnterFileInfoActivity;
import com.pelrovia.agent.activity.qrcode.CaptureActivity;
import com.pelrovia.agent.adapter.goods.EntryPledgeInfoListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.BuinessPlanBundle;
import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.purchase.CompanyAndAccount;
import com.pelrovia.agent.service.LoanService;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class EntryPledgeInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    /**
     * Bound to ll_confirm, the bottom summary bar; it is shown once the list has items and hidden
     * or made invisible when the list is empty or the server reports no plan.
     */
    @BindView(R.id.ll_confirm)
    LinearLayout rlBottom;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_bottom_top)
    RelativeLayout rlBottomTop;
    private EmptyLayout emptyLayout;
    private ListView listView;
    private EntryPledgeInfoListAdapter adapter = null;
    /**
     * Working list of goods. It may be replaced wholesale by the cached plan, the server plan or a
     * scan import, so the adapter is re-pointed with setItems after each replacement.
     */
    private List<BusinessManagerPlan.GoodsDetails> goodsList = new ArrayList<>();
    private CommonPopup popup;
    private LoanDetail loanDetail;
    private BusinessManagerPlan businessPlan;
    /**
     * type, loanId, spName and notify come from the launching intent and are passed unchanged to
     * EnterFileInfoActivity on Next.
     */
    private String type = "";
    /**
     * Position picked in onUpdate; when request 100 returns, the item at this index is replaced.
     */
    private int editIndex = 0;
    private String loanId, spName = "";
    private boolean notify = true;
    private SharedPreferenceUtil prefs;
    /**
     * A stored value equal to the key itself marks a saved state; savePlan writes either this key
     * or "Valar_Dohaeris" under it.
     */
    private String key = "Valar_Morghulis";//是否存过的key
    /**
     * Holds the registered receiver under "EntryPledgeInfoActivity" so onDestroy can unregister
     * it.
     */
    private Map<String, BroadcastReceiver> receivers = new HashMap<>();
    private final Handler handler = new MyHandler(this);
    private boolean isSave = false;
    /**
     * JSON read from preferences at start; savePlan compares each new JSON against this start-up
     * value.
     */
    private String json_name = "";//上次保存的数据
    private CompanyAndAccount companyAndAccount;

    /**
     * Message 531 posts a runnable one minute later that saves and sends 531 again, so saving
     * repeats every minute until onDestroy clears the handler's callbacks and messages.
     */
    private class MyHandler extends Handler {
        private final WeakReference<EntryPledgeInfoActivity> activityRef;

        public MyHandler(EntryPledgeInfoActivity activity) {
            activityRef = new WeakReference<EntryPledgeInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing is done once the activity reference has been cleared.
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 531://每分钟自动保存一次
                    handler.postDelayed(() -> {
                        savePlan();
                        handler.sendEmptyMessage(531);
                    }, 1000*60);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_result;
    }

    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("录入质押物明细");

        Intent intent = getIntent();
        // "isNotify" defaults to false when absent; companyAndAccount is attached to whichever
        // plan ends up loaded.
        type = intent.getStringExtra("type");
        loanId = intent.getStringExtra("loanId");
        spName = intent.getStringExtra("SP_NAME");
        notify = intent.getBooleanExtra("isNotify", false);
        companyAndAccount = (CompanyAndAccount) intent.getSerializableExtra("companyAndAccount");

        // prefs must exist before initViews, because loadSavedPlan reads from it.
        prefs = new SharedPreferenceUtil(this, spName);

        // loanDetail comes from the GoodsPledgeBundle singleton and is put back there when Next is
        // pressed.
        loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();

        initViews();
    }

    /**
     * 获取上次保存的商品列表
     * //1、缓存——》列表
     * //2、如果没有，则先展示列表，再通过接口获取数据
     * //如果有，就展示数据
     */
    private void loadSavedPlan() {
        //启动广播
        HomeBroadcastReceiver br = new HomeBroadcastReceiver(() -> {
            savePlan();
        });
        // The receiver calls savePlan when the system broadcasts that system dialogs are being
        // closed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册广播
        registerReceiver(br, filter);
        receivers.put("EntryPledgeInfoActivity", br);

        // An empty stored JSON skips the cache entirely and goes to the server.
        json_name = prefs.loadString("json_name");
        if (!TextUtils.isEmpty(json_name)) {
            String isSaveStr = prefs.getString(key);
            if (!TextUtils.isEmpty(isSaveStr)) {
                // isSave becomes true only when the stored string equals the key exactly.
                isSave = isSaveStr.equals(key);//只有props里存着Valar_Morghulis，才证明有保存过
            }
            // Both branches run the same steps, so isSave does not change what is shown here; it
            // only reflects the stored flag.
            if (isSave) {
                // If the stored object or its goods list is null, the else branch shows the empty
                // list and falls back to the server.
                businessPlan = prefs.getObject(BusinessManagerPlan.class);
                if (businessPlan != null && businessPlan.goodsDetails != null) {
                    businessPlan.setCompanyAndAccount(companyAndAccount);
                    goodsList = businessPlan.goodsDetails;
                    emptyLayout.setVisibility(View.GONE);
                    // The bar and totals are filled only for a non-empty list; an empty cached
                    // list leaves the bar as the layout set it.
                    if (goodsList.size() > 0) {
                        rlBottom.setVisibility(View.VISIBLE);
                        updateTotalCount(goodsList);
                        updateTotals();
                    }
                    refreshList();
                } else {//缓存没有，只能获取
                    // refreshList runs before the fetch so the list and its item callbacks are in
                    // place when the server answers.
                    refreshList();
                    fetchPlanFromServer();
                }
            } else {
                businessPlan = prefs.getObject(BusinessManagerPlan.class);
                if (businessPlan != null && businessPlan.goodsDetails != null) {
                    businessPlan.setCompanyAndAccount(companyAndAccount);
                    goodsList = businessPlan.goodsDetails;
                    emptyLayout.setVisibility(View.GONE);
                    if (goodsList.size() > 0) {
                        rlBottom.setVisibility(View.VISIBLE);
                        updateTotalCount(goodsList);
                        updateTotals();
                    }
                    refreshList();
                } else {//缓存没有，只能获取
                    refreshList();
                    fetchPlanFromServer();
                }
            }
        } else {//缓存没有，只能获取
            refreshList();
            fetchPlanFromServer();
        }
    }

    private void initViews() {
        // Shows the loading state until the cache or the server fills the list.
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setVisibility(View.VISIBLE);

        adapter = new EntryPledgeInfoListAdapter(goodsList, this);
        listView = (ListView) findViewById(R.id.lv_pledgeGood);
        listView.setAdapter(adapter);

        // Clears the shared needRefresh flag on the CommonFields singleton when this screen opens.
        CommonFields.getInstance().needRefresh = false;

        loadSavedPlan();

        // Starts the autosave loop; the first save happens one minute later.
        handler.sendEmptyMessage(531);
    }

    //刷新列表
    private void refreshList() {
        // The adapter and list view are created only if missing, so this is safe to call before or
        // after initViews.
        if (adapter == null) {
            adapter = new EntryPledgeInfoListAdapter(goodsList, this);
        }
        if (listView == null) {
            listView = (ListView) findViewById(R.id.lv_pledgeGood);
            listView.setAdapter(adapter);
        }
        adapter.setItems(goodsList);
        adapter.notifyDataSetChanged();
        // The item callbacks are reinstalled on every refresh and always act on the current
        // goodsList.
        adapter.setOnItemClickListener(new EntryPledgeInfoListAdapter.OnItemClickListener() {
            @Override
            public void onDelete(final int position) {
                popup = new CommonPopup.Builder("确认删除？", 60, EntryPledgeInfoActivity.this)
                        .setSureButton(View.VISIBLE, "是", () -> {
                            // Removes by position only after the user confirms, then recomputes
                            // totals and the count; the bar is hidden when nothing is left.
                            goodsList.remove(position);
                            updateTotals();
                            adapter.setItems(goodsList);
                            adapter.notifyDataSetChanged();
                            updateTotalCount(goodsList);
                            if (goodsList == null || goodsList.size() == 0) {
                                rlBottom.setVisibility(View.GONE);
                            }
                        })
                        .setCancelButton(View.VISIBLE, "否", () -> popup.dismiss()).setLayoutHeight(200).build();
                popup.show();
            }

            @Override
            public void onUpdate(int position) {
                editIndex = position;
                Bundle bundle = new Bundle();
                // Sends the chosen item to AddPledgeActivity under "buinessplan"; the edited item
                // comes back with request 100.
                bundle.putSerializable("buinessplan", goodsList.get(editIndex));
                Intent i = new Intent(EntryPledgeInfoActivity.this, AddPledgeActivity.class).putExtras(bundle);
                startActivityForResult(i, 100);
            }
        });
    }

    private void fetchPlanFromServer() {
        LoanService.getPlan(new RetrofitManager.APIServiceSubscriber() {
            @Override
            public void onNext(Object tInfo) {
                // The subscriber's result is cast to BusinessManagerPlan; the token and loanId are
                // passed below.
                BusinessManagerPlan result = (BusinessManagerPlan) tInfo;
                handlePlan(result);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            public void handlePlan(BusinessManagerPlan result) {
                emptyLayout.setVisibility(View.GONE);
                businessPlan = result;
                // hasPlan 0 keeps the current (empty) list and hides the bar; any other value
                // replaces goodsList with the server goods.
                if (businessPlan.hasPlan == 0) {
                    rlBottom.setVisibility(View.INVISIBLE);
                    businessPlan.setCompanyAndAccount(companyAndAccount);
                } else {
                    rlBottom.setVisibility(View.VISIBLE);
                    businessPlan.setCompanyAndAccount(companyAndAccount);
                    goodsList = businessPlan.goodsDetails;
                    adapter.setItems(goodsList);
                    updateTotalCount(goodsList);
                    adapter.notifyDataSetChanged();
                    updateTotals();
                }
                if(businessPlan == null)
                    businessPlan = new BusinessManagerPlan();
                // Stores the server result so the next launch can load it from the cache.
                savePlan();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the loading view is hidden and the bar made invisible, leaving an
                // empty list.
                emptyLayout.setVisibility(View.GONE);
                rlBottom.setVisibility(View.INVISIBLE);
            }
        }, AppContext.getToken(), loanId);
    }

    /**
     * Sums the three totals as strings through StringUtils.parseNumber and StringUtils.add, then
     * writes them to the summary views.
     */
    private void updateTotals() {
        String totalQuantity = "0";
        String totalWeight = "0";
        String totalPrice = "0";
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            // Quantity is skipped when empty or when it contains "-", so a value such as "-2" adds
            // nothing; weight and price are always added.
            if (!TextUtils.isEmpty(goodsList.get(i).originalQuantity) && !goodsList.get(i).originalQuantity.contains("-")) {
                totalQuantity = "" + StringUtils.add(StringUtils.parseNumber(totalQuantity), StringUtils.parseNumber(goodsList.get(i).originalQuantity));
            }
            totalWeight = "" + StringUtils.add(StringUtils.parseNumber(totalWeight), StringUtils.parseNumber(goodsList.get(i).originalWeight + ""));
            totalPrice = "" + StringUtils.add(StringUtils.parseNumber(totalPrice), StringUtils.parseNumber(goodsList.get(i).totalOriginalPrice + ""));
        }
        try {
            // The shown quantity is truncated to a whole number, so a sum of 5.5 displays as 5; a
            // sum that Double cannot parse is shown as is.
            int wholeQuantity = Double.valueOf(totalQuantity).intValue();
            tvTotalAmount.setText("" + wholeQuantity);
        } catch (Exception e) {
            e.printStackTrace();
            tvTotalAmount.setText("" + totalQuantity);
        }
        // Weight and price are shown through Arith.formatMoney.
        tvTotalWeight.setText(Arith.formatMoney(totalWeight));
        tvTotalPrice.setText(Arith.formatMoney(totalPrice));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.index_search, menu);
        // Reuses the index_search menu, turning the search item into the scan button and the
        // filter item into the add button.
        menu.findItem(R.id.action_search).setIcon(R.drawable.scan);
        menu.findItem(R.id.action_filter).setIcon(R.drawable.icon_add);
        setTitleText("录入质押物明细");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:// 扫描
                startScan();
                break;
            case R.id.action_filter:// 添加
                Bundle bundle = new Bundle();
                if(goodsList != null && goodsList.size() > 0){
                    // A new item defaults to the pricing type of the last item in the list, or 1
                    // when the list is empty.
                    bundle.putInt("valuationType", goodsList.get(goodsList.size()-1).pricingType);
                }else{
                    bundle.putInt("valuationType", 1);
                }
                Intent intent = new Intent(this, AddPledgeActivity.class).putExtras(bundle);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * EasyPermissions calls this method again once request 101 is granted, so the scanner opens
     * after the user allows the camera.
     */
    @AfterPermissionGranted(101)
    public void startScan() {
        if (EasyPermissions.hasPermissions(this,
                new String[]{Manifest.permission.CAMERA})) {
            // The scan result comes back with request 102.
            startActivityForResult(new Intent(this, CaptureActivity.class), 102);
        } else {
            EasyPermissions.requestPermissions(this, "需要请求camera权限", 101,
                    new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The settings dialog is offered only when the camera permission has been permanently
        // denied; other denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this, "当前App需要申请camera权限,需要打开设置页面么?")
                    .setTitle("权限申请").setPositiveButton("确认")
                    .setNegativeButton("取消", null).setRequestCode(101)
                    .build().show();
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_total_next://下一步
                // Next needs at least one item.
                if (goodsList.size() == 0) {
                    AppContext.showToast("请添加质押物信息");
                    return;
                }
                // The plan and loan detail are handed over through singletons rather than the
                // intent.
                BuinessPlanBundle.getInstances().setBusinessManagerPlan(businessPlan);
                GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                bundle = new Bundle();
                // The total price is sent as the formatted text shown on screen, not as the raw
                // sum.
                bundle.putString("totalPrice", tvTotalPrice.getText().toString());
                bundle.putString("loanId", loanId);
                bundle.putBoolean("isNotify", notify);
                bundle.putString("type", type);
                bundle.putString("SP_NAME", spName);
                intent = new Intent(this, EnterFileInfoActivity.class).putExtras(bundle);
                // A result with extras on request 500 closes this screen.
                startActivityForResult(intent, 500);
                break;
            case R.id.rl_bottom_top:
                // Toggles the summary panel; the arrow points up while the panel is collapsed and
                // down while it is open.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 appends the new item under "goodsDetail", creating the list or adapter first
        // if either is missing.
        if (requestCode == 200) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    BusinessManagerPlan.GoodsDetails details = (BusinessManagerPlan.GoodsDetails) bundle.getSerializable("goodsDetail");
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    goodsList.add(details);
                    rlBottom.setVisibility(View.VISIBLE);
                    updateTotalCount(goodsList);
                    if (adapter == null) {
                        adapter = new EntryPledgeInfoListAdapter(goodsList, this);
                        listView.setAdapter(adapter);
                    }
                    adapter.setItems(goodsList);
                    adapter.notifyDataSetChanged();
                    if(businessPlan == null) {
                        businessPlan = new BusinessManagerPlan();
                    }
                    // The plan is created when absent so savePlan has a plan that holds the list.
                    businessPlan.goodsDetails = goodsList;
                    updateTotals();
                    savePlan();
                }
            }
        } else if (requestCode == 100) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    BusinessManagerPlan.GoodsDetails details = (BusinessManagerPlan.GoodsDetails) bundle.getSerializable("goodsDetail");
                    // Request 100 replaces the item at editIndex; the item count is unchanged, so
                    // updateTotalCount is not called.
                    goodsList.set(editIndex, details);
                    adapter.setItems(goodsList);
                    adapter.notifyDataSetChanged();
                    if(businessPlan == null) {
                        businessPlan = new BusinessManagerPlan();
                        businessPlan.goodsDetails = new ArrayList<>();
                    }
                    businessPlan.goodsDetails = goodsList;
                    updateTotals();
                    savePlan();
                }
            }
        } else if (requestCode == 500) {
            // Only a result with extras finishes this screen, returning RESULT_OK and a new empty
            // LoanDetail.
            if (data != null && data.getExtras() != null) {
                Intent intent = new Intent(this, LoanDetailActivity.class);
                LoanDetail loanDetail = new LoanDetail();
                intent.putExtra("loanDetail", loanDetail);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 102) {//扫描返回
            if (data != null) {
                try {
                    // The scanner returns JSON under "data"; its goods_details_token selects the
                    // imported list, and a malformed string is only logged.
                    JSONObject jObject = new JSONObject(data.getStringExtra("data"));
                    String token = jObject.getString("goods_details_token");
                    Map<String, Object> gmap = new HashMap<>();
                    gmap.put("token", AppContext.getToken());
                    gmap.put("goods_details_token", token);
                    gmap.put("goods_type", 1);
                    RequestUtil.request("goods/get-goods-details-by-xls", gmap, new IResponse<NewBaseResponse<BusinessManagerPlan>>() {

                        @Override
                        public void onSuccess(NewBaseResponse<BusinessManagerPlan> response) {
                            // Asks for confirmation, showing the import's creation time and its
                            // number of goods.
                            popup = new CommonPopup.Builder(response.getResult().createdTime + "导入" + response.getResult().goodsDetails.size() + "条货物信息，是否确认？", 80, EntryPledgeInfoActivity.this)
                                    .setCancelButton(1, "取消", () -> popup.dismiss())
                                    .setSureButton(1, "确定", () -> {
                                        // Only a non-empty import replaces the list. Each item's
                                        // totalOriginalPrice is copied from totalPrice so
                                        // updateTotals sums it, and each unit is set to "件".
                                        if (response.getResult().goodsDetails.size() > 0) {
                                            goodsList = response.getResult().goodsDetails;
                                            for (int i = 0; i < goodsList.size(); i++) {
                                                goodsList.get(i).totalOriginalPrice = goodsList.get(i).totalPrice;
                                                goodsList.get(i).originalQuantityUnit = "件";
                                            }
                                            if(businessPlan == null) {
                                                businessPlan = new BusinessManagerPlan();
                                                businessPlan.goodsDetails = new ArrayList<>();
                                            }
                                            businessPlan.goodsDetails = goodsList;
                                            emptyLayout.setVisibility(View.GONE);
                                            refreshList();

                                            rlBottom.setVisibility(View.VISIBLE);
                                            updateTotals();
                                            updateTotalCount(goodsList);
                                        }
                                    })
                                    .build();
                            popup.show();
                        }

                        @Override
                        public void onError(Throwable e) {

                            // A failed import shows the error message with a single dismiss
                            // button.
                            popup = new CommonPopup.Builder(e.getMessage(), 80, EntryPledgeInfoActivity.this)
                                    .setMargins(50, 50, 40, 0)
                                    .setLayoutHeight(280)
                                    .setSureButton(View.VISIBLE, "我知道了", () -> popup.dismiss())
                                    .build();
                            popup.show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存货物列表
     */
    private void savePlan() {
        // Nothing is written while goodsList is null.
        if (goodsList == null)
            return;
        Gson gson = new Gson();
        // The JSON is built before the null check and list assignment below; when businessPlan is
        // null, Gson writes the text "null".
        String json = gson.toJson(businessPlan);
        isSave = false;
        if(businessPlan == null){
            businessPlan = new BusinessManagerPlan();
            businessPlan.setCompanyAndAccount(companyAndAccount);
        }
        businessPlan.goodsDetails = goodsList;
        // isSave is true when no JSON was loaded at start, or when the new JSON differs from the
        // start-up value.
        if(!TextUtils.isEmpty(json_name)){
            if(!json.equals(json_name)){
                isSave = true;
            }
        }else{
            isSave = true;
        }
        Map<String, String> map = new HashMap<>();
        // Writes the saved flag, the current time in milliseconds and the plan JSON together in
        // one call.
        map.put(key, isSave ? key : "Valar_Dohaeris");
        map.put("save_time", String.valueOf(System.currentTimeMillis()));
        map.put("json_name", json);
        if (prefs != null) {
            prefs.putStrings(map);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both onSaveInstanceState overloads save, so the list is written whenever the system
        // saves state.
        savePlan();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savePlan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves one last time, stops the autosave loop, then unregisters the home receiver if one
        // was stored.
        savePlan();
        handler.removeCallbacksAndMessages(null);
        if (receivers != null && receivers.size() > 0 && receivers.get("EntryPledgeInfoActivity") != null)
            unregisterReceiver(receivers.get("EntryPledgeInfoActivity"));
    }

    private void updateTotalCount(List list) {
        // Builds HTML with the count in red; for example, three items display as 合计3种商品 with the 3
        // in red.
        String amount = "合计<font color='red' size='20'>" + list.size() + "</font>种商品";
        tvTotalCount.setText(Html.fromHtml(amount));
    }
}
