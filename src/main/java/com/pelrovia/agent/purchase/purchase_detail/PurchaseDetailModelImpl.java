/*
 * Drives the approval actions on a purchase-order detail screen. Each show method builds a
 * CommonPopup, and its confirm handler checks the typed memo, posts a map of token, id and
 * optional memo to a purchase-order endpoint through RequestUtil, and passes the returned
 * PurchaseDetailEntity to the status-change callback. The view supplies the progress indicator
 * around each request, so setView and setStatusChangeCallBack must both be called before any popup
 * is confirmed or changeFollowUser runs. All popups share one field that the click handlers read
 * at click time. Request errors show either the throwable's message or a fixed network toast.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no request state between actions beyond the latest popup and the last returned entity;
 * each action builds its own parameter map.
 */
public class PurchaseDetailModelImpl implements PurchaseDetailModelInterface{
    private PurchaseDetailViewInterface view;
    private PurchaseDetailStatusChangeCallBack statusChangeCallBack;
    /**
     * Starts as an empty entity and is replaced by each successful response's result just before
     * it is handed to statusChangeCallBack; nothing here reads it otherwise.
     */
    private PurchaseDetailEntity detailEntity =new PurchaseDetailEntity();
    /**
     * Used to build most popups and to resolve the progress string; the supplier-cancel and
     * change-confirm methods build their popup on a context argument but still read resources from
     * this one.
     */
    private Context context;
    /**
     * Holds the most recently built popup. Confirm handlers call getInputEdit or getInputValue on
     * this field when clicked, so a popup must be confirmed before another show method replaces
     * it, or the handler reads the newer popup's input.
     */
    private CommonPopup popup;

    /**
     * Sets neither view nor callback; callers must use the two setters afterwards, because the
     * handlers dereference both without null checks.
     */
    public PurchaseDetailModelImpl(Context context) {
        this.context=context;
    }

    public void setView(PurchaseDetailViewInterface view){
        this.view=view;
    }

    public void setStatusChangeCallBack(PurchaseDetailStatusChangeCallBack statusChangeCallBack) {
        this.statusChangeCallBack = statusChangeCallBack;
    }

    /**
     * The four business wrappers differ only in the type code, which showBusinessApprovePopup maps
     * to an endpoint and a memo rule: 0 and 1 accept an empty memo, 3 and 4 refuse one.
     */
    public void showBusinessDirectorPassPopup(String id) {
        showBusinessApprovePopup(0, "确认审核通过？", id,"请输入审核意见(非必填)");
    }

    public void showBusinessVpPassPopup(String id) {
        showBusinessApprovePopup(1, "确认审核通过？", id, "请输入审核意见(非必填)");
    }

    public void showBusinessDirectorRejectPopup(String id) {
        showBusinessApprovePopup(3, "请说明审核不通过原因", id, "请输入不通过的原因");
    }

    public void showBusinessVpRejectPopup(String id) {
        showBusinessApprovePopup(4, "请说明审核不通过原因", id, "请输入不通过的原因");

    }

