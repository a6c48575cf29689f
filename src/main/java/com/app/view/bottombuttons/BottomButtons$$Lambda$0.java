package com.app.view.bottombuttons;

import android.view.View;

/**
 * Forwards a click to onRightButtonClick on the held BottomButtons.
 */
final class BottomButtons$$Lambda$0 implements View.OnClickListener {
    private BottomButtons f$0;

    private  BottomButtons$$Lambda$0(com.app.view.bottombuttons.BottomButtons bottomButtons) {
        this.f$0 = bottomButtons;
    }

    @Override
    public void onClick(View view) {
        this.f$0.onRightButtonClick(view);
    }
}
