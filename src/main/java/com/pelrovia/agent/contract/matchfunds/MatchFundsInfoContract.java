package com.pelrovia.agent.contract.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;

/**
 * Contract for the funds info screen; only the view interface declares methods.
 */
public interface MatchFundsInfoContract {

    interface MatchFundsInfoPresenter {


    }

    interface MatchFundsInfoView extends NewBaseInterface {

        void showFundsSummary(int fundsId, int warehouseId, int currenyId, int dollarPriceScale, String scalMark);

        void showAllocationDetail(AllocationDetailBean t);

        void showFundsMessage(String message, String red);

    }

}
