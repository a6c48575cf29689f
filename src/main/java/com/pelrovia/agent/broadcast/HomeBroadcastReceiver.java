package com.pelrovia.agent.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrovia.agent.interfaces.ICallBack;

/**
 * 监听 home 键
 * Registered for Intent.ACTION_CLOSE_SYSTEM_DIALOGS. The system sends that action for several
 * reasons; only the home key ("homekey") runs the callback, so the screens can save their drafts
 * before the app goes to the background.
 */
public class HomeBroadcastReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private ICallBack callBack;

    public HomeBroadcastReceiver(ICallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && callBack != null) {
                callBack.onCallback();
            }
        }
    }
}
