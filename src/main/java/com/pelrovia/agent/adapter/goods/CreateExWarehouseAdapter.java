/*
 * Builds the rows for an outbound-order form, each showing a stocked item's icon, name, spec,
 * stock count and stock weight, plus a field for the quantity to ship. A watcher attached to each
 * holder checks the typed quantity against stock and computes weight as quantity times spec. The
 * result is written back into the item itself, so values survive row recycling. Items with a
 * positive quantity are tracked as the selection, whose counts and totals go to the
 * DataChangeListener after every edit. getSelectedBeans turns the selection into beans.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.SelectGoodsBean;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.SimpleTextWatcher;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建出库单
 */

public class CreateExWarehouseAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * selectedItems holds each item whose entered quantity is positive, at most once, ordered by
     * when it was last changed.
     */
    private List<GoodsDetail.GoodsItem> items, selectedItems = new ArrayList<>();
    private List<SelectGoodsBean> selectedBeans;
    /**
     * Prefix for the stock count and weight; the three-argument constructor swaps in the replenish
     * label when fromType is above 0.
     */
    private String valueLabel = "库存"; //库存或可补
    private final String replenishLabel = "可补";

    public CreateExWarehouseAdapter(Context context, List<GoodsDetail.GoodsItem> items) {
        this.context = context;
        this.items = items;
    }

    public CreateExWarehouseAdapter(Context context, List<GoodsDetail.GoodsItem> items, int fromType) {
        this.context = context;
        this.items = items;
        if (fromType > 0){
            this.valueLabel = replenishLabel;
        }
    }

    /**
     * The watcher is attached once per holder, not per bind, so it looks up the current row
     * through getAdapterPosition on every change.
     */
    public CWHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_list_create_exwarehouse, parent, false);
        CWHolder holder = new CWHolder(v);
        holder.etExwareNumber.addTextChangedListener(
                new QuantityWatcher(holder));
        return holder;
    }

    private class QuantityWatcher extends SimpleTextWatcher {
        CWHolder holder;

        public QuantityWatcher(CWHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Set while onBindViewHolder restores a stored quantity, so that programmatic text
            // change neither re-validates nor alters the selection.
            if (holder.binding) {
                return;
            }
            int index = holder.getAdapterPosition();
            String enteredQuantity = text.toString();
            GoodsDetail.GoodsItem item = items.get(index);
            String stockedQuantity = item.stockedQuantity;
            // A quantity above stock, e.g. 12 against "10", shows a toast and clears the field.
            // Clearing re-enters this method with empty text, and the outer call then finishes
            // with the same empty value.
            if (!TextUtils.isEmpty(enteredQuantity) && !TextUtils.isEmpty(stockedQuantity)
                    && (Integer.valueOf(enteredQuantity) > Integer.valueOf(item.stockedQuantity))) {
                AppContext.showToast("数量不能大于库存数量");
                holder.etExwareNumber.setText("");
                enteredQuantity = "";
            }
            item.selectQuantity = enteredQuantity;
            // Weight is the entered quantity times the item's spec, rounded to 2 places, e.g. 3
            // pieces of spec "12.5" give 37.5.
            double weight = Arith.multiplyRounded(enteredQuantity, item.spec, 2);
            item.selectWeight = weight;
            holder.tvExwareWeight.setText("合计 " + StringUtils.formatNumber(weight) + item.weightUnit);
            updateSelection(item, enteredQuantity);
            notifySelectionChanged();
        }
    }

    public void onBindViewHolder(CWHolder holder, int position) {
        holder.position = position;
        GoodsDetail.GoodsItem item = items.get(position);
        //商品图标
        holder.ivGoodIcon.setImageResource(ListConstants.goodsTypeIcons.get(item.categoryCode));
        //商品名称
        holder.tvGoodName.setText(item.name + "(" + item.brand + ")");

        //单位规格：根据件数和重量计算规格
        if (TextUtils.isEmpty(item.spec) && !TextUtils.isEmpty(item.stockedQuantity)
                && !TextUtils.isEmpty(item.stockedWeight)) {
            // With no spec given, the per-piece weight is derived from stock weight over stock
            // count to 6 places, e.g. 100 and 8 give 12.5. The result is stored on the item, so
            // later weight calculations use it.
            item.spec = Arith.divideSafe(item.stockedWeight, item.stockedQuantity, 6) + "";
        }
        holder.tvSpecValue.setText(formatWeight(item.spec) + item.specUnit);
        //库存件数
        holder.tvNumberValue.setText(valueLabel + formatQuantity(item.stockedQuantity) + item.quantityUnit);
        //库存重量
        holder.tvWeightValue.setText(valueLabel + formatWeight(item.stockedWeight) + item.weightUnit);
        //出库件数和重量
        holder.binding = true;
        // A null selectQuantity marks a row never edited, which leaves the total weight line
        // blank.
        holder.etExwareNumber.setText(item.selectQuantity);
        holder.tvExwareWeight.setText(item.selectQuantity == null ? ""
                : "合计 " + StringUtils.formatNumber(item.selectWeight) + item.weightUnit);
        holder.binding = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to CWHolder holds.
        onBindViewHolder((CWHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Removing before re-adding keeps each item in the list at most once, and a quantity of 0 or
     * an empty one drops it from the selection.
     */
    private void updateSelection(GoodsDetail.GoodsItem item, String quantity) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
        //仅当数量有值并且大于0时
        if (!TextUtils.isEmpty(quantity) && Double.valueOf(quantity) > 0) {
            selectedItems.add(item);
        }
    }

    private DataChangeListener dataChangeListener;

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Totals are rebuilt from scratch each time, e.g. selected quantities 3 and 2 with weights
     * 37.5 and 20 report 2 kinds, 5 pieces and 57.5.
     */
    private void notifySelectionChanged() {
        int quantity = 0;
        double weight = 0;
        for (GoodsDetail.GoodsItem item : selectedItems) {
            quantity += Integer.valueOf(item.selectQuantity);
            weight += item.selectWeight;
        }
        if (dataChangeListener != null) {
            dataChangeListener.onSelectionChanged(selectedItems.size(), quantity, weight);
        }
    }

    /**
     * The same list instance is cleared and refilled on every call, so a list returned earlier
     * changes when this runs again.
     */
    public List<SelectGoodsBean> getSelectedBeans() {
        if (selectedBeans == null) {
            selectedBeans = new ArrayList<>();
        } else {
            selectedBeans.clear();
        }
        if (!selectedItems.isEmpty()) {
            for (GoodsDetail.GoodsItem item : selectedItems) {
                SelectGoodsBean bean = new SelectGoodsBean(item.id, item.selectQuantity, item.selectWeight);
                selectedBeans.add(bean);
            }
        }
        return selectedBeans;
    }

    class CWHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_createexware_icon)
        ImageView ivGoodIcon;
        @BindView(R.id.tv_item_createexware_name)
        TextView tvGoodName;
        @BindView(R.id.tv_item_createexware_spec_value)
        TextView tvSpecValue;
        @BindView(R.id.tv_item_createexware_number_value)
        TextView tvNumberValue;
        @BindView(R.id.tv_item_createexware_weight_value)
        TextView tvWeightValue;
        @BindView(R.id.et_item_createexware_exwarenumber)
        EditText etExwareNumber;
        @BindView(R.id.tv_item_createexware_exwareweight)
        TextView tvExwareWeight;
        /**
         * Set to the bound position on each bind.
         */
        int position;
        boolean binding;

        public CWHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface DataChangeListener {
        void onSelectionChanged(int types, int total, double weight);
    }

    /**
     * Empty text becomes "---", text containing "-" is returned unchanged, and anything else goes
     * through formatInteger.
     */
    private String formatQuantity(String value) {
        if (TextUtils.isEmpty(value)) {
            return "---";
        } else if (value.contains("-")) {
            return value;
        }
        return StringUtils.formatInteger(value);
    }

    /**
     * Follows the same rules as formatQuantity, but uses formatDecimal so fractional weights keep
     * their decimals.
     */
    private String formatWeight(String value) {
        if (TextUtils.isEmpty(value)) {
            return "---";
        } else if (value.contains("-")) {
            return value;
        }
        return StringUtils.formatDecimal(value);
    }
}
