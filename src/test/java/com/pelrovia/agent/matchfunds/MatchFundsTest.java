/*
 * Robolectric tests that open an allocation's hybrid detail from the order list and then drive it
 * as the web page would, by calling the Frozen bridge through Driver.js. call first asks the
 * bridge for the detail, then sends a callNative action that carries that detail back, and act
 * wraps call for allocation_action. After each step the tests read the order record from the
 * server's store and check its status and fields. Each test works on its own allocations from 1001
 * to 1008.
 */
package com.pelrovia.agent.matchfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.bill.BillListActivity;
import com.pelrovia.agent.activity.bill.CreateBillActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.LoanEntryActivity;
import com.pelrovia.agent.activity.loan.UpdateBillDateActivity;
import com.pelrovia.agent.activity.matchfunds.MatchFundsImagesActivity;
import com.pelrovia.agent.activity.matchfunds.MatchFundsInfoActivity;
import com.pelrovia.agent.activity.matchfunds.MatchFundsListActivity;
import com.pelrovia.agent.activity.matchfunds.MatchFundsStreamActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Allocations (match funds) of 示例供应链管理有限公司: the hybrid detail's actions and links, submitting
 * a plan and its risk review. Allocations 1001-1008 are these tests' own.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFundsTest {

    private static final String MASTER = "13800000001";

    /** Logs in and taps the allocation's row in the order list (全部, newest first). */
    private static Driver detail(String mobile, int id) {
        // Each list row is one order of agent 1, and newest means the highest id first, so the row
        // index is the count of agent 1 orders with a greater id. For example, if only 1001 to
        // 1008 belonged to agent 1, detail(MASTER, 1005) would count 1006, 1007 and 1008 and tap
        // row 3.
        Driver d = new Driver().login(mobile, "123456");
        int row = 0;
        for (JsonObject o : Driver.server().store().list("order")) {
            if (o.has("agent_id") && o.get("agent_id").getAsInt() == 1 && o.get("id").getAsInt() > id) row++;
        }
        return d.pick("swipe_target", row);
    }

    /** The page asks for the detail, then calls the bridge with a link or action (the bridge drops calls within 2 s). */
    private static Driver call(Driver d, String action, String args) throws Exception {
        // 2100 ms is just past the bridge's window, so back-to-back act calls in one test are not
        // dropped.
        Thread.sleep(2100);
        // The bridge answers by loading "javascript:cb(<json>)" into the page; pageGot returns
        // that string.
        d.js("Frozen.request", "{\"callbackName\":\"cb\"}");
        String got = d.pageGot();
        // Stripping the "javascript:cb(" prefix and the final ")" leaves the JSON, whose result
        // member is the allocation detail.
        JsonObject detail = JsonParser.parseString(got.substring("javascript:cb(".length(), got.length() - 1)).getAsJsonObject();
        // args is pasted directly before allocationDetail, so it must be empty or end with a
        // comma, as every caller's args do; otherwise the JSON is malformed.
        d.js("Frozen.callNative", "{\"action\":\"" + action + "\",\"args\":{" + args + "\"allocationDetail\":" + detail.get("result") + "}}");
        return d;
    }

    private static Driver act(Driver d, String action) throws Exception {
        // The review or state change travels as the inner action of allocation_action.
        return call(d, "allocation_action", "\"action\":\"" + action + "\",");
    }

    /**
     * Reads the live record on each call, so asserts see the state after the last step.
     */
    private static JsonObject stored(int id) {
        return Driver.server().store().find("order", id);
    }

    private static int status(int id) {
        return stored(id).get("status").getAsInt();
    }

    /** Screens drop a second click within a second, as on a device. */
    @Test
    public void reviewsPassAndFail() throws Exception {
        // A director pass with a comment, confirmed in the popup, must move allocation 1003 to
        // status 3; the VP pass then moves it to 4.
        Driver d = act(detail(MASTER, 1003), "business-director-passed").type("edt_input", "同意");
        d.click("tv_pop_sure");
        assertEquals(3, status(1003));
        act(d, "business-vp-passed").click("tv_pop_sure");
        assertEquals(4, status(1003));
        // a failing review needs its reason
        act(d, "risk-manager-failed").click("tv_pop_sure");
        assertTrue(d.toasts().contains("请填写不通过原因"));
        d.type("edt_input", "价格偏高").click("tv_pop_sure");
        // With a reason given, the failed risk-manager review sets status 1 and stores the reason
        // as memo.
        assertEquals(1, status(1003));
        assertEquals("价格偏高", stored(1003).get("memo").getAsString());
        String[] fails = {"business-director-failed", "business-vp-failed", "risk-director-failed"};
        // Each remaining failing review runs on its own allocation, 1006 to 1008 in turn, and must
        // also end in status 1.
        for (int i = 0; i < fails.length; i++) {
            act(detail(MASTER, 1006 + i), fails[i]).type("edt_input", "资料不全").click("tv_pop_sure");
            assertEquals(1, status(1006 + i));
        }
    }

    @Test
    public void caughtFromTheListThenFollowUpChangedAndCancelled() throws Exception {
        // Tapping the row of allocation 1005 asks whether to catch it; 是 accepts, and the hybrid
        // detail opens.
        Driver d = detail(MASTER, 1005).click("是");
        d.current(AllocationDetailActivity.class);
        // Once caught, the record's can_catch is 0.
        assertEquals(0, stored(1005).get("can_catch").getAsInt());
        // Confirming a follow-up change before choosing a member is refused.
        act(d, "change-followup").click("tv_btn_confirm");
        assertTrue(d.toasts().contains("请选择成员！"));
        d.click("赵风控").click("tv_btn_confirm");
        assertEquals("赵风控", stored(1005).getAsJsonObject("followup_user").get("name").getAsString());
        // Cancelling on the supplier's behalf needs a reason; once one is given, the status
        // becomes 15.
        act(d, "supplier-cancelled").click("tv_pop_sure");
        assertTrue(d.toasts().contains("请填写客户放弃原因！"));
        d.type("edt_input", "商户放弃").click("tv_pop_sure");
        assertEquals(15, status(1005));
        // the list it was opened from reloads
        String list = d.back().describe();
        // (?s) lets .* cross lines; the row must show the allocation number with 已取消 on the very
        // next line.
        assertTrue(list, list.matches("(?s).*AL202404005[^\n]*\n已取消.*"));
    }

    @Test
    public void financeApprovesThenFundsThroughTheLoanEntryScreen() throws Exception {
        Driver d = detail(MASTER, 1004);
        // The three approvals must run in this order, each confirmed in the popup, to reach status
        // 11.
        for (String action : new String[]{"finance-passed", "finance-director-passed", "master-paid-passed"}) {
            act(d, action).click("tv_pop_sure");
        }
        assertEquals(11, status(1004));
        // the service fee is not charged yet: the user confirms before the funding screen
        act(d, "finance-paid-done").click("tv_pop_sure").current(LoanEntryActivity.class);
        // Funding with no date is refused; OK then keeps the date picker's default.
        d.click("btn_commit");
        assertTrue(d.toasts().contains("请选择放款日期"));
        d.click("input_entry_date").click("OK");
        d.click("btn_commit").click("tv_pop_sure");
        // The confirmed funding moves the allocation to status 12.
        assertEquals(12, status(1004));
        act(d, "update-bill-day").current(UpdateBillDateActivity.class);
        d.click("btn_commit");
        assertTrue(d.toasts().contains("请选择出账日"));
        // The 15th cell of the day grid (index 14) becomes bill_day "15" in the stored repayment.
        d.click("tv_select_date").pick("gv_date", 14).click("btn_commit").click("tv_pop_sure");
        assertEquals("15", Driver.server().store().find("order", 1004).getAsJsonObject("repayment").get("bill_day").getAsString());
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        // the company's bill 3, loan 4 and goods 1
        Driver d = call(detail(MASTER, 1002), "view_supplier_info", "");
        d.current(SupplierInfoActivity.class);
        call(d.back(), "view_comment", "").current(CommentActivity.class);
        call(d.back(), "create_bill", "");
        // The allocation id reaches CreateBillActivity as the string extra "1002".
        assertEquals("1002", d.current(CreateBillActivity.class).getIntent().getStringExtra("allocation_id"));
        // Links that target one item pass its id in args, with the trailing comma that call
        // requires.
        call(d.back(), "view_all_bill", "\"allocationId\":1002,").current(BillListActivity.class);
        call(d.back(), "view_bill_item", "\"billId\":3,").current(BillDetailActivity.class);
        call(d.back(), "view_loan_item", "\"loanId\":4,").current(LoanDetailActivity.class);
        call(d.back(), "view_goods_item", "\"goodsId\":1,\"canCatch\":0,").current(GoodsDetailActivity.class);
        // Each pair is a bridge action and the title that CommonH5Activity must receive for it.
        String[][] pages = {{"view_up_and_down_stream_info", "上下游信息"}, {"view_allocation_goods_detail", "采购商品明细"},
                {"view_funds_info", "资金来源"}, {"view_original_plan", "商户原始需求"}, {"view_rel_pic", "相关照片"}};
        for (String[] page : pages) {
            call(d.back(), page[0], "");
            assertEquals(page[1], d.current(CommonH5Activity.class).getIntent().getStringExtra("title"));
        }
    }

    @Test
    public void planIsSubmittedThroughTheMatchFundsScreens() throws Exception {
        // apply-plan starts the plan flow; going on without choosing funds is refused.
        Driver d = act(detail(MASTER, 1001), "apply-plan");
        d.click("btn_next");
        assertTrue(d.toasts().contains("请选择资金"));
        // The first account of the funds list is chosen.
        d.click("iv_chooseFunds").pick("lv_account", 0);
        d.click("btn_next").current(MatchFundsListActivity.class);
        // tv_update opens the product's edit and btn_confirm returns to the list.
        d.click("tv_update");
        d.click("btn_confirm").current(MatchFundsListActivity.class);
        d.click("btn_total_next").current(MatchFundsStreamActivity.class);
        d.type("input_seller_name", "示例新屠宰厂").type("input_seller_person", "周先生").type("input_seller_personName", "13900000001").type("input_seller_number", "91310000MA1K000001");
        // a seller the risk team never visited is confirmed first
        d.click("btn_next");
        assertTrue(d.describe().contains("卖方未经风控实地考察，是否确认提交?"));
        // 否 cancels the submit, and the seller name is changed to a known one; the next btn_next
        // later reaches the info screen with no prompt.
        d.click("否").type("input_seller_name", "示例屠宰加工厂");
        // the draft is kept when the user steps back, and restored
        d.back().click("btn_total_next");
        // Stepping back and returning restores the draft: the new name and the unchanged number
        // both appear in the screen description.
        assertTrue(d.describe().contains("[示例屠宰加工厂]") && d.describe().contains("[91310000MA1K000001]"));
        d.click("btn_next").current(MatchFundsInfoActivity.class);
        d.click("btn_next");
        // An empty redemption period is refused.
        assertTrue(d.toasts().contains("赎货期限不能为空"));
        d.type("input_period", "30").type("input_lowRate_level", "1").type("input_loan_lowDay", "7").type("input_matchFunds_bank_account", "6222000000000001")
                .type("input_matchFunds_accountName", "示例供应链管理有限公司").type("input_matchFunds_bank", "示例银行");
        // This field has no id of its own, so it is found by the text it shows.
        d.type("天数", "30");
        // Store, province, city and county each take the first entry of their list.
        d.click("input_matchFunds_store").pick("lv_province", 0).pick("lv_city", 0).pick("lv_county", 0);
        d.click("btn_next").current(MatchFundsImagesActivity.class);
        d.click("tv_submit");
        // Submitting with no photos asks first for the downstream contract.
        assertTrue(d.toasts().contains("请选择下游合同照片"));
        // Every grid gets one photo, so the submission is complete.
        for (String grid : new String[]{"grid_down_supply_contract", "grid_down_credential", "grid_up_purchase_contract", "grid_up_credential", "grid_regulation", "grid_loan_contract"}) {
            d.pick(grid, 0).photo();
        }
        d.click("tv_submit").click("tv_pop_sure");
        d.current(AllocationDetailActivity.class);
        JsonObject stored = stored(1001);
        // The submitted plan stores status 2, the seller name and a product weight of 1000 (within
        // 0.001).
        assertEquals(2, stored.get("status").getAsInt());
        assertEquals("示例屠宰加工厂", stored.getAsJsonObject("upstream_contract").get("seller_name").getAsString());
        assertEquals(1000.0, stored.getAsJsonArray("plan_products").get(0).getAsJsonObject().get("weight").getAsDouble(), 0.001);
        assertTrue(stored.getAsJsonArray("borrow_contract_images").get(0).getAsJsonObject().get("url").getAsString().startsWith("http"));
    }

    @Test
    public void riskManagerThenDirectorPassThePlanFromTheReadOnlyList() throws Exception {
        // a quantity the server writes with decimals is summed as its whole part
        stored(1002).getAsJsonArray("plan_products").get(0).getAsJsonObject().addProperty("quantity", "100.0");
        // Another seeded user runs the risk-manager pass on allocation 1002.
        Driver d = act(detail("13800000003", 1002), "risk-manager-passed");
        TextView totalPrice = d.current(MatchFundsListActivity.class).findViewById(R.id.tv_total_price);
        assertEquals("200,000.00", totalPrice.getText().toString());
        // The product is listed, but without add or modify controls.
        assertTrue(d.describe(), d.describe().contains("冻鸡翅(示例牌)") && !d.describe().contains("添加") && !d.describe().contains("修改"));
        d.click("btn_total_next").current(MatchFundsInfoActivity.class);
        // the plan's seller was never visited: the reviewer confirms that first
        d.click("确认通过");
        assertTrue(d.describe().contains("卖方未经实地考察，确定审核通过?"));
        // 否 cancels the first attempt; the second is confirmed with 是 and the popup, which gives
        // status 5.
        d.click("否").click("确认通过");
        d.click("是").click("tv_pop_sure");
        assertEquals(5, status(1002));
        // The director's pass repeats the flow with a comment and must give status 6.
        act(d, "risk-director-passed").click("btn_total_next").click("确认通过").click("是").type("edt_input", "同意").click("tv_pop_sure");
        assertEquals(6, status(1002));
    }
}
