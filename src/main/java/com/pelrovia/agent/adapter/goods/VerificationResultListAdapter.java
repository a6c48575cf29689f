/*
 * Backs a ListView of goods rows for on-site verification, where each row shows a good's name,
 * origin and spec, editable stock quantity, unit price and weight, and a per-row total value.
 * getView binds a GoodsDetail into a recycled ViewHolder and records the row index in
 * holder.position. The TextWatchers attached to each holder read that index to write edits back
 * into goodsList, recompute the row total as weight times price, and mark the row in changeFlags.
 * After a change, updateTotals sums quantity, weight and total value over every good and passes
 * them to the registered OnResultCallBack, but does nothing while the list is scrolling.
 * changeFlags must hold at least as many entries as goodsList before any edit, because the
 * watchers call set on it rather than add.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.loan.CalcVerification;
import com.pelrovia.agent.model.loan.LoanDetail.GoodsDetail;
import com.pelrovia.agent.utils.InputFilterUtils;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实地核验
 */

public class VerificationResultListAdapter extends BaseAdapter {

    private Context context;

    private List<GoodsDetail> goodsList = new ArrayList<>();
    /**
     * Per-row change markers, set to 1 by the watchers when a row's values change. The default
     * list is empty, so a caller must supply one sized to goodsList through setChangeFlags before
     * editing, or set throws IndexOutOfBoundsException.
     */
    private List<Integer> changeFlags = new ArrayList<>();
    /**
     * One popup keyboard shared by all rows, created in the constructor and shown for whichever
     * price field is touched.
     */
    private MyKeyBoardPopup keyboardPopup;
    /**
     * True during a touch scroll or fling. Rebinding rows calls setText, which fires the watchers;
     * while this flag is set, updateTotals skips its summing.
     */
    private boolean scrolling = false;

    /**
     * The callback receives the sums from updateTotals and must be set before any edit that yields
     * a non-zero total, since updateTotals calls it directly.
     */
    public void setCallBack(OnResultCallBack callBack) {
        this.callBack = callBack;
    }

    private OnResultCallBack callBack;


