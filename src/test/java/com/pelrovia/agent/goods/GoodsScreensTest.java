/*
 * Opens the estimate screens, the pledged goods list and the warehouse camera screens after
 * logging in with GoodsDetailTest.lot. Each screen is fed the extras or shared state it reads. No
 * estimate appears until both dates are picked, and the bill-expect screen then moves lot 104 to
 * status 8. The camera path goes from the goods H5 page to VideoActivity through page actions sent
 * by User.tapPage. The video's videoUrl switches from the live path to the recorded path once a
 * time is chosen.
 */
package com.pelrovia.agent.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.pelrovia.agent.activity.goods.EstimateBillActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsPledgeListActivity;
import com.pelrovia.agent.activity.goods.VideoActivity;
import com.pelrovia.agent.activity.bill.BillExpectActivity;
import com.pelrovia.agent.activity.hybrid.CameraH5Activity;
import com.pelrovia.agent.activity.hybrid.GoodsDetailH5Activity;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 4, 10 and 11. Nothing in the app starts the estimate screens or the pledged goods list: they
 * are opened, after login, with the extras their code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    /**
     * Builds an explicit intent for the screen under the test application; callers add the extras.
     */
    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void estimateBillScreens() {
        Driver d = GoodsDetailTest.lot(101).open(screen(EstimateBillActivity.class).putExtra("goods_id", 101)
                .putExtra("goods_detail", "[{\"id\":1011,\"quantity\":\"100\",\"weight\":0}]"));
        d.click("tv_estimate");
        // Estimating before either date is picked shows no amount.
        assertFalse(d.describe().contains("18,200"));
        // OK accepts the date each picker shows; with both dates set, the estimate for the 100
        // units is 18,200.00元.
        d.click("cp_pick_date").click("OK").click("cp_repay_date").click("OK").click("tv_estimate");
        assertTrue(d.describe(), d.describe().contains("18,200.00元"));
        d.open(screen(BillExpectActivity.class).putExtra("goods_id", 104).putExtra("action_role", "business_manager")
                .putExtra("estimated_pickup_time", "10:00"));
        d.click("ll_calc_bill");
        // without dates the server gives no bill and the calculate button comes back
        assertTrue(d.describe().contains("计算账单") && !d.describe().contains(" 元"));
        // Once both dates are picked, the same server call returns a bill of 21,000.00 元.
        d.click("tv_pick_date").click("OK").click("tv_select_date").click("OK").click("ll_calc_bill");
        assertTrue(d.describe().contains("21,000.00 元"));
        // Going on and confirming returns to the goods detail and stores status 8 for lot 104.
        d.click("tv_goods_next").click("是");
        d.current(GoodsDetailActivity.class);
        assertEquals(8, GoodsDetailTest.stored(104).get("status").getAsInt());
    }

    @Test
    public void pledgedGoodsList() {
        Driver d = GoodsDetailTest.lot(101);
        LoanDetail loan = new Gson().fromJson("{\"goods_details\":[{\"id\":1,\"name\":\"冻猪五花\",\"brand\":\"示例\",\"category_code\":\"CT_PORK\","
                + "\"origin_location_name\":\"河南\",\"spec\":\"10\",\"spec_unit\":\"kg/件\",\"quantity_items\":[],\"weight_items\":[],\"price_items\":[]}]}", LoanDetail.class);
        // The list takes its goods from the GoodsPledgeBundle instance filled here; the intent
        // below carries no extras.
        GoodsPledgeBundle.getInstances().setGoodsDetail(loan);
        d.open(screen(GoodsPledgeListActivity.class));
        // Each goods line shows its name with the brand in parentheses, and its origin.
        assertTrue(d.describe().contains("冻猪五花(示例)") && d.describe().contains("原产地：河南"));
    }

    @Test
    public void warehouseCameraLiveAndRecorded() {
        // One monitor record is used twice: first in the goods' monitor_info, then as the monitor
        // to view. Its device_sn must appear in the video URL.
        String monitor = "{\"location_no\":\"SH1-A-01\",\"device_sn\":\"CAM-SH1-A01\",\"device_name\":\"一号库A区\"}";
        Driver d = GoodsDetailTest.lot(101).click("cpGoodDetails");
        d.current(GoodsDetailH5Activity.class);
        // The view_monitor_info action from the goods H5 page opens the camera page.
        User.tapPage(d, "{\"action\":\"view_monitor_info\",\"args\":{\"goods\":{\"id\":\"101\",\"monitor_info\":[" + monitor + "]}}}");
        d.current(CameraH5Activity.class);
        User.tapPage(d, "{\"action\":\"view_monitor\",\"args\":{\"monitor\":" + monitor + "}}");
        VideoActivity video = d.current(VideoActivity.class);
        assertTrue(d.describe().contains("一号库A区"));
        // videoUrl is read by reflection; the live URL contains the device serial and a live-
        // segment.
        assertTrue((String) ReflectionHelpers.getField(video, "videoUrl"), ((String) ReflectionHelpers.getField(video, "videoUrl")).contains("/video/CAM-SH1-A01/live-"));
        d.click("btn_video_sure");
        // Confirming before a time is chosen is refused with a toast.
        assertTrue(d.toasts().contains("请选择时间"));
        d.click("et_video_selectdate").click("saveBtn").click("btn_video_sure");
        // Once a time is saved, the URL switches to the record- path for the same device.
        assertTrue(((String) ReflectionHelpers.getField(video, "videoUrl")).contains("/video/CAM-SH1-A01/record-"));
    }
}
