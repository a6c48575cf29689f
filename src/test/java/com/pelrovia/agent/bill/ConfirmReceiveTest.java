/*
 * Tests confirming receipt of a bill. One test runs the full flow for a loan bill, which must be
 * matched with a repayment record from the capital side. Another checks the order of the receipt
 * form's checks, and a third checks the total of a capital repayment typed in by hand. Each test
 * logs in as the manager and reads the result from the server store or the screen text.
 */
package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.view.InputView;
import com.google.gson.Gson;
import com.pelrovia.agent.activity.CapitalRepaymentActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.hybrid.SubmitResultActivity;
import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmReceiveTest {

    @Test
    public void receiptOfALoanBillIsMatchedWithTheCapitalSidesRepay() {
        Driver d = Bills.openFromTab("待确认收款", 806);
        d.click("btn_action_btn_confirm_receive");
        // date() picks a date in the picker the field opens.
        d.click("et_receive_time").date();
        d.click("btn_submit").click("是");
        d.current(CapitalRepaymentActivity.class);
        d.toasts();
        // Submitting the repayment screen before a record is linked is refused.
        assertEquals("[请关联还款记录]", d.click("submit").toasts().toString());
        d.click("关联还款记录");
        // Ticking the first record and confirming fills in the matched total of 40,500.00.
        d.tick("listView", 0).click("tv_confirm");
        assertTrue(d.describe().contains("40,500.00"));
        // Submitting needs two confirmations.
        d.click("submit").click("是").click("是");
        assertEquals(SubmitResultActivity.class, d.current().getClass());
        // Bill 806 ends with status 3, and its first capital repay has repay_status 1. Going back
        // shows the full 50,000.00 received.
        assertEquals(3, Bills.bill(806).get("status").getAsInt());
        assertEquals("1", Bills.bill(806).getAsJsonArray("capital_repays").get(0).getAsJsonObject().get("repay_status").getAsString());
        d.back();
        assertTrue(d.current(BillDetailActivity.class) != null && d.describe().contains("到账:50,000.00元"));
    }

    @Test
    public void amountDateRateAndPickAreCheckedBeforeSubmit() {
        Driver d = new Driver().login("13800000001", "123456");
        d.open(BillDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).click("btn_action_btn_confirm_receive");
        List<String> said = new ArrayList<>();
        ((InputView) d.find("et_amount")).setValue("");
        // With the amount emptied, submit gives the first error.
        said.addAll(d.click("btn_submit").toasts());
        // A touch on the field opens the on-screen keypad. The five keys and 完成 then enter 60000.
        Bills.touch(((InputView) d.find("et_amount")).getEditText());
        d.click("6").click("0").click("0").click("0").click("0").click("完成");
        assertEquals("60000", ((InputView) d.find("et_amount")).getValue());
        said.addAll(d.click("btn_submit").toasts());
        d.click("et_receive_time").date();
        // Once the date is set, submit asks for confirmation (确定) and the rate check fails next.
        said.addAll(d.click("btn_submit").click("确定").toasts());
        // After a click on the check icon, no bill is selected, so submit fails with the last
        // error.
        said.addAll(d.click("iv_check_icon").click("btn_submit").toasts());
        assertEquals(Arrays.asList("请输入到账金额", "请填写到账日期", "请输入利率", "您没有选中任何账单"), said);
        // None of the failed submits changed the bill, which keeps status 2.
        assertEquals(2, Bills.bill(3).get("status").getAsInt());
    }

    @Test
    public void capitalSidesRepayTypedInIsTotalled() {
        // bill 802 goes to no bank system, so its capital side's repay is typed in; ResourceRepaymentTest settles
        // the bill, so the screen is opened with the extras the receipt confirmation builds for it
        Driver d = new Driver().login("13800000001", "123456");
        // Built as receipt confirmation would pass it: a capital loan with 20000.00 principal that
        // does not go to the bank system.
        ConfirmPendingList.Bills bill = new Gson().fromJson("{\"id\": 802, \"total_amount\": \"30000.00\", \"has_capital_loan\": 1, \"is_to_bank_system\": 0,"
                + " \"capital_info\": {\"name\": \"示例信托\", \"repay_at\": \"2024-03-12\", \"pickup_principal\": \"20000.00\"}}", ConfirmPendingList.Bills.class);
        // The extras carry the bill list, paid date, bill ids, goods id, rate and amount paid that
        // the screen reads.
        d.open(new Intent(RuntimeEnvironment.getApplication(), CapitalRepaymentActivity.class)
                .putExtra("resource+data", new ArrayList<>(Arrays.asList(bill))).putExtra("paid_at", "2024-03-12")
                .putExtra("billids", "802").putExtra("goodsid", 81).putExtra("usd_rate", "0.0").putExtra("amountpaid", "30000.00"));
        // Typing 20000 into the field with hint 请输入 must show 20,000.00 in tv_total. describe()
        // doubles as the failure message.
        d.type("请输入", "20000");
        assertTrue(d.describe(), d.describe().contains("20,000.00  #tv_total"));
    }
}
