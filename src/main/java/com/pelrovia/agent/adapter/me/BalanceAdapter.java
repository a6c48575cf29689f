/*
 * Lists supplier balances from BalanceModel.Balances in a RecyclerView. onCreateViewHolder
 * inflates item_list_balance into a MyHolder whose views ButterKnife binds. onBindViewHolder fills
 * in the supplier name with its master user in parentheses, a level badge chosen by the supplier's
 * level code, and the amount with its unit. A null list shows no rows.
 */
package com.pelrovia.agent.adapter.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.account.BalanceModel;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<BalanceModel.Balances> balances;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BalanceAdapter.MyHolder) holder, position);
    }

    /**
     * The caller's list is kept by reference, so later changes to it show only after the adapter
     * is notified.
     */
    public BalanceAdapter(Context context, List<BalanceModel.Balances> datas){
        this.balances = datas;
        inflater = LayoutInflater.from(context);
    }

    public BalanceAdapter.MyHolder inflateHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_list_balance, parent, false);
        return new BalanceAdapter.MyHolder(view);
    }

    public void bindHolder(final BalanceAdapter.MyHolder holder, final int position){
        BalanceModel.Balances balance = balances.get(position);
        holder.tvName.setText(balance.supplier.name + "(" + balance.supplier.masterUserName + ")");
        // Each of the four level codes selects its own badge drawable. Any other code leaves the
        // badge background untouched, so a recycled row keeps what the previous row set.
        switch (balance.supplier.levelCode){
            case "SP_BAD":
                holder.tvLevel.setBackgroundResource(R.drawable.balance_dangerous);
                break;
            case "SP_NORMAL":
                holder.tvLevel.setBackgroundResource(R.drawable.balance_normal);
                break;
            case "SP_GOOD":
                holder.tvLevel.setBackgroundResource(R.drawable.balance_good);
                break;
            case "SP_UNKNOWN":
                holder.tvLevel.setBackgroundResource(R.drawable.balance_nolevel);
                break;
        }
        // An empty amount shows "余额：---" instead of a number. The amount unit is appended in both
        // cases.
        String balanceValue = TextUtils.isEmpty(balance.amount)?"余额：---":"余额：" + StringUtils.formatNumber(balance.amount);
        holder.tvBalance.setText(balanceValue + balance.amountUnit);
    }

    @Override
    public int getItemCount() {
        if(balances == null){
            return 0;
        }else {
            return balances.size();
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_item_balance_level)
        TextView tvLevel;
        @BindView(R.id.tv_item_balance_name)
        TextView tvName;

        @BindView(R.id.tv_item_balance_balance)
        TextView tvBalance;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
