/*
 * Binds a list of pledged goods to editable rows and writes the user's edits straight back into
 * the same GoodsDetail objects the caller passed in. getView fills each row from its item. Three
 * text watchers, attached once per row view, recompute quantity, weight, shelf life and store
 * value into the model as the text changes. The production-date picker and the shelf-life focus
 * check both go through checkShelfDate. It rejects goods whose elapsed age has reached a third of
 * their shelf life and clears their dates. The two Integer lists and dateChanged record what the
 * user touched, for the caller to read back.
 */
package com.pelrovia.agent.adapter.goods;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.InputFilterUtils;
import com.pelrovia.agent.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PledgeEditListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's own list, not a copy, because the constructor assigns it directly. Every
     * watcher and date check mutates these items in place, so the caller reads the edited values
     * from this list.
     */
    public List<LoanDetail.GoodsDetail> goods = new ArrayList<>();
    //0:有默认值
    // 1：已经手动输入过了
    private List<Integer> quantityEntered = new ArrayList<>();
    /**
     * Tracks the shelf-life field with the same 0/1 meaning as quantityEntered. Both lists must be
     * at least as long as goods before rows are bound. The watchers call set(position) on them,
     * and dateMode 0 calls get(position), which throws on the initially empty lists.
     */
    private List<Integer> shelfDateEntered = new ArrayList<>();

    /**
     * With 0, producedAt is shown exactly as stored. With any other value, a non-empty producedAt
     * without "-" is first passed through DateUtil.formatDay.
     */
    private int dateMode = 0;
    /**
     * Set only when a date is picked in the dialog; the adapter never clears it, so the caller
     * resets it through setDateChanged.
     */
    private boolean dateChanged = false;

    public List<Integer> getQuantityEntered() {
        return quantityEntered;
    }

    public void setQuantityEntered(List<Integer> quantityEntered) {
        this.quantityEntered = quantityEntered;
    }

    public List<Integer> getShelfDateEntered() {
        return shelfDateEntered;
    }

    public void setShelfDateEntered(List<Integer> shelfDateEntered) {
        this.shelfDateEntered = shelfDateEntered;
    }

    public List<LoanDetail.GoodsDetail> getGoods() {
        return goods;
    }

    public boolean isDateChanged() {
        return dateChanged;
    }

    public void setDateChanged(boolean dateChanged) {
        this.dateChanged = dateChanged;
    }

    /**
     * The quantity and shelf-date flag lists are not sized here and must be supplied through their
     * setters.
     */
    public PledgeEditListAdapter(List<LoanDetail.GoodsDetail> entities, Context context, int dateModes) {
        this.goods = entities;
        this.context = context;
        this.dateMode = dateModes;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LoanDetail.GoodsDetail loanDetail = goods.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pledge_edit, parent, false);
            viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.iv_pledgeGood_type);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_pledgeGood_name);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_pledgeGoods_address);
            viewHolder.specText = (TextView) convertView.findViewById(R.id.tv_edit_norm);
            viewHolder.productionDateText = (TextView) convertView.findViewById(R.id.input_production_data);
            viewHolder.shelfDateInput = (EditText) convertView.findViewById(R.id.input_shelf_date);
            viewHolder.pledgeNumberText = (TextView) convertView.findViewById(R.id.tv_edit_pledgeNumber);
            viewHolder.realStoreInput = (EditText) convertView.findViewById(R.id.input_real_enterStore);
            viewHolder.pledgeWeightText = (TextView) convertView.findViewById(R.id.tv_edit_pledgeWeight);
            viewHolder.storeWeightInput = (EditText) convertView.findViewById(R.id.tv_edit_storeWeight);
            viewHolder.valuationText = (TextView) convertView.findViewById(R.id.tv_edit_valuation);
            viewHolder.pledgeValueText = (TextView) convertView.findViewById(R.id.tv_edit_pledgevalue);
            viewHolder.storeValueText = (TextView) convertView.findViewById(R.id.tv_edit_storevalue);
            viewHolder.lineView = convertView.findViewById(R.id.line_view);
            // The watchers keep the ViewHolder rather than a position, so on a recycled view they
            // follow holder.position and write to whichever item the row currently shows.
            viewHolder.realStoreInput.addTextChangedListener(new RealStoreTextWatcher(viewHolder));
            viewHolder.shelfDateInput.addTextChangedListener(new ShelfDateTextWatcher(viewHolder));
            viewHolder.storeWeightInput.addTextChangedListener(new storeWeightTextWatcher(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must run before any setText below, because each setText fires the watchers, and they
        // index goods by holder.position. Binding a row therefore also recomputes that item's
        // model values.
        viewHolder.position = position;
        viewHolder.typeImage.setImageResource(ListConstants.goodsTypeIcons.get(loanDetail.categoryCode));
        viewHolder.nameText.setText(loanDetail.name + "(" + loanDetail.brand + ")");
        viewHolder.addressText.setText("原产地：" + loanDetail.originLocationName);
        viewHolder.specText.setText(loanDetail.spec + loanDetail.specUnit);
        if (this.dateMode == 0) {
            viewHolder.productionDateText.setText(loanDetail.producedAt);
        } else {
            if (TextUtils.isEmpty(loanDetail.producedAt)) {
                viewHolder.productionDateText.setText("");
            } else {
                if (!loanDetail.producedAt.contains("-")) {
                    viewHolder.productionDateText.setText(DateUtil.formatDay(loanDetail.producedAt));
                } else {
                    viewHolder.productionDateText.setText(loanDetail.producedAt);
                }
            }
        }

        // "0" stands for no shelf life. Showing it as empty makes ShelfDateTextWatcher write "0"
        // back.
        viewHolder.shelfDateInput.setText("0".equals(loanDetail.expireMonth) ? "" : loanDetail.expireMonth);
        if (loanDetail.pricingType == 2) {
            // pricingType 2 rows show a placeholder instead of a confirmed quantity.
            viewHolder.pledgeNumberText.setText("---");
        } else {
            viewHolder.pledgeNumberText.setText(StringUtils.formatNumber(loanDetail.confirmQuantity + ""));
        }
        if (this.dateMode == 0) {
            // Only differs from the other branches when the user has not yet entered a quantity
            // and it is 0. The field is then left blank instead of showing "0", and the blank text
            // makes RealStoreTextWatcher keep the flag at 0.
            if (quantityEntered.get(position) == 0) {
                //说明首次输入， 需要赋默认值
                if (loanDetail.quantity == 0) {
                    viewHolder.realStoreInput.setText("");
                } else {
                    viewHolder.realStoreInput.setText(loanDetail.quantity + "");
                }
            } else {
                viewHolder.realStoreInput.setText(loanDetail.quantity + "");
            }
        } else {
            viewHolder.realStoreInput.setText(loanDetail.quantity + "");
        }
        viewHolder.pledgeWeightText.setText(TextUtils.isEmpty(loanDetail.confirmWeight) ? "0.00" : StringUtils.formatDecimal(loanDetail.confirmWeight));
        // A recycled view may still be enabled from another row, so the weight field is reset to
        // disabled first. It is enabled with a border only when spec is "抄码".
        viewHolder.storeWeightInput.setBackground(null);
        viewHolder.storeWeightInput.setEnabled(false);
        if (loanDetail.spec.equals("抄码")) {
            viewHolder.storeWeightInput.setEnabled(true);
            viewHolder.storeWeightInput.setBackgroundResource(R.drawable.bg_border_4ea6fd);
        } else {
            viewHolder.storeWeightInput.setBackground(null);
            viewHolder.storeWeightInput.setEnabled(false);
        }
        viewHolder.storeWeightInput.setText("");
        // For pricingType 2 an empty weight leaves the field blank. Other types show "0.00"
        // instead.
        if (loanDetail.pricingType == 2) {
            if (!TextUtils.isEmpty(loanDetail.weight)) {
                viewHolder.storeWeightInput.setText(StringUtils.formatDecimal(loanDetail.weight));
            }
        } else {
            viewHolder.storeWeightInput.setText(TextUtils.isEmpty(loanDetail.weight) ? "0.00" : StringUtils.formatDecimal(loanDetail.weight));
        }
        viewHolder.valuationText.setText(StringUtils.formatDecimal(loanDetail.confirmPrice));
        // Pledge value is confirmWeight times confirmPrice. For example, "12.5" and "4" give 50
        // before formatDecimal.
        if (!TextUtils.isEmpty(loanDetail.confirmWeight + "") && !TextUtils.isEmpty(loanDetail.confirmPrice)) {
            String pledgetotal = StringUtils.multiply(loanDetail.confirmWeight + "", loanDetail.confirmPrice) + "";
            viewHolder.pledgeValueText.setText(StringUtils.formatDecimal(pledgetotal));
        } else {
            viewHolder.pledgeValueText.setText("0.00");
        }
        // Store value uses the row's own weight instead of the confirmed weight, so the two totals
        // differ once the weight is edited.
        if (!TextUtils.isEmpty(loanDetail.weight) && !TextUtils.isEmpty(loanDetail.confirmPrice)) {
            String storetotal = StringUtils.multiply(loanDetail.weight, loanDetail.confirmPrice) + "";
            viewHolder.storeValueText.setText(StringUtils.formatDecimal(storetotal));
        } else {
            viewHolder.storeValueText.setText("0.00");
        }
        // Filters are set again on every bind because the view may be reused; the two fields get
        // different createDecimalFilter arguments.
        viewHolder.realStoreInput.setFilters(new InputFilter[]{InputFilterUtils.createDecimalFilter(0, 0)});
        viewHolder.shelfDateInput.setFilters(new InputFilter[]{InputFilterUtils.createDecimalFilter(0, 1)});

        // Replaced on each bind so the captured position and viewHolder match the current item.
        // When focus leaves: an empty value is accepted; non-numeric text is cleared, which also
        // resets expireMonth through the watcher; a number is checked against the production date
        // when one exists.
        viewHolder.shelfDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String shelfdate = viewHolder.shelfDateInput.getText() + "";
                    String dateStr = goods.get(position).producedAt;
                    if (TextUtils.isEmpty(shelfdate)) {
                        return;
                    }
                    if (!StringUtils.isNumber(shelfdate)) {
                        viewHolder.shelfDateInput.setText("");
                        return;
                    }
                    if (TextUtils.isEmpty(shelfdate)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(dateStr)) {
                        checkShelfDate(dateStr, viewHolder, position);
                    }
                }
            }
        });

        // The click listener is also rebuilt per bind, so the picked date goes to the item at this
        // row's current position.
        viewHolder.productionDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("PledgeEditListAdapter", "onclick == " + goods.get(position).producedAt);
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added, and month and day are
                        // zero-padded to match yyyy-MM-dd. For example, month index 2 and day 5
                        // give "-03-05".
                        String dateStrs = new StringBuffer().append(view.getYear())
                                .append(view.getMonth() + 1 < 10 ? "-0" + (view.getMonth() + 1) : "-" + (view.getMonth() + 1))
                                .append(view.getDayOfMonth() < 10 ? "-0" + view.getDayOfMonth() : "-" + view.getDayOfMonth())
                                .toString();
                        viewHolder.productionDateText.setText(dateStrs);
                        dateChanged = true;
                        updateProducedAt(dateStrs, viewHolder, position);
                    }
                };
                // The dialog opens on today's date. It overrides onStop with an empty body.
                DatePickerDialog dialog = new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay) {
                    protected void onStop() {
                    }
                };
                // Capping the picker at the current time keeps production dates from being in the
                // future.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });
        // The separator line is shown only under the last row and hidden on every other row,
        // including recycled ones.
        if (position == goods.size() - 1) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }
        return convertView;

    }


    /**
     * Stores the picked date first so checkShelfDate and the caller see it. The check is skipped
     * when expireMonth is "0", meaning no shelf life has been entered; a null expireMonth still
     * reaches the check.
     */
    public void updateProducedAt(String dateStr, ViewHolder holder, int position) {
        goods.get(position).producedAt = dateStr;
        if (!"0".equals(goods.get(position).expireMonth)) {
            checkShelfDate(dateStr, holder, position);
        }
    }

    /**
     * Rejects goods whose age has reached one third of the shelf life. Otherwise it rewrites
     * producedAt in "-" form. Today is built without zero-padding, for example "2024-3-5" without
     * a leading zero; the yyyy-MM-dd parser in daysBetween still accepts that form.
     */
    private void checkShelfDate(String dateStr, ViewHolder holder, int position) {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        String date;
        if (!dateStr.contains("-")) {
            date = DateUtil.formatDay(dateStr);
        } else {
            date = dateStr;
        }
        Log.e("PledgeEditListAdapter", "checkShelfDate date === " + date);
        int numberday = daysBetween(date, mYear + "-" + ((mMonth + 1)) + "-" + mDay);
        String expireMonth = goods.get(position).expireMonth;
        if (!TextUtils.isEmpty(expireMonth)) {
            // Shelf life in months divided by three gives the allowed age. For example,
            // expireMonth "12" gives 4.0 months.
            double safety = 1.0 * StringUtils.toInt(expireMonth) / 3.0;
            double newSafety = safety;
            // Age is counted in 30-day months. For example, 130 days gives about 4.33, which is at
            // least 4.0, so it is rejected; 100 days gives about 3.33, which is accepted. An
            // entered shelf life of 0 gives a limit of 0, so any non-negative age is rejected.
            double numberMouth = 1.0 * numberday / 30.0;
            Log.e("PledgeEditListAdapter", "numberDay == " + numberMouth + "  newSafety == " + newSafety + " position == " + position);
            if (numberMouth >= newSafety) {
                new CommonPopup.Builder("保质期不足2/3,不允许入库", 70, context).setLayoutHeight(150).setMargins(40, 40, 40, 40).build().show();
                holder.productionDateText.setText("");
                // Clearing the shelf field fires ShelfDateTextWatcher, which also sets expireMonth
                // to "0" and the shelf flag to 0, matching the explicit reset below.
                holder.shelfDateInput.setText("");
                goods.get(position).producedAt = "";
                goods.get(position).expireMonth = "0";
                return;
            } else {
                // On success the date is stored and shown in its "-" form, even if it arrived
                // compact.
                holder.productionDateText.setText(date);
                goods.get(position).producedAt = date;
            }
        }
    }

    /**
     * Returns 0 when either string fails to parse with yyyy-MM-dd. Otherwise it returns
     * DateUtil.daysBetween of the two parsed dates, in that argument order.
     */
    public int daysBetween(String smdate, String bdate) {
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sm = null;
        Date bd;
        try {
            sm = sdf.parse(smdate);
            bd = sdf.parse(bdate);
        } catch (ParseException e) {
            e.printStackTrace();
            bd = null;
        }

        if (sm != null) {
            if (bd == null) {
                return 0;
            }
            days = DateUtil.daysBetween(sm, bd);
        }

        return days;
    }

    /**
     * Besides the view references, it carries the position currently bound, which the watchers
     * read on every text change.
     */
    public class ViewHolder {
        ImageView typeImage;
        TextView nameText;
        TextView addressText;
        TextView specText;
        TextView productionDateText;
        EditText shelfDateInput;
        TextView pledgeNumberText;
        EditText realStoreInput;
        TextView pledgeWeightText;
        EditText storeWeightInput;
        TextView valuationText;
        TextView pledgeValueText;
        TextView storeValueText;
        View lineView;
        int position;
    }

    class RealStoreTextWatcher implements TextWatcher {
        ViewHolder holder;

        public RealStoreTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Keeps quantity, weight and totalPrice in sync with the typed quantity. It also flips
         * quantityEntered between 0 and 1 depending on whether a valid number is present.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String numberStr = StringUtils.cleanNumber(s.toString());
            if (TextUtils.isEmpty(numberStr) || !StringUtils.isNumber(numberStr)) {
                goods.get(holder.position).totalPrice = "";
                // pricingType 1, marked in the code as by-piece, derives weight from quantity, so
                // an invalid quantity zeroes the shown weight and value as well. Writing "0.00"
                // into the weight field fires storeWeightTextWatcher, which returns at once for
                // this type.
                if (goods.get(holder.position).pricingType == 1) {
                    holder.storeValueText.setText("0.00");
                    holder.storeWeightInput.setText("0.00");
                    goods.get(holder.position).totalPrice = "";
                    goods.get(holder.position).weight = "";
                }
                goods.get(holder.position).quantity = 0;
                quantityEntered.set(holder.position, 0);
            } else {
                quantityEntered.set(holder.position, 1);
                goods.get(holder.position).quantity = StringUtils.toInt(numberStr);

                //按件
                if (goods.get(holder.position).pricingType == 1) {
                    //规格
                    String spec = goods.get(holder.position).spec;
                    String confirmPrice = goods.get(holder.position).confirmPrice;
                    //toal 总实际净重
                    String total = StringUtils.multiply(spec, numberStr) + "";
                    goods.get(holder.position).weight = total;
                    // This setText re-enters storeWeightTextWatcher, which exits early for
                    // pricingType 1, so weight is not recomputed there.
                    holder.storeWeightInput.setText(StringUtils.formatDecimal(total));
                    if (!TextUtils.isEmpty(confirmPrice)) {
                        String totalPrice = StringUtils.multiply(total, confirmPrice) + "";
                        goods.get(holder.position).totalPrice = totalPrice;
                        holder.storeValueText.setText(StringUtils.formatDecimal(totalPrice));
                    }

                }
            }
        }
    }

    class ShelfDateTextWatcher implements TextWatcher {
        ViewHolder holder;

        public ShelfDateTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An empty field means no shelf life and is stored as "0", the same marker
         * updateProducedAt uses to skip the check.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String shelfDateStr = s.toString();
            if (TextUtils.isEmpty(shelfDateStr)) {
                shelfDateEntered.set(holder.position, 0);
                goods.get(holder.position).expireMonth = "0";
            } else {
                shelfDateEntered.set(holder.position, 1);
                if (!StringUtils.isNumber(shelfDateStr)) {
                    AppContext.showToast("输入的内容必须是数字");
                    // Clearing the field re-enters this watcher through the empty branch. That
                    // branch resets expireMonth to "0" and the flag to 0, even though the flag was
                    // just set to 1.
                    holder.shelfDateInput.setText("");
                    return;
                }
                // The number is stored back as a string, so expireMonth holds whatever string
                // StringUtils.toLong's result converts to.
                long shelfDate = StringUtils.toLong(shelfDateStr);
                goods.get(holder.position).expireMonth = shelfDate + "";
            }
        }
    }

    class storeWeightTextWatcher implements TextWatcher {
        ViewHolder holder;

        public storeWeightTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Weight for pricingType 1 is derived from quantity in RealStoreTextWatcher, so typed
            // or programmatic changes here are ignored for that type.
            if (goods.get(holder.position).pricingType == 1) {
                return;
            }
            String numberStr = s.toString().trim();
            // Empty text only resets the displayed value; the model's weight and totalPrice keep
            // their previous contents.
            if (TextUtils.isEmpty(numberStr)) {
                holder.storeValueText.setText("0.00");
                return;
            }
            String confirmPrice = goods.get(holder.position).confirmPrice;
            quantityEntered.set(holder.position, 1);
            goods.get(holder.position).weight = numberStr;
            // Store value is the typed weight times confirmPrice. For example, "8.5" and "2" give
            // 17. Marking quantityEntered as 1 makes a later rebind in dateMode 0 take the entered
            // branch.
            String total = StringUtils.multiply(numberStr, confirmPrice) + "";
            holder.storeValueText.setText(StringUtils.formatDecimal(total));
            goods.get(holder.position).weight = numberStr;
            goods.get(holder.position).totalPrice = total;
            quantityEntered.set(holder.position, 1);
        }
    }
}
