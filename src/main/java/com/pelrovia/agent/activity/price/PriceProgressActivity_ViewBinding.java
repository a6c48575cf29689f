/*
 * ButterKnife binding for PriceProgressActivity. The constructor looks up seven views by id as
 * required views, casts each to its field type, and stores it both on the target and in a private
 * field here. Each view also gets a debouncing click listener that forwards to target.onClick.
 * unbind nulls the target's fields, then uses the private copies to detach those listeners, and
 * throws if called a second time.
 */
package com.pelrovia.agent.activity.price;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.app.view.LoadMoreFooterView;
import com.app.view.RefreshHeaderView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.R;

public class PriceProgressActivity_ViewBinding implements Unbinder {
  private PriceProgressActivity target;

  /**
   * These private copies remain after unbind has cleared the target's fields, so the listeners can
   * still be removed.
   */
  private View swipeRefreshHeaderView;
  private View recyclerViewView;
  private View swipeLoadMoreFooterView;
  private View swipeToLoadLayoutView;
  private View emptyLayoutView;
  private View ivRefreshView;
  private View ivToTopView;

  @UiThread
  public PriceProgressActivity_ViewBinding(final PriceProgressActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception raised when the id is missing, naming both
    // the field and the onClick method that depends on it.
    view = Utils.findRequiredView(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader' and method 'onClick'");
    target.swipeRefreshHeader = Utils.castView(view, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", RefreshHeaderView.class);
    swipeRefreshHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_target, "field 'recyclerView' and method 'onClick'");
    // castView throws an exception naming the field if the view found is not a RecyclerView.
    target.recyclerView = Utils.castView(view, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    recyclerViewView = view;
    // Every bound view, including the containers and the list, forwards taps to the same
    // target.onClick, which decides what to do by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter' and method 'onClick'");
    target.swipeLoadMoreFooter = Utils.castView(view, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", LoadMoreFooterView.class);
    swipeLoadMoreFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_to_load_layout, "field 'swipeToLoadLayout' and method 'onClick'");
    target.swipeToLoadLayout = Utils.castView(view, R.id.swipe_to_load_layout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    swipeToLoadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onClick'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    // The activity's setupViews later sets its own listener on this refresh button, replacing this
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivToTop' and method 'onClick'");
    target.ivToTop = Utils.castView(view, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
    ivToTopView = view;
    // A tap here reaches onClick, which smoothly scrolls the list back to position 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceProgressActivity target = this.target;
    // A cleared target means unbind already ran, so the second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshHeader = null;
    target.recyclerView = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;
    target.ivRefresh = null;
    target.ivToTop = null;

    // Passing null removes the listener, so the views no longer hold a reference to the target
    // after unbinding.
    swipeRefreshHeaderView.setOnClickListener(null);
    swipeRefreshHeaderView = null;
    recyclerViewView.setOnClickListener(null);
    recyclerViewView = null;
    swipeLoadMoreFooterView.setOnClickListener(null);
    swipeLoadMoreFooterView = null;
    swipeToLoadLayoutView.setOnClickListener(null);
    swipeToLoadLayoutView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    ivToTopView.setOnClickListener(null);
    ivToTopView = null;
  }
}
