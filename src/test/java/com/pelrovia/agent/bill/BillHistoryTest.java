/*
 * Follows bill 805's operation history. A bridge request from the H5 page must be answered by
 * loading a javascript: URL that calls the named callback with the records. The email export
 * rejects empty and malformed addresses before it stores an export row. The repayment link's
 * view_repay_history action opens the H5 repay-history screen.
 */
package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillHistoryTest {

    @Test
    public void historyIsExportedByEmailAndCapitalRepayHistoryOpens() {
        Driver d = Bills.openFromTab("待支付", 805);
        // js() makes the page's bridge call. The answer arrives as a URL loaded into the screen's
        // WebView, so the last loaded URL is what the page would run.
        d.click("操作记录").js("Frozen.request", "{\"url\": \"/bill/get-opt-records\", \"callbackName\": \"showRecords\", \"data\": {\"id\": \"805\"}}");
        String answered = shadowOf(Driver.webView(d.current().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(answered.startsWith("javascript:showRecords(") && answered.contains("确认账单"));
        d.toasts();
        // Sends an empty address, then finance without @ or domain, then a full address,
        // collecting the toasts of each send in order.
        List<String> said = new ArrayList<>(d.click("action_filter").type("edt_input", "").click("发送").toasts());
        said.addAll(d.type("edt_input", "finance").click("发送").toasts());
        said.addAll(d.type("edt_input", "finance@example.com").click("发送").toasts());
        assertEquals(Arrays.asList("请填写邮箱地址", "请填写正确的邮箱地址", "发送成功"), said);
        // A successful send stores an export row under that email, with the bill id as source_id.
        JsonObject export = Driver.server().store().findBy("export", "email", "finance@example.com");
        assertEquals("805", export.get("source_id").getAsString());
        Bills.backTo(d, BillDetailActivity.class);
        d.click("cp_billdetail_repayment").js("Frozen.callNative", "{\"action\": \"view_repay_history\", \"args\": {\"billDetail\": {\"bill\": {\"id\": 805}}}}");
        assertTrue(d.current(CommonH5Activity.class) != null && d.describe().contains("[资金方还款历史]"));
    }
}
