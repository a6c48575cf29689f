/*
 * Lists repayment records with a check box per row that links or unlinks selectedBillId in each
 * record's comma-separated billId. Checking appends the id, or sets it when billId is empty;
 * unchecking removes it from a list or clears a single id, then every row is redrawn. The status
 * label color is looked up by repayStatus. getRepays returns the same list that was edited, so
 * callers read the updated links from it.
 */
package com.pelrovia.agent.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrovia.agent.R;
import com.pelrovia.agent.databinding.ItemRelatedRepaymentBinding;
import com.pelrovia.agent.model.bill.BillRepaysHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相关还款
 */
public class RelatedRepaymentAdapter extends BaseAdapter {
    private Context context;
    private List<BillRepaysHistory.Repays> repays;
    private SparseArray<String> statusColors;
    private String selectedBillId;

    public RelatedRepaymentAdapter(Context context, List<BillRepaysHistory.Repays> repays, String billId) {
        this.context = context;
        this.repays = repays;
        this.selectedBillId = billId;

        // Status colors exist only for repayStatus 0, 1 and 2.
        statusColors = new SparseArray<>();
        statusColors.put(0, "#FF3100");
        statusColors.put(1, "#777777");
        statusColors.put(2, "#FA9B00");
    }

    @Override
    public int getCount() {
        return repays == null ? 0 : repays.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemRelatedRepaymentBinding viewBinding;

        if (convertView == null) {
            viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_related_repayment, parent, false);
            convertView = viewBinding.getRoot();
            convertView.setTag(viewBinding);
        } else {
            viewBinding = (ItemRelatedRepaymentBinding) convertView.getTag();
        }

        viewBinding.setRepays(repays.get(position));
        // The listener is replaced on every bind and captures position, so it always edits the
        // record currently at that row's position.
        viewBinding.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (!TextUtils.isEmpty(repays.get(position).billId)) {
                    // A billId equal to selectedBillId is left as is; any other non-empty billId
                    // gets the id appended, so "A" becomes "A,S" when selectedBillId is S.
                    if (!repays.get(position).billId.equals(selectedBillId)) {
                        repays.get(position).billId += "," + selectedBillId;
                    }
                } else {
                    repays.get(position).billId = selectedBillId;
                }
            } else {
                // Unchecking drops the selected id's comma segment, so "A,B" goes back to "A".
                if (repays.get(position).billId.contains(",")) {
                    List<String> ids = new ArrayList<>(Arrays.asList(repays.get(position).billId.split(",")));
                    ids.remove(selectedBillId);
                    repays.get(position).billId = TextUtils.join(",", ids);
                } else {
                    // A single different id is cleared; a single id equal to selectedBillId is
                    // cleared only when repayStatus is not 2, so a status-2 record keeps its link.
                    if (!repays.get(position).billId.equals(selectedBillId)) {
                        repays.get(position).billId = "";
                    } else if (repays.get(position).repayStatus != 2) {
                        repays.get(position).billId = "";
                    }
                }
            }
            // Redrawing rebinds every row, so checks and texts follow the edited ids.
            notifyDataSetChanged();
        });

        viewBinding.statusLabel.setTextColor(Color.parseColor(statusColors.get(repays.get(position).repayStatus)));

        return convertView;
    }

    public List<BillRepaysHistory.Repays> getRepays() {
        return repays;
    }

    public void setRepays(List<BillRepaysHistory.Repays> repays) {
        this.repays = repays;
        notifyDataSetChanged();
    }
}
