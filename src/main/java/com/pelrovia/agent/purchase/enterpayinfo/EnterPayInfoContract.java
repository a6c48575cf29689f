/*
 * Declares the view methods the presenter calls on EnterPayInfoActivity, plus an empty presenter
 * interface.
 */
package com.pelrovia.agent.purchase.enterpayinfo;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;

public class EnterPayInfoContract {
    interface EnterPayInfoView extends NewBaseInterface {
        void fillPayment(APaymentModel payment, String rate);
        void finishWithResult();
    }

    interface EnterPayInfoPresenter {

    }
}
