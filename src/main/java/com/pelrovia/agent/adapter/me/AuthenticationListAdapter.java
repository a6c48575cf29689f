/*
 * Shows Application.Verification entries in a RecyclerView, one row each with supplier type,
 * supplier name, applicant, submission date and approval status. onCreateViewHolder inflates a
 * row, and MyViewHolder binds its views through ButterKnife. onBindViewHolder fills those views
 * from the entry at that position. Row taps go with their position to the listener set through
 * setOnItemClickListener, and are ignored while none is set.
 */
package com.pelrovia.agent.adapter.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.authentication.Application;
import com.pelrovia.agent.utils.DateUtil;

import java.util.List;

public class AuthenticationListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<Application.Verification> verifications;

    private OnItemClickListener listener;

    /**
     * The fields are package-private because ButterKnife assigns them from a separate class.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_authentication_item_agentlevel)
        TextView agentLevel;

        @BindView(R.id.tv_authentication_item_company)
        TextView company;
        @BindView(R.id.tv_authentication_item_applicat)
        TextView applicat;
        @BindView(R.id.tv_authentication_item_applicationdate)
        TextView applicatioinDate;

        @BindView(R.id.tv_authentication_item_approver)
        TextView approver;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The raw List is stored by reference and read later as Verification entries. A null list
     * gives zero rows.
     */
    public AuthenticationListAdapter(Context context, List datas) {
        this.verifications = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    public AuthenticationListAdapter.MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_authentication, parent, false);
        return new AuthenticationListAdapter.MyViewHolder(view);
    }

    public void bindHolder(MyViewHolder holder, int position) {

        // supplierType 1 shows "企业"; every other value shows "个体".
        holder.agentLevel.setText(verifications.get(position).supplierType == 1 ? "企业" : "个体");
        holder.company.setText(verifications.get(position).supplierName);
        holder.applicat.setText(verifications.get(position).applyUserName);
        // The submit time goes to DateUtil.formatDateWithSeparator with "." as the separator and
        // an empty string as the third argument.
        holder.applicatioinDate.setText(DateUtil.formatDateWithSeparator(verifications.get(position).submitAt, ".", ""));
        // The current handler's name is added in parentheses only when it is non-null and
        // non-empty. So status "X" with name "Y" reads "X(Y)", and an empty name leaves just "X".
        if (verifications.get(position).currentUserName != null && !verifications.get(position).currentUserName.equals("")) {
            holder.approver.setText(verifications.get(position).statusLabel + "(" + verifications.get(position).currentUserName + ")");
        } else {
            holder.approver.setText(verifications.get(position).statusLabel);
        }
        // The position is stored on the row and read back on click. It is rewritten on every bind,
        // so a recycled row reports its new position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (verifications == null) {
            return 0;
        }
        return verifications.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
