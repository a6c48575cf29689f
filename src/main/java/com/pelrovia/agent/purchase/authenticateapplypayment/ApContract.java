/*
 * Declares what the payment review screen must offer its presenter: show the loaded payment info,
 * show the allowed actions, and close with a result.
 */
package com.pelrovia.agent.purchase.authenticateapplypayment;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;

import java.util.List;

public class ApContract {

    interface APView extends NewBaseInterface {

        void showPaymentInfo(APaymentModel aPaymentModel);

        void showActions(List<APaymentModel.Actions> actions);

        void finishWithResult();
    }

    interface ApPresenter {

    }
}
