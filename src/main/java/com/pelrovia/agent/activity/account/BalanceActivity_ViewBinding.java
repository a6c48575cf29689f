/*
 * Binds BalanceActivity's five views from the inflated layout and routes taps on the refresh and
 * back-to-top images to its onViewClicked. unbind reverses both. The constructor must run once on
 * the UI thread after inflation. unbind works once and throws on a second call.
 */
package com.pelrovia.agent.activity.account;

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

public class BalanceActivity_ViewBinding implements Unbinder {
    private BalanceActivity target;
    /**
     * The two clickable views are kept here so unbind can detach their listeners after the
     * activity's fields are nulled.
     */
    private View refreshView;
    private View toTopView;

    /**
     * Each required lookup throws IllegalStateException, naming the quoted field and method, if
     * the id is absent or the view has another type.
     */
    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
        this.target = target;
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.mEmptylayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptylayout'", EmptyLayout.class);
        View view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        this.refreshView = view;
        // The debouncing listener ignores repeat taps until the main thread re-enables clicks, so
        // a fast double tap on refresh starts one load, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivToTop' and method 'onViewClicked'");
        target.ivToTop = Utils.castView(view, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
        this.toTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_layout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BalanceActivity target = this.target;
        // target acts as the bound flag and is nulled first, so a second call goes to the else
        // branch and throws.
        if (target != null) {
            this.target = null;
            target.swipeTarget = null;
            target.mEmptylayout = null;
            target.ivRefresh = null;
            target.ivToTop = null;
            target.swipeToLoadLayout = null;
            // Removing the listeners drops the activity reference that each anonymous listener
            // captured.
            refreshView.setOnClickListener(null);
            refreshView = null;
            toTopView.setOnClickListener(null);
            toTopView = null;
            return;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
