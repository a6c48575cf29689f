/*
 * Plays camera video as a looping HLS stream in an ExoPlayer. Requests go to the presenter through
 * loadLiveUrl, loadRecordUrl and playDevice. The view callbacks showVideo and showMessage both
 * pass a URL to playUrl, which rebuilds the player each time. A side drawer lists cameras, a popup
 * picker chooses a past time for recorded playback, and a quality popup switches live quality
 * between two levels. A main-thread Handler ticks a clock held in systemTime, a single-thread
 * executor counts seconds since the last playUrl for the realtime button, and 404 source errors
 * trigger delayed, counted retries of the last URL.
 */
package com.pelrovia.agent.activity.goods;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.customtimepickerdialog.view.MyDateTimePicker;
import com.app.view.popup.VideoQualityPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.CameraListAdapter;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.IVideo;
import com.pelrovia.agent.presenters.VideoPresenter;
import com.pelrovia.agent.utils.DensityUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * product realTime play
 */
public class VideoActivity extends NewBaseActivity<VideoPresenter> implements IVideo, ExoPlayer.EventListener {

    @BindView(R.id.img_video_camerasrc)
    ImageView imgCamerasrc;
    @BindView(R.id.tv_video_videoSrc)
    TextView tvVideoSrc;
    @BindView(R.id.tv_video_quality)
    TextView tvQuality;
    @BindView(R.id.img_video_max)
    ImageView imgMax;
    @BindView(R.id.dl_video_slidmenu)
    DrawerLayout dlSlidmenu;

