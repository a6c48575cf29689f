/*
 * Lists the goods pledged on a loan and lets the user confirm each one in
 * GoodsPledgeConfirmActivity. It sums the confirmed count, weight and price, then forwards the
 * result to LoanPlanConfirmActivity once every item is marked confirmed. editFlags runs parallel
 * to goodsList, holding 0 for unconfirmed and 1 for confirmed, and it gates the Next button.
 * Progress is saved as JSON to preferences named by spName on the home key, every 60 seconds, on
 * instance-state save and on destroy. On the next open a CachePopup offers to restore or discard
 * it. bindViews must fix spName before initViews runs, since every preference file is named from
 * it.
 */
package com.pelrovia.agent.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.app.view.popup.CachePopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.LoanPlanConfirmActivity;
import com.pelrovia.agent.adapter.goods.ConfirmPledgeListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.interfaces.CachePopupCallBack;
import com.pelrovia.agent.interfaces.ICallBack;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmPledgeListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and saves the draft. It is registered in
     * initReceiverAndCache and unregistered in onDestroy.
     */
    private HomeBroadcastReceiver homeReceiver;
    /**
     * Created only when a saved draft exists, and shown through message 530.
     */
    private CachePopup cachePopup;

    private EmptyLayout emptyLayout;
    private ConfirmPledgeListAdapter adapter = null;
    private LoanDetail loanDetail;
    /**
     * Working copy of the goods shown in the list. It is replaced when a draft is restored or
     * discarded, and saveState writes it back into loanDetail.goodsDetails.
     */
    private List<LoanDetail.GoodsDetail> goodsList = new ArrayList<LoanDetail.GoodsDetail>();
    /**
     * Same length and order as goodsList, where 1 means the item was confirmed and 0 means not
     * yet. This list is handed to the adapter.
     */
    List<Integer> editFlags = new ArrayList<Integer>();
    /**
     * Unformatted total of confirmed prices, set by updateTotals and sent to
     * LoanPlanConfirmActivity.
     */
    private String totalPrice;
    private int loanId;
    /**
     * Row last tapped. onActivityResult writes the returned item back at this index.
     */
    private int selectedPosition;

    private SharedPreferenceUtil prefs;
    /**
     * Preferences named spName + "cache", holding the loan detail as first received, so discarding
     * a draft can fall back to it.
     */
    private SharedPreferenceUtil cachePrefs;
    /**
     * Base name only. bindViews appends the loan id, user id and a suffix, so each loan and user
     * gets its own draft file.
     */
    private String spName = "confirm_pledge";
    /**
     * Set once the list holds confirmed or restored data. saveState writes a draft only while this
     * is true, and otherwise clears the draft.
     */
    private boolean hasData = false;
    /**
     * Passed to GoodsPledgeConfirmActivity as isNotify. It is switched off after a draft is
     * discarded.
     */
    private boolean notifyEnabled = true;
    private boolean cacheSkipped = false;
    private boolean cacheCleared = false;
    private final Handler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        private final WeakReference<ConfirmPledgeListActivity> activityRef;

        public MyHandler(ConfirmPledgeListActivity activity) {
            activityRef = new WeakReference<ConfirmPledgeListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores messages once the weakly held activity has been collected.
            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 530:
                    try {
                        // Pauses the handler's thread for 500 ms before showing the popup.
                        Thread.sleep(500);
                        cachePopup.show();
                    } catch (Exception e) {
                        // On any failure the same popup is kept and 530 is resent after a delay.
                        e.printStackTrace();
                        handler.sendEmptyMessageDelayed(530, 500);
                    }
                    break;

                case 531:
                    // Schedules one save 60 seconds out, and that save posts 531 again. Saving
                    // therefore repeats every minute until onDestroy removes all callbacks and
                    // messages.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            saveState();
                            handler.sendEmptyMessage(531);
                        }
                    }, 60000);
                    break;
            }
        }
    }

    /**
     * initReceiverAndCache(广播与缓存初始化)
     */
    private void initReceiverAndCache() {
        // The receiver is given a callback that saves the draft. ACTION_CLOSE_SYSTEM_DIALOGS is
        // broadcast by the system, for example when the home key is pressed.
        homeReceiver = new HomeBroadcastReceiver(new ICallBack() {
            @Override
            public void onCallback() {
                saveState();
            }
        });
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, filter);

        prefs = new SharedPreferenceUtil(this, spName);
        // When an earlier draft exists, the list is built only after the popup closes. Otherwise
        // it is built straight away.
        if (!TextUtils.isEmpty(prefs.loadString("json_name"))) { //保存的数据
            // Keeps the first ten characters of the stored save time and reformats them for the
            // popup text.
            String backupDate = prefs.getSaveTime().substring(0, 10);
            backupDate = DateUtil.formatDateMinute(backupDate, ".", "");
            cachePopup = new CachePopup(this, backupDate, new CachePopupCallBack() {
                @Override
                public void onClose() {
                    // With a draft present this is the only place the list gets built, so it uses
                    // whatever goodsList and editFlags hold when the popup closes.
                    setupListView();
                }

                @Override
                public void onClosedWithoutChoice() {
                    // Makes every later saveState call return early, so the stored draft stays
                    // untouched for the rest of this visit.
                    cacheSkipped = true;
                }

                @Override
                public void onRestoreCache() {
                    notifyEnabled = true;
                    CommonFields.getInstance().cacheRestored = true;
                    // Replaces the incoming loan detail with the saved one. If the saved one has
                    // no goods, the current goodsList is kept.
                    loanDetail = prefs.getObject(LoanDetail.class);
                    if (loanDetail != null && loanDetail.goodsDetails != null) {
                        goodsList = loanDetail.goodsDetails;
                    }
                    if (goodsList.size() > 0) {
                        hasData = true;
                        editFlags.clear();
                        emptyLayout.setVisibility(View.GONE);
                        // Rebuilds editFlags from the restored goods. An item counts as confirmed
                        // when spec and confirmWeight are non-empty and the weight is not "0". For
                        // example, spec "A" with weight "12.5" gives 1, and weight "0" gives 0.
                        for (int i = 0; i < goodsList.size(); i++) {
                            //根据某些字段是否有值判断是否填写
                            if (!TextUtils.isEmpty(goodsList.get(i).spec) &&
                                    !TextUtils.isEmpty(goodsList.get(i).confirmQuantity + "") &&
                                    !TextUtils.isEmpty(goodsList.get(i).confirmWeight) &&
                                    !"0".equals(goodsList.get(i).confirmWeight)) {
                                editFlags.add(1);
                            } else {
                                editFlags.add(0);
                            }
                        }
                    }
                }

                @Override
                public void onDiscardCache() {
                    prefs.clear(); //清空sp
                    cacheCleared = true;
                    // From here on, confirmations receive isNotify false, and setupListView leaves
                    // the totals untouched.
                    notifyEnabled = false;
                    CommonFields.getInstance().cacheRestored = false;

                    cachePrefs = new SharedPreferenceUtil(ConfirmPledgeListActivity.this, spName + "cache");
                    // Falls back to the loan detail stored in the cache preferences and publishes
                    // it through GoodsPledgeBundle. This happens only when a loan detail is
                    // already loaded.
                    if (!TextUtils.isEmpty(cachePrefs.loadString("json_name"))) {
                        if (loanDetail != null) {
                            loanDetail = null;
                            GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);

                            loanDetail = cachePrefs.getObject(LoanDetail.class);
                            GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                            goodsList = loanDetail.goodsDetails;
                        }
                    }
                }
            });
            // Message 530 shows the popup after a 500 ms pause.
            handler.sendEmptyMessage(530);
        } else {
            setupListView();
        }
    }

    /**
     * saveState(保存当前打开订单的状态)
     */
    private void saveState() {
        // Skipped after onClosedWithoutChoice or when skipCacheSave is set globally.
        if (cacheSkipped) {
            return;
        }
        if (CommonFields.getInstance().skipCacheSave) {
            return;
        }
        // Writes the draft only when there is data. save_time holds the current epoch milliseconds
        // and json_name the whole loanDetail with goodsList as JSON. With nothing to save, any
        // earlier draft is removed.
        if (hasData && goodsList != null && goodsList.size() > 0) {
            loanDetail.goodsDetails = goodsList;
            Map<String, String> map = new HashMap<>();
            map.put("save_time", String.valueOf(System.currentTimeMillis()));
            map.put("json_name", new Gson().toJson(loanDetail));
            prefs.putStrings(map);
        } else {
            prefs.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the draft whenever the system asks for instance state, such as before the activity
        // may be killed in the background.
        saveState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant saves too, so the draft is written whichever overload the system
        // calls.
        saveState();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Clears the global skip flag so saveState works again for this visit.
        CommonFields.getInstance().skipCacheSave = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loanId = bundle.getInt("loanId");
        }
        // The loan detail comes from the GoodsPledgeBundle singleton, not from the intent.
        loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();

        // For example, base "confirm_pledge", loan 42, user id "u1" and suffix "s" give
        // "confirm_pledge42u1s". With no loan id from either source, the base name alone is used.
        if(loanId != 0){
            spName = spName + loanId + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
        }else if(loanDetail != null && loanDetail.loan != null && loanDetail.loan.id != 0){
            spName = spName + loanDetail.loan.id + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
        }

        cachePrefs = new SharedPreferenceUtil(this, spName + "cache");
        // Stores the incoming loan detail only if none is stored yet, so later visits do not
        // overwrite the first copy.
        if (TextUtils.isEmpty(cachePrefs.loadString("json_name")) && loanDetail != null) {
            Map<String, String> map = new HashMap<>();
            map.put("json_name", new Gson().toJson(loanDetail));
            cachePrefs.putStrings(map);
        }
        setTitleText("确认质押货物");
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmpledge;
    }

    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    public void initViews() {
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NODATA);
        emptyLayout.setVisibility(View.GONE);

        // Copies the goods into goodsList. With no loan detail or no goods, the empty view is
        // shown instead.
        if (loanDetail != null && loanDetail.goodsDetails.size() != 0) {
            goodsList.addAll(loanDetail.goodsDetails);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        int size = goodsList.size();
        editFlags.clear();
        // Every item starts unconfirmed and has its confirmed prices blanked. addAll copied
        // references, so goodsList sees the blanks, and totals start at zero until items are
        // confirmed or a draft is restored.
        for (int i = 0; i < size; i++) {
            editFlags.add(0);
            loanDetail.goodsDetails.get(i).chamberPrice = "";
            loanDetail.goodsDetails.get(i).confirmPrice = "";
            loanDetail.goodsDetails.get(i).totalConfirmPrice = "";
        }
        // Runs after goodsList and editFlags are filled, so both the popup path and setupListView
        // see them. Message 531 then starts the one-minute autosave.
        initReceiverAndCache();
        handler.sendEmptyMessage(531);
    }

    /**
     * setupListView(设置列表显示)
     */
    private void setupListView() {
        adapter = new ConfirmPledgeListAdapter(goodsList, this, editFlags);
        ListView lvConfirm = (ListView) findViewById(R.id.lv_pledgeGood);
        // Lets focusable views inside rows take focus.
        lvConfirm.setItemsCanFocus(true);
        lvConfirm.setAdapter(adapter);
        lvConfirm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                LoanDetail.GoodsDetail goodsDetail = goodsList.get(position);
                Intent intent = new Intent(ConfirmPledgeListActivity.this, GoodsPledgeConfirmActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("loanDetail", goodsDetail);
                mBundle.putBoolean("isNotify", notifyEnabled);
                // Passes the row's 0 or 1 flag on as isEdit.
                mBundle.putInt("isEdit", editFlags.get(position));
                intent.putExtras(mBundle);
                // Request code 300 routes the result to the first case of onActivityResult.
                startActivityForResult(intent, 300);
            }
        });
        // After onDiscardCache the totals are left as shown.
        if (!cacheCleared) {
            updateTotals();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        switch (requestCode) {
            //----------确认货物返回----------
            case 300:
                // Any result with extras, whatever its resultCode, marks the row confirmed,
                // replaces the item and recomputes the totals.
                if (intentData != null) {
                    Bundle extras = intentData.getExtras();
                    if (extras != null) {
                        hasData = true;
                        LoanDetail.GoodsDetail goodsDetail = (LoanDetail.GoodsDetail) extras.getSerializable("loanDetail");
                        if (editFlags.size() > 0) {
                            editFlags.set(selectedPosition, 1);
                        } else {
                            // With no flags yet, the adapter's statuses list is taken over as
                            // editFlags.
                            editFlags = adapter.getStatuses();
                            if (editFlags.size() > 0) {
                                editFlags.set(selectedPosition, 1);
                            }
                        }
                        goodsList.set(selectedPosition, goodsDetail);
                        adapter.setGoods(goodsList);
                        updateTotals();
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            //----------方案确认返回----------
            case 200:
                // Once the plan screen returns data, this screen returns RESULT_OK with an empty
                // LoanDetail to its caller and closes.
                if (intentData != null && intentData.getExtras() != null) {
                    Intent intent = new Intent(this, LoanDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("loanDetail", new LoanDetail());
                    intent.putExtras(extras);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * 计算确认件数、确认重量和确认总价的合计
     */
    private void updateTotals() {
        // Sums each column as strings through StringUtils.add, treating empty values as "0". For
        // example, quantities 3 and 2 with weights "10.5" and "4" give totals of 5 and 14.5 before
        // formatting.
        String confirmCount = "0", confirmWeight = "0", totalPrice = "0";
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            confirmCount = StringUtils.add(confirmCount, TextUtils.isEmpty(goodsList.get(i).confirmQuantity + "") ? "0" : goodsList.get(i).confirmQuantity + "") + "";
            confirmWeight = StringUtils.add(confirmWeight, TextUtils.isEmpty(goodsList.get(i).confirmWeight) ? "0" : goodsList.get(i).confirmWeight) + "";
            totalPrice = StringUtils.add(totalPrice, TextUtils.isEmpty(goodsList.get(i).totalConfirmPrice) ? "0" : goodsList.get(i).totalConfirmPrice) + "";
        }
        tvTotalAmount.setText(StringUtils.formatQuantity(confirmCount) + " 件");
        tvTotalWeight.setText(StringUtils.formatAmount(confirmWeight) + " kg");
        tvTotalPrice.setText(StringUtils.formatAmount(totalPrice) + " 元");

        // Keeps an unformatted copy of the price total for the Next button to send.
        ConfirmPledgeListActivity.this.totalPrice = StringUtils.toPlainAmount(totalPrice);
    }

    //----------事件处理----------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_total_next: //提交货物信息
                boolean canNext = true;
                // Next is refused while any row is 0. With no rows at all the loop finds none, and
                // Next proceeds.
                for (int i = 0; i < editFlags.size(); i++) {
                    if (editFlags.get(i) == 0) {
                        canNext = false;
                    }
                }

                if (!canNext) {
                    AppContext.showToast("点击橙色边框的条目录入确认数量和最终估价");
                    return;
                }

                if (loanDetail == null) {
                    loanDetail = new LoanDetail();
                }
                if (loanDetail.goodsDetails == null) {
                    loanDetail.goodsDetails = new ArrayList<LoanDetail.GoodsDetail>();
                }
                // The adapter's goods become the loan's goods and are published through
                // GoodsPledgeBundle before the plan screen starts.
                loanDetail.goodsDetails = adapter.getGoods();
                GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);

                Intent notifyIntent = new Intent(this, LoanPlanConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("loanId", loanId);
                bundle.putString("totalPrice", totalPrice);
                // The plan screen receives this draft's preference name as sp_name.
                bundle.putString("sp_name", spName);
                notifyIntent.putExtras(bundle);
                startActivityForResult(notifyIntent, 200);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing pending messages first ends the 530 retries and the 531 minute loop before the
        // final save.
        handler.removeCallbacksAndMessages(null);
        saveState();
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
    }
}
