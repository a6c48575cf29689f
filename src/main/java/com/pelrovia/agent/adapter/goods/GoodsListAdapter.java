/*
 * Binds goods summary cards into a RecyclerView. onCreateViewHolder inflates one row layout, and
 * Butter Knife fills the holder's view fields. bindViewHolder then writes the totals, pledge rate,
 * pickup badge, supplier name and level flag, category icons, status label colour, and a
 * right-hand pane or redemption-deadline badge chosen by the goods status codes. A tap on a row's
 * llParent calls the injected recyclerClickListener with the goods id and canCatch. Because
 * holders are reused, bind first resets the parts whose content depends on state before applying
 * the new values.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.CustomPaneView;
import com.app.view.RadiusTextView;
import com.app.view.SomeDrawable;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.interfaces.IOnRecyclerViewItemClickListenr;
import com.pelrovia.agent.model.goods.GoodsListEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private List<GoodsListEntity.Goods> goods = new ArrayList<>();
	private Context context;
	private IOnRecyclerViewItemClickListenr recyclerClickListener;
    /**
     * Maps a supplier level code to its flag drawable. Codes not in this map get no background at
     * bind time.
     */
    private static final HashMap<String, Integer> levelFlagResources = new HashMap<String, Integer>(){
        {
            put("SP_UNKNOWN", R.drawable.ic_supplier_level_flag_unknown);
            put("SP_BAD", R.drawable.ic_supplier_level_flag_bad);
            put("SP_NORMAL", R.drawable.ic_supplier_level_flag_normal);
            put("SP_GOOD", R.drawable.ic_supplier_level_flag_good);
        }
    };
    /**
     * Colour strings keyed by message severity, read through Color.parseColor.
     */
    private static final HashMap<String, String> messageColors = new HashMap<String, String>() {{
        put("alert", "#E84033");
        put("general", "#6F6F6F");
        put("notice", "#457600");
    }};

    /**
     * Keeps the given list reference rather than a copy. recyclerClickListener is called on every
     * row tap without a null check, so it must be supplied.
     */
    public GoodsListAdapter(List<GoodsListEntity.Goods> goods, Context context, IOnRecyclerViewItemClickListenr recyclerClickListener) {
        this.goods = goods;
        this.context = context;
        this.recyclerClickListener = recyclerClickListener;
        SomeDrawable drawable = new SomeDrawable();
        drawable.setCornerRadius(100f);
        drawable.setStroke(1, Color.parseColor("#979797"));
        PorterDuffColorFilter alertFilter = new PorterDuffColorFilter(Color.parseColor(messageColors.get("alert")), PorterDuff.Mode.SRC_IN);
        PorterDuffColorFilter noticeFilter = new PorterDuffColorFilter(Color.parseColor(messageColors.get("notice")), PorterDuff.Mode.SRC_IN);
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The view type is ignored because every row uses the same layout.
		return newViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
		bindViewHolder((ViewHolder) viewHolder, i);
	}

	public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_list_goods, viewGroup, false);
		return new ViewHolder(view);
	}

	public void bindViewHolder(ViewHolder holder, int position) {
        final GoodsListEntity.Goods goodsItem = goods.get(position);
        holder.tvTotalWeight.setText(StringUtils.formatAmount(goodsItem.totalWeight) + goodsItem.totalWeightUnit);
        holder.tvTotalPrice.setText(StringUtils.formatAmount(Arith.ensureTwoDecimals(goodsItem.totalPrice)) + goodsItem.totalPriceUnit);
        // An empty pledge rate hides both the rate and its enclosing LinearLayout. Both branches
        // set visibility explicitly, so a recycled row does not keep the previous item's state.
        if (TextUtils.isEmpty(goodsItem.pledgeRate)) {
            ((LinearLayout) holder.tvPledgeRate.getParent()).setVisibility(View.GONE);
            holder.tvPledgeRate.setVisibility(View.GONE);
        } else {
            ((LinearLayout) holder.tvPledgeRate.getParent()).setVisibility(View.VISIBLE);
            holder.tvPledgeRate.setVisibility(View.VISIBLE);
        }
        holder.tvPledgeRate.setText(goodsItem.pledgeRate + "%");
        // A new listener is set on each bind so that it captures this row's goods item.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerClickListener.onItemClick(goodsItem.id, goodsItem.canCatch);
            }
        });
        // Status 0 hides the pickup badge, 1 shows a grey "all picked up" badge, and 2 shows an
        // orange "partially picked up" badge. Any other value leaves the badge exactly as the
        // view's previous item set it.
        if (goodsItem.pickupStatus == 0) {
            holder.tvPickUpLabel.setVisibility(View.GONE);
        } else if(goodsItem.pickupStatus == 1) {
            holder.tvPickUpLabel.setVisibility(View.VISIBLE);
            holder.tvPickUpLabel.setText("全部提货");
            holder.tvPickUpLabel.setBackground(new SomeDrawable("#EAEAEA", 100f));
            holder.tvPickUpLabel.setTextColor(Color.parseColor("#6F6F6F"));
        } else if(goodsItem.pickupStatus == 2) {
            holder.tvPickUpLabel.setVisibility(View.VISIBLE);
            holder.tvPickUpLabel.setText("部分提货");
            holder.tvPickUpLabel.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tvPickUpLabel.setBackground(new SomeDrawable("#FF711E", 100f));
        }
        holder.tvSupplierName.setText(goodsItem.supplier.name);
        holder.tvStatusLabel.setText(goodsItem.statusLabel);
        // A null or unknown level code clears the background with resource id 0 rather than
        // keeping another supplier's flag.
        if (levelFlagResources.get(goodsItem.supplier.levelCode) != null) {
            holder.tvSupplierLevel.setBackgroundResource(levelFlagResources.get(goodsItem.supplier.levelCode));
        } else {
            holder.tvSupplierLevel.setBackgroundResource(0);
        }
        holder.tvSupplierLevel.setText(goodsItem.supplier.levelLabel);
        // The panel is cleared first because a recycled row still holds the icons of its previous
        // item. Categories without an icon are skipped.
        holder.llCategoryPanel.removeAllViews();
        for (GoodsListEntity.Goods.Category category : goodsItem.categoryList) {
            if (ListConstants.goodsTypeIcons.get(category.code) == null) continue;
            AppCompatImageView imgView = new AppCompatImageView(context);
            imgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imgView.setPadding(10, 0, 0, 0);
            imgView.setImageResource(ListConstants.goodsTypeIcons.get(category.code));
            holder.llCategoryPanel.addView(imgView);
        }

        // mutate gives this label its own drawable state, so recolouring it does not change other
        // views sharing the same background. Status types missing from statusColors keep whatever
        // colour the drawable already had.
        GradientDrawable shape = (GradientDrawable) holder.tvStatusLabel.getBackground();
        shape.mutate();
        if (GoodsDetailActivity.statusColors.containsKey(goodsItem.statusType)) {
            shape.setColor(GoodsDetailActivity.statusColors.get(goodsItem.statusType));
        }
        holder.cpOther.setLeftText(goodsItem.warehouseLabel);
        // The expiry badge and the other pane are reset to their defaults here, because only some
        // of the branches below change them.
        holder.tvExpireDays.setVisibility(View.GONE);
        holder.tvExpireDays.setText("");
        holder.tvExpireDays.setTextColor(Color.parseColor("#6F6F6F"));
        holder.tvExpireDays.getDelegate().setSolidColor(0);
        holder.rlOther.setVisibility(View.VISIBLE);
        // Status 6 with sub-status 600 or 604 hides the pane. Sub-statuses 601, 602, 603 and 605
        // show the arrival time in grey, and 606 shows a blank. Status 1 with a non-zero expiry
        // status shows the deadline badge. Any other status except 5 shows the first message, and
        // status 5 shows a blank.
        if (goodsItem.status == 6) {
            if (goodsItem.subStatus == 600 || goodsItem.subStatus == 604) {
                holder.rlOther.setVisibility(View.GONE);
            } else {
                holder.rlOther.setVisibility(View.VISIBLE);
                if (goodsItem.subStatus == 601 || goodsItem.subStatus == 602 || goodsItem.subStatus == 603 || goodsItem.subStatus == 605) {
                    holder.cpOther.setRightText(goodsItem.arrivedTimeLabel);
                    holder.cpOther.setRightColor(ContextCompat.getColor(context, R.color.color_9e9e9e));
                } else if(goodsItem.subStatus == 606) {
                    // A two-space string is used as the blank right-hand text throughout this
                    // method.
                    holder.cpOther.setRightText("  ");
                }
            }
        } else if (goodsItem.status == 1 && goodsItem.expireStatus != 0) {
            holder.tvExpireDays.setVisibility(View.VISIBLE);
            holder.cpOther.setRightText("  ");
            // For example, with expireDays 7 the text is "赎货期限 7天", which is seven characters
            // long.
            String content = "赎货期限 " + goodsItem.expireDays + "天";
            holder.tvExpireDays.setText(content);
            // Expiry status 1 gives grey text on a translucent grey fill, 2 adds an orange tail to
            // the same fill, and 3 gives white text on red.
            if (goodsItem.expireStatus == 1) {
                holder.tvExpireDays.getDelegate().setSolidColor(Color.parseColor("#70E6E6E6"));
                holder.tvExpireDays.setTextColor(Color.parseColor("#6F6F6F"));
            } else if (goodsItem.expireStatus == 2) {
                holder.tvExpireDays.getDelegate().setSolidColor(Color.parseColor("#70E6E6E6"));
                // colour everything after the leading label
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // The span covers from index 4 to the end. With expireDays 7 that is indices 4 to
                // 7, so the space, the 7 and the day unit turn orange while the four-character
                // label keeps the default colour.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4900")), 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvExpireDays.setText(builder);
            } else if (goodsItem.expireStatus == 3) {
                holder.tvExpireDays.getDelegate().setSolidColor(ContextCompat.getColor(context, R.color.color_ff4545));
                holder.tvExpireDays.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else if (goodsItem.status != 5) {
            // Only the first message is shown, in orange. A null or empty list gives a grey blank.
            if (goodsItem.messages != null && goodsItem.messages.size() > 0) {
                holder.cpOther.setRightText(goodsItem.messages.get(0).label);
                holder.cpOther.setRightColor(Color.parseColor("#FF4900"));
            } else {
                holder.cpOther.setRightText("  ");
                holder.cpOther.setRightColor(ContextCompat.getColor(context, R.color.color_9e9e9e));
            }
        } else {
            holder.cpOther.setRightText("  ");
        }
        holder.tvSuppliermaster.setText(goodsItem.supplier.masterUserName);
        // The follow-up name is cleared when missing, so a recycled row never shows the previous
        // supplier's follow-up user.
        if (goodsItem.supplier.followupUser != null && !StringUtils.isEmpty(goodsItem.supplier.followupUser.name)) {
            holder.tvFollowup.setText(goodsItem.supplier.followupUser.name);
        } else {
            holder.tvFollowup.setText("");
        }
        // onClick reads this tag back as the row id.
        holder.itemView.setTag(goodsItem.id);
	}

	@Override
	public int getItemCount() {
		if (goods == null) {
			return 0;
		}
		return goods.size();
	}

	@Override
	public void onClick(View v) {
		// Forwards the view and its tagged id only when a listener is present.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	private OnItemClickListener itemClickListener;

	public interface OnItemClickListener {

		void onItemClick(View view, int id);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_supplier_name)
        TextView tvSupplierName;
        @BindView(R.id.tv_total_weight)
        TextView tvTotalWeight;
        @BindView(R.id.tv_total_price)
        TextView tvTotalPrice;
        @BindView(R.id.tv_pledge_rate)
        TextView tvPledgeRate;
        @BindView(R.id.rl_other)
        RelativeLayout rlOther;
        @BindView(R.id.tv_expire_days)
        RadiusTextView tvExpireDays;
        @BindView(R.id.tv_pick_up_label)
        TextView tvPickUpLabel;
        @BindView(R.id.cp_other)
        CustomPaneView cpOther;
        @BindView(R.id.ll_category_panel)
        LinearLayout llCategoryPanel;
        @BindView(R.id.tv_status_label)
        TextView tvStatusLabel;
        @BindView(R.id.tv_supplier_level)
        TextView tvSupplierLevel;
        @BindView(R.id.ll_parent)
        LinearLayout llParent;
        @BindView(R.id.tv_item_goodslist_suppliermaster)
        TextView tvSuppliermaster;
        @BindView(R.id.tv_item_goodslist_followup)
        TextView tvFollowup;

		public ViewHolder(View view) {
			super(view);
            ButterKnife.bind(this, view);
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows move.
		return position;
	}
}
