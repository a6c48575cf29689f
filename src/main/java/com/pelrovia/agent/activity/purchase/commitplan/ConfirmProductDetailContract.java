/*
 * Declares the callbacks of a product-detail view: a summary of product count, quantity, weight,
 * price and currency label, the product list with a price-type label, and loading controls. The
 * presenter interface adds no methods.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.PurchasePlanEntity;

import java.util.List;

public interface ConfirmProductDetailContract {
    interface ProductDetailView extends NewBaseInterface{
        void showSummary(String productTotal, String quantityTotal, String weightTotal, String priceTotal, String currency);

        void showProducts(List<PurchasePlanEntity.Products> list, String productTypeLabel);

        void hideLoading();

        @Override
        void showProgress();

        void showLoading();
    }

    interface ProductDetailPresenter{

    }
}
