/*
 * Drives the goods detail of lots 108 to 112 through ground shipping, ocean shipping and the
 * arrival steps. Each test starts from GoodsDetailTest.lot with a lot id and chains clicks, typing
 * and picks on the returned Driver. Each commit is confirmed with 是. After each commit the test
 * checks two things: the rendered screen, read through describe, and the stored record, read
 * through GoodsDetailTest.stored. On the record it checks the status number and the
 * ground_shipping or ocean_shipping section.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsOceanShippedActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the transport info of each transport action, and the ocean shipping form. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /**
     * Returns the named object of the lot's stored record. Gson's getAsJsonObject yields null for
     * a missing member, so a later get on the result would throw instead of failing an assertion.
     */
    private static JsonObject section(int lot, String name) {
        return GoodsDetailTest.stored(lot).getAsJsonObject(name);
    }

    @Test
    public void groundShippedThenChangedDeliverTime() {
        Driver d = GoodsDetailTest.lot(108).click("汽运发货").type("input_car_license", "沪C88888").type("input_driver_name", "刘师傅")
                .click("tv_commit").click("是");
        assertTrue(d.describe().contains("汽运在途") && d.describe().contains("沪C88888"));
        // Ground shipping moves the stored status to 2, and the typed driver name lands in the
        // ground_shipping section.
        assertEquals(2, GoodsDetailTest.stored(108).get("status").getAsInt());
        assertEquals("刘师傅", section(108, "ground_shipping").get("driver_name").getAsString());
        // the destination is the warehouse (上海冷库一号仓, id 1), not its city
        assertEquals(1, section(108, "ground_shipping").get("destination_warehouse_id").getAsInt());
        // 修改到货时间 edits the existing ground_shipping section: after the commit, the retyped phone
        // is what the section holds.
        d.click("修改到货时间").type("input_driver_phone", "13900000022");
        d.click("tv_commit").click("是");
        assertEquals("13900000022", section(108, "ground_shipping").get("driver_phone").getAsString());
    }

    @Test
    public void oceanShippedToPort() {
        Driver d = GoodsDetailTest.lot(109).click("海运发货").type("input_vessel", "COSCO STAR").type("input_container", "CSNU7654321")
                .click("input_destination").pick("lv_province", 0).pick("lv_city", 0).pick("lv_county", 0);
        // The first entry of each of the three cascading lists makes the destination 上海市-上海港 on
        // screen, but only the port part is stored as destination_label.
        assertTrue(d.describe().contains("上海市-上海港"));
        d.click("tv_commit").click("是");
        assertTrue(d.describe().contains("海运在途") && d.describe().contains("COSCO STAR"));
        assertEquals("上海港", section(109, "ocean_shipping").get("destination_label").getAsString());
        // 即将到港 commits a changed vessel and moves status to 4. The new vessel name replaces the
        // old one, and the screen marks the shipment (已到港).
        d.click("即将到港").type("input_vessel", "COSCO MOON");
        d.click("tv_commit").click("是");
        assertTrue(d.describe().contains("(已到港)"));
        assertEquals(4, GoodsDetailTest.stored(109).get("status").getAsInt());
        assertEquals("COSCO MOON", section(109, "ocean_shipping").get("vessel").getAsString());
    }

    @Test
    public void arrivalStepsAndTheirChecks() {
        // Committing the arrival without a voucher image is refused, and exactly one toast is
        // raised.
        Driver d = GoodsDetailTest.lot(110).click("到库").click("tv_commit");
        assertEquals("[请上传通关凭证]", d.toasts().toString());
        // The first cell of the image grid is picked, then a photo is taken. After the commit, the
        // stored voucher url must begin with http.
        d.pick("grid_image_first", 0);
        d.photo();
        d.click("tv_commit").click("是");
        assertEquals(5, GoodsDetailTest.stored(110).get("status").getAsInt());
        assertTrue(section(110, "ground_shipping").getAsJsonArray("voucher_images").get(0).getAsJsonObject().get("url").getAsString().startsWith("http"));
        // Lot 111 is opened directly from a new intent. Its 预计到港 action must land on
        // GoodsOceanShippedActivity, whose confirm path moves status to 4.
        d.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 111)).click("预计到港");
        d.current(GoodsOceanShippedActivity.class);
        d.click("tv_confirm").click("确定");
        assertEquals(4, GoodsDetailTest.stored(111).get("status").getAsInt());
        // Lot 112's 已到港 step ends at status 5, the same status the arrival of lot 110 reached.
        d.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 112)).click("已到港");
        d.click("tv_commit").click("是");
        assertTrue(d.describe().contains("待入库"));
        assertEquals(5, GoodsDetailTest.stored(112).get("status").getAsInt());
    }
}
