package com.pelrovia.agent.contract.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;

import java.util.List;

public interface MatchFundsListContract {

    /**
     * Each show call has a matching hide call, and loading and empty states are separate toggles,
     * so a caller must clear each one itself.
     */
    interface MatchFundsListView extends NewBaseInterface{

        void showLoading();

        void hideLoading();

        void showEmptyState();

        void hideEmptyState();

        void showFundsFilter(String fundsSummaryText,String twoDimensionBElText,String twoDimensionAElText,String oneDimensionCElText,String oneDimensionAElText,String oneDimensionBElText);

        void showProducts(List<MatchFundsEntity.Products> productsList);

        void setRefreshing(boolean b);

        void reload();
    }

    interface MatchFundsListPresenter {


    }

}
