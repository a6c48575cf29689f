/*
 * Pairs one PaymentItem.Items with a needPaid flag; no JSON keys are annotated.
 */
package com.pelrovia.agent.model.purchase.applypayment;

public class NeedPaidItem {

    public boolean needPaid;

    public PaymentItem.Items items;
}
