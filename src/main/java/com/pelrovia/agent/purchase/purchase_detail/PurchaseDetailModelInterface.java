/*
 * Marker contract for the purchase-detail model; it declares no methods.
 */
package com.pelrovia.agent.purchase.purchase_detail;

public interface PurchaseDetailModelInterface {
}
