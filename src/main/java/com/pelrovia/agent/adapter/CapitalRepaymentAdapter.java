/*
 * Binds each pending capital bill to a recycled data-bound row where the user can edit paid
 * principal and interest through a shared numeric keypad popup, pick a repay date and open the
 * funds-side repayment history. Rows are editable only when the bill's isToBankSystem is 0. Each
 * row attaches one property callback to its bill's capitalInfo to refresh the total. The two maps
 * remember that callback per binding so it can be detached when the row is reused for another
 * bill. notifyRepays forwards a bill's repays, with its position, to the IRelatedRepayment
 * listener.
 */
package com.pelrovia.agent.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.app.view.CustomPaneView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.CapitalsSourceRepayHistoryActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.databinding.ItemCapitalRepaymentBinding;
import com.pelrovia.agent.model.bill.BillRepaysHistory;
import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.utils.DecimalLengthInputFilter;
import com.pelrovia.agent.utils.http.OkHttpClientManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 还款adapter
 */
public class CapitalRepaymentAdapter extends BaseAdapter {
    private List<ConfirmPendingList.Bills> bills;
    private Context context;
    /**
     * One popup is created in the constructor and shared by every row's principal and interest
     * fields, so each touch sets its label and decimal limit again before showing it.
     */
    private MyKeyBoardPopup keyBoardPopup;
    private IRelatedRepayment relatedRepaymentListener;
    /**
     * Maps each row binding to the callback currently attached for it; together with
     * rowObservables it lets getView detach the callback of the bill a recycled row showed before.
     */
    private final Map<ItemCapitalRepaymentBinding, Observable.OnPropertyChangedCallback> rowCallbacks = new ArrayMap<>();
    /**
     * Holds the observable that the callback in rowCallbacks was added to, so removal targets the
     * right bill's capitalInfo.
     */
    private final Map<ItemCapitalRepaymentBinding, Observable> rowObservables = new ArrayMap<>();

    public CapitalRepaymentAdapter(Context context, List<ConfirmPendingList.Bills> bills, IRelatedRepayment relatedRepaymentListener) {
        this.context = context;
        this.bills = bills;
        this.relatedRepaymentListener = relatedRepaymentListener;
        keyBoardPopup = new MyKeyBoardPopup(context);
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemCapitalRepaymentBinding viewBinding;

        // A new row inflates the binding and stores it as the view tag; a recycled row reads it
        // back from the tag, so every convertView passed here must have come from this adapter.
        if (convertView == null) {
            viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_capital_repayment, parent, false);
            convertView = viewBinding.getRoot();
            convertView.setTag(viewBinding);
        } else {
            viewBinding = (ItemCapitalRepaymentBinding) convertView.getTag();
        }

        // Rebinding runs on every call, new or recycled, so the row always shows the bill at this
        // position.
        viewBinding.setAdapter(this);
        viewBinding.setBills(bills.get(position));

