/*
 * Binds each goods item of a stock-in list to an item_stocked row through data binding, tidying
 * the production date and weight first and styling the weight field by pricing type. While a
 * change listener is set, each bound item carries one property callback from this adapter; it
 * recomputes the total price, may schedule a shelf-life check three seconds later, and then
 * reports the position to the listener. The date picker and the delayed check both go through
 * validateExpireMonth and checkShelfDate. These clear an invalid shelf-life month count, and warn
 * by toast when too much of the shelf life has already passed.
 */
package com.pelrovia.agent.activity.goods.stocked;

import android.app.DatePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.databinding.ItemStockedBinding;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.DecimalLengthInputFilter;
import com.pelrovia.agent.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StockedAdapter extends BaseAdapter {

    private static final String TAG = "StockedAdapter";
    public List<GoodsDetail.GoodsItem> items = new ArrayList<>();
    private Context context;
    private CommonPopup popup;
    private ItemChangeListener itemChangeListener;
    /**
     * Keyed by object identity rather than equals, so each item instance has at most one callback
     * from this adapter; getView removes the old one before registering a new one.
     */
    private final Map<GoodsDetail.GoodsItem, Observable.OnPropertyChangedCallback> itemCallbacks = new IdentityHashMap<>();

    public StockedAdapter(List<GoodsDetail.GoodsItem> items, Context context, int stocked_type) {
        this.items = items;
        this.context = context;
        popup = new CommonPopup.Builder("保质期不足2/3,不允许入库", 70, this.context)
                .setLayoutHeight(150)
                .setMargins(40, 40, 40, 40)
                .build();
    }

    public List<GoodsDetail.GoodsItem> getItems() {
        return items;
    }

    /**
     * Replaces only the list reference; as with any BaseAdapter, rows refresh only after
     * notifyDataSetChanged.
     */
    public void setItems(List<GoodsDetail.GoodsItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView still assume a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemStockedBinding itemStockedBinding;
        View view;
        // A new row keeps its binding as the view tag, so a recycled convertView reuses the
        // binding without inflating again.
        if (convertView == null) {
            itemStockedBinding = (ItemStockedBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_stocked, parent, false);
            view = itemStockedBinding.getRoot();
            view.setTag(itemStockedBinding);
        } else {
            view = convertView;
            itemStockedBinding = (ItemStockedBinding) view.getTag();
        }
        //数据解决
        if (TextUtils.isEmpty(items.get(position).producedAt) || items.get(position).producedAt.equals("0")) {
            // An empty or "0" production date is blanked so the row shows nothing.
            items.get(position).producedAt = "";
        } else {
            // Dates without a dash are reformatted with DateUtil.formatDayOr using "-"; dates that
            // already contain a dash are left alone, so binding the same item again does not
            // reformat it.
            if (!items.get(position).producedAt.contains("-")) {
                items.get(position).producedAt = DateUtil.formatDayOr(items.get(position).producedAt, "-");
            }
        }

        itemStockedBinding.setGoodsItem(items.get(position));
        // Gives the row binding access to this adapter's public methods.
        itemStockedBinding.setAdapter(StockedAdapter.this);
        itemStockedBinding.weightInput.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2)});
        GradientDrawable drawable = (GradientDrawable) itemStockedBinding.weightInput.getBackground();
        // mutate gives this view its own drawable state, so changing the stroke does not affect
        // other rows sharing the same background.
        drawable.mutate();
        // pricingType 1 derives weight from quantity, so the field is locked and drawn without a
        // border; an empty or "0" quantity zeroes total and weight.
        if (items.get(position).pricingType == 1) {
            itemStockedBinding.weightInput.setEnabled(false);
            itemStockedBinding.weightInput.setHint("");
            drawable.setStroke(0, ContextCompat.getColor(context, android.R.color.transparent));
            if (TextUtils.isEmpty(items.get(position).quantity) || items.get(position).quantity.equals("0")) {
                items.get(position).setTotalPrice("0.00");
                items.get(position).setWeight("0.00");
            }
        } else {
            // For other pricing types the weight is typed in: blank or "0.00" zeroes the total,
            // anything else is passed through Arith.ensureTwoDecimals.
            if (TextUtils.isEmpty(items.get(position).weight) || items.get(position).weight.equals("0.00")) {
                items.get(position).setTotalPrice("0.00");
            } else {
                items.get(position).weight = Arith.ensureTwoDecimals(items.get(position).weight);
            }
            itemStockedBinding.weightInput.setEnabled(true);
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.primary_blue));
            itemStockedBinding.weightInput.setHint("请输入");
        }
        // Callbacks are attached only while a listener is set; items bound before that get none.
        if (itemChangeListener != null) {
            // Without this removal, every rebind of the same item (scrolling,
            // notifyDataSetChanged) would add another callback, and each change would run the
            // update and the listener once per bind.
            Observable.OnPropertyChangedCallback oldCallback = itemCallbacks.get(items.get(position));
            if (oldCallback != null) {
                items.get(position).removeOnPropertyChangedCallback(oldCallback);
            }
            // The callback looks up items.get(position) when the change fires, so it acts on
            // whatever item is at that position then; the listener is notified after the switch
            // for every property id, listed or not.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // data binding property ids
                    switch (propertyId) {
                        case 31:
                            // For id 31 only pricingType 2 items are recomputed; updateTotalPrice
                            // itself branches on the type.
                            if (items.get(position).pricingType == 2) {
                                updateTotalPrice(items.get(position));
                            }
                            Log.e(TAG, "weight: " + items.get(position).weight);
                            break;
                        case 7:
                            // Each change with id 7 starts its own three-second timer; when it
                            // fires, validation runs on the main thread, where it may change bound
                            // fields and show toasts.
                            Flowable.timer(3L, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            validateExpireMonth(items.get(position));
                                        }
                                    });
                            break;
                        case 25:
                            Log.e(TAG, "producedAt: " + items.get(position).producedAt);
                            break;
                        case 27:
                            // For id 27 only pricingType 1 items are recomputed, since their total
                            // and weight come from quantity.
                            if (items.get(position).pricingType == 1) {
                                updateTotalPrice(items.get(position));
                            }
                            Log.e(TAG, "quantity: " + items.get(position).quantity);
                            break;
                    }
                    itemChangeListener.onItemChanged(position);
                }
            };
            items.get(position).addOnPropertyChangedCallback(callback);
            itemCallbacks.put(items.get(position), callback);
        }
        return view;
    }

    /**
     * Checks run in order: a blank value returns unchanged; a non-numeric value, or one above 36,
     * is cleared with a toast; only a valid count with a production date goes on to the shelf-life
     * check.
     */
    private void validateExpireMonth(GoodsDetail.GoodsItem current) {
        String newExpireMonth = current.expireMonth;
        Log.e(TAG, "expireMonth: " + newExpireMonth);

        String newProducedAt = TextUtils.isEmpty(current.producedAt) ? "" : current.producedAt;
        if (TextUtils.isEmpty(newExpireMonth)) {
            return;
        }
        if (!StringUtils.isNumber(newExpireMonth)) {
            current.setExpireMonth("");
            AppContext.showToast("输入的内容必须是数字");
            return;
        }
        if (Integer.valueOf(newExpireMonth) > 36) {
            current.setExpireMonth("");
            AppContext.showToast("保质期不能大于36个月");
            return;
        }

        if (!TextUtils.isEmpty(newProducedAt)) {
            checkShelfDate(newProducedAt, current);
        }
    }

    /**
     * Opens a date picker on today's date; the picked date is stored on the item and then
     * validated.
     */
    public void showProducedAtPicker(final GoodsDetail.GoodsItem current) {
        Log.e(TAG, "onclick == " + current.producedAt);
        final Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // Builds yyyy-MM-dd with zero padding; DatePicker months start at 0, so month
                // index 2 with day 5 gives "-03-05".
                String newProducedAt = String.valueOf(view.getYear()) + (view.getMonth() + 1 < 10 ? "-0" + (view.getMonth() + 1) : "-" + (view.getMonth() + 1)) + (view.getDayOfMonth() < 10 ? "-0" + view.getDayOfMonth() : "-" + view.getDayOfMonth());
                current.setProducedAt(newProducedAt);
                validateExpireMonth(current);
                //检查保质期
                checkProducedAt(newProducedAt, current);
            }
        }, mYear, mMonth, mDay)
        {
            @Override
            protected void onStop()
            {
            }
        };
        // The upper bound is now, so a production date in the future cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();

    }

    private void checkProducedAt(String newProducedAt, GoodsDetail.GoodsItem current) {
        if (!"0".equals(current.expireMonth)) {
            checkShelfDate(newProducedAt, current);
        }
    }

    private void checkShelfDate(String newProducedAt, GoodsDetail.GoodsItem current) {
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);

        // Dates without a dash are converted with DateUtil.formatDay before the day count.
        if (!newProducedAt.contains("-")) {
            newProducedAt = DateUtil.formatDay(newProducedAt);
        }

        Log.e(TAG, "checkShelfDate date === " + newProducedAt);
        // Today is written without zero padding, for example month 3 day 5 as "-3-5"; the
        // yyyy-MM-dd parser in daysBetween still accepts it, because SimpleDateFormat reads
        // numeric fields with fewer digits.
        int days = daysBetween(newProducedAt, mYear + "-" + (mMonth + 1) + "-" + mDay);
        String expireMonth = current.expireMonth;
        // Elapsed days become 30-day months and are compared with a third of the shelf life: with
        // expireMonth "12" the limit is 4.0, so 119 days (3.97) passes and 120 days (4.0) triggers
        // the toast, meaning under two thirds of the shelf life remains.
        if (!TextUtils.isEmpty(expireMonth) && (days * 1.0 / 30.0 >= StringUtils.parseNumber(expireMonth) * 1.0 / 3.0)) {
            AppContext.showToast("保质期不足2/3,不允许入库");

        }
    }

    /**
     * If either string fails to parse, the result is 0, which counts as no time elapsed.
     */
    private int daysBetween(String smdate, String bdate) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(smdate);
            date2 = sdf.parse(bdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int days = 0;
        if (date1 != null && date2 != null) {
            days = DateUtil.daysBetween(date1, date2);
        }

        return days;
    }

    /**
     * pricingType 1: a blank quantity zeroes total and weight; a non-numeric quantity is cleared
     * with a toast and the total is left as it was; otherwise weight becomes spec times quantity
     * when spec is set, and total becomes price times quantity (price 2.5, quantity 4 gives 10).
     * pricingType 2: total is price times weight. Any other type changes nothing.
     */
    private void updateTotalPrice(GoodsDetail.GoodsItem current) {
        String newPrice = "0.00";
        if (current.pricingType == 1) {
            if (TextUtils.isEmpty(current.quantity)) {
                current.setTotalPrice("0.00");
                current.setWeight("0.00");
                return;
            } else {
                if (!StringUtils.isNumber(current.quantity)) {
                    current.setQuantity("");
                    AppContext.showToast("输入的内容必须是数字");
                    return;
                }
                if (!TextUtils.isEmpty(current.spec)) {
                    current.setWeight("" + StringUtils.multiply(current.spec, current.quantity));
                }

                newPrice = StringUtils.multiply(current.price, current.quantity);
            }
        } else if (current.pricingType == 2) {
            newPrice = StringUtils.multiply(current.price, current.weight);
        } else {
            return;
        }

        current.setTotalPrice(newPrice);
    }

    /**
     * Set this before rows are bound, since getView attaches item callbacks only while a listener
     * is present.
     */
    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public interface ItemChangeListener {
        /**
         * Receives the position whose item fired a property change, after any total recompute for
         * that change.
         */
        void onItemChanged(int position);
    }


}
