/*
 * Shows one editable repayment row per pending bill and writes the user's edits straight back into
 * those bill objects. onBindViewHolder fills a row from bills and then attaches three text
 * watchers tied to that position. The date watcher copies the lend date. The principal and
 * interest watchers store normalized amounts and, once both amounts are present, recompute
 * totalAmount and show it in the money field. getDataList hands the edited list back to the
 * caller. Tapping the bill number opens a web page with the funds-side repayment details, found by
 * id in allBills.
 */
package com.pelrovia.agent.adapter.bill;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.CustomPaneView;
import com.app.view.InputView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.textutils.TextChangeWatcher;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResourceRepaymentAdapter extends RecyclerView.Adapter<ResourceRepaymentAdapter.RPHolder> {
    private Context context;
    /**
     * The rows shown and edited. The watchers change these objects in place, so the caller sees
     * the edits without any copying.
     */
    private List<ConfirmPendingList.Bills> bills;
    /**
     * Only openRepaymentInfo searches this list, to find the capitalInfo for a bill id.
     */
    private List<ConfirmPendingList.Bills> allBills;
    private LayoutInflater inflater;
    /**
     * One popup shared by all rows. It is pointed at whichever principal or interest field was
     * touched last.
     */
    private MyKeyBoardPopup keyboardPopup;

    public ResourceRepaymentAdapter(Context context, List<ConfirmPendingList.Bills> bills, List<ConfirmPendingList.Bills> allBills) {
        this.context = context;
        this.bills = bills;
        this.allBills = allBills;
        inflater = LayoutInflater.from(context);
        keyboardPopup = new MyKeyBoardPopup(context);
    }

    @Override
    public RPHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_list_resourcerepayment, parent, false);
        return new RPHolder(v);
    }

    @Override
    public void onBindViewHolder(final RPHolder holder, final int position) {
        ConfirmPendingList.Bills bill = bills.get(position);
        holder.number.setLeftText("账单编号:" + bill.id);
        holder.number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                openRepaymentInfo(position);
            }
        });
        holder.resource.setRightText(bill.capitalInfo.name);
        holder.date.getTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        holder.money.getTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        holder.capital.getEditView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        holder.interest.getEditView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Returning false lets the touch go on to the edit view's own handling, so the view still
        // takes focus and places the cursor while the popup shows.
        holder.capital.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardPopup.showFor(holder.capital.getEditView());
                return false;
            }
        });
        holder.interest.getEditView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardPopup.showFor(holder.interest.getEditView());
                return false;
            }
        });
        // The old watchers still hold the position this holder was bound to before. They are
        // removed before the new bill's values are written because setText fires afterTextChanged.
        // Left in place, they would copy this bill's values into the previous bill.
        if (holder.dateWatcher != null) {
            holder.date.getTextView().removeTextChangedListener(holder.dateWatcher);
        }
        if (holder.capitalWatcher != null) {
            holder.capital.getEditView().removeTextChangedListener(holder.capitalWatcher);
        }
        if (holder.interestWatcher != null) {
            holder.interest.getEditView().removeTextChangedListener(holder.interestWatcher);
        }
        holder.date.setValue(bill.capitalInfo.lendAt);
        String unit = "元";
        // Only hasUsd equal to 1 switches the three unit labels to the dollar unit. Any other
        // value shows yuan.
        if (bill.hasUsd == 1) {
            unit = "美元";
        }
        holder.capital.getUnitView().setText(unit);
        holder.interest.getUnitView().setText(unit);
        holder.money.getUnitView().setText(unit);
        holder.capital.getEditView().setText(bill.capitalInfo.paidPrincipal);
        holder.interest.getEditView().setText(bill.capitalInfo.paidInterest);
        // as the watchers do, the total shows once both principal and interest are given
        holder.money.setValue(TextUtils.isEmpty(bill.capitalInfo.paidPrincipal) || TextUtils.isEmpty(bill.capitalInfo.paidInterest)
                ? "" : StringUtils.formatAmount(bill.totalAmount));
        // Watchers are added only after the values are set, so filling the row does not pass the
        // bill's own values back through normalizeAmount.
        holder.dateWatcher = new DateWatcher(position);
        holder.capitalWatcher = new CapitalWatcher(position, holder);
        holder.interestWatcher = new InterestWatcher(position, holder);
        holder.date.getTextView().addTextChangedListener(holder.dateWatcher);
        holder.capital.getEditView().addTextChangedListener(holder.capitalWatcher);
        holder.interest.getEditView().addTextChangedListener(holder.interestWatcher);
    }

    @Override
    public int getItemCount() {
        if (bills == null) return 0;
        return bills.size();
    }

    class RPHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cpView_rrpayment_number)
        CustomPaneView number;
        @BindView(R.id.cpView_rrpayment_resource)
        CustomPaneView resource;
        @BindView(R.id.inputview_rrpayment_date)
        InputView date;
        @BindView(R.id.input_rrpayment_money)
        InputView money;
        @BindView(R.id.input_rrpayment_capital)
        InputView capital;
        @BindView(R.id.input_rrpayment_interest)
        InputView interest;
        DateWatcher dateWatcher;
        CapitalWatcher capitalWatcher;
        InterestWatcher interestWatcher;

        public RPHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the live list the watchers edit, so it already holds any input the user has typed.
     */
    public List<ConfirmPendingList.Bills> getDataList() {
        Log.d(ImageLoader.TAG, "getDataList: " + bills.size());
        return bills;
    }

    /**
     * Copies the shown date text into capitalInfo.lendAt on every change, with no normalizing.
     */
    private class DateWatcher extends TextChangeWatcher {
        private int position;

        public DateWatcher(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            bills.get(position).capitalInfo.lendAt = s.toString();
        }
    }

    private class MoneyWatcher extends TextChangeWatcher {
        ResourceRepaymentAdapter adapter;
        private int position;

        @Override
        public void afterTextChanged(Editable s) {
            String money = s.toString().trim();
            adapter.bills.get(position).totalAmount = StringUtils.normalizeAmount(money);
        }
    }

    /**
     * Keeps paidPrincipal in step with the principal field. For example, with paidInterest empty,
     * typing "100" only stores the normalized principal and leaves totalAmount and the money field
     * as they were. Once paidInterest holds a value, each change also computes the field text plus
     * paidInterest with addAmounts. It stores that sum, normalized, as totalAmount and shows it,
     * formatted, in the money field.
     */
    private class CapitalWatcher extends TextChangeWatcher {
        private int position;
        RPHolder holder;

        public CapitalWatcher(int position, RPHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String capital = s.toString().trim();
            bills.get(position).capitalInfo.paidPrincipal = StringUtils.normalizeAmount(capital);
            if (!TextUtils.isEmpty(bills.get(position).capitalInfo.paidInterest)) {
                String total = StringUtils.addAmounts(s.toString(), bills.get(position).capitalInfo.paidInterest);
                bills.get(position).totalAmount = StringUtils.normalizeAmount(total);
                holder.money.setValue(StringUtils.formatAmount(total));
            }
        }
    }

    /**
     * Works like CapitalWatcher with the roles swapped. It stores paidInterest and, when
     * paidPrincipal is not empty, recomputes the total from the field text plus paidPrincipal.
     */
    private class InterestWatcher extends TextChangeWatcher {
        private int position;
        RPHolder holder;

        public InterestWatcher(int position, RPHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String interest = s.toString().trim();
            bills.get(position).capitalInfo.paidInterest = StringUtils.normalizeAmount(interest);
            if (!TextUtils.isEmpty(bills.get(position).capitalInfo.paidPrincipal)) {
                String total = StringUtils.addAmounts(s.toString(), bills.get(position).capitalInfo.paidPrincipal);
                bills.get(position).totalAmount = StringUtils.normalizeAmount(total);
                holder.money.setValue(StringUtils.formatAmount(total));
            }
        }
    }

    /**
     * Finds the bill with the same id in allBills and puts its capitalInfo, as JSON, into the page
     * address. If several bills share the id, the last one wins. With no match the intent carries
     * only the title.
     */
    void openRepaymentInfo(int position) {
        //打开还款信息页面
        int billId = bills.get(position).id;
        Intent intent = new Intent(context, CommonH5Activity.class);
        for (ConfirmPendingList.Bills bill : allBills) {
            if (bill.id == billId) {
                intent.putExtra("url", "/bill/funds_repay_info?data=" + new Gson().toJson(bill.capitalInfo));
            }
        }
        intent.putExtra("title", "资金方还款信息");
        context.startActivity(intent);
    }
}
