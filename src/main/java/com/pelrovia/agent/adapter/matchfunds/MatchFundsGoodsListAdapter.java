/*
 * Binds a list of MatchFundsEntity.Products to row views for a BaseAdapter. Inflated rows are
 * reused through a ViewHolder kept in each row's tag. getView fills a row from the product at that
 * position: icon, name, origin, spec, quantity, weight, unit and total prices, a coloured
 * market-price line, and a border. The hideActions flag, fixed at construction, hides the
 * delete/edit bar and suppresses the highlight border. When the bar is shown, delete and edit taps
 * go with the row position to the listener set through setOnItemClickListener, and setProducts
 * swaps the whole list and redraws.
 */
package com.pelrovia.agent.adapter.matchfunds;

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
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配资金的货物列表适配器
 */

public class MatchFundsGoodsListAdapter extends BaseAdapter {

    private Context context;
    private OnItemClickListener listener;
    /**
     * The initial empty list applies only until the constructor runs. The constructor and
     * setProducts store the caller's reference instead, which may be null; getCount then reports
     * 0.
     */
    private List<MatchFundsEntity.Products> products = new ArrayList<>();
    // 为 true 时隐藏删除/编辑栏，且不显示高亮边框
    private boolean hideActions;

    public MatchFundsGoodsListAdapter(List<MatchFundsEntity.Products> products, Context context, boolean hideActions) {
        this.products = products;
        this.context = context;
        this.hideActions = hideActions;
    }

