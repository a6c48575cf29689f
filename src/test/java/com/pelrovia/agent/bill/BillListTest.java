/*
 * Checks three bill lists reached from other screens. The first is the related bills of a goods
 * detail. The second is that goods' unsettled bills, which must show no paid or cancelled bill.
 * The third is the bills of one allocation, opened through the H5 bridge's view_all_bill action.
 */
package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillListTest {

    @Test
    public void goodsBillsUnpaidBillsAndOrderBills() {
        Driver d = Bills.openFromTab("待支付", 805);
        d.click("查看商品详情").click("cp_bill_all");
        assertTrue(d.describe().contains("[相关账单]"));
        assertEquals(BillDetailActivity.class, d.pick("swipe_target", 0).current().getClass());
        Bills.backTo(d, GoodsDetailActivity.class);
        String unpaid = d.click("cp_goods_unclear_bills").describe();
        // 编号:80 matches any bill number that starts with 80, so at least one such bill must be
        // listed.
        assertTrue(unpaid.contains("[未结清的历史账单]") && unpaid.contains("编号:80"));
        assertFalse(unpaid.contains("已支付") || unpaid.contains("已取消"));
        Bills.backTo(d, IndexActivity.class);
        d.click("编号:804").click("查看关联订单");
        // The list is limited to allocation 3: 804 appears and 805 does not.
        d.js("Frozen.callNative", "{\"action\": \"view_all_bill\", \"args\": {\"allocationId\": 3, \"allocationDetail\": {}}}");
        String orderBills = d.describe();
        assertTrue(orderBills.contains("[账单列表]") && orderBills.contains("编号:804") && !orderBills.contains("编号:805"));
    }
}
