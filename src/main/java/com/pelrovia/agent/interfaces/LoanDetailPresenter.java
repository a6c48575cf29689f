/*
 * Drives a loan detail screen through an IView. It fetches the loan detail over HTTP, renders it
 * through four view calls, and submits review actions from popups through LoanService subscribers.
 * Each action popup captures itself on click and calls showLoading. On success it stores the
 * returned LoanDetail, sets needRefresh and calls refreshAfterChange, so the next loadLoanDetail
 * call shows loading. The loanDetail field is shared by loads, action results and openGoodsInfo.
 * Plan and goods screens open in CommonH5Activity with model objects serialized by Gson into a
 * data query parameter, and showRateRules fills a FlowLayout with rate cells three per row.
 */
package com.pelrovia.agent.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.CommonPopup;
import com.app.view.FlowLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.model.RateRules;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.service.LoanService;
import com.pelrovia.agent.utils.CommonFields;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class LoanDetailPresenter implements LoanDetailListener.IPresenter {

    /**
     * Receives every loading, content, error and refresh callback; it is set once in the
     * constructor and never replaced.
     */
    private LoanDetailListener.IView view;
    /**
     * Set after an action changes the loan, or on request code 201. While it is set,
     * loadLoanDetail calls showLoading before requesting, and the load clears it on success and
     * on failure.
     */
    private boolean needRefresh = false;
    /**
     * Holds the id passed to the most recent loadLoanDetail call.
     */
    private int loanId;
    /**
     * Only one popup is tracked at a time. Each show method overwrites this field, and the request
     * callbacks dismiss the popup captured at click time, nulling the field only if it still holds
     * that popup.
     */
    private CommonPopup popup;
    /**
     * Latest detail, replaced by each successful load, by each action response and by
     * loadPledgeInfo; openGoodsInfo serializes from this field.
     */
    private LoanDetail loanDetail;

    public LoanDetailPresenter(LoanDetailListener.IView view) {
        this.view = view;
    }

    /**
     * Sends an async GET to /loan/get-detail with the session token and the id as a decimal
     * string, and renders the result when it arrives.
     */
    public void loadLoanDetail(int loanId) {
        this.loanId = loanId;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", Integer.toString(loanId));
        if (needRefresh) view.showLoading();
        OkHttpClientManager.getAsync("/loan/get-detail", new RequestCallback<BaseResponse<LoanDetail>>() {
            @Override
            public void onResponse(BaseResponse<LoanDetail> response) {
                // Cleared first so that any later call shows loading only if another action sets
                // the flag again.
                needRefresh = false;
                view.hideLoading();
                loanDetail = response.getResult();
                // Copies the loan's updatedAt into the shared CommonFields singleton on every
                // successful load; loadPledgeInfo does the same.
                CommonFields.getInstance().keySuffix = loanDetail.loan.updatedAt;
                // showContent runs before renderDetail, so the content area is visible by the time
                // the four show calls fill it.
                view.showContent();
                renderDetail();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Cleared on failure too, so one failed load does not repeat the showLoading
                // step on the next call.
                needRefresh = false;
                view.hideLoading();
                view.showLoadError();
            }
        }, params);
    }

    /**
     * resultCode is never checked, and nothing happens when data is null. Codes 100 to 800 in
     * steps of 100 only call refreshAfterChange, 201 also sets needRefresh, and any other code is
     * ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data no branch runs, whatever the request code.
        if (data != null) switch (requestCode) {
            case 100:
            case 200:
            case 300:
            case 400:
            case 500:
            case 600:
            case 700:
            case 800:
                view.refreshAfterChange();
                break;
            case 201:
                needRefresh = true;
                view.refreshAfterChange();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a follow-up change for loanId and userId; this method does not call showLoading, but
     * hideLoading runs on both success and error.
     */
    public void changeFollowup(int loanId, int userId) {
        LoanService.changeFollowup(new RetrofitManager.APIServiceSubscriber() {
            @Override
            public void onNext(Object o) {
                handleDetail((LoanDetail) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
            }

            // Stores the returned detail and sets needRefresh before refreshAfterChange, so a
            // reload started from that callback shows loading.
            public void handleDetail(LoanDetail loanDetail) {
                LoanDetailPresenter.this.loanDetail = loanDetail;
                view.hideLoading();
                needRefresh = true;
                view.refreshAfterChange();
            }
        }, AppContext.getToken(), loanId, userId);
    }

    /**
     * Shows an approval popup with an optional comment field and submits the decision for loanId
     * and loanType when the sure button is pressed.
     */
    public void showApprovePopup(Context mContext, final int loanId, final int loanType) {
        popup = new CommonPopup.Builder("确认通过审核？", 60, mContext)
                .setInput(View.VISIBLE, 120, "请输入审核意见(非必填)")
                .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // Captured at click time because another show method may overwrite the
                        // popup field before the response arrives.
                        final CommonPopup current = popup;
                        // showLoading runs before the request, and refreshAfterChange runs only after
                        // a successful response. On error only hideLoading runs.
                        view.showLoading();
                        LoanService.submitDecision(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleDetail((LoanDetail) o);
                            }

                            public void handleDetail(LoanDetail loanDetail) {
                                // Hands the detail to the base subscriber before the presenter
                                // updates its own state.
                                super.onNext(loanDetail);
                                view.hideLoading();
                                // The popup captured at click time is dismissed here, and the field
                                // is cleared only if it still holds that popup.
                                current.dismiss();
                                if (popup == current) popup = null;
                                LoanDetailPresenter.this.loanDetail = loanDetail;
                                needRefresh = true;
                                view.refreshAfterChange();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideLoading();
                                current.dismiss();
                                if (popup == current) popup = null;

                            }
                        }, AppContext.getToken(), loanId, TextUtils.isEmpty(popup.getInputValue()) ? "" : popup.getInputValue(), loanType);

                    }
                }).setMargins(50, 50, 40, 0)
                .build();
        // The popup is shown straight away; nothing is sent until the sure button is clicked.
        popup.show();
    }

    /**
     * Shows a rejection popup whose reason is required, then submits the failure for loanId and
     * loanType.
     */
    public void showRejectPopup(Context mContext, final int loanId, final int loanType) {
        popup = new CommonPopup.Builder("请说明不通过原因", 50, mContext)
                .setInput(View.VISIBLE, 120, "")
                .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        final CommonPopup current = popup;
                        // showLoading runs before the input check, so the empty-input branch below
                        // has to call hideLoading itself.
                        view.showLoading();
                        // A request is sent only for non-empty input; with empty input the popup
                        // stays open and only a prompt is shown.
                        if (!TextUtils.isEmpty(popup.getInputValue()))
                            LoanService.submitFailure(new RetrofitManager.APIServiceSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    handleDetail((LoanDetail) o);
                                }

                                public void handleDetail(LoanDetail loanDetail) {
                                    super.onNext(loanDetail);
                                    view.hideLoading();
                                    LoanDetailPresenter.this.loanDetail = loanDetail;
                                    current.dismiss();
                                    if (popup == current) popup = null;
                                    needRefresh = true;
                                    view.refreshAfterChange();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    view.hideLoading();
                                    current.dismiss();
                                    if (popup == current) popup = null;
                                }
                            }, AppContext.getToken(), loanId, popup.getInputValue(), loanType);
                        else {
                            // Undoes the showLoading above, since no request will call hideLoading
                            // on this path.
                            view.hideLoading();
                            AppContext.showToast("请说明不通过原因");
                        }
                    }
                }).setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }

    /**
     * Shows a yes/no popup with no input field; yes submits acceptance of adjustment adjustId for
     * loanId.
     */
    public void showAcceptAdjustPopup(Context mContext, final int loanId, final int adjustId) {
        popup = new CommonPopup.Builder("确认接受调整后的贷款方案？", 60, mContext)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        final CommonPopup current = popup;
                        view.showLoading();

                        LoanService.submitAcceptChange(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleDetail((LoanDetail) o);
                            }

                            // On success the captured popup is dismissed and the new detail is
                            // stored before refreshAfterChange.
                            public void handleDetail(LoanDetail loanDetail) {
                                view.hideLoading();
                                LoanDetailPresenter.this.loanDetail = loanDetail;
                                current.dismiss();
                                if (popup == current) popup = null;
                                needRefresh = true;
                                view.refreshAfterChange();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideLoading();
                                current.dismiss();
                                if (popup == current) popup = null;
                            }
                        }, AppContext.getToken(), loanId, adjustId);
                    }
                }).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        // Dismisses whatever popup the field holds when the cancel button is
                        // clicked; no request is sent.
                        popup.dismiss();
                    }
                }).setLayoutHeight(200)
                .build();
        popup.show();
    }

    /**
     * Shows a popup for declining adjustment adjustId, with a required reason, and submits it with
     * loanId.
     */
    public void showDeclineAdjustPopup(Context mContext, final int loanId, final int adjustId) {
        popup = new CommonPopup.Builder("不接受调整将直接结束此笔贷款申请，" +
                "请填写不接受的原因", 60, mContext)
                .setInput(View.VISIBLE, 120, "")
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        final CommonPopup current = popup;
                        view.showLoading();
                        // Same order as the rejection popup: showLoading runs first, and the
                        // empty-input branch hides it again.
                        if (!TextUtils.isEmpty(popup.getInputValue())) {
                            LoanService.submitRejectChange(new RetrofitManager.APIServiceSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    handleDetail((LoanDetail) o);
                                }

                                public void handleDetail(LoanDetail loanDetail) {
                                    super.onNext(loanDetail);
                                    view.hideLoading();
                                    LoanDetailPresenter.this.loanDetail = loanDetail;
                                    current.dismiss();
                                    if (popup == current) popup = null;
                                    needRefresh = true;
                                    view.refreshAfterChange();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the captured popup is dismissed and the field is
                                    // cleared if it still holds it, then loading is hidden.
                                    super.onError(e);
                                    current.dismiss();
                                    if (popup == current) popup = null;
                                    view.hideLoading();
                                }
                            }, AppContext.getToken(), loanId, popup.getInputValue(), adjustId);
                        } else {
                            view.hideLoading();
                            AppContext.showToast("请填写不接受的原因");
                        }
                    }
                }).setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }

    /**
     * Shows a popup to approve the payout for loanId with an optional comment.
     */
    public void showGrantPopup(Context mContext, final int loanId) {
        popup = new CommonPopup.Builder("确认同意放款？", 60, mContext)
                .setInput(View.VISIBLE, 120, "请输入审核意见(非必填)")
                .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        final CommonPopup current = popup;
                        view.showLoading();
                        LoanService.masterAccept(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleDetail((LoanDetail) o);
                            }

                            public void handleDetail(LoanDetail loanDetail) {
                                super.onNext(loanDetail);
                                view.hideLoading();
                                LoanDetailPresenter.this.loanDetail = loanDetail;
                                current.dismiss();
                                if (popup == current) popup = null;
                                needRefresh = true;
                                view.refreshAfterChange();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideLoading();
                                current.dismiss();
                                if (popup == current) popup = null;
                            }
                        }, AppContext.getToken(), loanId, popup.getInputValue());
                    }
                }).setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }

    /**
     * Shows a yes/no popup with caller-supplied text; yes calls finishStock for loanId.
     */
    public void showConfirmPopup(Context mContext, String showText, final int loanId) {
        popup = new CommonPopup.Builder(showText, 60, mContext)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        final CommonPopup current = popup;
                        view.showLoading();
                        LoanService.finishStock(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleDetail((LoanDetail) o);
                            }

                            public void handleDetail(LoanDetail loanDetail) {
                                view.hideLoading();
                                LoanDetailPresenter.this.loanDetail = loanDetail;
                                current.dismiss();
                                if (popup == current) popup = null;
                                needRefresh = true;
                                view.refreshAfterChange();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideLoading();
                                current.dismiss();
                                if (popup == current) popup = null;
                            }
                        }, AppContext.getToken(), loanId);
                    }
                }).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        popup.dismiss();
                    }
                }).setLayoutHeight(250)
                .build();
        popup.show();
    }

    /**
     * Posts to /loan/notification-stock with the token and the id, then stores the result and
     * opens the pledged goods screen for it.
     */
    public void loadPledgeInfo(final Context mContext, int id) {
        view.showLoading();
        // The map holds Object values, so the id is passed as an int here, unlike the string id in
        // loadLoanDetail.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", id);
        OkHttpClientManager.postAsync("/loan/notification-stock", new RequestCallback<BaseResponse<LoanDetail>>() {
            @Override
            public void onResponse(BaseResponse<LoanDetail> response) {
                // Stores the response before openGoodsInfo runs, because that method serializes
                // from the field and not from its argument.
                loanDetail = response.getResult();
                CommonFields.getInstance().keySuffix = loanDetail.loan.updatedAt;
                needRefresh = true;
                view.refreshAfterChange();
                openGoodsInfo(mContext, loanDetail, "质押物信息");
                // hideLoading runs only after refreshAfterChange and the goods screen launch have
                // been started.
                view.hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                view.hideLoading();
            }
        }, params);
    }

    /**
     * Shows a popup asking for an abandon reason and sends supplierCancel for loanId with that
     * reason.
     */
    public void showAbandonPopup(final Context mContext, final int loanId) {
        popup = new CommonPopup.Builder("请输入放弃原因？", 60, mContext)
                .setInput(View.VISIBLE, 120, "")
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // A reason is required. With empty input, a prompt goes to AppContext.showToast
                        // and no request is sent.
                        if (TextUtils.isEmpty(popup.getInputValue())) {
                            AppContext.showToast("请输入放弃原因");
                            return;
                        }

                        // The empty check returns before this point, so showLoading never runs for
                        // an empty reason.
                        final CommonPopup current = popup;
                        view.showLoading();
                        LoanService.supplierCancel(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleDetail((LoanDetail) o);
                            }

                            public void handleDetail(LoanDetail loanDetail) {
                                super.onNext(loanDetail);
                                view.hideLoading();
                                current.dismiss();
                                if (popup == current) popup = null;
                                LoanDetailPresenter.this.loanDetail = loanDetail;
                                needRefresh = true;
                                view.refreshAfterChange();
                            }

                            // On failure this popup is not dismissed and the field is kept. A
                            // non-empty error message is passed to AppContext.showToast.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideLoading();
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    AppContext.showToast(e.getMessage());
                                }
                            }
                        }, AppContext.getToken(), loanId, popup.getInputValue());
                    }
                }).setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }

    /**
     * Opens the manager's plan in CommonH5Activity; when plan is null no intent is built and
     * nothing starts.
     */
    public void openRatePlan(Context mContext, LoanDetail loanDetail) {
        Intent toPlanIntent = null;

        if (loanDetail.plan != null) {
            // Wraps the Gson JSON of plan next to an empty loan_detail object, e.g. a plan
            // serialized as {"a":1} gives {"loan_detail": {}, "plan":{"a":1}}.
            String data = "{\"loan_detail\": {}, \"plan\":" + new Gson().toJson(loanDetail.plan) + "}";
            // The JSON text is appended directly after data= in the url extra.
            String url = "/loan/loan_plan?data=" + data;
            toPlanIntent = new Intent(mContext, CommonH5Activity.class);
            toPlanIntent.putExtra("title", "业务经理方案");
            toPlanIntent.putExtra("url", url);
        }

        if (toPlanIntent != null) mContext.startActivity(toPlanIntent);
    }

    /**
     * Same as openRatePlan, but serializes verifiedPlan and uses its own title.
     */
    public void openVerifiedPlan(Context mContext, LoanDetail loanDetail) {
        Intent toPlanIntent = null;

        if (loanDetail.verifiedPlan != null) {
            String data = "{\"loan_detail\": {}, \"plan\":" + new Gson().toJson(loanDetail.verifiedPlan) + "}";
            String url = "/loan/loan_plan?data=" + data;
            toPlanIntent = new Intent(mContext, CommonH5Activity.class);
            toPlanIntent.putExtra("title", "审核确认方案");
            toPlanIntent.putExtra("url", url);
        }

        if (toPlanIntent != null) mContext.startActivity(toPlanIntent);
    }

    /**
     * Same as openRatePlan, but serializes realPlan and uses its own title.
     */
    public void openRealPlan(Context mContext, LoanDetail loanDetail) {
        Intent toPlanIntent = null;

        if (loanDetail.realPlan != null) {
            String data = "{\"loan_detail\": {}, \"plan\":" + new Gson().toJson(loanDetail.realPlan) + "}";
            String url = "/loan/loan_plan?data=" + data;
            toPlanIntent = new Intent(mContext, CommonH5Activity.class);
            toPlanIntent.putExtra("title", "实际质押对应方案");
            toPlanIntent.putExtra("url", url);
        }

        if (toPlanIntent != null) mContext.startActivity(toPlanIntent);

    }

    /**
     * Opens the pledged goods screen in CommonH5Activity with goods summary and details as JSON in
     * the url; the caller chooses the title.
     */
    public void openGoodsInfo(Context mContext, LoanDetail loanDetail, String title) {
        // Null item lists are replaced with empty lists so that Gson, which skips null fields by
        // default, writes them as [] instead of leaving them out.
        if (loanDetail.goodsSummary.quantity_items == null)
            loanDetail.goodsSummary.quantity_items = new ArrayList<>();
        if (loanDetail.goodsSummary.weight_items == null)
            loanDetail.goodsSummary.weight_items = new ArrayList<>();
        if (loanDetail.goodsSummary.price_items == null)
            loanDetail.goodsSummary.price_items = new ArrayList<>();
        // Serializes from the field this.loanDetail; loadPledgeInfo passes that same object, so
        // the placeholder lists above appear in the JSON.
        String data = "{\"goods_summary\":" + new Gson().toJson(this.loanDetail.goodsSummary)
                + ",\"goods_details\":" + new Gson().toJson(this.loanDetail.goodsDetails) + "}";
        String url = "/loan/pledged_goods_info?data=" + data;
        Intent toPledgeIntent = new Intent(mContext, CommonH5Activity.class);
        toPledgeIntent.putExtra("title", title);
        toPledgeIntent.putExtra("url", url);

        // Starts the activity unconditionally; a null goodsSummary on the argument would fail at
        // the first null check above.
        mContext.startActivity(toPledgeIntent);

    }

    /**
     * Adds one text cell per rate rule to the container, three cells to a row, with a divider
     * before each row after the first; mContext must be an Activity because of the cast below.
     */
    public void showRateRules(Context mContext, FlowLayout rateRuleContainer, List<RateRules> lstRateRules) {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cell and divider widths below are derived from this full display width in pixels.
        int screenWidth = dm.widthPixels;


        int dataSize = lstRateRules.size();
        Log.e("dataSize", "  dataSize == " + dataSize);

        // An empty list adds no views and leaves the container's layout parameters as they were.
        if (dataSize != 0) {
            // Rows are the ceiling of dataSize / 3: 6 rules give 2 rows, 7 give 7/3+1 = 3, and 1
            // or 2 give 1.
            int row = 0;    // 行数
            if (dataSize != 0 && dataSize % 3 == 0) {
                if (dataSize >= 3) {
                    row = dataSize / 3;
                } else {
                    row = 1;
                }
            } else {
                if (dataSize >= 3) {
                    row = dataSize / 3 + 1;
                } else {
                    row = 1;
                }
            }

            // The container height is fixed at 100 px per row, matching the 100 px cell height;
            // with 3 rows it is 300 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100 * row);
            rateRuleContainer.setLayoutParams(linearParams);
            // Each cell is a third of the screen wide, so on a 1080 px screen it is 360 px and
            // three fill a row.
            ViewGroup.MarginLayoutParams cellLayoutParams = new ViewGroup.MarginLayoutParams(screenWidth / 3, 100);
            // A 1 px line, screenWidth minus 10 wide, shifted right by a 30 px left margin.
            ViewGroup.MarginLayoutParams dividerLayoutParams = new ViewGroup.MarginLayoutParams(screenWidth - 10, 1);     // 分割线
            dividerLayoutParams.setMargins(30, 0, 0, 0);


            for (int i = 0; i < dataSize; i++) {

                RateRules rateRules = lstRateRules.get(i);

                String ruleString;
                // The last rule gets an open-ended label built from minDays only; every other rule
                // shows its minDays-maxDays range, each followed by its rate and a percent sign.
                if (i == dataSize - 1)
                    ruleString = rateRules.minDays + "天以上：" + rateRules.rate + "%";
                else
                    ruleString = rateRules.minDays + "-" + rateRules.maxDays + "天：" + rateRules.rate + "%";


                TextView textView = new TextView(mContext);

                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Only the first cell of each row (indices 0, 3, 6, ...) gets a 30 px left
                // padding, which lines its text up with the divider's 30 px margin.
                if (i == 0 || i % 3 == 0) {
                    textView.setPadding(30, 0, 0, 0);
                }


                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(Color.parseColor("#9E9E9E"));
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                textView.setText(ruleString);

                // 分割线
                if (i > 0 && i % 3 == 0 && i % 3 < 3) {
                    View v = new View(mContext);
                    v.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    rateRuleContainer.addView(v, dividerLayoutParams);
                }


                // Each cell is added after its divider, so the FlowLayout receives divider and
                // cell in display order.
                rateRuleContainer.addView(textView, cellLayoutParams);
            }
        }
    }

    /**
     * Reads the field loanDetail, so it must run only after a response has been stored; it passes
     * the same object to all four view calls in this order.
     */
    private void renderDetail() {
        view.showLoanDetail(loanDetail);
        view.showLoanSummary(loanDetail);
        view.showLoanRepayment(loanDetail);
        view.showLoanStatus(loanDetail);
    }
}
