/*
 * Dismissal logic for a dialog shown inside a parent view group. Outside touches, back-key
 * releases and dismiss clicks each call dismiss(), which plays exitAnimation on contentView and,
 * when it ends, removes dialogView from parent. isDismissing blocks repeat calls until the removal
 * has run.
 */
package com.liu.easydialog;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class EasyDialog {
    private Animation exitAnimation;

    private ViewGroup contentView;
    private ViewGroup dialogView;
    private ViewGroup parent;
    private boolean isDismissing;

    final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            dismiss();
            // Returns false so the touch still reaches other handlers.
            return false;
        }
    };

    public void dismiss() {
        // Guard against restarting the exit animation while one is already playing.
        if (isDismissing) return;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so it runs after the animation callback returns, not during
                // it.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(dialogView);
                        isDismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(exitAnimation);
        isDismissing = true;
    }

    final View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int code, KeyEvent keyEvent) {
            // Only the release of the back key dismisses and is consumed; the press passes
            // through.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && code == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        }
    };

    final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
