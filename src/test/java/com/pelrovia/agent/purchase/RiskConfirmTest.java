/*
 * Walks plan 903 through the risk side's confirm screens twice on one Driver: first it is passed
 * unchanged, then with a raised unit price and a required reason. Each step checks the screen
 * through describe() and toasts(), and the saved plan through status() and stored().
 */
package com.pelrovia.agent.purchase;

import static com.pelrovia.agent.purchase.Po.act;
import static com.pelrovia.agent.purchase.Po.status;
import static com.pelrovia.agent.purchase.Po.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.purchase.ConfirmDownStreamActivity;
import com.pelrovia.agent.activity.purchase.ConfirmUpStreamActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The risk side confirms a plan: goods (edited), downstream and upstream terms, then passes it. */
@RunWith(RobolectricTestRunner.class)
public class RiskConfirmTest {

    @Test
    public void planIsPassedUnchangedThenChangedWithAReason() {
        Driver d = Po.fromList(Po.RISK, "审核签约中", 903);
        // the risk manager passes the plan as it is
        act(d, 903, "risk-manager-passed");
        assertTrue(d.describe().contains("冻猪五花(示例)") && d.describe().contains("250,000.00元"));
        // current(...) throws an AssertionError unless this screen is on top, so each click also
        // checks that the step landed.
        d.click("btn_total_next").current(ConfirmDownStreamActivity.class);
        d.click("btn_downNext_step").current(ConfirmUpStreamActivity.class);
        d.click("btn_upNext_step").click("是");
        d.current(PurchaseDetailActivity.class);
        assertEquals(5, status(903));
        // the risk director raises the price: the changes are listed and need a reason
        act(d, 903, "risk-director-passed");
        d.click("tv_update").type("input_add_purchase_price", "");
        d.click("btn_confirm");
        // toasts() returns only toasts shown since the last look, so this list holds just the
        // refusal of the empty price.
        assertEquals("[请填写单价]", d.toasts().toString());
        d.type("input_add_purchase_price", "26");
        d.click("btn_confirm");
        // At price 25 the total was 250,000.00; at 26 it becomes 260,000.00, which is a quantity
        // of 10,000.
        assertTrue(d.describe().contains("260,000.00元"));
        d.click("btn_total_next");
        d.click("btn_downNext_step");
        d.click("btn_upNext_step");
        assertTrue(d.describe().contains("·商品【冻猪五花】单价由25调整为26"));
        d.click("确认提交");
        // Submitting a changed plan with no reason is refused with this toast.
        assertEquals("[请说明不一致的原因]", d.toasts().toString());
        d.type("edt_input", "按市场价上调");
        d.click("确认提交").current(PurchaseDetailActivity.class);
        assertEquals(16, status(903));
        // The saved plan keeps the edit: the first product's price is "26", and the reason is
        // stored as its memo.
        assertEquals("26", stored(903).getAsJsonArray("plan_products").get(0).getAsJsonObject().get("price").getAsString());
        assertEquals("按市场价上调", stored(903).get("memo").getAsString());
    }
}
