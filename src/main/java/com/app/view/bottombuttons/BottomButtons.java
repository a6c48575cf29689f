/*
 * Lays out a bottom bar of action buttons: one full-width button, two side-by-side buttons, or two
 * buttons plus a more button whose popup lists the rest. setActions chooses the layout from the
 * list size, shows each action's name and stores its action string as the button's tag. Button
 * clicks hand that tag to the current listener through notifyListener, while popup rows report
 * straight to the listener the popup received when it was built.
 */
package com.app.view.bottombuttons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 带2个操作的底部按钮
 *
 */
public class BottomButtons extends LinearLayout {
    /**
     * Layout modes for configureLayout, chosen in setActions by action count: SINGLE for one,
     * DOUBLE for two, MULTIPLE for more than two.
     */
    private static final int SINGLE = 1;
    private static final int DOUBLE = 2;
    private static final int MULTIPLE = 3;
    private Context context;
    private OnBottomButtonClickListener listener;
    private String leftButtonText;
    private String rightButtonText;
    private String leftAction;
    private String rightAction;
    private boolean leftHighLight;
    private boolean rightHighLight;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout moreButton;
    private LayoutParams leftLayoutParams;
    private LayoutParams rightLayoutParams;
    /**
     * Replaced each time setActions gets more than two actions; with fewer it keeps the previous
     * popup, though the more button is then hidden.
     */
    private BottomPopupMenu popupMenu;

    final void onRightButtonClick(View view) {
        this.notifyListener(view.getTag());
    }

    final void onLeftButtonClick(View view) {
        this.notifyListener(view.getTag());
    }

    /**
     * The listener is read at click time, so setListener also reaches buttons wired earlier; the
     * tag must be a String or the cast fails.
     */
    private void notifyListener(Object tag) {
        if (listener != null) {
            listener.onButtonClick((String) tag);
        }

    }

    private void configureLayout(int mode) {
        switch (mode) {
            case SINGLE:
                rightButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                leftLayoutParams.setMargins(0, 0, 0, 0);
                // Only the left button remains, with 12.5dp padding on both sides of the bar.
                setPadding(dpToPx(context, 12.5f), 0, dpToPx(context, 12.5f), 0);
                return;
            case MULTIPLE:
                rightButton.setVisibility(View.VISIBLE);
                // A 5dp margin on each inner side leaves a 10dp gap between the two buttons.
                leftLayoutParams.setMargins(0, 0, dpToPx(context, 5), 0);
                leftButton.setLayoutParams(leftLayoutParams);
                rightLayoutParams.setMargins(dpToPx(context, 5), 0, 0, 0);
                rightButton.setLayoutParams(rightLayoutParams);
                moreButton.setVisibility(View.VISIBLE);
                // Padding is 10dp left and 20dp right here, against 10dp on both sides in DOUBLE.
                setPadding(dpToPx(context, 10), 0, dpToPx(context, 20), 0);
                moreButton.setOnClickListener((view) -> {
                    Log.e("setActions: ", "more");
                    // Opening is skipped while the popup is already showing; it is placed at the
                    // window's bottom-right corner, 5dp in from the right and 55dp up from the
                    // bottom.
                    if (popupMenu != null && !popupMenu.isShowing()) {
                        popupMenu.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.RIGHT, dpToPx(context, 5), dpToPx(context, 55));
                    }

                });
                return;
            case DOUBLE:
                rightButton.setVisibility(View.VISIBLE);
                leftLayoutParams.setMargins(0, 0, dpToPx(context, 5), 0);
                leftButton.setLayoutParams(leftLayoutParams);
                rightLayoutParams.setMargins(dpToPx(context, 5), 0, 0, 0);
                rightButton.setLayoutParams(rightLayoutParams);
                setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);
                moreButton.setVisibility(View.GONE);
        }

    }

    private void showPopupMenu(List<Action> actions) {
        // The popup is 118dp wide and wraps its content in height. It keeps the listener
        // that is set at this moment, so a later setListener does not reach an existing popup.
        popupMenu = new BottomPopupMenu(this.context, actions, dpToPx(context, 118), LayoutParams.WRAP_CONTENT);
        popupMenu.setClickListener(this.listener);
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        leftButton.setText(leftButtonText);
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        rightButton.setText(rightButtonText);
    }

    public void setLeftAction(String leftAction) {
        this.leftAction = leftAction;
        leftButton.setText(leftAction);
    }

    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
        rightButton.setText(rightAction);
    }

    public void setLeftHighLight(boolean leftHighLight) {
        this.leftHighLight = leftHighLight;
        // true picks the blue background drawable, false the plain one; setRightHighLight does the
        // same for the right button.
        leftButton.setBackground(ContextCompat.getDrawable(context, leftHighLight ? R.drawable.bg_bottom_button_blue : R.drawable.bg_bottom_button));
    }

    public void setRightHighLight(boolean rightHighLight) {
        this.rightHighLight = rightHighLight;
        rightButton.setBackground(ContextCompat.getDrawable(context, rightHighLight ? R.drawable.bg_bottom_button_blue : R.drawable.bg_bottom_button));
    }

    public void setActions(List<Action> actions) {
        // Each button forwards its click to onRightButtonClick / onLeftButtonClick, which report
        // the action tag set below.
        rightButton.setOnClickListener(this::onRightButtonClick);
        leftButton.setOnClickListener(this::onLeftButtonClick);
        // An empty list matches no branch and leaves layout, texts and tags as they were; a null
        // list throws here.
        if (actions.size() == 1) {
            configureLayout(SINGLE);
            leftButton.setText(actions.get(0).name);
            leftButton.setTag(actions.get(0).action);
        } else if (actions.size() == 2) {
            configureLayout(DOUBLE);
            leftButton.setText(actions.get(0).name);
            leftButton.setTag(actions.get(0).action);
            rightButton.setText(actions.get(1).name);
            rightButton.setTag(actions.get(1).action);
        } else if (actions.size() > 2) {
            configureLayout(MULTIPLE);
            leftButton.setText(actions.get(0).name);
            leftButton.setTag(actions.get(0).action);
            rightButton.setText(actions.get(1).name);
            rightButton.setTag(actions.get(1).action);
            // The popup gets a copy without the first two actions, which are already on the
            // buttons, so with five actions it lists the third to fifth; removing index 0 twice
            // changes only the copy, not the caller's list.
            List<Action> popupActions = new ArrayList<>();
            popupActions.addAll(actions);
            popupActions.remove(0);
            popupActions.remove(0);
            showPopupMenu(popupActions);
        }
    }

    public void setListener(OnBottomButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to whole pixels by density, adding 0.5 before truncation to round to nearest: at
     * density 1.5, 12.5dp gives 18.75 + 0.5 = 19.25, so 19px.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    protected BottomButtons() {
        super(null);
    }
}
