package com.app.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar for a ViewPager: one tab per page, each an icon over a title, with a red tip dot
 * that setTipVisible shows. The pager's adapter must implement OnItemIconTextSelectListener, which
 * gives each page's title and its icons. Tapping a tab shows its page; the tab of the shown page
 * is highlighted.
 */
public class TabView extends LinearLayout {

    private static final int NORMAL_COLOR = Color.parseColor("#9E9E9E");
    private static final int SELECTED_COLOR = Color.parseColor("#4EA6FD");

    private ViewPager viewPager;
    private OnItemIconTextSelectListener iconTextListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> tipViews = new ArrayList<>();

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        iconTextListener = (OnItemIconTextSelectListener) adapter;
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        tipViews.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Told of the pager's page changes after the tab bar has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setTipVisible(int position, boolean visible) {
        tipViews.get(position).setVisibility(visible ? VISIBLE : GONE);
    }

    private void addTab(final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        int iconSize = TDevice.dpToPx(context, 24);
        content.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setTextSize(11);
        title.setText(iconTextListener.getPageTitle(position));
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // The tip dot sits at the top, just right of the icon.
        View tip = new View(context);
        tip.setBackgroundResource(R.drawable.round_oval_ff4545);
        tip.setVisibility(GONE);
        int tipSize = TDevice.dpToPx(context, 8);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(tipSize, tipSize,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tipParams.leftMargin = TDevice.dpToPx(context, 16);
        tipParams.topMargin = TDevice.dpToPx(context, 4);
        tab.addView(tip, tipParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position, false);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        iconViews.add(icon);
        titleViews.add(title);
        tipViews.add(tip);
    }

    private void selectTab(int selected) {
        for (int i = 0; i < iconViews.size(); i++) {
            int[] icons = iconTextListener.getTabIcons(i);
            // icons[0] is the selected icon, icons[1] the normal one.
            iconViews.get(i).setImageResource(i == selected ? icons[0] : icons[1]);
            titleViews.get(i).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Implemented by the pager's adapter.
     */
    public interface OnItemIconTextSelectListener {
        /**
         * The selected icon first, then the normal icon.
         */
        int[] getTabIcons(int position);

        String getPageTitle(int position);
    }
}
