package com.pelrovia.agent.contract.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface MatchFundsStreamContract {

    interface MatchFundsStreamPresenter {


    }

    interface MatchFundsStreamView extends NewBaseInterface {

        void showStreamCount(int count);

        @Override
        void showProgress();

        void loadMore();

    }

}
