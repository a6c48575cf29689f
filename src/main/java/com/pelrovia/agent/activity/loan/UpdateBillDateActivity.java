/*
 * Lets the user choose a monthly billing day for a loan and submit it. bindViews resolves the id
 * from the intent, shows the effective date and wires two clicks. The select field opens a
 * DatePopupView preset to the last chosen day, and the commit button asks for confirmation before
 * commitBillDate runs. The popup reports back through onDateSelected, which stores the day and
 * renders it with a grey note for days that some months lack. A successful request stores the
 * returned detail in the shared GoodsPledgeBundle, sets RESULT_OK and finishes.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.popup.DatePopupView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.loan.enter_file_info.EnterFileInfoActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.DateCallBackListener;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

//更新出账日扩展
public class UpdateBillDateActivity extends BaseActivity implements DateCallBackListener {
    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;

    @BindView(R.id.btn_commit)
    Button btnCommit;

    private DatePopupView datePopup;

    /**
     * Starts at "0" before any pick and is the value the date popup is preset to each time it
     * opens.
     */
    private String billDay = "0";       //选中的出账日

    private int loanId;
    private String lendAt;              //生效日
    private CommonPopup popup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_bill_date;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("更新出账日");
        // Loans pass "loanId"; order and allocation details pass their id as "businessId".
        loanId = getIntent().hasExtra("businessId") ? StringUtils.toInt(getIntent().getStringExtra("businessId")) : getIntent().getIntExtra("loanId", 0);
        lendAt = getIntent().getStringExtra("lend_at");
        if (!TextUtils.isEmpty(lendAt)) {
            String day = DateUtil.formatDay(lendAt);
            tvDate.setText(day);
        }
        datePopup = new DatePopupView(this, this);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates against the field's visible text, so an empty field means no day has
                // been picked yet.
                final String date = tvSelectDate.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    AppContext.showToast("请选择出账日");
                } else {
                    popup = new CommonPopup.Builder("确认提交？", 40, UpdateBillDateActivity.this)
                            .setLayoutHeight(140)
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    commitBillDate(date);
                                }
                            })
                            .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    popup.dismiss();
                                }
                            })
                            .build();
                    popup.show();
                }
            }
        });
        tvSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a second tap from reopening a popup that is already showing.
                if (datePopup != null && !datePopup.isShowing()) {
                    datePopup.setSelectedDate(billDay);
                    datePopup.show();
                }
            }
        });
    }

    /**
     * Sends the token, loan id and chosen day; on error only the loading indicator is dismissed,
     * so the screen stays open for another try.
     */
    private void commitBillDate(String date) {
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        map.put("id", loanId);
        map.put("bill_day", date);
        RequestUtil.requestAndSubscribe("loan/update-bill-day", map, new IResponse<NewBaseResponse<LoanDetail>>() {
            @Override
            public void onSuccess(NewBaseResponse<LoanDetail> response) {
                dismissLoading();
                // The caller receives RESULT_OK, but the updated detail travels through the
                // GoodsPledgeBundle singleton; the result intent only carries an empty LoanDetail.
                GoodsPledgeBundle.getInstances().setGoodsDetail(response.getResult());
                Intent intent = new Intent(UpdateBillDateActivity.this, EnterFileInfoActivity.class);
                intent.putExtra("loanDetail", new LoanDetail());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onDateSelected(String date) {
        billDay = date;
        tvSelectDate.setText(Html.fromHtml(buildBillDayText(this.billDay)));
    }

    /**
     * Wraps the day in dark grey and appends a light grey note: 30 or 31 says short months bill on
     * their last day, and 29 says February does. For example, "15" yields only "15日", while "31"
     * also gets the short-month note.
     */
    public String buildBillDayText(String billDay) {
        String billDayText = "<font color=#606060>" + billDay + "日" + "</font>";
        if (billDay.equals("30") || billDay.equals("31")) {
            billDayText += "<font color=#D6D6D6>(小月将在最后一日出账单)</font>";
        } else if (billDay.equals("29")) {
            billDayText += "<font color=#D6D6D6>(二月将在最后一日出账单)</font>";
        }
        return billDayText;
    }
}
