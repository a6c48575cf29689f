/*
 * Checks the filter panel of the orders, loans and goods tabs. Each test opens it with
 * action_filter, clicks option labels, applies with tv_confirm or clears with tv_reset. It then
 * reads the list on screen through IndexTest.list to see which record numbers remain.
 */
package com.pelrovia.agent.index;

import static com.pelrovia.agent.index.IndexTest.list;
import static com.pelrovia.agent.index.IndexTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.purchase.list.FragmentCtrler;
import com.pelrovia.agent.run.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The filter of the orders, loans and goods tabs: the server's filters, picked, kept, reset and applied. */
@RunWith(RobolectricTestRunner.class)
public class IndexFilterTest {

    /** A new process: earlier tests' order pages, never destroyed here, leave the registry of pages. */
    @Before
    public void newProcess() throws Exception {
        // Reflection is needed because the field is private. The null target works only because
        // instance is static, so the next test builds a fresh registry.
        Field instance = FragmentCtrler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void orderFiltersApplyToTheListStayPickedAndReset() {
        Driver d = login().click("action_filter").click("代理采购").click("tv_confirm");
        assertEquals(IndexActivity.class, d.current().getClass());
        // Filtering on 代理采购 keeps the PO order and drops the AL order.
        assertTrue(list(d).contains("PO202404051") && !list(d).contains("AL202404052"));
        d.click("action_filter");
        // Reopening the panel shows the applied option still picked, drawn in white text.
        assertEquals(Color.WHITE, ((TextView) d.find("代理采购")).getCurrentTextColor());
        d.click("合伙人业务");
        // Picking 合伙人业务 hides the 上游状态 group. Reset brings it back, and confirming after reset
        // shows both orders again.
        assertNull(d.find("上游状态"));
        d.click("tv_reset");
        assertNotNull(d.find("上游状态"));
        d.click("tv_confirm");
        assertTrue(list(d).contains("PO202404051") && list(d).contains("AL202404052"));
    }

    @Test
    public void goodsAndLoanFiltersComeFromTheServerAndApply() {
        Driver d = login().pick("tabview", 2).click("action_filter").click("期货").click("tv_confirm");
        // On the goods tab, 期货 keeps the goods in ocean transit and drops the pledged ones.
        assertTrue(list(d).contains("海运在途") && !list(d).contains("质押中"));
        d.pick("tabview", 1).click("action_filter").click("存货质押").click("tv_confirm");
        assertTrue(list(d).contains("LN202404051") && list(d).contains("LN202404052"));
        d.pick("tabview", 3);
        // The bills tab has no filter action at all.
        assertNull(d.find("action_filter"));
    }
}
