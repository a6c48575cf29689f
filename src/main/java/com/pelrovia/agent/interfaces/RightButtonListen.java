/*
 * One no-argument click callback, implemented by the presenter's popup sure buttons.
 */
package com.pelrovia.agent.interfaces;

public interface RightButtonListen {
    /**
     * 右边的按钮的点击回调
     */
    void onRightClick();
}
