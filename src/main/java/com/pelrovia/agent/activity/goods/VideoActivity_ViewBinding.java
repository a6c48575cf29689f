/*
 * Connects a VideoActivity instance to the views of its inflated layout. The constructor finds
 * each required view by ID, casts it to the declared widget type and stores it in the activity's
 * field, and for twelve of them installs a debounced click listener that forwards to
 * target.onViewClicked. Those twelve views are also kept in this object's own fields so that
 * unbind can later detach their listeners. unbind may run only once, after construction; it clears
 * every activity field set here and then drops the listeners, so the activity must not touch these
 * views afterwards.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind nulls it first, and that null is what marks
   * the bindings as gone.
   */
  private VideoActivity target;

  /**
   * Each view* field mirrors one clickable view so unbind can call setOnClickListener(null) on it;
   * views bound without a listener have no such field.
   */
  private View viewBrnBack;

  private View viewImgCamera;

  private View viewTvVideoSrc;

  private View viewImgPause;

  private View viewImgMax;

  private View viewRlVideo;

  private View viewBtnSure;

  private View viewBtnRealtime;

  private View viewTvQuality;

  private View viewEtDateTarget;

  private View viewLlDatebox;

  private View viewIvDateIcon;

  /**
   * Must run on the UI thread with a source view whose hierarchy already contains every ID below;
   * a missing ID or a view of another class makes the lookup throw an exception whose message
   * includes the quoted field description.
   */
  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps, findRequiredView then castView, because the untyped view is
    // needed for the listener and the cached field, while the typed one goes to the activity.
    view = Utils.findRequiredView(source, R.id.brn_video_back, "field 'brnBack' and method 'onViewClicked'");
    target.brnBack = Utils.castView(view, R.id.brn_video_back, "field 'brnBack'", ImageView.class);
    viewBrnBack = view;
    // DebouncingOnClickListener filters out rapid repeat clicks; every clickable view here shares
    // the single onViewClicked(View) handler, so the activity must tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video_camera, "field 'imgCamera' and method 'onViewClicked'");
    target.imgCamera = Utils.castView(view, R.id.img_video_camera, "field 'imgCamera'", ImageView.class);
    viewImgCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_videoSrc, "field 'tvVideoSrc' and method 'onViewClicked'");
    target.tvVideoSrc = Utils.castView(view, R.id.tv_video_videoSrc, "field 'tvVideoSrc'", TextView.class);
    viewTvVideoSrc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video_pause, "field 'imgPause' and method 'onViewClicked'");
    target.imgPause = Utils.castView(view, R.id.img_video_pause, "field 'imgPause'", ImageView.class);
    viewImgPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video_max, "field 'imgMax' and method 'onViewClicked'");
    target.imgMax = Utils.castView(view, R.id.img_video_max, "field 'imgMax'", ImageView.class);
    viewImgMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one call
    // and leaves no cached view for unbind.
    target.rlVideoOperation = Utils.findRequiredViewAsType(source, R.id.rl_video_operation, "field 'rlVideoOperation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onViewClicked'");
    target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    viewRlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_video_sure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_realtime, "field 'btnRealtime' and method 'onViewClicked'");
    target.btnRealtime = Utils.castView(view, R.id.btn_video_realtime, "field 'btnRealtime'", Button.class);
    viewBtnRealtime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_quality, "field 'tvQuality' and method 'onViewClicked'");
    target.tvQuality = Utils.castView(view, R.id.tv_video_quality, "field 'tvQuality'", TextView.class);
    viewTvQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list, drawer and player view are bound for direct use by the activity and get no
    // listener here.
    target.cameraListView = Utils.findRequiredViewAsType(source, R.id.listv_video_camerasrc, "field 'cameraListView'", RecyclerView.class);
    target.dlSlidmenu = Utils.findRequiredViewAsType(source, R.id.dl_video_slidmenu, "field 'dlSlidmenu'", DrawerLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", SimpleExoPlayerView.class);
    view = Utils.findRequiredView(source, R.id.et_video_selectdate, "field 'etDateTarget' and method 'onViewClicked'");
    // The view under et_video_selectdate is cast to TextView, so the activity field must be
    // declared as TextView or one of its supertypes.
    target.etDateTarget = Utils.castView(view, R.id.et_video_selectdate, "field 'etDateTarget'", TextView.class);
    viewEtDateTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_video_datebox, "field 'llDatebox' and method 'onViewClicked'");
    target.llDatebox = Utils.castView(view, R.id.llayout_video_datebox, "field 'llDatebox'", LinearLayout.class);
    viewLlDatebox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_date_icon, "field 'ivDateIcon' and method 'onViewClicked'");
    target.ivDateIcon = Utils.castView(view, R.id.iv_video_date_icon, "field 'ivDateIcon'", ImageView.class);
    viewIvDateIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last two views are display-only and, like the other listener-less views, are nulled in
    // unbind but have nothing to detach.
    target.imgCamerasrc = Utils.findRequiredViewAsType(source, R.id.img_video_camerasrc, "field 'imgCamerasrc'", ImageView.class);
    target.tvSystime = Utils.findRequiredViewAsType(source, R.id.tv_video_systime, "field 'tvSystime'", TextView.class);
  }

  /**
   * Reverses the constructor in two passes: first all eighteen activity fields are nulled, then
   * the twelve cached views lose their listeners so later clicks no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second call throws IllegalStateException here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets drops the activity reference even if a later step
    // throws.
    this.target = null;

    target.brnBack = null;
    target.imgCamera = null;
    target.tvVideoSrc = null;
    target.imgPause = null;
    target.imgMax = null;
    target.rlVideoOperation = null;
    target.rlVideo = null;
    target.btnSure = null;
    target.btnRealtime = null;
    target.tvQuality = null;
    target.cameraListView = null;
    target.dlSlidmenu = null;
    target.playerView = null;
    target.etDateTarget = null;
    target.llDatebox = null;
    target.ivDateIcon = null;
    target.imgCamerasrc = null;
    target.tvSystime = null;

    // The listener is removed before the cached reference is nulled, since that reference is this
    // object's only handle on the view.
    viewBrnBack.setOnClickListener(null);
    viewBrnBack = null;
    viewImgCamera.setOnClickListener(null);
    viewImgCamera = null;
    viewTvVideoSrc.setOnClickListener(null);
    viewTvVideoSrc = null;
    viewImgPause.setOnClickListener(null);
    viewImgPause = null;
    viewImgMax.setOnClickListener(null);
    viewImgMax = null;
    viewRlVideo.setOnClickListener(null);
    viewRlVideo = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewBtnRealtime.setOnClickListener(null);
    viewBtnRealtime = null;
    viewTvQuality.setOnClickListener(null);
    viewTvQuality = null;
    viewEtDateTarget.setOnClickListener(null);
    viewEtDateTarget = null;
    viewLlDatebox.setOnClickListener(null);
    viewLlDatebox = null;
    viewIvDateIcon.setOnClickListener(null);
    viewIvDateIcon = null;
  }
}
