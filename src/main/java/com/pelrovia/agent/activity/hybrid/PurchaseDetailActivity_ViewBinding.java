/*
 * Butter Knife binding that, after the base web-view binding runs, assigns only the empty layout
 * into the activity. unbind clears it before the base unbind.
 */
package com.pelrovia.agent.activity.hybrid;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class PurchaseDetailActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
    private PurchaseDetailActivity activity;

    @UiThread
    public PurchaseDetailActivity_ViewBinding(PurchaseDetailActivity activity, View source) {
        super(activity, source);
        this.activity = activity;
        activity.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseDetailActivity activity = this.activity;
        // Guards against a second unbind, since the reference is nulled on the first.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.emptyLayout = null;
        super.unbind();
    }
}
