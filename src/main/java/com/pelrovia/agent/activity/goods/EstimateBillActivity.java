/*
 * Lets the user pick an estimated pickup date and an estimated repayment date, then asks the
 * server for an estimated bill for one goods item. It fills the loan, interest, warehouse and
 * total panes with the formatted amounts and their units. The goods id and the optional goods
 * detail come from the launching intent in bindViews. The two date panes hold the chosen dates as
 * text, and requestEstimate sends that text as the date parameters. The estimate button starts out
 * not clickable and turns clickable and blue once neither date pane shows the prompt text.
 */
package com.pelrovia.agent.activity.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.goods.EstimatedBill;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.Calendar;

import okhttp3.Request;

public class EstimateBillActivity extends BaseActivity {

    @BindView(R.id.cp_pick_date)
    CustomPaneView cpPickDate;
    @BindView(R.id.cp_repay_date)
    CustomPaneView cpRepayDate;
    @BindView(R.id.cp_loan)
    CustomPaneView cpLoan;
    @BindView(R.id.cp_interest)
    CustomPaneView cpInterest;
    @BindView(R.id.cp_warehouse)
    CustomPaneView cpWarehouse;
    @BindView(R.id.cp_total)
    CustomPaneView cpTotal;
    @BindView(R.id.tv_estimate)
    TextView tvEstimate;

    /**
     * Stays 0 when the launching intent has no "goods_id" extra.
     */
    private int goodsId;//商品id
    private String goodsDetail;//订单商品信息

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("预估账单");
        // Stays unclickable until the date picker callback finds both panes filled, so an estimate
        // is not requested while a pane still shows the prompt.
        tvEstimate.setClickable(false);
        // Runs after the views are bound, so the goods fields are set before any click can call
        // requestEstimate.
        readIntentExtras(getIntent());
    }

    private void readIntentExtras(Intent intent) {
        goodsId = intent.getIntExtra("goods_id", 0);
        // getStringExtra gives null when the extra is absent; requestEstimate checks for this
        // before sending it.
        goodsDetail = intent.getStringExtra("goods_detail");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_estimate_bill;
    }

    /**
     * One handler serves all three bound views and dispatches on the view id.
     */
    @OnClick({R.id.cp_pick_date, R.id.cp_repay_date, R.id.tv_estimate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cp_pick_date:
                showDatePicker(cpPickDate);
                break;
            case R.id.cp_repay_date:
                showDatePicker(cpRepayDate);
                break;
            case R.id.tv_estimate:
                requestEstimate();
                break;
        }
    }

    //请求预估账单
    private void requestEstimate() {
        // The loading indicator is shown first, and both the success and the error callback
        // dismiss it.
        showDefaultLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        // The goods detail is sent only when it is neither null nor empty; otherwise the key is
        // left out of the request.
        if (!TextUtils.isEmpty(goodsDetail))
            params.put("goods_detail", goodsDetail);
        // Sends the pane text as it stands: the year-month-day string written by the date picker,
        // or the prompt text if no date was picked.
        params.put("estimated_pickup_at", cpPickDate.getRightText());
        params.put("estimated_pay_at", cpRepayDate.getRightText());
        OkHttpClientManager.request("/goods/estimate-bill-by-pledge",
                new RequestCallback<BaseResponse<EstimatedBill>>() {
                    @Override
                    public void onResponse(BaseResponse<EstimatedBill> response) {
                        // Each amount is passed through Arith.formatMoney, and its unit string is
                        // appended directly with no separator.
                        EstimatedBill est = response.result;
                        cpLoan.setRightText(Arith.formatMoney(est.principal) + est.principalUnit);
                        cpInterest.setRightText(Arith.formatMoney(est.interest) + est.interestUnit);
                        cpWarehouse.setRightText(Arith.formatMoney(est.warehouse) + est.warehouseUnit);
                        cpTotal.setRightText(Arith.formatMoney(est.totalAmount) + est.totalAmountUnit);
                        // Dismissed only after all four panes are updated.
                        dismissLoading();
                        onEstimateSuccess();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The base callback's error handling runs first, then the loading
                        // indicator is closed.
                        super.onError(request, e);
                        dismissLoading();
                    }

                }, params);
    }

    //预估成功
    private void onEstimateSuccess() {

    }

    //显示时间选择对话框
    private void showDatePicker(CustomPaneView pane) {
        // Defaults to today's date when the pane has no parsable date.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        String dateString = pane.getRightText();

        // Only a dash-separated text with exactly three parts is parsed, so the prompt text keeps
        // today's date. The month is reduced by one because Calendar and DatePickerDialog count
        // months from 0, so a month part of "03" becomes 2.
        if (dateString.length() > 0) {
            String[] date = dateString.split("-");
            if (date.length == 3) {
                year = StringUtils.toInt(date[0]);
                month = StringUtils.toInt(date[1]) - 1;
                day = StringUtils.toInt(date[2]);
            }
        }

        if (dateString.length() > 0) {
            String[] date = dateString.split("-");
            if (date.length == 3) {
                year = StringUtils.toInt(date[0]);
                month = StringUtils.toInt(date[1]) - 1;
                day = StringUtils.toInt(date[2]);
            }
        }

        // The dialog opens on the parsed or current date and writes the chosen date back into the
        // pane that opened it.
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based and is padded to two digits: 2 gives "03", and 9 gives
                // "10". The day is padded the same way: 5 gives "05", 9 gives "09" because 9 > 9
                // is false, and 10 gives "10".
                String month = (monthOfYear < 9 ? "0" : "") + (monthOfYear + 1);
                String day = (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth) + "";
                pane.setRightText(year + "-" + month + "-" + day);

                //所有日期被选择后 让预估按钮显示蓝色
                if (!cpPickDate.getRightText().equals("请选择日期") && !cpRepayDate.getRightText().equals("请选择日期")) {
                    GradientDrawable drawable = (GradientDrawable) tvEstimate.getBackground();
                    // mutate() gives this view its own drawable state, so changing the color does
                    // not recolor other views that share the same background resource.
                    drawable.mutate();
                    drawable.setColor(ContextCompat.getColor(EstimateBillActivity.this, R.color.primary_blue));
                    tvEstimate.setClickable(true);
                }
            }
        }, year, month, day);
        pickerDialog.show();
    }
}
