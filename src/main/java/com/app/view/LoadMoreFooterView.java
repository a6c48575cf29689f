/*
 * Shows the status of a pull-up "load more" gesture as text, updating it from each
 * SwipeLoadMoreTrigger and SwipeTrigger callback of the swipe-to-load layout.
 */
package com.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * 上拉加载更多的底部组件
 */
public class LoadMoreFooterView extends android.support.v7.widget.AppCompatTextView implements SwipeLoadMoreTrigger,
        SwipeTrigger {


    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreFooterView(Context context) {
        super(context);
    }


    @Override
    public void onLoadMore() {
        this.setText("加载更多");
    }

    @Override
    public void onPrepare() {
        this.setText("");
    }

    // 移动距离达到控件高度时，显示松开加载更多
    @Override
    public void onMove(int offset, boolean completed, boolean automatic) {
        // Before loading completes, the pull distance picks the prompt. With a height of 100, an
        // offset of -120 reaches -100 and shows "release to load more", while -50 shows "pull up
        // to load more".
        if (!completed) {
            if (offset <= -getHeight()) {
                this.setText("松开加载更多");
            } else {
                this.setText("上划加载更多");
            }
        } else {
            this.setText("已加载");
        }
    }

    @Override
    public void onRelease() {
        this.setText("正在加载");
    }

    @Override
    public void onComplete() {
        this.setText("加载完毕");
    }

    @Override
    public void onReset() {
        this.setText("");
    }
}
