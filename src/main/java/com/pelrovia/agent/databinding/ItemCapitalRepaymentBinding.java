/*
 * Binds a ConfirmPendingList.Bills record and a CapitalRepaymentAdapter to a repayment card with
 * two editable amount fields that write back into the bill's capitalInfo. Setters mark dirty bits
 * and request a rebind; executeBindings takes the bits, recomputes only the values whose masks
 * match, and updates the matching views. capitalInfo is registered as an observed object in slot
 * 0, so its own property changes arrive through onFieldChange, which sets finer bits for the lend
 * date, paid principal, paid interest and detail visibility. Clicks on three views go through
 * _internalCallbackOnClick, which forwards them to the adapter read at click time.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.CapitalRepaymentAdapter;
import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.utils.StringUtils;

public class ItemCapitalRepaymentBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private final View.OnClickListener lendAtClickListener;
    @Nullable
    private final View.OnClickListener billIdClickListener;
    @Nullable
    private final View.OnClickListener linkClickListener;
    @NonNull
    private final CardView card;
    @NonNull
    private final TextView linkLabel;
    @NonNull
    public final CustomPaneView lendAtPane;
    @Nullable
    private CapitalRepaymentAdapter adapter;
    private InverseBindingListener paidInterestandroidTextAttrTextView;
    @Nullable
    private ConfirmPendingList.Bills bills;
    // bit flags of the bindings that still have to be executed
    private long dirtyFlags = -1;
    @NonNull
    public final EditText paidInterestInput;
    @NonNull
    public final TextView paidInterestUnitView;
    private InverseBindingListener paidPrincipalandroidTextAttrTextView;
    @NonNull
    public final EditText paidPrincipalInput;
    @NonNull
    public final TextView paidPrincipalLabel;
    @NonNull
    public final TextView paidPrincipalUnitView;
    @NonNull
    private final CustomPaneView billIdPane;
    @NonNull
    public final TextView totalView;
    @NonNull
    private final CustomPaneView namePane;
    @NonNull
    private final RelativeLayout detailLayout;
    @NonNull
    private final TextView pickupPrincipalText;
    @NonNull
    private final View divider;
    @NonNull
    public final TextView pickupPrincipalUnitView;

    static {
        // Only the total view is located by id, at slot 14; every other slot is found by its
        // layout tag.
        sViewsWithIds.put(R.id.tv_total, 14);
    }

    public ItemCapitalRepaymentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One observable slot is requested, and it holds the bill's capitalInfo.
        super(bindingComponent, root, 1);
        // Each text change in the paid-interest input is copied into bills.capitalInfo through
        // setPaidInterest; when the bill or its capitalInfo is null, the edit stays only in the
        // view.
        this.paidInterestandroidTextAttrTextView = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String bindingTmpPaidInterestInputAndroidTextAttrTextView = TextViewBindingAdapter.getTextString(ItemCapitalRepaymentBinding.this.paidInterestInput);
                final boolean billsJavaLangObjectNull = ItemCapitalRepaymentBinding.this.bills != null;
                final boolean billsCapitalInfoJavaLangObjectNull = billsJavaLangObjectNull && ItemCapitalRepaymentBinding.this.bills.capitalInfo != null;
                if (billsCapitalInfoJavaLangObjectNull) {
                    ItemCapitalRepaymentBinding.this.bills.capitalInfo.setPaidInterest(bindingTmpPaidInterestInputAndroidTextAttrTextView);
                }
            }
        };
        // The same write-back for the paid-principal input, through setPaidPrincipal and with the
        // same null checks.
        this.paidPrincipalandroidTextAttrTextView = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String bindingTmpPaidPrincipalInputAndroidTextAttrTextView = TextViewBindingAdapter.getTextString(ItemCapitalRepaymentBinding.this.paidPrincipalInput);
                final boolean billsJavaLangObjectNull = ItemCapitalRepaymentBinding.this.bills != null;
                final boolean billsCapitalInfoJavaLangObjectNull = billsJavaLangObjectNull && ItemCapitalRepaymentBinding.this.bills.capitalInfo != null;
                if (billsCapitalInfoJavaLangObjectNull) {
                    ItemCapitalRepaymentBinding.this.bills.capitalInfo.setPaidPrincipal(bindingTmpPaidPrincipalInputAndroidTextAttrTextView);
                }
            }
        };
        // Fifteen slots: indices 0 to 13 come from layout tags and index 14 from the id map.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.lendAtPane = (CustomPaneView) bindings[3];
        this.lendAtPane.setTag(null);
        this.paidInterestInput = (EditText) bindings[11];
        this.paidInterestInput.setTag(null);
        this.paidPrincipalInput = (EditText) bindings[5];
        this.paidPrincipalInput.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.billIdPane = (CustomPaneView) bindings[1];
        this.billIdPane.setTag(null);
        this.linkLabel = (TextView) bindings[13];
        this.linkLabel.setTag(null);
        this.namePane = (CustomPaneView) bindings[2];
        this.namePane.setTag(null);
        this.detailLayout = (RelativeLayout) bindings[6];
        this.detailLayout.setTag(null);
        this.pickupPrincipalText = (TextView) bindings[8];
        this.pickupPrincipalText.setTag(null);
        this.divider = (View) bindings[9];
        this.divider.setTag(null);
        this.paidInterestUnitView = (TextView) bindings[10];
        this.paidInterestUnitView.setTag(null);
        this.pickupPrincipalUnitView = (TextView) bindings[7];
        this.pickupPrincipalUnitView.setTag(null);
        this.paidPrincipalUnitView = (TextView) bindings[4];
        this.paidPrincipalUnitView.setTag(null);
        // totalView was found by id rather than by tag, so it has no binding tag to clear.
        this.totalView = (TextView) bindings[14];
        this.paidPrincipalLabel = (TextView) bindings[12];
        this.paidPrincipalLabel.setTag(null);
        super.setRootTag(root);
        // Callback ids 1, 2 and 3 route clicks on billIdPane, lendAtPane and linkLabel to the
        // matching case of _internalCallbackOnClick.
        this.lendAtClickListener = new OnClickListener(this, 2);
        this.billIdClickListener = new OnClickListener(this, 1);
        this.linkClickListener = new OnClickListener(this, 3);
        invalidateAll();
    }

    @NonNull
    public static ItemCapitalRepaymentBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout/item_capital_repayment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCapitalRepaymentBinding(bindingComponent, view);
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceView, final View callBackView) {
        switch (sourceView) {
            case 1: {
                final CapitalRepaymentAdapter adapterJavaLangObjectNull = this.adapter;
                final ConfirmPendingList.Bills billsJavaLangObjectNull = this.bills;
                final boolean adapterJavaLangObjectNull2 = adapterJavaLangObjectNull != null;
                if (adapterJavaLangObjectNull2) {
                    adapterJavaLangObjectNull.openRepayHistory(billsJavaLangObjectNull);
                    break;
                }
                break;
            }
            case 2: {
                final CapitalRepaymentAdapter adapterJavaLangObjectNull = this.adapter;
                final ConfirmPendingList.Bills billsJavaLangObjectNull = this.bills;
                final boolean adapterJavaLangObjectNull2 = adapterJavaLangObjectNull != null;
                if (adapterJavaLangObjectNull2) {
                    adapterJavaLangObjectNull.pickRepayDate(callBackView, billsJavaLangObjectNull);
                    break;
                }
                break;
            }
            case 3: {
                final CapitalRepaymentAdapter adapterJavaLangObjectNull = this.adapter;
                final ConfirmPendingList.Bills billsJavaLangObjectNull = this.bills;
                final boolean adapterJavaLangObjectNull2 = adapterJavaLangObjectNull != null;
                if (adapterJavaLangObjectNull2) {
                    adapterJavaLangObjectNull.notifyRepays(billsJavaLangObjectNull);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit map used by the masks below: 0x1 capitalInfo change with field id 0, 0x2 bill,
            // 0x4 adapter, 0x8 lend date, 0x10 paid principal, 0x20 detail visibility, 0x40 paid
            // interest, 0x80 everything. Bits 0x100 and above only record which branch a condition
            // took during executeBindings.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                return this.dirtyFlags != 0;
            }
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object localFieldObj, final int fieldId) {
        // Slot 0 holds capitalInfo, registered in executeBindings; a change reported for any other
        // slot needs no rebind.
        switch (localFieldId) {
            case 0: {
                return this.onCapitalInfoChanged((ConfirmPendingList.Bills.CapitalInfo) localFieldObj, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 1:
                setAdapter((CapitalRepaymentAdapter) variable);
                return true;
            case 3:
                setBills((ConfirmPendingList.Bills) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean billsIsToBankSystem;
        String capitalInfoPaidPrincipal;
        String capitalInfoPaidInterest;
        String capitalInfoLendAt;
        String linkMoreLabel;
        String billIdText;
        int linkLabelVisibility;
        String capitalInfoName;
        String capitalInfoPickupPrincipalText;
        String capitalInfoPaidInterestUnit;
        String capitalInfoPickupPrincipalUnit;
        String capitalInfoPaidPrincipalUnit;
        ConfirmPendingList.Bills.CapitalInfo capitalInfo;
        synchronized (this) {
            // Copying and zeroing the flags under the lock lets a change that arrives during this
            // pass set a new bit and schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ConfirmPendingList.Bills bills = this.bills;
        final CapitalRepaymentAdapter adapter = this.adapter;
        // 0xFB is every low bit except the adapter bit 0x4, so an adapter change alone recomputes
        // nothing; the adapter is only used when a click happens.
        if ((dirtyFlags & 0xFBL) != 0x0L) {
            if ((dirtyFlags & 0x82L) != 0x0L) {
                // Example: a bill with id 812 gives the fixed prefix plus 812, and a null bill
                // shows id 0.
                billIdText = "账单编号: " + (bills != null ? bills.id : 0);
            }
            else {
                billIdText = null;
            }
            if ((dirtyFlags & 0xA3L) != 0x0L) {
                // Only the value 1 means the bill goes to the bank system; the 0x800 or 0x400 bit
                // records the outcome so the highlight step further down can test it.
                billsIsToBankSystem = (bills != null ? bills.isToBankSystem : 0) == 1;
                if ((dirtyFlags & 0xA3L) != 0x0L) {
                    if (billsIsToBankSystem) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x82L) != 0x0L) {
                    if (billsIsToBankSystem) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // The link label is hidden only for bills not sent to the bank system. When this
                // block runs for a capitalInfo-only change, the VISIBLE computed here is not
                // applied, because the label's visibility is written only under mask 0x82.
                if ((dirtyFlags & 0x82L) != 0x0L && !billsIsToBankSystem) {
                    linkLabelVisibility = View.GONE;
                }
                else {
                    linkLabelVisibility = View.VISIBLE;
                }
            }
            else {
                linkLabelVisibility = 0;
                billsIsToBankSystem = false;
            }
            if ((dirtyFlags & 0xDBL) != 0x0L) {
                capitalInfo = (bills != null) ? bills.capitalInfo : null;
                // updateRegistration moves the slot-0 listener onto the bill's current capitalInfo
                // and drops it from the previous one, so changes to a replaced capitalInfo stop
                // marking this card dirty.
                updateRegistration(0, capitalInfo);
                if ((dirtyFlags & 0x93L) != 0x0L) {
                    capitalInfoPaidPrincipal = (capitalInfo != null) ? capitalInfo.getPaidPrincipal() : null;
                    // A minus sign anywhere in the paid principal selects the first link text and
                    // anything else the second; a null paid principal counts as having no minus.
                    // Example: "-300" picks the first, "300" the second.
                    final boolean paidPrincipalContainsMinus = (capitalInfoPaidPrincipal != null) && capitalInfoPaidPrincipal.contains("-");
                    if ((dirtyFlags & 0x93L) != 0x0L) {
                        if (paidPrincipalContainsMinus) {
                            dirtyFlags |= 0x8000L;
                        }
                        else {
                            dirtyFlags |= 0x4000L;
                        }
                    }
                    if (paidPrincipalContainsMinus) {
                        linkMoreLabel = "关联还款记录";
                    }
                    else {
                        linkMoreLabel = "修改关联";
                    }
                }
                else {
                    capitalInfoPaidPrincipal = null;
                    linkMoreLabel = null;
                }
                // Each getter runs only when its own bit or a bill, capitalInfo or full bit is
                // set, so a lend-date change alone does not reread the interest.
                capitalInfoPaidInterest = ((dirtyFlags & 0xC3L) != 0x0L && capitalInfo != null) ? capitalInfo.getPaidInterest() : null;
                capitalInfoLendAt = ((dirtyFlags & 0x8BL) != 0x0L && capitalInfo != null) ? capitalInfo.getLendAt() : null;
                if ((dirtyFlags & 0x83L) != 0x0L) {
                    String capitalInfoPickupPrincipal;
                    if (capitalInfo != null) {
                        capitalInfoPickupPrincipalUnit = capitalInfo.pickupPrincipalUnit;
                        capitalInfoPaidInterestUnit = capitalInfo.paidInterestUnit;
                        capitalInfoPickupPrincipal = capitalInfo.pickupPrincipal;
                        capitalInfoPaidPrincipalUnit = capitalInfo.paidPrincipalUnit;
                        capitalInfoName = capitalInfo.name;
                    }
                    else {
                        capitalInfoPickupPrincipal = null;
                        capitalInfoPickupPrincipalUnit = null;
                        capitalInfoPaidInterestUnit = null;
                        capitalInfoPaidPrincipalUnit = null;
                        capitalInfoName = null;
                    }
                    // formatAmount is applied only to the pickup principal; the three unit strings
                    // and the name are shown as stored.
                    capitalInfoPickupPrincipalText = StringUtils.formatAmount(capitalInfoPickupPrincipal);
                }
                else {
                    capitalInfoName = null;
                    capitalInfoPickupPrincipalText = null;
                    capitalInfoPaidInterestUnit = null;
                    capitalInfoPickupPrincipalUnit = null;
                    capitalInfoPaidPrincipalUnit = null;
                }
            }
            else {
                capitalInfo = null;
                capitalInfoPaidPrincipal = null;
                linkMoreLabel = null;
                capitalInfoName = null;
                capitalInfoPickupPrincipalText = null;
                capitalInfoPaidInterestUnit = null;
                capitalInfoPickupPrincipalUnit = null;
                capitalInfoPaidPrincipalUnit = null;
                capitalInfoPaidInterest = null;
                capitalInfoLendAt = null;
            }
        }
        else {
            capitalInfo = null;
            billsIsToBankSystem = false;
            capitalInfoPaidPrincipal = null;
            capitalInfoPaidInterest = null;
            capitalInfoLendAt = null;
            linkMoreLabel = null;
            billIdText = null;
            linkLabelVisibility = 0;
            capitalInfoName = null;
            capitalInfoPickupPrincipalText = null;
            capitalInfoPaidInterestUnit = null;
            capitalInfoPickupPrincipalUnit = null;
            capitalInfoPaidPrincipalUnit = null;
        }
        boolean capitalInfoIsHighlight;
        int detailLayoutViewVISIBLEViewGONE;
        // capitalInfo is reread here because the block above fetches it only under mask 0xDB,
        // which a detail-visibility change (0x20) alone does not hit. 0x800 was set only for
        // bank-system bills, so the highlight flag is read only for those and stays false
        // otherwise.
        if ((dirtyFlags & 0x800L) != 0x0L) {
            if (bills != null) {
                capitalInfo = bills.capitalInfo;
            }
            detailLayoutViewVISIBLEViewGONE = 0;
            updateRegistration(0, capitalInfo);
            // Any nonzero highlight value counts as true, unlike the bank-system flag, which must
            // be exactly 1.
            capitalInfoIsHighlight = (capitalInfo != null ? capitalInfo.getIsHighlight() : 0) != 0;
        }
        else {
            detailLayoutViewVISIBLEViewGONE = 0;
            capitalInfoIsHighlight = false;
        }
        if ((dirtyFlags & 0xA3L) != 0x0L) {
            // the detail rows are only shown for highlighted bills sent to the bank system
            if (!billsIsToBankSystem) {
                capitalInfoIsHighlight = false;
            }
            if ((dirtyFlags & 0xA3L) != 0x0L) {
                if (capitalInfoIsHighlight) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            // Example: a bank-system bill with highlight 1 shows the detail rows and divider; the
            // same bill with highlight 0, or any bill not sent to the bank system, hides both with
            // GONE.
            detailLayoutViewVISIBLEViewGONE = (capitalInfoIsHighlight ? View.VISIBLE : View.GONE);
        }
        // Click listeners and text watchers are attached only on a full pass (0x80), which the
        // constructor triggers once; later passes leave them in place.
        if ((dirtyFlags & 0x80L) != 0x0L) {
            this.lendAtPane.setOnClickListener(this.lendAtClickListener);
            TextViewBindingAdapter.setTextWatcher(this.paidInterestInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.paidInterestandroidTextAttrTextView);
            TextViewBindingAdapter.setTextWatcher(this.paidPrincipalInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.paidPrincipalandroidTextAttrTextView);
            this.billIdPane.setOnClickListener(this.billIdClickListener);
            this.linkLabel.setOnClickListener(this.linkClickListener);
        }
        if ((dirtyFlags & 0x8BL) != 0x0L) {
            CustomPaneView.bindRightText(this.lendAtPane, capitalInfoLendAt);
        }
        if ((dirtyFlags & 0xC3L) != 0x0L) {
            // TextViewBindingAdapter.setText leaves the field untouched when its text already
            // matches, so the value that the watcher just wrote back does not reset the user's
            // typing.
            TextViewBindingAdapter.setText(this.paidInterestInput, capitalInfoPaidInterest);
        }
        if ((dirtyFlags & 0x93L) != 0x0L) {
            TextViewBindingAdapter.setText(this.paidPrincipalInput, capitalInfoPaidPrincipal);
            TextViewBindingAdapter.setText(this.linkLabel, linkMoreLabel);
        }
        if ((dirtyFlags & 0x82L) != 0x0L) {
            CustomPaneView.bindLeftText(this.billIdPane, billIdText);
            this.linkLabel.setVisibility(linkLabelVisibility);
        }
        if ((dirtyFlags & 0x83L) != 0x0L) {
            CustomPaneView.bindRightText(this.namePane, capitalInfoName);
            TextViewBindingAdapter.setText(this.pickupPrincipalText, capitalInfoPickupPrincipalText);
            TextViewBindingAdapter.setText(this.paidInterestUnitView, capitalInfoPaidInterestUnit);
            TextViewBindingAdapter.setText(this.pickupPrincipalUnitView, capitalInfoPickupPrincipalUnit);
            TextViewBindingAdapter.setText(this.paidPrincipalUnitView, capitalInfoPaidPrincipalUnit);
            TextViewBindingAdapter.setText(this.paidPrincipalLabel, capitalInfoPaidPrincipalUnit);
        }
        if ((dirtyFlags & 0xA3L) != 0x0L) {
            this.detailLayout.setVisibility(detailLayoutViewVISIBLEViewGONE);
            this.divider.setVisibility(detailLayoutViewVISIBLEViewGONE);
        }
    }

    /**
     * Maps a capitalInfo property id to the dirty bit of the views that show it: 0 to 0x1, 13 to
     * 0x8 (lend date), 18 to 0x40 (paid interest), 19 to 0x10 (paid principal and link text), 11
     * to 0x20 (detail visibility). Any other id returns false, meaning no rebind is needed.
     */
    private boolean onCapitalInfoChanged(final ConfirmPendingList.Bills.CapitalInfo object, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 18: {
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 19: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 11: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Sets bit 0x4, which no view mask includes; the new adapter is picked up when the next click
     * reads the field.
     */
    public void setAdapter(@Nullable final CapitalRepaymentAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x2 is in every view mask except the full-pass one, so a new bill refreshes all text,
     * all visibility and the capitalInfo registration.
     */
    public void setBills(@Nullable final ConfirmPendingList.Bills bills) {
        this.bills = bills;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
