/*
 * Shows purchase records as rows in a RecyclerView and reports taps on them. onCreateViewHolder
 * inflates the row layout into a MyViewHolder, whose views ButterKnife attaches, and
 * onBindViewHolder hands each holder and position to bindItem, which copies one Purchases entry
 * into those views. Holders are reused across positions, so bindItem first resets the optional
 * pieces (message count, expiry label, divider line, label background) and turns them back on only
 * when the current record calls for them. The caller supplies the list at construction and may
 * register an OnItemClickListener, which each row's click handler reads at tap time.
 */
package com.pelrovia.agent.adapter.purchase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.purchase.updatefileImg.PurchaseItemModel;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

/**
 * 采购列表适配器
 */

public class NewPurchaseListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the caller's list reference, so changes the caller makes to that list appear once the
     * adapter is notified.
     */
    private List<PurchaseItemModel.Purchases> purchases;
    private LayoutInflater inflater;

    /**
     * Takes a raw List whose elements are read as PurchaseItemModel.Purchases; an element of any
     * other type fails with a ClassCastException when its row is bound.
     */
    public NewPurchaseListAdapter(Context context, List purchases) {
        this.context = context;
        this.purchases = purchases;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Inflates with attachToRoot false so that the RecyclerView, not the inflater, adds the row to
     * the parent, while the parent still supplies the layout params.
     */
    public MyViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_purcahse, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Copies the record at position into the holder. The record needs non-null company, supplier
     * with followupUser, products and currentUser, and at least one status label, because each is
     * dereferenced without a check.
     */
    public void bindItem(MyViewHolder holder, final int position) {


        final com.pelrovia.agent.model.purchase.updatefileImg.PurchaseItemModel.Purchases purchase = this.purchases.get(position);

        holder.tvItemPurchaselistSeller.setText(purchase.company.name);
        holder.tvPurchaseitemNumber.setText("编号:" + purchase.numberLabel);
        // The status text joins up to two labels, while its background colour follows only the
        // first label's type.
        holder.tvPurchaseitemStatus.setText(buildStatusText(purchase.statusLabels));
        // An empty level code yields resource 0, which removes the level badge's background.
        holder.tvPurchaseitemLevel.setBackgroundResource(getLevelBackgroundRes(purchase.supplier.levelCode));
        setStatusColor((GradientDrawable) holder.tvPurchaseitemStatus.getBackground(), purchase.statusLabels.get(0).type);
        holder.tvPurchaseitemSuppliername.setText(purchase.supplier.name);
        holder.tvItemPurchaselistFollowup.setText(purchase.supplier.followupUser.name);
        holder.tvItemPurchaselistSuppliermaster.setText(purchase.supplier.masterUserName);
        holder.tvTypelabel.setText(purchase.productTypeLabel);

        // Example: nameLabel "X" with totalCount 3 shows "[X] 等3种商品", while totalCount 1 shows
        // only "[X]".
        if (!TextUtils.isEmpty(purchase.products.nameLabel)) {
            if (purchase.products.totalCount == 1) {
                holder.tvGoods.setText("[" + purchase.products.nameLabel + "]");
            } else {
                holder.tvGoods.setText("[" + purchase.products.nameLabel + "] 等" + purchase.products.totalCount + "种商品");
            }
        }
        holder.tvItemPurchaselistDate.setText(DateUtil.formatDateWithSeparator(purchase.applyAt, ".", null));
        // An empty current user name shows three underscores as a placeholder.
        holder.tvItemPurchaselistCharge.setText(TextUtils.isEmpty(purchase.currentUser.name) ? "___" : purchase.currentUser.name);
        // The position is stored on the row view so the click handler can read it back from the
        // clicked view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called. The listener
                // field is read at tap time, so a listener registered after binding still receives
                // clicks.
                if (itemClickListener != null) {
                    Log.d("NewPurchaseListAdapter", "onClick: ");
                    itemClickListener.onItemClick(v, (int) v.getTag(), NewPurchaseListAdapter.this.purchases.get(position).businessType);
                }
            }
        });
        // These are reset before the message check because holders are reused: a row whose record
        // has no messages must not keep the count and divider from a previous record.
        holder.vLimitline.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);
        holder.tvCount.setText("");

        // Only the first message's label is shown, however many messages there are.
        if (purchase.messages != null && purchase.messages.size() > 0) {
            holder.vLimitline.setVisibility(View.VISIBLE);
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(purchase.messages.get(0).label);
        }


        // businessType 2 shows the distribution block and the buyer row, and any other value shows
        // the purchase block and hides the buyer row. Each branch sets the visibility of both
        // blocks, so a reused row never shows both.
        if (purchase.businessType == 2) {
            holder.llayoutNumberPurchase.setVisibility(View.GONE);
            holder.llayoutNumberDistribution.setVisibility(View.VISIBLE);
            // An empty loanAmount shows "0.00" with no unit; otherwise the formatted amount is
            // followed by totalPriceUnit. The sale price goes through ensureTwoDecimals before
            // formatting and uses its own unit field.
            holder.tvDistrebutionLoanAmount.setText(TextUtils.isEmpty(purchase.loanAmount) ? "0.00" : StringUtils.formatAmount(purchase.loanAmount) + purchase.products.totalPriceUnit);
            holder.tvDistrebutionPrice.setText(TextUtils.isEmpty(purchase.products.totalPrice) ? "---" : StringUtils.formatAmount(purchase.products.totalPrice) + purchase.products.totalPriceUnit);
            holder.tvDistrebutionSoldPrice.setText(TextUtils.isEmpty(purchase.products.totalSalePrice) ? "---" : StringUtils.formatAmount(Arith.ensureTwoDecimals(purchase.products.totalSalePrice)) + purchase.products.totalSalePriceUnit);
            holder.tvSoldPriceType.setText(purchase.priceTypeLabel);
            holder.llayoutPurchaser.setVisibility(View.VISIBLE);
            holder.tvPurchaser.setText(TextUtils.isEmpty(purchase.buyer.name)?"---":purchase.buyer.name);
        } else {
            holder.llayoutPurchaser.setVisibility(View.GONE);
            holder.tvPurchaser.setText("");
            holder.llayoutNumberPurchase.setVisibility(View.VISIBLE);
            holder.llayoutNumberDistribution.setVisibility(View.GONE);
            holder.tvPrice.setText(StringUtils.formatAmount(purchase.products.totalPrice) + purchase.products.totalPriceUnit);
            holder.tvItemPurchaseListLoanAmount.setText(TextUtils.isEmpty(purchase.loanAmount) ? "0.00" : StringUtils.formatAmount(purchase.loanAmount) + purchase.products.totalPriceUnit);
        }


        // The expiry label's text, visibility and colour are reset for the same reuse reason. The
        // label stays hidden when expireType is 0 or less.
        holder.tvLimit.setText("");
        holder.tvLimit.setVisibility(View.GONE);
        holder.tvLimit.setTextColor(Color.parseColor("#606060"));


        //获取背景资源进行改变
        final GradientDrawable drawable = (GradientDrawable) holder.tvLimit.getBackground();
        // Restores the default background colour on every bind. Only the overdue case below
        // changes it, and without this reset a reused row would keep that colour.
        drawable.setColor(context.getResources().getColor(R.color.line_color));
        if (purchase.expireType > 0) {
            holder.vLimitline.setVisibility(View.VISIBLE);
            holder.tvLimit.setVisibility(View.VISIBLE);
            // An empty expireDays shows "---". Types 1 to 3 then style the text, and any other
            // positive type keeps the default grey.
            holder.tvLimit.setText(TextUtils.isEmpty(purchase.expireDays) ? "---" : "赎货期限 " + purchase.expireDays + "天");
            switch (purchase.expireType) {
                case 1://正常
                    holder.tvLimit.setTextColor(Color.parseColor("#606060"));
                    break;
                case 2://临期
                    // Type 2 replaces the text with a span that colours from index 5 to the end in
                    // red, leaving the five-character prefix "赎货期限 " grey. For expireDays "3", the
                    // span covers "3天".
                    SpannableString ss = new SpannableString("赎货期限 " + purchase.expireDays + "天");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF4545"));
                    ss.setSpan(span, 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvLimit.setText(ss);
                    break;
                case 3://超期
                    // Type 3 shows white text on the abnormal-progress background colour.
                    holder.tvLimit.setTextColor(Color.parseColor("#ffffff"));
                    drawable.setColor(context.getResources().getColor(R.color.progress_color_4_abnormal));
                    break;
            }

        }
    }

    /**
     * 审批状态颜色
     */
    private void setStatusColor(GradientDrawable drawable, int type) {
        // Types 1 to 5 each pick a colour resource; any other type leaves the drawable's colour
        // unchanged.
        switch (type) {
            case 1://待审批
                drawable.setColor(context.getResources().getColor(R.color.progress_color_1_pending));
                break;
            case 2://审批中
                drawable.setColor(context.getResources().getColor(R.color.progress_color_2_in_progress));
                break;
            case 3:
                drawable.setColor(context.getResources().getColor(R.color.primary_blue));
                break;
            case 4:
                drawable.setColor(context.getResources().getColor(R.color.color_ff4545));
                break;
            case 5:
                drawable.setColor(context.getResources().getColor(R.color.hardgray));
                break;
        }
    }

    /**
     * 获取专供商等级背景
     */
    private int getLevelBackgroundRes(String levelCode) {
        // Unknown and normal levels share one drawable. An unrecognised non-empty code falls
        // through every case and returns 0, just like an empty one.
        int resId = 0;
        if (TextUtils.isEmpty(levelCode)) return resId;
        switch (levelCode) {
            case "SP_UNKNOWN"://专供商等级 未知
            case "SP_NORMAL"://普通专供商
                resId = R.drawable.balance_nolevel;
                break;
            case "SP_GOOD"://安全专供商
                resId = R.drawable.balance_good;
                break;
            case "SP_BAD"://危险专供商
                resId = R.drawable.balance_dangerous;
                break;
        }
        return resId;
    }

    /**
     * 构建状态文本
     */
    private String buildStatusText(List<PurchaseItemModel.Purchases.StatusLabels> statusLabels) {
        // Example: labels "A" and "B" give "A | B", and one label gives "A". Three or more give
        // only the first, since the second is appended only when there are exactly two. Null or
        // empty gives an empty string.
        String text = "";
        if (statusLabels == null || statusLabels.isEmpty())
            return text;
        if (statusLabels.size() > 0)
            text = statusLabels.get(0).label;
        if (statusLabels.size() == 2)
            text += " | " + statusLabels.get(1).label;
        return text;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return purchases == null ? 0 : purchases.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is passed on but never used.
        return inflateItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        bindItem((MyViewHolder) holder, position);
    }


    /**
     * Holds the row's views. ButterKnife.bind in the constructor fills each annotated field from
     * itemView by its id, so the fields are set before bindItem uses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_purchaseitem_number)
        TextView tvPurchaseitemNumber;
        @BindView(R.id.tv_purchaseitem_status)
        TextView tvPurchaseitemStatus;
        @BindView(R.id.tv_purchaseitem_level)
        TextView tvPurchaseitemLevel;
        @BindView(R.id.tv_purchaseitem_suppliername)
        TextView tvPurchaseitemSuppliername;
        @BindView(R.id.tv_item_purchaselist_suppliermaster)
        TextView tvItemPurchaselistSuppliermaster;
        @BindView(R.id.ll_item_purchaselist_mastertitle)
        LinearLayout llItemPurchaselistMastertitle;
        @BindView(R.id.tv_item_purchaselist_followup)
        TextView tvItemPurchaselistFollowup;
        @BindView(R.id.ll_item_billlist_followuptitle)
        LinearLayout llItemBilllistFollowuptitle;
        @BindView(R.id.tv_category)
        TextView tvCategory;
        @BindView(R.id.tv_pruchaseitem_typelabel)
        TextView tvTypelabel;
        @BindView(R.id.tv_item_purchaselist_seller)
        TextView tvItemPurchaselistSeller;
        @BindView(R.id.iv_purchaseitem_type)
        ImageView ivPurchaseitemType;
        @BindView(R.id.tv_item_purchaselist_goods)
        TextView tvGoods;
        @BindView(R.id.tv_item_purchaselist_amount)
        TextView tvItemPurchaselistAmount;
        @BindView(R.id.tv_item_purchaselist_weight)
        TextView tvWeight;
        @BindView(R.id.tv_item_purchaselist_charge)
        TextView tvItemPurchaselistCharge;
        @BindView(R.id.tv_item_purchaselist_date)
        TextView tvItemPurchaselistDate;
        @BindView(R.id.tv_enterpayinfo_count)
        TextView tvCount;
        @BindView(R.id.tv_enterpayinfo_limit)
        TextView tvLimit;
        @BindView(R.id.llayout_purchaseitem_number_purchase)
        LinearLayout llayoutNumberPurchase;
        @BindView(R.id.tv_item_purchaselist_price)
        TextView tvPrice;
        @BindView(R.id.tv_item_purchaseList_loanAmount)
        TextView tvItemPurchaseListLoanAmount;
        @BindView(R.id.llayout_purchaseitem_number_distribution)
        LinearLayout llayoutNumberDistribution;
        @BindView(R.id.tv_item_purchaseList_distrebution_loanAmount)
        TextView tvDistrebutionLoanAmount;
        @BindView(R.id.tv_item_purchaselist_distrebution_price)
        TextView tvDistrebutionPrice;
        @BindView(R.id.tv_item_purchaselist_soldPrice)
        TextView tvDistrebutionSoldPrice;
        @BindView(R.id.tv_item_purchaselist_soldPriceType)
        TextView tvSoldPriceType;
        @BindView(R.id.tv_item_purchaselist_purchaser)
        TextView tvPurchaser;
        @BindView(R.id.llayout_item_purchaselist_purchaser)
        LinearLayout llayoutPurchaser;
        @BindView(R.id.view_line_limitline)
        View vLimitline;

        public MyViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Null until setOnItemClickListener is called; a later call replaces the previous listener.
     */
    private OnItemClickListener itemClickListener;

    /**
     * businessType is passed along so the receiver can tell the two kinds of record apart without
     * looking them up in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int businessType);
    }
}
