/*
 * Binds eight of EntryPledgeInfoActivity's view fields by id when the activity's views are bound,
 * and clears them again on unbind. Each lookup fails with a message naming the field if the id is
 * missing from the layout or has a different view type. unbind works only once, because the target
 * is set to null.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class EntryPledgeInfoActivity_ViewBinding implements Unbinder {
    private EntryPledgeInfoActivity target;

    /**
     * Must run on the UI thread; source is the view hierarchy in which the ids are looked up.
     */
    @UiThread
    public EntryPledgeInfoActivity_ViewBinding(EntryPledgeInfoActivity target, View source) {
        this.target = target;

        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'rlBottom'", LinearLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.rlBottomTop = Utils.findRequiredViewAsType(source, R.id.rl_bottom_top, "field 'rlBottomTop'", RelativeLayout.class);
        target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryPledgeInfoActivity target = this.target;
        // A second unbind throws IllegalStateException, because the target reference has already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.tvTotalAmount = null;
        target.tvTotalWeight = null;
        target.tvTotalPrice = null;
        target.rlBottom = null;
        target.ivArrow = null;
        target.llContent = null;
        target.rlBottomTop = null;
        target.tvTotalCount = null;
    }
}
