package com.pelrovia.agent.contract.matchfunds;

import android.content.Intent;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.matchFunds.MatchFundsEntity;

/**
 * Contract for the funds info screen: images, labels, totals and review popups on the presenter
 * side, the picked store, price bases and review result on the view side.
 */
public interface MatchFundsInfoContract {

    interface MatchFundsInfoPresenter {

        void openImages(String spName);

        String buildDayLabel(String day);

        void showProducts(MatchFundsEntity data);

        void onPickerResult(int requestCode, int resultCode, Intent intent);

        void reviewAllocation(int id, String api, String failReason);

        void showApprovePopup(String api, int id);

        void showApproveWithMemoPopup(String api, int id);
    }

    interface MatchFundsInfoView extends NewBaseInterface {

        void showStore(int provinceId, int cityId, int countryId, int storeId, String addressStr);

        void showAllocationDetail(AllocationDetailBean t);

        void setPriceBases(String businessBase, String totalBase);

    }

}
