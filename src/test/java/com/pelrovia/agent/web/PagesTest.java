/*
 * Checks the hybrid pages that need no input from the user. The loan-apply page loads from the
 * unzipped bundle with its data passed in the URL fragment. The audit-history page gets its list
 * through a bridge request. The asset page turns whatever it sends into toasts. The URL loaded
 * into a WebView is read through Robolectric's shadow.
 */
package com.pelrovia.agent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrovia.agent.activity.WebViewActivity;
import com.pelrovia.agent.activity.hybrid.AuditHistoryActivity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic and read-only hybrid pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Finds the WebView in the current screen's view tree and returns the last URL loaded into it.
     */
    private static String page(Driver d) {
        return shadowOf(Driver.webView(d.current().getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void loanApplyOpensTheBundledPageWithItsData() {
        Driver d = new Driver().login("13800000002", "123456").pick("tabview", 1).click("action_search");
        d.type("et_search", "LN202400615").click("tv_search").pick("swipe_target", 0).click("cp_client_needs");
        d.current(CommonH5Activity.class);
        assertTrue(d.describe(), d.describe().startsWith("== CommonH5Activity [商户原始需求]"));
        // The page comes from the unzipped bundle in the files folder, and the route carries a
        // data parameter that begins a JSON object.
        assertTrue(page(d), page(d).matches("file:///.*/files/agent/dist/index.html#/loan/loan_apply\\?data=\\{.*"));
    }

    @Test
    public void auditHistoryPageGetsTheSuppliersVerifications() {
        // Logs in with the other account, the one that sees the verification audit tab.
        Driver d = new Driver().login("13800000001", "123456");
        d.pick("tabview", 4).click("认证审核");
        d.pick("swipe_target", 0);
        // The screen may first ask whether to take the review over; the answer is no.
        if (d.find("否") != null) d.click("否"); // not taking the review over
        d.click("审核历史");
        d.current(AuditHistoryActivity.class);
        d.js("Frozen.request", "{\"url\":\"/verification/get-list\",\"data\":{\"supplier_id\":\"1\"},\"callbackName\":\"onHistory\"}");
        // The answer comes back through the onHistory callback with code 0.
        assertTrue(d.pageGot(), d.pageGot().startsWith("javascript:onHistory({\"code\":0,"));
    }

    @Test
    public void bundledAssetPageToastsWhatThePageSends() throws Exception {
        Driver d = new Driver().login("13800000002", "123456");
        // Nothing in the app starts this screen: opened as Android would on its intent
        d.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class));
        assertEquals("file:///android_asset/index.html", page(d));
        // Reads the index.html asset whole (the \A delimiter makes next() return the full stream)
        // and checks its marker text.
        assertTrue(new java.util.Scanner(RuntimeEnvironment.getApplication().getAssets().open("index.html"), "UTF-8").useDelimiter("\\A").next().contains("Stand-in"));
        d.js("Frozen.showToast", "已保存");
        // showToast puts the page's text straight into a toast.
        assertEquals("[已保存]", d.toasts().toString());
        d.js("Frozen.callNative", "{\"action\":\"close\"}");
        // The close action is not acted on here; the raw JSON is shown as a toast.
        assertEquals("[{\"action\":\"close\"}]", d.toasts().toString());
        // A request to a url that is not a server path is dropped quietly
        d.js("Frozen.request", "{\"url\":\"//example.com/x\",\"data\":{}}");
        assertTrue(d.toasts().isEmpty());
    }
}
