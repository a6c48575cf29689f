/*
 * Declares view callbacks for showing a deposit margin alone or with the remaining order amount;
 * the presenter interface adds no methods.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface ConfirmDownStreamContract {
    interface DownStreamContractView extends NewBaseInterface{
        void showAmount(String margin);
        void showAmounts(String margin, String orderTotalAmount);
    }

    interface DownStreamContractPresenter{

    }
}
