package com.pelrovia.agent.contract.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.MarketPrice;

/**
 * Screen contract for adding or updating a product; only the view side declares methods.
 */
public interface MatchFundsAddContract {

    interface ProductAddOrUpdatePresenter {


    }

    interface ProductAddOrUpdateView extends NewBaseInterface {

        /**
         * 商品提交成功
         */
        void showProductSaved(int fundsId, int fundsFlowId, String warningText, int bgColor);

        void showProductDetail(int currencyId, int warehouseId, String scalMark, String goodsCode, String scalMarkPackage);

        void showMarketPrice(MarketPrice t);
    }

}
