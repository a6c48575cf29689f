package com.pelrovia.agent.contract.matchfunds;

import android.content.Intent;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.CurrentAddress;
import com.pelrovia.agent.model.MarketPrice;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;

/**
 * Screen contract for adding or updating a product: the pickers and the product hand-back on the
 * presenter side, the saved product and market price on the view side.
 */
public interface MatchFundsAddContract {

    interface ProductAddOrUpdatePresenter {

        void openGoodsTypePicker(CurrentAddress address);

        void openAddressPicker(CurrentAddress address);

        void onPickerResult(int requestCode, int resultCode, Intent data);

        void finishWithProduct(MatchFundsEntity.Products product);

        void loadMarketPrice(String category_id_2, String price, boolean isEdit);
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
