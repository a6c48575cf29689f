/*
 * Opens the repayment screen with one bill that carries a capital loan, together with the paid
 * date, bill ids, goods id and paid amount as extras. Confirm is pressed after each field is
 * filled, which collects the refusals one field at a time. The last press must reach the submit
 * result screen and update the stored bill 802.
 */
package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.view.InputView;
import com.google.gson.Gson;
import com.pelrovia.agent.activity.bill.ResourceRepaymentActivity;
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

/** Nothing in the app starts ResourceRepaymentActivity; it is opened with the extras the receipt confirmation builds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceRepaymentTest {

    @Test
    public void capitalSidesRepaymentIsEnteredPerBillAndSubmitted() {
        Driver d = new Driver().login("13800000001", "123456");
        // The bill comes from JSON so has_capital_loan and capital_info look as the server sends
        // them; its id 802 must match the billids extra and the stored bill checked at the end.
        ConfirmPendingList.Bills bill = new Gson().fromJson("{\"id\": 802, \"total_amount\": \"30000.00\", \"has_capital_loan\": 1,"
                + " \"capital_info\": {\"name\": \"示例信托\"}}", ConfirmPendingList.Bills.class);
        d.open(new Intent(RuntimeEnvironment.getApplication(), ResourceRepaymentActivity.class)
                .putExtra("resource+data", new ArrayList<>(Arrays.asList(bill))).putExtra("paid_at", "2024-03-12")
                .putExtra("billids", "802").putExtra("goodsid", 81).putExtra("usd_rate", "0.0").putExtra("amountpaid", "30000.00"));
        // Confirm with nothing filled gives the first refusal, about the repayment time.
        List<String> said = new ArrayList<>(d.click("btn_resourcerepayment_sure").toasts());
        // Once the date is set through the picker, the next press is refused for the missing
        // principal instead.
        d.click("inputview_rrpayment_date").date();
        said.addAll(d.click("btn_resourcerepayment_sure").toasts());
        ((InputView) d.find("input_rrpayment_capital")).getEditView().setText("20000");
        said.addAll(d.click("btn_resourcerepayment_sure").toasts());
        ((InputView) d.find("input_rrpayment_interest")).getEditView().setText("300");
        assertEquals(Arrays.asList("请填写还款时间", "请填写本金", "请填写利息"), said);
        d.click("btn_resourcerepayment_sure");
        assertEquals(SubmitResultActivity.class, d.current().getClass());
        // Status 3 and a paid_principal of 20000.00 show the typed 20000 reached the server, which
        // stores it with two decimals.
        assertEquals(3, Bills.bill(802).get("status").getAsInt());
        assertEquals("20000.00", Bills.bill(802).getAsJsonObject("capitals_source").get("paid_principal").getAsString());
    }
}
