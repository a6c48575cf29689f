/*
 * Shows loans in a RecyclerView, one item_list_loan row per LoanListEntity.Loan, with ButterKnife
 * filling the ViewHolder's views. onCreateViewHolder and onBindViewHolder forward to the typed
 * createItemViewHolder and bindViewHolder, which set texts, "- - -" placeholders for empty values,
 * drawables and colors taken from ColorUtil maps, and a row click listener. A click passes whether
 * canCatch equals 1, the loan id and the bound position to the listener given to
 * setOnItemClickListener.
 */
package com.pelrovia.agent.adapter.loan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.loan.LoanListEntity;
import com.pelrovia.agent.utils.ColorUtil;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

public class LoanListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor's list by reference; getItemCount treats a null list as empty.
     */
    private List<LoanListEntity.Loan> loans = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public LoanListAdapter(List<LoanListEntity.Loan> items, Context context) {
        loans = items;
        this.context = context;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout params from the parent
        // while RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_loan, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        // Every view is set on each bind, even to an empty string, because holders are reused and
        // would otherwise show a previous loan's values.
        final LoanListEntity.Loan item = loans.get(position);

        // 编号
        holder.tvNumber.setText("编号:" + item.numberLabel);
        // 供应商名称
        holder.tvSupplierName.setText(item.supplier == null ? "" : item.supplier.name);
        // 跟进人
        holder.tvFollowupUserName.setText(item.followupUser == null ? "" : item.followupUser.name);
        // 当前处理人
        String dealPeople = item.currentUser == null ? "" : item.currentUser.name;
        // An empty or missing current handler shows "- - -" instead of a blank.
        if (TextUtils.isEmpty(dealPeople)) dealPeople = "- - -";
        holder.tvDealPeople.setText(dealPeople);
        // 类型
        holder.tvLoanType.setText(item.typeLabel);    // 放款类型
        // 质押率  质押期限       金额
        holder.tvAmount.setText(StringUtils.formatAmount(item.realAmount) + item.realAmountUnit);    // 放款金额
        holder.tvPeriod.setText(item.realPeriod + "天");
        // A non-empty rate gets a percent sign, for example "60" becomes "60%"; null or empty
        // shows "- - -".
        holder.tvRate.setText(TextUtils.isEmpty(item.pledgeRate) ? "- - -" : item.pledgeRate + "%");
        // 申请时间
        holder.tvApplyTime.setText(DateUtil.formatDateWithSeparator(item.applyAt, ".", "- - -"));

        holder.tvRansomTime.setText("赎货期限  " + DateUtil.formatDateWithSeparator(item.expireAt, ".", "- - -"));
        holder.tvStatusLabel.setText(item.statusLabel);    // 放款状态
        // With no supplier both supplier-derived texts are blanked so a reused row does not keep
        // old names.
        if (item.supplier != null) {
            // 主账户
            holder.tvMainAccount.setText(TextUtils.isEmpty(item.supplier.master_user_name) ? "" : item.supplier.master_user_name);
            // 跟进人
            if (item.supplier.followupUser != null)
                holder.tvFollowUp.setText(TextUtils.isEmpty(item.supplier.followupUser.name) ? "" : item.supplier.followupUser.name);
            else
                holder.tvFollowUp.setText("");
        } else {
            holder.tvMainAccount.setText("");
            holder.tvFollowUp.setText("");
        }
        // The level icon comes from ColorUtil.balanceIconRes by levelCode; with no supplier or no
        // entry, resource 0 removes the background.
        if (item.supplier != null && ColorUtil.balanceIconRes.get(item.supplier.levelCode) != null) {
            holder.tvLevel.setBackgroundResource(ColorUtil.balanceIconRes.get(item.supplier.levelCode));
        } else {
            holder.tvLevel.setBackgroundResource(0);
        }

        // 16dp converted to pixels, since corner radii are in pixels.
        int cornerRadius = TDevice.dpToPx(context, 16f);
        // 状态
        GradientDrawable statusBackground = (GradientDrawable) holder.tvStatusLabel.getBackground();
        // mutate gives this row its own drawable state, so changing corners and color here does
        // not change other views sharing the same background.
        statusBackground.mutate();
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // left corners are rounded.
        statusBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
        // A statusType with no hex color in the map leaves the drawable's current color as it is.
        if (ColorUtil.levelHexColors.get(item.statusType) != null) {
            statusBackground.setColor(Color.parseColor(ColorUtil.levelHexColors.get(item.statusType)));
        }

        // expireType 0 hides the ransom deadline; any other value shows it with background and
        // text color looked up by expireType.
        if (item.expireType == 0) {
            holder.tvRansomTime.setVisibility(View.GONE);
        } else {
            holder.tvRansomTime.setVisibility(View.VISIBLE);
            holder.tvRansomTime.setBackgroundResource(ColorUtil.levelBackgroundRes.get(item.expireType));
            holder.tvRansomTime.setTextColor(Color.parseColor(ColorUtil.levelTextHexColors.get(item.expireType)));
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.llRootLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // canCatch is reduced to a boolean, true only when it equals 1.
                    itemClickListener.onItemClick(item.canCatch == 1, item.id, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return loans == null ? 0 : loans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(boolean isCatch, int id, int position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids follow positions rather than loans.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_supplier_name)
        TextView tvSupplierName;

        @BindView(R.id.tv_followup_user_name)
        TextView tvFollowupUserName;

        @BindView(R.id.tv_main_account)
        TextView tvMainAccount;

        @BindView(R.id.tv_follow_up)
        TextView tvFollowUp;

        @BindView(R.id.tv_deal_people)
        TextView tvDealPeople;

        @BindView(R.id.tv_loan_type)
        TextView tvLoanType;

        @BindView(R.id.tv_amount)
        TextView tvAmount;

        @BindView(R.id.tv_period)
        TextView tvPeriod;

        @BindView(R.id.tv_rate)
        TextView tvRate;

        @BindView(R.id.tv_apply_time)
        TextView tvApplyTime;

        @BindView(R.id.ll_root_loan)
        LinearLayout llRootLoan;

        @BindView(R.id.tv_status_label)
        TextView tvStatusLabel;

        @BindView(R.id.tv_period_label)
        TextView tvPeriodLabel;

        @BindView(R.id.tv_rate_label)
        TextView tvRateLabel;

        @BindView(R.id.tv_ransom_time)
        TextView tvRansomTime;

        @BindView(R.id.tv_loanitem_number)
        TextView tvNumber;

        @BindView(R.id.tv_loanitem_level)
        TextView tvLevel;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
