/*
 * Declares the view callbacks the downstream-contract screen gets from its presenter: picked
 * address ids and label, prepay and outstanding amounts, and a single total.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface DownStreamContract {
    interface DownStreamContractView extends NewBaseInterface {
        void showAddress(int provinceId, int cityId, int countryId, String label);

        void showPrices(String prepayAmount, String undueAmount);

        void showTotal(String total);

    }
    interface DownStreamContractPresenter {
    }
}
