/*
 * Binds one repayment record (a BillRepaysHistory.Repays) to a card of text panes, a status label
 * and a check box, and links the check box both ways to the record's isChecked ObservableBoolean.
 * Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes those bits and pushes only the affected values into the views. Bit
 * 0x1 marks an isChecked change, 0x2 a new record, 0x4 a new listener and 0x8 a full invalidation.
 * A check box tap goes back through checkedInverseListener into isChecked, whose notification sets
 * 0x1 and re-runs the check box binding.
 */
package com.pelrovia.agent.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import com.pelrovia.agent.model.bill.BillRepaysHistory;

public class ItemRelatedRepaymentBinding extends ViewDataBinding {
    /**
     * There are no included layouts and no views found by id alone, so mapBindings locates every
     * view through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Each view field is filled from a fixed slot of the mapBindings array in the constructor and
     * stays the same for the life of the binding.
     */
    @NonNull
    private final android.support.v7.widget.CardView cardView;
    @NonNull
    private final android.widget.CheckBox checkBox;
    @NonNull
    private final com.app.view.CustomPaneView billIdPane;
    @NonNull
    private final com.app.view.CustomPaneView repayAtPane;
    @NonNull
    private final com.app.view.CustomPaneView principalPane;
    @NonNull
    private final com.app.view.CustomPaneView confirmPane;
    @NonNull
    private final android.view.View separator;
    @NonNull
    private final com.app.view.CustomPaneView interestPane;
    @NonNull
    private final com.app.view.CustomPaneView amountPane;
    @NonNull
    public final android.widget.TextView statusLabel;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkedInverseListener = new InverseBindingListener() {
        // Runs when the check box state changes and copies that state into repays.isChecked. If
        // either the record or its observable is null, the tap is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of repays.isChecked.get()
            boolean repaysIsCheckedGet = checkBox.isChecked();
            // repays != null
            boolean repaysJavaLangObjectNull = false;
            // repays
            BillRepaysHistory.Repays repays = mRepays;
            // repays.isChecked != null
            boolean repaysIsCheckedJavaLangObjectNull = false;
            // repays.isChecked
            ObservableBoolean repaysIsChecked = null;

            repaysJavaLangObjectNull = (repays) != (null);
            if (repaysJavaLangObjectNull) {

                repaysIsChecked = repays.isChecked;

                repaysIsCheckedJavaLangObjectNull = (repaysIsChecked) != (null);
                if (repaysIsCheckedJavaLangObjectNull) {

                    // Setting the observable reports back through onFieldChange, which marks 0x1,
                    // so the check box is then rebound to the value it already shows.
                    repaysIsChecked.set(repaysIsCheckedGet);
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    @Nullable
    private BillRepaysHistory.Repays mRepays;
    /**
     * Optional caller listener. It is handed to the check box together with
     * checkedInverseListener, so both hear every change.
     */
    @Nullable
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public ItemRelatedRepaymentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot. Slot 0 holds the isChecked observable that
        // executeBindings registers.
        super(bindingComponent, root, 1);

        // Collects the 10 tagged views of the layout into an array indexed by their binding tag
        // numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.cardView.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.billIdPane = (com.app.view.CustomPaneView) bindings[3];
        this.billIdPane.setTag(null);
        this.repayAtPane = (com.app.view.CustomPaneView) bindings[4];
        this.repayAtPane.setTag(null);
        this.principalPane = (com.app.view.CustomPaneView) bindings[5];
        this.principalPane.setTag(null);
        this.confirmPane = (com.app.view.CustomPaneView) bindings[6];
        this.confirmPane.setTag(null);
        this.separator = (android.view.View) bindings[7];
        this.separator.setTag(null);
        this.interestPane = (com.app.view.CustomPaneView) bindings[8];
        this.interestPane.setTag(null);
        this.amountPane = (com.app.view.CustomPaneView) bindings[9];
        this.amountPane.setTag(null);
        this.statusLabel = (android.widget.TextView) bindings[2];
        this.statusLabel.setTag(null);
        setRootTag(root);
        // Sets 0x8 so that the first executeBindings fills every pane and attaches the check box
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns the value rather than ORing it in. 0x8 alone is part of every mask used
                // in executeBindings (0xb, 0xa and 0xc), so any earlier bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left unconsumed since the last executeBindings counts as pending. The read
        // happens under the same lock the setters use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the record and marks 0x2. The record's isChecked is not registered here; the next
     * executeBindings moves slot 0 to it. The id 12 sent to notifyPropertyChanged is the same id
     * that setVariable routes to this setter.
     */
    public void setRepays(@Nullable BillRepaysHistory.Repays Repays) {

        this.mRepays = Repays;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Marks 0x4 only, so the next pass reattaches the check box listeners and leaves the text
     * panes as they are. Id 14 matches setVariable.
     */
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener OnCheckedChangeListener) {

        this.mOnCheckedChangeListener = OnCheckedChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot. Any other slot id is reported as no change.
        switch (localFieldId) {
            case 0 :
                return onIsCheckedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onIsCheckedChanged(ObservableBoolean IsChecked, int fieldId) {
        // Only fieldId 0, a change of the whole ObservableBoolean, marks 0x1. Returning true tells
        // the base class to schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 12 goes to setRepays and id 14 to setOnCheckedChangeListener. Any other id returns
        // false, which tells the caller this layout has no such variable.
        switch (variableId) {
            case 12:
                setRepays((BillRepaysHistory.Repays) variable);
                return true;
            case 14:
                setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits in one locked step. A bit set by another thread during this
        // pass therefore stays in mDirtyFlags and triggers a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        boolean repaysIsCheckedGet = false;
        boolean statusType2 = false;
        java.lang.String repaysBillId = null;
        java.lang.String repaysRepayAt = null;
        java.lang.String repaysRepayStatusLabel = null;
        java.lang.String paidPrincipalText = null;
        java.lang.String paidInterestText = null;
        java.lang.String paidAmountText = null;
        java.lang.String confirmPaidPrincipalText = null;
        int confirmPaneVisibility = 0;
        String confirmPaneValue = null;

        // get repays's fields
        BillRepaysHistory.Repays repays = mRepays;
        // get listener
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = mOnCheckedChangeListener;
        ObservableBoolean repaysIsChecked = null;
        // 0xb covers a record, isChecked or full change, and 0xa covers a record or full change.
        // Example: after setRepays alone, dirtyFlags is 0x2. Both this block and the text block
        // run, while 0x2 & 0xc is 0, so the listeners are not reattached.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                java.lang.String repaysPaidInterest = null;
                java.lang.String repaysPaidInterestUnit = null;
                java.lang.String repaysPaidPrincipal = null;
                java.lang.String repaysPaidPrincipalUnit = null;
                int repaysRepayStatus = 0;
                java.lang.String repaysPaidAmount = null;
                java.lang.String repaysPaidAmountUnit = null;
                // With a null record, every value stays null or 0. The concatenations below then
                // yield "nullnull", and status 0 hides the confirm pane.
                if (repays != null) {
                    repaysRepayStatusLabel = repays.repayStatusLabel;
                    repaysPaidPrincipal = repays.paidPrincipal;
                    repaysBillId = repays.billId;
                    repaysPaidInterest = repays.paidInterest;
                    repaysPaidInterestUnit = repays.paidInterestUnit;
                    repaysPaidPrincipalUnit = repays.paidPrincipalUnit;
                    repaysPaidAmount = repays.paidAmount;
                    repaysRepayStatus = repays.repayStatus;
                    repaysRepayAt = repays.repayAt;
                    repaysPaidAmountUnit = repays.paidAmountUnit;
                }
                // Plain string joins with no separator: paidInterest "12.5" and unit "USD" give
                // "12.5USD".
                paidInterestText = repaysPaidInterest + repaysPaidInterestUnit;
                paidPrincipalText = repaysPaidPrincipal + repaysPaidPrincipalUnit;
                // Status 2 is the only case that shows the confirm pane and separator. It also
                // sets local bit 0x80, which is what causes the confirmPaidPrincipal text to be
                // built below.
                statusType2 = repaysRepayStatus == 2;
                paidAmountText = repaysPaidAmount + repaysPaidAmountUnit;
                if((dirtyFlags & 0xaL) != 0) {
                    if(statusType2) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                if(statusType2) {
                        confirmPaneVisibility = View.VISIBLE;
                }
                else {
                        confirmPaneVisibility = View.GONE;
                }
            }

            // This part also runs on 0x1 alone. When only isChecked fired, the registration and
            // the value are refreshed without rebuilding the text panes.
            if (repays != null) {
                // read repays.isChecked
                repaysIsChecked = repays.isChecked;
            }
            // Moves observable slot 0 to the current record's isChecked, or empties it when that
            // is null. Changes on a replaced record's observable then stop reaching this binding.
            updateRegistration(0, repaysIsChecked);

            if (repaysIsChecked != null) {
                // read repays.isChecked.get()
                repaysIsCheckedGet = repaysIsChecked.get();
            }
        }
        // Bit 0x80 is never stored in mDirtyFlags. It only appears in this local copy, and only
        // when the status is 2.
        if ((dirtyFlags & 0x80L) != 0) {
            java.lang.String repaysConfirmPaidPrincipal = null;
            java.lang.String repaysConfirmPaidPrincipalUnit = null;
            if (repays != null) {
                repaysConfirmPaidPrincipal = repays.confirmPaidPrincipal;
                repaysConfirmPaidPrincipalUnit = repays.confirmPaidPrincipalUnit;
            }
            confirmPaidPrincipalText = repaysConfirmPaidPrincipal + repaysConfirmPaidPrincipalUnit;
        }
        // For any status other than 2, the confirm pane gets an empty string, and it is hidden by
        // the visibility set below.
        if((dirtyFlags & 0xaL) != 0) {
            if(statusType2) {
                    confirmPaneValue = confirmPaidPrincipalText;
            }
            else {
                    confirmPaneValue = "";
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // Because this also runs on 0x1, a value set on isChecked from elsewhere reaches the
            // check box.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, repaysIsCheckedGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Runs only on a new listener or a full invalidation, so the inverse listener is not
            // reattached on every record change.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, onCheckedChangeListener, checkedInverseListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            com.app.view.CustomPaneView.bindRightText(this.billIdPane, repaysBillId);
            com.app.view.CustomPaneView.bindRightText(this.repayAtPane, repaysRepayAt);
            com.app.view.CustomPaneView.bindRightText(this.principalPane, paidPrincipalText);
            this.confirmPane.setVisibility(confirmPaneVisibility);
            com.app.view.CustomPaneView.bindRightText(this.confirmPane, confirmPaneValue);
            // The separator shares the confirm pane's visibility, so both appear only for status
            // 2.
            this.separator.setVisibility(confirmPaneVisibility);
            com.app.view.CustomPaneView.bindRightText(this.interestPane, paidInterestText);
            com.app.view.CustomPaneView.bindRightText(this.amountPane, paidAmountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, repaysRepayStatusLabel);
        }
    }

    @NonNull
    public static ItemRelatedRepaymentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this exact layout tag string. Any other view, including one
        // with no tag, throws before a binding is built.
        if (!"layout/item_related_repayment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRelatedRepaymentBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
