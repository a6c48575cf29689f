/*
 * Single no-argument listener, so the click passes no data to the listener.
 */
package com.pelrovia.agent.interfaces;

/**
 * 点击左侧按钮的回调
 */

public interface LeftButtonListen {

    void onLeftButtonClick();

}
