/*
 * Shows one goods item of a loan detail as a bound row whose status text is colored by the item's
 * done flag, and sends taps to the goods detail screen. showTakeOrderDialog opens that screen
 * directly for status 0. For any other status it first asks for confirmation in a popup. Accepting
 * sends a request and opens the screen only when the response code is 0, while declining opens it
 * without any request.
 */
package com.app.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.databinding.ViewLoanDetailGoodRowBinding;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class GoodRow extends LinearLayout {
    public GoodRow(final Activity context, LoanDetail.Good good) {
        super(context);

        // Inflates into this row itself and attaches the result, then hands both the item and this
        // row to the binding so the layout can reach them.
        ViewLoanDetailGoodRowBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.view_loan_detail_good_row, this, true);

        binding.setGood(good);
        binding.setGoodRow(this);
        TextView textView = (TextView) binding.getRoot().findViewById(R.id.tv_status);
        // Items with isDone equal to 1 get one text color; any other value gets the other.
        textView.setTextColor(good.isDone == 1 ? Color.parseColor("#606060") : Color.parseColor("#4EA6FD"));
    }

    /**
     * Opens the detail screen for the given goods id. The context is the Activity passed to the
     * constructor, so starting an activity needs no new-task flag.
     */
    public void onClick(int id) {
        Intent intent = GoodsDetailActivity.newIntent(getContext(), id);
        getContext().startActivity(intent);
    }

    /**
     * Status 0 skips the popup entirely; every other value, negative ones included, goes through
     * the confirmation.
     */
    public void showTakeOrderDialog(final int goodsId, int status) {

        if (status == 0) {
            getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId));
            return;
        }

        CommonPopup.Builder builder = new CommonPopup.Builder("确认接手？", 60, getContext());
        // RightButton event
        builder.setSureButton(VISIBLE, "接手", new RightButtonListen() {
            @Override
            public void onRightClick() {

                // The request carries the session token and the goods id. The call is
                // asynchronous, so the button handler returns at once and the outcome is handled
                // in the callback.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", AppContext.getToken());
                params.put("id", goodsId);

                // The detail page opens only when the response code is 0. On a request error, the
                // stack trace is logged, a short message is shown and nothing opens.
                OkHttpClientManager.sendRequest("/goods/catch", new RequestCallback<BaseResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "接手失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.code == 0) {
                            getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId));
                        }
                    }
                }, params);
            }
        });
        // CancelButton event
        builder.setCancelButton(VISIBLE, "不接手", new LeftButtonListen() {
            @Override
            public void onLeftButtonClick() {
                // Declining still opens the detail screen, but sends no request.
                getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId));
            }
        });
        builder.setLayoutHeight(200).build().show();
    }

}
