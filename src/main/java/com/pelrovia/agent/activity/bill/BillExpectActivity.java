/*
 * Shows an estimated bill for one goods item and lets the user confirm its pickup. Intent extras
 * fill in the pickup date, pickup time and repayment date views. Editing any of those views hides
 * the bill panel and brings back the calculate button. Tapping that button sends the three values
 * and the goods id to the estimate endpoint, then fills the principal, interest, storage and total
 * rows. The next button opens a confirmation popup. Agreeing posts the same values to a
 * role-specific pickup endpoint, then opens the goods detail page and finishes this activity.
 */
package com.pelrovia.agent.activity.bill;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.app.view.customtimepickerdialog.CustomTimePickerDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.SimpleTextWatcher;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 账单预估：选择提货及还款日期，计算账单并确认提货
 */
public class BillExpectActivity extends BaseActivity {

    /**
     * Bound but hidden in bindViews; nothing in this class shows it again.
     */
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Result of the last successful estimate, replaced on each one and only read to fill the four
     * amount rows.
     */
    private GoodsDetail.EstimatedBill estimatedBill;

    /**
     * Raw extras from the intent; setupListeners reads them once to seed the text views, and from
     * then on the views, not these fields, hold the values sent to the server.
     */
    private String estimatedPickupAt;
    private String estimatedPickupTime;
    private String estimatedPayAt;
    /**
     * Stays 0 when the intent has no goods_id extra, and is sent as "id" in both the estimate and
     * the pickup request.
     */
    private int goodsId;
    /**
     * Picks the pickup endpoint: any value other than "business_manager", null included, selects
     * the director endpoint.
     */
    private String actionRole;

    /**
     * Used when swapping the calculate button and the bill panel in and out.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * llCalcBill and llExceptBill take turns: the calculate button shows while the inputs differ
     * from the last estimate, and the bill panel shows after a successful one.
     */
    @BindView(R.id.ll_calc_bill)     LinearLayout llCalcBill;
    @BindView(R.id.ll_except_bill)   LinearLayout llExceptBill;
    @BindView(R.id.tv_goods_next)    TextView tvGoodsNext;
    @BindView(R.id.tv_loan)          TextView tvLoan;
    @BindView(R.id.tv_interest)      TextView tvInterest;
    @BindView(R.id.tv_store_amount)  TextView tvStoreAmount;
    @BindView(R.id.tv_total_amount)  TextView tvTotalAmount;
    @BindView(R.id.tv_pick_date)     TextView tvPickDate;
    @BindView(R.id.tv_pick_time)     TextView tvPickTime;
    @BindView(R.id.tv_select_date)   TextView tvSelectDate;

    /**
     * Taken once here, so every date picker opens on the day this screen was created, not on the
     * date currently shown in the view.
     */
    private Calendar calendar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_expect;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        inAnimation  = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
        calendar = Calendar.getInstance();

        setTitleText("账单预估");
        // Extras must be loaded before setupListeners, which copies them into the text views.
        loadIntentExtras(getIntent());

        emptyLayout.setVisibility(View.GONE);

