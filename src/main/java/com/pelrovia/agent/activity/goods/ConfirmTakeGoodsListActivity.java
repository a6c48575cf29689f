/*
 * Shows the goods chosen for pickup with their totals and lets the user pick an expected pickup
 * date, pickup time and repayment date. It then either submits a pickup acceptance or, in
 * bill-estimate mode, only shows an estimated bill. bindViews reads the intent extras into fields
 * before initViews fills the views, because the adapter, the pane visibility and the first
 * estimate request all depend on them. checkInput, requestEstimateBill and submitPickup read the
 * dates back from the pane texts rather than from separate fields, so the panes hold the shared
 * state. Choosing a repayment date, or having one passed in, sends an estimate request, and its
 * answer fills the bill panes.
 */
package com.pelrovia.agent.activity.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.app.view.MaxHeightListView;
import com.app.view.customtimepickerdialog.CustomTimePickerDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.ConfirmTakeGoodsAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ConfirmTakeGoodsListActivity extends BaseActivity {

    /**
     * Sent as "id" in both the estimate request and the submit request. It stays 0 when the extra
     * is absent.
     */
    private int goodsId;
    /**
     * Picks the submit endpoint: "business_manager" chooses the manager accept path, and any other
     * value chooses the director path.
     */
    private String actionRole;
    /**
     * Totals for the quantity, weight and value panes. When the extra is missing it stays null and
     * those panes are left untouched.
     */
    private GoodsDetail.PickupSummary pickupSummary;

    @BindView(R.id.listv_takegoods_goodslist)
    MaxHeightListView lvGoodslist;
    @BindView(R.id.cp_takegoods_quantity)
    CustomPaneView tvGoodsQuantity;
    @BindView(R.id.cp_takegoods_weight)
    CustomPaneView tvGoodsWeight;
    @BindView(R.id.cp_takegoods_value)
    CustomPaneView tvGoodsValue;
    @BindView(R.id.cp_takegoods_takedate)
    CustomPaneView tvTakedate;
    @BindView(R.id.cp_takegoods_taketime)
    CustomPaneView tvTaketime;
    @BindView(R.id.cp_takegoods_repaydate)
    CustomPaneView tvRepaydate;
    @BindView(R.id.empty_takegoods_emptylayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.cp_takegoods_loan)
    CustomPaneView tvLoan;//贷款金额
    @BindView(R.id.cp_takegoods_interest)
    CustomPaneView tvInterest;//利息
    @BindView(R.id.cp_takegoods_cost)
    CustomPaneView tvCost;//仓储费
    @BindView(R.id.cp_takegoods_totalamount)
    CustomPaneView tvTotalamount;//账单总金额
    @BindView(R.id.ll_takegoods_estimate_result)
    LinearLayout llExceptBill;
    @BindView(R.id.tv_takegoods_agree)
    TextView tvAgreeTake;

    @BindView(R.id.tv_takegoods_datetip)
    TextView tvDateTip;
    /**
     * Rows handed to the list adapter, built in handleIntent. It stays null when the list extra is
     * absent.
     */
    private List<GoodsDetail.GoodsItem> goodsItems;

    /**
     * The three estimated values below come from the intent and are only used to seed the panes in
     * initViews. Later reads use the pane text.
     */
    private String estimatedPickupAt;
    private String estimatedPickupTime;
    private String estimatedPayAt;

    /**
     * Value 1 selects the pledge-based estimate endpoint and hides the time pane. Value 2 hides
     * both pickup panes.
     */
    private int estimateBillType; //0: 不是预估, 大于0: 账单预估
    /**
     * Pickup mode. 0 or 1 sends the pickup date and time on submit, and 2 hides and omits them. It
     * is 0 when the extra is absent.
     */
    private int pickupType;
    /**
     * Mode constants compared against both pickupType and estimateBillType.
     */
    private final int valueOne = 1, valueTwo = 2;

    //选中的商品详情
    private String selectGoodsPart;
    /**
     * In estimate mode, true makes each item's pickup amounts equal its full quantity and weight
     * instead of its selected amounts.
     */
    private boolean selectMode = false;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Must come before initViews, which reads every field set here.
        handleIntent(getIntent());
        initViews();
    }

    /**
     * Each field is set only when its extra exists, so absent extras leave the Java defaults (0,
     * false, null).
     */
    private void handleIntent(Intent intent) {
        if(intent.hasExtra("pickup_summary")) {
            this.pickupSummary = (GoodsDetail.PickupSummary) intent.getSerializableExtra("pickup_summary");
        }
        if(intent.hasExtra("action_role")) {
            this.actionRole = intent.getStringExtra("action_role");
        }
        if(intent.hasExtra("goods_id")) {
            this.goodsId = intent.getIntExtra("goods_id", 0);
        }
        if (intent.hasExtra("estimated_pickup_at")){
            this.estimatedPickupAt = intent.getStringExtra("estimated_pickup_at");
        }
        if (intent.hasExtra("estimated_pickup_time")){
            this.estimatedPickupTime = intent.getStringExtra("estimated_pickup_time");
        }
        if (intent.hasExtra("estimated_pay_at")){
            this.estimatedPayAt = intent.getStringExtra("estimated_pay_at");
        }
        if (intent.hasExtra("pickuptype_intent_key")){
            this.pickupType = intent.getIntExtra("pickuptype_intent_key",-1);
        }
        if(intent.hasExtra("EstimateBill_type")){
            this.estimateBillType = intent.getIntExtra("EstimateBill_type",1);
        }
        if (intent.hasExtra("selectgoods_part_key")){
            this.selectGoodsPart = intent.getStringExtra("selectgoods_part_key");
        }
        if(intent.hasExtra("selectMode")){
            this.selectMode = intent.getBooleanExtra("selectMode", false);
        }
        if (intent.hasExtra("goodsdetails_goodsitem_list")) {
            goodsItems = new ArrayList<>();
            List<GoodsDetail.GoodsItem> items = (List<GoodsDetail.GoodsItem>) intent.getSerializableExtra("goodsdetails_goodsitem_list");
            for(GoodsDetail.GoodsItem item : items) {
                // Items are changed in place, so the adapter shows the pickup values written here.
                // Estimate mode keeps every item, while normal mode keeps only items that already
                // carry a pickup price and quantity.
                if(estimateBillType > 0) {
                    //账单预估
                    item.pickupQuantityUnit = item.quantityUnit;
                    item.pickupWeightUnit = item.weightUnit;
                    if(selectMode) {  //默认全选
                        item.pickupQuantity = item.quantity;
                        item.pickupWeight = item.weight;
                    }else{
                        item.pickupQuantity = item.selectQuantity;
                        // Concatenating with "" turns selectWeight into the text form that
                        // pickupWeight holds.
                        item.pickupWeight = "" + item.selectWeight;
                    }
                    goodsItems.add(item);
                }else {  //非预估 跳过提货价格或数量为空的商品

                    if(TextUtils.isEmpty(item.pickupPrice)) {
                        continue;
                    }
                    if(TextUtils.isEmpty(item.pickupQuantity)) {
                        continue;
                    }

                        goodsItems.add(item);

                }

            }
        }
        Log.d("ConfirmTakeGoodsListAct","handleIntent >>> "
                + "ESTIMATEBILL_TYPE = " + estimateBillType + "  pickUpType = " + pickupType);
    }

    private void initViews() {
        ConfirmTakeGoodsAdapter adapter = new ConfirmTakeGoodsAdapter(goodsItems, this);
        // Caps the list at 150 dp converted to this device's pixels.
        lvGoodslist.setMaxHeight(TDevice.dpToPx(this, 150));
        lvGoodslist.setAdapter(adapter);
        setTitleText("确认提货");
        tvDateTip.setText("填写预计还款、提货日期可预估账单");
        // Mode table: either value equal to 2 hides both pickup panes and shortens the tip, and
        // estimateBillType 1 hides only the time pane. For example, pickupType 1 with
        // estimateBillType 0 keeps all three panes and the agree button.
        if(pickupType == valueTwo || estimateBillType == valueTwo){  //不需要提货日期和时间
            tvTakedate.setVisibility(View.GONE);
            tvTaketime.setVisibility(View.GONE);
            tvDateTip.setText("填写预计还款日期可预估账单");
        }
        //隐藏预计提货时间
        if(estimateBillType == valueOne) {
            tvTaketime.setVisibility(View.GONE);
        }
        if(pickupSummary != null) {
            tvGoodsQuantity.setRightText(pickupSummary.totalQuantity + " 件");
            tvGoodsWeight.setRightText(StringUtils.formatNumber(pickupSummary.totalWeight) + " kg");
            tvGoodsValue.setRightText(StringUtils.formatNumber(pickupSummary.totalPrice) + " " + pickupSummary.totalPriceUnit);
        }

        if(!TextUtils.isEmpty(estimatedPickupAt)) {
            tvTakedate.setRightText(DateUtil.formatDay(estimatedPickupAt));
        }

        if(!TextUtils.isEmpty(estimatedPickupTime)) {
            tvTaketime.setRightText(estimatedPickupTime);
        }

        if(!TextUtils.isEmpty(estimatedPayAt)) {
            // Text without a dash is reformatted with dash separators first, because
            // requestEstimateBill skips non-empty repayment text that has no dash.
            tvRepaydate.setRightText(estimatedPayAt.contains("-") ? estimatedPayAt : DateUtil.formatDateWithSeparator(estimatedPayAt, "-", ""));
            requestEstimateBill();
        }
        //账单预估
        if(estimateBillType > 0){
            setTitleText("账单预估");
            tvAgreeTake.setVisibility(View.GONE);
            tvAgreeTake.setClickable(false);
        }
    }

    @OnClick({R.id.cp_takegoods_takedate, R.id.cp_takegoods_taketime, R.id.cp_takegoods_repaydate, R.id.tv_takegoods_agree})
    public void onViewClicked(View view) {
        // Only the repayment picker re-requests the estimate after a choice. Picking a pickup date
        // or time just updates its pane.
        switch (view.getId()) {
            case R.id.cp_takegoods_takedate:
                showDatePicker(tvTakedate, null);
                break;
            case R.id.cp_takegoods_taketime:
                showTimePicker(tvTaketime);
                break;
            case R.id.cp_takegoods_repaydate:
                showDatePicker(tvRepaydate, () -> requestEstimateBill());
                break;

            case R.id.tv_takegoods_agree:
               showConfirmPopup();
                break;
            default:
                break;
        }
    }


    //展示确认提货的popup
    private void showConfirmPopup(){
        String takedate= tvTakedate.getRightText();
        String taketime=tvTaketime.getRightText();
        String repaydate=tvRepaydate.getRightText();
        
        // On failure, checkInput has already shown the toast, so returning is enough.
        if (!checkInput())return;
        // A date before today is drawn in red (FF4646) and any other in grey, and dashes are shown
        // as dots.
        boolean isBeforeToday = DateUtil.isBeforeToday(takedate);
        boolean isRepaydateBeforeToday = DateUtil.isBeforeToday(repaydate);
        //内容显示
        StringBuilder htmlStr = new StringBuilder();
        // The pickup line is left out for pickupType 2, matching the hidden pickup panes.
        if(pickupType != valueTwo){
            htmlStr.append("<font color=#").append(isBeforeToday ? "FF4646" : "6F6F6F").append(">预计提货日期")
                    .append(takedate.replaceAll("-", ".")).append("</font>");
        }
        htmlStr.append("<br><br><font color=#").append(isRepaydateBeforeToday ? "FF4646" : "6F6F6F").append(">预计还款日期")
                .append(repaydate.replaceAll("-", "."))
                .append("</font>")
                .append("<br><br><br>");

        htmlStr.append("<br>确认同意提货?");

        // The yes button is the only path here into submitPickup.
        new CommonPopup.Builder(htmlStr.toString(), Gravity.BOTTOM, this)
                .setHtmlTitle(true)
                .setSureButton(View.VISIBLE, "是", () -> submitPickup())
                .setCancelText(View.VISIBLE, "否")
                .setMargins(40,40,40,40)
                .build()
                .show();
    }

    //提交时的 校验逻辑
    private boolean checkInput(){
        // Checks run in the order date, time, repayment, and the first failure picks the toast.
        // The date passes when pickupType is 2, it is empty, or it contains a dash. The time must
        // be non-empty and, unless pickupType is 2, contain a colon. The repayment date passes
        // when it is empty or contains a dash. Example: pickupType 0 with a picked date and an
        // empty time fails with the pickup-time hint.
        String takedate= tvTakedate.getRightText();
        String taketime=tvTaketime.getRightText();
        String repaydate=tvRepaydate.getRightText();
        String hint = null;
        boolean result = true;

        if(pickupType == valueTwo || TextUtils.isEmpty(takedate)||takedate.contains("-")){    //提货日期判断
            if((!TextUtils.isEmpty(taketime))&&(pickupType == valueTwo || TextUtils.isEmpty(taketime) || taketime.contains(":"))){   //提货时间判断
                if(TextUtils.isEmpty(repaydate)||repaydate.contains("-")){  //还款日期判断
                    result = true;
                }else{
                    hint = "请选择预计还款日期";
                    result = false;
                }

            }else{
                hint = "请选择预计提货时间";
                result = false;
            }
        }else{
            hint = "请选择预计提货日期";
            result = false;
        }

        if(!result){
            AppContext.showToast(hint);
        }

        return result;
    }

    private void submitPickup() {
        // Values are read from the pane texts and trimmed. The pickup date and time are added only
        // for pickupType 0 or 1.
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("token", AppContext.getToken());
        paramsMap.put("id",goodsId);
        paramsMap.put("estimated_pay_at",tvRepaydate.getRightText().trim());
        String interfaceUri = actionRole.equals("business_manager") ? "goods/business-manager-accept-pick-up" : "goods/business-director-accept-pick-up";

        if(pickupType == valueOne || pickupType == 0){
            //需要提货日期和时间
            paramsMap.put("estimated_pickup_at",tvTakedate.getRightText().trim());
            paramsMap.put("estimated_pickup_time",tvTaketime.getRightText().trim());
        }

        showDefaultLoading();
        // On success it broadcasts a refresh, opens the goods detail for the id in the server's
        // reply with CLEAR_TOP, and finishes. On error it only dismisses the loading view.
        RequestUtil.requestAndSubscribe(interfaceUri, paramsMap,
                new IResponse<NewBaseResponse<GoodsDetail>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<GoodsDetail> result) {
                        dismissLoading();
                        sendRefreshBroadcast();
                        startActivity(GoodsDetailActivity.newIntent(ConfirmTakeGoodsListActivity.this, 
                                result.getResult().goods.id).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }
                });

    }


    /***
     * 获取预估账单
     */
    private void requestEstimateBill() {
        // The request is skipped without notice when an input isn't ready: the checks below return
        // before any loading state is shown.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        String takedate = tvTakedate.getRightText();
        String repaydate = tvRepaydate.getRightText();
        // An empty repayment date passes and is sent empty. Only non-empty text lacking a dash
        // stops here.
        if(!TextUtils.isEmpty(repaydate) && !repaydate.contains("-")){
            return;
        }
        params.put("estimated_pay_at", repaydate);
        // A pickup date with a dash is required whenever pickupType or estimateBillType is 1.
        if(pickupType == 1||estimateBillType == 1){
            if(TextUtils.isEmpty(takedate)){
                return;
            }
            if(!TextUtils.isEmpty(takedate) && !takedate.contains("-")){
                 return;
            }
            params.put("estimated_pickup_at", takedate);
        }

        // Both estimate modes also need the selected-goods part from the intent.
        if(estimateBillType == 1||estimateBillType == 2){
            if(TextUtils.isEmpty(selectGoodsPart)) return;
            params.put("goods_detail",selectGoodsPart);
        }
        // Type 1 uses the pledge endpoint, and every other value uses the general estimate
        // endpoint.
        String url =  estimateBillType == 1 ? "/goods/estimate-bill-by-pledge":"/goods/estimate-bill";
        // Shows loading and hides the old bill before the call. The error path shows the bill
        // block again at once. On success, updateEstimateBillInfo shows it, and a null result
        // leaves it hidden.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        llExceptBill.setVisibility(View.GONE);
        OkHttpClientManager.requestAsync(url, new RequestCallback<BaseResponse<GoodsDetail.EstimatedBill>>() {
            @Override
            public void onError(Request request, Exception e) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                llExceptBill.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseResponse<GoodsDetail.EstimatedBill> response) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                GoodsDetail.EstimatedBill bill = response.getResult();
                updateEstimateBillInfo(bill);
            }

        },params);

    }

    /**
     * Each pane shows a formatted amount followed by its unit. The block becomes visible only when
     * a bill is present.
     */
    private void updateEstimateBillInfo(GoodsDetail.EstimatedBill bill) {
        if( bill == null) {
            Log.d("ConfirmTakeGoodsListAct", "updataEstimateBillInfo: bill not exist");
            return;
        }
        llExceptBill.setVisibility(View.VISIBLE);
        tvLoan.setRightText(StringUtils.formatNumber(bill.principal) + " " + bill.principalUnit);
        tvInterest.setRightText(StringUtils.formatNumber(bill.interest) + " " + bill.interestUnit);
        tvCost.setRightText(StringUtils.formatNumber(bill.warehouse) + " " + bill.warehouseUnit);
        tvTotalamount.setRightText(StringUtils.formatNumber(bill.totalAmount) + " " + bill.totalAmountUnit);

    }


    /**
     * 展示时间选择器
     */
    private void showTimePicker(CustomPaneView paneView){
        // The chosen time text goes into the pane unchanged. checkInput later expects it to
        // contain a colon.
        new CustomTimePickerDialog(ConfirmTakeGoodsListActivity.this)
                .bindTarget(null)
                .setOnSureListener(time -> paneView.setRightText(time))
                .show();
    }

    private void showDatePicker(CustomPaneView paneView, OnPositiveEvent positiveEvent){
        // The dialog opens on today's date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(ConfirmTakeGoodsListActivity.this, (view, year, month, day) -> {
            // The dialog's month is zero-based, so 1 is added, and month and day are zero-padded:
            // month index 8 and day 3 become "09" and "03".
            int m = month + 1;
            paneView.setRightText(year + "-" +((m < 10) ? ("0" + m) : (m + "")) + "-"+
                    ((day < 10) ? "0" + day : day + ""));
            // Runs after the pane text is set, so requestEstimateBill reads the newly picked date.
            if (positiveEvent != null)
                positiveEvent.onConfirm();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        datePickerDialog.show();
    }


    @Override
    protected int getLayoutId() {
        // Layout holding every view bound by id in this class.
        return R.layout.activity_confirm_take_goods_list;
    }

    /**
     * Hook run after a date is picked, which lets the repayment picker chain an estimate request.
     */
    private interface OnPositiveEvent {
        void onConfirm();
    }
}
