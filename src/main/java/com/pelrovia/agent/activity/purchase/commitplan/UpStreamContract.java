/*
 * Contract between the upstream-seller screen and its presenter. Only the view side declares
 * methods.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;

public interface UpStreamContract {
    //v 层
    interface UpStreamContractView extends NewBaseInterface {

        /**
         * 刷新当前页面的地址控件
         */
        void showAddress(int provinceId, int prot_id, int countryId, String label);

        /**
         * 显示企业状态
         *
         * @param status 企业状态
         */

        void showSellerStatus(int status);


        /**
         * Receives an already formatted total string, or "0" when the plan has no products.
         */
        void showTotalPrice(String totalPrice);


    }

    //p层
    interface UpStreamContractPresenter {

    }


}
