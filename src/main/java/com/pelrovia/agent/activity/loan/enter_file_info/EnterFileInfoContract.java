/*
 * Declares what the upload presenter needs from the screen: the three current image lists to
 * upload in turn, and the callback run after the last batch succeeds.
 */
package com.pelrovia.agent.activity.loan.enter_file_info;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;

import java.util.List;

public interface EnterFileInfoContract {

    interface View extends NewBaseInterface{
        List<ImageModel> getOriginalPurchaseOrderImages();
        List<ImageModel> getAnimalCertificateImages();
        List<ImageModel> getInvoiceImages();
        void goToLoanEntryPlan();
    }

    /**
     * Declares no methods.
     */
    interface Presenter {

    }
}
