/*
 * Shows one payment application for review: its date, item list and an optional picture link, plus
 * the approve or reject controls the server's action list allows. initData asks the presenter to
 * load; the presenter then calls showPaymentInfo and showActions, and each control routes to a
 * presenter method that posts a decision. One action shows a single approve button whose
 * confirmation picks the endpoint from that action's name; two actions show the separate pass and
 * reject buttons. A successful decision closes the screen with RESULT_OK.
 */
package com.pelrovia.agent.purchase.authenticateapplypayment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.adapter.purchase.payment.PaymentAdapter;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;
import com.pelrovia.agent.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请付款审核
 */

public class AuthenticateApplyPaymentActivity extends NewBaseActivity<ApPresenter> implements ApContract
        .APView {

    @BindView(R.id.listv_authenticate_applypayment_item)
    ListView    listvtItem;
    @BindView(R.id.btn_authenticate_allow)
    Button      btnAllow;
    @BindView(R.id.btn_authenticate_notallow)
    Button      btnNotallow;
    @BindView(R.id.llayout_authenticate_operatator)
    LinearLayout llayoutOperatator;
    @BindView(R.id.btn_authenticate_agreepay)
    Button       btnAuthenticateAgreepay;
    @BindView(R.id.llayout_authenticate_alloperator)
    LinearLayout llayoutAlloperator;
    @BindView(R.id.tv_authenticate_payment_date)
    TextView     tvDate;

    @BindView(R.id.rlayout_authenticate_payment_img)
    RelativeLayout rlPaymentImg;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Bound to the items list below, so refilling that list and notifying the adapter redraws the
     * rows.
     */
    private PaymentAdapter adapter;
    private CommonPopup    approvePopup, rejectPopup;

    /**
     * Set by showActions; the single-button approval reads its first entry.
     */
    private List<APaymentModel.Actions> actions;
    private List<APaymentModel.Items> items = new ArrayList<>();
    private List<APaymentModel.Images> images = new ArrayList<>();
    /**
     * Built from the response's pictures with ids 0, 1, 2 and so on, then handed to the preview
     * screen.
     */
    private ArrayList<ImageModel> previewImages = new ArrayList<>();

    /**
     * Progress reuses the empty layout in NETWORK_LOADING as an overlay. hideProgress removes it
     * entirely.
     */
    @Override
    public void showProgress() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void hideProgress() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {

        setTitleText("付款申请审核");

        // The adapter shares the items list, which is why showPaymentInfo clears and refills it
        // instead of replacing it.
        adapter = new PaymentAdapter(this, items);
        listvtItem.setAdapter(adapter);

        // Built once and reused; its yes button dismisses the popup first and then posts the pass
        // decision.
        approvePopup = new CommonPopup.Builder("确认审核通过？",40,  this)
                .setLayoutHeight(180)
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        approvePopup.dismiss();
                    }
                })
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        approvePopup.dismiss();
                        presenter.passPaid();
                    }
                })
                .build();

        // The reason is limited to 100 characters.
        rejectPopup = new CommonPopup.Builder("请说明审核不通过的原因",40, this)
                .setLayoutHeight(300)
                .setInput(View.VISIBLE, 100, "请说明原因")
                .setMaxLength(100)
                .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // An empty reason keeps the popup open and only shows a toast; a non-empty
                        // one closes it and posts the rejection with that reason.
                        if (rejectPopup.getInputValue() != null && rejectPopup.getInputValue()
                                .length() > 0) {
                            rejectPopup.dismiss();
                            presenter.rejectWithMemo(rejectPopup.getInputValue());
                        } else {
                            showToast("请输入不通过的原因");
                        }
                    }
                })
                .build();
    }

    @Override
    protected void initData() {
        // Starts the load whose result arrives through showPaymentInfo and showActions.
        presenter.loadPaidInfo();
    }

    @OnClick({R.id.btn_authenticate_allow, R.id.btn_authenticate_notallow, R.id.btn_authenticate_agreepay, R.id
            .rlayout_authenticate_payment_img})
    public void onViewClicked(View view) {

        switch (view.getId()) {
        case R.id.btn_authenticate_allow:
            approvePopup.show();
            break;
        case R.id.btn_authenticate_notallow:
            rejectPopup.show();
            break;
        case R.id.btn_authenticate_agreepay:

            // Built anew on each click. The endpoint comes from the first action's name:
            // finance-passed goes to financeAccept, finance-director-passed to
            // financeDirectorAccept, master-paid-passed to masterAccept; any other name posts
            // nothing.
            CommonPopup  commonPopup = new CommonPopup.Builder(
                            "确认审核通过？", 40, AuthenticateApplyPaymentActivity.this)
                            .setLayoutHeight(180)
                            .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {

                                }
                            })
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    // Only the first action decides; showActions reveals this
                                    // button when the list has exactly one entry.
                                    String action = actions.get(0).action;
                                    if (action.equals("finance-passed")) {
                                        presenter.financeAccept();
                                    }
                                    if (action.equals("finance-director-passed")) {
                                        presenter.financeDirectorAccept();
                                    }
                                    if (action.equals("master-paid-passed")) {
                                        presenter.masterAccept();
                                    }
                                }
                            })
                            .build();
            commonPopup.show();
            break;
        case R.id.rlayout_authenticate_payment_img:
            // Opens the preview with whatever previewImages holds from the last load.
            openImagePreview();
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_apply_payment;
    }

    @Override
    protected Class getPresenterClass() {
        return ApPresenter.class;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void showPaymentInfo(APaymentModel aPaymentModel) {

        // 申请付款日期
        if (!TextUtils.isEmpty(aPaymentModel.applyAt + "")) {
            tvDate.setText(DateUtil.formatDateWithSeparator(aPaymentModel.applyAt + "", ".",
                    null));
        }

        // 申请明细
        items.clear();
        // Rows from an earlier load are cleared first, then replaced by this response's items.
        if (aPaymentModel.items != null && aPaymentModel.items.size() > 0) {
            items.addAll(aPaymentModel.items);
            adapter.notifyDataSetChanged();
        }

        //申请截图
        images.clear();
        // The picture link is made visible only when at least one picture came back; each picture
        // becomes a preview entry whose id is its position, so three pictures get ids 0, 1 and 2.
        if (aPaymentModel.images != null && aPaymentModel.images.size() > 0) {
            rlPaymentImg.setVisibility(View.VISIBLE);
            int size = aPaymentModel.images.size();
            previewImages.clear();
            for (int i = 0; i < size; i++) {
                ImageModel im = new ImageModel();
                im.id = i;
                im.url = aPaymentModel.images.get(i).url;
                previewImages.add(im);
            }
        }
    }

    public void openImagePreview() {
        ImagePreviewActivity.launchWithSource(this, 0, previewImages, 0);
    }


    @Override
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("funy", "funy");
        // The caller receives RESULT_OK only through this method, after a decision was accepted by
        // the server.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showToast(String str) {
        if (!TextUtils.isEmpty(str)) {
            AppContext.showToast(str);
        }
    }

    @Override
    public void showActions(List<APaymentModel.Actions> actions) {
        // A null or empty list changes nothing on screen.
        if (actions != null && actions.size() > 0) {
            this.actions = actions;
            // Exactly one action shows the single approve button; exactly two show the separate
            // pass and reject buttons; any other count leaves the controls as they were.
            if (this.actions.size() == 1) {
                llayoutAlloperator.setVisibility(View.VISIBLE);
                btnAuthenticateAgreepay.setVisibility(View.VISIBLE);
            } else if (this.actions.size() == 2) {
                llayoutAlloperator.setVisibility(View.VISIBLE);
                llayoutOperatator.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
