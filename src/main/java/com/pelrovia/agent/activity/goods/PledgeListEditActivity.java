/*
 * Drives an editing screen for a loan's pledged goods, saving edits as drafts in shared
 * preferences. bindViews takes the loan from the GoodsPledgeBundle singleton and the intent
 * extras, and builds a preference name from the loan, type and user. It also stores an untouched
 * snapshot under that name plus "cache". initViews prepares the goods and flag lists and then
 * calls setupCachePopup, which either offers to restore an earlier draft or builds the list at
 * once. saveEditState runs on a one-minute loop, on a home-key broadcast, on state saving and on
 * destroy. The next button validates every good and hands the loan to ConfirmTakeGoodsActivity.
 */
package com.pelrovia.agent.activity.goods;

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
import android.widget.ListView;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.app.view.popup.CachePopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.adapter.goods.PledgeEditListAdapter;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PledgeListEditActivity extends BaseActivity implements View.OnClickListener {

    private EmptyLayout emptyLayout;
    private HomeBroadcastReceiver homeReceiver;
    private PledgeEditListAdapter adapter=null;

    //从上一页面获取 数据
    private LoanDetail loanDetail;
    private List<LoanDetail.GoodsDetail> goodsDetails = new ArrayList<>();
    /**
     * Picks the screen mode: 0 clears each good's entered fields and titles the screen as pledge
     * details, 1 keeps them and normalises production dates. The mode also becomes part of the
     * preference name.
     */
    private int type = 0; //0：质押物明细，1：更新入库货物

    private int loanId;
    private String roseToken;

    /**
     * Base preference name; bindViews appends loan id, type, user id and key suffix, so each loan,
     * mode and user gets its own draft.
     */
    private String     spName       = "pledge_list_edit";
    /**
     * Only ever set to true in the code here, so once any edit is seen, every later save writes a
     * draft.
     */
    private boolean    dataChanged  = false;
    private CachePopup cachePopup;
    /**
     * Set when the restore popup is closed without a choice; from then on saveEditState returns
     * before writing or clearing anything.
     */
    private boolean    cacheDismissed = false;
    /**
     * draftPrefs holds the working draft under spName; cachePrefs holds the original snapshot
     * under spName + "cache".
     */
    private SharedPreferenceUtil draftPrefs;
    private SharedPreferenceUtil cachePrefs;
    /**
     * Copy of the adapter's quantity flags taken at each next-button press; validateInput reads it
     * by the same index as goodsDetails, so it needs at least as many entries.
     */
    List<Integer>      checkedStates;
    //商品数保存标志位
    private List<Integer> storeEditFlags = new ArrayList<>();
    /**
     * Like storeEditFlags, one entry per good, with 0 meaning untouched. Both lists go to the
     * adapter and are saved inside the draft.
     */
    private List<Integer> shelfEditFlags = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pledgelist_edit;
    }

    /**
     * 获取草稿数据 listView and List
     */
    private void restoreGoodsDetail() {

        // Replaces the loan, goods and both flag lists with the saved draft, but only when the
        // draft has at least one good; otherwise the current data stays.
        LoanDetail draft     = draftPrefs.getObject(LoanDetail.class);

        if (draft != null) {
            if (draft.goodsDetails != null && draft.goodsDetails.size() > 0) {

                loanDetail = draft;
                goodsDetails = loanDetail.goodsDetails;
                if (goodsDetails.size()>0)emptyLayout.setVisibility(View.GONE);

                // The old list is emptied before the field is pointed at the draft's list, so
                // anything still holding the old list sees it empty.
                shelfEditFlags.clear();
                shelfEditFlags = loanDetail.isEditShelfList;//数据设置及保存，
                storeEditFlags.clear();
                storeEditFlags = loanDetail.isEditStoreList;//数据设置及保存，

            }
        }
    }

    private void setupCachePopup() {

        //home检测
        homeReceiver = new HomeBroadcastReceiver(new ICallBack() {
            @Override
            public void onCallback() {
                //检测到 home 键 ，保存数据
                saveEditState();
            }
        });
        // Home key presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS, so the receiver saves the draft
        // before the app goes to the background.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, intentFilter);

        // A non-empty "json_name" entry means an earlier session left a draft, so the user is
        // asked whether to restore it.
        draftPrefs = new SharedPreferenceUtil(this, spName);
        String savedJson = draftPrefs.loadString("json_name");
        if (!TextUtils.isEmpty(savedJson)) {

            // Shortens the stored save time to ten characters and formats it for the popup text.
            String time = draftPrefs.getSaveTime().substring(0,10);
            time = DateUtil.formatDateMinute(time, ".", "");

            // Restore loads the draft, and discard reloads the original snapshot and clears the
            // draft. Close builds the list; closing without a choice blocks any later saves.
            cachePopup = new CachePopup(this, time, new CachePopupCallBack() {
                @Override
                public void onRestoreCache() {
                    restoreGoodsDetail();
                    dataChanged = true;
                }

                @Override
                public void onDiscardCache() {
                    cachePrefs = new SharedPreferenceUtil(PledgeListEditActivity.this, spName + "cache");
                    String savedJson = cachePrefs.loadString("json_name");
                    // The snapshot is reloaded only if one exists and a loan was passed in; the
                    // draft is cleared in every case.
                    if (!TextUtils.isEmpty(savedJson) && loanDetail != null) {

                        loanDetail = null;
                        // Pushes null and then the snapshot into the singleton, so the shared copy
                        // matches the reloaded data.
                        GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                        loanDetail = cachePrefs.getObject(LoanDetail.class);
                        GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                        goodsDetails = loanDetail.goodsDetails;

                        //生产日期统一为带“-”的格式
                        if(type==1){
                            for (int i = 0; i < goodsDetails.size(); i++) {
                                if (!TextUtils.isEmpty(goodsDetails.get(i).producedAt) && !goodsDetails.get(i).producedAt.contains("-")) {
                                    goodsDetails.get(i).producedAt = DateUtil.formatDay(goodsDetails.get(i).producedAt);
                                }
                            }
                        }

                        if(goodsDetails.size()>0)emptyLayout.setVisibility(View.GONE);
                    }
                    draftPrefs.clear();
                }

                @Override
                public void onClose() {
                    setupListView();
                }

                @Override
                public void onClosedWithoutChoice() {
                    cacheDismissed = true;
                }
            });

            // The popup is shown through the handler (message 530) rather than directly; the list
            // is built only when the popup's close callback runs.
            handler.sendEmptyMessage(530);

        } else {
            // With no draft, the list is built at once.
            setupListView();
        }

    }


    //保存当前更改
    private void saveEditState() {
        // Nothing is saved before the adapter exists or after the popup was closed without a
        // choice.
        if (adapter != null) {
            if (cacheDismissed) {
                return;
            }

            // A changed production date or any non-zero shelf or quantity flag counts as a change.
            // The quantity flags are checked only if no change was found yet.
            if (adapter.isDateChanged()) {
                dataChanged = true;
            }

            for (int i = 0; i < adapter.getShelfDateEntered().size(); i++) {
                if (adapter.getShelfDateEntered().get(i) != 0) {
                    dataChanged = true;
                }
            }

            if (!dataChanged) {
                for (int i = 0; i < adapter.getQuantityEntered().size(); i++) {
                    if (adapter.getQuantityEntered().get(i)!=0) {
                        dataChanged = true;
                    }
                }
            }

            // The flags are stored on the loan even when nothing changed, so they are part of any
            // draft written.
            if (adapter.getShelfDateEntered() != null) {
                if (loanDetail == null) {
                    return;
                }
                loanDetail.isEditShelfList = adapter.getShelfDateEntered();//数据设置及保存，
                loanDetail.isEditStoreList = adapter.getQuantityEntered();//数据设置及保存，

                // A draft is written only for a changed, non-empty list not yet marked submitted;
                // otherwise any existing draft is removed. This clear also runs when no change was
                // found in this session.
                if ( dataChanged && goodsDetails != null && goodsDetails.size() > 0 && !CommonFields.getInstance().submitted) {

                    // The adapter's goods replace the loan's goods only after a date change and
                    // only when the adapter has at least one good.
                    if (adapter.isDateChanged() && adapter.getGoods().size() > 0) {
                        loanDetail.goodsDetails = adapter.getGoods();
                    }

                    // save_time feeds the popup's date text next session; json_name holds the
                    // whole loan, flags included, as Gson JSON.
                    Map<String, String> map = new HashMap<>();
                    map.put("save_time", String.valueOf(System.currentTimeMillis()));
                    map.put("json_name", new Gson().toJson(loanDetail));

                    draftPrefs.putStrings(map);

                } else {
                    draftPrefs.clear();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveEditState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveEditState();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        // Resets the shared submitted flag on each entry, so saves write drafts again until
        // something else sets it.
        CommonFields.getInstance().submitted = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            //从上一个页面传过来的数据
            loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
            // The loan itself comes from the singleton; the extras supply only the id, token and
            // mode, and type defaults to 0.
            loanId = extras.getInt("loanId");
            roseToken = extras.getString("rose");
            type = extras.getInt("type",0);
        }

        //缓存配置
        if (loanId != 0) {
            // Example: loanId 42 and type 1 give "pledge_list_edit421" followed by the user id and
            // key suffix. If no id is known, the base name is used unchanged.
            spName = spName + loanId + type + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
        } else if (loanDetail!=null&&loanDetail.loan != null && loanDetail.loan.id != 0) {
            spName = spName + loanDetail.loan.id + type + BaseApplication.getPref("user_id") + CommonFields.getInstance().keySuffix;
        }

        // The snapshot is written only once per preference name, so it keeps the loan as first
        // opened and can be used to discard edits.
        cachePrefs = new SharedPreferenceUtil(this, spName + "cache");
        String savedJson = cachePrefs.loadString("json_name");
        if (TextUtils.isEmpty(savedJson)) {
            if (loanDetail != null) {
                Map<String, String> map = new HashMap<>();
                map.put("json_name", new Gson().toJson(loanDetail));
                cachePrefs.putStrings(map);
            }
        }

        //标题异同
        setTitleText(type==0?"质押物明细":"更新入库货物");

        initViews();
    }


    //bindviews------------------------------------------------  初始化相关
    public void initViews() {

        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NODATA);
        emptyLayout.setVisibility(View.GONE);

        // addAll copies references, so the resets below also change the GoodsDetail objects inside
        // loanDetail.
        if(loanDetail!=null && loanDetail.goodsDetails.size()!=0){
            goodsDetails.addAll(loanDetail.goodsDetails);
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Both modes add one 0 flag per good, so the flag lists line up with goodsDetails by
        // index.
        if (type == 0) {
            //质押明细页面数据异同
            for (int i = 0; i < goodsDetails.size(); i++) {
                goodsDetails.get(i).weight = "";
                goodsDetails.get(i).quantity = 0;
                goodsDetails.get(i).expireMonth = "0";
                goodsDetails.get(i).producedAt = "";

                storeEditFlags.add(0);
                shelfEditFlags.add(0);
            }
        } else if (type == 1) {
            //更新入库货物页面数据异同
            for (int i = 0; i < goodsDetails.size(); i++) {

                // Production dates without "-" are reformatted with DateUtil.formatDay, so every
                // date uses the dashed form checkShelfLife parses.
                Log.e("PledgeListActivity", "mList.get(i).producedAt === " + goodsDetails.get(i).producedAt);

                if (!TextUtils.isEmpty(goodsDetails.get(i).producedAt) && !goodsDetails.get(i).producedAt.contains("-")) {
                    goodsDetails.get(i).producedAt =DateUtil.formatDay(goodsDetails.get(i).producedAt) ;
                }

                //数据保存
                storeEditFlags.add(0);
                shelfEditFlags.add(0);
            }
        }

        // Draft handling runs after the lists are ready, and message 531 starts the one-minute
        // autosave loop.
        setupCachePopup();
        handler.sendEmptyMessage(531);
    }


    private void setupListView() {
        // The adapter gets the same flag list objects that saveEditState reads back through it;
        // the date-changed flag starts false.
        adapter = new PledgeEditListAdapter(goodsDetails, PledgeListEditActivity.this,type);
        adapter.setDateChanged(false); //生产日期默认
        adapter.setShelfDateEntered(shelfEditFlags);
        adapter.setQuantityEntered(storeEditFlags);


        final ListView listView = (ListView) this.findViewById(R.id.lv_pledgeGood);
        listView.setItemsCanFocus(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppContext.showToast("item 获取到了焦点");
            }
        });

        // The next button gets its listener only here, once the adapter exists.
        findViewById(R.id.btn_total_next).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_total_next:

                checkedStates = new ArrayList<>();

                // If the list was never built, the draft is restored and the list built, and this
                // press ends there.
                if (adapter == null) {

                    restoreGoodsDetail();
                    setupListView();
                    return;


                }

                // The adapter's current goods become the list that is validated and submitted.
                goodsDetails = adapter.getGoods();
                checkedStates.addAll(adapter.getQuantityEntered());

                if (!validateInput()) return;

                for (int i = 0; i < goodsDetails.size(); i++) {
                    String productedAt = goodsDetails.get(i).producedAt;
                    String expireMonth = goodsDetails.get(i).expireMonth;
                    String weight = goodsDetails.get(i).weight;

                    // Each good is checked in order and the first failure stops the press: missing
                    // date or shelf life, then an empty weight, then too little shelf life left.
                    int isValidShelfLife = checkShelfLife(productedAt, expireMonth);
                    if (isValidShelfLife == 0) {
                        AppContext.showToast("请填写出厂日期/保质期");
                        return;
                    } else if (TextUtils.isEmpty(weight)) {
                        AppContext.showToast("请填写实际入库数量");
                        return;
                    } else if (isValidShelfLife == 1) {
                        // A result of 1 means a third or more of the shelf life has passed,
                        // leaving less than two thirds.
                        String info = "保质期不足2/3,不允许入库";

                        new CommonPopup.Builder(info, 70, this)
                                .setLayoutHeight(150)
                                .setMargins(40, 40, 40, 40)
                                .build()
                                .show();

                        return;
                    }

                }


                // The edited goods go back into the loan and the singleton before
                // ConfirmTakeGoodsActivity opens with type 1 and the same preference name.
                if (loanDetail == null) return;
                loanDetail.goodsDetails = goodsDetails;
                GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                Intent intent = new Intent(this, ConfirmTakeGoodsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("loanId",loanId);
                bundle.putInt("type", 1);
                bundle.putString("rose", roseToken);
                bundle.putString("sp_name", spName);
                intent.putExtras(bundle);


                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 输入校验：
     * 情况1，已操作且件数大于0的商品，生产日期非空
     * 情况2，按重量质押的商品，入库重量与入库件数须同时有值或同时为空
     */
    private boolean validateInput() {

        // Checks each good for two rules: an edited good with a positive quantity needs a
        // production date, and a weight-priced good (pricingType 2) needs weight and quantity both
        // set or both zero.
        int size = goodsDetails.size();

        for (int i = 0; i < size; i++) {


            LoanDetail.GoodsDetail goodsDetail = goodsDetails.get(i);

            //按件质押并实际操作了的
            if(checkedStates.get(i)!=0 &&goodsDetails.get(i).quantity > 0) {
                if (TextUtils.isEmpty(goodsDetails.get(i).producedAt)) {
                    showMessagePopup("生产日期不能为空");
                    return false;
                }
            }

            //按重量质押的情况
            if (goodsDetail.pricingType == 2 && ((isZeroWeight(goodsDetail.weight) && goodsDetail.quantity > 0)
                    || (!isZeroWeight(goodsDetail.weight) && goodsDetail.quantity == 0))) {
                // Example for a weight-priced good: weight "0" with quantity 3 fails, and weight
                // "2.5" with quantity 0 fails too.
                showTipPopup("实际入库件数和入库重量有误");
                return false;
            }
        }

        return true;
    }

    private static boolean isZeroWeight(String weight) {
        // An empty weight counts as zero. Surrounding spaces are trimmed, so " 0.0 " is also zero.
        if (TextUtils.isEmpty(weight)) return true;
        try {
            return Double.parseDouble(weight.trim()) == 0;
        } catch (NumberFormatException e) {
            // Text that is not a number counts as non-zero, so "abc" with quantity 0 fails
            // validation.
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the confirm page that carries extras passes RESULT_OK with a new
        // empty LoanDetail and closes this screen; other returns leave it open.
        if (requestCode == 100) {  //确认提交页面返回
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    Intent intent = new Intent(this, LoanDetailActivity.class);
                    Bundle resultBundle = new Bundle();
                        LoanDetail loanDetail =new LoanDetail();
                        resultBundle.putSerializable("loanDetail", loanDetail);
                    intent.putExtras(resultBundle);

                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

        }
    }


    // 返回 0：信息不完整；1：已过保质期的1/3，不允许入库；2：允许入库
    private int checkShelfLife(String productedAt, String expireMonth) {
        // Example: expireMonth "12" sets the limit at 4 months. After 120 days, 120 / 30 = 4.0
        // reaches it and gives 1; after 119 days, about 3.97 gives 2. An empty date, an empty
        // expireMonth or "0" gives 0.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(productedAt) && !TextUtils.isEmpty(expireMonth) && !expireMonth.equals("0")) {//若 生产日期不为空，保质期不为0 计算已过天数
            // Today's month and day are not zero-padded; daysBetween parses them with the same
            // yyyy-MM-dd pattern.
            String curDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);    //获取当前日期
            int days = daysBetween(productedAt, curDate);   //获取已经过去的日期

            double leftDays = days;

            if (!TextUtils.isEmpty(expireMonth)) {
                double leftMonth = leftDays / 30;
                if (leftMonth >= (StringUtils.parseNumber(expireMonth) * 1.0) / 3.0) {
                    return 1;
                } else {
                    return 2;
                }
            }

            return 2;
        } else {
            return 0;
        }

    }

    /**
     * 求两个日期（yyyy-MM-dd）之间相差的天数，解析失败时返回 0
     *
     * @param staticTime
     * @param nowTime
     * @return
     */
    public int daysBetween(String staticTime, String nowTime) {

        // If either date fails to parse, the result is 0, and checkShelfLife then treats the good
        // as freshly produced.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date now = null;
        Date static_date = null;
        try {
            static_date = sdf.parse(staticTime);
            now = sdf.parse(nowTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (static_date != null) {
            if (now != null) {
                return DateUtil.daysBetween(static_date, now);
            }
        }

        return 0;
    }


    /**
     * Holds the activity weakly and ignores messages once it is gone.
     */
    private class MyHandler extends Handler {
        private final WeakReference<PledgeListEditActivity> activityRef;

        public MyHandler(PledgeListEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 530:
                    try {
                        // Blocks the handler's thread for half a second before showing the popup.
                        // If showing throws, it tries again after another 500 ms.
                        Thread.sleep(500);
                        cachePopup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessageDelayed(530, 500);
                    }
                    break;

                case 531:
                    // Saves, then sends 531 again, which repeats the save every minute until
                    // onDestroy removes pending messages.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveEditState();
                            handler.sendEmptyMessage(531);
                        }
                    }, 1000 * 60);
                    break;
            }


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending popup and autosave messages are removed first, so none runs after this final
        // save.
        handler.removeCallbacksAndMessages(null);
        saveEditState( );

        if (homeReceiver != null) {
            // The receiver is unregistered only if setupCachePopup registered it.
            unregisterReceiver(homeReceiver);
        }
    }


    @Override
    protected boolean showBackNavigation() {
        return super.showBackNavigation();
    }

    private void showMessagePopup(String message) {
        if (TextUtils.isEmpty(message)) return;

        new CommonPopup.Builder(message, 70, this)
                .setLayoutHeight(150)
                .setMargins(40, 40, 40, 40)
                .build()
                .show();
    }

    private void showTipPopup(String message) {
        new CommonPopup.Builder(message, 55, this)
                .setLayoutHeight(150)
                .build()
                .show();
    }

    /**
     * Set at construction, before any lifecycle callback sends messages to it.
     */
    private final Handler handler = new MyHandler(this);
}
