/*
 * Declares view callbacks for showing a deposit margin or a cancellation; the presenter interface
 * adds no methods.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface ConfirmUpStreamContract {
    interface UpStreamContractView extends NewBaseInterface{
        void showAmount(String margin);

        void showCancelled();
    }

    interface UpStreamContractPresenter{

    }
}
