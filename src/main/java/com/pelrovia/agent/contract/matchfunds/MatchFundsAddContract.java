package com.pelrovia.agent.contract.matchfunds;

import android.content.Intent;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;

/**
 * Screen contract for adding or updating a product: the pickers and the product hand-back on the
 * presenter side, the picked origin, goods type and market price on the view side.
 */
public interface MatchFundsAddContract {

    interface ProductAddOrUpdatePresenter {

        void openGoodsTypePicker(CurrentAddress address);

        void openAddressPicker(CurrentAddress address);

        void onPickerResult(int requestCode, int resultCode, Intent data);

        void finishWithProduct(MatchFundsEntity.Products product);

        void loadMarketPrice(String category_id_2, String usdRate, boolean isRmb);
    }

    interface ProductAddOrUpdateView extends NewBaseInterface {

        void showOrigin(int areaId, int provinceId, String originLocation, int originCountryId);

        void showGoodsType(int categoryId, int categoryId2, String categoryLabel, String cateogryLabel2, String categoryCode);

        void showMarketPrice(MarketPrice t);
    }

}
