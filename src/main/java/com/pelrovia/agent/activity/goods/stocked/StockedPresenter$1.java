package com.pelrovia.agent.activity.goods.stocked;

import com.pelrovia.agent.framework.interfaces.IResponse;

/**
 * Response handler whose success and error callbacks both discard their arguments.
 */
class StockedPresenter$1 implements IResponse<Object> {
	StockedPresenter$1() {
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onError(Throwable msg) {
	}
}
