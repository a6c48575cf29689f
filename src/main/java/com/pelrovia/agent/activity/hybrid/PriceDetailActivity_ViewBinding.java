/*
 * Butter Knife binding that lets the base web-view binding run first, then assigns the web view
 * and empty layout from the inflated view into the activity's fields. unbind nulls those fields
 * and then delegates to the base unbind.
 */
package com.pelrovia.agent.activity.hybrid;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;
import com.tencent.smtt.sdk.WebView;

public class PriceDetailActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
    private PriceDetailActivity activity;

    @UiThread
    public PriceDetailActivity_ViewBinding(PriceDetailActivity activity, View source) {
        super(activity, source);
        this.activity = activity;
        // Throws if no view with this id exists or it has another type; the message names the
        // field.
        activity.mWebView = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'mWebView'", WebView.class);
        activity.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        PriceDetailActivity activity = this.activity;
        // A second unbind throws, because the activity reference is cleared just below.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mWebView = null;
        activity.emptyLayout = null;

        // This class's fields are cleared before the base binding clears its own.
        super.unbind();
    }
}
