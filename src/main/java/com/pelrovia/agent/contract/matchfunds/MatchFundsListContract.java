/*
 * Declares the list screen's view callbacks: six summary strings, the product list, currency
 * highlighting and switching, cache restore, hiding the empty layout and finishing with an OK
 * result. It also declares a presenter interface that has no methods.
 */
package com.pelrovia.agent.contract.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;

import java.util.List;

public interface MatchFundsListContract {

    interface MatchFundsListView extends NewBaseInterface{

        void attachCompanyAccount();

        void showCurrencySwitch();

        void restoreCacheUnlessAdding();

        void finishWithResultOk();

        void showSummary(String productsCount, String count, String weight, String price, String sellerPrice, String unit);

        void showProducts(List<MatchFundsEntity.Products> productsList);

        void highlightCurrency(boolean rmb);

        void hideEmptyLayout();
    }

    interface MatchFundsListPresenter {


    }

}
