/*
 * A text-only pull-to-refresh header for SwipeToLoadLayout that changes its label at each trigger
 * callback. It is cleared on prepare and reset, shows a pull or release prompt while moving, and
 * then shows refreshing, refreshed and finished messages.
 */
package com.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class RefreshHeaderView extends AppCompatTextView implements SwipeRefreshTrigger, SwipeTrigger {

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh() {
        setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // While dragging, an offset y at or past the header's own height switches the label to the
        // release prompt.
        if (!isComplete) {
            if (y >= getHeight()) {
                setText("松开刷新数据");
            } else {
                setText("下拉刷新");
            }
        } else {
            setText("已刷新");
        }

    }

    @Override
    public void onComplete() {
        setText("刷新完毕");
    }

    @Override
    public void onReset() {
        setText("");
    }

    @Override
    public void onRelease() {
    }
}
