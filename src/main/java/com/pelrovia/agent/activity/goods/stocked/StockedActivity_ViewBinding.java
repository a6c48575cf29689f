/*
 * Looks up the list view and the next button by id under source, checking each type, and stores
 * them on the activity's fields; unbind nulls both fields and throws if called a second time.
 */
package com.pelrovia.agent.activity.goods.stocked;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class StockedActivity_ViewBinding implements Unbinder {
    private StockedActivity target;

    @UiThread
    public StockedActivity_ViewBinding(StockedActivity target, View source) {
        this.target = target;

        target.lvStored = Utils.findRequiredViewAsType(source, R.id.lv_stroed, "field 'lvStored'", ListView.class);
        target.btnTotalNext = Utils.findRequiredViewAsType(source, R.id.btn_total_next, "field 'btnTotalNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockedActivity target = this.target;
        // target is cleared before the fields, so this guard catches any repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvStored = null;
        target.btnTotalNext = null;
    }
}
