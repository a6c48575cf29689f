/*
 * Binds one repayment-history row by writing a LoanDetail.PayHistory.Item's amount, principal,
 * interest and pay date into three TextViews. setPayHistoryItem and invalidateAll set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * same lock and, if either bit is set, rewrites all three texts together. No fields inside the
 * item are observed, so a change within an item only shows after the item is set again or the
 * binding is invalidated.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

public class ViewLoanDetailPayHistoryRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView repaidText;
    @NonNull
    private final TextView principalInterestText;
    @NonNull
    private final TextView payDateText;

    @Nullable
    private LoanDetail.PayHistory.Item payHistoryItem;

    /**
     * Starts as -1L, with every bit set, so the first executeBindings treats all inputs as
     * changed; afterwards 0x1 marks a new item and 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public ViewLoanDetailPayHistoryRowBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed fields; it is zero here, so onFieldChange
        // never has a change to handle.
        super(bindingComponent, root, 0);
        // Collects the root and its three tagged children into a four-slot array; slot 0 is the
        // root and slots 1 to 3 are the TextViews, in the order the casts below expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.repaidText = (TextView) bindings[1];
        this.repaidText.setTag(null);
        this.principalInterestText = (TextView) bindings[2];
        this.principalInterestText.setTag(null);
        this.payDateText = (TextView) bindings[3];
        this.payDateText.setTag(null);
        setRootTag(root);
        // Schedules a first bind, so the row is filled even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because the 0x2 bit alone is enough: executeBindings uses
            // the single mask 0x3 for every text.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setPayHistoryItem(@Nullable LoanDetail.PayHistory.Item PayHistoryItem) {
        this.payHistoryItem = PayHistoryItem;
        // The flag is set under the lock because executeBindings reads and resets dirtyFlags under
        // the same monitor.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable id 21, the same id that setVariable routes back to this
        // setter.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 21 is accepted; any other id returns false, telling the caller that this binding
        // has no such variable.
        switch (variableId) {
            case 21:
                setPayHistoryItem((LoanDetail.PayHistory.Item) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a set that arrives while the texts
        // are being written marks the binding dirty again instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String payHistoryItemPrincipal = null;
        String payHistoryItemPayAt = null;
        String payHistoryItemAmount = null;
        String payHistoryItemInterest = null;
        String payHistoryItemPrincipalInterest = null;
        // Read once into a local, so every text in this pass comes from the same item even if the
        // field is replaced meanwhile.
        com.pelrovia.agent.model.loan.LoanDetail.PayHistory.Item payHistoryItem = this.payHistoryItem;
        String payHistoryItemStringPrincipalString = null;
        String payHistoryItemStringPrincipalAmountString = null;
        String payHistoryItemStringAmountString = null;
        String payHistoryItemPayAtString = null;
        String payHistoryItemStringInterestString = null;

        // Either bit triggers a full recompute; for example, after setPayHistoryItem the flags are
        // 0x1, 0x1 & 0x3 is 1, and all three texts are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every field local stays null, the formatters receive null, and
                // string concatenation inserts the literal text "null" where the unit goes.
                if (payHistoryItem != null) {
                    // read payHistoryItem.principal
                    payHistoryItemPrincipal = payHistoryItem.principal;
                    // read payHistoryItem.unit
                    payHistoryItemPayAt = payHistoryItem.unit;
                    // read payHistoryItem.interest
                    payHistoryItemAmount = payHistoryItem.interest;
                    // read payHistoryItem.payAt
                    payHistoryItemInterest = payHistoryItem.payAt;
                    // read payHistoryItem.amount
                    payHistoryItemPrincipalInterest = payHistoryItem.amount;
                }

                // read StringUtils.formatMoney(payHistoryItem.principal)
                payHistoryItemStringPrincipalString = StringUtils.formatMoney(payHistoryItemPrincipal);
                // read StringUtils.formatMoney(payHistoryItem.interest)
                payHistoryItemStringPrincipalAmountString = StringUtils.formatMoney(payHistoryItemAmount);
                // read DateUtil.formatDateWithSeparator(payHistoryItem.payAt, ".", "- - -")
                payHistoryItemPayAtString = DateUtil.formatDateWithSeparator(payHistoryItemInterest, ".", "- - -");
                // read StringUtils.formatNumber(payHistoryItem.amount)
                payHistoryItemStringAmountString = StringUtils.formatNumber(payHistoryItemPrincipalInterest);
                // read ("本金 " + StringUtils.formatMoney(payHistoryItem.principal)) + payHistoryItem.unit + "  " + "利息 "
                payHistoryItemStringInterestString = ((("本金 " + payHistoryItemStringPrincipalString) + payHistoryItemPayAt) + "  ") + "利息 ";
        }
        // The same mask guards the writes, so the views are only touched when something changed;
        // the local named payHistoryItemPayAt holds the item's unit, which is appended after each
        // amount.
        if ((dirtyFlags & 0x3L) != 0) {
            // Builds the fixed prefix "还款 ", then the formatted amount, then the unit; with unit u
            // and formatted amount X the text is "还款 X" followed by u.
            TextViewBindingAdapter.setText(this.repaidText, (("还款 " + payHistoryItemStringAmountString) + payHistoryItemPayAt));
            // The prefix built above already ends in the principal's unit, two spaces and the
            // interest label, so the line reads: label, principal, unit, gap, label, interest,
            // unit.
            TextViewBindingAdapter.setText(this.principalInterestText, (payHistoryItemStringInterestString + payHistoryItemStringPrincipalAmountString) + payHistoryItemPayAt);
            TextViewBindingAdapter.setText(this.payDateText, payHistoryItemPayAtString);
        }
    }
    @NonNull
    public static ViewLoanDetailPayHistoryRowBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects any view whose tag is not this layout's tag string, so a view inflated from
        // another layout fails at once with a RuntimeException that names the bad tag.
        if (!"layout/view_loan_detail_pay_history_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLoanDetailPayHistoryRowBinding(component, view);
    }

    // flag mapping
        // flag 0 (0x1L): payHistoryItem
        // flag 1 (0x2L): null
    // end
}
