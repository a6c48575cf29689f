/*
 * Lets an agent enter the approved amount and period, usage, bank details, a memo and a variable
 * list of day-range rate tiers for one loan, then posts them to "/loan/check-passed". bindViews
 * reads loanId and usage from the Intent and builds the first tier row. addRateRow and
 * removeLastRateRow add and drop tier rows at runtime in llRatePanel, keeping five parallel lists
 * with one entry per row at the same index. A single add/remove button group is moved so it always
 * sits in the last row. submit checks required fields, asks for confirmation, turns the tiers into
 * JSON with buildRateRulesJson, and on success opens CheckSuccessActivity and finishes.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.SomeDrawable;
import com.app.view.dialog.MyMaterialDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.loan.LoanRateRule;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanCheckInputActivity extends BaseActivity {
    @BindView(R.id.et_real_amount)      EditText etRealAmount;
    @BindView(R.id.et_real_period)      EditText etRealPeriod;
    @BindView(R.id.ll_rate_panel)       LinearLayout llRatePanel;
    @BindView(R.id.et_usage)            EditText etUsage;
    @BindView(R.id.et_bank_account)     EditText etBankAccount;
    @BindView(R.id.et_bank_account_name) EditText etBankAccountName;
    @BindView(R.id.et_bank_name)        EditText etBankName;
    @BindView(R.id.et_memo)             EditText etMemo;
    @BindView(R.id.tv_btn_submit)       TextView tvBtnSubmit;

    /**
     * Stays 0 when the Intent has no "loanId" extra, and is sent as the request's "id".
     */
    private int loanId = 0;
    /**
     * Created on the first addRateRow and reused; a View can have only one parent, so it is
     * removed from one row before it is added to another.
     */
    private LinearLayout addRemoveButtons;
    /**
     * rateRows, dayLabels, dayInputs, rateInputs and rowDividers are indexed by row: each add
     * appends to all five and each remove drops the same index from all five, so their sizes stay
     * equal.
     */
    private List<LinearLayout> rateRows = new ArrayList<>();
    private List<TextView> dayLabels = new ArrayList<>();
    private List<EditText> dayInputs = new ArrayList<>();
    private List<EditText> rateInputs = new ArrayList<>();
    /**
     * One spacer per row, as wide as the button group (100dp). It is visible in every row but the
     * last, so the inputs line up with the last row, where the buttons take that space.
     */
    private List<View> rowDividers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_check_input;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("录入审核结果");
        Intent intent = getIntent();
        if(intent.hasExtra("loanId")) {
            loanId = intent.getIntExtra("loanId", 0);
        }
        if(intent.hasExtra("usage")) {
            String usage = intent.getStringExtra("usage");
            etUsage.setText(usage);
        }
        tvBtnSubmit.setBackground(new SomeDrawable("#4EA6FD", 8.0F));
        // No rows exist yet, so rowNum in addRateRow is -1 and the first row starts at day "0".
        addRateRow("0");

        // The activity itself is the click listener; onClick filters by view id.
        tvBtnSubmit.setOnClickListener(this);
    }

    private void removeLastRateRow() {
        // All five lists have the same size, so this is the index of the last row.
        int rowNum = dayLabels.size() - 1;
        // Row 0 is never removed, so at least one tier remains; with a single row the call does
        // nothing.
        if(rowNum > 0) {
            // 将按钮移至前一行
            LinearLayout lastRow = rateRows.get(rowNum);
            // The buttons are detached before their row leaves the panel so they can be
            // re-parented below.
            lastRow.removeView(addRemoveButtons);
            llRatePanel.removeView(lastRow);
            // The 100dp width matches dividerParams in addRateRow, keeping the button column
            // aligned with the spacers.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TDevice.dpToPx(this, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            // addView appends after the previous row's spacer; hiding that spacer next keeps the
            // row the same width.
            rateRows.get(rowNum-1).addView(addRemoveButtons, lp);
            // 前一行隐藏占位视图
            rowDividers.get(rowNum-1).setVisibility(View.GONE);

            // 移除本行的元素索引
            rateRows.remove(rowNum);
            // rowNum is an int, so these calls remove by index, not by object.
            dayLabels.remove(rowNum);
            dayInputs.remove(rowNum);
            rateInputs.remove(rowNum);
            rowDividers.remove(rowNum);
        }
    }

    /**
     * dayStart is the start label used when there is no previous row or its end day is empty; the
     * add button passes "0".
     */
    private void addRateRow(String dayStart) {
        // -1 on the first call, which skips re-parenting the buttons and deriving the start day.
        int rowNum = rateRows.size() - 1;
        if(rowNum >= 0) {
            LinearLayout lastRow = rateRows.get(rowNum);
            lastRow.removeView(addRemoveButtons);
            // 显示占位视图
            View divider = rowDividers.get(rowNum);
            // The previous row loses its buttons, so its spacer takes over their width.
            divider.setVisibility(View.VISIBLE);
            // 取起始天数
            String dayEnd = dayInputs.get(rowNum).getText().toString();
            // The new range starts the day after the previous one ends: a previous end of "30"
            // gives a start of "31". An empty end keeps dayStart.
            if(dayEnd.length() > 0) {
                dayStart = "" + (StringUtils.toInt(dayEnd, 0) + 1);
            }
        }

        // 5dp in pixels, used for the row's top margin and the gaps between items.
        int dp5 = TDevice.dpToPx(this, 5.0F);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, dp5, 0, 0);

        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 makes the day and rate inputs split the leftover row width
        // equally.
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        weightParams.setMargins(dp5, 0, 0, 0);
        weightParams.weight = 1;

        LinearLayout.LayoutParams wrapMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapMarginParams.setMargins(dp5, 0, 0, 0);

        // Shared by the button group and the spacer so both take the same 100dp.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(TDevice.dpToPx(this, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT);

        // 整行容器
        LinearLayout rowPanel = new LinearLayout(this);
        rowPanel.setOrientation(LinearLayout.HORIZONTAL);
        rowPanel.setGravity(Gravity.CENTER);
        // 起始天标签
        TextView tvDayStart = new TextView(this);
        tvDayStart.setText(dayStart);
        tvDayStart.setTextColor(Color.parseColor("#606060"));
        tvDayStart.setGravity(Gravity.CENTER);
        tvDayStart.setLayoutParams(wrapParams);
        dayLabels.add(tvDayStart);
        rowPanel.addView(tvDayStart);
        // 波浪线
        TextView tvWave = new TextView(this);
        tvWave.setText("~");
        tvWave.setTextColor(Color.parseColor("#606060"));
        tvWave.setGravity(Gravity.CENTER);
        tvWave.setLayoutParams(wrapMarginParams);
        rowPanel.addView(tvWave);
        // 结束天输入框
        EditText etDayEnd = new EditText(this);
        etDayEnd.setHint("天数");
        etDayEnd.setGravity(Gravity.CENTER);
        etDayEnd.setBackgroundResource(R.drawable.edittext_bg);
        etDayEnd.setLayoutParams(weightParams);
        etDayEnd.setHintTextColor(Color.parseColor("#D7D7D7"));
        etDayEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The day input takes whole numbers only, while the rate input below also allows a decimal
        // point.
        etDayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        rowPanel.addView(etDayEnd);
        dayInputs.add(etDayEnd);
        // 失去焦点时，根据本行的结束天计算下一行的起始天
        etDayEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    int size = dayInputs.size();
                    for(int i = 0;i < size;i++) {
                        if(dayInputs.get(i) == v) {
                            int nextRow = i + 1;
                            if(nextRow < size) {
                                String end = dayInputs.get(i).getText().toString();
                                int newStart = StringUtils.toInt(end, 0) + 1;
                                dayLabels.get(nextRow).setText("" + newStart);
                            }
                            break;
                        }
                    }
                }
            }
        });
        // 天标签
        TextView tvDay = new TextView(this);
        tvDay.setText("天");
        tvDay.setTextColor(Color.parseColor("#606060"));
        tvDay.setGravity(Gravity.CENTER);
        tvDay.setLayoutParams(wrapMarginParams);
        rowPanel.addView(tvDay);
        // rate输入框
        EditText etRate = new EditText(this);
        etRate.setHint("年化利率");
        etRate.setGravity(Gravity.CENTER);
        etRate.setBackgroundResource(R.drawable.edittext_bg);
        etRate.setLayoutParams(weightParams);
        etRate.setHintTextColor(Color.parseColor("#D7D7D7"));
        etRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        etRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rowPanel.addView(etRate);
        rateInputs.add(etRate);
        // 百分比标签
        TextView tvPercent = new TextView(this);
        tvPercent.setText("%");
        tvPercent.setTextColor(Color.parseColor("#606060"));
        tvPercent.setGravity(Gravity.CENTER);
        tvPercent.setLayoutParams(wrapMarginParams);
        rowPanel.addView(tvPercent);

        // 增删按钮
        if(addRemoveButtons == null) {
            // 按钮组
            addRemoveButtons = new LinearLayout(this);
            addRemoveButtons.setOrientation(LinearLayout.HORIZONTAL);
            addRemoveButtons.setGravity(Gravity.CENTER);
            // 添加按钮
            ImageView addBtn = new ImageView(this);
            addBtn.setLayoutParams(wrapMarginParams);
            addBtn.setImageResource(R.drawable.add_one);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addRateRow("0");
                }
            });
            addRemoveButtons.addView(addBtn);
            // 移除按钮
            ImageView removeBtn = new ImageView(this);
            removeBtn.setLayoutParams(wrapMarginParams);
            removeBtn.setImageResource(R.drawable.remove_one);
            addRemoveButtons.addView(removeBtn);
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLastRateRow();
                }
            });
        }
        // The buttons go into the newest row, since it is now the last one.
        rowPanel.addView(addRemoveButtons, dividerParams);
        // 整行
        rateRows.add(rowPanel);
        // 占位视图
        View divider = new View(this);
        divider.setLayoutParams(dividerParams);
        // The spacer starts hidden because this row holds the buttons.
        divider.setVisibility(View.GONE);
        rowPanel.addView(divider);
        rowDividers.add(divider);

        // 添加到容器中
        llRatePanel.addView(rowPanel, rowParams);
    }

    private boolean checkInputs() {
        // Fields are checked in this order. The first empty one shows its hint plus "!" as a toast
        // and stops the check. The memo and the tier rows are not checked.
        EditText[] editTexts = new EditText[]{etRealAmount, etRealPeriod, etUsage, etBankAccountName, etBankAccount ,etBankName};
        for(EditText editText: editTexts) {
            if(editText.getText().toString().length() == 0) {
                AppContext.showToast(editText.getHint().toString() + "!");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one LoanRateRule per row in display order. The start comes from the row's label, the
     * end from its input, and 0 is passed as the toInt fallback. The rate is passed as the raw
     * text. For example, rows 0~30 at 12 and 31~60 at 15 give rules ("12", 0, 30) and ("15", 31,
     * 60), which Gson writes as a JSON array.
     */
    private String buildRateRulesJson() {
        List<LoanRateRule> rules = new ArrayList<>();
        int size = dayInputs.size();
        for(int i = 0;i < size;i++) {
            String rate = rateInputs.get(i).getText().toString();
            int start = StringUtils.toInt(dayLabels.get(i).getText().toString(), 0);
            int end = StringUtils.toInt(dayInputs.get(i).getText().toString(), 0);

            LoanRateRule rule = new LoanRateRule(rate, start, end);
            rules.add(rule);
        }
        String json = new Gson().toJson(rules);
        Log.i("rate", json);
        return json;
    }

    private void submit() {
        // An empty required field returns before any dialog is shown.
        if(!checkInputs()) {
            return;
        }
        MyMaterialDialog.showAlertDialog(this, "确认提交？", new MyMaterialDialog.AlertCallback() {
            @Override
            public void onConfirm() {
                // The request is built only after the user confirms, so it uses the field values
                // at confirm time.
                Map<String, Object> params = new HashMap<>();
                params.put("token", AppContext.getToken());
                params.put("id", loanId);
                // These entries hold the fields' Editable objects rather than Strings, while
                // rate_rules is a JSON String.
                params.put("real_amount", etRealAmount.getText());
                params.put("real_period", etRealPeriod.getText());
                params.put("rate_rules", buildRateRulesJson());
                params.put("usage", etUsage.getText());
                params.put("bank_account", etBankAccount.getText());
                params.put("bank_account_name", etBankAccountName.getText());
                params.put("bank_name", etBankName.getText());
                params.put("memo", etMemo.getText());

                RequestCallback<BaseResponse> callback = new RequestCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On success the next screen is opened for the same loan, and finish
                        // removes this form from the back stack.
                        startActivity(CheckSuccessActivity.createIntent(LoanCheckInputActivity.this, loanId));
                        finish();
                    }
                };
                // Only onSuccess is overridden, so any other outcome is left to RequestCallback's
                // own handling.
                OkHttpClientManager.post("/loan/check-passed", callback, params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit button's id is handled here.
        if(view.getId() == R.id.tv_btn_submit) {
            submit();
        }
    }

}
