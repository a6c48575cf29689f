/*
 * Pairs a view contract extending NewBaseInterface with an empty presenter contract.
 */
package com.pelrovia.agent.activity.goods.stocked;

import com.pelrovia.agent.framework.base.NewBaseInterface;

/**
 * 入库
 */

public interface StockedContract
{
	interface View extends NewBaseInterface
	{

	}

	interface Presenter
	{

	}
}
