package com.pelrovia.agent.activity.bill;

import android.content.Context;

import com.pelrovia.agent.model.common.BillFeeCategoryResponse;
import com.pelrovia.agent.utils.http.RequestCallback;

/**
 * Second of the two loads: stores the fee categories. There is no onError override, so a failure
 * leaves loadCount unchanged.
 */
class AddBillDetailActivity$4 extends RequestCallback<BillFeeCategoryResponse> {

  AddBillDetailActivity activity;

        AddBillDetailActivity$4(AddBillDetailActivity addBillDetailActivity, Context context) {
            super(context);
            AddBillDetailActivity$4.this.activity = addBillDetailActivity;
        }

        @Override
        public void onSuccess(BillFeeCategoryResponse model) {
            AddBillDetailActivity$4.this.activity.categories = ((BillFeeCategoryResponse.BillFeeCategory) model.getResult()).categories;
            // Counts toward the 2 loads hideFrameLoading waits for.
            activity.loadCount++;
            AddBillDetailActivity$4.this.activity.hideFrameLoading();
        }
    }
