/*
 * Shows submitted bills in a RecyclerView, one row per bill with its category label and its paid
 * and unpaid amounts, each followed by its unit. The inflater is created from the first parent's
 * context and reused after that. The holder's views are filled through ButterKnife by
 * SubmitResultAdapter$MyViewHolder_ViewBinding.
 */
package com.pelrovia.agent.adapter.bill;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.bill.SubmitResult;

import java.util.List;

public class SubmitResultAdapter extends RecyclerView.Adapter<SubmitResultAdapter.MyViewHolder> {
    private List<SubmitResult.Bills> bills;

    private LayoutInflater inflater;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created on the first call and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View v = inflater.inflate(R.layout.item_billresult_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SubmitResult.Bills bill = bills.get(position);
        holder.tvItemBillresultLabel.setText(bill.categoriesLabel);
        // Each amount and its unit are joined by plain string concatenation, with no separator or
        // formatting.
        holder.tvItemBillresultPaid.setText(bill.paidAmount + bill.paidAmountUnit);
        holder.tvItemBillresultUnpaid.setText(bill.unpaidAmount + bill.unpaidAmountUnit);
    }

    @Override
    public int getItemCount() {
        // With no bills the list is shown empty.
        return bills == null ? 0 : bills.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_billresult_num)
        TextView tvItemBillresultNum;
        @BindView(R.id.tv_item_billresult_label)
        TextView tvItemBillresultLabel;
        @BindView(R.id.tv_item_billresult_paid)
        TextView tvItemBillresultPaid;
        @BindView(R.id.tv_item_billresult_unpaid)
        TextView tvItemBillresultUnpaid;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
