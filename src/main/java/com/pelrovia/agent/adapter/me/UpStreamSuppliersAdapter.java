/*
 * Shows a list of upstream seller records in a RecyclerView. Each row inflates
 * item_upstream_suppliers, and its ViewHolder wires the TextViews through ButterKnife.
 * onBindViewHolder copies the seller's fields into format string resources and colours the status
 * label by the seller's status. Taps on the update view go to an optional SuppliersListener with
 * the row position. setSellers swaps the backing list and redraws every row.
 */
package com.pelrovia.agent.adapter.me;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;
import com.pelrovia.agent.utils.ColorUtil;
import com.pelrovia.agent.utils.TDevice;

import java.util.List;

public class UpStreamSuppliersAdapter extends RecyclerView.Adapter<UpStreamSuppliersAdapter.ViewHolder> {

    private Context context;
    private List<UpStreamSuppliersEntity.Sellers> sellers;
    private SuppliersListener listener;

    public UpStreamSuppliersAdapter(Context context, List<UpStreamSuppliersEntity.Sellers> sellers) {
        this.context = context;
        this.sellers = sellers;
    }

    public void setSuppliersListener(SuppliersListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument keeps the current list, but notifyDataSetChanged still runs, so every row is
     * rebound either way.
     */
    public void setSellers(List<UpStreamSuppliersEntity.Sellers> sellers) {
        if (sellers != null) {
            this.sellers = sellers;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upstream_suppliers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position always falls below getItemCount, so get() stays within the list; a null
        // list reports zero rows and this method is never reached.
        UpStreamSuppliersEntity.Sellers seller = sellers.get(position);

        holder.tvCompanyName.setText(TextUtils.isEmpty(seller.sellerName) ? "" :
                seller.sellerName);
        // Null or empty fields become "" before formatting, so the row still shows the resource's
        // label text with a blank value.
        holder.tvSellerName.setText(context.getResources().getString(R.string.seller_name,
                TextUtils.isEmpty(seller.sellerContact) ?
                        "" : seller.sellerContact));
        holder.tvSellerContact.setText(context.getResources().getString(R.string.seller_contact,
                TextUtils.isEmpty(seller.sellerContactWay) ?
                        "" : seller.sellerContactWay));
        holder.tvLicenseNumber.setText(context.getResources().getString(R.string.seller_license,
                TextUtils.isEmpty(seller.sellerLicense) ?
                        "" : seller.sellerLicense));
        holder.tvMemo.setText(context.getResources().getString(R.string.seller_memo,
                TextUtils.isEmpty(seller.memo) ?
                        "" : seller.memo));

        holder.tvStatusLabel.setText(TextUtils.isEmpty(seller.statusLabel) ? "" :
                seller.statusLabel);

        // Round only the left corners of the status label
        int roundRadius = TDevice.dpToPx(context, 16.0F);
        // The cast requires the label's background to be a GradientDrawable. mutate() gives this
        // view its own drawable state, so changing the radii and colour does not change other
        // views that share the resource.
        GradientDrawable drawable = (GradientDrawable) holder.tvStatusLabel.getBackground();
        drawable.mutate();
        // The array holds x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, in that order.
        drawable.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0,
                0, 0, roundRadius, roundRadius});

        // The colour is changed only when the map has an entry for the status; otherwise the
        // drawable keeps whatever colour it already has.
        if (ColorUtil.hexColorsByIndex.get(seller.status) != null) {
            drawable.setColor(Color.parseColor(ColorUtil.hexColorsByIndex.get(seller.status)));
        }

        // The lambda keeps the position from bind time. The listener is read at click time, so a
        // listener set after binding still receives the click.
        holder.tvUpdate.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUpdateClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return sellers != null ? sellers.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it follows the slot in the list, not the seller
        // record.
        return position;
    }


    /**
     * The fields are package-private so the generated binding class can assign and clear them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_company_name)
        TextView tvCompanyName;
        @BindView(R.id.tv_seller_name)
        TextView tvSellerName;
        @BindView(R.id.tv_seller_contact)
        TextView tvSellerContact;
        @BindView(R.id.tv_license_number)
        TextView tvLicenseNumber;
        @BindView(R.id.tv_status_label)
        TextView tvStatusLabel;
        @BindView(R.id.tv_memo)
        TextView tvMemo;
        @BindView(R.id.tv_update)
        TextView tvUpdate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the position of the row whose update view was tapped, as captured when that row was
     * bound.
     */
    public interface SuppliersListener {
        void onUpdateClick(int position);
    }
}