    /**
     * Stores the given reference without copying it. notifyDataSetChanged makes the list call
     * getCount and getView again.
     */
    public void setProducts(List<MatchFundsEntity.Products> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (products == null) {
            return 0;
        }
        return products.size();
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
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once. The holder is kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_matchfunds_product, parent, false);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.item_root_view);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_matchFundsGood_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_matchFundsGood_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_matchFundsGoods_address);
            holder.normText = (TextView) convertView.findViewById(R.id.tv_norm);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.weightText = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.salesPriceText = (TextView) convertView.findViewById(R.id.tv_sales_price);
            holder.salesTotalPriceText = (TextView) convertView.findViewById(R.id.tv_sales_total_price);
            holder.purchasePriceText = (TextView) convertView.findViewById(R.id.tv_purchase_price);
            holder.purchaseTotalPriceText = (TextView) convertView.findViewById(R.id.tv_purchase_total_price);
            holder.storeValuationText = (TextView) convertView.findViewById(R.id.tv_store_valuation);
            holder.updateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_update);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.updateText = (TextView) convertView.findViewById(R.id.tv_update);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MatchFundsEntity.Products product = products.get(position);

        // The product's categoryCode is the key into ListConstants.goodsTypeIcons for the row's
        // icon resource.
        holder.typeImage.setImageResource(ListConstants.goodsTypeIcons.get(product.categoryCode).intValue());
        holder.nameText.setText(product.name + "(" + product.brand + ")");
        holder.addressText.setText("原产地：" + (TextUtils.isEmpty(product.originLocationName) ? "" : product.originLocationName));
        // For pricingType 1 the formatted spec and its unit are shown. Any other pricing type
        // shows the fixed label "抄码".
        holder.normText.setText(product.pricingType == 1 ? StringUtils.formatNumber(product.spec) + product.specUnit : "抄码");

        // An empty quantity, or one containing a minus sign, shows the placeholder "- - -".
        // Otherwise the formatted quantity is followed by "件".
        holder.amountText.setText((TextUtils.isEmpty(product.quantity) || product.quantity.contains("-")) ? "- - -" : StringUtils.formatQuantity(product.quantity) + "件");

        holder.weightText.setText(StringUtils.formatNumber(product.weight) + "kg");
        // For pricingType 1 each price is passed with the spec to StringUtils.divide and rounded
        // to two decimals. "/件" in its unit is rewritten to "/kg", so a unit of "元/件" displays as
        // "元/kg". Both price fields show the placeholder together if either price is empty or
        // contains a minus.
        if (product.pricingType == 1) {
            if (TextUtils.isEmpty(product.sellPrice) || TextUtils.isEmpty(product.price) || product.sellPrice.contains("-") || product.price.contains("-")) {
                holder.salesPriceText.setText("- - -");
                holder.purchasePriceText.setText("- - -");
            } else {
                // Commas are stripped first, so a price of "1,200" reaches StringUtils.divide as
                // "1200", and the spec is stripped the same way.
                holder.salesPriceText.setText(StringUtils.formatPrice(Arith.round(StringUtils.divide(product.sellPrice.replaceAll(",", ""), product.spec.replaceAll(",", ""), 2), 2)) + product.sellPriceUnit.replaceAll("/件", "/kg"));
                holder.purchasePriceText.setText(StringUtils.formatPrice(Arith.round(StringUtils.divide(product.price.replaceAll(",", ""), product.spec.replaceAll(",", ""), 2), 2)) + product.priceUnit.replaceAll("/件", "/kg"));
            }
        } else {
            // Other pricing types check each price separately, pass it through
            // Arith.ensureTwoDecimals and formatting, and keep its unit unchanged.
            holder.salesPriceText.setText((TextUtils.isEmpty(product.sellPrice) || product.sellPrice.contains("-")) ? "- - -" : StringUtils.formatNumber(Arith.ensureTwoDecimals(product.sellPrice)) + product.sellPriceUnit);
            holder.purchasePriceText.setText((TextUtils.isEmpty(product.price) || product.price.contains("-")) ? "- - -" : StringUtils.formatNumber(Arith.ensureTwoDecimals(product.price)) + product.priceUnit);
        }

        holder.salesTotalPriceText.setText((TextUtils.isEmpty(product.totalSellPrice) || product.totalSellPrice.contains("-")) ? "- - -" : StringUtils.formatNumber(product.totalSellPrice) + product.totalSellPriceUnit);
        holder.purchaseTotalPriceText.setText((TextUtils.isEmpty(product.totalPrice) || product.totalPrice.contains("-")) ? "- - -" : StringUtils.formatNumber(product.totalPrice) + product.totalPriceUnit);

        // Builds HTML with one font tag per market-price item, coloured by that item's
        // isHighlight. Items are joined by "/" and the last is followed by the unit, so three
        // items read a/b/c then the unit, with a space after each closing tag. An empty items list
        // yields an empty string, which clears the view.
        String marketPriceHtml = "";
        if(product.marketPrice == null) {
            holder.storeValuationText.setText("- / - /- ");
        } else {
            int length = product.marketPrice.items.size();
            for (int i = 0; i < length; i++) {
                marketPriceHtml = marketPriceHtml + (product.marketPrice.items.get(i).isHighlight == 1
                        ? "<font color= '#4EA6FD'>"
                        : "<font color= '#606060'>")
                        + product.marketPrice.items.get(i).price
                        + "</font> " + (i == (length - 1) ? product.marketPrice.unit : "/");
            }
            // Html.fromHtml turns the font tags into coloured spans.
            holder.storeValuationText.setText(Html.fromHtml(marketPriceHtml));
        }

        // The orange border with 2px padding appears only for a highlighted product while actions
        // are shown. Otherwise the row gets a grey border with 1px padding. Both branches set
        // background and padding, so a recycled row never keeps the previous row's border.
        if (product.isHighlight == 1 && !hideActions) {
            holder.rootView.setBackgroundResource(R.drawable.bg_border_f5a623);
            holder.rootView.setPadding(2, 2, 2, 2);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.bg_border_d9d9d9);
            holder.rootView.setPadding(1, 1, 1, 1);
        }

        // Visibility is set in both branches, so a recycled row never keeps the previous state.
        if (hideActions) {
            holder.updateLayout.setVisibility(View.GONE);
        } else {
            holder.updateLayout.setVisibility(View.VISIBLE);
        }


        // Listeners are reassigned on every getView so the captured position matches the row's
        // current product, not the one it showed before recycling.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        holder.updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUpdate(position);
            }
        });


        return convertView;
    }


    /**
     * Holds one row's views, filled once when the row is inflated and reused through the row's
     * tag.
     */
    public class ViewHolder {
        LinearLayout rootView;
        ImageView typeImage;
        TextView nameText;
        TextView addressText;
        TextView normText;
        TextView amountText;
        TextView weightText;
        TextView salesPriceText;
        TextView salesTotalPriceText;
        TextView purchasePriceText;
        TextView purchaseTotalPriceText;
        TextView storeValuationText;

        RelativeLayout updateLayout;

        TextView deleteText;
        TextView updateText;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the list position of the tapped row.
     */
    public interface OnItemClickListener {
        void onDelete(int position);

        void onUpdate(int position);
    }
}
