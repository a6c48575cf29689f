/*
 * Tests the home screen, and holds the helpers the other index tests import. login opens company
 * 51's home. record returns a stored record that tests change in place. dot reads a red dot of the
 * tab bar or of a status strip. status picks a status tab, and list lays out the visible list and
 * returns its texts. The tests change the store or its config inside try/finally, so later tests
 * start from the same data.
 */
package com.pelrovia.agent.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.view.TabPageIndicator;
import com.google.gson.JsonObject;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.EmptyActivity;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.activity.member.InviteListActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The home screen: its tabs and their red dots, the checks on resume, the update check, double back. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /** 何首页 of company 51, which holds this package's own orders, loans, goods and bill (ids 51, 52). */
    static Driver login() {
        // Logs in through a new Driver and returns it on the home screen.
        return new Driver().login("13800000051", "123456");
    }

    static JsonObject record(String kind, int id) {
        // Tests call addProperty on the result and expect the app to see the change, so it is the
        // stored record itself and not a copy.
        return Driver.server().store().find(kind, id);
    }

    /** Whether the red dot of item i of the tab bar (TabView) or of a status strip (TabPageIndicator) shows. */
    static boolean dot(View bar, int i) {
        // On a strip, the tabs are children of the strip's first child, and each dot is child 1 of
        // the tab's first child. On the tab bar, each dot is child 1 of the tab. For example,
        // dot(strip, 3) reads strip.getChildAt(0).getChildAt(3).getChildAt(0).getChildAt(1).
        boolean strip = bar instanceof TabPageIndicator;
        ViewGroup tab = (ViewGroup) ((ViewGroup) (strip ? ((ViewGroup) bar).getChildAt(0) : bar)).getChildAt(i);
        return (strip ? ((ViewGroup) tab.getChildAt(0)).getChildAt(1) : tab.getChildAt(1)).getVisibility() == View.VISIBLE;
    }

    /** Picks status tab n of the tab on screen. */
    static Driver status(Driver d, int n) {
        return d.pick("tab_page_indicator", n);
    }

    /** The texts of the list on screen, every row laid out. */
    static String list(Driver d) {
        RecyclerView list = (RecyclerView) d.find("swipe_target");
        // Measuring and laying out the list 6000 px tall, at its current width, binds rows beyond
        // the screen, so their texts reach Driver.texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 6000);
        return Driver.texts(list);
    }

    @Test
    public void tabsSwitchWithTheirRedDotsAndDoubleBackExits() {
        // The can_catch flags of order, loan and goods decide the dots on tabs 0, 1 and 2. The
        // expected pattern is true, false, true, and tabs 3 and 4 show none.
        record("order", 51).addProperty("can_catch", 1);
        record("loan", 51).addProperty("can_catch", 0);
        record("goods", 51).addProperty("can_catch", 1);
        Driver d = login();
        View bar = d.find("tabview");
        assertEquals(Arrays.asList(true, false, true, false, false), Arrays.asList(dot(bar, 0), dot(bar, 1), dot(bar, 2), dot(bar, 3), dot(bar, 4)));
        // With the default version config, no update dialog shows.
        assertFalse(d.describe().contains("发现新版本"));
        String[] titles = {"订单列表", "贷款列表", "货物列表", "账单列表", ""};
        // Tabs are visited from 4 down to 0, and each title is checked. Tab 4's title is empty.
        for (int i = 4; i >= 0; i--) {
            d.pick("tabview", i);
            assertEquals(titles[i], ((TextView) d.current().findViewById(R.id.tv_actionbar_title)).getText().toString());
        }
        // The first back only raises the single 再按一次退出程序 toast and stays on IndexActivity. The
        // second back leaves no current activity.
        d.back();
        assertEquals(Collections.singletonList("再按一次退出程序"), d.toasts());
        assertTrue(d.current() instanceof IndexActivity);
        d.back();
        assertNull(d.current());
    }

    @Test
    public void onResumeAnInvitationOpensTheInvitesAndALostCompanyTheEmptyScreen() {
        Driver d = login();
        // An invite for this mobile with status 0 makes the resume check open InviteListActivity.
        // Setting status 1 in finally stops later logins from being redirected, though the invite
        // stays in the store.
        JsonObject invite = new JsonObject();
        invite.addProperty("mobile", "13800000051");
        invite.addProperty("agent_id", 1);
        invite.addProperty("name", "示例供应链管理有限公司");
        invite.addProperty("status", 0);
        Driver.server().store().insert("invite", invite);
        try {
            // Opening search and coming back resumes the home screen, which triggers the checks.
            d.click("action_search").back();
            assertEquals(InviteListActivity.class, d.current().getClass());
        } finally {
            invite.addProperty("status", 1);
        }
        d = login();
        // Member 51 with agent_id 0 sends the resume check to EmptyActivity. The finally block
        // restores agent_id 51.
        record("member", 51).addProperty("agent_id", 0);
        try {
            d.click("action_search").back();
            assertEquals(EmptyActivity.class, d.current().getClass());
        } finally {
            record("member", 51).addProperty("agent_id", 51);
        }
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndInsistsBelowTheSupportedOne() {
        JsonObject release = Driver.server().store().config("version/app-check").getAsJsonObject();
        try {
            // With latest_version 1.1, login shows the 发现新版本 1.1 dialog, and 以后再说 dismisses it.
            release.addProperty("latest_version", "1.1");
            Driver d = login();
            assertTrue(d.describe().contains("发现新版本 1.1"));
            d.click("以后再说");
            assertFalse(d.describe().contains("发现新版本"));
            // Raising support_version to 1.1 makes the update forced. Back does not dismiss the
            // dialog, there is no 以后再说, and the dialog stays after 立即更新.
            release.addProperty("support_version", "1.1");
            d = login().back();
            assertTrue(d.describe().contains("发现新版本 1.1"));
            assertNull(d.find("以后再说"));
            d.click("立即更新");
            assertTrue(d.describe().contains("发现新版本 1.1"));
        } finally {
            // Both versions go back to 1.0, so the next login shows no dialog.
            release.addProperty("latest_version", "1.0");
            release.addProperty("support_version", "1.0");
        }
    }
}
