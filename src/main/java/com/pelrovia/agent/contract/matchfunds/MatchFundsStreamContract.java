/*
 * Pairs a presenter with no methods and a view that takes an int seller status and pairs
 * showProgress with dismissProgress.
 */
package com.pelrovia.agent.contract.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface MatchFundsStreamContract {

    interface MatchFundsStreamPresenter {


    }

    interface MatchFundsStreamView extends NewBaseInterface {

        void handleSellerStatus(int status);

        @Override
        void showProgress();

        void dismissProgress();

    }

}
