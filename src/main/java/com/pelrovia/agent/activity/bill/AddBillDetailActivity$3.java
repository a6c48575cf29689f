package com.pelrovia.agent.activity.bill;

import android.content.Context;

import com.pelrovia.agent.model.bill.EstimateBill;
import com.pelrovia.agent.model.bill.EstimateBillResponse;
import com.pelrovia.agent.utils.http.RequestCallback;

import okhttp3.Request;

/**
 * First of the two loads: stores the estimate bill items. onError does not increment loadCount.
 */
class AddBillDetailActivity$3 extends RequestCallback<EstimateBillResponse> {

  AddBillDetailActivity activity;

        AddBillDetailActivity$3(AddBillDetailActivity addBillDetailActivity, Context context) {
            super(context);
            AddBillDetailActivity$3.this.activity = addBillDetailActivity;
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }

        @Override
        public void onSuccess(EstimateBillResponse model) {
            AddBillDetailActivity$3.this.activity.items = ((EstimateBill) model.getResult()).items;
            // Counts toward the 2 loads hideFrameLoading waits for.
            activity.loadCount++;
            AddBillDetailActivity$3.this.activity.hideFrameLoading();
        }
    }
