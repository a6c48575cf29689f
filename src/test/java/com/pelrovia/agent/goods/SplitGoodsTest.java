/*
 * Splits lot 120 by entering a split weight per goods row. The test checks the per-row limit and
 * the running totals, then confirms and chooses which part carries the lot's pending pick-up.
 * weigh sets one row's weight field and lets the Driver settle, so the totals shown are recomputed
 * before they are read.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.ConfirmSplitGoodsActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.goods.SplitGoodsActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: splitting a pledged lot from its detail, confirming both parts. */
@RunWith(RobolectricTestRunner.class)
public class SplitGoodsTest {

    /**
     * row is the child index in the goods list; settle runs the pending work the text change
     * triggers before the screen is read.
     */
    private static void weigh(Driver d, int row, String weight) {
        ViewGroup rows = (ViewGroup) d.find("ll_goods_detail_list");
        ((TextView) rows.getChildAt(row).findViewById(R.id.et_weight_pick)).setText(weight);
        d.settle();
    }

    @Test
    public void splitsTwoItemsIntoANewLot() {
        Driver d = GoodsDetailTest.listed(1, "80,000.00元").click("ll_bottom_row_down").click("拆分").click("btn_commit");
        d.current(SplitGoodsActivity.class);
        // Committing with no split weight is refused.
        assertEquals("[请输入拆出重量]", d.toasts().toString());
        weigh(d, 0, "2500");
        d.click("btn_commit");
        // 2500 is more than the first row's weight, so the refusal names that goods.
        assertEquals("[冻鸡翅的拆出重量不能大于其重量]", d.toasts().toString());
        weigh(d, 0, "500");
        weigh(d, 1, "250");
        String screen = d.describe();
        // 500 + 250 = 750 kg, shown as 0.75 (tons), worth 20,000.00 in all.
        assertTrue(screen, screen.contains("拆出重量:0.75") && screen.contains("拆出金额:20,000.00"));
        d.click("btn_commit").current(ConfirmSplitGoodsActivity.class);
        assertTrue(d.describe().contains("冻鸡腿(示例)"));
        // a part of the lot is to be picked up: the user chooses the part the pick-up goes on with
        d.click("btn_confirm_commit").click("拆出的：0.75吨 ￥20000.00").click("确定").current(GoodsDetailActivity.class);
        assertTrue(d.describe().contains("20,000.00元"));
        JsonObject left = GoodsDetailTest.stored(120);
        // The remaining lot keeps 2.25 t, so the whole was 3 t. Its first row drops by the 500
        // taken, to 1500. Its pickup_status is 0 because the pick-up went with the split part.
        assertEquals("2.25", left.get("total_weight").getAsString());
        assertEquals("1500.00", left.getAsJsonArray("goods_details").get(0).getAsJsonObject().get("weight").getAsString());
        assertEquals(0, left.get("pickup_status").getAsInt());
    }
}
