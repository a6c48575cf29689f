/*
 * Declares the view callbacks for the product detail list screen: empty, error and unit-switch
 * states, the product list with a tag, a single product's summary fields, the confirm button's
 * visibility and a full refresh.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;

import java.util.List;

public interface ProductDetailContract {
    interface ProductDetailView extends NewBaseInterface {
        void showNoProducts();
        void showUnitSwitch();
        void showError();
        void showProducts(List<PurchasePlanEntity.Products> data, String tag);
        void showProductInfo(String desc, String goodsName, String weight, String packageTotalWeight, String packageTotalCount);
        void showConfirmButton(boolean visible);

        void refreshView();
    }
    interface ProductDetailPresenter {
    }
}
