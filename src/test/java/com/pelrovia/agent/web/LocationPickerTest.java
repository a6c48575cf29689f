/*
 * Tests the location picker opened from a goods shipping form. Sea shipping picks a port from
 * three columns; road shipping searches for a warehouse. A warehouse that was picked shows up as
 * history in the warehouse picker but never in the port picker. The screen checks rely on each
 * description starting with the screen class and its title.
 */
package com.pelrovia.agent.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The port and warehouse pickers (LocationActivity), from a goods' shipping form. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {

    /** A goods waiting to be shipped, found by the goods search. */
    private static Driver shippingGoods() {
        // Opens the goods tab, searches for the sample goods and opens the first result.
        Driver d = new Driver().login("13800000002", "123456").pick("tabview", 2).click("action_search");
        return d.type("et_search", "选址样品").click("tv_search").pick("swipe_target", 0);
    }

    @Test
    public void portPickedFromTheColumnsReturnsToTheForm() {
        // Sea shipping opens the picker titled for choosing a port.
        Driver d = shippingGoods().click("海运发货").click("input_destination");
        assertTrue(d.describe(), d.describe().startsWith("== LocationActivity [选择港口]") && d.describe().contains("天津市"));
        // Taking the first entry of each column closes the picker and writes city-port into the
        // form.
        d.pick("lv_province", 0).pick("lv_city", 0).pick("lv_county", 0);
        assertTrue(d.describe(), d.describe().startsWith("== TransInfoActivity [海运信息]") && d.describe().contains("上海市-上海港"));
    }

    @Test
    public void warehouseSearchPicksAndKeepsItsOwnHistory() {
        Driver d = shippingGoods().click("汽运发货").click("input_destination");
        // A name that matches no warehouse shows the no-match text.
        d.type("act_edit", "不存在的仓");
        assertTrue(d.describe(), d.describe().contains("无匹配结果"));
        d.type("act_edit", "天津").pick("lv_searchResult", 0);
        assertTrue(d.describe(), d.describe().startsWith("== TransInfoActivity [车辆信息]") && d.describe().contains("天津市-天津港冷库"));
        // the warehouse picker lists the pick as history, the port picker has none of it
        d.click("input_destination").type("act_edit", "");
        assertTrue(d.describe(), d.describe().contains("天津港冷库") && d.describe().contains("清除历史记录"));
        // Goes back through the picker and the form to the goods, then opens sea shipping to reach
        // the port picker.
        d.back().back().click("海运发货").click("input_destination").type("act_edit", "");
        assertTrue(d.describe(), d.describe().startsWith("== LocationActivity [选择港口]"));
        assertFalse(d.describe(), d.describe().contains("天津港冷库"));
    }
}
