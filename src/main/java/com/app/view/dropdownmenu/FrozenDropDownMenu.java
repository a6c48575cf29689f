/*
 * Drop-down menu built from a tab row and a content area. Tabs sit at even child indexes of
 * tabLayout, and tab i pairs with content child i/2. A mask view covers the screen behind the open
 * panel. currentIndex holds the open tab's index or -1 when closed. Tab clicks go through
 * onTabClicked, while mask clicks and outside callers close the menu with hideMenu.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;

public class FrozenDropDownMenu extends LinearLayout {
    private LinearLayout tabLayout;
    private FrameLayout contentLayout;
    private View maskView;
    /**
     * Tab-row index, not panel index: tab 4 maps to content panel 2.
     */
    private int currentIndex;
    private int selectedTextColor,
            normalTextColor;
    private int selectedIconRes,
            normalIconRes;
    private FilterCallback filterCallback;

    /**
     * Renames only the open tab and does nothing while closed, so it must run before hideMenu.
     */
    public void setTabText(String tabText) {
        if (currentIndex != -1) {
            ((TextView) tabLayout.getChildAt(currentIndex)).setText(tabText);
        }
    }

    public void setTabClickable(boolean clickable) {
        // Steps by 2 so only the even-indexed tab views change.
        for (int i = 0; i < tabLayout.getChildCount(); i += 2) {
            View v = tabLayout.getChildAt(i);
            v.setClickable(clickable);
        }
    }

    /**
     * A no-op when already closed. Only the container is hidden; the open panel stays VISIBLE
     * inside it until the next onTabClicked sets each panel again.
     */
    public void hideMenu() {
        if (currentIndex != -1) {
            ((TextView) tabLayout.getChildAt(currentIndex)).setTextColor(normalTextColor);
            ((TextView) tabLayout.getChildAt(currentIndex)).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(normalIconRes), null);

            contentLayout.setVisibility(GONE);
            contentLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));

            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));

            currentIndex = -1;
        }
    }

    /**
     * Calls onReset on every tab click, so filterCallback must be set. One pass handles all tabs:
     * the clicked tab opens, or closes if it is already open, and every other tab is greyed with
     * its panel hidden. For example, with the menu closed, clicking tab 2 animates in panel 1;
     * clicking tab 0 then shows panel 0 and hides panel 1.
     */
    final void onTabClicked(View view) {
        filterCallback.onReset();

        for (int i = 0; i < tabLayout.getChildCount(); i += 2) {
            if (view == tabLayout.getChildAt(i)) {//点击的是当前tab
                if (currentIndex == i) {
                    hideMenu();
                } else {
                    // The container and mask animate in only when opening from closed; switching
                    // tabs leaves them up.
                    if (currentIndex == -1) {
                        contentLayout.setVisibility(VISIBLE);
                        contentLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));

                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                    }

                    contentLayout.getChildAt(i / 2).setVisibility(VISIBLE);

                    currentIndex = i;
                    ((TextView) tabLayout.getChildAt(i)).setTextColor(selectedTextColor);
                    ((TextView) tabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getResources().getDrawable(selectedIconRes), null);
                }
            } else {//其他tab恢复为未选中并隐藏其内容
                ((TextView) tabLayout.getChildAt(i)).setTextColor(normalTextColor);
                ((TextView) tabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getResources().getDrawable(normalIconRes), null);
                contentLayout.getChildAt(i / 2).setVisibility(GONE);
            }
        }
    }

    protected FrozenDropDownMenu() {
        super(null);
    }
}
