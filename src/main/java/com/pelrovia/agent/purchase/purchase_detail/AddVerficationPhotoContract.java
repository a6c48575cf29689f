/*
 * Declares the view and presenter interfaces for the verification photo screen.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface AddVerficationPhotoContract {

    interface View extends NewBaseInterface {
    }

    interface Presenter {

    }

}
