/*
 * Shows bills awaiting confirmation in a RecyclerView, inflating each row through data binding,
 * and passes two kinds of taps to an EventListener. onBindViewHolder gives the holder its bill and
 * position, and the holder keeps them so onClick can report the bill id for a row tap or the
 * position for a check-icon tap. The adapter keeps the caller's list reference as given, so edits
 * to it appear only after the caller notifies the adapter.
 */
package com.pelrovia.agent.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.databinding.ItemBillConfirmReceiveBillListBinding;
import com.pelrovia.agent.model.bill.ConfirmPendingList;

import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
    private List<ConfirmPendingList.Bills> bills;
    private EventListener listener;

    public BillListAdapter(List<ConfirmPendingList.Bills> bills, EventListener listener) {
        this.bills = bills;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBillConfirmReceiveBillListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_bill_confirm_receive_bill_list, parent, false);
        // Passing the adapter lets each holder reach the shared listener.
        return new BillListAdapter.ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(bills.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        if (bills == null) return 0;
        return bills.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.rl_item_wrap)
        RelativeLayout rlItemWrap;
        @BindView(R.id.iv_check_icon)
        AppCompatImageView ivCheckIcon;

        private ItemBillConfirmReceiveBillListBinding binding;
        private ConfirmPendingList.Bills bill;
        private BillListAdapter adapter;
        /**
         * Set at bind time only, so onCheckClick reports the position from the holder's most
         * recent bind.
         */
        private int position;

        public ViewHolder(ItemBillConfirmReceiveBillListBinding binding, BillListAdapter adapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.adapter = adapter;
            // Fills rlItemWrap and ivCheckIcon, so it must come before the listeners below are
            // attached.
            ButterKnife.bind(this, itemView);
            // The row wrapper and the check icon are given this listener here. onClick tells the
            // views apart by id.
            rlItemWrap.setOnClickListener(this);
            ivCheckIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_item_wrap:
                    // Relies on bind having stored the bill; RecyclerView binds a holder before
                    // showing it.
                    adapter.listener.onItemClick(bill.id);
                    break;
                case R.id.iv_check_icon:
                    adapter.listener.onCheckClick(position);
                    break;
            }
        }

        public void bind(ConfirmPendingList.Bills bill, int position) {
            // Updates the layout's bound bill variable, and stores the bill and position for
            // onClick.
            binding.setBills(bill);
            this.bill = bill;
            this.position = position;
        }
    }

    /**
     * Receives the tapped bill's id from a row tap, or the adapter position from a check-icon tap.
     */
    public interface EventListener {
        void onItemClick(int id);
        void onCheckClick(int position);
    }
}
