/*
 * Fills the stock-in details of lot 113 as a user would and submits them with a confirmation
 * photo. A second test checks the shelf-life rules and that a half-filled form is kept as a draft.
 * A third stocks lot 117 through the inspect-and-stock screen. row reaches the first list row's
 * bound views, and fillRow fills them and sets the production date through the picker.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsStockedActivity;
import com.pelrovia.agent.activity.goods.stockedinfo.StockedInfoActivity;
import com.pelrovia.agent.databinding.ItemStockedBinding;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Job 6: stock-in details with their shelf-life checks and draft, then the stock-in info; and inspect-and-stock. */
@RunWith(RobolectricTestRunner.class)
public class StockInTest {

    /**
     * Each row of lv_stroed keeps its ItemStockedBinding as its view tag; this reads the first
     * row's.
     */
    private static ItemStockedBinding row(Driver d) {
        return (ItemStockedBinding) ((ListView) d.current().findViewById(R.id.lv_stroed)).getChildAt(0).getTag();
    }

    /** Fills the first goods row as the user does, the production date through its date picker (months back from today). */
    private static void fillRow(Driver d, int monthsAgo) {
        row(d).quantityInput.setText("100");
        row(d).weightInput.setText("1000");
        row(d).expireMonthInput.setText("12");
        row(d).producedAtView.performClick();
        // The production date is the 1st of the month monthsAgo months back; Calendar months start
        // at 0, hence the +1 for date().
        Calendar made = Calendar.getInstance();
        made.add(Calendar.MONTH, -monthsAgo);
        d.date(made.get(Calendar.YEAR), made.get(Calendar.MONTH) + 1, 1);
    }

    @Test
    public void stockInDetailsThenInfo() {
        Driver d = GoodsDetailTest.lot(113).click("入库中");
        // Produced this month with a 12-month shelf life, so the shelf-life check passes.
        fillRow(d, 0);
        d.click("btn_total_next").current(StockedInfoActivity.class);
        assertTrue(d.describe().contains("上海冷库一号仓"));
        d.click("tv_commit");
        // Submitting the stock-in info without a confirmation photo is refused.
        assertEquals("[请上传入库确认单]", d.toasts().toString());
        d.pick("grid_stock_images", 0);
        d.photo();
        d.click("tv_commit").click("是").current(GoodsDetailActivity.class);
        JsonObject lot = GoodsDetailTest.stored(113);
        // Submitting stores the typed quantity of 100, and an http URL for the first stock image.
        assertEquals("100", lot.getAsJsonArray("goods_details").get(0).getAsJsonObject().get("quantity").getAsString());
        assertTrue(lot.getAsJsonArray("stock_images").get(0).getAsJsonObject().get("url").getAsString().startsWith("http"));
    }

    @Test
    public void shelfLifeChecksAndDraft() {
        Driver d = GoodsDetailTest.lot(113).click("入库中").click("btn_total_next");
        // Going on with an empty row is refused.
        assertTrue(d.describe().contains("还有数据未填写"));
        // Made 5 months ago with 12 months' shelf life leaves about 7 months, less than 2/3 of 12
        // (8), so stock-in is refused.
        fillRow(d, 5);
        d.click("btn_total_next");
        assertTrue(d.describe().contains("保质期不足2/3,不允许入库"));
        // leaving keeps the edits as a draft, offered back when the details open again
        d.back().current(GoodsDetailActivity.class);
        // Reopening the details offers the draft; tv_confirm accepts it, so the typed quantity
        // returns.
        d.click("入库中").click("tv_confirm");
        assertEquals("100", row(d).quantityInput.getText().toString());
    }

    @Test
    public void inspectAndStock() {
        // nothing in the app starts this screen; it is opened as the lot's stocking step would
        Driver d = GoodsDetailTest.lot(117).open(new Intent(RuntimeEnvironment.getApplication(), GoodsStockedActivity.class).putExtra("goodsId", 117));
        d.click("tv_confirm");
        assertTrue(d.toasts().contains("请选择入库仓库"));
        // Picking the first province, city and county chooses the warehouse stored as id 1.
        d.click("input_warehouse").pick("lv_province", 0).pick("lv_city", 0).pick("lv_county", 0);
        d.click("input_stock_at").click("OK").click("tv_confirm").click("确定");
        d.current(GoodsDetailActivity.class);
        // Confirming stores status 6 for lot 117.
        assertEquals(6, GoodsDetailTest.stored(117).get("status").getAsInt());
        assertEquals(1, GoodsDetailTest.stored(117).get("warehouse_id").getAsInt());
    }
}
