/*
 * Lists the repayment records for the bill id passed as "bill_id", lets the user tick them, and
 * hands the ticked records back to the caller. bindViews creates the adapter on an empty list,
 * reads any earlier selection from "selected_repays", then calls loadRepays. That method posts to
 * /bill/confirm-repays-history and pre-checks the returned records. The confirm click filters the
 * adapter's records by isChecked and returns them as "repays" with result code 100.
 */
package com.pelrovia.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.RelatedRepaymentAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.bill.BillRepaysHistory;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 账单关联还款记录
 */
public class RelatedRepaymentActivity extends BaseActivity {
    private static final String TAG = "RelatedRepaymentActivity";

    @BindView(R.id.listView)
    ListView listView;

    private RelatedRepaymentAdapter repaysAdapter;
    private List<BillRepaysHistory.Repays> repaysList;
    /**
     * 已经关联的还款记录
     */
    private List<BillRepaysHistory.Repays> selectedRepays;
    /**
     * Defaults to 0 when the intent has no "bill_id"; the adapter receives it as a string.
     */
    private int billId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_related_repayment;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("关联还款记录");
        repaysList = new ArrayList();
        billId = getIntent().getIntExtra("bill_id", 0);
        repaysAdapter = new RelatedRepaymentAdapter(this, repaysList, billId + "");
        listView.setAdapter(repaysAdapter);

        restoreSelection(getIntent());
        loadRepays();

    }

    /**
     * selectedRepays stays null without the extra, which makes loadRepays check only the first
     * record.
     */
    private void restoreSelection(Intent intent) {
        if (intent.hasExtra("selected_repays")) {
            selectedRepays = (List<BillRepaysHistory.Repays>) intent.getSerializableExtra("selected_repays");
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {

        // The filter sets billId on every record, ticked or not, because the assignment runs
        // before the isChecked test. An empty result is still returned.
        Observable.fromIterable(repaysAdapter.getRepays())
                .filter(repays -> {
                    repays.billId = "" + billId;
                    return repays.isChecked.get();
                })
                .toList()
                .subscribe(list -> {
                    Intent intent = new Intent();
                    intent.putExtra("repays", (Serializable) list);
                    // Callers must check for result code 100 rather than RESULT_OK.
                    setResult(100, intent);
                    finish();
                });
    }

    /**
     * 网络请求，获取用户还款记录
     */
    private void loadRepays() {
        setVisible(true);
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("bill_id", billId);
        OkHttpClientManager.post("/bill/confirm-repays-history", new RequestCallback<BaseResponse<BillRepaysHistory>>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                dismissLoading();
            }

            @Override
            public void onResponse(BaseResponse<BillRepaysHistory> response) {
                // Replaces the list reference; the adapter only sees the new list through
                // setRepays below.
                repaysList = response.result.repays;
                if (!ListUtil.isEmpty(repaysList)) {
                    // For example, with three records only index 0 ends up checked and the others
                    // are unchecked.
                    if (selectedRepays == null) {// 设置默认选择为第一个
                        for (int i = 0; i < repaysList.size(); i++) {
                            repaysList.get(i).isChecked.set(i==0);
                        }
                    } else {
                        for (BillRepaysHistory.Repays repaysModel : repaysList) {
                            for (BillRepaysHistory.Repays selectedRepay : selectedRepays) {
                                if (selectedRepay.repayId.equals(repaysModel.repayId)) {
                                    repaysModel.isChecked.set(true);
                                    // Appends the current bill to a record's bill list: empty
                                    // becomes "15", "12" becomes "12,15", and "15" stays as it is.
                                    // The break stops at the first matching selection.
                                    if (TextUtils.isEmpty(repaysModel.billId)) {
                                        repaysModel.billId = billId + "";
                                    } else if (!repaysModel.billId.equals(billId + "")) {
                                        repaysModel.billId = repaysModel.billId + "," + billId;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    repaysAdapter.setRepays(repaysList);
                } else {
                    // With no records the adapter keeps its empty list.
                    AppContext.showMessage("暂无资方还款记录");
                }
                dismissLoading();
            }
        }, params);
    }


}
