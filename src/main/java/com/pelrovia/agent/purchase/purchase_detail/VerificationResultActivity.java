/*
 * Lets the user enter stock-check results for a loan's goods, shows running totals, and keeps a
 * draft in shared preferences so entries survive leaving the screen. bindViews builds a per-loan
 * preference name, writes a one-time snapshot and zeroes each item's entries; initViews then calls
 * restoreState, which loads the draft silently, offers a restore-or-discard popup, or starts
 * empty, and each path ends in setupListView. saveState copies the adapter's goods and change
 * flags into loanDetail and writes the draft. It runs from a one-minute timer, the
 * HomeBroadcastReceiver callback, instance-state saves and onDestroy. The next button validates
 * the entries, stores loanDetail in GoodsPledgeBundle and opens the photo screen.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.app.view.popup.CachePopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.VerificationResultListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.broadcast.HomeBroadcastReceiver;
import com.pelrovia.agent.interfaces.CachePopupCallBack;
import com.pelrovia.agent.interfaces.ICallBack;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.CalcVerification;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.Arith;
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

/**
 * Receives totals from the list adapter through onCalcResult and handles the next button through
 * onClick.
 */
public class VerificationResultActivity extends BaseActivity implements View.OnClickListener, VerificationResultListAdapter.OnResultCallBack {


