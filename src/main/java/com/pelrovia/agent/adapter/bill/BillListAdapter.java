/*
 * Shows bills in a RecyclerView, one row per bill, and reports taps on a row together with that
 * bill's id. onCreateViewHolder inflates a row and registers the adapter itself as the row's click
 * listener. onBindViewHolder fills the row from the bill at that position and stores the bill id
 * as the row's tag. onClick reads that tag back and passes it to the listener given to
 * setOnItemClickListener. The status label's background color comes from the statusColors table,
 * keyed by bill status.
 */
package com.pelrovia.agent.adapter.bill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.bill.BillListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * com.pelrovia.agent.adapter.bill.BillListAdapter
 * Description: 账单列表适配器
 */
public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The constructor always replaces this empty list with the caller's list, which is kept by
     * reference and may be null. getItemCount reports zero rows for null.
     */
    private List<BillListEntity.Bills> bills = new ArrayList<>();
    private Context context;

    public BillListAdapter(List<BillListEntity.Bills> bills, Context context) {
        this.bills = bills;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_bill, parent, false);
        // One listener serves every row. Rows are told apart only by the tag that onBindViewHolder
        // sets.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BillListEntity.Bills bill = bills.get(position);
        holder.tvSupplierName.setText(bill.supplierName);
        // A null master hides its whole title block with GONE, so the block takes no space. An
        // empty string still shows the block with empty text. The follow-up block below works the
        // same way.
        if (bill.supplierMaster == null) {
            holder.llItemBilllistMastertitle.setVisibility(View.GONE);

        } else {
            holder.llItemBilllistMastertitle.setVisibility(View.VISIBLE);
            holder.tvMaster.setText(bill.supplierMaster);
        }
        if (bill.supplierFollowup == null) {
            holder.llItemBilllistFollowuptitle.setVisibility(View.GONE);

        } else {
            holder.llItemBilllistFollowuptitle.setVisibility(View.VISIBLE);
            holder.tvfollowup.setText(bill.supplierFollowup);
        }
        holder.tvAmount.setText(bill.getAmountLabel());
        holder.tvBillId.setText("编号:" + bill.id);
        holder.tvCategory.setText(bill.categoriesLabel);
        holder.tvStatusLabel.setText(bill.statusLabel);
        holder.tvUnpaidAmount.setText(bill.getUnpaidAmoumtLabel());

        // The label's background must be a GradientDrawable or this cast fails. mutate gives this
        // view its own drawable state, so setColor recolors only this label and not other labels
        // that share the same background resource.
        GradientDrawable shape = (GradientDrawable) holder.tvStatusLabel.getBackground();
        shape.mutate();
        // Only statuses 0 to 3 have an entry. For any other status setColor is skipped and the
        // label keeps whatever color its drawable already had. For example, status 1 sets the
        // background to #7ED321.
        if (statusColors.get(bill.status) != null) {
            shape.setColor(Color.parseColor(statusColors.get(bill.status)));
        }

        // onClick reads this back and casts it to int.
        holder.itemView.setTag(bill.id);
    }

    private static final HashMap<Integer, String> statusColors = new HashMap<Integer, String>() {
        {
            put(0, "#FA9B00");
            put(1, "#7ED321");
            put(2, "#4EA6FD");
            put(3, "#9B9B9B");
        }
    };

    @Override
    public long getItemId(int position) {
        // The item id is the adapter position, not the bill id.
        return position;
    }

    @Override
    public int getItemCount() {
        if (bills == null) return 0;
        return bills.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) (v.getTag()));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_supplier_name)
        TextView tvSupplierName;

        @BindView(R.id.tv_category)
        TextView tvCategory;

        @BindView(R.id.tv_amount)
        TextView tvAmount;

        @BindView(R.id.tv_bill_id)
        TextView tvBillId;

        @BindView(R.id.tv_status_label)
        TextView tvStatusLabel;

        @BindView(R.id.tv_unpaid_amount)
        TextView tvUnpaidAmount;
        @BindView(R.id.tv_item_billlist_suppliermaster)
        TextView tvMaster;
        @BindView(R.id.tv_item_billlist_followup)
        TextView tvfollowup;
        @BindView(R.id.ll_item_billlist_mastertitle)
        LinearLayout llItemBilllistMastertitle;
        @BindView(R.id.ll_item_billlist_followuptitle)
        LinearLayout llItemBilllistFollowuptitle;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through BillListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view and the bill id read from its tag, not the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int id);
    }

}
