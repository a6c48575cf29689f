/*
 * Handler that passes each message on to a NewBaseActivity held only through a weak reference, so
 * queued messages don't keep the activity from being collected.
 */
package com.pelrovia.agent.framework.handler;

import android.os.Handler;
import android.os.Message;

import com.pelrovia.agent.framework.base.NewBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Handler中使用这个类，不会造成内存泄露。
 */

public class MyHandler extends Handler {

    private final WeakReference<NewBaseActivity> activityRef;

    public MyHandler(NewBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after the activity has been collected is dropped silently.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().handleMessage(msg);
        }
    }
}
