/*
 * Progress contract that the model calls to show and hide a hint around its requests.
 */
package com.pelrovia.agent.purchase.purchase_detail;

public interface PurchaseDetailViewInterface {
    void showProgress(String hint);
    void hideProgress();
}
