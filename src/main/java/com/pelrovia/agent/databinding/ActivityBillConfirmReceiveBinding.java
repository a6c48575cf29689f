/*
 * Holds typed references to the nine views of the confirm-receive bill layout, which the
 * constructor looks up once from the root view. The layout has no binding variables: setVariable
 * accepts nothing, onFieldChange tracks nothing, and executeBindings only clears the dirty flag.
 * Any text or listeners on these views must be set by the code that owns the binding.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.BlankLayout;
import com.app.view.InputView;
import com.pelrovia.agent.R;

public class ActivityBillConfirmReceiveBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings returns. The numbers are
        // array indexes, so a new view needs an unused index and a larger count in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blank_layout, 1);
        sViewsWithIds.put(R.id.rl_content_view, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
        sViewsWithIds.put(R.id.tv_temp, 4);
        sViewsWithIds.put(R.id.et_amount, 5);
        sViewsWithIds.put(R.id.et_receive_time, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.rv_bill_list, 8);
    }

    // views
    @NonNull
    public final BlankLayout blankLayout;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final InputView etAmount;
    @NonNull
    public final InputView etReceiveTime;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout rlContentView;
    @NonNull
    public final RecyclerView rvBillList;
    @NonNull
    public final TextView tvBillTitle;
    @NonNull
    public final TextView tvTemp;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call replaces it with 0x1
     * straight away.
     */
    private long dirtyFlags = -1;

    public ActivityBillConfirmReceiveBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: index 0 is the root LinearLayout, and indexes 1 to 8 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.blankLayout = (BlankLayout) bindings[1];
        this.btnSubmit = (Button) bindings[3];
        this.etAmount = (InputView) bindings[5];
        this.etReceiveTime = (InputView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlContentView = (RelativeLayout) bindings[2];
        this.rvBillList = (RecyclerView) bindings[8];
        this.tvBillTitle = (TextView) bindings[7];
        this.tvTemp = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityBillConfirmReceiveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws.
        if ("layout/activity_bill_confirm_receive_0".equals(view.getTag())) {
            return new ActivityBillConfirmReceiveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered (the super call passes 0), so there is never a
        // change to react to.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id is rejected with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flag, so hasPendingBindings turns
            // false.
            dirtyFlags = 0;
        }
    }
}
