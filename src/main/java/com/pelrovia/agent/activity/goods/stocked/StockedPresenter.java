/*
 * Implements the stock-in presenter contract on NewBasePresenter; both setup through init and
 * incoming handler messages run empty bodies, so the presenter keeps no state.
 */
package com.pelrovia.agent.activity.goods.stocked;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.interfaces.IResponse;

/**
 * 入库
 */

public class StockedPresenter extends NewBasePresenter implements StockedContract.Presenter{

	/**
	 * A response callback whose success and error handlers both ignore their argument.
	 */
	private final IResponse<Object> emptyResponse = new IResponse<Object>() {
		@Override
		public void onSuccess(Object result) {
		}

		@Override
		public void onError(Throwable msg) {
		}
	};

	@Override
	protected void init(Context context, Handler handler, NewBaseInterface newView, Intent intent) {

	}

	@Override
	protected void handleMessage(Message msg) {

	}
}
