/*
 * Exercises the order detail page's actions and links through Po: each action is sent with the
 * order's freshly fetched detail, and the test then answers the dialog, checks the required-reason
 * toast and reads the stored status or field. The last test follows each link to its screen and
 * back, reusing one fetched detail for all of them.
 */
package com.pelrovia.agent.purchase;

import static com.pelrovia.agent.purchase.Po.act;
import static com.pelrovia.agent.purchase.Po.call;
import static com.pelrovia.agent.purchase.Po.status;
import static com.pelrovia.agent.purchase.Po.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.bill.BillListActivity;
import com.pelrovia.agent.activity.bill.CreateBillActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.UpdateBillDateActivity;
import com.pelrovia.agent.activity.purchase.ChooseMoneyActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order detail page: each action it asks the native side for, and each link. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDetailHubTest {

    @Test
    public void approvalsAndFailures() {
        Driver d = Po.fromList(Po.MASTER, "审核签约中", 902);
        // the seller was never visited: the director confirms that first
        act(d, 902, "business-director-passed");
        assertTrue(d.describe().contains("卖方未经实地考察，确定审核通过?"));
        d.click("是").click("确认提交");
        assertEquals(3, status(902));
        // The VP pass moves status from 3 to 4 with the same two confirmations.
        act(d, 902, "business-vp-passed").click("是").click("确认提交");
        assertEquals(4, status(902));
        // a failure needs its reason; then the plan is applied for again
        act(d, 902, "risk-manager-failed").click("确认提交");
        assertEquals("[请说明不通过的原因]", d.toasts().toString());
        d.type("edt_input", "卖方资质不足");
        d.click("确认提交");
        // A risk-manager failure sends the order back to status 1, and the refreshed detail then
        // offers re-apply-plan.
        assertEquals(1, status(902));
        assertTrue(Po.detail(d, 902).contains("{\"action\":\"re-apply-plan\""));
        act(d, 902, "re-apply-plan");
        // re-apply-plan opens the fund chooser with type reApplyPlan instead of starting a fresh
        // plan.
        assertEquals("reApplyPlan", d.current(ChooseMoneyActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void followUpChangeAndSupplierCancel() {
        Driver d = Po.fromList(Po.MASTER, "资料收集中", 912);
        act(d, 912, "change-followup");
        d.click("tv_btn_confirm");
        assertEquals("[请选择成员！]", d.toasts().toString());
        d.click("周风控").click("tv_btn_confirm");
        assertEquals("周风控", stored(912).getAsJsonObject("followup_user").get("name").getAsString());
        act(d, 912, "supplier-cancelled").click("确认提交");
        assertEquals("[请输入放弃原因]", d.toasts().toString());
        d.type("edt_input", "商户取消采购");
        d.click("确认提交");
        // A supplier cancel needs a reason, ends at status 15 and stores the reason as memo.
        assertEquals(15, status(912));
        assertEquals("商户取消采购", stored(912).get("memo").getAsString());
    }

    @Test
    public void changeAcceptedOrRejected() {
        Driver d = Po.fromList(Po.MASTER, "审核签约中", 909);
        act(d, 909, "business-director-accept-change").click("确认提交");
        // Accepting a change needs no reason and gives 17; rejecting one needs a reason and gives
        // 15, the same as a cancel.
        assertEquals(17, status(909));
        d = Po.fromList(Po.MASTER, "审核签约中", 910);
        act(d, 910, "business-vp-reject-change").click("确认提交");
        assertEquals("[请说明原因]", d.toasts().toString());
        d.type("edt_input", "买方不接受新定金比例");
        d.click("确认提交");
        assertEquals(15, status(910));
    }

    @Test
    public void contractInconsistencyAndBillDay() {
        Driver d = Po.fromList(Po.MASTER, "审核签约中", 911);
        act(d, 911, "risk-manager-contract-failed").click("确认提交");
        assertEquals("[请说明审核不通过原因]", d.toasts().toString());
        d.type("edt_input", "采购合同金额与方案不一致");
        d.click("确认提交");
        // A contract failure sets sub_status 601, and the refreshed detail's action list then
        // starts with update-contract.
        assertEquals(601, stored(911).get("sub_status").getAsInt());
        assertTrue(Po.detail(d, 911).contains("[{\"action\":\"update-contract\""));
        d = Po.fromList(Po.MASTER, "待赎货", 913);
        act(d, 913, "update-bill-day");
        d.current(UpdateBillDateActivity.class);
        d.click("btn_commit");
        assertEquals("[请选择出账日]", d.toasts().toString());
        // gv_date index 14 is stored as bill day 15, so the cells start at day 1; tv_pop_sure
        // confirms the change.
        d.click("tv_select_date").pick("gv_date", 14).click("btn_commit").click("tv_pop_sure");
        assertEquals("15", stored(913).getAsJsonObject("repayment").get("bill_day").getAsString());
    }

    @Test
    public void linksOpenTheirScreens() {
        // order 2 of 示例供应链管理有限公司, with its bill 3, loan 4, goods 1 and supplier 2
        Driver d = new Driver().login("13800000001", "123456").click("action_search").type("et_search", "PO202402002").click("tv_search").click("编号:PO202402002");
        // One detail fetch serves every link below, and Po.call spaces each call 2.1 s after the
        // previous one, so this test takes many seconds.
        String order = "\"purchaseDetail\":" + Po.detail(d, 2);
        call(d, "view_all_bill", order).current(BillListActivity.class);
        call(d.back(), "view_bill_item", order + ",\"billId\":3").current(BillDetailActivity.class);
        call(d.back(), "view_loan_item", order + ",\"loanId\":4").current(LoanDetailActivity.class);
        call(d.back(), "view_goods_item", order + ",\"goodsId\":1,\"canCatch\":0").current(GoodsDetailActivity.class);
        call(d.back(), "view_comment", order).current(CommentActivity.class);
        call(d.back(), "view_supplier_info", order).current(SupplierInfoActivity.class);
        assertTrue(d.describe(), d.describe().contains("示例肉类进口有限公司"));
        call(d.back(), "create_bill", order);
        // create_bill passes the order's id as the string extra orderId.
        assertEquals("2", d.current(CreateBillActivity.class).getIntent().getStringExtra("orderId"));
    }
}
