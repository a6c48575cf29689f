/*
 * Shows the result screen for an entered review with one outlined button that moves on to
 * LoanGoodsStep01Activity for the same loan. createIntent stores the loan id as the "loanId"
 * extra, which bindViews reads back. The button click starts the next screen with that id and
 * finishes this one.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.SomeDrawable;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.utils.TDevice;

/**
 * 录入审核结果
 *
 */

public class CheckSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_btn_goods)
    TextView tvBtnGoods;
    /**
     * Stays 0 when the starting intent has no "loanId" extra.
     */
    private int loanId = 0;

    public static Intent createIntent(Context context, int loanId) {
        Intent intent = new Intent(context, CheckSuccessActivity.class);
        intent.putExtra("loanId", loanId);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_success;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("录入审核结果");
        Intent intent = getIntent();
        if (intent.hasExtra("loanId")) {
            loanId = intent.getIntExtra("loanId", 0);
        }
        SomeDrawable drawable = new SomeDrawable();
        drawable.setCornerRadius(8);
        // The button outline is a 1dp stroke in #4EA6FD, converted to pixels by TDevice, on a
        // drawable with corner radius 8.
        drawable.setStroke(TDevice.dpToPx(this, 1), Color.parseColor("#4EA6FD"));
        tvBtnGoods.setBackground(drawable);

        tvBtnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LoanGoodsStep01Activity.intentForLoan(CheckSuccessActivity.this, loanId));
                // Finishing right after starting the next screen removes this one from the back
                // stack, so back does not return here.
                finish();
            }
        });

    }

}
