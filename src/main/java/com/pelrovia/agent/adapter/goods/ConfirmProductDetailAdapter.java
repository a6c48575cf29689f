/*
 * Fills one row per purchase-plan product for a list screen, reusing each row's looked-up views
 * through a holder kept in the row's tag. setProducts swaps in a new list and one price-type label
 * shared by every row, then redraws. Each row shows name, origin, spec, price, stock and weight,
 * and joins the market prices into coloured HTML. For products priced per piece, the per-kg price
 * is derived from price and spec. Tapping a row's update text reports that row's position to the
 * listener.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmProductDetailAdapter extends BaseAdapter {

    /**
     * Keeps the views found at inflation so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout itemRoot;
        ImageView typeIcon;
        TextView nameText, addressText, normText, priceTypeText;
        TextView storeWeightText, totalPriceText, storeValuationText;
        TextView  storeValueText, valuationText, deleteText, updateText;
        RelativeLayout rlUpdate;
    }


    private List<PurchasePlanEntity.Products> products = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Shown unchanged in every row and set only by setProducts, so rows drawn before that call
     * show an empty label.
     */
    private String priceType;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The price type stays null here; rows show it as an empty label until setProducts supplies
     * one.
     */
    public ConfirmProductDetailAdapter(List<PurchasePlanEntity.Products> products, Context context) {
        this.products = products;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged redraws the
     * visible rows with the new label.
     */
    public void setProducts(List<PurchasePlanEntity.Products> products, String priceType) {
        this.products = products;
        this.priceType = priceType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn before data arrives.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_detail, parent, false);
            holder.itemRoot = (LinearLayout) convertView.findViewById(R.id.item_root_view);
            holder.rlUpdate = (RelativeLayout) convertView.findViewById(R.id.rl_update);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_pledgeGood_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pledgeGood_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_pledgeGoods_address);
            holder.normText = (TextView) convertView.findViewById(R.id.tv_norm);
            holder.storeValueText = (TextView) convertView.findViewById(R.id.input_store_value);
            holder.valuationText = (TextView) convertView.findViewById(R.id.input_valuation);
            holder.storeWeightText = (TextView) convertView.findViewById(R.id.tv_store_weight);
            holder.storeValuationText = (TextView) convertView.findViewById(R.id.tv_store_valuation);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.priceTypeText = (TextView) convertView.findViewById(R.id.tv_price_type);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.updateText = (TextView) convertView.findViewById(R.id.tv_update);
            // Delete is hidden once at inflation, and nothing later in getView shows it, so
            // recycled rows keep it hidden.
            holder.deleteText.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PurchasePlanEntity.Products product = products.get(position);

        //赋值
        holder.typeIcon.setImageResource(ListConstants.goodsTypeIcons.get(product.categoryCode));
        holder.nameText.setText(product.name + "(" + product.brand + ")");
        holder.addressText.setText("原产地：" + (TextUtils.isEmpty(product.originLocationName) ? "" : product.originLocationName));

        //按件计价
        if (product.pricingType == 1) {
            holder.valuationText.setText(StringUtils.formatNumber(StringUtils.divide(product.price.replaceAll(",", ""),
                    product.spec.replaceAll(",", ""), 2)) + product.priceUnit.replaceAll("/件","/kg"));
            holder.normText.setText(StringUtils.formatDecimal(product.spec) + product.specUnit);
        } else {
            // Any other pricing type shows the price with its own unit, and the spec column gets a
            // fixed label instead of a spec.
            holder.valuationText.setText(StringUtils.formatDecimal(product.price) + product.priceUnit);
            holder.normText.setText("抄码");
        }
        // An empty quantity, or one containing "-", shows the "- - -" placeholder instead of a
        // piece count.
        holder.storeValueText.setText(
                !TextUtils.isEmpty(product.quantity) && !product.quantity.contains("-") ?
                product.quantity + "件" : "- - -");
        holder.storeWeightText.setText(StringUtils.formatDecimal(product.weight) + "kg");
        holder.priceTypeText.setText(TextUtils.isEmpty(priceType)?"":priceType);
        // A total that already contains commas is taken as formatted and shown as is; otherwise it
        // goes through formatDecimal.
        holder.totalPriceText.setText((product.totalPrice.contains(",")?product.totalPrice:StringUtils.formatDecimal(product.totalPrice)) +product.totalPriceUnit);

        //市场均价
        String markPrice = "";
        // With no market price, three dash placeholders are shown with the product's own price
        // unit.
        if (product.marketPrice == null){
            markPrice = "- / - /- "+product.priceUnit;
            holder.storeValuationText.setText(markPrice);
        }else{
            // Each market price is wrapped in a font tag, in the highlight colour when isHighlight
            // is 1 and grey otherwise. Prices are joined by "/" and the market-price unit follows
            // the last one, e.g. prices 10 (highlighted) and 12 become "10 /12 " plus the unit. An
            // empty item list yields empty text.
            int length = product.marketPrice.items.size();
            for (int i = 0;i<length;i++){
                markPrice += (product.marketPrice.items.get(i).isHighlight==1? "<font color= '#4EA6FD'>" : "<font color= '#606060'>")+ product.marketPrice.items.get(i).price + "</font> ";
                if (i==length-1){
                    markPrice += product.marketPrice.unit;
                }else{
                    markPrice += "/";
                }
            }
            holder.storeValuationText.setText(Html.fromHtml(markPrice));
        }

        //修改
        holder.updateText.setOnClickListener(v -> {
            itemClickListener.onItemClick(position);
        });

        return convertView;
    }
}
