/*
 * Declares the callback the supplier-save presenter calls when a save returns code 0.
 */
package com.pelrovia.agent.presenters.metab;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public class AddOrUpdateSupplierContract {
    public interface AddOrUpdateSupplierView extends NewBaseInterface {

        void onSaveSuccess();
    }

    interface AddOrUpdateSupplierPresenter {

    }
}
