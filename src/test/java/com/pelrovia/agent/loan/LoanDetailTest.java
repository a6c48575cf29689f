/*
 * Walks a loan's detail screen through its review, change, funding and postpone actions.
 * Loans.open logs in with a mobile and opens a loan, by id or by number. Different mobiles see
 * different action buttons, and the tests check that. Actions are chained clicks ending in the
 * popup's tv_pop_sure, often after text typed into edt_input. Each test checks the screen through
 * describe and the stored loan through Loans.field or Loans.stored, so both the status labels and
 * the sub_status codes are covered.
 */
package com.pelrovia.agent.loan;

import static com.pelrovia.agent.loan.Loans.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.account.BankAccountActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.run.Driver;
import com.pelrovia.agent.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanDetailTest {

    @Test
    public void readsLoanWithGoodsPayHistoryAndLinks() {
        Driver d = Loans.open("13800000002", "LN202401004");
        String screen = d.describe();
        // Amounts show with thousands separators and two decimals, followed by 元.
        assertTrue(screen, screen.contains("还款中") && screen.contains("300,000.00元") && screen.contains("上海冷库一号仓"));
        assertTrue(screen, screen.contains("还款记录") && screen.contains("还款 3,000.00元"));
        // The goods summary names the first kind in brackets, then the number of kinds and the
        // total pieces on a second line.
        assertTrue(screen, screen.contains("[猪肉] 等2种商品,\n共1,200件") && !screen.contains("等0种商品"));
        // The 质押中 goods row opens GoodsDetailActivity. Each back returns to the loan, which also
        // holds the supplier and memo links.
        d.click("质押中");
        d.current(GoodsDetailActivity.class);
        d.back().click("ll_supplier_info");
        d.current(SupplierInfoActivity.class);
        d.back().click("cp_memo_pane");
        d.current(CommentActivity.class);
        d.back();
        d.current(LoanDetailActivity.class);
    }

    @Test
    public void reviewStagesPassInTurn() {
        Driver d = Loans.open("13800000002", 601);
        // Each pass goes through the popup. The director's pass moves sub_status to 202, and the
        // typed memo is stored.
        d.click("business_director_passed_r2").type("edt_input", "同意").click("tv_pop_sure");
        assertTrue(d.describe().contains("业务VP审核中"));
        assertEquals("202", field(601, "sub_status"));
        assertEquals("同意", field(601, "memo"));
        d.click("business_vp_passed_r2").click("tv_pop_sure");
        assertTrue(d.describe().contains("风控审核中"));
        // the risk manager's fail sends the loan back to collecting, to be re-applied
        d = Loans.open("13800000003", 601);
        // The fail stores status 1, sub_status 101 and the typed reason as memo.
        d.click("risk_manager_failed_r2").type("edt_input", "质押物不足").click("tv_pop_sure");
        assertTrue(d.describe().contains("资料收集中"));
        assertEquals("1", field(601, "status"));
        assertEquals("101", field(601, "sub_status"));
        assertEquals("质押物不足", field(601, "memo"));
    }

    @Test
    public void eachReviewerCanFail() {
        // only the reviewer of the stage sees its buttons
        assertFalse(Loans.open("13800000003", 616).describe().contains("业务主管审批不通过"));
        assertFalse(Loans.open("13800000002", 606).describe().contains("风控总监审批不通过"));
        // A failing director leaves the loan offering 重新申请方案. A failing VP stores sub_status 101,
        // like the risk manager's fail.
        Driver d = Loans.open("13800000002", 616);
        d.click("business_director_failed_r2").type("edt_input", "资料不全").click("tv_pop_sure");
        assertTrue(d.describe().contains("重新申请方案"));
        d = Loans.open("13800000002", 617);
        d.click("business_vp_failed_r2").type("edt_input", "金额过高").click("tv_pop_sure");
        assertEquals("101", field(617, "sub_status"));
        d = Loans.open("13800000003", 606);
        d.click("risk_director_failed_r2").type("edt_input", "风险过高").click("tv_pop_sure");
        assertTrue(d.describe().contains("资料收集中"));
        assertEquals("风险过高", field(606, "memo"));
    }

    @Test
    public void adjustedPlanIsAcceptedThenRejected() {
        Driver d = Loans.open("13800000002", 602);
        // Accepting the adjusted plan asks first, then moves the loan to the VP's confirmation.
        // The VP's rejection cancels the loan with status 8.
        d.click("接受调整");
        assertTrue(d.describe().contains("确认接受调整后的贷款方案？"));
        d.click("tv_pop_sure");
        assertTrue(d.describe().contains("业务VP确认调整中"));
        d.click("business_vp_reject_change_r2").type("edt_input", "不接受降低额度").click("tv_pop_sure");
        assertTrue(d.describe().contains("已取消"));
        assertEquals("8", field(602, "status"));
    }

    @Test
    public void followupChangesAndLoanIsCancelled() {
        Driver d = Loans.open("13800000002", 603);
        // Confirming without picking a member toasts 请选择成员！. After a pick, the header shows the
        // follower, and followup_user stores id 3.
        d.click("ll_bottom_row_down").click("change_followup_r2").click("tv_btn_confirm");
        assertTrue(d.toasts().contains("请选择成员！"));
        d.click("赵风控").click("tv_btn_confirm");
        assertTrue(d.describe().contains("赵风控  #tv_header_follower_label"));
        assertEquals("3", Loans.stored(603).getAsJsonObject("followup_user").get("id").getAsString());
        // The bank account pane opens BankAccountActivity with the merchant's bank.
        d.click("cp_bank_account_pane");
        assertTrue(d.current(BankAccountActivity.class) != null && d.describe().contains("示例银行上海分行"));
        // Cancelling without a reason toasts 请输入放弃原因. Typing a reason cancels the loan and stores
        // it as memo.
        d.back().click("ll_bottom_row_down").click("supplier_cancelled_r2").click("tv_pop_sure");
        assertTrue(d.toasts().contains("请输入放弃原因"));
        d.click("supplier_cancelled_r2").type("edt_input", "商户放弃").click("tv_pop_sure");
        assertTrue(d.describe().contains("已取消"));
        assertEquals("商户放弃", field(603, "memo"));
    }

    @Test
    public void warehouseIsNotifiedToStock() {
        Driver d = Loans.open("13800000002", 604);
        // Notifying the warehouse sets sub_status 301 and opens an H5 page titled 质押物信息. Coming
        // back shows the loaded detail, not 加载中.
        d.click("通知入库").click("tv_pop_sure");
        assertEquals("质押物信息", d.current(CommonH5Activity.class).getIntent().getStringExtra("title"));
        assertEquals("301", field(604, "sub_status"));
        String back = d.back().describe();
        assertTrue(back, back.contains("含质押物完成") && !back.contains("加载中"));
    }

    @Test
    public void masterAcceptsLending() {
        Driver d = Loans.open("13800000001", 605);
        // The master's acceptance asks first, then moves the loan to 待放款 with sub_status 404.
        d.click("master_accept_r1");
        assertTrue(d.describe().contains("确认同意放款？"));
        d.click("tv_pop_sure");
        assertTrue(d.describe().contains("待放款"));
        assertEquals("404", field(605, "sub_status"));
    }

    @Test
    public void financeAgreesToLendWithAChangedAmountThenTheDirectorAgrees() {
        // The mobile ending 0002 does not see the finance approval; the one ending 0001 does.
        assertFalse(Loans.open("13800000002", 607).describe().contains("资金部审批通过"));
        Driver d = Loans.open("13800000001", 607);
        // An empty amount toasts 请输入放款金额. A changed amount of 500000 shows a percentage and asks
        // why it was changed.
        d.click("资金部审批通过").type("input_loanAgree_price", "").click("btn_loanagree_confirm");
        assertTrue(d.toasts().contains("请输入放款金额"));
        d.type("input_loanAgree_price", "500000").click("btn_loanagree_confirm");
        assertTrue(d.describe().contains("58.14%") && d.describe().contains("请说明调整放款金额的原因"));
        // An empty reason toasts 请填写调整放款金额的原因. With a reason, the new amount shows as 500,000.00元
        // and the reason is stored as memo.
        d.click("tv_pop_sure");
        assertTrue(d.toasts().contains("请填写调整放款金额的原因"));
        d.type("edt_input", "按货值下调").click("tv_pop_sure");
        assertTrue(d.describe().contains("资金总监审批中") && d.describe().contains("500,000.00元"));
        assertEquals("按货值下调", field(607, "memo"));
        // The director confirms with no change, which sets sub_status 403.
        d.click("资金总监审批通过").click("btn_loanagree_confirm").click("tv_pop_sure");
        assertTrue(d.describe().contains("资金管理员审批中"));
        assertEquals("403", field(607, "sub_status"));
    }

    @Test
    public void fundingIsRecorded() {
        Driver d = Loans.open("13800000001", 608);
        // Committing without a date toasts 请选择放款日期. The picked 2024-06-20 is stored as fund_at,
        // and the fund's source is stored too.
        d.click("放款").click("btn_commit");
        assertTrue(d.toasts().contains("请选择放款日期"));
        d.click("input_entry_date").date(2024, 6, 20).click("btn_commit").click("tv_pop_sure");
        assertTrue(d.current(LoanDetailActivity.class) != null && d.describe().contains("还款中"));
        assertEquals("2024-06-20", DateUtil.formatDay(field(608, "fund_at")));
        assertEquals("示例银行", field(608, "fund_source"));
    }

    @Test
    public void loanIsPostponedPastTheOldDeadlineWithAPhoto() {
        Driver d = Loans.open("13800000002", 609);
        // The postpone checks run in order: the deadline is required, then it must be later than
        // the old one (2030-06-01 is not), then a photo is required.
        d.click("延期变更").click("btn_postpone_sure");
        assertTrue(d.toasts().contains("请输入新的赎货期限"));
        d.click("cp_postpone_deadline").date(2030, 6, 1).click("btn_postpone_sure");
        assertTrue(d.toasts().contains("新的赎货期限必须大于原赎货期限"));
        d.click("cp_postpone_deadline").date(2030, 12, 31).click("btn_postpone_sure");
        assertTrue(d.toasts().contains("请选择照片"));
        // The first grid cell and a photo provide the voucher. The confirmation text echoes the
        // new deadline.
        d.pick("gridv_postpone_img", 0).photo().click("btn_postpone_sure");
        assertTrue(d.describe().contains("延期后赎货期限为2030-12-31,确定提交?"));
        d.click("tv_pop_sure");
        assertTrue(d.current(LoanDetailActivity.class) != null && d.describe().contains("延期凭证"));
        // The new deadline becomes expire_at, and exactly one delay image is stored.
        assertEquals("2030-12-31", DateUtil.formatDay(field(609, "expire_at")));
        assertEquals(1, Loans.stored(609).getAsJsonArray("loan_delay_images").size());
    }

    @Test
    public void billDayIsChanged() {
        Driver d = Loans.open("13800000002", 610);
        d.click("修改账单日");
        // The form opens showing the current bill date, and committing with nothing picked toasts
        // 请选择出账日.
        assertTrue(d.describe().contains("2024-06-20"));
        d.click("btn_commit");
        assertTrue(d.toasts().contains("请选择出账日"));
        // gv_date is zero-based, so picking 14 stores bill_day 15.
        d.click("tv_select_date").pick("gv_date", 14).click("btn_commit").click("tv_pop_sure");
        assertEquals("15", Loans.stored(610).getAsJsonObject("repayment").get("bill_day").getAsString());
        // The repayment pane opens an H5 page titled 还款信息.
        d.click("cp_repay_info");
        assertEquals("还款信息", d.current(CommonH5Activity.class).getIntent().getStringExtra("title"));
    }
}
