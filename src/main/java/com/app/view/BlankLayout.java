/*
 * A placeholder LinearLayout that switches between a loading view it inflates itself and a tip
 * view the caller supplies. The loading view is added in the constructor and starts hidden.
 * showLoadingText hides the tip and shows the loading view, while showTipView does the opposite.
 * setTipView only keeps a reference to the tip view; it never adds it as a child, so the caller
 * must place it.
 */
package com.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;

/**
 * 占位视图
 */

public class BlankLayout extends LinearLayout {
    private View loadingView;
    private View tipView;
    private TextView loadingText;

    public BlankLayout(Context context) {
        this(context, null);
    }

    public BlankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The loading view fills this layout and is centred. It is hidden straight away, so nothing
     * shows until one of the show methods is called.
     */
    public BlankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;// 设置为居中
        loadingView = View.inflate(context, R.layout.loading_layout, null);
        loadingText = (TextView) loadingView.findViewById(R.id.tv_loading_text);
        addView(loadingView, params);

        hideLoadingView();
    }

    /**
     * 隐藏loading视图
     */
    private void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    public void showLoading() {
        showLoadingText(null);
    }


    /**
     * 显示正在加载视图
     */
    public void showLoadingText(String text) {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        // Null or empty text keeps whatever message was shown last, so showLoading reuses the
        // previous text instead of clearing it.
        if (!TextUtils.isEmpty(text)) {
            loadingText.setText(text);
        }
        hideLoadingView();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showTipView() {
        // With no tip view set, this call only hides the loading view.
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
        hideLoadingView();
    }

    public void setTipView(View view) {
        this.tipView = view;
    }
}