    @BindView(R.id.listv_video_camerasrc)
    RecyclerView cameraListView;
    @BindView(R.id.tv_video_systime)
    TextView tvSystime;
    @BindView(R.id.player_view)
    SimpleExoPlayerView playerView;
    /**
     * Copy of the camera names, index-aligned with selectStates and with the adapter's positions.
     */
    private List<String> cameraNames;
    @BindView(R.id.brn_video_back)
    ImageView brnBack;
    @BindView(R.id.img_video_camera)
    ImageView imgCamera;
    /**
     * Replaced by initPlayer on every playUrl; stays null until the first play or click.
     */
    private SimpleExoPlayer player;
    @BindView(R.id.et_video_selectdate)
    TextView etDateTarget;
    @BindView(R.id.llayout_video_datebox)
    LinearLayout llDatebox;
    @BindView(R.id.iv_video_date_icon)
    ImageView ivDateIcon;
    @BindView(R.id.img_video_pause)
    ImageView imgPause;
    @BindView(R.id.btn_video_realtime)
    Button btnRealtime;
    @BindView(R.id.btn_video_sure)
    Button btnSure;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_video_operation)
    RelativeLayout rlVideoOperation;

    private PopupWindow datePopup;
    private MyDateTimePicker dateTimePicker;
    /**
     * Time chosen with the picker's save button, in dateTimeFormat; null or empty means no time
     * has been picked yet.
     */
    private String selectedDate;

    private List<View> controlViews;
    /**
     * One entry per camera, 1 for the selected camera and 0 for the rest; the adapter reads this
     * same list.
     */
    private ArrayList<Integer> selectStates;
    private CameraListAdapter cameraAdapter;
    /**
     * Milliseconds shown on the clock, advanced by timeUpdater adding 1000 per tick rather than by
     * reading the device clock.
     */
    private long systemTime;
    /**
     * Fixed-width and zero-padded, so strings in this format sort in time order; isNotAfterNow
     * depends on that.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Upper bound for compareTo in isNotAfterNow; at 0, a time equal to now passes and any later
     * time fails.
     */
    private int tolerance = 0;// 当前时间误差
    /**
     * Last URL given to playUrl, replayed by the 404 retries.
     */
    private String videoUrl;
    private Handler handler = new Handler();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set once a recording is requested; nothing in this class sets it back, so from then on
     * realtime always reloads the live URL.
     */
    private boolean seekApplied = false;
    /**
     * Seconds since the latest playUrl, incremented by elapsedCounter on the executor thread.
     */
    private int elapsedSeconds;
    /**
     * 1 by default and 2 after "高清" is picked in the quality popup; every live load passes it.
     */
    private int qualityLevel = 1;
    /**
     * Carried into each new player by playUrl, so a paused state survives a reload until realtime
     * or the play button sets it true.
     */
    private boolean playWhenReady = true;
    private boolean controlsVisible = true;
    /**
     * Time of the last handled 404, used to ignore repeat errors that arrive within one second of
     * it.
     */
    private long lastErrorTime;

    @Override
    protected int getLayoutId() {
        return R.layout.video_camera_drawablelayout;
    }

    @Override
    protected void initViews() {
        setupControls();
    }

    @Override
    protected void initData() {
        // Playback starts with the live stream at quality level 1.
        presenter.loadLiveUrl("", qualityLevel);
    }

    /**
     * Reposts itself before updating, so one post starts a chain that runs until stopTimeUpdate.
     * Callers stop the chain before posting again; otherwise two chains would each add 1000 per
     * second. The first run happens at once and already adds a second, so the clock starts one
     * second past the value it was set to.
     */
    Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            systemTime += 1000;
            tvSystime.setText(timeFormat.format(new Date(systemTime)));
        }
    };
    /**
     * 404 retries done for the current source; reset to 0 whenever the user picks a camera, live
     * mode or a recorded time.
     */
    private int retryCount = 0;


    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }


    /**
     * Collects the views that toggleControls hides and shows together, then starts the clock from
     * device time.
     */
    private void setupControls() {
        controlViews = new ArrayList<>();
        controlViews.add(brnBack);
        controlViews.add(imgCamera);
        controlViews.add(rlVideoOperation);
        updateTime(null);
    }

    /**
     * Needs a non-empty list, because set(0, 1) would throw on an empty one; showVideoList only
     * calls this when the size is above 0. The first camera starts out marked as selected.
     */
    private void setupCameraList(final List<String> cameraNames) {
        this.cameraNames = new ArrayList<>();
        for (String cameraName : cameraNames) {
            this.cameraNames.add(cameraName);
        }
        selectStates = new ArrayList<>();
        for (int i = 0; i < this.cameraNames.size(); i++) {
            selectStates.add(0);
        }
        selectStates.set(0, 1);
        cameraAdapter = new CameraListAdapter(this, this.cameraNames, selectStates);
        cameraListView.setAdapter(cameraAdapter);
        cameraListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cameraAdapter.setOnItemClickListener(new CameraListAdapter.OnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                Log.d("VideoActivity", "onItemClick: " + position);
                selectCamera(position);
                // Only a different camera starts playDevice; clicking the current one just
                // refreshes the selection marks. The comparison uses the list passed in, which
                // holds the same names as the copy.
                if (!cameraNames.get(position).equals(tvVideoSrc.getText())) {
                    presenter.playDevice(position);
                    dlSlidmenu.closeDrawers();
                    tvVideoSrc.setText(cameraNames.get(position));
                    setQualityVisible(true);
                    // Stopping before updateTime keeps a single clock chain; the clock then
                    // restarts from device time.
                    stopTimeUpdate();
                    updateTime(null);
                    retryCount = 0;
                }
            }
        });

    }

    /**
     * A null or empty argument means device time; otherwise the text is parsed with
     * dateTimeFormat. On a ParseException, systemTime keeps its previous value and the clock still
     * restarts from there.
     */
    private void updateTime(String systemTime) {
        if (TextUtils.isEmpty(systemTime)) {
            this.systemTime = System.currentTimeMillis();
        } else {
            try {
                this.systemTime = dateTimeFormat.parse(systemTime).getTime() + 0;
                Log.d("VideoActivity", "showSysTime: " + this.systemTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        handler.post(timeUpdater);
    }

    /**
     * Sets exactly one entry to 1 and the rest to 0, then redraws the whole list.
     */
    private void selectCamera(int position) {
        for (int i = 0; i < cameraNames.size(); i++) {
            if (i == position) {
                selectStates.set(position, 1);
            } else {
                selectStates.set(i, 0);
            }
        }
        cameraAdapter.notifyDataSetChanged();
    }

    private void playUrl(String url) {
        videoUrl = url;
        initPlayer();
        // Hides ExoPlayer's built-in controls; this activity's own buttons handle play, pause and
        // seek.
        playerView.setUseController(false);
        playerView.requestFocus();
        playerView.setPlayer(player);
        Uri uri = Uri.parse(url);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "com.pelrovia.agent"), bandwidthMeter);
        // The 1 is the minimum loadable retry count, so a failing load is retried only briefly
        // before onPlayerError receives it; the null handler and listener mean no source events
        // are reported.
        HlsMediaSource videoSource =
                new HlsMediaSource(uri, dataSourceFactory, 1,
                        null, null);
        // Looping restarts the stream at its end instead of letting playback finish.
        LoopingMediaSource source = new LoopingMediaSource(videoSource);
        player.prepare(source);
        player.setPlayWhenReady(playWhenReady);
        // elapsedCounter adds one each second until the executor shuts down. Later submissions
        // queue behind it on the single-thread executor, so the count restarts only here.
        elapsedSeconds = 0;
        // Once onDestroy has shut the executor down, submit would throw
        // RejectedExecutionException; this check avoids that.
        if (!executor.isShutdown()) {
            executor.submit(elapsedCounter);
        }
        // Clears the loading indicator that onPlayerError shows before a retry.
        hideProgress();
    }


    @OnClick({R.id.img_video_camera,
            R.id.img_video_pause,
            R.id.iv_video_date_icon,
            R.id.et_video_selectdate,
            R.id.tv_video_quality,
            R.id.llayout_video_datebox,
            R.id.btn_video_realtime,
            R.id.btn_video_sure,
            R.id.rl_video,
            R.id.img_video_max,
            R.id.brn_video_back,
            R.id.tv_video_videoSrc})
    public void onViewClicked(View view) {
        // The pause and realtime branches call methods on player, so it must exist before the
        // switch.
        if (player == null)
            initPlayer();
        switch (view.getId()) {
            default:
                break;
            case R.id.llayout_video_datebox:
            case R.id.iv_video_date_icon:
            case R.id.et_video_selectdate:
                showDatePicker(etDateTarget);
                break;
            case R.id.img_video_max:
                toggleFullscreen();
                break;
            case R.id.img_video_camera:
                dlSlidmenu.openDrawer(Gravity.RIGHT);
                break;
            case R.id.rl_video:
                toggleControls();
                break;
            case R.id.tv_video_quality:
                showQualityPopup();
                break;
            case R.id.brn_video_back:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    toggleFullscreen();
                } else
                    onBackPressed();
                break;
            case R.id.img_video_pause:
                // Pausing stops the clock. Resuming restarts it, and the stop just before the post
                // keeps only one chain running.
                if (player.getPlayWhenReady()) {
                    stopTimeUpdate();
                    imgPause.setImageResource(R.drawable.ic_video_player);
                } else {
                    stopTimeUpdate();
                    handler.post(timeUpdater);
                    imgPause.setImageResource(R.drawable.ic_video_pause);
                }
                // Saved in the field so that a later playUrl keeps the same play or pause state.
                playWhenReady = !player.getPlayWhenReady();
                player.setPlayWhenReady(playWhenReady);
                break;
            case R.id.btn_video_realtime:
                if (!player.getPlayWhenReady()) {
                    imgPause.setImageResource(R.drawable.ic_video_pause);
                }
                // Reloads the live URL after any recording request, or when the player is idle.
                // Otherwise it seeks by the elapsed count: after 90 seconds since playUrl,
                // seekTo(90000) moves to 90 s into the looping source and playback resumes.
                if (seekApplied || player.getPlaybackState() == ExoPlayer.STATE_IDLE) {
                    presenter.loadLiveUrl("", qualityLevel);
                } else {
                    player.seekTo((long) (elapsedSeconds * 1000));
                    player.setPlayWhenReady(true);
                }
                // Resets retries, sets the clock back to device time and shows the quality control
                // again, since this is live mode.
                retryCount = 0;
                stopTimeUpdate();
                updateTime(null);
                setQualityVisible(true);
                playWhenReady = true;
                break;
            case R.id.btn_video_sure:
                // A time must first be saved through the picker.
                if (TextUtils.isEmpty(selectedDate)) {
                    AppContext.showToast("请选择时间");
                } else {
                    // The time is checked again here, then the clock runs from the chosen time and
                    // the recording is requested. Quality is hidden because it only applies to
                    // live loads.
                    if (isNotAfterNow(selectedDate)) {
                        stopTimeUpdate();
                        updateTime(selectedDate);
                        presenter.loadRecordUrl(null, selectedDate);
                        setQualityVisible(false);
                        seekApplied = true;
                        retryCount = 0;
                    } else {
                        AppContext.showToast("时间不能超过当前时间");
                    }
                }
                break;
            case R.id.tv_video_videoSrc:
                break;
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, and disabling it also blocks clicks.
     */
    private void setQualityVisible(boolean visible) {
        if (visible) {
            tvQuality.setVisibility(View.VISIBLE);
            tvQuality.setEnabled(true);
        } else {
            tvQuality.setVisibility(View.INVISIBLE);
            tvQuality.setEnabled(false);
        }
    }

    private void toggleControls() {
        // controlsVisible starts as true, so the first tap on the video area hides the back
        // button, camera button and operation bar.
        int toggleVisibility = controlsVisible ? View.GONE : View.VISIBLE;
        for (View view : controlViews) {
            view.setVisibility(toggleVisibility);
        }
        controlsVisible = !controlsVisible;
    }

    /**
     * Switches between portrait with a 200dp video area and landscape with a full-height one; any
     * other orientation value does nothing. The cast requires rlVideo's parent to be a
     * LinearLayout.
     */
    private void toggleFullscreen() {
        LinearLayout.LayoutParams layoutParams;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imgMax.setImageResource(R.drawable.ic_video_max);
            layoutParams = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(this, 200);
            rlVideo.setLayoutParams(layoutParams);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            imgMax.setImageResource(R.drawable.ic_video_shrink);
            layoutParams = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Save only validates and stores the choice, and it freezes the clock at that time. Loading
     * waits for the confirm button.
     */
    public void showDatePicker(TextView target) {
        View view = getLayoutInflater().inflate(R.layout.dialog_datetimepicker, null);
        // true makes the popup focusable.
        datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);// 创建PopupWindow实例
        datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);// 显示PopupWindow
        datePopup.setAnimationStyle(R.style.dialogAnimation);//设置动画
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景
        datePopup.update();
        Button btnSave = (Button) view.findViewById(R.id.saveBtn);
        Button btnCancel = (Button) view.findViewById(R.id.cancelBtn);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateTimePicker is read at click time; it is assigned further down, before any
                // click can happen.
                if (isNotAfterNow(dateTimeFormat.format(dateTimePicker.getDate()))) {
                    selectedDate = dateTimeFormat.format(dateTimePicker.getDate());
                    systemTime = dateTimePicker.getDate().getTime();
                    stopTimeUpdate();
                    etDateTarget.setText(selectedDate);
                } else {
                    AppContext.showToast("时间不能超过当前时间");
                }
                datePopup.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
        dateTimePicker = (MyDateTimePicker) view.findViewById(R.id.dateTimePicker2);
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);

    /**
     * Runs for as long as the executor is alive. isShutdown is checked after each one-second
     * sleep, so the loop ends within about a second of shutdown, or at once on interruption.
     */
    private Runnable elapsedCounter = new Runnable() {
        @Override
        public void run() {
            try {
                while (!executor.isShutdown()) {
                    Thread.sleep(1000);
                    elapsedSeconds++;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };

    private void stopTimeUpdate() {
        handler.removeCallbacks(timeUpdater);
    }

    /**
     * Plain string comparison in dateTimeFormat. On the same day, a time of 10:05:00 against a now
     * of 10:04:59 first differs at the minute digit, '5' against '4', so compareTo returns 1,
     * which is above 0, and the result is false.
     */
    private boolean isNotAfterNow(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return false;
        }
        return dateTime.compareTo(dateTimeFormat.format(new Date())) <= tolerance;
    }

    private void showQualityPopup() {
        VideoQualityPopup.PopupWindowBuilder.getInstance(this)
                .setItemSelectListener(new VideoQualityPopup.onPopupItemSelectListener() {
                    @Override
                    public void onItemSelect(String string) {
                        tvQuality.setText(string);
                        // Any label other than "高清" maps to level 1.
                        qualityLevel = string.equals("高清") ? 2 : 1;
                        presenter.loadLiveUrl("", qualityLevel);
                    }
                })
                .build().showAnchored(tvQuality);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected Class getPresenterClass() {
        return VideoPresenter.class;
    }


    @Override
    public void showProgress() {
        showDefaultLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void showVideoList(List videoList, String currentVideoName) {
        // A null or empty list leaves the camera button and drawer as they were; the current name
        // is shown either way.
        if (videoList != null && videoList.size() > 0) {
            imgCamera.setVisibility(View.VISIBLE);
            setupCameraList(videoList);
        }
        tvVideoSrc.setText(currentVideoName);
    }

    @Override
    public void showVideo(String videoUrl) {
        playUrl(videoUrl);
    }


    @Override
    public void showMessage(String url) {
        playUrl(url);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Detaches this activity from the old player before releasing it, so the old instance no
     * longer reports to the listener methods here; the new player uses adaptive track selection.
     */
    private void initPlayer() {
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        player.addListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoQualityPopup.PopupWindowBuilder.release(this);
        // Drops pending clock ticks and any delayed 404 retry.
        handler.removeCallbacksAndMessages(null);
        scheduler.shutdownNow();
        if (player != null) {
            player.release();
        }
        // Shutting down ends the elapsedCounter loop; playUrl checks isShutdown before submitting.
        executor.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait through the maximise button and consumes the
        // event instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imgMax.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {

    }

    /**
     * Retries only source errors whose message contains "404"; every other error is ignored here.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (e != null) {
            if (e.getSourceException() != null) {
                if (e.getSourceException().getMessage() != null) {
                    if (e.getSourceException().getMessage().contains("404")) {
                        // A second 404 arriving within one second of the last handled one is
                        // ignored.
                        if (System.currentTimeMillis() - lastErrorTime > 1000) {
                            lastErrorTime = System.currentTimeMillis();
                            // The count is checked when the error arrives and incremented when the
                            // retry runs 5 seconds later. Counts 0 through 5 give six retries; the
                            // seventh 404 shows the toast instead.
                            if (retryCount < 6) {
                                showProgress();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryCount++;
                                        playUrl(videoUrl);
                                    }
                                }, 5000);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppContext.showToast("网络异常，请稍后重试!");
                                    }
                                });

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}