    /**
     * Risk-manager rejection always demands a memo. An empty input shows a toast and returns
     * before any request, leaving the popup open for another try.
     */
    public void showRiskManagerRejectPopup(String id) {
        String title = "请说明审核不通过的原因";
        // Layout settings match the business popups; only the title, hint and handler differ.
        popup = new CommonPopup.Builder(title, 60, context)
                .setInputKeepOpen(View.VISIBLE, 2 * 60, "请说明原因", true)
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // Read at click time rather than at build time, so it holds whatever the
                        // user has typed.
                        String memo = popup.getInputEdit().getText().toString();
                        Map<String, Object> map = new HashMap<>();
                        map.put("token", AppContext.getToken());
                        map.put("id", id);
                        if (TextUtils.isEmpty(memo)) {
                            AppContext.showLongToast("请说明不通过的原因");
                            return;
                        } else {
                            map.put("memo", memo);
                            String url = "purchase-order/risk-manager-failed";
                            // Progress is shown only after validation passes, so the early return
                            // above leaves no indicator to hide.
                            view.showProgress(context.getResources().getString(R.string.commit));
                            RequestUtil.requestAndSubscribe(url, map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                                @Override
                                public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                    // hideProgress runs in both callbacks here, so the indicator
                                    // is cleared whichever way the request ends.
                                    view.hideProgress();
                                    detailEntity = response.getResult();
                                    statusChangeCallBack.onStatusChanged(detailEntity);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.hideProgress();
                                    // Falls back to the fixed network toast when the message is
                                    // null or empty, since TextUtils.isEmpty treats both as empty.
                                    String msg = e.getMessage();
                                    if (TextUtils.isEmpty(msg))
                                        AppContext.showLongToast("网络异常，请稍后再试！");
                                    else
                                        AppContext.showLongToast(msg);
                                }
                            });
                        }
                    }
                })
                .setLayoutHeight(360)
                .setMargins(30,30,30,0)
                .build();
        popup.show();
    }

    /**
     * Same flow as the risk-manager rejection except for the endpoint; here the parameter map is
     * built only after the memo check passes.
     */
    public void showRiskDirectorRejectPopup(String id) {
        String title = "请说明审核不通过的原因";
        popup = new CommonPopup.Builder(title, 60, context)
                .setInputKeepOpen(View.VISIBLE, 2 * 60, "请说明原因", true)
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        String memo = popup.getInputEdit().getText().toString();
                        if (TextUtils.isEmpty(memo)) {
                            AppContext.showLongToast("请说明不通过的原因");
                            return;
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("token", AppContext.getToken());
                            map.put("id", id);
                            map.put("memo", memo);
                            String url = "purchase-order/risk-director-failed";
                            view.showProgress(context.getResources().getString(R.string.commit));
                            RequestUtil.requestAndSubscribe(url, map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {

                                @Override
                                public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                    view.hideProgress();
                                    detailEntity = response.getResult();
                                    statusChangeCallBack.onStatusChanged(detailEntity);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.hideProgress();
                                    String msg = e.getMessage();
                                    if (TextUtils.isEmpty(msg))
                                        AppContext.showLongToast("网络异常，请稍后再试！");
                                    else
                                        AppContext.showLongToast(msg);
                                }
                            });
                        }
                    }
                })
                .setLayoutHeight(360)
                .setMargins(30,30,30,0)
                .build();
        popup.show();

    }

    // type: 0 director passed, 1 vp passed, 3 director failed, 4 vp failed
    public void showBusinessApprovePopup(int type, String title, String id, String hint) {
        // The caller supplies the title and hint, while type is captured by the listener and
        // interpreted only on confirm.
        popup = new CommonPopup.Builder(title, 60, context)
                .setInputKeepOpen(View.VISIBLE, 2 * 60, hint, true)
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        String memo = popup.getInputEdit().getText().toString();
                        Map<String, Object> map = new HashMap<>();
                        map.put("token", AppContext.getToken());
                        map.put("id", id);
                        // The memo goes into the map even when empty, so accept requests send an
                        // empty memo instead of leaving the key out.
                        map.put("memo", memo);
                        // Default endpoint. Any type other than 0, 1, 3 or 4 (for example 2) keeps
                        // this value and submits as a director pass with no memo check.
                        String url = "purchase-order/business-director-passed";
                        switch (type) {
                            case 0:
                                url = "purchase-order/business-director-passed";
                                break;
                            case 1:
                                url = "purchase-order/business-vp-passed";
                                break;
                            case 3:
                                url = "purchase-order/business-director-failed";
                                // Returning inside the switch ends the whole click before
                                // showProgress, so no indicator needs hiding and the popup stays
                                // open for correction.
                                if (TextUtils.isEmpty(memo)) {
                                    AppContext.showLongToast("请输入不通过的原因");
                                    return;
                                }
                                break;

                            case 4:
                                url = "purchase-order/business-vp-failed";
                                if (TextUtils.isEmpty(memo)) {
                                    AppContext.showLongToast("请输入不通过的原因");
                                    return;
                                }
                                break;
                        }

                        // Reached for accepts whatever the memo holds, and for rejects only when
                        // the memo is non-empty.
                        view.showProgress(context.getResources().getString(R.string.commit));
                        RequestUtil.requestAndSubscribe(url, map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                            @Override
                            public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                view.hideProgress();
                                detailEntity = response.getResult();
                                statusChangeCallBack.onStatusChanged(detailEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideProgress();
                                String msg = e.getMessage();
                                if (TextUtils.isEmpty(msg))
                                    AppContext.showLongToast("网络异常，请稍后再试！");
                                else
                                    AppContext.showLongToast(msg);
                            }
                        });


                    }
                })
                .setLayoutHeight(360)
                .setMargins(30,30,30,0)
                .build();
        popup.show();
    }

    /**
     * Reassigns the follow-up user without a popup; the int id and followUserId go into the id and
     * user_id fields.
     */
    public void changeFollowUser(int id, int followUserId) {
        view.showProgress(this.context.getResources().getString(R.string.commit));
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        map.put("id", id);
        map.put("user_id", followUserId);
        RequestUtil.requestAndSubscribe("purchase-order/change-followup", map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                // Passes the result straight to the callback without storing it in detailEntity.
                statusChangeCallBack.onStatusChanged(response.getResult());
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg))
                    AppContext.showLongToast("网络异常，请稍后再试！");
                else
                    AppContext.showLongToast(msg);
            }
        });
    }

    /**
     * The context parameter shadows the field. The popup and the SharedPreferences file named
     * sharedPreferenceName both use the argument, while the progress text resolves through the
     * instance's own context.
     */
    public void showSupplierCancelPopup(final Context context, final int id, final String sharedPreferenceName) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        map.put("id", id);
        map.put("user_id", id);
        popup = new CommonPopup.Builder("请说明放弃原因？", 60, context)
                .setInputKeepOpen(View.VISIBLE, 2 * 60, "请说明原因", true)
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // getInputValue is read here and again when the map is built; both reads
                        // return the current input.
                        if (TextUtils.isEmpty(popup.getInputValue())) {
                            AppContext.showLongToast("请输入放弃原因");
                        } else {
                            // Qualified with the outer instance because the context parameter
                            // would otherwise shadow the field.
                            view.showProgress(PurchaseDetailModelImpl.this.context.getResources().getString(R.string.commit));
                            Map<String, Object> map = new HashMap<>();
                            map.put("token", AppContext.getToken());
                            map.put("id", id);
                            map.put("memo", popup.getInputValue());
                            RequestUtil.requestAndSubscribe("purchase-order/supplier-cancelled", map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                                @Override
                                public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                    view.hideProgress();
                                    detailEntity = response.getResult();
                                    statusChangeCallBack.onStatusChanged(detailEntity);

                                    // The preferences are cleared only after the server confirms
                                    // the cancellation, so a failed request leaves them intact.
                                    SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(context, sharedPreferenceName);
                                    sharedPreferenceUtil.clear();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.hideProgress();
                                    String msg = e.getMessage();
                                    if (TextUtils.isEmpty(msg))
                                        AppContext.showLongToast("网络异常，请稍后再试！");
                                    else
                                        AppContext.showLongToast(msg);
                                }
                            });
                        }
                    }
                })
                .setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }


    // type: 0 director accept, 1 director reject, 2 vp accept, 3 vp reject; rejects require a memo
    public void showChangeConfirmPopup(final Context context, final String id, String title, final String hint, final int type) {
        // The endpoint is fixed when the popup is built, not on click. Type 0, and any code
        // outside 1 to 3, keeps this director-accept default; for example, type 3 selects the vp
        // reject-change endpoint and makes a memo mandatory.
        String url = "purchase-order/business-director-accept-change";

        switch (type) {
            case 1:
                url = "purchase-order/business-director-reject-change";
                break;
            case 2:
                url = "purchase-order/business-vp-accept-change";
                break;
            case 3:
                url = "purchase-order/business-vp-reject-change";
                break;
        }
        // Copied into a final local so the anonymous listener can capture it, since url is
        // reassigned above and is not effectively final.
        final String requestUrl = url;

        popup = new CommonPopup.Builder(title, 60, context)
                .setInputKeepOpen(View.VISIBLE, 2 * 60, hint, true)
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        Map<String, Object> map = new HashMap<>();
                        // Progress is shown before validation, so the failed-validation branch
                        // must call hideProgress itself.
                        view.showProgress(PurchaseDetailModelImpl.this.context.getResources().getString(R.string.commit));
                        boolean isRightInput = true;
                        if (type == 1 || type == 3) {
                            if (TextUtils.isEmpty(popup.getInputValue())) {
                                // The caller's hint doubles as the error toast.
                                AppContext.showLongToast(hint);
                                view.hideProgress();
                                isRightInput = false;
                            }
                            // The memo is put even when empty, but isRightInput then skips the
                            // request. For accept types no memo key is sent at all.
                            map.put("memo", popup.getInputValue());
                        }

                        if (isRightInput) {
                            map.put("token", AppContext.getToken());
                            map.put("id", id);
                            RequestUtil.requestAndSubscribe(requestUrl, map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                                @Override
                                public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                    view.hideProgress();
                                    detailEntity = response.getResult();
                                    statusChangeCallBack.onStatusChanged(detailEntity);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.hideProgress();
                                    String msg = e.getMessage();
                                    if (TextUtils.isEmpty(msg))
                                        AppContext.showLongToast("网络异常，请稍后再试！");
                                    else
                                        AppContext.showLongToast(msg);
                                }
                            });
                        }
                    }
                })
                .setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }

    /**
     * A yes/no confirmation with no input field; submitting needs only token and id.
     */
    public void showContractConsistencyAcceptPopup(final String id) {
        popup = new CommonPopup.Builder("确认审核通过？", 60, context)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        view.showProgress(context.getResources().getString(R.string.commit));
                        Map<String, Object> map = new HashMap<>();
                        map.put("token", AppContext.getToken());
                        map.put("id", id);
                        RequestUtil.requestAndSubscribe("purchase-order/contract-consistency-accept", map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                            @Override
                            public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                view.hideProgress();
                                detailEntity = response.getResult();
                                statusChangeCallBack.onStatusChanged(detailEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideProgress();
                                String msg = e.getMessage();
                                if (TextUtils.isEmpty(msg))
                                    AppContext.showLongToast("网络异常，请稍后再试！");
                                else
                                    AppContext.showLongToast(msg);
                            }
                        });
                    }
                })
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        // Reads the shared field, so it dismisses whichever popup was built last.
                        popup.dismiss();
                    }
                })
                .setLayoutHeight(200)
                .build();
        popup.show();

    }

    /**
     * Rejection counterpart of the accept popup; it posts to contract-consistency-reject only with
     * a non-empty memo.
     */
    public void showContractConsistencyRejectPopup(final String id) {
        popup = new CommonPopup.Builder("请说明审核不通过原因？", 60, context)
                .setInputKeepOpen(View.VISIBLE, 2 * 60, "请说明原因", true)
                .setSureButton(View.VISIBLE, "确认提交", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (TextUtils.isEmpty(popup.getInputValue())) {
                            AppContext.showLongToast("请说明审核不通过原因");
                        } else {
                            view.showProgress(context.getResources().getString(R.string.commit));
                            Map<String, Object> map = new HashMap<>();
                            map.put("token", AppContext.getToken());
                            map.put("id", id);
                            map.put("memo", popup.getInputValue());
                            RequestUtil.requestAndSubscribe("purchase-order/contract-consistency-reject", map, new IResponse<NewBaseResponse<PurchaseDetailEntity>>() {
                                @Override
                                public void onSuccess(NewBaseResponse<PurchaseDetailEntity> response) {
                                    view.hideProgress();
                                    detailEntity = response.getResult();
                                    statusChangeCallBack.onStatusChanged(detailEntity);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.hideProgress();
                                    String msg = e.getMessage();
                                    if (TextUtils.isEmpty(msg))
                                        AppContext.showLongToast("网络异常，请稍后再试！");
                                    else
                                        AppContext.showLongToast(msg);
                                }
                            });
                        }
                    }
                })
                .setMargins(50, 50, 40, 0)
                .build();
        popup.show();
    }


    /**
     * Implemented by the screen owner to refresh after each successful action, receiving the
     * entity returned by the server.
     */
    public interface PurchaseDetailStatusChangeCallBack {
        void onStatusChanged(PurchaseDetailEntity detailEntity);
    }
}
