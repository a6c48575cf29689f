/*
 * Tests the bill detail screen: its text, the screens its links open, cancelling a bill, which
 * actions each bill status offers, and the reload prompt when loading fails. Bills are opened
 * through the Bills tab list, or directly with BillDetailActivity.newIntent after the manager logs
 * in.
 */
package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillDetailTest {

    @Test
    public void billReadsItsLinesOpensItsLinksAndCancels() {
        Driver d = Bills.openFromTab("待确认", 801);
        assertTrue(d.describe().contains("备注:二月监管费"));
        // Each pair is the text or view id to click and the simple name of the activity that click
        // must open. backTo returns to the detail between links.
        String[][] links = {{"查看商品详情", "GoodsDetailActivity"}, {"查看关联贷款", "LoanDetailActivity"},
                {"查看收款凭证", "ImagePreviewActivity"}, {"操作记录", "BillHistoryActivity"},
                {"cp_billdetail_repayment", "CapitalsSourceRepayHistoryActivity"}};
        for (String[] link : links) {
            assertEquals(link[1], d.click(link[0]).current().getClass().getSimpleName());
            Bills.backTo(d, BillDetailActivity.class);
        }
        d.toasts();
        // Cancelling (作废) needs a confirmation (确定). Afterwards bill 801 has status 4, and
        // reopening it shows 已取消.
        d.click("作废").click("确定");
        assertEquals("[操作成功]", d.toasts().toString());
        assertEquals(4, Bills.bill(801).get("status").getAsInt());
        assertTrue(d.open(BillDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 801)).describe().contains("已取消"));
    }

    @Test
    public void actionsFollowTheBillsStatus() {
        Driver d = new Driver().login("13800000001", "123456");
        d.open(BillDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 2));
        // Amounts show thousands separators and two decimals. Bill 2 offers neither cancel nor
        // confirm-receipt.
        assertTrue(d.describe().contains("到账:3,000.00元") && d.describe().contains("2024-01-20"));
        assertTrue(d.find("作废") == null && d.find("btn_action_btn_confirm_receive") == null);
        d.open(BillDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 804));
        // Bill 804 can be cancelled but has no goods link, only the linked-order link.
        assertTrue(d.find("作废") != null && d.find("btn_action_btn_confirm_receive") == null);
        assertFalse(d.describe().contains("查看商品详情"));
        assertEquals("AllocationDetailActivity", d.click("查看关联订单").current().getClass().getSimpleName());
        // a detail that fails to load offers its reload
        assertTrue(d.open(BillDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 99999)).describe().contains("加载失败，点击屏幕重新加载"));
    }
}
