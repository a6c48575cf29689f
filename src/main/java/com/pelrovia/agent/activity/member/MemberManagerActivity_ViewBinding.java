/*
 * Connects the manager screen's five view fields to views found in a root view and routes taps on
 * the refresh and to-top icons to the screen's onClick. Both icons get a
 * DebouncingOnClickListener, which drops a click that follows another too closely. unbind clears
 * the fields, detaches both listeners and can run only once.
 */
package com.pelrovia.agent.activity.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.R;

public class MemberManagerActivity_ViewBinding implements Unbinder {
    private MemberManagerActivity target;

    /**
     * Kept only so unbind can remove the click listeners set here.
     */
    private View refreshView;
    private View toTopView;

    @UiThread
    public MemberManagerActivity_ViewBinding(final MemberManagerActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_layout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        // Found once as a plain view and then cast, so the same reference serves both the field
        // and the listener.
        view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
        target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivToTop' and method 'onClick'");
        target.ivToTop = Utils.castView(view, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
        toTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberManagerActivity target = this.target;
        // A second unbind throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeToLoadLayout = null;
        target.mEmptyLayout = null;
        target.ivRefresh = null;
        target.ivToTop = null;

        // Detaching the listeners stops taps from reaching the activity after it is unbound.
        refreshView.setOnClickListener(null);
        refreshView = null;
        toTopView.setOnClickListener(null);
        toTopView = null;
    }
}
