package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A vertical wheel of adapter rows. Five rows show at once and the middle one is the current
 * item: after a scroll the wheel settles a row into the middle and reports its value. Values come
 * from the adapter's getItem, which must give Integers (WheelViewAdapter does).
 */
public class WheelView extends ListView implements AbsListView.OnScrollListener {

    private static final int VISIBLE_ITEMS = 5;
    private static final int NORMAL_COLOR = Color.parseColor("#9E9E9E");

    private int selectColor = Color.parseColor("#4EA6FD");
    private int itemHeight;
    private int currentItem;
    /**
     * Set while the wheel scrolls a row into the middle, so the next stop is taken as settled.
     */
    private boolean aligning;
    private OnItemChangedListener onItemChangedListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Rows above and below the middle are drawn in the padding.
        setClipToPadding(false);
        setOnScrollListener(this);
    }

    /**
     * Colour of the middle row's text, such as "#4EA6FD". Null keeps the current colour.
     */
    public void setSelectColor(String color) {
        if (color != null) {
            selectColor = Color.parseColor(color);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Row height is taken again from the new adapter.
        itemHeight = 0;
        super.setAdapter(adapter);
    }

    /**
     * Moves the adapter position to the middle without telling the listener.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        setSelectionFromTop(position, 0);
    }

    /**
     * The adapter value at the current item.
     */
    public int getCurrentValue() {
        return (Integer) getAdapter().getItem(currentItem);
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight == 0 && getAdapter() != null && getAdapter().getCount() > 0) {
            View row = getAdapter().getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        // Padding above and below leaves exactly one row in the middle, so any position, the
        // first and the last included, can stand there.
        int padding = (height - itemHeight) / 2;
        boolean paddingChanged = padding != getPaddingTop() || padding != getPaddingBottom();
        if (paddingChanged) {
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (paddingChanged) {
            // The position's offset is taken from the list padding, which is known only now.
            setSelectionFromTop(currentItem, 0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int middle = middleChild();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == middle ? selectColor : NORMAL_COLOR);
            }
        }
    }

    /**
     * Index among the children of the row nearest the middle, or -1 without children.
     */
    private int middleChild() {
        int middle = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int distance = Math.abs(getChildAt(i).getTop() - getPaddingTop());
            if (distance < bestDistance) {
                bestDistance = distance;
                middle = i;
            }
        }
        return middle;
    }

    /**
     * Scrolls the row nearest the middle into it; once it stands there it becomes the current
     * item and, if that changed, the listener gets its value.
     */
    private void settle() {
        int middle = middleChild();
        if (middle < 0) {
            return;
        }
        int offset = getChildAt(middle).getTop() - getPaddingTop();
        if (Math.abs(offset) > 1 && !aligning) {
            aligning = true;
            smoothScrollBy(offset, 200);
            return;
        }
        aligning = false;
        int position = getFirstVisiblePosition() + middle;
        if (position != currentItem) {
            currentItem = position;
            if (onItemChangedListener != null) {
                onItemChangedListener.onItemChanged(getCurrentValue());
            }
        }
    }

    public interface OnItemChangedListener {
        void onItemChanged(int value);
    }
}
