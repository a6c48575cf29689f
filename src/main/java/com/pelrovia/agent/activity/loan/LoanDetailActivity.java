/*
 * Shows one loan's details and the action buttons allowed for its current state, and sends each
 * button or pane tap to the next screen or to a confirmation popup. Loading starts in bindViews,
 * which creates the LoanDetailPresenter and then reads the launch intent. The presenter calls back
 * through the LoanDetailListener.IView methods: showLoanDetail, showLoanSummary, showLoanRepayment
 * and showLoanStatus fill the page, and showContent or showLoadError end the loading state. The
 * fields loanDetail and loanId hold the loaded loan and are read by almost every click handler.
 * Child screens receive the detail either through the GoodsPledgeBundle singleton or as an intent
 * extra, and every result comes back through onActivityResult to the presenter.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.BadgeView;
import com.app.view.CommonPopup;
import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.app.view.FlowLayout;
import com.app.view.GoodRow;
import com.app.view.PayHistoryExtraRow;
import com.app.view.PayHistoryRow;
import com.app.view.popup.SelectMemberPopupWindow;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.account.BankAccountActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.ConfirmPledgeListActivity;
import com.pelrovia.agent.activity.goods.PledgeListEditActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.loan.warehouse_info.WarehouseInfoActivity;
import com.pelrovia.agent.activity.purchase.ChooseMoneyActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.LoanDetailListener;
import com.pelrovia.agent.interfaces.LoanDetailPresenter;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.loan.LoanInfoModel;
import com.pelrovia.agent.model.member.ServiceMember;
import com.pelrovia.agent.purchase.purchase_detail.VerificationResultActivity;
import com.pelrovia.agent.utils.ColorUtil;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoanDetailActivity extends BaseActivity implements View.OnClickListener, LoanDetailListener.IView {
    /**
     * Log tag built from the class's simple name. It is used for the error and debug log lines in
     * the badge, footer, main-action and refresh code.
     */
    private static String TAG = LoanDetailActivity.class.getSimpleName();
    /**
     * Holds the badge created for each target view, keyed by the view id turned into a string.
     * showBadgeView reuses an entry instead of creating a second badge, and hideBadgeView only
     * acts on ids found here.
     */
    HashMap<String, View> badgeViews = new HashMap<>();
    @BindView(R.id.cp_relative_purchase_pane)
    CustomPaneView llRelatedPur;
    @BindView(R.id.cp_loandetail_resource)
    CustomPaneView resource;
    @BindView(R.id.sl_detail)
    ScrollView slDetail;
    @BindView(R.id.tv_pledge)
    TextView tvPledge;
    @BindView(R.id.ll_pledge)
    LinearLayout llPledge;
    @BindView(R.id.cp_pledge_info)
    CustomPaneView cpPledgeInfo;
    @BindView(R.id.cp_loans_info)
    CustomPaneView cpLoansInfo;

    @BindView(R.id.ll_bottom_row_up)
    LinearLayout llBottomRowUp;
    @BindView(R.id.ll_bottom_row_down)
    LinearLayout llBottomRowDown;
    @BindView(R.id.ll_period_alert)
    LinearLayout llPeriodAlert;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_header_apply_time_label)
    TextView tvHeaderApplyTimeLabel;
    @BindView(R.id.tv_header_follower_label)
    TextView tvHeaderFollowerLabel;
    @BindView(R.id.cp_repay_info)
    CustomPaneView cpRepayInfo;
    @BindView(R.id.cp_loan_delay)
    CustomPaneView cpLoanDelay;
    @BindView(R.id.cp_invoice)
    CustomPaneView cpInvoice;
    @BindView(R.id.llayout_loandetail_rowparent)
    LinearLayout rowparent;

    @BindView(R.id.ll_storehourse)
    RelativeLayout llStoreHourse;
    @BindView(R.id.ll_pledge_description)
    LinearLayout llPledgeDescription;


    @BindView(R.id.tv_related_pledge_lable)
    TextView tvRelatedPledge;

    @BindView(R.id.tv_goods_address)
    TextView tvGoodAddress;
    @BindView(R.id.ll_goods_address)
    LinearLayout llGoodsAddress;
    @BindView(R.id.tv_loan_usage_content)
    TextView tvLoanUsageContent;
    @BindView(R.id.cp_current_user)
    CustomPaneView cpCurrentUser;
    @BindView(R.id.cp_loandetail_company)
    CustomPaneView company;
    @BindView(R.id.cp_memo_pane)
    CustomPaneView cpMemoPane;
    @BindView(R.id.cp_client_needs)
    CustomPaneView cpClientNeeds;
    @BindView(R.id.cp_contracts_other)
    CustomPaneView cpContractsOther;
    @BindView(R.id.cp_check_confirm_plan)
    CustomPaneView cpCheckConfirmPlan;
    @BindView(R.id.cp_business_manager_plan)
    CustomPaneView cpBusinessManagerPlan;
    @BindView(R.id.cp_realpledge_plan)
    CustomPaneView cpRealPledgePlan;
    @BindView(R.id.cp_check_proof)
    CustomPaneView cpCheckProof;
    @BindView(R.id.cp_check_store)
    CustomPaneView cpCheckStore;
    @BindView(R.id.ll_bill_pane)
    LinearLayout llBillPane;

    @BindView(R.id.ll_bill_list)
    LinearLayout llBillList;
    @BindView(R.id.cp_bank_account_pane)
    CustomPaneView cpBankAccountPane;
    @BindView(R.id.ll_goods_list)
    LinearLayout llGoodsList;
    @BindView(R.id.tv_pledge_description_type)
    TextView tvPledgeDescriptionType;
    @BindView(R.id.tv_pledge_description_address)
    TextView tvPledgeDescriptionAddress;

    @BindView(R.id.tv_pledge_description_info)
    TextView tvPledgeDescriptionInfo;
    @BindView(R.id.ll_goods_detail_pane)
    LinearLayout llGoodsDetailPane;

    @BindView(R.id.ll_bottom_row_1)
    LinearLayout llBottomRow1;
    @BindView(R.id.ll_bottom_row_2)
    LinearLayout llBottomRow2;
    @BindView(R.id.ll_footer)
    LinearLayout llFooter;
    @BindView(R.id.ll_info_card)
    LinearLayout llInfoCard;
    @BindView(R.id.tv_supplier_name_label)
    TextView tvSupplierNameLabel;
    @BindView(R.id.tv_loandetail_number)
    TextView tvLoanNumber;
    @BindView(R.id.tv_loan_status_label)
    TextView tvLoanStatusLabel;
    @BindView(R.id.tv_loan_type_label)
    TextView tvLoanTypeLabel;
    @BindView(R.id.tv_supplier_level_flag)
    TextView tvSupplierLevelFlag;
    @BindView(R.id.tv_main_account)
    TextView tvMainAccount;
    @BindView(R.id.tv_follow_up)
    TextView tvFollowUp;

    @BindView(R.id.tv_loan_amount_label)
    TextView tvLoanAmountLabel;
    @BindView(R.id.tv_loan_period_label)
    TextView tvLoanPeriodLabel;
    @BindView(R.id.tv_loan_expire_days_label)
    TextView tvLoanExpireDaysLabel;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.lab_lilv)
    FlowLayout labLilv;
    /**
     * Created in bindViews before handleIntent runs, because handleIntent calls loadLoanDetail on
     * it. It loads the data, opens the approve, reject and confirm popups, and handles every
     * activity result.
     */
    private LoanDetailPresenter presenter;
    /**
     * Set early by handleIntent when a LoanDetail arrives as an extra, then replaced by each
     * showLoanDetail callback. The click handlers dereference it and its loan, supplier and
     * goodsSummary parts, so they assume a detail has already been loaded.
     */
    private LoanDetail loanDetail;

    /**
     * Server id of the loan being shown. It is passed to every reload, popup and child screen. It
     * stays 0 when the intent carries neither the "loan_id" nor the "loan_detail" extra.
     */
    private int loanId;
    /**
     * Looked up by id in initViews rather than bound. It starts in the loading state, is hidden by
     * showContent, and is switched to the error state by showLoadError.
     */
    private EmptyLayout emptyLayout;
    /**
     * A new popup is created on each showMemberPopup call. memberSelectListener reads the selected
     * member from it and dismisses it.
     */
    protected SelectMemberPopupWindow memberPopup;
    @BindView(R.id.tv_storehouse)
    TextView tvStoreHouse;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_usage_pane)
    LinearLayout llUsagePane;
    @BindView(R.id.ll_supplier_info)
    LinearLayout llSupplierInfo;
    @BindView(R.id.ll_service_rate)
    LinearLayout llServiceRate;


    /**
     * 底部操作按钮点击，按 tag 分发
     */
    public void onClickBottomBtn(View view) {
        // The tag is the action code sent by the server, the same string that showLoanStatus
        // matches against action.action to decide which button to show. A view with an empty or
        // null tag does nothing.
        String tag = (String) view.getTag();
        if (!TextUtils.isEmpty(tag)) {
            Intent intent;
            Bundle bundle;
            switch (tag) {

                case "save-stock":
                    // The full detail goes through the GoodsPledgeBundle singleton rather than the
                    // intent, and only the loan id travels in the bundle. Request code 300 is
                    // handed to presenter.handleActivityResult when the screen returns.
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    bundle = new Bundle();
                    bundle.putInt("loanId", loanId);
                    intent = new Intent(this, VerificationResultActivity.class).putExtras(bundle);
                    startActivityForResult(intent, 300);
                    break;

                case "contact-supplier":
                    callFollowupUser();
                    break;
                case "supplier-cancelled":
                    presenter.showAbandonPopup(this, loanId);
                    break;
                case "apply-plan":
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    intent = new Intent(this, ChooseMoneyActivity.class);
                    // businessId is sent as a string, and becomes "0" when loan is null. fundsId
                    // becomes an empty string when no capital source is set. fromType 1 and the
                    // supplier id and update time go with it. re-apply-plan builds the same
                    // intent, with only the "type" extra differing, and both use request code 500.
                    intent.putExtra("businessId", (loanDetail.loan != null ? loanDetail.loan.id + "" : "0"));
                    intent.putExtra("type", "applyPlan");
                    intent.putExtra("fundsId", loanDetail.loan.capitalsSource != null ? loanDetail.loan.capitalsSource.capitalId : "");
                    intent.putExtra("fromType", 1);
                    intent.putExtra("supplierId", loanDetail.supplier.id);
                    intent.putExtra("updateAt", loanDetail.loan.updatedAt);
                    startActivityForResult(intent, 500);
                    break;
                case "change-followup":
                    //变更跟单人
                    showMemberPopup();
                    break;
                case "business-director-passed":
                    // The approve and reject popups get a distinct int for each case: 0 and 1 for
                    // the business director, 2 and 3 for the business VP, 4 for the risk-manager
                    // reject and 5 for the risk-director reject. The presenter receives these
                    // values unchanged.
                    presenter.showApprovePopup(this, loanId, 0);
                    break;
                case "business-director-failed":
                    presenter.showRejectPopup(this, loanId, 1);
                    break;
                case "business-vp-passed":
                    presenter.showApprovePopup(this, loanId, 2);
                    break;
                case "business-vp-failed":
                    presenter.showRejectPopup(this, loanId, 3);
                    break;
                case "risk-manager-passed":
                    // A risk-manager pass opens ConfirmPledgeListActivity. A risk-director pass
                    // opens LoanPlanConfirmActivity with risk_type 1. Both use request code 400,
                    // so the presenter cannot tell their results apart by request code alone.
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    bundle = new Bundle();
                    bundle.putInt("loanId", loanId);
                    intent = new Intent(this, ConfirmPledgeListActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 400);
                    break;
                case "risk-manager-failed":
                    presenter.showRejectPopup(this, loanId, 4);
                    break;
                case "risk-director-passed":
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    bundle = new Bundle();
                    bundle.putInt("loanId", loanId);
                    //1表示风控
                    bundle.putInt("risk_type", 1);
                    intent = new Intent(this, LoanPlanConfirmActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 400);
                    break;
                case "risk-director-failed":
                    presenter.showRejectPopup(this, loanId, 5);
                    break;
                //变更申请通过
                case "business-director-accept-change":
                    // For the change-request accept and decline popups, the last argument is 0 for
                    // the business director and 1 for the business VP.
                    presenter.showAcceptAdjustPopup(this, loanId, 0);
                    break;

                //变更申请拒绝
                case "business-director-reject-change":
                    presenter.showDeclineAdjustPopup(this, loanId, 0);
                    break;
                //变更申请通过
                case "business-vp-accept-change":
                    presenter.showAcceptAdjustPopup(this, loanId, 1);
                    break;
                //变更申请拒绝
                case "business-vp-reject-change":
                    presenter.showDeclineAdjustPopup(this, loanId, 1);
                    break;
                case "loan-delay":
                    //延期变更
                    intent = new Intent(this, PostponeActivity.class);
                    // The whole LoanDetail is passed as the extra "intentkey_loandetail" with
                    // request code 201. The action bar title click in onClick opens the same
                    // screen with the same extra and the same code.
                    startActivityForResult(intent.putExtra("intentkey_loandetail", loanDetail), 201);
                    break;
                case "re-apply-plan":
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    intent = new Intent(this, ChooseMoneyActivity.class);
                    intent.putExtra("businessId", (loanDetail.loan != null ? loanDetail.loan.id + "" : "0"));
                    intent.putExtra("type", "reApplyPlan");
                    intent.putExtra("fromType", 1);
                    intent.putExtra("fundsId", loanDetail.loan.capitalsSource != null ? loanDetail.loan.capitalsSource.capitalId : "");
                    intent.putExtra("supplierId", loanDetail.supplier.id);
                    intent.putExtra("updateAt", loanDetail.loan.updatedAt);
                    startActivityForResult(intent, 500);
                    break;
                //通知入库
                case "notification-stock":
                    // The popup only asks for confirmation. presenter.loadPledgeInfo runs only
                    // when the sure button is pressed, and cancelling does nothing. The numbers 60
                    // and 200 are builder sizing arguments passed unchanged.
                    new CommonPopup.Builder("\u786e\u8ba4\u901a\u77e5\u5165\u5e93?", 60, this).setCancelText(View.VISIBLE, "\u5426")
                            .setSureButton(View.VISIBLE, "\u662f", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    presenter.loadPledgeInfo(LoanDetailActivity.this, loanId);
                                }
                            })
                            .setLayoutHeight(200).build().show();
                    break;
                //含质押物完成
                case "stocked":
                    // stocked and update-stock open the same PledgeListEditActivity with the
                    // detail in GoodsPledgeBundle. They differ only in the "rose" string, the type
                    // (0 or 1) and the request code (600 or 700).
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    bundle = new Bundle();
                    bundle.putInt("loanId", loanId);
                    bundle.putString("rose", "stocked");
                    bundle.putInt("type", 0);
                    intent = new Intent(this, PledgeListEditActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 600);
                    break;
                //质押物信息编辑
                case "update-stock":
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    bundle = new Bundle();
                    bundle.putInt("loanId", loanId);
                    bundle.putString("rose", "update-stock");
                    bundle.putInt("type", 1);
                    intent = new Intent(this, PledgeListEditActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 700);
                    break;
                //质押完成
                case "finish-stock":
                    // isDiff is true only when goodsSummary.hasDiff equals 1. When thirdWms is 1
                    // and wmsConfirmType is 1, the user only gets a toast. Any other
                    // wmsConfirmType opens WarehouseInfoActivity without a result code. When
                    // thirdWms is not 1, a confirm popup is shown instead, and its text is one of
                    // two strings chosen by isDiff.
                    boolean isDiff = loanDetail.goodsSummary.hasDiff == 1;
                    if (loanDetail.loan.thirdWms == 1) {
                        //判断 库方是否已确认入库
                        if (loanDetail.loan.wmsConfirmType == 1) {
                            AppContext.showToast("\u5165\u5e93\u5c1a\u672a\u5b8c\u6210\uff0c\u8bf7\u4e0e\u5e93\u65b9\u8054\u7cfb");
                        } else {
                            intent = new Intent(this, WarehouseInfoActivity.class);
                            intent.putExtra("has_diff", isDiff);
                            intent.putExtra("id", loanId);
                            //订单类型为 loan为贷款
                            intent.putExtra("type", "loan");
                            startActivity(intent);
                        }
                    } else {
                        presenter.showConfirmPopup(this, isDiff ? "\u5b9e\u9645\u5165\u5e93\u91cf\u4e0e\u98ce\u63a7\u5ba1\u6279\u7ed3\u679c\u4e0d\u4e00\u81f4\u786e\u8ba4\u5df2\u5b8c\u6210\u8d28\u62bc\uff1f" : "\u786e\u8ba4\u8d28\u62bc\u5b8c\u6210", loanId);

                    }
                    break;
                //资金部审批通过
                case "finance-accept":
                    // finance-accept and finance-director-accept build the same bundle and differ
                    // only in role, 0 or 1. Both use request code 100. pledge_rate is turned into
                    // an empty string when null or empty, so the receiver never reads a null rate.
                    bundle = new Bundle();
                    bundle.putInt("id", loanId);
                    bundle.putString("real_amount", loanDetail.loan.realAmount);
                    bundle.putLong("real_period", loanDetail.loan.realPeriod);
                    bundle.putString("pledgeTotalPrice", loanDetail.goodsSummary.totalPrice);
                    bundle.putInt("role", 0);
                    bundle.putString("pledge_rate", TextUtils.isEmpty(loanDetail.loan.pledgeRate) ? "" : loanDetail.loan.pledgeRate);
                    intent = new Intent(this, LoanAgreeActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 100);
                    break;
                case "finance-director-accept":
                    bundle = new Bundle();
                    bundle.putInt("id", loanId);
                    bundle.putString("real_amount", loanDetail.loan.realAmount);
                    bundle.putLong("real_period", loanDetail.loan.realPeriod);
                    bundle.putString("pledgeTotalPrice", loanDetail.goodsSummary.totalPrice);
                    bundle.putInt("role", 1);
                    bundle.putString("pledge_rate", TextUtils.isEmpty(loanDetail.loan.pledgeRate) ? "" : loanDetail.loan.pledgeRate);
                    intent = new Intent(this, LoanAgreeActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 100);
                    break;
                case "master-accept":
                    presenter.showGrantPopup(this, loanId);
                    break;
                case "funded":
                    // entryIntent is final so that the confirm lambda below can capture it.
                    // fund_source falls back to an empty string when the capital source or its
                    // name is null.
                    final Intent entryIntent = new Intent(this, LoanEntryActivity.class);
                    entryIntent.putExtra("loanId", loanId);
                    String fundSource = "";
                    if (loanDetail.loan.capitalsSource != null && loanDetail.loan.capitalsSource.name != null) {
                        fundSource = loanDetail.loan.capitalsSource.name;
                    }
                    entryIntent.putExtra("fund_source", fundSource);
                    //判断服务费是否收取
                    if (loanDetail.isChargeServiceFee == 1) {
                        new CommonPopup.Builder("\u670d\u52a1\u8d39\u5c1a\u672a\u6536\u53d6,\u662f\u5426\u786e\u5b9a\u653e\u6b3e?", 60, this).setCancelText(View.VISIBLE, "\u53d6\u6d88").setSureButton(View.VISIBLE, "\u786e\u5b9a", () -> startActivityForResult(entryIntent, 800))
                                .setLayoutHeight(200).build().show();
                    } else {
                        startActivityForResult(entryIntent, 800);
                    }
                    break;
                case "update-bill-day":
                    // lend_at carries fundAt, or an empty string when loan or fundAt is null. The
                    // result comes back under request code 200.
                    startActivityForResult(new Intent(this, UpdateBillDateActivity.class)
                            .putExtra("loanId", loanId)
                            .putExtra("lend_at", loanDetail.loan != null && loanDetail.loan.fundAt != null ? loanDetail.loan.fundAt : ""), 200);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // All the ids grouped down to update_bill_day share one path: they fall through to
        // onClickBottomBtn, which dispatches by the view's tag, not its id. So a new footer button
        // needs both an id listed here and a tag matching a case there. The r1 and r2 ids are the
        // copies of one action in the first and second footer row.
        switch (view.getId()) {
            case R.id.tv_actionbar_title:
                //延期变更
                startActivityForResult(new Intent(this, PostponeActivity.class).putExtra("intentkey_loandetail", loanDetail), 201);
                break;
            case R.id.contact_supplier_r1:
            case R.id.contact_supplier_r2:
                //联系跟单人
            case R.id.change_r1_followup:
            case R.id.change_followup_r2:
                //变更跟单人
            case R.id.apply_plan_r1:
                //申请方案
            case R.id.supplier_cancelled_r1:
            case R.id.supplier_cancelled_r2:
                //终止
            case R.id.business_director_passed_r1:
            case R.id.business_director_passed_r2:
                //业务主管审批通过
            case R.id.business_director_failed_r2:
                //业务主管拒绝
            case R.id.business_vp_passed_r1:
            case R.id.business_vp_passed_r2:
                //业务 VP 审批通过
            case R.id.business_vp_failed_r2:
                //业务VP 拒绝
            case R.id.save_stock_r1:
                //仓库已入库
            case R.id.risk_manager_passed_r1:
            case R.id.risk_manager_passed_r2:
                //风控审批通过
            case R.id.risk_director_passed_r1:
            case R.id.risk_director_passed_r2:
                //风控 总监 通过
            case R.id.risk_manager_failed_r2:
                //风控审批 拒绝
            case R.id.risk_director_failed_r2:
                //风控 总监 拒绝
            case R.id.business_director_accept_change_r1:
                //变更申请通过
            case R.id.business_director_reject_change_r2:
                //变更申请拒绝
            case R.id.business_vp_accept_change_r1:
                //变更申请通过
            case R.id.business_vp_reject_change_r2:
                //变更申请拒绝
            case R.id.stocked_r1:
                //含质押物完成
            case R.id.update_stock_r1:
                //后续批次编辑
            case R.id.finish_stock_r1:
                //质押完成
            case R.id.tv_over_r1:
            case R.id.finance_accept_r1:
            case R.id.finance_accept_r2:
                //资金部审批通过
            case R.id.finance_director_accept_r1:
            case R.id.finance_director_accept_r2:
                //资金总监审批通过
            case R.id.master_accept_r1:
            case R.id.master_accept_r2:
                //资金管理员审批通过
            case R.id.tv_loandetail_applypostpone2:
            case R.id.tv_loandetail_applypostpone:
            case R.id.update_bill_day:
                //变更出账日期
                onClickBottomBtn(view);
                break;
            case R.id.cp_loans_info:
                //放款信息
                LoanInfoModel loanInfoModel = new LoanInfoModel();
                loanInfoModel.fundAt = loanDetail.loan.fundAt;
                loanInfoModel.fundSource = loanDetail.loan.fundSource;
                loanInfoModel.fundRateMemo = loanDetail.loan.fundRateMemo;
                String content = "/loan/loan_info?data=" + new Gson().toJson(loanInfoModel);
                Intent intent = new Intent(this, CommonH5Activity.class);
                intent.putExtra("title", "\u653e\u6b3e\u4fe1\u606f");
                intent.putExtra("url", content);
                startActivity(intent);
                break;
            case R.id.cp_loan_delay:
                //延期凭证
                if (!ListUtil.isEmpty(loanDetail.loanDelayImages)) {
                    startActivity(ImagePreviewActivity.createIntent(this, 0, loanDetail.loanDelayImages));
                }
                break;
            case R.id.cp_repay_info:
                //还款信息
                intent = new Intent(this, CommonH5Activity.class);
                // Unlike the loan-info pane, the whole detail is serialized and wrapped by hand in
                // an outer object with the single key loanDetail, so the page receives
                // "data={"loanDetail":{...}}". The funds-source pane builds its URL the same way.
                content = "/loan/repayment_info?data=" + "{\"loanDetail\":" + new Gson().toJson(loanDetail) + "}";
                intent.putExtra("url", content);
                intent.putExtra("title", "\u8fd8\u6b3e\u4fe1\u606f");
                startActivity(intent);
                break;
            case R.id.cp_realpledge_plan:
                //确认质押物信息
                presenter.openRealPlan(this, loanDetail);
                break;
            case R.id.cp_business_manager_plan:
                //商户申请方案
                presenter.openRatePlan(this, loanDetail);
                break;
            case R.id.cp_check_confirm_plan:
                presenter.openVerifiedPlan(this, loanDetail);
                break;
            case R.id.ll_bottom_row_up:
                // The up toggle brings back row 1 and the down toggle reveals row 2. Only one row
                // is visible at a time after either tap.
                showRow1Buttons();
                break;
            case R.id.ll_bottom_row_down:
                showRow2Buttons();
                break;
            case R.id.cp_memo_pane:
                //备注
                showComments();
                break;
            case R.id.cp_relative_purchase_pane:
                // Only relateOrder types 3 and 2 lead anywhere: purchase detail and allocation
                // detail, each given businessId as a string. Any other type leaves intent null, so
                // nothing starts. showLoanRepayment also hides this pane for types 0 and 1.
                if (this.loanDetail.relateOrder != null) {
                    intent = null;
                    if (this.loanDetail.relateOrder.type == 3) {
                        intent = new Intent(this, PurchaseDetailActivity.class);
                        intent.putExtra("id", String.valueOf(this.loanDetail.relateOrder.businessId));
                    } else if (this.loanDetail.relateOrder.type == 2) {
                        intent = new Intent(this, AllocationDetailActivity.class);
                        intent.putExtra("id", String.valueOf(this.loanDetail.relateOrder.businessId));
                    }
                    if (intent != null) {
                        startActivity(intent);

                    }
                }
                break;

            case R.id.cp_loandetail_resource:
                //资金来源
                intent = new Intent(this, CommonH5Activity.class);
                content = "/loan/funds_info?data=" + "{\"loanDetail\":" + new Gson().toJson(loanDetail) + "}";
                intent.putExtra("url", content);
                intent.putExtra("title", "\u8d44\u91d1\u6765\u6e90");
                startActivity(intent);
                break;
            case R.id.cp_client_needs:
                //商户的原始需求
                content = "/loan/loan_apply?data=" + new Gson().toJson(loanDetail.loanApply);
                intent = new Intent(this, CommonH5Activity.class);
                intent.putExtra("title", "\u5546\u6237\u539f\u59cb\u9700\u6c42");
                intent.putExtra("url", content);
                startActivity(intent);
                break;
            case R.id.ll_pledge:
                // The same presenter method serves both panes. Only the title string passed to it
                // differs.
                presenter.openGoodsInfo(this, loanDetail, "\u8d28\u62bc\u7269\u4fe1\u606f");
                break;
            case R.id.tv_related_pledge_lable:
                presenter.openGoodsInfo(this, loanDetail, "\u5ba1\u6838\u786e\u8ba4\u8d28\u62bc\u7269\u4fe1\u606f");
                break;
            case R.id.ll_supplier_info:
                startActivity(new Intent(this, SupplierInfoActivity.class).putExtra("supplier_id", loanDetail.supplier.id));
                break;
            case R.id.cp_check_proof:
                //检验证明
                if (!ListUtil.isEmpty(loanDetail.animalCertificateImages)) {
                    startActivity(ImagePreviewActivity.createIntent(this, 0, loanDetail.animalCertificateImages));
                }
                break;
            case R.id.cp_check_store:
                //入库单
                if (!ListUtil.isEmpty(loanDetail.verifyImages)) {
                    startActivity(ImagePreviewActivity.createIntent(this, 0, loanDetail.verifyImages));
                }
                break;
            case R.id.cp_bank_account_pane:
                // Opens only when both loan and supplierBank are non-null. The bundle is empty, so
                // BankAccountActivity gets the account data from the detail stored in
                // GoodsPledgeBundle just before.
                if (loanDetail.loan != null && loanDetail.loan.supplierBank != null) {
                    GoodsPledgeBundle.getInstances().setGoodsDetail(loanDetail);
                    Bundle bundle = new Bundle();
                    startActivity(new Intent(this, BankAccountActivity.class).putExtras(bundle));
                }
                break;

            case R.id.ll_invoice:
                // Each image pane opens the preview at index 0, and only when its image list is
                // non-empty. A tap on an empty pane does nothing.
                if (!ListUtil.isEmpty(loanDetail.invoiceImages)) {
                    startActivity(ImagePreviewActivity.createIntent(this, 0, loanDetail.invoiceImages));
                }
                break;

            case R.id.cp_contracts_other:
                //原始采购合同
                if (!ListUtil.isEmpty(loanDetail.originalPurchaseOrderImages)) {
                    startActivity(ImagePreviewActivity.createIntent(this, 0, loanDetail.originalPurchaseOrderImages));
                }
                break;

        }
    }

    /**
     * Launches by loan id. handleIntent checks "loan_id" before "loan_detail", so this extra wins
     * if both are present.
     */
    public static Intent newIntentById(Context context, int id) {
        Intent intent = new Intent(context, LoanDetailActivity.class);
        intent.putExtra("loan_id", id);
        return intent;
    }


    private void showComments() {
        // Opens the comment list for this loan, with the fixed second argument 1 passed to
        // CommentActivity.createIntent.
        Intent intent = CommentActivity.createIntent(this, loanId, 1);
        this.startActivity(intent);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // The order matters. The presenter must exist before handleIntent starts the load, and
        // initViews then sets up the empty layout in its loading state. registerRefreshReceiver is
        // called before any data is requested.
        super.bindViews(savedInstanceState);
        setTitleText("\u8d37\u6b3e\u8be6\u60c5");
        this.registerRefreshReceiver();
        presenter = new LoanDetailPresenter(this);
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_detail;
    }

    /**
     * The LoanDetail travels as a Serializable extra, which handleIntent reads back with
     * getSerializableExtra.
     */
    public static Intent newIntentByDetail(Context context, LoanDetail loanDetail) {
        Intent intent = new Intent(context, LoanDetailActivity.class);
        intent.putExtra("loan_detail", loanDetail);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity is reused, the new intent is run through the same parsing, so the
        // screen reloads for the loan it names.
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    private void handleIntent(Intent intent) {
        // With "loan_id", only the id is known, so the loading indicator is shown before the
        // fetch. With "loan_detail", the passed detail is stored at once, so taps work while the
        // fresh copy loads, and loanId is taken from its loan. That path assumes loan is non-null.
        // An intent with neither extra loads nothing.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("loan_id")) {
            loanId = intent.getIntExtra("loan_id", 0);
            showDefaultLoading();
            presenter.loadLoanDetail(loanId);
        } else if (intent.hasExtra("loan_detail")) {
            loanDetail = (LoanDetail) intent.getSerializableExtra("loan_detail");
            loanId = loanDetail.loan.id;
            presenter.loadLoanDetail(loanId);
        }
    }

    private void initViews() {
        // The title view gets this activity as its click listener, which onClick routes to the
        // postpone screen. The empty layout is found here because it is not one of the bound
        // fields.
        tvActionbarTitle.setOnClickListener(this);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // 2：加载中
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A badge is created on the first call for a view id and shown again on later calls. The map key
     * is the id as a string.
     */
    public void showBadgeView(View view) {
        Log.e(TAG, "showBadgeView :: " + view.getId());
        View existing = badgeViews.get(String.valueOf(view.getId()));
        if (existing != null) {
            existing.setVisibility(View.VISIBLE);
            return;
        }
        // BadgeView attaches itself to the target through setTargetView. It is placed at the
        // top-right corner with the round red oval background.
        BadgeView badgeView = new BadgeView(this);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeView.setBackgroundResource(R.drawable.round_oval_ff4545);
        badgeView.setTargetView(view);
        badgeViews.put(String.valueOf(view.getId()), badgeView);
    }

    public void hideBadgeView(View view) {
        // Does nothing when no badge was ever created for this view id, so it is safe to call
        // before any showBadgeView.
        if (badgeViews.get(String.valueOf(view.getId())) != null) {
            badgeViews.get(String.valueOf(view.getId())).setVisibility(View.GONE);
        }
    }

    /**
     * 重置底部 button 状态
     */
    private void resetFooter() {
        // showLoanStatus only ever turns buttons on. Hiding both rows and every child first keeps
        // buttons from the previous status from staying visible after a refresh. The up and down
        // toggles are not reset here; each showLoanStatus case sets them itself.
        llBottomRow1.setVisibility(View.GONE);
        llBottomRow2.setVisibility(View.GONE);
        Log.e(TAG, "resetFooter  == " + llBottomRow1.getChildCount() + "  row2 == " + llBottomRow2.getChildCount());
        for (int i = 0; i < llBottomRow1.getChildCount(); i++) {
            llBottomRow1.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < llBottomRow2.getChildCount(); i++) {
            llBottomRow2.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * 拨打电话
     */
    private void callFollowupUser() {
        // ACTION_DIAL opens the dialer with the follow-up user's mobile number filled in, and does
        // not place the call. The code assumes supplier and its followupUser are present.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + loanDetail.supplier.followupUser.mobile));
        startActivity(intent);
    }

    private void showMemberPopup() {
        // The popup is shown anchored to the view with id actionBar. Its confirm tap is handled by
        // memberSelectListener, which needs this memberPopup field to be set.
        memberPopup = new SelectMemberPopupWindow(this, 2, "\u4ee5\u540e\u7531\u8c01\u8ddf\u8fdb\u6b64\u5355\u4e1a\u52a1\uff1f", memberSelectListener);
        memberPopup.show(findViewById(R.id.actionBar));
    }

    private View.OnClickListener memberSelectListener = new View.OnClickListener() {
        // Only the confirm button is handled. With no member selected, a toast is shown and the
        // popup stays open. Otherwise the popup is closed, the loading indicator is shown, and the
        // presenter changes the follow-up user to the chosen member's id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_btn_confirm:
                    ServiceMember.Member member = memberPopup.getSelectedMember();
                    if (member == null) {
                        AppContext.showToast("\u8bf7\u9009\u62e9\u6210\u5458\uff01");
                        return;
                    }
                    memberPopup.dismiss();

                    showDefaultLoading();
                    presenter.changeFollowup(loanId, member.id);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * fadeInAnim goes from alpha 0 to 1 and fadeOutAnim from 1 to 0, each over 300 ms. Row 2
     * fades in with deceleration while row 1 fades out with acceleration; the up toggle is shown
     * so the user can switch back.
     */
    private void showRow2Buttons() {
        // Row 2 and the up toggle become visible before the fades start, and row 1 is set to gone
        // at the same moment, so only the second row stays visible once both 300 ms animations
        // end.
        llBottomRow2.setVisibility(View.VISIBLE);
        llBottomRowUp.setVisibility(View.VISIBLE);
        llBottomRow1.setVisibility(View.GONE);
        Animation fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setInterpolator(new DecelerateInterpolator());
        fadeInAnim.setDuration(300);
        Animation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setInterpolator(new AccelerateInterpolator());
        fadeOutAnim.setDuration(300);
        llBottomRow1.startAnimation(fadeOutAnim);
        llBottomRow2.startAnimation(fadeInAnim);

    }

    private void showRow1Buttons() {
        // Mirror of showRow2Buttons: row 1 and the down toggle become visible, row 2 is set to
        // gone, and row 2 fades out while row 1 fades in over 300 ms each.
        llBottomRow1.setVisibility(View.VISIBLE);
        llBottomRowDown.setVisibility(View.VISIBLE);
        llBottomRow2.setVisibility(View.GONE);
        Animation fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setInterpolator(new DecelerateInterpolator());
        fadeInAnim.setDuration(300);
        Animation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setInterpolator(new AccelerateInterpolator());
        fadeOutAnim.setDuration(300);
        llBottomRow2.startAnimation(fadeOutAnim);
        llBottomRow1.startAnimation(fadeInAnim);

    }

    /**
     * 根据tag遍历查找对应的view
     */
    private static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        // Walks the tree depth-first. A child group's descendants are added before the group
        // itself is tested, so a matching group appears after its matching children. Tags are
        // compared with equals, which allows non-string tags. An empty list comes back when
        // nothing matches.
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }

        }
        return views;
    }

    @Override
    public void showLoanDetail(LoanDetail loanDetail) {
        // The field is updated before the null check, so a null callback clears the stored detail
        // and then leaves the screen unchanged. Scrolling to the top makes every reload start at
        // the header.
        this.loanDetail = loanDetail;
        if (loanDetail == null) {
            return;
        }
        if (slDetail != null) {
            slDetail.fullScroll(ScrollView.FOCUS_UP);
        }

        // The repayment pane is only ever shown here, never hidden. After a reload where repayment
        // becomes null, it keeps its previous visibility.
        if (loanDetail.repayment != null) {
            cpRepayInfo.setVisibility(View.VISIBLE);
            cpRepayInfo.setOnClickListener(this);
        }
        // expireType 0 hides the alert. A non-zero type with a non-empty expireAt shows it, with
        // background and text colours looked up in the ColorUtil maps by that type. A non-zero
        // type with an empty expireAt leaves the alert's visibility as it was.
        if (loanDetail.loan.expireType == 0) {
            llPeriodAlert.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(loanDetail.loan.expireAt)) {
            llPeriodAlert.setVisibility(View.VISIBLE);
            llPeriodAlert.setBackgroundColor(ColorUtil.levelBackgroundColors.get(loanDetail.loan.expireType));
            tvRemind.setTextColor(Color.parseColor(ColorUtil.levelTextHexColors.get(loanDetail.loan.expireType)));
            tvDate.setTextColor(Color.parseColor(ColorUtil.levelTextHexColors.get(loanDetail.loan.expireType)));
            tvRemind.setText("\u8d4e\u8d27\u671f\u9650");
            tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvDate.setText(TextUtils.isEmpty(loanDetail.loan.expireAt) ? "- - -" : DateUtil.formatDay(loanDetail.loan.expireAt));
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

        // The applied time is formatted with the given pattern, and "- - -" is used when it cannot
        // be formatted. The follower line reads agent.followupUser, which is assumed present.
        String applyAt = DateUtil.formatTimestamp(loanDetail.loan.applyAt, "yyyy\u5e74MM\u6708dd\u65e5", "- - -");
        tvHeaderApplyTimeLabel.setText(applyAt);
        tvHeaderFollowerLabel.setText(loanDetail.agent.followupUser.name);

    }

    @Override
    public void showLoanSummary(LoanDetail loanDetail) {
        int statusType = loanDetail.loan.statusType;
        // The info card background must be a ColorDrawable and is reset to white on each summary.
        ColorDrawable drawable = (ColorDrawable) llInfoCard.getBackground();
        drawable.setColor(Color.parseColor("#FFFFFF"));
        tvSupplierNameLabel.setText(loanDetail.supplier != null ? loanDetail.supplier.name : "");

        // The supplier name falls back to an empty string when supplier is null. The level flag
        // and the account and follow-up names are only set when supplier exists, so they keep old
        // text otherwise.
        tvLoanNumber.setText("\u7f16\u53f7:" + loanDetail.loan.numberLabel);

        if (loanDetail.supplier != null) {
            tvSupplierLevelFlag.setBackgroundResource(ColorUtil.balanceIconRes.get(loanDetail.supplier.levelCode));
        }
        //显示账户信息
        if (loanDetail.supplier != null) {
            tvMainAccount.setText(TextUtils.isEmpty(loanDetail.supplier.master_user_name) ? "" : loanDetail.supplier.master_user_name);
            if (loanDetail.supplier.followupUser != null) {
                tvFollowUp.setText(TextUtils.isEmpty(loanDetail.supplier.followupUser.name) ? "" : loanDetail.supplier.followupUser.name);
            }
        }
        //显示贷款信息
        tvLoanStatusLabel.setText(loanDetail.loan.statusLabel);
        tvLoanStatusLabel.setTextColor(Color.parseColor("#FFFFFF"));

        // mutate() gives this label its own drawable state, so recolouring it by statusType does
        // not change other views that share the same background resource. The eight radii are x/y
        // pairs for top-left, top-right, bottom-right and bottom-left. For example, if dpToPx
        // returns 60, the top-left and bottom-left corners get 60 and the right corners stay
        // square.
        int radius = TDevice.dpToPx(this, 20);
        GradientDrawable gradientDrawable = (GradientDrawable) tvLoanStatusLabel.getBackground();
        gradientDrawable.mutate();
        gradientDrawable.setColor(Color.parseColor(ColorUtil.levelHexColors.get(statusType)));
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        tvLoanTypeLabel.setText(loanDetail.loan.typeLabel);
        // The amount is formatted and joined to its unit. The period is followed by a fixed
        // suffix. The pledge rate gets "%" appended, or becomes "- - -" when empty.
        tvLoanAmountLabel.setText(StringUtils.formatAmount(loanDetail.loan.realAmount) + loanDetail.loan.realAmountUnit);
        tvLoanPeriodLabel.setText(loanDetail.loan.realPeriod + "\u5929");
        tvLoanExpireDaysLabel.setText(TextUtils.isEmpty(loanDetail.loan.pledgeRate) ? "- - -" : loanDetail.loan.pledgeRate + "%");

        //服务费率
        ArrayList<View> rateViews = findViewsByTag(llInfoCard, "if_have_rate");
        if (loanDetail.loan.rateRules != null && loanDetail.loan.rateRules.size() > 0) {
            llServiceRate.setVisibility(View.VISIBLE);
            for (int i = 0; i < rateViews.size(); i++) {
                rateViews.get(i).setVisibility(View.VISIBLE);
            }
            if (loanDetail.loan.rateRules != null) {
                labLilv.removeAllViews();
                presenter.showRateRules(this, labLilv, loanDetail.loan.rateRules);
            }
        } else {
            llServiceRate.setVisibility(View.GONE);
        }
        llSupplierInfo.setOnClickListener(this);
        llRelatedPur.setOnClickListener(this);
        // showLoanRepayment also sets this pane's right text, from relateOrder, so whichever of
        // the two callbacks runs last decides what is shown.
        llRelatedPur.setRightText(loanDetail.getStatusLabel());
    }

    /**
     * 显示仓储、质押物、还款记录及各信息栏
     */
    @Override
    public void showLoanRepayment(LoanDetail loanDetail) {

        //仓储信息
        if (!TextUtils.isEmpty(loanDetail.loan.warehouseLabel)) {
            llStoreHourse.setVisibility(View.VISIBLE);
            tvStoreHouse.setText(loanDetail.loan.warehouseLabel);
            if (TextUtils.isEmpty(loanDetail.loan.warehousePosition)) {
                llLocation.setVisibility(View.GONE);
            } else {
                llLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(loanDetail.loan.warehousePosition);
            }
        } else {
            llStoreHourse.setVisibility(View.GONE);
        }

        // The current-user pane needs both currentUser and its name to be non-null. An empty name
        // is still shown, as "- - -".
        if (loanDetail.currentUser == null || loanDetail.currentUser.name == null) {
            cpCurrentUser.setVisibility(View.GONE);
        } else {
            //当前处理人
            cpCurrentUser.setVisibility(View.VISIBLE);
            cpCurrentUser.setLeftText("\u5f53\u524d\u5904\u7406\u4eba\uff1a" + (TextUtils.isEmpty(loanDetail.currentUser.name) ? "- - -" : loanDetail.currentUser.name));
        }
        //货物所在地
        if (!TextUtils.isEmpty(loanDetail.loan.locationLabel)) {
            llGoodsAddress.setVisibility(View.VISIBLE);
            tvGoodAddress.setText(loanDetail.loan.locationLabel);
        } else {
            llGoodsAddress.setVisibility(View.GONE);
        }
        //相关采购单
        if (this.loanDetail.relateOrder != null && this.loanDetail.relateOrder.type != 1 && this.loanDetail.relateOrder.type != 0) {
            llRelatedPur.setVisibility(View.VISIBLE);
        } else {
            llRelatedPur.setVisibility(View.GONE);
        }
        llRelatedPur.setRightText(this.loanDetail.relateOrder != null ? this.loanDetail.relateOrder.getStatusLabel() : "");

        //贷款用途
        tvLoanUsageContent.setText(TextUtils.isEmpty(loanDetail.loan.usage) ? "" : this.loanDetail.loan.usage);
        //质押物信息
        boolean showPledge = true;
        if (loanDetail.loan.type == 3 || loanDetail.loan.type == 2) {
            tvRelatedPledge.setVisibility(View.GONE);
            hideBadgeView(tvRelatedPledge);
            showPledge = false;
        }
        // A non-empty goods list rebuilds one GoodRow per good, after removing the old rows. The
        // badge on the related-pledge label follows goodsSummary.hasDiff, so goodsSummary must be
        // non-null whenever goods exist.
        if (loanDetail.goods != null && loanDetail.goods.size() > 0) {
            llGoodsDetailPane.setVisibility(View.VISIBLE);
            if (loanDetail.goodsSummary.hasDiff == 1) {
                showBadgeView(tvRelatedPledge);
            } else {
                hideBadgeView(tvRelatedPledge);
            }
            llGoodsList.removeAllViews();
            showPledge = false;
            for (LoanDetail.Good good : loanDetail.goods) {
                GoodRow goodRow = new GoodRow(this, good);
                llGoodsList.addView(goodRow);
            }
        } else {
            llGoodsDetailPane.setVisibility(View.GONE);

        }
        if (!showPledge) {
            llPledge.setVisibility(View.GONE);
        } else {
            // Reached only when showPledge is still true. If the summary has a label, it is shown
            // with a dot when hasDiff is 1. With no label, only tvPledge is hidden, and llPledge
            // keeps its visibility.
            if (loanDetail.goodsSummary != null && !TextUtils.isEmpty(loanDetail.goodsSummary.label)) {
                llPledge.setVisibility(View.VISIBLE);
                tvPledge.setVisibility(View.VISIBLE);
                tvPledge.setText(loanDetail.goodsSummary.label);
                showPledge = false;
                if (loanDetail.goodsSummary.hasDiff == 1) {
                    cpPledgeInfo.setDotVisible(true);
                } else {
                    cpPledgeInfo.setDotVisible(false);
                }

            } else {
                tvPledge.setVisibility(View.GONE);
            }
        }
        boolean showDescription = false;
        if (!showPledge) {
            llPledgeDescription.setVisibility(View.GONE);
        } else {
            // When the description is shown inline, showDescription becomes true, and the separate
            // client-needs pane is hidden further down, so the apply data is not shown twice.
            if (loanDetail.loanApply != null) {
                llPledgeDescription.setVisibility(View.VISIBLE);
                tvPledgeDescriptionType.setText("\u00b7\u54c1\u7c7b " + loanDetail.loanApply.category);
                tvPledgeDescriptionAddress.setText("\u00b7\u6240\u5728\u5730 " + loanDetail.loanApply.locationLabel);
                tvPledgeDescriptionInfo.setText("\u00b7\u8bf4\u660e " + loanDetail.loanApply.description);
                showDescription = true;
            }
        }

        //还款记录
        if (loanDetail.payHistory != null && (loanDetail.payHistory.items.size() > 0 || !TextUtils.isEmpty(loanDetail.payHistory.extra))) {
            llBillPane.setVisibility(View.VISIBLE);
            llBillList.removeAllViews();
            if (loanDetail.payHistory.items.size() > 0) {
                for (LoanDetail.PayHistory.Item item : loanDetail.payHistory.items) {
                    PayHistoryRow payHistoryRow = new PayHistoryRow(this, item);
                    llBillList.addView(payHistoryRow);
                }
            }

            if (!TextUtils.isEmpty(loanDetail.payHistory.extra)) {

                // The extra row joins the formatted extra amount and its unit, then adds "+", the
                // second formatted amount and its unit when extra2 is set. For example, extras
                // "100" and "5" give formatAmount("100") + unit + "+" + formatAmount("5") + unit2.
                String extraContent = StringUtils.formatAmount(loanDetail.payHistory.extra) + loanDetail.payHistory.extraUnit;
                if (!TextUtils.isEmpty(loanDetail.payHistory.extra2)) {
                    extraContent = extraContent + "+" + StringUtils.formatAmount(loanDetail.payHistory.extra2) + loanDetail.payHistory.extra2Unit;
                }
                PayHistoryExtraRow payHistoryExtraRow = new PayHistoryExtraRow(this, extraContent);
                llBillList.addView(payHistoryExtraRow);
            }

        } else {
            llBillPane.setVisibility(View.GONE);

        }


        // The funds-source pane is shown and made clickable only when a capital source name
        // exists. It is never hidden here, so it keeps an earlier visibility on reload.
        if (loanDetail.loan.capitalsSource != null && !TextUtils.isEmpty(loanDetail.loan.capitalsSource.name)) {
            resource.setVisibility(View.VISIBLE);
            resource.setRightText(loanDetail.loan.capitalsSource.name);
            resource.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(loanDetail.loan.fundAt)) {
            cpLoansInfo.setVisibility(View.GONE);
        } else {
            cpLoansInfo.setVisibility(View.VISIBLE);
        }

        //备注
        cpMemoPane.setDotVisible(loanDetail.comments.hasNew == 1);
        //商家原始需求
        if (showDescription) {
            cpClientNeeds.setVisibility(View.GONE);
        } else {
            // When no inline description was shown, the client-needs pane appears only with
            // loanApply present, with a dot when its hasDiff is 1.
            if (loanDetail.loanApply != null) {
                cpClientNeeds.setVisibility(View.VISIBLE);
                cpClientNeeds.setDotVisible(loanDetail.loanApply.hasDiff == 1);
            } else {
                cpClientNeeds.setVisibility(View.GONE);
            }
        }

        //业务经理申请方案
        if (loanDetail.plan != null && !loanDetail.checkPlan(loanDetail.plan)) {
            cpBusinessManagerPlan.setVisibility(View.VISIBLE);
            cpBusinessManagerPlan.setDotVisible(loanDetail.plan.hasDiff == 1);
        } else {
            cpBusinessManagerPlan.setVisibility(View.GONE);
        }

        if (loanDetail.verifiedPlan != null && !loanDetail.checkVerifi(loanDetail.verifiedPlan)) {
            cpCheckConfirmPlan.setVisibility(View.VISIBLE);
            cpCheckConfirmPlan.setDotVisible(loanDetail.verifiedPlan.hasDiff == 1);
        } else {
            cpCheckConfirmPlan.setVisibility(View.GONE);
        }

        if (loanDetail.realPlan != null && !loanDetail.checkRealPlan(loanDetail.realPlan)) {
            cpRealPledgePlan.setVisibility(View.VISIBLE);
            cpRealPledgePlan.setDotVisible(loanDetail.realPlan.hasDiff == 1);
        } else {
            cpRealPledgePlan.setVisibility(View.GONE);
        }

        // The bank pane appears when supplierBank has either an account name or an account number.
        // Its click handler needs supplierBank to be non-null.
        if (loanDetail.loan.supplierBank != null && ((!TextUtils.isEmpty(loanDetail.loan.supplierBank.bankAccountName)) || !TextUtils.isEmpty(loanDetail.loan.supplierBank.bankAccount))) {
            cpBankAccountPane.setVisibility(View.VISIBLE);
        } else {
            cpBankAccountPane.setVisibility(View.GONE);
        }

        // showImages 0 hides all four document panes. Otherwise three of them are shown, and the
        // stock-in pane only when subStatus is above 300, so 301 shows it and 300 leaves its
        // earlier state. Each pane with an empty image list shows a fixed text and no arrow.
        if (loanDetail.loan.showImages == 0) {
            cpContractsOther.setVisibility(View.GONE);
            cpCheckProof.setVisibility(View.GONE);
            cpInvoice.setVisibility(View.GONE);
            cpCheckStore.setVisibility(View.GONE);
        } else {
            cpContractsOther.setVisibility(View.VISIBLE);
            cpCheckProof.setVisibility(View.VISIBLE);
            cpInvoice.setVisibility(View.VISIBLE);

            if (this.loanDetail.loan.subStatus > 300) {
                cpCheckStore.setVisibility(View.VISIBLE);
            }
            if (ListUtil.isEmpty(loanDetail.originalPurchaseOrderImages)) {
                cpContractsOther.setRightIconVisible(false);
                cpContractsOther.setRightText("\u672a\u4e0a\u4f20");
            } else {
                cpContractsOther.setRightIconVisible(true);
                cpContractsOther.setRightText("");
            }
            if (ListUtil.isEmpty(loanDetail.animalCertificateImages)) {
                cpCheckProof.setRightIconVisible(false);
                cpCheckProof.setRightText("\u672a\u4e0a\u4f20");
            } else {
                cpCheckProof.setRightIconVisible(true);
                cpCheckProof.setRightText("");
            }
            if (ListUtil.isEmpty(loanDetail.invoiceImages)) {
                cpInvoice.setRightIconVisible(false);
                cpInvoice.setRightText("\u672a\u4e0a\u4f20");
            } else {
                cpInvoice.setRightIconVisible(true);
                cpInvoice.setRightText("");
            }
            if (ListUtil.isEmpty(loanDetail.verifyImages)) {
                cpCheckStore.setRightIconVisible(false);
                cpCheckStore.setRightText("\u672a\u4e0a\u4f20");
            } else {
                cpCheckStore.setRightIconVisible(true);
                cpCheckStore.setRightText("");
            }
        }
        // Runs after the image block on purpose. For loan types 2 and 3 it overrides the earlier
        // choices and hides usage, client needs and all four document panes whatever showImages
        // said.
        if (loanDetail.loan.type == 3 || loanDetail.loan.type == 2) {
            llUsagePane.setVisibility(View.GONE);
            cpClientNeeds.setVisibility(View.GONE);
            cpContractsOther.setVisibility(View.GONE);
            cpCheckProof.setVisibility(View.GONE);
            cpInvoice.setVisibility(View.GONE);
            cpCheckStore.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(loanDetail.loan.channelsName)) {
            company.setVisibility(View.VISIBLE);
            company.setRightText(loanDetail.loan.channelsName);
        }

        // The delay-proof pane tracks its image list both ways, so it is hidden again when a
        // reload brings no images.
        cpLoanDelay.setVisibility(ListUtil.isEmpty(this.loanDetail.loanDelayImages) ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示底部操作按钮
     */
    @Override
    public void showLoanStatus(LoanDetail loanDetail) {
        // The button layout depends only on how many actions there are. One action uses row 1 and
        // two actions use row 2, each with the other toggle hidden. Three or more actions split
        // between the rows, with row 2 hidden until the down toggle is tapped. A null or empty
        // list leaves everything hidden after resetFooter.
        resetFooter();
        if (loanDetail.actions != null) {
            int counts = loanDetail.actions.size();
            switch (counts) {
                case 1:
                    llBottomRow1.setVisibility(View.VISIBLE);
                    llBottomRowDown.setVisibility(View.GONE);
                    for (LoanDetail.Action action : loanDetail.actions) {
                        for (int i = 0; i < llBottomRow1.getChildCount(); i++) {
                            View view = llBottomRow1.getChildAt(i);
                            // A button is shown when its tag equals the action code. A non-empty
                            // action name replaces the button text, which assumes each tagged
                            // child is a TextView.
                            if (action.action.equals(view.getTag())) {
                                view.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(action.name)) {
                                    ((TextView) view).setText(action.name);
                                }

                            }
                        }
                    }
                    break;
                case 2:
                    llBottomRow2.setVisibility(View.VISIBLE);
                    llBottomRowUp.setVisibility(View.GONE);
                    for (LoanDetail.Action action : loanDetail.actions) {
                        for (int i = 0; i < llBottomRow2.getChildCount(); i++) {
                            View view = llBottomRow2.getChildAt(i);
                            if (action.action.equals(view.getTag())) {
                                view.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(action.name)) {
                                    ((TextView) view).setText(action.name);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    llBottomRow1.setVisibility(View.VISIBLE);
                    llBottomRowDown.setVisibility(View.VISIBLE);
                    // With three actions, each action is placed in row 1 only if it passes a
                    // filter. At subStatus 900, any main action except contact and cancel passes.
                    // If all actions are follow-up ones, only contact-supplier passes. Otherwise
                    // change-followup, contact and cancel are excluded. With no main action, only
                    // contact-supplier passes.
                    boolean anyMainAction = hasMainAction(loanDetail.actions);
                    for (LoanDetail.Action action : loanDetail.actions) {
                        //记录当前循环遍历到的action ，用于后续避免重复显示
                        String lastAction = "";
                        boolean loop = true;
                        for (int i = 0; i < llBottomRow1.getChildCount(); i++) {
                            if (!loop) break;
                            View view = llBottomRow1.getChildAt(i);
                            String tag = (String) llBottomRow1.getChildAt(i).getTag();
                            String current = action.action;
                            if (anyMainAction) {
                                if (this.loanDetail.loan.subStatus == 900) {
                                    if (current.equals(tag) && !current.equals("contact-supplier") && !current.equals("supplier-cancelled")) {
                                        view.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(action.name)) {
                                            ((TextView) view).setText(action.name);
                                        }
                                        loop = false;
                                        lastAction = current;
                                    }
                                } else if (onlyFollowupActions(loanDetail.actions)) {
                                    //主要操作: 联系跟单人
                                    if (current.equals(tag) && current.equals("contact-supplier")) {
                                        view.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(action.name)) {
                                            ((TextView) view).setText(action.name);
                                        }
                                        loop = false;
                                        lastAction = current;
                                    }
                                } else {
                                    //主要操作: 其他
                                    if (current.equals(tag) && !current.equals("change-followup") && !current.equals("contact-supplier") && !current.equals("supplier-cancelled")) {
                                        view.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(action.name)) {
                                            ((TextView) view).setText(action.name);
                                        }
                                        loop = false;
                                        lastAction = current;
                                    }
                                }
                            } else {
                                //联系跟单人 为主要操作
                                if (current.equals(tag) && current.equals("contact-supplier")) {
                                    view.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(action.name)) {
                                        ((TextView) view).setText(action.name);
                                    }
                                    loop = false;
                                    lastAction = current;
                                }
                            }
                        }

                        //循环底部第二排按钮
                        for (int i = 0; i < llBottomRow2.getChildCount(); i++) {
                            View view = llBottomRow2.getChildAt(i);
                            if (action.action.equals(view.getTag())) {
                                //如果在底部第一排按钮没有显示，那么在第二排设置该view为可见
                                if (TextUtils.isEmpty(lastAction) || !action.action.equals(lastAction)) {
                                    view.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(action.name)) {
                                        ((TextView) view).setText(action.name);
                                    }
                                } else {
                                    break;
                                }

                            }
                        }
                    }

                    // Row 2 is filled but hidden, and the down toggle shown above lets
                    // showRow2Buttons reveal it.
                    llBottomRow2.setVisibility(View.GONE);

                    break;
                default:
                    if (counts >= 4) {
                        llBottomRow1.setVisibility(View.VISIBLE);
                        llBottomRowDown.setVisibility(View.VISIBLE);
                        // row1Count is declared outside the action loop, so at most two actions go
                        // to row 1 across the whole list, and only update-stock,
                        // supplier-cancelled and update-bill-day qualify. For example,
                        // [finish-stock, update-stock, supplier-cancelled, update-bill-day] puts
                        // update-stock and supplier-cancelled in row 1 and the other two in row 2.
                        int row1Count = 0;
                        for (LoanDetail.Action action : loanDetail.actions) {
                            //[0]、[1] = 在底部第一排显示的前两个 action
                            String[] lastActions = {"", ""};

                            for (int i = 0; i < llBottomRow1.getChildCount(); i++) {
                                if (row1Count >= 2) {
                                    break;
                                }
                                View view = llBottomRow1.getChildAt(i);
                                String tag = (String) llBottomRow1.getChildAt(i).getTag();
                                if (action.action.equals(tag)) {
                                    if (action.action.equals("update-stock") || action.action.equals("supplier-cancelled") || action.action.equals("update-bill-day")) {
                                        view.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(action.name)) {
                                            ((TextView) view).setText(action.name);
                                        }

                                        if (row1Count == 0)
                                            lastActions[0] = action.action;
                                        if (row1Count == 1) {
                                            lastActions[1] = action.action;
                                        }
                                        row1Count = row1Count + 1;
                                    }
                                }


                            }

                            for (int i = 0; i < llBottomRow2.getChildCount(); i++) {
                                View view = llBottomRow2.getChildAt(i);
                                if (action.action.equals(view.getTag())) {
                                    // lastActions is rebuilt for each action, so this check only
                                    // skips the current action when it was just placed in row 1.
                                    if (action.action.equals(lastActions[0]) || action.action.equals(lastActions[1])) {
                                        break;
                                    }
                                    view.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(action.name)) {
                                        ((TextView) view).setText(action.name);
                                    }
                                }
                            }
                        }
                        llBottomRow2.setVisibility(View.GONE);
                    } else {
                        return;
                    }
            }

        }
    }

    @Override
    public void showContent() {
        // Ends both the dialog-style loading and the full-page empty layout once data is on
        // screen.
        dismissLoading();
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        // 1：加载失败
        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        emptyLayout.setVisibility(View.VISIBLE);
        // A tap on the error page switches it back to loading and retries with the current loanId.
        // The listener is set again on every error.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                presenter.loadLoanDetail(loanId);
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void refreshAfterChange() {
        // sendRefreshBroadcast is called before onRefresh, which reloads this loan by id through
        // the presenter.
        sendRefreshBroadcast();
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code used in onClickBottomBtn and onClick is forwarded as it is. The
        // presenter decides what to do with each result.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu is inflated and its filter and search items are hidden. Returning true
        // lets the menu be shown. The title is set again here as well.
        getMenuInflater().inflate(R.menu.index_search, menu);
        setTitleText("\u8d37\u6b3e\u8be6\u60c5");
        //隐藏
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    protected void onRefresh() {
        // Reloads with the current loanId. With neither launch extra present, that id is still 0.
        super.onRefresh();
        presenter.loadLoanDetail(loanId);
        Log.d(TAG, "refreshData: \u901a\u77e5\u6536\u5230\u4e86");
    }

    private boolean hasMainAction(List<LoanDetail.Action> actions) {
        // Returns true as soon as any action code is in the list below. change-followup counts as
        // main, while contact-supplier and supplier-cancelled do not. An empty action list gives
        // false.
        boolean found = false;
        String[] mainActions = new String[]{
                "apply-plan",//申请方案
                "business-director-passed",//业务主管审批通过
                "business-vp-passed",//业务 VP 审批通过
                "risk-manager-passed",//风控审批通过
                "risk-director-passed",//风控 总监 通过
                "save-stock",//仓库已入库
                "business-director-accept-change",//变更申请通过（业务主管）
                "business-vp-accept-change",//变更申请通过（业务 VP）
                "stocked",//含质押物完成
                "update-stock",//后续批次编辑
                "finish-stock",//质押完成
                "finance-accept",//资金部审批通过
                "finance-director-accept",//资金总监审批通过
                "master-accept",//资金管理员审批通过
                "funded",//放款
                "re-apply-plan",//重新申请方案
                "change-followup"//变更跟单人
        };
        for (String mainAction : mainActions) {
            if (found) {
                break;
            }
            for (LoanDetail.Action action : actions) {
                if (mainAction.equals(action.action)
                        ) {
                    found = true;
                    break;
                }
            }
        }
        Log.e(TAG, "\u662f\u5426\u6709\u4e3b\u8981\u64cd\u4f5c\uff1a\uff1a" + found);
        return found;
    }


    /**
     * 是否所有操作都属于 变更跟单人、联系跟单人、终止
     */
    private boolean onlyFollowupActions(List<LoanDetail.Action> actions) {
        // Returns false at the first action whose code is not one of the three follow-up codes. An
        // empty list also gives false, because the starting value is never changed. For example,
        // [contact-supplier, change-followup] gives true.
        boolean isFollowup = false;
        String[] followupActions = new String[]{
                "change-followup",
                "contact-supplier",
                "supplier-cancelled"
        };
        int counts = actions.size();
        for (int i = 0; i < counts; i++) {
            String action = actions.get(i).action;
            for (String followupAction : followupActions) {
                isFollowup = action.equals(followupAction);
                if (isFollowup) {
                    break;
                }
            }
            if (!isFollowup) {
                return isFollowup;
            }
        }
        return isFollowup;
    }

    @Override
    public void onBackPressed() {
        // The 902 result must be set before super.onBackPressed finishes the activity, so the
        // caller receives it.
        setResult(902);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