    /**
     * Keeps the given list itself rather than a copy, so the watchers' edits show up in the
     * caller's list. setOnScrollListener replaces any scroll listener the ListView already had.
     */
    public VerificationResultListAdapter(List<GoodsDetail> goodsList, Context context, ListView listView) {
        super();
        this.goodsList = goodsList;
        this.context = context;
        this.keyboardPopup = new MyKeyBoardPopup(this.context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) { // 滚动时不计算合计
                    case SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrolling = true;
                        break;
                    default:
                        return;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public List<Integer> getChangeFlags() {
        return changeFlags;
    }

    public void setChangeFlags(List<Integer> changeFlags) {
        this.changeFlags = changeFlags;
    }

    /**
     * Returns the live list, including every value written back by the watchers.
     */
    public List<GoodsDetail> getGoodsList() {
        return goodsList;
    }

    public int getCount() {
        // A null list is shown as zero rows.
        if (null == goodsList) {
            return 0;
        }

        return goodsList.size();
    }

    /**
     * 获取数据集中与指定索引对应的数据项
     *
     * @param position 需要获取的数据位置索引
     * @return 返回索引对应的数据项
     */
    @Override public Object getItem(int position) {
        return goodsList.get(position);
    }

    /**
     * 取在列表中与指定索引对应的行id
     *
     * @param position 需要获取的数据位置索引
     * @return 返回对应的行id
     */
    @Override public long getItemId(int position) {
        // The row id is just the index.
        return position;
    }

    /**
     * 获取一个在数据集中指定索引的视图来显示数据
     *
     * @param position 显示数据的索引
     * @param convertView 返回的重用的视图对象
     * @param parent 返回的视图附加到的父视图
     * @return 返回一个视图对象
     */
    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final GoodsDetail goodsBean = goodsList.get(position);

        // Watchers are attached only when a row view is first inflated. A recycled view keeps its
        // watchers, and they find their goods entry through holder.position instead of being
        // rebound.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_verification,
                    parent, false);
            // 初始化item视图的控件
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.item_root_view);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_pledgeGood_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pledgeGood_name);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.tv_pledgeGoods_address);
            holder.normText = (TextView) convertView.findViewById(R.id.tv_norm);
            holder.storeValueEdit = (EditText) convertView.findViewById(R.id.input_store_value);
            holder.valuationEdit = (EditText) convertView.findViewById(R.id.input_valuation);
            holder.storeWeightEdit = (EditText) convertView.findViewById(R.id.tv_store_weight);
            holder.totalValuationText = (TextView) convertView.findViewById(R.id.tv_store_valuation);
            holder.storeValueEdit.addTextChangedListener(new StoreValueTextWatcher(holder));
            new storeWeightTextWatcher(holder);
            holder.valuationEdit.addTextChangedListener(new ValuationTextWatcher(holder));
            holder.storeWeightEdit.addTextChangedListener(new storeWeightTextWatcher(holder));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置Item ListView布局项里TextView控件Text内容
        holder.storeValueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        holder.valuationEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Must be set before the setText calls below. Each setText fires this holder's watchers,
        // which read holder.position to pick the goods entry; setting it later would write this
        // row's values into the previous row's entry.
        holder.position = position;

        // 设置item_image，根据categoryCode到map取出图片
        holder.typeImage.setImageResource(ListConstants.goodsTypeIcons.get(goodsBean.categoryCode));
        // 设置item_type
        holder.nameText.setText(goodsBean.name + "(" + goodsBean.brand  + ")");
        // 设置item_address
        holder.addressText.setText("原产地：" + goodsBean.originLocationName);

        // 规格
        if (goodsBean.pricingType == 2) { // 抄码
            holder.normText.setText("抄码");
        } else {
            holder.normText.setText(StringUtils.formatDecimal(goodsBean.spec) + goodsBean.specUnit);
        }
        // 仓储数量
        holder.storeValueEdit.setText(goodsBean.stockQuantity == 0 ? "" : goodsBean.stockQuantity + "");
        // Setting the quantity text above fires StoreValueTextWatcher, which recomputes the row's
        // weight and total from the stored spec and price.
        holder.storeValueEdit.setFilters(new InputFilter[]{InputFilterUtils.createNumberRangeFilter(0, 0, 6)});

        // 库存价格
        holder.valuationEdit.setText(TextUtils.isEmpty(goodsBean.stockPrice)?"":goodsBean.stockPrice);
        holder.valuationEdit.setFilters(new InputFilter[]{InputFilterUtils.createNumberRangeFilter(6, 0, 20)});
        // On finger lift, opens the shared popup keyboard for this price field, with six decimals
        // and a label. Returning true consumes only ACTION_UP; other actions return false and
        // reach the EditText as usual.
        holder.valuationEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                boolean touch = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        keyboardPopup.showFor(holder.valuationEdit);
                        keyboardPopup.setDecimalLimit(6);
                        keyboardPopup.setLabel("估价：");
                        touch = true;
                        break;
                }
                return touch;
            }
        });

        // 库存重量
        if (goodsBean.spec.equals("抄码")) {
            // The weight field is editable only when the spec text is "抄码". Otherwise it is
            // disabled and its border removed, and StoreValueTextWatcher derives the weight from
            // quantity times spec.
            holder.storeWeightEdit.setEnabled(true);
            holder.storeWeightEdit.setBackgroundResource(R.drawable.bg_border_4ea6fd);
        } else {
            holder.storeWeightEdit.setEnabled(false);
            holder.storeWeightEdit.setBackground(null);
        }

        if (goodsBean.pricingType == 2) { // 抄码
            // For 抄码 a zero weight clears the field rather than showing 0.
            if (!goodsBean.stockWeight.equals("0") && !goodsBean.stockWeight.equals("0.00")) {
                holder.storeWeightEdit.setText(StringUtils.formatDecimal(goodsBean.stockWeight));
            } else {
                // Clearing the field fires storeWeightTextWatcher, which stores "" for empty
                // input. Saving and restoring stockWeight keeps the stored "0" or "0.00" value.
                String weight = goodsBean.stockWeight;
                holder.storeWeightEdit.setText("");
                goodsBean.stockWeight = weight;
            }
        } else if (goodsBean.pricingType == 1) {  // 计件
            // For 计件 rows the weight is always shown as the formatted stored weight.
            holder.storeWeightEdit.setText(StringUtils.formatDecimal(goodsBean.stockWeight));
        }

        // 库存总估价
        if (!TextUtils.isEmpty(goodsBean.totalStockPrice)) {
            holder.totalValuationText.setText(StringUtils.formatDecimal(goodsBean.totalStockPrice));
        } else {
            holder.totalValuationText.setText("0.00");
        }

        return convertView;
    }

    /**
     * Sums the three columns as strings through StringUtils.add, so no precision is lost to
     * floating point until the count is converted. For example, quantities 3 and 5, weights "10"
     * and "2.5", and totals "30" and "7.5" give count 8, weight 12.5 and amount 37.5.
     */
    private void updateTotals() {
        if (!scrolling) {
        String totalCount = "0";
        String totalWeight = "0";
        String totalAmount = "0";
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            // stockQuantity is a number, so its string is never empty; a quantity of 0 gives "0"
            // and is skipped.
            String countString = goodsList.get(i).stockQuantity + "";
            String weightString = goodsList.get(i).stockWeight;
            String amountString = goodsList.get(i).totalStockPrice;

            if (!countString.equals("") && !countString.equals("0")) {
                totalCount = StringUtils.add(countString, totalCount) + "";
            }
            if (!weightString.equals("") && !weightString.equals("0")) {
                totalWeight =
                        StringUtils.add(StringUtils.toPlainNumber(TextUtils.isEmpty(weightString) ? "0" : weightString), StringUtils.toPlainNumber(totalWeight))
                                + "";
            }

            if (!amountString.equals("") && !amountString.equals("0")) {
                totalAmount =
                        StringUtils.add(StringUtils.toPlainNumber(TextUtils.isEmpty(amountString) ? "0" : amountString), StringUtils.toPlainNumber(totalAmount))
                                + "";
            }
        }

        // The callback fires only when at least one sum is non-zero. If every row is cleared, the
        // receiver is not called and keeps the totals it last got.
        if (!totalCount.equals("0") || !totalWeight.equals("0") || !totalAmount.equals("0")) {
            CalcVerification calcResult = new CalcVerification();
            // Parsing through Double and intValue reports the count as a whole number even if the
            // sum string has a decimal part.
            calcResult.setTotalCount(Double.valueOf(totalCount).intValue() + "");
            calcResult.setTotalWeight(totalWeight);
            calcResult.setTotalAmount(totalAmount);
            callBack.onCalcResult(calcResult);
        }
    }}

    /**
     * Handles price edits. It stores the price, then recomputes the row total from the stored
     * weight.
     */
    class ValuationTextWatcher implements TextWatcher {

        ViewHolder holder;

        public ValuationTextWatcher(ViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
            String price = StringUtils.toPlainNumber(s.toString());

            // An empty or non-numeric price clears the stored price and total, shows a zero total
            // and refreshes the sums, without setting the change flag.
            if (TextUtils.isEmpty(price) || !StringUtils.isNumber(price)) {
                goodsList.get(holder.position).totalStockPrice = "";
                goodsList.get(holder.position).stockPrice = "";
                holder.totalValuationText.setText(StringUtils.formatDecimal("0"));
                updateTotals();
                return;
            }

            goodsList.get(holder.position).stockPrice = price;
            String stockWeight = goodsList.get(holder.position).stockWeight;
            // 库存重量 * 估价
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(stockWeight)) {
                return;
            }
            // For example, weight "10" and price "2.5" give a row total of 25, which is stored in
            // totalStockPrice.
            String totalPrice = StringUtils.multiply(stockWeight, price) + "";
            // 库存总小计
            holder.totalValuationText.setText(StringUtils.formatDecimal(totalPrice));
            goodsList.get(holder.position).totalStockPrice = totalPrice;
            changeFlags.set(holder.position, 1);
            updateTotals();
        }
    }

    /**
     * Handles quantity edits. For 计件 rows it derives the weight from the quantity, then recomputes
     * the row total from weight and stored price.
     */
    class StoreValueTextWatcher implements TextWatcher {

        ViewHolder holder;

        public StoreValueTextWatcher(ViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            String stockValue = s.toString();
            String spec = goodsList.get(holder.position).spec;
            String valuation = StringUtils.toPlainNumber(goodsList.get(holder.position).stockPrice);

            // Empty quantity zeroes the row's quantity, total and weight field. Setting the weight
            // text fires storeWeightTextWatcher, which acts only on 抄码 rows. No change flag is set
            // and the sums are not refreshed here.
            if (!StringUtils.hasValue(stockValue) ) {
                holder.totalValuationText.setText(StringUtils.formatDecimal("0"));
                holder.storeWeightEdit.setText(StringUtils.formatDecimal("0"));
                goodsList.get(holder.position).totalStockPrice = "0";
                goodsList.get(holder.position).stockQuantity = 0;
            } else {
                goodsList.get(holder.position).stockQuantity = StringUtils.toLong(stockValue);

                String stockWeight = "";
                // 计件 rows: weight = quantity × spec. For example, quantity 4 and spec "2.5" give
                // weight 10. This runs only when the stored price is numeric; otherwise the total
                // is cleared and the method returns before touching the weight.
                if (goodsList.get(holder.position).pricingType == 1) { // 计件
                    if (StringUtils.isNumber(valuation)) {
                        String standardSpec = StringUtils.toPlainNumber(goodsList.get(holder.position).spec);
                        if (TextUtils.isEmpty(standardSpec)) {
                            return;
                        }
                        stockWeight = StringUtils.multiply(stockValue, standardSpec) + "";
                        holder.storeWeightEdit.setText(StringUtils.formatDecimal(stockWeight));
                        goodsList.get(holder.position).stockWeight = stockWeight;
                    } else {
                        holder.totalValuationText.setText("");
                        goodsList.get(holder.position).totalStockPrice = "0.00";
                        return;
                    }
                } else if (goodsList.get(holder.position).pricingType == 2) { // 抄码
                    // 抄码 rows keep the weight typed into the weight field; the quantity does not
                    // change it, and without a weight there is no total to compute.
                    stockWeight = goodsList.get(holder.position).stockWeight;
                    if (TextUtils.isEmpty(stockWeight)) {
                        return;
                    }
                }

                // 计算仓储小计
                String totalPrice = StringUtils.multiply(stockWeight, valuation) + "";
                // 库存总小计
                holder.totalValuationText.setText(StringUtils.formatDecimal(totalPrice));
                goodsList.get(holder.position).totalStockPrice = totalPrice;

                changeFlags.set(holder.position, 1);
                updateTotals();
            }
        }
    }

    /**
     * Handles weight edits, which matter only for 抄码 rows. For 计件 rows the weight is derived from
     * quantity and the field is disabled.
     */
    class storeWeightTextWatcher implements TextWatcher {

        ViewHolder holder;

        public storeWeightTextWatcher(ViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            if (goodsList.get(holder.position).pricingType == 1) {  // 计件
                return;
            }
            String storeWeight = s.toString().trim();
            String valuation = goodsList.get(holder.position).stockPrice;

            // An empty weight clears the stored weight but leaves the row total, change flag and
            // sums unchanged.
            if (TextUtils.isEmpty(storeWeight)) {
                goodsList.get(holder.position).stockWeight = "";
                return;
            } else {
                // Commas are removed before the weight is stored, so the stored value is a plain
                // number string.
                goodsList.get(holder.position).stockWeight = storeWeight.replaceAll(",", "");
                // 库存重量 * 估价
                if (!TextUtils.isEmpty(valuation)) {
                    String totalPrice = StringUtils.multiply(storeWeight, valuation) + "";
                    // 库存总小计
                    holder.totalValuationText.setText(StringUtils.formatDecimal(totalPrice));
                    goodsList.get(holder.position).totalStockPrice = totalPrice;

                    Log.d("VerificationResultListA", "afterTextChanged: " + totalPrice);
                }

                // The row is marked changed and the sums refreshed even when no price is stored
                // yet and the total was not recomputed.
                changeFlags.set(holder.position, 1);
                updateTotals();
            }
        }
    }

    public interface OnItemClickListener {

    }

    /**
     * Receives the column sums each time updateTotals finds a non-zero total.
     */
    public interface OnResultCallBack {

        void onCalcResult(CalcVerification calcResult);
    }

    /**
     * Holds one row's views plus the index of the goods entry the row currently shows. The
     * watchers keep a reference to the holder, so every rebind redirects them by updating
     * position.
     */
    class ViewHolder {
        LinearLayout rootView;
        ImageView typeImage;
        TextView nameText;
        TextView addressText;
        TextView normText;

        EditText storeValueEdit;
        EditText valuationEdit;
        EditText storeWeightEdit;
        TextView totalValuationText;

        /**
         * Overwritten on every getView before any text is set, so the 0 here is never used to
         * index goodsList by a bound row.
         */
        int position = 0;
    }
}
