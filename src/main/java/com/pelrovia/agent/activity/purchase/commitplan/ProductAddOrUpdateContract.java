/*
 * Declares the view callbacks the product add or edit screen receives from its presenter: the
 * chosen origin, the chosen goods category with its code, and a market price.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.MarketPrice;

public interface ProductAddOrUpdateContract {
    interface ProductAddOrUpdateView extends NewBaseInterface {
        void showOrigin(int provinceId, int countryId, String label, int cityId);

        void showGoodsType(int goodId, int goodTypeId, String label, String containerGoodType, String code);

        void showMarketPrice(MarketPrice marketPrice);
    }
    interface ProductAddOrUpdatePresenter {
    }
}
