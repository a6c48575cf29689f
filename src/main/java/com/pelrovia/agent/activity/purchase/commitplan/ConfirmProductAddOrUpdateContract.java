/*
 * Declares the single view callback that receives a category's market price; the presenter
 * interface adds no methods.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.MarketPrice;

public interface ConfirmProductAddOrUpdateContract {

    interface ProductAddOrUpdateView extends NewBaseInterface{
        void showMarketPrice(MarketPrice market);
    }

    interface ProductAddOrUpdatePresenter{

    }
}
