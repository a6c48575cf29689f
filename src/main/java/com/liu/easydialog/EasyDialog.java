package com.liu.easydialog;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the dialog view from its parent once the exit animation ends.
 */
public class EasyDialog {
    private Animation exitAnimation;

    private ViewGroup contentView;
    private ViewGroup dialogView;
    private ViewGroup parent;
    private boolean isDismissing;

    public void dismiss() {
        // Repeat calls during the animation from back key, outside touch or click are ignored.
        if (isDismissing) return;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the removal runs after the animation callback returns.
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
        // Reset only after the view is removed, so dismiss can work again after that.
        isDismissing = true;
    }
}
