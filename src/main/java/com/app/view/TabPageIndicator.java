/*
 * Builds a horizontal tab strip from a list of Params and keeps it in step with a ViewPager. setup
 * makes one tab per Param and keeps its title, underline and dot in three lists indexed by tab
 * position. It then registers a page listener, so each page change recolours the tabs through
 * selectTab. setupWithUrl runs setup first and then starts an asynchronous request, whose reply
 * toggles the dots through those same lists.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.common.Param;
import com.pelrovia.agent.model.common.TabSummary;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Scrollable strip of tabs above a ViewPager, one per Param (its label is the tab text), page i
 * belonging to tab i. The tab of the shown page is blue and underlined; tapping a tab shows its
 * page. With setupWithUrl the strip also asks the server for a summary and puts a red dot on each
 * tab whose Param id has a count above zero.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private static final int NORMAL_COLOR = Color.parseColor("#606060");
    private static final int SELECTED_COLOR = Color.parseColor("#4EA6FD");

    private final LinearLayout tabLayout;
    /**
     * Held so that showSummary can look up each tab's Param id by position; null until setup runs.
     */
    private List<Param> tabs;
    private ViewPager viewPager;
    /**
     * These lists run in parallel: entry i of each belongs to tab i, in the order addTab appends
     * them.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> lineViews = new ArrayList<>();
    private final List<View> dotViews = new ArrayList<>();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setup(List<Param> tabs, ViewPager viewPager) {
        this.tabs = tabs;
        this.viewPager = viewPager;
        // Clearing the old views and lists means a repeated call rebuilds the strip instead of
        // appending more tabs.
        tabLayout.removeAllViews();
        titleViews.clear();
        lineViews.clear();
        dotViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            addTab(i, tabs.get(i).label);
        }
        // The listener is added rather than set, so other listeners already on the pager keep
        // receiving events.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the pager's current page at once, because onPageSelected fires only on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Like setup, then loads the summary from url for the tab dots.
     */
    public void setupWithUrl(List<Param> tabs, ViewPager viewPager, String url) {
        setup(tabs, viewPager);
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        OkHttpClientManager.getAsync(url, new RequestCallback<BaseResponse<TabSummary>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request leaves every dot hidden, as addTab created them.
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseResponse<TabSummary> response) {
                showSummary(response.getResult());
            }
        }, params);
    }

    private void showSummary(TabSummary summary) {
        // Loops over tabs, not dotViews; both have the same size after setup, because addTab adds
        // one dot per Param.
        for (int i = 0; i < tabs.size(); i++) {
            dotViews.get(i).setVisibility(summary.hasNotice(tabs.get(i).id) ? VISIBLE : GONE);
        }
    }

    private void addTab(final int position, String label) {
        Context context = getContext();
        int padding = TDevice.dpToPx(context, 12);
        FrameLayout tab = new FrameLayout(context);
        tab.setPadding(padding, 0, padding, 0);

        // The title with its dot to the right, centred in the tab.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText(label);
        title.setTextSize(14);
        content.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View dot = new View(context);
        dot.setBackgroundResource(R.drawable.round_oval_ff4545);
        dot.setVisibility(GONE);
        int dotSize = TDevice.dpToPx(context, 6);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        // TOP gravity inside the horizontal row lifts the dot to the title's upper edge, 2dp to
        // its right.
        dotParams.gravity = Gravity.TOP;
        dotParams.leftMargin = TDevice.dpToPx(context, 2);
        content.addView(dot, dotParams);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        View line = new View(context);
        // Every tab gets an underline; selectTab only switches it between VISIBLE and INVISIBLE,
        // so it keeps its space either way.
        line.setBackgroundColor(SELECTED_COLOR);
        tab.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                TDevice.dpToPx(context, 2), Gravity.BOTTOM));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so tab i always asks for page i; the pager's
                // listener then calls selectTab.
                viewPager.setCurrentItem(position);
            }
        });
        // WRAP_CONTENT with weight 1 makes each tab at least as wide as its content, and the tabs
        // share any extra width that fillViewport gives when the strip is narrower than the scroll
        // view.
        tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        titleViews.add(title);
        lineViews.add(line);
        dotViews.add(dot);
    }

    private void selectTab(int selected) {
        for (int i = 0; i < titleViews.size(); i++) {
            // Every tab is recoloured on each call; an index outside the list, such as -1, leaves
            // all tabs in the normal colour.
            titleViews.get(i).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            lineViews.get(i).setVisibility(i == selected ? VISIBLE : INVISIBLE);
        }
        // The range check keeps getChildAt from failing; with 3 tabs, a selected index of 3 skips
        // the scroll.
        if (selected >= 0 && selected < tabLayout.getChildCount()) {
            // With a 360px wide strip, a 100px tab whose left edge is at 500 scrolls to 500 - (360
            // - 100) / 2 = 370, which centres it.
            View tab = tabLayout.getChildAt(selected);
            // Keeps the selected tab in view when the strip is wider than the screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