        // Only isToBankSystem 0 makes the amount fields editable and shows the date pane's icon;
        // any other value disables them. Filters and touch listeners are set only in this branch,
        // so a recycled row that was editable keeps them while disabled.
        if (bills.get(position).isToBankSystem == 0) {
            viewBinding.paidInterestInput.setEnabled(true);
            viewBinding.paidPrincipalInput.setEnabled(true);
            // Input allows at most 2 decimal places and 12 characters in total, matching the
            // keypad's decimal limit of 2.
            viewBinding.paidInterestInput.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(12)});
            viewBinding.paidPrincipalInput.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(12)});
            viewBinding.paidPrincipalInput.setOnTouchListener(new KeyboardTouch(viewBinding.paidPrincipalInput, "本金: "));
            viewBinding.paidInterestInput.setOnTouchListener(new KeyboardTouch(viewBinding.paidInterestInput, "利息: "));

            viewBinding.lendAtPane.setRightIconVisible(true);
        } else {
            viewBinding.paidInterestInput.setEnabled(false);
            viewBinding.paidPrincipalInput.setEnabled(false);
            viewBinding.lendAtPane.setRightIconVisible(false);
        }

        // Detach this binding's previous callback from the bill it was attached to; otherwise a
        // reused row would keep receiving changes from the old bill, overwrite totalView with that
        // bill's total, and callbacks would pile up as the list scrolls.
        Observable.OnPropertyChangedCallback oldCallback = rowCallbacks.remove(viewBinding);
        Observable oldObservable = rowObservables.remove(viewBinding);
        if (oldCallback != null && oldObservable != null) {
            oldObservable.removeOnPropertyChangedCallback(oldCallback);
        }
        final ConfirmPendingList.Bills bill = bills.get(position);
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // property ids of the paid interest and paid principal fields
                if (i == 18 || i == 19) {
                    // The total is recomputed by capitalInfo.getTotal whenever either paid amount
                    // changes.
                    viewBinding.totalView.setText(bill.capitalInfo.getTotal());
                }
            }
        };
        bill.capitalInfo.addOnPropertyChangedCallback(callback);
        rowCallbacks.put(viewBinding, callback);
        rowObservables.put(viewBinding, bill.capitalInfo);

        return convertView;
    }

    /**
     * A bill with isToBankSystem 1 returns early, so its date cannot be changed.
     */
    public void pickRepayDate(View view, ConfirmPendingList.Bills bills) {
        if (bills.isToBankSystem == 1) {
            return;
        }

        // The clicked view must be a CustomPaneView; the picked date is written to its right text.
        CustomPaneView pane = (CustomPaneView) view;
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Formats as year-month-day with zero padding: DatePicker months are 0-based, so month
        // index 2 becomes -03, day 5 becomes -05 and day 15 stays -15.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, i, i1, i2) ->
                pane.setRightText(String.valueOf(datePicker.getYear())
                        + ((datePicker.getMonth() + 1 < 10) ? "-0" : "-") + (datePicker.getMonth() + 1)
                        + ((datePicker.getDayOfMonth() < 10) ? "-0" : "-") + datePicker.getDayOfMonth())
                , year, month, day) {
            // onStop is overridden with an empty body, so DatePickerDialog's own stop handling
            // does not run.
            @Override
            protected void onStop() {
            }
        };
        // Any date after the current moment cannot be selected.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    public void openRepayHistory(ConfirmPendingList.Bills bills) {
        // The context must be a BaseActivity for the loading indicator; any other context throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity) context;
        Map<String, String> params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", bills.id + "");

        activity.showDefaultLoading();
        // The request runs synchronously on an io thread and its result arrives on the main
        // thread, where the loader is dismissed and the history screen is started.
        io.reactivex.Observable.fromCallable(() -> OkHttpClientManager.getInstance().requestSync("/bill/get-detail", params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            Intent intent = new Intent(context, CapitalsSourceRepayHistoryActivity.class);
                            // The raw response string becomes the billDetail value inside the data
                            // parameter of the url passed to the history screen.
                            intent.putExtra("url", "/bill/funds_repay_info?data={\"billDetail\": " + res + "}");
                            intent.putExtra("title", "资金方还款信息");
                            activity.dismissLoading();
                            context.startActivity(intent);
                        }, error -> {
                            // On failure only the loader is dismissed and the stack trace printed;
                            // no screen opens.
                            activity.dismissLoading();
                            error.printStackTrace();
                        }
                );
    }

    public void notifyRepays(ConfirmPendingList.Bills bills) {
        if (relatedRepaymentListener != null) {
            // The position comes from indexOf, which compares with equals and gives -1 when the
            // bill is not in the current list.
            relatedRepaymentListener.onRepaysChanged(this.bills.indexOf(bills), bills.repays);
        }
    }

    /**
     * Replaces touch input on one amount field with the shared keypad popup, labelled for
     * principal or interest.
     */
    @SuppressLint("ClickableViewAccessibility")
    private class KeyboardTouch implements View.OnTouchListener {
        private EditText editText;
        private String label;

        KeyboardTouch(EditText editText, String label) {
            this.editText = editText;
            this.label = label;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Only finger-up opens the popup and consumes the event; other actions return
                // false so the EditText handles them as usual.
                case MotionEvent.ACTION_UP:
                    keyBoardPopup.setDecimalLimit(2);
                    keyBoardPopup.setLabel(label);
                    keyBoardPopup.showFor(editText);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Replaces the list reference and redraws all rows; getView then rebinds each visible row and
     * moves its callback to the new bill.
     */
    public void setBills(List<ConfirmPendingList.Bills> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    /**
     * 约定修改回款后,相关还款信息的刷新接口.
     */
    public interface IRelatedRepayment {
        void onRepaysChanged(int position, List<BillRepaysHistory.Repays> repays);
    }
}
