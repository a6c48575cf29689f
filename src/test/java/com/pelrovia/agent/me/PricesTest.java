/*
 * Robolectric tests of price tracking: the list and its category filter, the hybrid trend page
 * reached through the Frozen bridge, and entering a new price with its checks. Prices are typed
 * with MeSteps.input, because their InputViews need text set on the inner edit field. Results are
 * checked in price record 61 of the server's store.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.input;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.says;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.hybrid.PriceDetailActivity;
import com.pelrovia.agent.activity.price.NewPriceActivity;
import com.pelrovia.agent.activity.price.PriceProgressActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    @Test
    public void filtersPricesOpensATrendAndEntersANewPrice() {
        Driver d = meTab("13800000061").click("价格行情跟踪");
        d.current(PriceProgressActivity.class);
        shows(d, "冻鸡翅", "企业录入", "海关数据", "18.00", "2024-03-01");
        // Filtering by the beef category shows its item and hides the chicken item.
        d.click("action_filter").click("牛肉").click("tv_confirm");
        shows(d, "冻牛腱", "52.00");
        assertFalse(d.describe().contains("冻鸡翅"));

        // The filter is reset to all before the chicken row can be tapped.
        d.click("action_filter").click("全部").click("tv_confirm").click("冻鸡翅").current(PriceDetailActivity.class);
        shows(d, "鸡肉-冻鸡翅");
        // The page's request is answered by loading javascript:trend(...) into the web view; that
        // reply must hold only the chicken category's prices.
        d.js("Frozen.request", "{\"url\":\"/market-price/get-list\",\"data\":{\"category_id\":\"3\",\"category_id_2\":\"31\"},\"callbackName\":\"trend\"}");
        String page = shadowOf(Driver.webView(d.current().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(page, page.startsWith("javascript:trend(") && page.contains("冻鸡翅") && !page.contains("冻牛腱"));

        // create_new_price is the page's call that opens NewPriceActivity.
        d.js("Frozen.callNative", "{\"action\":\"create_new_price\"}");
        d.current(NewPriceActivity.class);
        input(d, "input_newprice_date", "2024-03-15");
        input(d, "input_newprice_min", "17.50");
        input(d, "input_newprice_max", "19.50");
        input(d, "input_newprice_avg", "18.60").click("btn_newprice_sure");
        says(d, "录入成功");
        d.current(PriceDetailActivity.class);
        // A valid entry updates the company price to an average of 18.60 and leaves exactly one
        // record.
        JsonObject chicken = MeSteps.record("price", 61).getAsJsonObject("company_price");
        assertEquals("18.60", chicken.get("price_avg").getAsString());
        assertEquals(1, MeSteps.record("price", 61).getAsJsonArray("records").size());
    }

    @Test
    public void aNewPriceIsCheckedBeforeItIsSent() {
        Driver d = meTab("13800000061").click("价格行情跟踪").click("冻鸡翅");
        d.js("Frozen.callNative", "{\"action\":\"create_new_price\"}");
        d.click("btn_newprice_sure");
        says(d, "请输入日期");
        // A date in the future is refused.
        input(d, "input_newprice_date", "2099-01-01").click("btn_newprice_sure");
        says(d, "日期不能晚于今天");
        input(d, "input_newprice_date", "2024-03-16");
        // A minimum of 0 is refused.
        input(d, "input_newprice_min", "0");
        input(d, "input_newprice_max", "19.00");
        input(d, "input_newprice_avg", "18.00").click("btn_newprice_sure");
        says(d, "价格必须大于 0 ");
        input(d, "input_newprice_min", "17.00");
        // An average of 20.00 above the maximum of 19.00 is refused.
        input(d, "input_newprice_avg", "20.00").click("btn_newprice_sure");
        says(d, "您输入的均价不合理");
        // A maximum of 16.00 below the minimum of 17.00 is refused, even with an average between
        // the two.
        input(d, "input_newprice_max", "16.00");
        input(d, "input_newprice_avg", "16.50").click("btn_newprice_sure");
        says(d, "您输入的最高价或最低价不合理");
        d.current(NewPriceActivity.class);
        // No refused entry may reach the stored record.
        assertFalse(MeSteps.record("price", 61).toString().contains("\"price_max\":\"16.00\""));
    }
}
