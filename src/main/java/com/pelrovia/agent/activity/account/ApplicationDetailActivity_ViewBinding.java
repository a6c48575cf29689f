/*
 * Binds ApplicationDetailActivity's fields to the views of the inflated layout and routes taps on
 * the tv_applydetail_notallow_, tv_applydetail_alow and tv_applydetail_designapprover_ views to
 * its single onClick. unbind undoes all of this. The constructor must run once on the UI thread
 * after the layout exists. unbind may be called only once afterwards, because a second call
 * throws.
 */
package com.pelrovia.agent.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomSwitchButton;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class ApplicationDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
     */
    private ApplicationDetailActivity target;
    /**
     * The three clickable views are kept here as well as in the activity, so unbind can still
     * reach them to remove their listeners after it has nulled the activity's fields.
     */
    private View notAllowView;
    private View allowView;
    private View designApproverView;

    /**
     * Each required lookup throws IllegalStateException, naming the quoted field, if the id is
     * absent from source or the view has another type. A layout lacking any of these ids therefore
     * fails here rather than at first use.
     */
    @UiThread
    public ApplicationDetailActivity_ViewBinding(ApplicationDetailActivity target, View source) {
        this.target = target;
        target.menubox = Utils.findRequiredViewAsType(source, R.id.llayout_applicationdetail_menubox, "field 'menubox'", LinearLayout.class);
        target.agentlevel = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_agentlevel, "field 'agentlevel'", TextView.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_company, "field 'company'", TextView.class);
        target.applicat = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_applicat, "field 'applicat'", TextView.class);
        target.applicationdate = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_applicationdate, "field 'applicationdate'", TextView.class);
        target.statusLabel = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_approver, "field 'statusLabel'", TextView.class);
        // Each clickable view is found once as a plain View, cast for the field, and given the
        // listener, so the field and the click target are always the same object.
        View view = Utils.findRequiredView(source, R.id.tv_applydetail_notallow_, "field 'tvApplydetailNotallow' and method 'onClick'");
        target.tvApplydetailNotallow = Utils.castView(view, R.id.tv_applydetail_notallow_, "field 'tvApplydetailNotallow'", TextView.class);
        this.notAllowView = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables them, so
        // a fast double tap reaches onClick once. All three buttons call the same onClick, which
        // has to tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_applydetail_alow, "field 'tvApplydetailAlow' and method 'onClick'");
        target.tvApplydetailAlow = Utils.castView(view, R.id.tv_applydetail_alow, "field 'tvApplydetailAlow'", TextView.class);
        this.allowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_applicationdetail, "field 'mEmptyLayout'", EmptyLayout.class);
        target.orderBtnbox = Utils.findRequiredViewAsType(source, R.id.llayout_applicationdetail_btnbox, "field 'orderBtnbox'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_applydetail_designapprover_, "field 'tvdesignapprover' and method 'onClick'");
        target.tvdesignapprover = Utils.castView(view, R.id.tv_applydetail_designapprover_, "field 'tvdesignapprover'", TextView.class);
        this.designApproverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // vLine is only needed as a plain View, so it uses the untyped lookup with no cast.
        target.vLine = Utils.findRequiredView(source, R.id.view_application_line, "field 'vLine'");
        target.etLimit = Utils.findRequiredViewAsType(source, R.id.et_applicationdetaill_limit, "field 'etLimit'", EditText.class);
        target.tvLimitunit = Utils.findRequiredViewAsType(source, R.id.tv_applicationdetaill_limitunit, "field 'tvLimitunit'", TextView.class);
        target.rlLimit = Utils.findRequiredViewAsType(source, R.id.rlayout_applicationdetaill_limit, "field 'rlLimit'", RelativeLayout.class);
        target.cardPartner = Utils.findRequiredViewAsType(source, R.id.cardv_applicationdetaill_partner, "field 'cardPartner'", CardView.class);
        target.tvIsagent = Utils.findRequiredViewAsType(source, R.id.tv_applicationdetaill_isagent, "field 'tvIsagent'", TextView.class);
        target.switchbtnSwitch = Utils.findRequiredViewAsType(source, R.id.switchbtn_applicationdetaill_switch, "field 'switchbtnSwitch'", CustomSwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplicationDetailActivity target = this.target;
        if (target != null) {
            // target is cleared first so that a repeated call takes the else branch and throws.
            this.target = null;
            target.menubox = null;
            target.agentlevel = null;
            target.company = null;
            target.applicat = null;
            target.applicationdate = null;
            target.statusLabel = null;
            target.tvApplydetailNotallow = null;
            target.tvApplydetailAlow = null;
            target.mEmptyLayout = null;
            target.orderBtnbox = null;
            target.tvdesignapprover = null;
            target.vLine = null;
            target.etLimit = null;
            target.tvLimitunit = null;
            target.rlLimit = null;
            target.cardPartner = null;
            target.tvIsagent = null;
            target.switchbtnSwitch = null;
            // Removing the listeners drops the reference to the activity that each anonymous
            // listener captured, so a view that outlives the activity no longer keeps it
            // reachable.
            notAllowView.setOnClickListener(null);
            notAllowView = null;
            allowView.setOnClickListener(null);
            allowView = null;
            designApproverView.setOnClickListener(null);
            designApproverView = null;
            return;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
