/*
 * Inflates one payment-history row through data binding, attaches it to this layout and binds the
 * given item to it.
 */
package com.app.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelrovia.agent.R;
import com.pelrovia.agent.databinding.ViewLoanDetailPayHistoryRowBinding;
import com.pelrovia.agent.model.loan.LoanDetail;

/**
 * 借款详情页还款历史记录行
 *
 */

public class PayHistoryRow extends LinearLayout {
    public PayHistoryRow(Context context, LoanDetail.PayHistory.Item item) {
        super(context);

        ViewLoanDetailPayHistoryRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_loan_detail_pay_history_row, PayHistoryRow.this, true);
        binding.setPayHistoryItem(item);
    }
}
