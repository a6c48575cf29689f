/*
 * Covers the per-status lists of the four home tabs. Status tabs are picked through
 * IndexTest.status, and list rows are read through IndexTest.list. Some tests change the shared
 * server store directly, by inserting records, setting can_catch or changing page_size. The
 * page_size and inserted-order changes are undone in a finally block. A catch confirmation is
 * expected before a caught record's detail opens.
 */
package com.pelrovia.agent.index;

import static com.pelrovia.agent.index.IndexTest.dot;
import static com.pelrovia.agent.index.IndexTest.list;
import static com.pelrovia.agent.index.IndexTest.login;
import static com.pelrovia.agent.index.IndexTest.record;
import static com.pelrovia.agent.index.IndexTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The orders, loans, goods and bills tabs: per-status lists, refresh and load more, catch, details. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabsTest {

    @Test
    public void ordersShowTheirStatusCountsRefreshAndLoadMore() {
        Driver d = login();
        View strip = d.find("tab_page_indicator");
        // Among statuses 1 to 4 of the order strip, only 1 and 3 show a red dot.
        assertTrue(dot(strip, 1) && dot(strip, 3));
        assertFalse(dot(strip, 2) || dot(strip, 4));
        status(d, 1);
        // Status 1 lists the PO order, not the AL order, and no row reads 等0种商品.
        assertTrue(list(d).contains("PO202404051") && !list(d).contains("AL202404052") && !list(d).contains("等0种商品"));
        // The copy loses its id and gets a new number, so it is stored as a second order beside
        // 51.
        JsonObject added = record("order", 51).deepCopy();
        added.remove("id");
        added.addProperty("number_label", "PO202404053");
        Driver.server().store().insert("order", added);
        JsonObject orders = Driver.server().store().kindConfig("order");
        // The finally block restores page_size and removes the copy, so later tests see the store
        // unchanged.
        try {
            // Pulling with true refreshes the list and brings in PO202404053.
            d.pull("swipe_target", true);
            assertTrue(list(d).contains("PO202404053"));
            // With page_size 1, a refresh returns only the first page, which does not hold
            // PO202404051. Pulling with false then loads the next page, so both numbers show.
            orders.addProperty("page_size", 1);
            d.pull("swipe_target", true);
            assertFalse(list(d).contains("PO202404051"));
            d.pull("swipe_target", false);
            assertTrue(list(d).contains("PO202404051") && list(d).contains("PO202404053"));
        } finally {
            orders.remove("page_size");
            Driver.server().store().list("order").remove(added);
        }
    }

    @Test
    public void anOrderIsCaughtBeforeItsDetailOpensAndAnAllocationOpensItsOwn() {
        record("order", 51).addProperty("can_catch", 1);
        // Confirming the catch with 是 opens the detail and assigns the order to user 51, as
        // current_user shows.
        Driver d = status(login(), 1).pick("swipe_target", 0).click("是");
        assertEquals(PurchaseDetailActivity.class, d.current().getClass());
        assertEquals(0, record("order", 51).get("can_catch").getAsInt());
        assertEquals(51, record("order", 51).getAsJsonObject("current_user").get("id").getAsInt());
        // An order under status 3 opens AllocationDetailActivity with no catch prompt.
        status(d.back(), 3).pick("swipe_target", 0);
        assertEquals(AllocationDetailActivity.class, d.current().getClass());
    }

    @Test
    public void aLoanIsCaughtFromItsStatusListThenOpens() {
        record("loan", 51).addProperty("can_catch", 1);
        Driver d = status(login().pick("tabview", 1), 1);
        // Loan status 1 lists LN202404051 but not LN202404052.
        assertTrue(list(d).contains("LN202404051") && !list(d).contains("LN202404052"));
        d.pick("swipe_target", 0).click("是");
        assertEquals(LoanDetailActivity.class, d.current().getClass());
        assertEquals(0, record("loan", 51).get("can_catch").getAsInt());
    }

    @Test
    public void loansAskToLogInOnceTheSessionHasEnded() {
        Driver d = login().pick("tabview", 1);
        // Ending the app's token in the store makes the next refresh show 点击屏幕登录. Tapping the
        // empty view then opens LoginActivity.
        Driver.server().store().endToken(AppContext.getToken());
        d.pull("swipe_target", true);
        assertTrue(d.describe().contains("点击屏幕登录"));
        d.click("empty_layout");
        assertEquals(LoginActivity.class, d.current().getClass());
    }

    @Test
    public void goodsInTransitAreCaughtThenOpened() {
        record("goods", 51).addProperty("can_catch", 1);
        // Goods status 4 lists the goods in ocean transit, and their catch is confirmed with 接手.
        Driver d = status(login().pick("tabview", 2), 4);
        assertTrue(list(d).contains("海运在途") && !list(d).contains("质押中"));
        d.pick("swipe_target", 0).click("接手");
        assertEquals(GoodsDetailActivity.class, d.current().getClass());
        assertEquals(0, record("goods", 51).get("can_catch").getAsInt());
    }

    @Test
    public void billsListPerStatusAndOpenTheirDetail() {
        Driver d = status(login().pick("tabview", 3), 1);
        // Bill 51 is missing under status 1 and listed under status 2; its row opens
        // BillDetailActivity.
        assertFalse(list(d).contains("编号:51"));
        status(d, 2);
        assertTrue(list(d).contains("编号:51"));
        d.pick("swipe_target", 0);
        assertEquals(BillDetailActivity.class, d.current().getClass());
    }
}
