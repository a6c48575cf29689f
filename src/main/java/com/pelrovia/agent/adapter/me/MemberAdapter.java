/*
 * Shows Member entries in a RecyclerView using data binding. Each row's ItemListMemberBinding
 * receives the member and the MemberManagerActivity, while the avatar, the status label colour and
 * the change-reception button are set in code. The adapter itself handles clicks on every row's
 * edit, delete and change-reception buttons. It reads the row position from the button's tag and
 * passes it to the OnItemClickListener given at construction; if that listener is null, bindHolder
 * attaches no click handlers.
 */
package com.pelrovia.agent.adapter.me;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.member.MemberManagerActivity;
import com.pelrovia.agent.databinding.ItemListMemberBinding;
import com.pelrovia.agent.model.member.Member;
import com.pelrovia.agent.utils.ImageLoaderUtil;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<Member> members;
    private OnItemClickListener listener;
    private MemberManagerActivity activity;

    public MemberAdapter(MemberManagerActivity activity, List<Member> members, OnItemClickListener listener) {
        this.activity = activity;
        this.members = members;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    /**
     * DataBindingUtil.inflate creates the row view together with its binding object, and the
     * holder keeps both.
     */
    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        ItemListMemberBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.item_list_member,
                        parent,
                        false);
        return new ViewHolder(binding);
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bindMember(members.get(position));
        holder.setActivity(activity);
        // Tags carry the position so the one shared onClick can tell rows apart. They are
        // rewritten on each bind, so a recycled row reports its current position.
        if (listener != null) {
            holder.editButton.setOnClickListener(this);
            holder.editButton.setTag(position);
            holder.deleteButton.setOnClickListener(this);
            holder.deleteButton.setTag(position);
            holder.changeReceptionButton.setOnClickListener(this);
            holder.changeReceptionButton.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        if (members == null) {
            return 0;
        } else {
            return members.size();
        }
    }

    @Override
    public void onClick(View v) {
        // The view id tells which button was pressed and the tag gives the row. Views with other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.tv_edit_btn:
                listener.onEdit(v, (Integer) v.getTag());
                break;
            case R.id.tv_delete_btn:
                listener.onDelete(v, (Integer) v.getTag());
                break;
            case R.id.tv_change_reception:
                listener.onChangeReception(v, (Integer) v.getTag());
                break;

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemListMemberBinding binding;

        /**
         * These views are looked up once by id from the binding's root and kept next to the
         * binding.
         */
        TextView deleteButton, editButton, changeReceptionButton, statusLabel;
        ImageView avatar;

        public ViewHolder(ItemListMemberBinding binding) {
            super(binding.getRoot());
            View itemView = binding.getRoot();
            this.binding = binding;
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            statusLabel = (TextView) itemView.findViewById(R.id.tv_status_label);
            changeReceptionButton = (TextView) itemView.findViewById(R.id.tv_change_reception);
            editButton = (TextView) itemView.findViewById(R.id.tv_edit_btn);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_btn);
        }

        public void setActivity(MemberManagerActivity activity) {
            this.binding.setActivity(activity);
        }

        /**
         * A logo is loaded only when non-empty. Otherwise the avatar shows the default head.
         */
        public void bindMember(Member member) {
            this.binding.setMember(member);
            Context mContext = this.binding.getRoot().getContext();
            // A non-empty logo is loaded with person_head as the placeholder, using the
            // application context rather than the row's. A null or empty logo shows person_head
            // directly.
            if (member.logo != null && member.logo.length() > 0) {
                ImageLoaderUtil.loadImageWithPlaceholder(AppContext.getInstance().getApplicationContext(), member.logo, R.drawable.person_head, this.avatar);
            } else {
                this.avatar.setImageResource(R.drawable.person_head);
            }
            // The status label's background must be a GradientDrawable, or this cast fails. mutate
            // gives this view its own drawable state, so recolouring it does not recolour other
            // labels that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) this.statusLabel.getBackground();
            drawable.mutate();
            // Status 0 or 1 uses the primary colour and status 2 or 101 a light grey. Any other
            // status keeps whatever colour the label already had.
            if (member.status == 0 || member.status == 1) {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else if (member.status == 2 || member.status == 101) {
                drawable.setColor(Color.parseColor("#D1D1D1"));
            }
            // The change-reception button shows only when isService is 0 and status is 1. For
            // example, status 1 with isService 1 hides it.
            changeReceptionButton.setVisibility(member.isService == 0 && member.status == 1 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Each callback gets the tapped button and the row's position.
     */
    public interface OnItemClickListener {

        void onDelete(View view, int position);

        void onEdit(View view, int position);

        void onChangeReception(View view, int position);
    }
}
