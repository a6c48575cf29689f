/*
 * Binds a list of purchase-plan products to recycled list rows, formatting each product's name,
 * origin, spec, quantity, unit price, weight, total and market-price range into one row layout.
 * Callers supply data through the constructor or updateProducts, which also sets one price-type
 * label shared by every row and triggers a redraw. getView caches each row's child views in a
 * ViewHolder kept as the row's tag. It forwards delete and update taps, with the row position, to
 * the listener registered through setOnItemClickListener.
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

public class ProductDetailAdapter extends BaseAdapter {
    /**
     * Replaced by reference in the constructor and updateProducts and may become null, which
     * getCount treats as an empty list.
     */
    private List<PurchasePlanEntity.Products> products = new ArrayList<>();
    private Context context;
    /**
     * One label applied to every row; null or empty shows as blank text.
     */
    private String priceType;
    /**
     * Set after construction; while it is null, delete taps do nothing.
     */
    private OnItemClickListener listener;

    public ProductDetailAdapter(List<PurchasePlanEntity.Products> products, Context context) {
        this.products = products;
        this.context = context;
    }

    /**
     * Swaps in the new list and label, then notifyDataSetChanged makes the list rebind its visible
     * rows so getView picks up both.
     */
    public void updateProducts(List<PurchasePlanEntity.Products> products,
                               String priceType) {
        this.products = products;
        this.priceType = priceType;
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
        // Not null-guarded like getCount; a position outside the list throws from List.get.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once and kept in a holder on the tag, letting reused rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_detail, parent, false);

            viewHolder.itemRoot = (LinearLayout) convertView.findViewById(R.id.item_root_view);

            viewHolder.updateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_update);

            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_pledgeGood_type);

            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_pledgeGood_name);

            viewHolder.originAddress = (TextView) convertView.findViewById(R.id.tv_pledgeGoods_address);

            viewHolder.spec = (TextView) convertView.findViewById(R.id.tv_norm);

            viewHolder.storeValue = (TextView) convertView.findViewById(R.id.input_store_value);

            viewHolder.valuation = (TextView) convertView.findViewById(R.id.input_valuation);

            viewHolder.storeWeight = (TextView) convertView.findViewById(R.id.tv_store_weight);

            viewHolder.storeValuation = (TextView) convertView.findViewById(R.id.tv_store_valuation);

            viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);

            viewHolder.priceType = (TextView) convertView.findViewById(R.id.tv_price_type);

            viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);

            viewHolder.updateButton = (TextView) convertView.findViewById(R.id.tv_update);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PurchasePlanEntity.Products product = products.get(position);
        // The icon resource is looked up by the product's category code.
        viewHolder.typeIcon.setImageResource(ListConstants.goodsTypeIcons.get(product.categoryCode));
        viewHolder.goodsName.setText(product.name + "(" + product.brand + ")");
        viewHolder.originAddress.setText("原产地：" + (TextUtils.isEmpty(product.originLocationName) ? ""
                : product.originLocationName));
        if (product.pricingType == 1) {
            viewHolder.spec.setText(StringUtils.formatNumber(product.spec) + product.specUnit);
        } else {
            viewHolder.spec.setText("抄码");
        }
        // An empty quantity or one containing a dash shows as a placeholder; otherwise a unit
        // suffix is appended.
        viewHolder.storeValue.setText((TextUtils.isEmpty(product.quantity) || product.quantity.contains("-")) ? "- - -" : product.quantity + "件");
        // Example for pricingType 1: price "1,200" and spec "20" have commas stripped so they
        // parse, become divide("1200", "20", 2), and a unit containing "/件" has it rewritten to
        // "/kg".
        if (product.pricingType == 1) {
            // price per piece divided by the spec gives the price per kg
            viewHolder.valuation.setText((TextUtils.isEmpty(product.price) || product.price.contains("-")) ? "- - -" : (StringUtils.formatPrice(StringUtils.divide(product.price
                    .replaceAll(",", ""), product.spec.replaceAll(",", ""), 2)) + product.priceUnit
                    .replaceAll("/件", "/kg")));
            viewHolder.spec.setText(StringUtils.formatNumber(product.spec) + product.specUnit);
        } else {
            viewHolder.valuation.setText((TextUtils.isEmpty(product.price) || product.price.contains("-")) ? "- - -" : (StringUtils.formatNumber(product.price) + product.priceUnit));
            viewHolder.spec.setText("抄码");
        }
        viewHolder.storeWeight.setText(StringUtils.formatNumber(product.weight) + "kg");
        viewHolder.priceType.setText(TextUtils.isEmpty(priceType) ? "" : priceType);
        // A total that already contains commas is taken as formatted and shown as is; otherwise it
        // goes through formatNumber before the unit is appended.
        viewHolder.totalPrice.setText((TextUtils.isEmpty(product.totalPrice) || product.totalPrice.contains("-")) ? "- - -" : (product.totalPrice
                .contains(",") ? product.totalPrice : StringUtils.formatNumber(product.totalPrice)) + product.totalPriceUnit);
        String price = "";
        // Without market price data, a dash placeholder followed by the product's price unit is
        // shown.
        if (product.marketPrice == null) {
            price = "- / - /- " + product.priceUnit;
            viewHolder.storeValuation.setText(price);
        } else {
            // Builds an HTML string with one font tag per item, highlighted items in one color and
            // the rest in another, separated by slashes, with the unit only after the last. Prices
            // 10, 12, 11 with the second highlighted give 10 /12 /11 followed by the unit, with
            // only 12 colored as highlighted. An empty item list leaves the string empty.
            int length = product.marketPrice.items.size();
            for (int i = 0; i < length; i++) {
                price += (product.marketPrice.items.get(i).isHighlight == 1 ? "<font color= '#4EA6FD'>"
                        : "<font color= '#606060'>") + product.marketPrice.items.get(i).price + "</font> "
                        + (i == length - 1 ? product.marketPrice.unit : "/");
            }
            // Html.fromHtml turns the font tags into colored text spans.
            viewHolder.storeValuation.setText(Html.fromHtml(price));
        }
        // Highlighted products get a different border drawable and a padding of 2 instead of 1 on
        // each side, so more of the border background shows around the content.
        if (product.isHighlight == 1) {
            viewHolder.itemRoot.setBackgroundResource(R.drawable.bg_border_f5a623);
            viewHolder.itemRoot.setPadding(2, 2, 2, 2);
        } else {
            viewHolder.itemRoot.setBackgroundResource(R.drawable.bg_border_d9d9d9);
            viewHolder.itemRoot.setPadding(1, 1, 1, 1);
        }

        // Click listeners are set on every bind, not only on inflate, so a recycled row reports
        // the position it currently shows.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        viewHolder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdate(position);
            }
        });

        return convertView;
    }

    /**
     * Callback for a row's delete and update buttons; both receive the adapter position of the
     * tapped row.
     */
    public interface OnItemClickListener {
        void onDelete(int position);

        void onUpdate(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches one row's child views; stored as the row view's tag and read back when that row is
     * recycled.
     */
    public class ViewHolder {
        LinearLayout itemRoot;
        RelativeLayout updateLayout;
        ImageView typeIcon;
        TextView goodsName;
        TextView originAddress;
        TextView spec;
        TextView storeValue;
        TextView valuation;
        TextView storeWeight;
        TextView storeValuation;
        TextView totalPrice;
        TextView priceType;
        TextView deleteButton;
        TextView updateButton;
    }
}
