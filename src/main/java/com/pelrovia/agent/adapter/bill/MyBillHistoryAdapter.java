/*
 * Lists the payment history of one bill in a ListView. Each row shows the paid date, the amount
 * received and, when present, the exchange rate. getView reuses a row when it is handed one,
 * keeping the row's three TextViews in a MyHolder stored in the row's tag. This way findViewById
 * runs only when a row is first inflated. The history list is kept by reference from the
 * constructor.
 */
package com.pelrovia.agent.adapter.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.bill.BillDetailResult;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

public class MyBillHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BillDetailResult.PaidHistories> histories;

    public MyBillHistoryAdapter(Context context, List<BillDetailResult.PaidHistories> histories) {
        this.histories = histories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // This gives histories.size() in every case, so an empty list yields 0. histories must not
        // be null.
        return histories.size() > 0 ? histories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        MyHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_billdetail_paid, null);
            holder = new MyHolder();
            holder.dateView = (TextView) v.findViewById(R.id.tv_itme_billdetail_date);
            holder.amountView = (TextView) v.findViewById(R.id.tv_item_billdetail_amount);
            holder.rateView = (TextView) v.findViewById(R.id.tv_item_billdetail_rate);
            // Storing the holder lets a recycled row skip the three lookups.
            v.setTag(holder);
        } else {
            holder = (MyHolder) v.getTag();
        }
        BillDetailResult.PaidHistories paidHistory = histories.get(position);
        // A missing or empty paid time hides the date with INVISIBLE, which keeps its space in the
        // row. Otherwise DateUtil.formatDay shows the date.
        if (paidHistory.paidAt != null && paidHistory.paidAt.length() > 0) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(DateUtil.formatDay(paidHistory.paidAt));
        } else {
            holder.dateView.setVisibility(View.INVISIBLE);
        }

        String amount = StringUtils.formatAmount(paidHistory.totalAmount);
        holder.amountView.setText("到账:" + amount + "元");
        // Only hasUsd equal to 0 hides the rate. Any other value shows usdRate exactly as given,
        // with no formatting.
        if (paidHistory.hasUsd == 0) {
            holder.rateView.setVisibility(View.INVISIBLE);
        } else {
            holder.rateView.setVisibility(View.VISIBLE);
            holder.rateView.setText("汇率:" + paidHistory.usdRate);
        }

        return v;
    }

    class MyHolder {
        TextView dateView;
        TextView amountView;
        TextView rateView;
    }
}
