package com.app.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items. Five rows show at once and the middle one is selected: after a scroll
 * the wheel settles a row into the middle and reports its index and text.
 */
public class CustomWheelView extends ListView implements AbsListView.OnScrollListener {

    private static final int VISIBLE_ITEMS = 5;
    private static final int NORMAL_COLOR = Color.parseColor("#9E9E9E");
    private static final int SELECTED_COLOR = Color.parseColor("#4EA6FD");

    private final List<String> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private final int itemHeight;
    private int selectedIndex;
    /**
     * Set while the wheel scrolls a row into the middle, so the next stop is taken as settled.
     */
    private boolean aligning;
    private OnItemSelectedListener onItemSelectedListener;

    public CustomWheelView(Context context) {
        this(context, null);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TDevice.dpToPx(context, 40);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Rows above and below the middle are drawn in the padding.
        setClipToPadding(false);
        setOnScrollListener(this);
        setAdapter(adapter);
    }

    /**
     * Shows data with the item at defaultIndex selected. The listener is not told.
     */
    public void setItems(List<String> data, int defaultIndex) {
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        selectedIndex = defaultIndex;
        setSelectionFromTop(defaultIndex, 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        // Padding above and below leaves exactly one row in the middle, so the first and the last
        // item can stand there too.
        int padding = (height - itemHeight) / 2;
        boolean paddingChanged = padding != getPaddingTop() || padding != getPaddingBottom();
        if (paddingChanged) {
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (paddingChanged) {
            // The row's offset is taken from the list padding, which is known only now.
            setSelectionFromTop(selectedIndex, 0);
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
            ((TextView) getChildAt(i)).setTextColor(i == middle ? SELECTED_COLOR : NORMAL_COLOR);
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
        if (position != selectedIndex) {
            selectedIndex = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(position, items.get(position));
            }
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setSingleLine();
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
            textView.setText(items.get(position));
            return textView;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String checked);
    }
}
