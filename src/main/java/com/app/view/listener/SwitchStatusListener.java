/*
 * Callback that reports a switch's new on or off state as a boolean.
 */
package com.app.view.listener;

/**
 * 功能说明：重写为了获取开关所处状态.
 */
public interface SwitchStatusListener {

    void onStatusChanged(boolean status);

}
