/*
 * Copies the six views of the authentication screen into AuthenticationActivity's fields when
 * constructed and nulls them again in unbind. No click listeners are set here. The activity
 * attaches its own in setupViewPager and setupTabs.
 */
package com.pelrovia.agent.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
    private AuthenticationActivity target;

    /**
     * A missing id, or a view of another type, makes the lookup throw IllegalStateException naming
     * the quoted field.
     */
    @UiThread
    public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_authentication, "field 'mViewPager'", ViewPager.class);
        target.mWaitAudit = Utils.findRequiredViewAsType(source, R.id.tv_authentication_navigation_waitaudit, "field 'mWaitAudit'", TextView.class);
        target.mAudited = Utils.findRequiredViewAsType(source, R.id.tv_authentication_navigation_audited, "field 'mAudited'", TextView.class);
        target.mAll = Utils.findRequiredViewAsType(source, R.id.tv_authentication_navigation_all, "field 'mAll'", TextView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_to_top, "field 'ivTop'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticationActivity target = this.target;
        // target doubles as the bound flag. It is nulled first, so a second unbind throws.
        if (target != null) {
            this.target = null;
            target.mViewPager = null;
            target.mWaitAudit = null;
            target.mAudited = null;
            target.mAll = null;
            target.ivRefresh = null;
            target.ivTop = null;
            return;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
