/*
 * Drives GoodsDetailActivity for several pledged lots through the Driver, logged in as the master
 * account. The static helpers do the shared steps: lot opens a detail directly, listed reaches one
 * by tapping its row in the Goods tab list, and stored reads the fake server's copy of a lot.
 * opens reopens a lot and taps one link. The other goods tests reuse lot, listed and stored. The
 * tests check what a detail shows and where each link leads. They also check how the actions
 * change the lot's stored status and fields: closing, refusing a pick-up, stock notices and
 * unfreezing.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.bill.BillListActivity;
import com.pelrovia.agent.activity.bill.CreateBillActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.LoanGoodsStep01Activity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job 1: the goods detail reads a pledged lot with its bills, runs the actions it offers and opens its links. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /** Logs in as the master (all roles) and opens the lot as the goods list does. */
    static Driver lot(int id) {
        // Returns the Driver so callers can chain clicks on the opened detail.
        return new Driver().login("13800000001", "123456").open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id));
    }

    /** Logs in as the master and opens the lot shown with this value in the Goods tab's list under status tab n. */
    static Driver listed(int tab, String value) {
        // Tab 2 of the bottom tabview is the Goods tab; tab selects the status page in its
        // indicator.
        Driver d = new Driver().login("13800000001", "123456").pick("tabview", 2).pick("tab_page_indicator", tab);
        View list = d.find("swipe_target");
        // The list is measured and laid out 6000 pixels tall so rows below its normal height are
        // built as views and can be found and clicked by their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 6000);
        return d.click(value);
    }

    static JsonObject stored(int id) {
        // Looks the lot up by table name and id in the fake server's store, so tests see the
        // fields the app's requests changed.
        return Driver.server().store().find("goods", id);
    }

    private static void opens(Driver d, int lot, String link, Class<? extends Activity> screen) {
        // Reopens the lot for every link so each click starts from a fresh detail rather than from
        // the screen the previous link opened.
        d.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), lot)).click(link);
        // The link name is the assertion message, so a failure names the link that went to the
        // wrong screen.
        assertEquals(link, screen, d.current().getClass());
    }

    @Test
    public void readsLotWithBillsAndOpensLinks() {
        // Tab 1 is the pledged status page, and the row is picked by its amount of 196,000.00元.
        Driver d = listed(1, "196,000.00元");
        String screen = d.describe();
        for (String shown : new String[]{"示例食品有限公司", "质押中", "196,000.00元", "待支付", "52,000.00元", "沪A12345", "(预估账单)", "(平仓)", "(申请出库)"}) {
            assertTrue(shown, screen.contains(shown));
        }
        // A handler must be shown, not the empty-handler placeholder.
        assertTrue(screen, screen.contains("当前处理人") && !screen.contains("暂无当前处理人"));
        assertEquals("出库记录  #custom_pane_left_text\n", Driver.texts(d.find("cpGoodDetails_exhistory")));
        opens(d, 101, "rl_item_wrap", BillDetailActivity.class);
        opens(d, 101, "rl_loan_item", LoanDetailActivity.class);
        opens(d, 101, "rl_relative_purchase_pane", PurchaseDetailActivity.class);
        // The same pane opens the purchase detail for lot 101 but the allocation detail for lot
        // 102, so its target depends on the lot.
        opens(d, 102, "rl_relative_purchase_pane", AllocationDetailActivity.class);
        opens(d, 101, "cp_bill_all", BillListActivity.class);
        // Lot 107 has the unclear-bills pane, which also leads to the bill list.
        opens(d, 107, "cp_goods_unclear_bills", BillListActivity.class);
        opens(d, 101, "tv_create_bill", CreateBillActivity.class);
        opens(d, 101, "rl_supplier", SupplierInfoActivity.class);
        opens(d, 101, "ll_bottom_row_down", GoodsDetailActivity.class);
        // Clicked on the detail left open by the last opens call, lot 101.
        d.click("变更质押");
        assertEquals(LoanGoodsStep01Activity.class, d.current().getClass());
    }

    @Test
    public void closeThenFinishClose() {
        // Closing lot 105 stores status 10 and offers finish-close. Finishing close on lot 107
        // stores 12 and shows it as closed.
        Driver d = lot(105).click("平仓").click("确定");
        assertTrue(d.describe().contains("(平仓完成)"));
        assertEquals(10, stored(105).get("status").getAsInt());
        d.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 107)).click("平仓完成").click("确定");
        assertTrue(d.describe().contains("已平仓"));
        assertEquals(12, stored(107).get("status").getAsInt());
    }

    @Test
    public void rejectPickUpWithReason() {
        // The reason typed in the refusal dialog is stored as the lot's memo, and the lot goes to
        // status 6.
        Driver d = lot(103).click("业务经理拒绝提货").type("edt_input", "提货资料不全").click("确认");
        assertTrue(d.describe().contains("(预估账单)"));
        assertEquals(6, stored(103).get("status").getAsInt());
        assertEquals("提货资料不全", stored(103).get("memo").getAsString());
    }

    @Test
    public void notifyStockFinishStockUnfreeze() {
        // Notifying stock-in stores notified_at; finishing stock-in then shows the lot as pledged
        // with status 6.
        Driver d = lot(114).click("通知入库").click("是");
        assertTrue(stored(114).has("notified_at"));
        d.click("入库完成").click("是");
        assertTrue(d.describe().contains("质押中"));
        assertEquals(6, stored(114).get("status").getAsInt());
        d.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 115)).click("预估账单");
        // Lot 115 refuses the estimate with a toast; unfreezing it then stores frozen as 0.
        assertEquals("[暂无可提货物，请联系业务经理]", d.toasts().toString());
        d.click("解冻").click("是");
        assertTrue(d.toasts().contains("解冻成功"));
        assertEquals(0, stored(115).get("frozen").getAsInt());
    }
}
