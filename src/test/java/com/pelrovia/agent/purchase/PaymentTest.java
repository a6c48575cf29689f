/*
 * Covers the payment stages of an order as the master user: re-uploading contract files and the
 * risk side passing them, applying for payment with a voucher photo, the step-by-step payment
 * review, and recording the amount lent. Each test opens its own seeded order from the list and
 * checks the toast, the screen and the stored order's status.
 */
package com.pelrovia.agent.purchase;

import static com.pelrovia.agent.purchase.Po.act;
import static com.pelrovia.agent.purchase.Po.status;
import static com.pelrovia.agent.purchase.Po.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.purchase.enterpayinfo.EnterPayInfoActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4-7: contract files re-uploaded (and found consistent), payment applied for, reviewed step by step, and the payment recorded. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void contractFilesReuploaded() {
        Driver d = Po.fromList(Po.MASTER, "审核签约中", 904);
        act(d, 904, "update-contract").click("btn_commit");
        assertEquals("[请选择监管协议照片]", d.toasts().toString());
        // photo() supplies the picked image for the first grid cell; afterwards sub_status is 0
        // and exactly one regulatory image is stored.
        d.pick("grid_Regulatory_Agreement", 0).photo().click("btn_commit").click("是");
        d.current(PurchaseDetailActivity.class);
        assertEquals(0, stored(904).get("sub_status").getAsInt());
        assertEquals(1, stored(904).getAsJsonObject("downstream_contract").getAsJsonArray("regulatory_agreement_images").size());
        // the re-uploaded contract goes back to the risk side, who finds it consistent
        act(d, 904, "risk-manager-contract-passed").click("是");
        assertEquals(7, status(904));
    }

    @Test
    public void paymentAppliedFor() {
        Driver d = Po.fromList(Po.MASTER, "全部", 905);
        act(d, 905, "apply-paid").click("btn_payment_update");
        assertEquals("[请上传付款凭证照片！]", d.toasts().toString());
        d.pick("grid_payment_supply", 0).photo().click("btn_payment_update").click("是");
        d.current(PurchaseDetailActivity.class);
        assertEquals(18, status(905));
        // The applied payment is stored as a details entry labelled 尾款, the final payment.
        assertTrue(stored(905).get("details").toString().contains("\"type_label\":\"尾款\""));
        // the list it was opened from reloads
        String list = d.back().describe();
        // describe() puts each view's id after a '#', so the row's number and its new state must
        // appear on adjacent lines.
        assertTrue(list, list.contains("编号:PO20240905  #tv_purchaseitem_number\n付款申请审核中"));
    }

    @Test
    public void applicationChecksAndDraft() {
        Driver d = Po.fromList(Po.MASTER, "全部", 905);
        act(d, 905, "apply-paid").click("cbox_payment_finalpayment");
        // With the final payment ticked and the amount cleared, the amount toast is raised;
        // unticking the deposit as well leaves no item chosen.
        d.type("input_payment_barginmoney", "");
        d.click("btn_payment_update");
        assertEquals("[请输入金额]", d.toasts().toString());
        d.click("cbox_payment_bargainmoney").click("btn_payment_update");
        assertEquals("[请选择付款项]", d.toasts().toString());
        // a changed amount is kept as a draft and offered back on the next visit
        d.click("cbox_payment_bargainmoney").type("input_payment_barginmoney", "70000").back();
        // settle(1000) gives the page time to offer the draft before 恢复 is tapped; the restored
        // 70000 shows as 70,000.00.
        act(d, 905, "apply-paid").settle(1000).click("恢复");
        assertTrue(d.describe(), d.describe().contains("[70,000.00]"));
    }

    @Test
    public void applicationReviewedToTheMaster() {
        Driver d = Po.fromList(Po.MASTER, "执行中", 906);
        assertTrue(act(d, 906, "paid-check").describe().contains("货款  #tv_item_authenticatepayment_label\n250,000.00元"));
        d.click("btn_authenticate_notallow").click("确认");
        assertEquals("[请输入不通过的原因]", d.toasts().toString());
        d.click("btn_authenticate_allow").click("是");
        assertEquals(8, status(906));
        // act is called again on each pass so the action carries the order's current detail; each
        // agreement moves status by one, through 9, 10 and 11.
        for (int next = 9; next <= 11; next++) {
            act(d, 906, "paid-check").click("btn_authenticate_agreepay").click("是");
            assertEquals(next, status(906));
        }
    }

    @Test
    public void paymentMadeRecorded() {
        Driver d = Po.fromList(Po.MASTER, "执行中", 907);
        act(d, 907, "finance-paid-done").click("tv_next");
        assertEquals("[请输入放款金额]", d.toasts().toString());
        d.type("input_amount", "240000");
        d.click("tv_next");
        assertEquals("[请输入放款日期]", d.toasts().toString());
        // OK takes the date picker's default date; 是 then leads to EnterPayInfoActivity, whose
        // commit sets status 12.
        d.click("input_date").click("OK").click("tv_next").click("是");
        d.current(EnterPayInfoActivity.class);
        d.click("btn_payinfo_commit").click("是");
        d.current(PurchaseDetailActivity.class);
        assertEquals(12, status(907));
        assertEquals("240000", stored(907).get("lend_amount").getAsString());
    }
}
