/*
 * Lists the goods being picked up, one row each, showing name with brand, pickup count and pickup
 * weight. A new row builds its holder, which binds its views at construction, and keeps it in the
 * row's tag for reuse. An empty value, or one containing "-", shows "---" in place of a number.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

public class ConfirmTakeGoodsAdapter extends BaseAdapter {

    private List<GoodsDetail.GoodsItem> goods;
    private LayoutInflater inflater;

    public ConfirmTakeGoodsAdapter(List<GoodsDetail.GoodsItem> goods, Context context) {
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives no item object; the goods list is read only by position inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_confirm_take_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name line is the goods name followed by its brand in parentheses.
        String name = goods.get(position).name + "(" + goods.get(position).brand + ")";
        holder.tvGoodsName.setText(name);

        // Only a non-empty, dash-free quantity is parsed, and it must parse as an int, so a value
        // such as "5.0" throws NumberFormatException. A valid count shows the number, a space and
        // its unit, e.g. "5" with unit "box" gives "5 box".
        if (!TextUtils.isEmpty(goods.get(position).pickupQuantity) && !goods.get(position).pickupQuantity.contains("-")) {
            holder.tvGoodsCount.setText((Integer.valueOf(goods.get(position).pickupQuantity) < 0 ? "---" :
                    goods.get(position).pickupQuantity + " ") + goods.get(position).pickupQuantityUnit);
        } else {
            holder.tvGoodsCount.setText("---");
        }

        // Weight is parsed as a double, so decimals are accepted, and it is shown through
        // formatDecimal, a space and the weight unit.
        if (!TextUtils.isEmpty(goods.get(position).pickupWeight) && !goods.get(position).pickupWeight.contains("-")) {
            holder.tvGoodsWeight.setText((Double.valueOf(goods.get(position).pickupWeight) < 0 ? "---" :
                    StringUtils.formatDecimal(goods.get(position).pickupWeight) + " ") + goods.get(position).pickupWeightUnit);
        } else {
            holder.tvGoodsWeight.setText("---");
        }

        return convertView;
    }

    /**
     * ButterKnife fills these three fields from the row view when the holder is constructed.
     */
    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_count)
        TextView tvGoodsCount;
        @BindView(R.id.tv_goods_weight)
        TextView tvGoodsWeight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
