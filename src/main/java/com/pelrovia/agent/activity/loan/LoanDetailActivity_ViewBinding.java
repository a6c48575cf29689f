/*
 * Attaches the loan-detail screen's views to fields of LoanDetailActivity and later detaches them.
 * The constructor looks up each view by resource id inside the given source view, checks its class
 * and writes it straight into the matching field of the activity. Those fields therefore cannot be
 * private, and the layout must contain every id. unbind reverses this by nulling the same fields
 * and dropping the activity reference, after which the binding cannot be used again. The
 * constructor has to run before the activity reads any of these fields, and unbind may be called
 * at most once.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.FlowLayout;
import com.pelrovia.agent.R;

/**
 * Implementing Unbinder lets the caller keep this object and release every view reference through
 * one unbind call.
 */
public class LoanDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity is non-null from construction until unbind and null afterwards, which is
   * how unbind detects a repeated call.
   */
  private LoanDetailActivity target;

  /**
   * Runs on the UI thread, and source is the root under which every id is searched. Each lookup
   * throws if the id is missing or the view has another class, and the error reports the quoted
   * field name, so renaming a field means changing its string too. Lookups run in order, so a
   * failure part way leaves the earlier fields assigned and the later ones untouched.
   */
  @UiThread
  public LoanDetailActivity_ViewBinding(LoanDetailActivity target, View source) {
    this.target = target;

    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    // Field names and ids do not always match; here tv_loandetail_number fills tvLoanNumber, so
    // trace a field back to the layout by its id, not by its name.
    target.tvLoanNumber = Utils.findRequiredViewAsType(source, R.id.tv_loandetail_number, "field 'tvLoanNumber'", TextView.class);
    target.slDetail = Utils.findRequiredViewAsType(source, R.id.sl_detail, "field 'slDetail'", ScrollView.class);
    target.tvHeaderApplyTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_header_apply_time_label, "field 'tvHeaderApplyTimeLabel'", TextView.class);
    target.tvHeaderFollowerLabel = Utils.findRequiredViewAsType(source, R.id.tv_header_follower_label, "field 'tvHeaderFollowerLabel'", TextView.class);
    target.llInfoCard = Utils.findRequiredViewAsType(source, R.id.ll_info_card, "field 'llInfoCard'", LinearLayout.class);
    target.tvSupplierNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name_label, "field 'tvSupplierNameLabel'", TextView.class);
    target.tvSupplierLevelFlag = Utils.findRequiredViewAsType(source, R.id.tv_supplier_level_flag, "field 'tvSupplierLevelFlag'", TextView.class);
    target.tvLoanStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_status_label, "field 'tvLoanStatusLabel'", TextView.class);
    target.tvLoanTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_type_label, "field 'tvLoanTypeLabel'", TextView.class);
    target.tvLoanAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_amount_label, "field 'tvLoanAmountLabel'", TextView.class);
    target.tvLoanPeriodLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_period_label, "field 'tvLoanPeriodLabel'", TextView.class);
    target.tvLoanExpireDaysLabel = Utils.findRequiredViewAsType(source, R.id.tv_loan_expire_days_label, "field 'tvLoanExpireDaysLabel'", TextView.class);
    target.tvPledgeDescriptionType = Utils.findRequiredViewAsType(source, R.id.tv_pledge_description_type, "field 'tvPledgeDescriptionType'", TextView.class);
    target.tvPledgeDescriptionAddress = Utils.findRequiredViewAsType(source, R.id.tv_pledge_description_address, "field 'tvPledgeDescriptionAddress'", TextView.class);
    target.tvPledgeDescriptionInfo = Utils.findRequiredViewAsType(source, R.id.tv_pledge_description_info, "field 'tvPledgeDescriptionInfo'", TextView.class);
    target.llPledgeDescription = Utils.findRequiredViewAsType(source, R.id.ll_pledge_description, "field 'llPledgeDescription'", LinearLayout.class);
    // A CustomPaneView lookup needs the layout element to be that custom class or a subclass, not
    // just any View, or the type check throws.
    target.cpCurrentUser = Utils.findRequiredViewAsType(source, R.id.cp_current_user, "field 'cpCurrentUser'", CustomPaneView.class);
    target.tvStoreHouse = Utils.findRequiredViewAsType(source, R.id.tv_storehouse, "field 'tvStoreHouse'", TextView.class);
    target.tvGoodAddress = Utils.findRequiredViewAsType(source, R.id.tv_goods_address, "field 'tvGoodAddress'", TextView.class);
    target.llPledge = Utils.findRequiredViewAsType(source, R.id.ll_pledge, "field 'llPledge'", LinearLayout.class);
    target.tvPledge = Utils.findRequiredViewAsType(source, R.id.tv_pledge, "field 'tvPledge'", TextView.class);
    target.llBillPane = Utils.findRequiredViewAsType(source, R.id.ll_bill_pane, "field 'llBillPane'", LinearLayout.class);
    target.llBillList = Utils.findRequiredViewAsType(source, R.id.ll_bill_list, "field 'llBillList'", LinearLayout.class);
    target.cpBankAccountPane = Utils.findRequiredViewAsType(source, R.id.cp_bank_account_pane, "field 'cpBankAccountPane'", CustomPaneView.class);
    target.tvLoanUsageContent = Utils.findRequiredViewAsType(source, R.id.tv_loan_usage_content, "field 'tvLoanUsageContent'", TextView.class);
    target.llGoodsDetailPane = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_pane, "field 'llGoodsDetailPane'", LinearLayout.class);
    target.cpClientNeeds = Utils.findRequiredViewAsType(source, R.id.cp_client_needs, "field 'cpClientNeeds'", CustomPaneView.class);
    target.llGoodsList = Utils.findRequiredViewAsType(source, R.id.ll_goods_list, "field 'llGoodsList'", LinearLayout.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.llBottomRow1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_row_1, "field 'llBottomRow1'", LinearLayout.class);
    target.llBottomRow2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_row_2, "field 'llBottomRow2'", LinearLayout.class);
    // This field is cast to RelativeLayout rather than LinearLayout, so the element with this id
    // must be a RelativeLayout or a subclass of it for the lookup to succeed.
    target.llStoreHourse = Utils.findRequiredViewAsType(source, R.id.ll_storehourse, "field 'llStoreHourse'", RelativeLayout.class);
    target.llGoodsAddress = Utils.findRequiredViewAsType(source, R.id.ll_goods_address, "field 'llGoodsAddress'", LinearLayout.class);
    target.llServiceRate = Utils.findRequiredViewAsType(source, R.id.ll_service_rate, "field 'llServiceRate'", LinearLayout.class);
    target.llPeriodAlert = Utils.findRequiredViewAsType(source, R.id.ll_period_alert, "field 'llPeriodAlert'", LinearLayout.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMainAccount = Utils.findRequiredViewAsType(source, R.id.tv_main_account, "field 'tvMainAccount'", TextView.class);
    target.tvFollowUp = Utils.findRequiredViewAsType(source, R.id.tv_follow_up, "field 'tvFollowUp'", TextView.class);
    target.cpLoansInfo = Utils.findRequiredViewAsType(source, R.id.cp_loans_info, "field 'cpLoansInfo'", CustomPaneView.class);
    target.cpBusinessManagerPlan = Utils.findRequiredViewAsType(source, R.id.cp_business_manager_plan, "field 'cpBusinessManagerPlan'", CustomPaneView.class);
    target.cpCheckConfirmPlan = Utils.findRequiredViewAsType(source, R.id.cp_check_confirm_plan, "field 'cpCheckConfirmPlan'", CustomPaneView.class);
    target.llBottomRowDown = Utils.findRequiredViewAsType(source, R.id.ll_bottom_row_down, "field 'llBottomRowDown'", LinearLayout.class);
    target.llBottomRowUp = Utils.findRequiredViewAsType(source, R.id.ll_bottom_row_up, "field 'llBottomRowUp'", LinearLayout.class);
    target.cpRealPledgePlan = Utils.findRequiredViewAsType(source, R.id.cp_realpledge_plan, "field 'cpRealPledgePlan'", CustomPaneView.class);
    // The view with this id must be the FlowLayout from com.app.view.
    target.labLilv = Utils.findRequiredViewAsType(source, R.id.lab_lilv, "field 'labLilv'", FlowLayout.class);
    // The id spelling tv_related_pledge_lable must match the layout resource exactly, while the
    // field it fills is named tvRelatedPledge.
    target.tvRelatedPledge = Utils.findRequiredViewAsType(source, R.id.tv_related_pledge_lable, "field 'tvRelatedPledge'", TextView.class);
    target.llSupplierInfo = Utils.findRequiredViewAsType(source, R.id.ll_supplier_info, "field 'llSupplierInfo'", LinearLayout.class);
    target.rowparent = Utils.findRequiredViewAsType(source, R.id.llayout_loandetail_rowparent, "field 'rowparent'", LinearLayout.class);
    target.cpCheckStore = Utils.findRequiredViewAsType(source, R.id.cp_check_store, "field 'cpCheckStore'", CustomPaneView.class);
    target.cpContractsOther = Utils.findRequiredViewAsType(source, R.id.cp_contracts_other, "field 'cpContractsOther'", CustomPaneView.class);
    target.cpCheckProof = Utils.findRequiredViewAsType(source, R.id.cp_check_proof, "field 'cpCheckProof'", CustomPaneView.class);
    target.cpInvoice = Utils.findRequiredViewAsType(source, R.id.cp_invoice, "field 'cpInvoice'", CustomPaneView.class);
    // This field is filled from the cp_relative_purchase_pane id with a CustomPaneView, so the
    // activity must declare it with a type that accepts CustomPaneView.
    target.llRelatedPur = Utils.findRequiredViewAsType(source, R.id.cp_relative_purchase_pane, "field 'llRelatedPur'", CustomPaneView.class);
    target.llUsagePane = Utils.findRequiredViewAsType(source, R.id.ll_usage_pane, "field 'llUsagePane'", LinearLayout.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // The fields resource and company are bound from the cp_loandetail_ ids, and both take
    // CustomPaneView.
    target.resource = Utils.findRequiredViewAsType(source, R.id.cp_loandetail_resource, "field 'resource'", CustomPaneView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.cp_loandetail_company, "field 'company'", CustomPaneView.class);
    target.cpMemoPane = Utils.findRequiredViewAsType(source, R.id.cp_memo_pane, "field 'cpMemoPane'", CustomPaneView.class);
    target.cpPledgeInfo = Utils.findRequiredViewAsType(source, R.id.cp_pledge_info, "field 'cpPledgeInfo'", CustomPaneView.class);
    target.cpRepayInfo = Utils.findRequiredViewAsType(source, R.id.cp_repay_info, "field 'cpRepayInfo'", CustomPaneView.class);
    // This is the last lookup, so once it returns every field assigned in this constructor holds a
    // non-null view.
    target.cpLoanDelay = Utils.findRequiredViewAsType(source, R.id.cp_loan_delay, "field 'cpLoanDelay'", CustomPaneView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanDetailActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, which marks the binding as spent; the following lines write
    // through the local copy.
    this.target = null;

    // Every field the constructor assigns is reset here in the same order. A field added to the
    // constructor needs a matching line here, or the activity keeps that view after unbind.
    target.tvActionbarTitle = null;
    target.tvLoanNumber = null;
    target.slDetail = null;
    target.tvHeaderApplyTimeLabel = null;
    target.tvHeaderFollowerLabel = null;
    target.llInfoCard = null;
    target.tvSupplierNameLabel = null;
    target.tvSupplierLevelFlag = null;
    target.tvLoanStatusLabel = null;
    target.tvLoanTypeLabel = null;
    target.tvLoanAmountLabel = null;
    target.tvLoanPeriodLabel = null;
    target.tvLoanExpireDaysLabel = null;
    target.tvPledgeDescriptionType = null;
    target.tvPledgeDescriptionAddress = null;
    target.tvPledgeDescriptionInfo = null;
    target.llPledgeDescription = null;
    target.cpCurrentUser = null;
    target.tvStoreHouse = null;
    target.tvGoodAddress = null;
    target.llPledge = null;
    target.tvPledge = null;
    target.llBillPane = null;
    target.llBillList = null;
    target.cpBankAccountPane = null;
    target.tvLoanUsageContent = null;
    target.llGoodsDetailPane = null;
    target.cpClientNeeds = null;
    target.llGoodsList = null;
    target.llFooter = null;
    target.llBottomRow1 = null;
    target.llBottomRow2 = null;
    target.llStoreHourse = null;
    target.llGoodsAddress = null;
    target.llServiceRate = null;
    target.llPeriodAlert = null;
    target.tvRemind = null;
    target.tvDate = null;
    target.tvMainAccount = null;
    target.tvFollowUp = null;
    target.cpLoansInfo = null;
    target.cpBusinessManagerPlan = null;
    target.cpCheckConfirmPlan = null;
    target.llBottomRowDown = null;
    target.llBottomRowUp = null;
    target.cpRealPledgePlan = null;
    target.labLilv = null;
    target.tvRelatedPledge = null;
    target.llSupplierInfo = null;
    target.rowparent = null;
    target.cpCheckStore = null;
    target.cpContractsOther = null;
    target.cpCheckProof = null;
    target.cpInvoice = null;
    target.llRelatedPur = null;
    target.llUsagePane = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.resource = null;
    target.company = null;
    target.cpMemoPane = null;
    target.cpPledgeInfo = null;
    target.cpRepayInfo = null;
    target.cpLoanDelay = null;
  }
}
