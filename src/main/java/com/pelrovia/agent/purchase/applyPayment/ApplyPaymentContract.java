/*
 * Declares the view callbacks that ApplyPaymentActivity implements, so the presenter can show
 * items, the empty or content state and the photo panel, and can report a successful submit.
 */
package com.pelrovia.agent.purchase.applyPayment;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.applypayment.PaymentItem;

import java.util.ArrayList;
import java.util.List;

public class ApplyPaymentContract {
  interface ApplyPaymentView extends NewBaseInterface {
    void showPaymentItems(List<PaymentItem.Items> list);

    void onPathsLoaded(ArrayList<String> paths);

    void showPicturePanel();

    void onSubmitSuccess(String data);

    void showEmpty();

    void showContent();
  }

  interface ApplyPaymentPresenter {

  }
}