        setupListeners();
    }

    /**
     * Copies each extra only when present, so a missing one leaves its field at null, or at 0 for
     * goodsId.
     */
    private void loadIntentExtras(Intent intent) {
        //action_role,goods_id,estimated_pay_at,estimated_pickup_at,estimated_pickup_time
        if (intent.hasExtra("action_role")) {
            actionRole = intent.getStringExtra("action_role");
        }
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getIntExtra("goods_id", 0);
        }
        if (intent.hasExtra("estimated_pay_at")) {
            estimatedPayAt = intent.getStringExtra("estimated_pay_at");
        }
        if (intent.hasExtra("estimated_pickup_at")) {
            estimatedPickupAt = intent.getStringExtra("estimated_pickup_at");
        }
        if (intent.hasExtra("estimated_pickup_time")) {
            estimatedPickupTime = intent.getStringExtra("estimated_pickup_time");
        }
    }

    /**
     * Returns without a request when the pickup date or repayment date view is blank; the pickup
     * time is not checked.
     */
    private void calculateBill() {
        if (TextUtils.isEmpty(tvPickDate.getText().toString().trim())) {
            return ;
        }

        if (TextUtils.isEmpty(tvSelectDate.getText().toString().trim())) {
            return ;
        }

        try {
            DateUtil.parseDateToMillis(tvPickDate.getText().toString().trim());
            DateUtil.parseDateToMillis(tvSelectDate.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Values go out exactly as displayed, trimmed: dates picked in the dialog are in
        // yyyy-MM-dd form.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        params.put("estimated_pickup_at",   tvPickDate.getText().toString().trim());
        params.put("estimated_pickup_time", tvPickTime.getText().toString().trim());
        params.put("estimated_pay_at",      tvSelectDate.getText().toString().trim());

        showDefaultLoading();
        OkHttpClientManager.get("/goods/estimate-bill", new RequestCallback<BaseResponse<GoodsDetail.EstimatedBill>>() {

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the calculate button comes back and the bill panel hides, so
                // the user can retry.
                llCalcBill.setVisibility(View.VISIBLE);
                llExceptBill.setVisibility(View.GONE);
                dismissLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse<GoodsDetail.EstimatedBill> response) {

                dismissLoading();

                estimatedBill = response.result;

                // Each row is the formatted amount, one space, then the unit string the server
                // sent with it.
                tvLoan.setText(StringUtils.formatAmount(estimatedBill.principal) + " " + estimatedBill.principalUnit);
                tvInterest.setText(StringUtils.formatAmount(estimatedBill.interest) + " " + estimatedBill.interestUnit);
                tvStoreAmount.setText(StringUtils.formatAmount(estimatedBill.warehouse) + " " + estimatedBill.warehouseUnit);
                tvTotalAmount.setText(StringUtils.formatAmount(estimatedBill.totalAmount) + " " + estimatedBill.totalAmountUnit);

                // Only animates when the panel was hidden, so later estimates update the numbers
                // without replaying the slide-in.
                if (llExceptBill.getVisibility() == View.GONE) {
                    llExceptBill.setVisibility(View.VISIBLE);
                    llExceptBill.setAnimation(inAnimation);
                }
            }

        }, params);
    }

    private void setupListeners() {
        // listen text change
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit to the three input views. When the calculate button is
                // hidden, meaning a bill is shown or requested, the bill panel is hidden and the
                // button returns. This keeps a shown bill from disagreeing with the inputs.
                if (llCalcBill.getVisibility() == View.GONE) {
                    llExceptBill.setVisibility(View.GONE);
                    llExceptBill.setAnimation(outAnimation);

                    llCalcBill.setVisibility(View.VISIBLE);
                    llCalcBill.setAnimation(inAnimation);
                }
            }
        };

        llCalcBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the button hides; the button stays hidden until an
                // error, an input edit or a rejected pickup shows it again.
                calculateBill();
                llCalcBill.setVisibility(View.GONE);
                llCalcBill.startAnimation(outAnimation);

            }
        });

        // Seeded before the watchers are attached, so filling in the initial values does not
        // trigger the panel swap.
        tvPickDate.setText(DateUtil.formatDateWithSeparator(estimatedPickupAt, "-", "- - -"));
        tvPickTime.setText(estimatedPickupTime);
        tvSelectDate.setText(DateUtil.formatDateWithSeparator(estimatedPayAt, "-", "- - -"));

        tvPickDate.addTextChangedListener(simpleTextWatcher);
        tvPickTime.addTextChangedListener(simpleTextWatcher);
        tvSelectDate.addTextChangedListener(simpleTextWatcher);

        // The picker writes its result into the view, which fires the watcher and requires a new
        // estimate.
        tvPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvPickDate);
            }
        });

        tvPickTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(tvPickTime);
            }
        });

        tvSelectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(tvSelectDate);
            }
        });

        tvGoodsNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 显示提货提示信息，点击确定后触发提货
                String pickUpDate = tvPickDate.getText().toString();
                String estimateDate = tvSelectDate.getText().toString();

                // Any date before today is shown in red (FF4646), others in grey (6F6F6F); dashes
                // become dots, so yyyy-MM-dd displays as yyyy.MM.dd.
                boolean pickOverdue = DateUtil.isBeforeToday(pickUpDate);
                boolean estimateOverdue = DateUtil.isBeforeToday(estimateDate);

                StringBuffer htmlsb = new StringBuffer();
                String pickColor = (pickOverdue ? "FF4646" : "6F6F6F");
                String estimateColor = (estimateOverdue ? "FF4646" : "6F6F6F");
                String msg_pick     = "预计提货日期" + pickUpDate.replaceAll("-", ".");
                String msg_estimate = "预计还款日期" + estimateDate.replaceAll("-", ".");

                htmlsb.append("<font color=#").append(pickColor).append(">").append(msg_pick).append("</font>");
                htmlsb.append("<br><br><font color=#").append(estimateColor).append(">").append(msg_estimate).append("</font>");
                htmlsb.append("<br><br><br>");

                String sureMsg = "<br>确认同意提货?";

                htmlsb.append(sureMsg);

                // The popup renders the built string as HTML at the bottom of the screen; its "是"
                // button calls acceptPickUp.
                CommonPopup.Builder builder = new CommonPopup.Builder(htmlsb.toString(), Gravity.BOTTOM, BillExpectActivity.this);
                CommonPopup commonPopup = builder.setHtmlTitle(true)
                        .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                            @Override
                            public void onRightClick() {
                                acceptPickUp();
                            }
                        })
                        .setCancelText(View.VISIBLE, "否")
                        .setMargins(40, 40, 40, 40)
                        .build();
                commonPopup.show();
            }
        });
    }

    /**
     * Sends the same four fields as the estimate, including token, to the endpoint chosen by
     * actionRole.
     */
    private void acceptPickUp() {
        String url;
        if ("business_manager".equals(actionRole)) {
            url = "goods/business-manager-accept-pick-up";
        } else {
            url = "goods/business-director-accept-pick-up";
        }

        Map<String, Object> params = new HashMap<>();
        // id,estimated_pickup_at,estimated_pickup_time,estimated_pay_at
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);
        params.put("estimated_pickup_at",   tvPickDate.getText().toString().trim());
        params.put("estimated_pickup_time", tvPickTime.getText().toString().trim());
        params.put("estimated_pay_at",      tvSelectDate.getText().toString().trim());

        showDefaultLoading();
        OkHttpClientManager.post(url, new RequestCallback<BaseResponse<GoodsDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissLoading();
                e.printStackTrace();

                // A network error restores the calculate button, so a fresh estimate is needed
                // before confirming again.
                llCalcBill.setVisibility(View.VISIBLE);
                llExceptBill.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseResponse<GoodsDetail> response) {
                dismissLoading();

                // on success open the goods detail page
                if (response.code == 0) {
                    startActivity(GoodsDetailActivity.newIntent(BillExpectActivity.this, response.result.goods.id)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    finish();
                } else {
                    llCalcBill.setVisibility(View.VISIBLE);
                    llExceptBill.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * Opens the custom time dialog bound to the given view.
     */
    private void showTimePicker(final TextView target) {
        new CustomTimePickerDialog(this).bindTarget(target)
                .setOnSureListener(new CustomTimePickerDialog.onCustomDlogSureListener() {
                    @Override
                    public void onSure(String timeString) {
                    }
                })
                .show();
    }

    /**
     * Fills the given view with the picked date as yyyy-MM-dd.
     */
    private void showDatePicker(final TextView target) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // DatePicker months start at 0, so 1 is added. Month and day are then padded to
                // two digits: month index 2 and day 5 give "-03-05".
                month = month + 1;
                target.setText(new StringBuilder().append(year)
                        .append("-")
                        .append((month < 10) ? "0" + month : month + "")
                        .append("-")
                        .append((day < 10) ? "0" + day : day + "")
                        .toString()
                );
            }
        };
        // The dialog starts on the date held in calendar, set once in bindViews.
        DatePickerDialog dialog = new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
