package com.pelrovia.agent.activity.goods.stocked;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;

/**
 * 入库
 */

public class StockedPresenter extends NewBasePresenter implements StockedContract.Presenter{

	/**
	 * Both hooks are empty, so this presenter keeps no state and ignores every message.
	 */
	@Override
	protected void init(Context context, Handler handler, NewBaseInterface newView, Intent intent) {

	}

	@Override
	protected void handleMessage(Message msg) {

	}
}
