/*
 * Presenter contract; NewBaseActivity builds subclasses reflectively, so each needs an accessible
 * no-argument constructor, and then calls init before initViews.
 */
package com.pelrovia.agent.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public abstract class NewBasePresenter {

    protected abstract void init(Context context, Handler handler, NewBaseInterface baseInterface, Intent intent);


    protected abstract void handleMessage(Message msg);

}
