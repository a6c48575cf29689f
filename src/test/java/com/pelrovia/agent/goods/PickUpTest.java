/*
 * Follows a pick-up from the goods detail in three tests. The first selects goods and estimates
 * the bill. The second is the business manager's approval with a repayment date; the third
 * confirms the pick-up with an uploaded photo. Each test first checks the refusal toast for the
 * missing input, then the screen and the stored lot after submitting.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.pelrovia.agent.activity.goods.ConfirmTakeGoodsActivity;
import com.pelrovia.agent.activity.goods.ConfirmTakeGoodsListActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: estimating and approving a pick-up, and confirming it with photos. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {

    @Test
    public void estimateBillForSelectedGoods() {
        // Pressing next with no goods selected is refused.
        Driver d = GoodsDetailTest.lot(101).click("预估账单").click("tv_selectgood_next");
        assertEquals("[您未选择任何货物]", d.toasts().toString());
        // Tapping the row selects it, and 100 is entered as its quantity.
        d.click("llayout_selectgood_content").type("et_selectgood_select_count", "100").click("tv_selectgood_next");
        d.current(ConfirmTakeGoodsListActivity.class);
        d.click("cp_takegoods_takedate").click("OK").click("cp_takegoods_repaydate").click("OK");
        String screen = d.describe();
        // The same 100 units of lot 101 give the same 18,200.00 as the estimate screen test.
        assertTrue(screen, screen.contains("账单预估") && screen.contains("18,200.00 元"));
    }

    @Test
    public void approvePickUp() {
        // Lot 118, listed on status tab 2, refuses approval until a repayment date is picked.
        Driver d = GoodsDetailTest.listed(2, "61,000.00元").click("业务经理同意提货").click("tv_takegoods_agree");
        assertEquals("[请选择预计还款日期]", d.toasts().toString());
        d.click("cp_takegoods_repaydate").click("OK");
        assertTrue(d.describe().contains("21,000.00 元"));
        d.click("tv_takegoods_agree").click("是");
        assertTrue(d.current(GoodsDetailActivity.class) != null && d.describe().contains("(业务主管同意提货)"));
        // Approval stores status 8 and the picked pick-up date.
        assertEquals(8, GoodsDetailTest.stored(118).get("status").getAsInt());
        assertEquals("2030-06-01", GoodsDetailTest.stored(118).get("estimated_pickup_at").getAsString());
    }

    @Test
    public void confirmPickUpWithPhoto() {
        Driver d = GoodsDetailTest.listed(3, "53,000.00元").click("确认提货").click("tv_submit");
        assertEquals("[请上传入库确认单照片]", d.toasts().toString());
        // The photo slot already shows an image before any photo is chosen.
        assertNotNull(((ImageView) d.find("iv_selected")).getDrawable());
        // The first grid cell opens the photo source, and photo() supplies the picture.
        d.pick("grid_image", 0);
        d.photo();
        d.current(ConfirmTakeGoodsActivity.class);
        d.click("tv_submit").click("是");
        assertTrue(d.describe().contains("已提货"));
        assertEquals(11, GoodsDetailTest.stored(119).get("status").getAsInt());
        // Confirming stores status 11, and the first delivery image has an http URL, the address
        // returned for the upload.
        assertTrue(GoodsDetailTest.stored(119).getAsJsonArray("delivery_order_images").get(0).getAsJsonObject().get("url").getAsString().startsWith("http"));
    }
}
