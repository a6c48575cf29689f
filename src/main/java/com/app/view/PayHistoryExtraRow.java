/*
 * Inflates the extra-row layout for a loan's payment history through data binding, attaches it to
 * this layout and binds the given text.
 */
package com.app.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelrovia.agent.R;
import com.pelrovia.agent.databinding.ViewLoanDetailPayHistoryExtraRowBinding;

/**
 * 借款详情页还款历史记录附加行
 *
 */

public class PayHistoryExtraRow extends LinearLayout {
    public PayHistoryExtraRow(Context context, String text) {
        super(context);

        ViewLoanDetailPayHistoryExtraRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_loan_detail_pay_history_extra_row, PayHistoryExtraRow.this, true);

        binding.setExtraText(text);
    }
}
