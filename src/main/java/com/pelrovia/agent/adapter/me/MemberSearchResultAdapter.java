/*
 * Shows member search results in a RecyclerView, one inflated row per Member, with avatar, name,
 * phone, status label, department, title, roles and a service marker. onBindViewHolder fills a
 * holder from members.get(position) and loads the avatar asynchronously, using the view tag to
 * detect recycled rows. The reception, edit and delete buttons carry their row position as a tag
 * and send clicks through onClick to the OnItemClickListener. setOnItemClickListener has to be
 * called before rows are bound, or those buttons get no handler.
 */
package com.pelrovia.agent.adapter.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.member.Member;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for all row buttons. It tells them apart by view id and
 * tells rows apart by the Integer tag set at bind time.
 */
public class MemberSearchResultAdapter extends RecyclerView.Adapter<MemberSearchResultAdapter.MyViewHolder>
        implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<Member> members;
    private OnItemClickListener itemClickListener;
    private List<Member.Role> roles = new ArrayList<>();

    /**
     * The list is stored by reference, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public MemberSearchResultAdapter(Context context, List<Member> members) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.members = members;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_member, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MyViewHolder viewHolder = holder;
        final Member member = members.get(position);
        String logo = member.logo;
        // Tags the avatar with this member's logo string so the async callback can tell whether
        // the holder still shows the same member.
        holder.head.setTag(members.get(position).logo);
        if (!TextUtils.isEmpty(logo)) {
            // The displayer does nothing, so the loader never puts the bitmap into a view on its
            // own; the listener below decides. Results are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(DisplayImageOptions.createSimple())
                    .displayer(new BitmapDisplayer() {// 自定义BitmapDisplayer，不做显示
                        @Override
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        }
                    })
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();                  //创建配置过得DisplayImageOption对象

            // loadImage returns at once and delivers the bitmap later, possibly after this holder
            // has been rebound to another position.
            ImageLoader.getInstance().loadImage(
                    member.logo, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
                            // The tag is compared by reference. It matches only when it is still
                            // the very String object stored here, so a holder rebound to another
                            // member gets the placeholder instead of a stale avatar.
                            if (viewHolder.head != null && viewHolder.head.getTag() == member.logo) {
                                viewHolder.head.setImageBitmap(bitmap);
                            } else {
                                viewHolder.head.setImageResource(R.drawable.person_head);
                            }
                        }
                    }
            );
        } else {
            // A null or empty logo shows the default head drawable right away, without starting a
            // load.
            viewHolder.head.setImageResource(R.drawable.person_head);
        }

        holder.name.setText(member.name);
        holder.phone.setText(member.mobile);
        holder.tvItemMemberLabel.setText(member.statusLabel);
        // 所在部门、职务
        if (TextUtils.isEmpty(member.department)) {
            holder.tvItemMemberDepartment.setVisibility(View.GONE);
        } else {
            holder.tvItemMemberDepartment.setVisibility(View.VISIBLE);
            holder.tvItemMemberDepartment.setText(member.department);
        }
        if (TextUtils.isEmpty(member.title)) {
            holder.tvItemMemberTitle.setVisibility(View.GONE);
        } else {
            holder.tvItemMemberTitle.setVisibility(View.VISIBLE);
            holder.tvItemMemberTitle.setText(member.title);
        }
        //角色
        holder.tvItemMemberRole.setText(member.rolesLabel);

        // Handlers are attached only while a listener exists. Rows bound before
        // setOnItemClickListener stay without click handling until they are rebound.
        if (itemClickListener != null) {
            holder.tvDefault.setTag(position);
            holder.tvDefault.setOnClickListener(this);
            holder.tvEditBtn.setTag(position);
            holder.tvEditBtn.setOnClickListener(this);
            holder.tvDeleteBtn.setTag(position);
            holder.tvDeleteBtn.setOnClickListener(this);
        }

        // The cast requires the label's background to be a GradientDrawable. mutate gives this
        // view its own drawable state, so setColor does not recolour other labels that share the
        // resource.
        GradientDrawable labelBackground = (GradientDrawable) holder.tvItemMemberLabel.getBackground();
        labelBackground.mutate();
        // Status 0 or 1 uses the primary color, and 2 or 101 uses a fixed parsed color. Any other
        // status leaves the drawable's current color unchanged.
        if (member.status == 0 || member.status == 1) {
            labelBackground.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else if (member.status == 2 || member.status == 101) {
            labelBackground.setColor(Color.parseColor("#D1D1D1"));
        }
        // 服务中
        holder.tvservice.setVisibility(member.isService == 1 ? View.VISIBLE : View.GONE);
        // 不能接待或已在服务中时隐藏接待按钮
        boolean gone = member.canService == 0 || member.isService == 1;
        holder.tvDefault.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The annotation lets the adapter's binding class route clicks on these ids here too. Clicks
     * set in onBindViewHolder arrive only when itemClickListener is non-null.
     */
    @OnClick({R.id.tv_change_reception, R.id.tv_delete_btn, R.id.tv_edit_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_reception: //点击接待
                // The tag holds the position recorded at bind time, cast back from Integer.
                itemClickListener.onChangeReceptionClick(v, (Integer) v.getTag());
                break;
            case R.id.tv_edit_btn:
                itemClickListener.onEditClick(v, (Integer) v.getTag());
                break;
            case R.id.tv_delete_btn:
                itemClickListener.onDeleteClick(v, (Integer) v.getTag());
                break;
        }
    }

    /**
     * The item id is just the position, so it does not follow a member when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each callback receives the clicked button and the row position taken from its tag.
     */
    public interface OnItemClickListener {
        void onChangeReceptionClick(View view, int position);

        void onEditClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor from views inside itemView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView head;
        @BindView(R.id.tv_item_memberlist_name)
        TextView name;
        @BindView(R.id.tv_item_memberlist_phone)
        TextView phone;
        @BindView(R.id.tv_item_member_role)
        TextView tvItemMemberRole;
        @BindView(R.id.tv_item_member_label)
        TextView tvItemMemberLabel;
        @BindView(R.id.tv_item_memberlist_isservice)
        TextView tvservice;            // 是否服务中
        @BindView(R.id.tv_change_reception)
        TextView tvDefault;
        @BindView(R.id.tv_delete_btn)
        TextView tvDeleteBtn;
        @BindView(R.id.tv_edit_btn)
        TextView tvEditBtn;
        @BindView(R.id.tv_item_member_department)
        TextView tvItemMemberDepartment;
        @BindView(R.id.tv_item_member_title)
        TextView tvItemMemberTitle;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
