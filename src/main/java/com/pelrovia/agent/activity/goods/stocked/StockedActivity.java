/*
 * Shows an editable list of goods items for stock entry, validates it and passes everything to
 * StockedInfoActivity. initData reads the goods detail from the intent and copies its image lists
 * and stock time into cacheModel. It then prepares the items in setupAdapter according to
 * subStatus, registers two broadcast actions and calls restoreCache. The base activity's cache
 * hooks save the edited items only when they differ from the snapshot taken after preparation or
 * restore. Broadcasts either clear the saved cache or push warehouse, image and stock-time values
 * back into goodsDetail and cacheModel.
 */
package com.pelrovia.agent.activity.goods.stocked;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.stockedinfo.StockedInfoActivity;
import com.pelrovia.agent.base.NewBaseCacheActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.StockedForCacheModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StockedActivity extends NewBaseCacheActivity<StockedPresenter> implements StockedContract.View {

    /**
     * Holds StockedInfoActivity's simple name and serves as the log tag and as part of the cache
     * key built in getCacheName, so changing it stops earlier caches from being found.
     */
    private static final String TAG = StockedInfoActivity.class.getSimpleName();

    @BindView(R.id.lv_stroed)
    ListView lvStored;
    @BindView(R.id.btn_total_next)
    Button btnTotalNext;

    private StockedAdapter adapter;

    private int subStatus;

    /**
     * Part of the cache key; without an updateAt extra it stays null and the key contains the text
     * null.
     */
    private String updateAt;

    private GoodsDetail goodsDetail;
    private List<GoodsDetail.GoodsItem> goodsItems;
    /**
     * Carries the image lists, stock time and goods detail; it is both the cached object and the
     * goods_detail extra sent on submit.
     */
    private StockedForCacheModel cacheModel = new StockedForCacheModel();



    /**
     * True once a cached goods detail has been applied and false after discardCache; forwarded to
     * the next screen as use_cache.
     */
    private boolean useCache;
    private List<GoodsDetail.GoodsItem> snapshotItems;
    private List<GoodsDetail.GoodsItem> reloadedItems;

    /**
     * Saves only when some item's quantity, weight, production date or shelf life differs from the
     * snapshot, so opening and leaving the screen without edits writes nothing.
     */
    @Override
    protected boolean shouldSaveCache() {
        return isChangedFromSnapshot();
    }

    @Override
    protected Object getCacheData() {
        return buildCacheModel();
    }

    @Override
    protected void loadDefaults() {
    }

    @Override
    protected void resetData() {
    }

    @Override
    protected void onCacheIgnored() {
    }

    @Override
    protected void onCacheSkipped() {
    }

    @Override
    public void showProgress() {
        showDefaultLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    protected void initViews() {

        setTitleText("入库明细");
        btnTotalNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // setupAdapter runs before restoreCache because applying a cache replaces the adapter's
        // items and retakes the snapshot.
        if (getIntent().hasExtra("updateAt")) {
            this.updateAt = getIntent().getStringExtra("updateAt");
        }
        if (getIntent().hasExtra("goods_detail")) {

            goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goods_detail");
            subStatus = goodsDetail.goods.subStatus;

            cacheModel.pathsOther = goodsDetail.otherImages;
            cacheModel.pathsInspection = goodsDetail.inspectionImages;
            cacheModel.pathsLogistics = goodsDetail.groundShipping.logisticsImages;
            cacheModel.pathsStock = goodsDetail.stockImages;

            cacheModel.stockAt = goodsDetail.goods.stockAt;

            setupAdapter(goodsDetail.goodsDetails);
        }

        registerActions("delete_stocked_cache", "get_stocked_value");

        restoreCache();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_total_next:
                submit();
                break;
            default:
                break;
        }

    }

    /**
     * Validation stops at the first problem with a toast or popup; only when every item passes are
     * the edited items written into goodsDetail and cacheModel and the next screen started.
     */
    public void submit() {
        if (adapter == null) return;
        goodsItems = adapter.getItems();

        // isAllFilled demands a non-empty quantity and weight on every item, including items whose
        // quantity is 0.
        if (!isAllFilled()) {
            CommonPopup popup2 = new CommonPopup.Builder("还有数据未填写", 70, this).setLayoutHeight(150).setMargins(40, 40, 40, 40).build();
            popup2.show();
            return;
        } else {

            for (int i = 0; i < goodsItems.size(); i++) {
                String producedAt = goodsItems.get(i).producedAt;
                String expiredAt = goodsItems.get(i).expireMonth;
                String weight = goodsItems.get(i).weight;
                // Items whose quantity is exactly "0" skip the date and shelf-life checks.
                if (goodsItems.get(i).quantity.equals("0")) {
                    continue;
                }
                int checkResult = checkExpiry(producedAt, expiredAt);

                if (checkResult == 0) {
                    AppContext.showToast("请填写出厂日期/保质期");
                    return;
                } else {
                    // An empty shelf life gets result 2 from checkExpiry and ends at the
                    // fill-shelf-life toast; otherwise the month count must lie between 1 and 36.
                    if (!TextUtils.isEmpty(expiredAt) && Integer.parseInt(expiredAt) >= 1) {
                        if (Integer.parseInt(expiredAt) > 36) {
                            AppContext.showToast("保质期不能大于36个月");
                            return;
                        }
                        if (TextUtils.isEmpty(weight)) {
                            if (goodsItems.get(i).pricingType == 1) {
                                AppContext.showToast("请填写实际入库数量");
                            } else {
                                AppContext.showToast("请填写实际入库重量");
                            }
                            return;
                        } else {
                            // Result 1 means at least a third of the shelf life has passed: with
                            // 12 months and 150 days since production, 150/30 = 5 ≥ 12/3 = 4, so
                            // stocking is refused, while after 100 days 3.33 < 4 passes.
                            if (checkResult == 1) {
                                CommonPopup popup2 = new CommonPopup.Builder("保质期不足2/3,不允许入库", 70, this).setLayoutHeight(150).setMargins(40, 40, 40, 40).build();
                                popup2.show();
                                return;
                            }
                        }
                    } else {
                        AppContext.showToast("请填写保质期");
                        return;
                    }

                }
            }
        }

        goodsDetail.goodsDetails = goodsItems;
        cacheModel.goodsDetail = goodsDetail;

        Intent i = new Intent(this, StockedInfoActivity.class);
        i.putExtra("goods_detail", cacheModel);
        i.putExtra("use_cache", useCache);
        startActivity(i);
    }


    // 0: date or shelf life missing, 1: shelf life already 1/3 used, 2: ok
    private int checkExpiry(String producedAt, String expiredAt) {
        int isOk = 0;
        Calendar c = Calendar.getInstance();

        // A missing production date or a shelf life of "0" gives 0; an empty shelf life skips the
        // comparison below and gives 2.
        if (TextUtils.isEmpty(producedAt) || expiredAt.equals("0")) {
            isOk = 0;
        } else {
            // Today's date is built without zero padding, so month 3 and day 5 end in -3-5, which
            // the yyyy-MM-dd parser in daysBetween still reads.
            int days = daysBetween(producedAt, c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
            if (!TextUtils.isEmpty(expiredAt) && days * 1.0 / 30 >= StringUtils.toInt(expiredAt) * 1.0 / 3) {
                isOk = 1;
            } else {
                isOk = 2;
            }
        }
        return isOk;
    }


    public int daysBetween(String smdate, String bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sd = null;
        Date bd = null;
        // If either string fails to parse, the trace is printed and 0 is returned, so checkExpiry
        // treats an unreadable production date as no time elapsed.
        try {
            sd = sdf.parse(smdate);
            bd = sdf.parse(bdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (sd != null && bd != null) {
            return DateUtil.daysBetween(sd, bd);
        }
        return 0;
    }


    public boolean isAllFilled() {
        if (!ListUtil.isEmpty(goodsItems)) {
            for (GoodsDetail.GoodsItem item : goodsItems) {
                if (TextUtils.isEmpty(item.quantity) || TextUtils.isEmpty(item.weight)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        // delete_stocked_cache sets the inherited saved flag and clears prefUtil.
        if (intent.getAction().equals("delete_stocked_cache")) {
            saved = true;
            prefUtil.clear();
        } else if (intent.getAction().equals("get_stocked_value")) {
            goodsDetail.goods.warehouseProvinceId = intent.getIntExtra("provinceId", 0);
            goodsDetail.goods.warehouseCityId = intent.getIntExtra("cityId", 0);
            goodsDetail.goods.warehouseId = intent.getIntExtra("countryId", 0);
            goodsDetail.goods.warehouseLabel = intent.getStringExtra("label") == null ? "" : intent.getStringExtra("label");
            goodsDetail.goods.id = intent.getIntExtra("goodsId", 0);

            // Each image list is replaced only when its extra is present, while stockAt is always
            // overwritten and becomes empty when missing.
            if (intent.hasExtra("pathsStock")) {
                cacheModel.pathsStock = (List<ImageModel>) intent.getSerializableExtra("pathsStock");
            }
            if (intent.hasExtra("pathsLogistics")) {
                cacheModel.pathsLogistics = (List<ImageModel>) intent.getSerializableExtra("pathsLogistics");
            }
            if (intent.hasExtra("pathsInspection")) {
                cacheModel.pathsInspection = (List<ImageModel>) intent.getSerializableExtra("pathsInspection");
            }
            if (intent.hasExtra("pathsOther")) {
                cacheModel.pathsOther = (List<ImageModel>) intent.getSerializableExtra("pathsOther");
            }

            cacheModel.stockAt = intent.getStringExtra("stockAt") == null ? "" : intent.getStringExtra("stockAt");
        }
    }

    @Override
    protected Class getPresenterClass() {
        return StockedPresenter.class;
    }

    /**
     * Sub-status 603, 605 or 607 blanks every entry field, 606 prefills quantity and weight from
     * the stocked values and recomputes the total, and other statuses leave the items as received.
     */
    public void setupAdapter(List<GoodsDetail.GoodsItem> items) {

        for (GoodsDetail.GoodsItem item : items) {
            if (subStatus == 605 || subStatus == 603 || subStatus == 607) {
                item.weight = "";
                item.quantity = "";
                item.producedAt = "";
                item.expireMonth = "";
            } else if (subStatus == 606) {

                item.weight = item.stockedWeight;
                item.quantity = item.stockedQuantity;

                // The total multiplies price by quantity for pricingType 1 and by weight for 2,
                // passing 2 as the rounding scale; other types keep their total.
                if (item.pricingType == 1) {
                    item.totalPrice = Arith.multiplyRounded(item.price, item.quantity, 2) + "";
                } else if (item.pricingType == 2) {
                    item.totalPrice = Arith.multiplyRounded(item.price, (item.weight + ""), 2) + "";
                }

                if (!TextUtils.isEmpty(item.producedAt) && !item.producedAt.contains("-")) {
                    item.producedAt = DateUtil.formatDay(item.producedAt);
                }
            }
        }


        adapter = new StockedAdapter(items, this, subStatus);
        adapter.setItemChangeListener(item -> {
        });

        lvStored.setItemsCanFocus(true);
        lvStored.setAdapter(adapter);

        // The snapshot is taken after preparation, so blanked or prefilled values form the
        // unchanged baseline.
        takeSnapshot();

        btnTotalNext.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stroed;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected String getCacheName() {
        // Token, TAG, goods id and updateAt together give each user, goods and update time a
        // separate cache.
        return AppContext.getToken() + TAG + goodsDetail.goods.id + updateAt;
    }

    @Override
    protected Class getCacheClass() {
        return StockedForCacheModel.class;
    }

    @Override
    protected boolean isCacheFresh() {

        return false;
    }

    protected StockedForCacheModel buildCacheModel() {
        // Writes the adapter's current items into goodsDetail, so building the cache model also
        // changes the shared goodsDetail and cacheModel.
        goodsDetail.goodsDetails = adapter.getItems();
        cacheModel.goodsDetail = goodsDetail;
        return cacheModel;
    }

    @Override
    protected void onCacheApplied() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void applyCacheData(Object cacheData) {
        // The cached model replaces cacheModel and goodsDetail wholesale; the adapter is refreshed
        // only when the cache holds a goods detail.
        cacheModel = (StockedForCacheModel) cacheData;
        goodsDetail = cacheModel.goodsDetail;

        if (goodsDetail != null) {
            goodsItems = goodsDetail.goodsDetails;
            adapter.setItems(goodsItems);
            adapter.notifyDataSetChanged();
            useCache = true;
        }
        // Retaking the snapshot makes the restored values the baseline, so a restored cache is not
        // saved again unless edited.
        takeSnapshot();
    }

    @Override
    protected void discardCache() {
        useCache = false;
    }

    private boolean isChangedFromSnapshot() {
        // Copies the current items through a Gson round trip and compares them index by index with
        // the snapshot, normalizing both copies in place first.
        reloadedItems = GsonUtil.fromJsonArray(new Gson().toJson(adapter.getItems()), GoodsDetail.GoodsItem.class);

        for (int idx = 0; idx < reloadedItems.size(); idx++) {
            GoodsDetail.GoodsItem initItem = snapshotItems.get(idx);
            GoodsDetail.GoodsItem finalItem = reloadedItems.get(idx);

            initItem.quantity = normalizeValue(initItem.quantity);
            initItem.weight = normalizeValue(initItem.weight);

            finalItem.quantity = normalizeValue(finalItem.quantity);
            finalItem.weight = normalizeValue(finalItem.weight);

            Log.d(TAG, "idiotCheck: >>> " + idx + " if save :" + false + " data : {" + " 'initItem.quantity':" + initItem.quantity + ",'finalItem.quantity':" + finalItem.quantity + ",'initItem.weight':" + initItem.weight + ",'finalItem.weight':" + finalItem.weight + ",'initItem.producedAt':" + initItem.producedAt + ",'finalItem.producedAt':" + finalItem.producedAt + ",'initItem.expireMonth':" + initItem.expireMonth + ",'finalItem.expireMonth':" + finalItem.expireMonth + "}");
            // Quantity is compared as an int and weight as a double, so weights "2" and "2.0"
            // count as equal. Dates must match exactly.
            if (Integer.valueOf(initItem.quantity).intValue() != Integer.valueOf(finalItem.quantity).intValue() || Double.valueOf(initItem.weight).doubleValue() != Double.valueOf(finalItem.weight).doubleValue() || !TextUtils.equals(initItem.producedAt, finalItem.producedAt) || !TextUtils.equals(initItem.expireMonth, finalItem.expireMonth)) {
                return true;
            }
        }
        return false;
    }

    private String normalizeValue(String value) {
        // Empty values and any value containing a dash become "0", so "" and "0" compare equal and
        // "-3" counts as zero, which also keeps the number parsing in isChangedFromSnapshot away
        // from empty strings.
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value.contains("-") ? "0" : value;
    }

    private void takeSnapshot() {
        // The JSON round trip yields copies independent of the adapter's items, so later edits
        // cannot alter the baseline.
        snapshotItems = GsonUtil.fromJsonArray(new Gson().toJson(adapter.getItems()), GoodsDetail.GoodsItem.class);
    }

}
