package com.pelrovia.agent.purchase;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.pelrovia.agent.run.Driver;

/**
 * The steps the purchase tests share: the order detail page (its request and its calls to the
 * native side, as the page makes them), taps a user makes a moment apart, and picked photos. The
 * company 示例代采贸易有限公司 (seed users 13800000091 master, 92 business, 93 risk) and its orders
 * 901-913 are these tests' own.
 */
final class Po {

    static final String MASTER = "13800000091", BUSINESS = "13800000092", RISK = "13800000093";

    private Po() {
    }

    /** Logs in and taps the order's row in the order list (the index's first tab) under a status tab, the page having loaded it. */
    static Driver fromList(String mobile, String tab, int id) {
        Driver d = new Driver().login(mobile, "123456").click(tab);
        for (int n = 0; d.find("编号:PO20240" + id) == null && n < 20; n++) {
            scroll(d.current().getWindow().getDecorView(), n);
            d.settle();
        }
        assertTrue(d.describe().contains("2024.05.0"));
        d.click("编号:PO20240" + id);
        detail(d, id);
        return d;
    }

    /** Scrolls each shown list (the status tabs' pages) to row n. */
    private static void scroll(View v, int n) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            ((android.support.v7.widget.RecyclerView) v).scrollToPosition(n);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i), n);
            }
        }
    }

    /** The page asks for the order's detail through the bridge; returns the result it is answered. */
    static String detail(Driver d, int id) {
        d.js("Frozen.request", "{\"url\":\"/purchase-order/get-detail\",\"data\":{\"id\":" + id + "},\"callbackName\":\"onDetail\"}");
        String got = d.pageGot();
        return got.substring(got.indexOf("\"result\":") + 9, got.length() - 2);
    }

    /** The user taps the page's action button: the page passes the action with the order's detail. */
    static Driver act(Driver d, int id, String action) {
        return call(d, "purchase_action", "\"action\":\"" + action + "\",\"purchaseDetail\":" + detail(d, id));
    }

    /** The user taps a link of the page (2 s after the last tap, which the bridge would drop). */
    static Driver call(Driver d, String action, String args) {
        lastCall = after(lastCall, 2100);
        d.js("Frozen.callNative", "{\"action\":\"" + action + "\",\"args\":{" + args + "}}");
        return d;
    }

    private static long lastCall;

    /** Waits until the given time has passed since the last time; returns now. */
    private static long after(long last, long millis) {
        try {
            Thread.sleep(Math.max(0, last + millis - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return System.currentTimeMillis();
    }

    static JsonObject stored(int id) {
        return Driver.server().store().find("order", id);
    }

    static int status(int id) {
        return stored(id).get("status").getAsInt();
    }
}
