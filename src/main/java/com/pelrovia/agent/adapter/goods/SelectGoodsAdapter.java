/*
 * Shows goods rows in a RecyclerView and lets the user enter a quantity for each row, or a weight
 * for a weight-priced row in shop type 2, while keeping a running selection and totals.
 * createHolder inflates a row and attaches count and weight watchers. bindHolder fills the row
 * from the item at its position and restores cached entries, and these setText calls fire the
 * watchers. Each watcher writes selectQuantity or selectWeight back onto the shared GoodsItem,
 * updates selectedItems and reports totals to the listener. setSelectMode switches between
 * editable selection and a read-only view of full amounts, and buildSelectedBeans turns either
 * state into beans.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.SelectGoodsBean;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.DecimalLengthInputFilter;
import com.pelrovia.agent.utils.SimpleTextWatcher;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.textutils.TextChangeWatcher;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the list passed to the constructor, not a copy. The adapter writes selectQuantity,
     * selectWeight and totalPrice into these items.
     */
    private List<GoodsDetail.GoodsItem> goodsItems;//数据
    /**
     * Reused by buildSelectedBeans: the same list is cleared and refilled, so a list returned
     * earlier changes on the next call.
     */
    private List<SelectGoodsBean> selectedBeans;//构建的选中结果
    private int shopType;//门店类型
    /**
     * Each item appears here at most once, because updateSelection removes an item before it
     * re-adds it. setSelectMode empties the list.
     */
    private List<GoodsDetail.GoodsItem> selectedItems = new ArrayList<>();//选中的商品
    /**
     * True allows entry; false shows each item's full quantity and weight read-only.
     */
    private boolean selecting = true;//是否正在选择商品
    /**
     * Receives totals from reportTotals.
     */
    private OnListDataChanged listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SGHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The raw List is used as a list of GoodsItem throughout.
     */
    public SelectGoodsAdapter(List list, Context context, int shopType) {
        goodsItems = list;
        this.context = context;
        this.shopType = shopType;
    }

    /**
     * Watchers are attached once per created holder, not on every bind. They read holder.position
     * when text changes, so a reused holder edits whichever item it currently shows.
     */
    public SGHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_selectgood, parent, false);
        SGHolder holder = new SGHolder(v);
        holder.etCount.addTextChangedListener(new InputCountListener(holder));
        holder.etSelectWeight.addTextChangedListener(new InputWeightListener(holder));
        holder.etSelectWeight.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2)});
        //根据门店类型切换规格显示
        if (shopType == 2) {
            holder.llayoutSpec.setVisibility(View.GONE);
            holder.llayoutSpecEstimate.setVisibility(View.VISIBLE);
        } else {
            holder.llayoutSpecEstimate.setVisibility(View.GONE);
            holder.llayoutSpec.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public void bindHolder(SGHolder holder, final int position) {
        // Stored first so that the watchers fired by the setText calls below resolve this item.
        holder.position = position;
        final GoodsDetail.GoodsItem item = goodsItems.get(position);
        holder.tvname.setText(item.name);
        holder.tvPlace.setText("原产地:" + item.originLocationName);

        // Pricing type 1 shows spec plus unit, for example spec "5" with specUnit "kg" gives
        // "5kg". Every other pricing type shows the fixed label.
        if (item.pricingType == 1)
            holder.tvSpec.setText(TextUtils.isEmpty(item.spec) ? "---" : (item.spec + item.specUnit));
        else
            holder.tvSpec.setText("抄码");
        holder.tvSpecEstimate.setText(item.pricingType == 1 ? (TextUtils.isEmpty(item.spec) ? "---" : (item.spec + item.specUnit)) : "抄码");
        String productday = DateUtil.formatDayOr(item.producedAt, "");
        // Dashes in the formatted production day are shown as dots.
        holder.tvProductday.setText(productday.replaceAll("-", "."));
        holder.tvExpiratdate.setText(TextUtils.isEmpty(item.expireMonth) ? "---" : item.expireMonth + "个月");
        // A quantity containing "-" shows "---" and never reaches Double.valueOf.
        holder.tvCount.setText(
                TextUtils.isEmpty(item.quantity) || item.quantity.contains("-") || Double.valueOf(item.quantity) < 0 ?
                        "---" : (item.quantity + item.quantityUnit)
        );
        holder.tvWeight.setText(
                TextUtils.isEmpty(item.weight) ? "---" :
                        StringUtils.formatNumber(Arith.ensureTwoDecimals(item.weight)) + item.weightUnit
        );
        // Recomputed on every bind and stored on the item.
        item.totalPrice = "" + computeItemPrice(item);
        holder.tvValue.setText(
                TextUtils.isEmpty(item.totalPrice) ? "---" :
                        StringUtils.formatNumber(Arith.ensureTwoDecimals(item.totalPrice))
                                + item.totalPriceUnit
        );
        holder.tvUnitprice.setText(TextUtils.isEmpty(item.price) ? "---" : StringUtils.formatNumber(Arith.ensureTwoDecimals(item.price)) + item.priceUnit);
        // Each bind installs a new click listener that replaces the previous one on the reused
        // view.
        holder.llayoutContent.setOnClickListener(new OnContentClickListener(holder));
        // Cleared so that a reused row does not show the previous item's weight before a watcher
        // or the read-only branch sets it.
        holder.tvSelectWeight.setText("");

        if (selecting) {
            // Read before etCount.setText below, because that change runs InputCountListener,
            // which overwrites selectWeight with an estimate. cachedWeight keeps the weight the
            // user entered.
            double cachedWeight = item.selectWeight;
            if (!TextUtils.isEmpty(item.selectQuantity)) {//缓存选中的数量
                holder.rlayoutInput.setVisibility(View.VISIBLE);
                holder.etCount.setText(item.selectQuantity);
            } else {
                holder.rlayoutInput.setVisibility(View.GONE);
                holder.etCount.setText("");
            }
            // This fires InputWeightListener, which restores a weight entered for a weight-priced
            // item, or otherwise sets this item's selectWeight to 0.
            if (shopType == 2 && item.pricingType == 2 && cachedWeight > 0) {
                holder.rlayoutInput.setVisibility(View.VISIBLE);
                holder.etSelectWeight.setText("" + cachedWeight);
            } else {
                holder.etSelectWeight.setText("");
            }
            // In selection mode, tapping the row toggles its input area.
            holder.llayoutContent.setClickable(true);
            holder.etSelectWeight.setEnabled(true);
        } else {
            // Read-only mode shows the full weight and quantity in disabled fields, and the row
            // stops responding to taps.
            holder.etSelectWeight.setEnabled(false);
            holder.etSelectWeight.setText("" + item.weight);
            holder.rlayoutInput.setVisibility(View.VISIBLE);
            holder.llayoutContent.setClickable(false);
            holder.etCount.setText(item.quantity);
            holder.etCount.setEnabled(false);
            holder.tvSelectWeight.setText("重量 " + StringUtils.formatNumber(goodsItems.get(position).weight) + " kg");
        }
        //根据计价方式，录入数量或重量
        if (shopType == 2) {
            // Only a weight-priced row in shop type 2 replaces the count field with a weight field
            // labelled with the weight unit. Every other row enters a count.
            if (item.pricingType == 2) {
                holder.etCount.setVisibility(View.GONE);
                holder.etSelectWeight.setVisibility(View.VISIBLE);
                holder.tvSelectWeight.setVisibility(View.GONE);
                holder.tvUnit.setText(item.weightUnit);
            } else {
                holder.etCount.setVisibility(View.VISIBLE);
                holder.tvSelectWeight.setVisibility(View.VISIBLE);
                holder.etSelectWeight.setVisibility(View.GONE);
                holder.tvUnit.setText(item.quantityUnit);
            }
        } else {
            holder.etCount.setVisibility(View.VISIBLE);
            holder.tvSelectWeight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the input area of its holder. The etCount clear that follows runs InputCountListener
     * with empty text, which removes the item from the selection and reports totals again.
     */
    private class OnContentClickListener implements View.OnClickListener {
        private SGHolder holder;

        public OnContentClickListener(SGHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            //切换数量输入布局的显示
            if (holder.rlayoutInput.isShown()) {
                holder.rlayoutInput.setVisibility(View.GONE);
                holder.etCount.setEnabled(false);
            } else {
                holder.rlayoutInput.setVisibility(View.VISIBLE);
                holder.etCount.setEnabled(true);
            }
            holder.etCount.setText("");
        }
    }

    /**
     * Pricing type 1 multiplies the quantity by the price, using 0 when the quantity is empty or
     * contains "-". Other pricing types multiply the weight by the price and return 0 early for
     * such a weight. Example: quantity "4" becomes "4.0", and with price "2.5" the result is 10.0.
     */
    private double computeItemPrice(GoodsDetail.GoodsItem item) {
        String quantityOrWeight = "", price = "";
        if (item.pricingType == 1) {
            quantityOrWeight = "" + (TextUtils.isEmpty(item.quantity) || item.quantity.contains("-") ? 0 : Double.valueOf(item.quantity));
            price = "" + item.price;
        } else {
            if(TextUtils.isEmpty(item.weight) || item.weight.contains("-"))
                return 0;
            quantityOrWeight = item.weight;
            price = item.price;
        }
        return Arith.multiplyRounded(quantityOrWeight,price, 6);
    }

    /**
     * Runs after every change to the count field.
     */
    private class InputCountListener extends TextChangeWatcher {
        int position;
        SGHolder holder;

        public InputCountListener(SGHolder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!selecting) {
                goodsItems.get(position).selectQuantity = "";
                return;
            }
            // Refreshed on each change because the holder, and so this listener, is reused for
            // different rows.
            position = holder.position;//商品在列表中的位置

            String count = s.toString();
            //当选择数量大于可选数量时，清空数量
            String maxTotal = goodsItems.get(position).quantity;//该商品可选总数量
            // Example: with maxTotal "10", an input of "12" shows a toast and clears the field.
            // That setText re-enters this method with "", which caches "" and deselects the item.
            // The outer call then continues with count "" as well.
            if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(maxTotal) && !maxTotal.contains("-")
                    && Integer.valueOf(count) > Double.valueOf(maxTotal)) {
                AppContext.showToast("数量不能大于原始数量");
                holder.etCount.setText("");
                count = "";
            }
            //缓存选中的数量，方便回显
            goodsItems.get(position).selectQuantity = count;
            double estimatedWeight;
            // Pricing type 1 estimates the weight as count times spec. Other types use count times
            // the per-unit weight, which is the total weight divided by the total quantity.
            // Example: weight "20" and quantity "10" give 2 per unit, so a count of "3" estimates
            // 6.
            if (goodsItems.get(position).pricingType == 1) {
                estimatedWeight = StringUtils.multiplyToDouble(count, goodsItems.get(position).spec);
            } else {
                //按单位重量乘以数量估算重量
                String unitWeight = "" + Arith.divideSafe(goodsItems.get(position).weight, maxTotal, 6);
                estimatedWeight = Arith.multiplyStrings(unitWeight, count);
            }
            goodsItems.get(position).selectWeight = estimatedWeight;
            // The estimate is shown rounded to two places, while the unrounded value is cached.
            holder.tvSelectWeight.setText("重量 " + StringUtils.formatDecimal(Arith.round(estimatedWeight, 2)) + " kg");
            //更新选中集合并统计
            updateSelection(position, count);
            reportTotals();
        }
    }

    /**
     * Works in onTextChanged, so it reacts to each edit as it happens. Empty text, or any change
     * outside selection mode, resets selectWeight to 0 without touching the selection or the
     * totals.
     */
    private class InputWeightListener extends SimpleTextWatcher {
        int position;
        SGHolder holder;

        public InputWeightListener(SGHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            position = holder.position;
            //当选择重量大于可选重量时，重置重量为0
            double weight = 0.00d;
            if (!TextUtils.isEmpty(s.toString())) {
                if (selecting) {
                    weight = Double.valueOf(s.toString());
                    String maxTotal = goodsItems.get(position).weight;//该商品可选总重量
                    // A weight above the item's weight shows a toast and clears the field. The
                    // clear re-enters this method with empty text and zeroes selectWeight. The
                    // outer call then caches 0 and deselects the item, because 0 is not positive.
                    if (weight >= 0 && !TextUtils.isEmpty(maxTotal) && weight > Double.valueOf(maxTotal)) {
                        AppContext.showToast("重量不能大于原始重量");
                        holder.etSelectWeight.setText("");
                        weight = 0.00d;
                    }
                    //缓存
                    goodsItems.get(position).selectWeight = weight;
                    //更新选中集合并统计
                    updateSelection(position, "" + weight);
                    reportTotals();
                    return;
                }
            }
            goodsItems.get(position).selectWeight = 0.00d;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return goodsItems == null ? 0 : goodsItems.size();
    }

    /**
     * Clears the selection and redraws every row. Leaving selection mode also wipes each item's
     * cached quantity and weight, so a return to selection starts empty.
     */
    public void setSelectMode(boolean selecting) {
        this.selecting = selecting;
        selectedItems.clear();
        notifyDataSetChanged();
        if (!selecting) {
            for (GoodsDetail.GoodsItem g : goodsItems) {
                g.selectQuantity = "";
                g.selectWeight = 0.00d;
            }
        }
    }

    /**
     * In selection mode, builds one bean per selected item from the entered values, and returns an
     * empty list when nothing is selected. Otherwise builds one bean per listed item from the full
     * amounts. In shop type 2 a weight-priced item carries quantity "0" and a weight, where a
     * weight that is empty or contains "-" becomes 0. Every other item carries a quantity and
     * weight 0.
     */
    public List<SelectGoodsBean> buildSelectedBeans() {
        if (selectedBeans == null)
            selectedBeans = new ArrayList<>();
        else
            selectedBeans.clear();
        if (selecting) {
            if (selectedItems == null || selectedItems.isEmpty())
                return selectedBeans;
            addSelectBeans(selectedItems);
        } else {
            for (GoodsDetail.GoodsItem g : goodsItems) {
                SelectGoodsBean b = new SelectGoodsBean();
                b.id = g.id;
                if (shopType == 2) {
                    if (g.pricingType == 1) {
                        b.quantity = g.quantity;
                        b.weight = 0.00d;
                    } else {
                        b.quantity = "0";
                        b.weight = TextUtils.isEmpty(g.weight) || g.weight.contains("-") ? 0.00d : Double.valueOf(g.weight);
                    }
                } else {
                    b.quantity = g.quantity;
                    b.weight = 0.00d;
                }
                selectedBeans.add(b);
            }
        }
        return selectedBeans;
    }

    /**
     * Appends to selectedBeans, which the caller has just cleared.
     */
    private void addSelectBeans(List<GoodsDetail.GoodsItem> items) {
        for (GoodsDetail.GoodsItem g : items) {
            SelectGoodsBean b = new SelectGoodsBean();
            b.id = g.id;
            if (shopType == 2) {
                if (g.pricingType == 1) {
                    b.quantity = g.selectQuantity;
                    b.weight = 0.00d;
                } else {
                    b.quantity = "0";
                    b.weight = g.selectWeight;
                }
            } else {
                b.quantity = g.selectQuantity;
                b.weight = 0.00d;
            }
            selectedBeans.add(b);
        }
    }

    public List<GoodsDetail.GoodsItem> getSelectedItems() {
        // Returns the live list, so later selection changes show through it.
        return selectedItems;
    }

    class SGHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_selectgood_place)
        TextView tvPlace;
        @BindView(R.id.img_selectgood_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_selectgood_goodname)
        TextView tvname;
        @BindView(R.id.llayout_selectgood_item_spec)
        LinearLayout llayoutSpec;
        @BindView(R.id.tv_item_takegoods_spec_estimate)
        TextView tvSpecEstimate;
        @BindView(R.id.llayout_item_takegoods_spec_estimate)
        LinearLayout llayoutSpecEstimate;
        @BindView(R.id.tv_selectgood_amount)
        TextView tvSpec;
        @BindView(R.id.tv_selectgood_productday)
        TextView tvProductday;
        @BindView(R.id.tv_selectgood_expiratdate)
        TextView tvExpiratdate;
        @BindView(R.id.tv_selectgood_item_count)
        TextView tvCount;
        @BindView(R.id.tv_selectgood_item_weight)
        TextView tvWeight;
        @BindView(R.id.tv_selectgood_item_unitprice)
        TextView tvUnitprice;
        @BindView(R.id.tv_selectgood_item_value)
        TextView tvValue;
        @BindView(R.id.et_selectgood_select_count)
        EditText etCount;
        @BindView(R.id.et_selectgood_item_selectweight)
        EditText etSelectWeight;
        @BindView(R.id.tv_selectgood_item_unit)
        TextView tvUnit;
        @BindView(R.id.tv_selectgood_item_selectweight)
        TextView tvSelectWeight;
        @BindView(R.id.rlayout_selectgood_item_input)
        RelativeLayout rlayoutInput;
        @BindView(R.id.llayout_selectgood_content)
        LinearLayout llayoutContent;
        /**
         * Index of the item last bound to this row; read by both watchers.
         */
        int position;

        public SGHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //更新选中的item集合
    private void updateSelection(int position, String currentValue) {
        // The item is re-added only when the value is non-empty and positive, so clearing an entry
        // or entering "0.0" deselects it.
        GoodsDetail.GoodsItem item = goodsItems.get(position);
        if (selectedItems.contains(item))
            selectedItems.remove(item);
        if (!TextUtils.isEmpty(currentValue) && Double.valueOf(currentValue) > 0)
            selectedItems.add(item);
    }

    //统计总数量重量金额
    public void reportTotals() {
        // Sums over selectedItems. The count adds each non-empty selectQuantity. The weight is
        // selectWeight for pricing type 2 and selectQuantity times spec otherwise. The price is
        // quantity times price for pricing type 1, and that weight times price otherwise. Example:
        // two items with spec "2" and quantities 3 and 1 give a count of 4 and a weight of 8.
        int totalAmount = 0;
        double totalPrice = 0;
        double totalWeight = 0;
        double itemWeight = 0;
        for (GoodsDetail.GoodsItem item : selectedItems) {
            if (!TextUtils.isEmpty(item.selectQuantity))
                totalAmount += Integer.valueOf(item.selectQuantity);
            itemWeight = item.pricingType == 2 ?
                    item.selectWeight : Arith.multiplyStrings(item.selectQuantity, item.spec);
            double itemTotalPrice;
            if(item.pricingType == 1)
                itemTotalPrice = Arith.multiplyRounded(item.selectQuantity, item.price, 6);
            else
                itemTotalPrice = Arith.multiplyRounded("" + itemWeight, item.price, 6);
            totalWeight += itemWeight;
            totalPrice += itemTotalPrice;
        }
        // Called from both watchers, so the listener must be set before the user enters anything.
        listener.onDataChanged(totalAmount, totalWeight, totalPrice);
    }

    public void setOnListDataChanged(OnListDataChanged listener) {
        // A null argument leaves the current listener in place.
        if (listener != null)
            this.listener = listener;
    }

    /**
     * Receives the total count, weight and price after each change to the selection.
     */
    public interface OnListDataChanged {
        void onDataChanged(int count, double weight, double total);
    }
}
