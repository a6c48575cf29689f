/*
 * Drives the hybrid screens by calling the page's Frozen bridge the way the page itself would.
 * After each call it asserts on the screen that is now showing, its description and what was sent
 * back to the page. One test covers the environment value, image preview and the two-second guard
 * on repeated monitor calls. The other covers a server request answered through a named callback,
 * and a callback name that is refused.
 */
package com.pelrovia.agent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.hybrid.BillHistoryActivity;
import com.pelrovia.agent.activity.hybrid.CameraH5Activity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's bridge (Frozen) of the hybrid screens, called as the page would. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * A callNative payload for the view_monitor_info action: %s takes the goods id, and
     * monitor_info is an empty object sent as a string.
     */
    private static final String MONITOR = "{\"action\":\"view_monitor_info\",\"args\":{\"goods\":{\"id\":\"%s\",\"monitor_info\":\"{}\"}}}";

    @Test
    public void goodsPhotosPageAsksForEnvironmentPreviewAndMonitors() throws Exception {
        Driver d = new Driver().login("13800000002", "123456");
        // From the goods tab, searches for the sample goods, opens the first result and taps its
        // inbound-photos entry.
        d.pick("tabview", 2).click("action_search").type("et_search", "选址样品").click("tv_search").pick("swipe_target", 0).click("入库照片");
        d.current(CommonH5Activity.class);
        // The page must have finished loading before the bridge is called.
        assertFalse(d.describe(), d.describe().contains("加载中"));
        assertEquals("production", d.js("Frozen.environment", null));

        // Sends two images, one given as a full URL on the test server and one as a bare file
        // name; 1/2 means the first of the two is shown.
        d.js("Frozen.previewImages", "[{\"large\":\"" + Driver.server().rootUrl() + "/files/a.jpg\"},{\"large\":\"b.jpg\"}]");
        assertTrue(d.describe(), d.current(ImagePreviewActivity.class) != null && d.describe().contains("1/2"));
        d.back();

        // A monitor without goods opens nothing; a second call within 2 s is dropped
        d.js("Frozen.callNative", String.format(MONITOR, ""));
        // This call comes within two seconds of the previous one, so it is dropped and the common
        // screen stays in front.
        d.js("Frozen.callNative", String.format(MONITOR, "1"));
        d.current(CommonH5Activity.class);
        // Waiting the full two seconds lets the next call get through.
        Thread.sleep(2000);
        d.js("Frozen.callNative", String.format(MONITOR, "1"));
        assertTrue(d.describe(), d.current(CameraH5Activity.class) != null && d.describe().contains("监控货位列表"));
    }

    @Test
    public void billHistoryPageRequestIsAnsweredFromTheServer() {
        Driver d = new Driver().login("13800000002", "123456");
        d.pick("tabview", 3).pick("swipe_target", 0).click("操作记录");
        d.current(BillHistoryActivity.class);
        // The answer comes back into the page as a javascript: call of the named callback,
        // carrying code 0 and the bill.
        d.js("Frozen.request", "{\"url\":\"/bill/get-detail\",\"data\":{\"id\":\"1\"},\"callbackName\":\"onHistory\"}");
        assertTrue(d.pageGot(), d.pageGot().startsWith("javascript:onHistory({\"code\":0,"));
        assertTrue(d.pageGot(), d.pageGot().contains("\"bill\":{"));
        // A callback name that is no script name gets no answer
        d.js("Frozen.request", "{\"url\":\"/bill/get-detail\",\"data\":{\"id\":\"1\"},\"callbackName\":\"alert(1);x\"}");
        // The last thing sent to the page is still the earlier onHistory answer, which shows the
        // refused callback name got nothing.
        assertTrue(d.pageGot().startsWith("javascript:onHistory("));
    }
}
