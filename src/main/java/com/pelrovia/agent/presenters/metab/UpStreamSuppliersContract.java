/*
 * Defines the callbacks the supplier-list presenter drives: a page of suppliers with its page
 * number, the has-more flag, and the empty and network-error states.
 */
package com.pelrovia.agent.presenters.metab;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;

import java.util.List;

public interface UpStreamSuppliersContract {
    interface UpStreamSuppliersView extends NewBaseInterface {

        void showSuppliers(List<UpStreamSuppliersEntity.Sellers> sellers, int page);

        void setHasMore(boolean b);

        void showEmptyView();

        void showNetworkError();
    }

    interface UpStreamSuppliersPresenter {

    }
}
