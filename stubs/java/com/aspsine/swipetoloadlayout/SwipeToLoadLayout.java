// Stand-in for the SwipeToLoadLayout library's layout (com.aspsine:swipetoloadlayout), which cannot
// be had from Maven Central. A small ViewGroup written from the app's callers: it stacks a header,
// the target list and a footer, found by the ids swipe_refresh_header, swipe_target and
// swipe_load_more_footer, and pulls the list down to refresh or up to load more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and load-more container. The header sits above the top edge and the footer below
 * the bottom edge, so both are hidden until the list is pulled or a refresh or load is running.
 * A pull of at least the header's (footer's) height starts a refresh (load); setRefreshing(false)
 * and setLoadingMore(false) end them.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    /** Offset of the target: positive while the header shows, negative while the footer shows. */
    private int offset;

    private final int touchSlop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when no drag is going on. */
    private int dragDirection;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids are declared by the app's layouts, so they are looked up by name.
        headerView = findViewById(idOf("swipe_refresh_header"));
        targetView = findViewById(idOf("swipe_target"));
        footerView = findViewById(idOf("swipe_load_more_footer"));
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Same as isRefreshing(). */
    public boolean c() {
        return isRefreshing();
    }

    /** Same as isLoadingMore(). */
    public boolean d() {
        return isLoadingMore();
    }

    /**
     * true shows the header and calls the refresh listener; false ends a running refresh and hides
     * the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (this.refreshing || loadingMore) {
                return;
            }
            if (headerView instanceof SwipeTrigger) {
                ((SwipeTrigger) headerView).onPrepare();
            }
            startRefresh(true);
        } else {
            if (!this.refreshing) {
                return;
            }
            this.refreshing = false;
            if (headerView instanceof SwipeTrigger) {
                SwipeTrigger trigger = (SwipeTrigger) headerView;
                trigger.onComplete();
                trigger.onMove(offset, true, true);
            }
            moveTo(0);
            if (headerView instanceof SwipeTrigger) {
                ((SwipeTrigger) headerView).onReset();
            }
        }
    }

    /**
     * true shows the footer and calls the load-more listener; false ends a running load and hides
     * the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (this.loadingMore || refreshing) {
                return;
            }
            if (footerView instanceof SwipeTrigger) {
                ((SwipeTrigger) footerView).onPrepare();
            }
            startLoadMore(true);
        } else {
            if (!this.loadingMore) {
                return;
            }
            this.loadingMore = false;
            if (footerView instanceof SwipeTrigger) {
                SwipeTrigger trigger = (SwipeTrigger) footerView;
                trigger.onComplete();
                trigger.onMove(offset, true, true);
            }
            moveTo(0);
            if (footerView instanceof SwipeTrigger) {
                ((SwipeTrigger) footerView).onReset();
            }
        }
    }

    private void startRefresh(boolean automatic) {
        refreshing = true;
        moveTo(headerView != null ? headerView.getMeasuredHeight() : 0);
        if (headerView instanceof SwipeTrigger) {
            SwipeTrigger trigger = (SwipeTrigger) headerView;
            trigger.onMove(offset, false, automatic);
            trigger.onRelease();
        }
        if (headerView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) headerView).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore(boolean automatic) {
        loadingMore = true;
        moveTo(footerView != null ? -footerView.getMeasuredHeight() : 0);
        if (footerView instanceof SwipeTrigger) {
            SwipeTrigger trigger = (SwipeTrigger) footerView;
            trigger.onMove(offset, false, automatic);
            trigger.onRelease();
        }
        if (footerView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        if (headerView != null) {
            measureChild(headerView, childWidthSpec, childHeightSpec);
        }
        if (footerView != null) {
            measureChild(footerView, childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While a refresh or load runs (and no finger drags) the header or footer is shown whole.
        if (dragDirection == 0) {
            if (refreshing && headerView != null) {
                offset = headerView.getMeasuredHeight();
            } else if (loadingMore && footerView != null) {
                offset = -footerView.getMeasuredHeight();
            }
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        if (headerView != null) {
            headerView.layout(left, top + offset - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top + offset);
        }
        if (targetView != null) {
            targetView.layout(left, top + offset, left + targetView.getMeasuredWidth(),
                    top + offset + targetView.getMeasuredHeight());
        }
        if (footerView != null) {
            footerView.layout(left, top + contentHeight + offset, left + footerView.getMeasuredWidth(),
                    top + contentHeight + offset + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Taking the down event keeps the gesture here when no child wants it.
            super.onTouchEvent(ev);
            trackDrag(ev);
            return true;
        }
        if (trackDrag(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a finger drag. Returns true while this layout owns the drag.
     */
    private boolean trackDrag(MotionEvent ev) {
        if (!isEnabled() || targetView == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    if (dy > touchSlop && refreshEnabled && headerView != null
                            && !targetView.canScrollVertically(-1)) {
                        dragDirection = 1;
                        downY += touchSlop;
                        if (headerView instanceof SwipeTrigger) {
                            ((SwipeTrigger) headerView).onPrepare();
                        }
                    } else if (dy < -touchSlop && loadMoreEnabled && footerView != null
                            && !targetView.canScrollVertically(1)) {
                        dragDirection = -1;
                        downY -= touchSlop;
                        if (footerView instanceof SwipeTrigger) {
                            ((SwipeTrigger) footerView).onPrepare();
                        }
                    } else {
                        return false;
                    }
                    // A drag is no tap: the press shown since the down event ends here.
                    setPressed(false);
                    cancelLongPress();
                    dy = ev.getY() - downY;
                }
                int newOffset = (int) (dy * DRAG_RATE);
                newOffset = dragDirection > 0 ? Math.max(0, newOffset) : Math.min(0, newOffset);
                moveTo(newOffset);
                View trigger = dragDirection > 0 ? headerView : footerView;
                if (trigger instanceof SwipeTrigger) {
                    ((SwipeTrigger) trigger).onMove(offset, false, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int direction = dragDirection;
                dragDirection = 0;
                if (direction == 0) {
                    return false;
                }
                if (direction > 0 && offset > 0 && offset >= headerView.getMeasuredHeight()) {
                    startRefresh(false);
                } else if (direction < 0 && offset < 0 && -offset >= footerView.getMeasuredHeight()) {
                    startLoadMore(false);
                } else {
                    moveTo(0);
                    View trigger = direction > 0 ? headerView : footerView;
                    if (trigger instanceof SwipeTrigger) {
                        ((SwipeTrigger) trigger).onReset();
                    }
                }
                return true;
            }
            default:
                return dragDirection != 0;
        }
    }
}
