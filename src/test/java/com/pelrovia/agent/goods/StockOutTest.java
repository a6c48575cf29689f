/*
 * Raises a stock-out order for lot 101 from the goods detail and back-fills a stock-out record
 * from the record history page. Both tests check the refusal for the first missing field, then
 * fill the forms and read the newest stock-out entry stored for the lot. The history page is a web
 * page: js calls its bridge, pageGot returns what native code loaded back into the page, and
 * tapPage sends a page action.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.goods.relevant.AdditionalRecordActivity;
import com.pelrovia.agent.activity.goods.relevant.EXWarehouseHistoryActivity;
import com.pelrovia.agent.activity.goods.relevant.ExWareHouseInfoActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 and 9: a stock-out order from the lot's goods, and its stock-out records with a back-filled one. */
@RunWith(RobolectricTestRunner.class)
public class StockOutTest {

    /**
     * stockout is a list of groups, each with its stockout_goods. The last group's first entry is
     * taken as the entry the test just added.
     */
    private static JsonObject lastStockout(int lot) {
        JsonArray days = GoodsDetailTest.stored(lot).getAsJsonArray("stockout");
        return days.get(days.size() - 1).getAsJsonObject().getAsJsonArray("stockout_goods").get(0).getAsJsonObject();
    }

    @Test
    public void noticeOutGoods() {
        // Submitting with no quantity is refused.
        Driver d = GoodsDetailTest.lot(101).click("申请出库").click("llayout_blue_btn");
        assertEquals("[您没有选择任何货物]", d.toasts().toString());
        d.type("et_item_createexware_exwarenumber", "50").click("llayout_blue_btn");
        d.current(ExWareHouseInfoActivity.class);
        String screen = d.describe();
        // The info screen is filled in advance with the lot's contact and its
        // province-city-district.
        assertTrue(screen, screen.contains("周先生") && screen.contains("上海市-上海市-浦东新区"));
        d.click("llayout_blue_btn");
        assertEquals("[请输入提货人公司]", d.toasts().toString());
        // Date first, then company, picker, phone, the id type from the picker's sure button, id
        // number and plate; then submit and confirm.
        d.click("cp_warehousename_exdate").click("OK")
                .type("cp_warehousename_pickup_company", "示例物流有限公司").type("cp_warehousename_pickup_name", "陈师傅")
                .type("cp_warehousename_pickup_phone", "13900000011").click("cp_warehousename_idtype").click("tvSure")
                .type("cp_warehousename_pickup_idnumber", "310101198001011234").type("cp_warehousename_pickup_carnumber", "沪A12345")
                .click("llayout_blue_btn").click("确定");
        d.current(GoodsDetailActivity.class);
        JsonObject entry = lastStockout(101);
        // The new entry is stored as a stock-out application, with its picker contact and 50 as
        // the applied quantity.
        assertEquals("出库申请", entry.get("type_label").getAsString());
        assertEquals("陈师傅", entry.get("picker_contact").getAsString());
        assertEquals("50", entry.getAsJsonArray("goods").get(0).getAsJsonObject().get("apply_quantity").getAsString());
    }

    @Test
    public void stockOutRecordsAndBackFill() {
        Driver d = GoodsDetailTest.lot(101).click("cpGoodDetails_exhistory");
        d.current(EXWarehouseHistoryActivity.class);
        // Asks the page bridge for records with showRecords as callback; native code answers by
        // loading a javascript:showRecords(...) call holding the records.
        d.js("Frozen.request", "{\"callbackName\":\"showRecords\"}");
        assertTrue(d.pageGot(), d.pageGot().startsWith("javascript:showRecords(") && d.pageGot().contains("冻猪前腿"));
        // The add_repair_stockout_record page action opens the back-fill form.
        User.tapPage(d, "{\"action\":\"add_repair_stockout_record\"}");
        d.current(AdditionalRecordActivity.class);
        d.click("llayout_blue_btn");
        // The form refuses to submit without a stock-out number.
        assertEquals("[请输入出库单号]", d.toasts().toString());
        d.type("cp_record_number", "CK20240301").type("et_item_createexware_exwarenumber", "10")
                .type("et_addtionalrecord_reason", "仓库已发货未登记").click("llayout_blue_btn").click("确定");
        d.current(EXWarehouseHistoryActivity.class);
        JsonObject entry = lastStockout(101);
        // The back-filled entry keeps its typed number and quantity 10, and the app returns to the
        // history page.
        assertEquals("CK20240301", entry.get("stockout_no").getAsString());
        assertEquals("10", entry.getAsJsonArray("goods").get(0).getAsJsonObject().get("stockout_quantity").getAsString());
    }
}
