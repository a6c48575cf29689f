/*
 * Shows the supplier bank name, account name and formatted account number of a loan, on a screen
 * with back navigation. The loan comes from the GoodsPledgeBundle singleton rather than from the
 * intent, so the caller must store it there and send some extras before starting this activity.
 */
package com.pelrovia.agent.activity.account;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.StringUtils;

public class BankAccountActivity extends BaseActivity{

    private LoanDetail loanDetail;

    @BindView(R.id.tv_account_type)
    TextView tvAccountType;

    @BindView(R.id.tv_account_name)
    TextView tvAccountName;

    @BindView(R.id.tv_account_number)
    TextView tvAccountNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankaccount;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        // The extras are only checked for presence, never read. With no extras, loanDetail stays
        // null and the three TextViews are not filled.
        if (getIntent().getExtras() != null) {
            loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
        }
        Log.e("BankAccountActivity", "loanDetail  " + loanDetail);
        setTitleText("商户银行账户");
        if (loanDetail != null) {
            tvAccountNumber.setText(StringUtils.formatBankAccount(loanDetail.loan.supplierBank.bankAccount));
            tvAccountName.setText(loanDetail.loan.supplierBank.bankAccountName);
            tvAccountType.setText(loanDetail.loan.supplierBank.bankName);
        }
    }

    @Override
    protected boolean showBackNavigation() {
        return true;
    }
}