    @BindView(R.id.btn_total_next)
    Button nextBtn;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_confirm)
    LinearLayout llConfirm;
    private ListView listView;

    private EmptyLayout emptyLayout;
    private int loanId;

    /**
     * Base preference name; bindViews appends the loan id, the user_id pref and keySuffix, and the
     * same name plus "cache" holds the snapshot.
     */
    private String spName = "verification_result";
    private SharedPreferenceUtil prefs;
    /**
     * Set when a restored list is non-empty or any total is non-zero; saveState writes a draft
     * only while it is true, otherwise it clears the prefs.
     */
    private boolean hasItems = false;
    /**
     * Draft JSON read by restoreState; saveState compares against it to set the change flag.
     */
    private String savedJson;
    /**
     * Set when the popup closes without a choice; from then on saveState does nothing, so the
     * stored draft stays as it was.
     */
    private boolean cacheDismissed = false;
    private CachePopup cachePopup;
    private SharedPreferenceUtil cachePrefs;
    private LoanDetail loanDetail;
    private VerificationResultListAdapter adapter = null;
    /**
     * Per-row change flags, restored from the draft or filled with zeros in setupListView.
     */
    private List<Integer> isEditList;
    private List<LoanDetail.GoodsDetail> goodsDetails = new ArrayList<>();
    private HomeBroadcastReceiver homeReceiver;


    /**
     * The receiver is registered only while homeReceiver is null, so a second call from the 530
     * failure path does not register it twice.
     */
    private void restoreState() {
        if (homeReceiver == null) {
            homeReceiver = new HomeBroadcastReceiver(new ICallBack() {
                @Override
                public void onCallback() {
                    saveState();
                }
            });
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeReceiver, filter);
        }
        prefs = new SharedPreferenceUtil(this, spName);
        savedJson = prefs.loadString("json_name");
        // With no draft the list is built from the goods taken in bindViews.
        if (!TextUtils.isEmpty(savedJson)) {
            String changeFlag = prefs.getString("Valar_Morghulis");
            if (!TextUtils.isEmpty(changeFlag)) {
                // Only a stored value equal to its own key sets hasChanges true; the other stored
                // value leaves the field as it was.
                hasChanges = changeFlag.equals("Valar_Morghulis") ? true : false;
            }
            if (hasChanges) {
                // substring needs a save time of at least ten characters; the result is shown in
                // the popup.
                String time = DateUtil.formatDateMinute(prefs.getSaveTime().substring(0, 10), ".", "");
                cachePopup = new CachePopup(this, time, new CachePopupCallBack() {

                    @Override
                    public void onRestoreCache() {
                        // Same loading as the silent branch below, chosen by the user.
                        loanDetail = prefs.getObject(LoanDetail.class);
                        if (loanDetail != null) {
                            if (loanDetail.verifyImages != null && loanDetail.verifyImages.size() > 0) {
                                GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages = loanDetail.verifyImages;
                            }
                            if(loanDetail.goodsDetails!=null){
                                goodsDetails = loanDetail.goodsDetails;
                            }
                            isEditList = loanDetail.isEditList;
                            if (goodsDetails.size() > 0) {
                                hasItems = true;
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                        setupListView();
                    }

                    @Override
                    public void onDiscardCache() {
                        // Reloads the snapshot written in bindViews, places it in
                        // GoodsPledgeBundle and then clears the draft, so the next visit shows no
                        // popup.
                        cachePrefs = new SharedPreferenceUtil(VerificationResultActivity.this, spName + "cache");
                        String snapshotJson = cachePrefs.loadString("json_name");
                        if (!TextUtils.isEmpty(snapshotJson)) {
                            if (loanDetail != null) {
                                loanDetail = null;
                                GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                                loanDetail = cachePrefs.getObject(LoanDetail.class);
                                GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                                if(loanDetail.goodsDetails!=null){
                                    goodsDetails = loanDetail.goodsDetails;
                                }
                            }
                        }
                        setupListView();
                        prefs.clear();
                    }

                    @Override
                    public void onClose() {
                        // Closing rebuilds the list from whatever goods are currently held.
                        setupListView();
                    }

                    @Override
                    public void onClosedWithoutChoice() {
                        cacheDismissed = true;
                    }
                });
                // The popup is not shown here; message 530 in MyHandler shows it.
                handler.sendEmptyMessageDelayed(530, 500);
            } else {
                // The draft holds no changes flag, so it is loaded without asking.
                loanDetail = prefs.getObject(LoanDetail.class);
                if (loanDetail != null) {
                    if (loanDetail.verifyImages != null && loanDetail.verifyImages.size() > 0) {
                        GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages = loanDetail.verifyImages;
                    }
                    if (loanDetail.goodsDetails != null) {
                        goodsDetails = loanDetail.goodsDetails;
                    }
                    isEditList = loanDetail.isEditList;
                    if (goodsDetails.size() > 0) {
                        hasItems = true;
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                setupListView();
            }
        } else {
            setupListView();
        }
    }

    /**
     * True when the text is non-empty and not exactly "0"; "0.00" therefore counts as a value.
     */
    private boolean hasText(TextView tv) {
        return tv != null && !TextUtils.isEmpty(tv.getText().toString()) && !tv.getText().toString().equals("0");
    }

    private boolean hasChanges = false;

    private void saveState() {
        // Does nothing before setupListView has built an adapter.
        if (adapter != null && !cacheDismissed) {
            if (hasText(tvTotalAmount) || hasText(tvTotalPrice) || hasText(tvTotalWeight)) {
                hasItems = true;
            }
            if (hasItems && adapter.getGoodsList() != null && adapter.getGoodsList().size() > 0) {
                // Serialized before the goods and flags are copied in, so it reflects loanDetail
                // as it stood before this save.
                String currentJson = new Gson().toJson(loanDetail);
                if (GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages != null
                        && GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages.size() > 0) {
                    loanDetail.verifyImages = GoodsPledgeBundle.getInstances().getGoodsDetail().verifyImages;
                }
                loanDetail.goodsDetails = adapter.getGoodsList();
                loanDetail.isEditList = adapter.getChangeFlags();
                // false only when a draft exists and matches exactly; the first save with no draft
                // gives true.
                hasChanges = !TextUtils.isEmpty(savedJson) && currentJson.equals(savedJson) ? false : true;

                Map<String, String> map = new HashMap<>();
                map.put("Valar_Morghulis", hasChanges ? "Valar_Morghulis" : "Valar_Dohaeris");
                map.put("save_time", String.valueOf(System.currentTimeMillis()));
                map.put("json_name", new Gson().toJson(loanDetail));
                // Writes the flag, the current time in milliseconds and the full loanDetail JSON
                // in one call.
                prefs.putStrings(map);
            } else {
                // No items to keep, so any earlier draft is removed.
                prefs.clear();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveState();
    }


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String titleName = intent.getStringExtra("titleName");
        if (TextUtils.isEmpty(titleName)) {
            setTitleText("录入核库结果");
        } else {
            setTitleText(titleName);
        }
        if (bundle != null) {
            loanId = bundle.getInt("loanId");
        }
        // loanDetail must be non-null here, since its goodsDetails is read on the next line.
        loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
        if (loanDetail.goodsDetails != null) {
            goodsDetails = loanDetail.goodsDetails;
        }



        // With both ids 0 the name stays at its base value.
        if (loanId != 0) {
            spName += loanId + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
        } else {
            if (loanDetail.loan != null && loanDetail.loan.id != 0) {
                spName += loanDetail.loan.id + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
            }
        }
        cachePrefs = new SharedPreferenceUtil(this, spName + "cache");
        // The snapshot is written only when none exists, and before the zeroing loop, so it keeps
        // the values the goods arrived with.
        if (TextUtils.isEmpty(cachePrefs.loadString("json_name")) && loanDetail != null) {
            Map<String, String> map = new HashMap<>();
            map.put("json_name", new Gson().toJson(loanDetail));
            cachePrefs.putStrings(map);
        }

        int size = goodsDetails.size();

        // Each item's quantity, price, total price and weight start at zero; a restored draft
        // later replaces the whole list.
        for(int i=0;i<size;i++){
            goodsDetails.get(i).quantity = 0;
            goodsDetails.get(i).price = "0";
            goodsDetails.get(i).totalPrice = "0";
            goodsDetails.get(i).weight="0";
        }


        initViews();

    }

    /**
     * emptyLayout and listView must be assigned before restoreState, which uses both; message 531
     * then starts the autosave timer.
     */
    public void initViews() {
        llConfirm.setVisibility(View.VISIBLE);
        tvTotalAmount.setText("0");
        tvTotalWeight.setText("0");
        tvTotalPrice.setText("0");
        emptyLayout = (EmptyLayout) this.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lv_pledgeGood);
        this.restoreState();
        handler.sendEmptyMessage(531);
    }

    private void setupListView() {
        // A fresh adapter is made on every call, so each restore path replaces the previous one.
        adapter = new VerificationResultListAdapter(goodsDetails, this, listView);
        // With no restored flags, one 0 per item is added, e.g. three goods give [0, 0, 0].
        if (isEditList == null) {
            isEditList = new ArrayList<>();
            for (int i = 0; i < goodsDetails.size(); i++) {
                isEditList.add(0);
            }
        }
        adapter.setChangeFlags(isEditList);
        adapter.setCallBack(this);
        listView.setItemsCanFocus(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppContext.showToast("item 获取到了焦点");

            }
        });
    }

    /**
     * Stops at the first failing item and shows one message. stockPrice must be non-empty and
     * neither "0" nor "0.00", so "0.0" passes. For pricingType 2, stock weight and quantity must
     * be both zero or both set: weight "0" with quantity 3 fails, weight "5" with quantity 0
     * fails, weight "0" with quantity 0 passes.
     */
    private boolean validateItems() {
        int size = goodsDetails.size();
        String errMsg = "";

        for (int i = 0; i < size; i++) {
            LoanDetail.GoodsDetail item = goodsDetails.get(i);
            if (!TextUtils.isEmpty(item.stockPrice) && !item.stockPrice.equals("0") && !item.stockPrice.equals("0.00")) {
                if (item.pricingType == 2) {

                    if ((item.stockWeight.equals("0") || TextUtils.isEmpty(item.stockWeight)) && item.stockQuantity > 0) {
                        errMsg = "实际入库件数和入库重量有误";
                        break;
                    } else if (!item.stockWeight.equals("0") && !TextUtils.isEmpty(item.stockWeight) && item.stockQuantity == 0) {
                        errMsg = "实际入库件数和入库重量有误";
                        break;
                    }
                }
            } else {
                errMsg = "估价必须大于0";
                break;
            }
        }

        if (!TextUtils.isEmpty(errMsg)) {
            showError(errMsg);
            return false;
        } else {
            return true;
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_total_next:
                Log.e("onClick", "onClick");
                List<Integer> changeFlags = new ArrayList<>();
                if (adapter == null) {
                    return;
                }

                // goodsDetails is refreshed from the adapter first, because validateItems reads
                // this field.
                goodsDetails = adapter.getGoodsList();
                changeFlags.addAll(adapter.getChangeFlags());

                if (validateItems()) {
                    loanDetail.goodsDetails = adapter.getGoodsList();
                    //保存数据
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    Intent intent = new Intent(this, AddVerificationPhotoActivity.class);
                    // The next screen gets the same preference name, so both screens share one
                    // draft store.
                    intent.putExtra("sp_name", spName);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Shows the message in a CommonPopup built with the fixed values below.
     */
    private void showError(String msg) {
        CommonPopup commonPopup = new CommonPopup.Builder(msg, 55, this)
                .setLayoutHeight(150)
                .build();
        commonPopup.show();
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
    public void onCalcResult(CalcVerification verification) {
        tvTotalAmount.setText(StringUtils.formatCount(verification.getTotalCount()));
        tvTotalWeight.setText(StringUtils.formatDecimal(Arith.ensureTwoDecimals(verification.getTotalWeight())));
        tvTotalPrice.setText(StringUtils.formatDecimal(Arith.ensureTwoDecimals(verification.getTotalAmount())));

    }


    private final Handler handler = new MyHandler(this);
    /**
     * One minute in milliseconds, the autosave interval.
     */
    private static final int waitTime = 60 * 1000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timer and popup messages are dropped before the final save, so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        saveState();
        // Unregisters only when restoreState registered a receiver.
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
    }

    /**
     * Ignores messages once the weak reference to the activity is cleared.
     */
    private class MyHandler extends Handler {
        private final WeakReference<VerificationResultActivity> activityRef;

        public MyHandler(VerificationResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VerificationResultActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Each 531 posts one delayed save that sends 531 again, so the single send in
                    // initViews keeps one timer chain running.
                    case 531:
                        // periodic autosave, rescheduled every minute
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveState();
                                handler.sendEmptyMessage(531);
                            }
                        }, waitTime);
                        break;
                    case 530:
                        try {
                            // The 500 ms pause comes from the delayed message. On failure, unless
                            // finishing, it rebuilds through restoreState, which sends 530 again.
                            cachePopup.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Retries only while the activity is not finishing.
                            if (!activity.isFinishing()) {
                                cachePopup = null;
                                restoreState();
                            }
                        }
                        break;
                }
            }
        }
    }

}
