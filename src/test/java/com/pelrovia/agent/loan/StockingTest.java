/*
 * Robolectric tests that log in, reach a loan's detail through Loans.open, drive the stocking
 * screens with Driver, and then check both the screen and the record the in-process server stored.
 * Each test opens a different seeded loan (611, 612, 613) and ends back on LoanDetailActivity. The
 * helpers below re-read the stored loan on every call, so they see what the last submission wrote.
 */
package com.pelrovia.agent.loan;

import static com.pelrovia.agent.loan.Loans.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.warehouse_info.WarehouseInfoActivity;
import com.pelrovia.agent.purchase.purchase_detail.VerificationResultActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stock-in of a loan's goods, finishing the stocking, and the stock verification. The photos are
 * read by Robolectric's BitmapFactory.decodeFile, which on Java 17 needs the JVM option
 * --add-opens=java.base/java.io=ALL-UNNAMED.
 */
@RunWith(RobolectricTestRunner.class)
public class StockingTest {

    /**
     * The stored loan must have a non-empty goods_details array; a missing or empty array ends the
     * test with an exception rather than a failed assertion.
     */
    private static JsonObject firstGoods(int loan) {
        return Loans.stored(loan).getAsJsonArray("goods_details").get(0).getAsJsonObject();
    }

    /**
     * images names the loan's photo array (stock_images or verify_images); only the url of its
     * first entry is returned.
     */
    private static String firstImage(int loan, String images) {
        return Loans.stored(loan).getAsJsonArray(images).get(0).getAsJsonObject().get("url").getAsString();
    }

    @Test
    public void stockInKeepsTheDraftAndSendsTheCountWithThePhoto() {
        // Pressing next on the first stock row before any dates are given must be refused with a
        // toast.
        Driver d = Loans.open("13800000002", 611).click("stocked_r1").click("btn_total_next");
        assertTrue(d.toasts().contains("请填写出厂日期/保质期"));
        // An old production date leaves less than two thirds of a 12-month shelf life, so the
        // screen must show the stock-in refusal instead of moving on.
        d.type("input_real_enterStore", "100").type("input_shelf_date", "12").click("input_production_data").date(2020, 1, 1);
        assertTrue(d.describe().contains("保质期不足2/3,不允许入库"));
        // The shelf life is typed again and the date picker is closed with OK, keeping its default
        // date, so the form is valid before the user leaves.
        d.type("input_shelf_date", "12").click("input_production_data").click("OK");
        // leaving keeps the counted goods as a draft that the next visit offers back
        d.back().click("stocked_r1");
        assertTrue(d.describe(), d.describe().contains("有上次保存的内容，是否恢复？"));
        // tv_confirm accepts the draft restore; submitting without the confirmation photo is
        // refused.
        d.click("tv_confirm").click("btn_total_next").click("tv_submit");
        assertTrue(d.toasts().contains("请上传入库确认单照片"));
        // The photo goes into the first grid cell, and 是 confirms the submission.
        d.pick("grid_image", 0).photo().click("tv_submit").click("是");
        assertTrue(d.describe(), d.current() instanceof LoanDetailActivity && d.describe().contains("已入库"));
        // The stored quantity of 100 is the count typed before leaving, which shows the restored
        // draft was the one sent.
        assertEquals("302", field(611, "sub_status"));
        assertEquals("100", firstGoods(611).get("quantity").getAsString());
        // An http URL shows the photo was uploaded and stored as a link, not kept as the picked
        // file.
        assertTrue(firstImage(611, "stock_images").startsWith("http"));
    }

    @Test
    public void finishStockingKeepsThePhotosAsDraft() {
        // finish_stock_r1 on loan 612 must open WarehouseInfoActivity.
        Driver d = Loans.open("13800000002", 612).click("finish_stock_r1");
        d.current(WarehouseInfoActivity.class);
        // Committing before any photo is added is refused.
        d.click("tv_commit").click("是");
        assertTrue(d.toasts().contains("请上传入库确认单"));
        // A photo is added and the screen is left at once, so the restore offer can only come from
        // the draft.
        d.pick("grid_stock_images", 0).photo().back().click("finish_stock_r1");
        assertTrue(d.describe(), d.describe().contains("有上次保存的内容，是否恢复？"));
        d.click("tv_confirm").click("tv_commit").click("是");
        // The detail shows the funds-department review state, and the stored status becomes "4".
        assertTrue(d.describe(), d.current() instanceof LoanDetailActivity && d.describe().contains("资金部审批中"));
        assertEquals("4", field(612, "status"));
        assertTrue(firstImage(612, "stock_images").startsWith("http"));
    }

    @Test
    public void verificationSavesTheValuationAndPhotos() {
        // save_stock_r1 on loan 613 opens the verification screen.
        Driver d = Loans.open("13800000002", 613).click("save_stock_r1");
        assertTrue(d.describe(), d.current() instanceof VerificationResultActivity);
        // totals set while the list lays out its rows are drawn whole
        TextView total = (TextView) d.find("tv_total_price");
        // The total is formatted with thousands separators and two decimals, and its measured
        // width must fit the view, so the text is not cut.
        assertEquals("26,000.00", total.getText().toString());
        assertTrue(total.getPaint().measureText("26,000.00") <= total.getWidth());
        // An empty valuation is refused as not greater than 0.
        d.type("input_valuation", "").click("btn_total_next");
        assertTrue(d.describe().contains("估价必须大于0"));
        // A valuation of 25 passes the first next; submitting on the second screen without a photo
        // is refused.
        d.type("input_valuation", "25").click("btn_total_next").click("btn_next");
        assertTrue(d.toasts().contains("请添加核库照片"));
        d.pick("grid_image", 0).photo().click("btn_next").click("是");
        assertTrue(d.describe(), d.current() instanceof LoanDetailActivity);
        // The valuation is stored as the first goods entry's stock_price.
        assertEquals("25", firstGoods(613).get("stock_price").getAsString());
        assertTrue(firstImage(613, "verify_images").startsWith("http"));
    }
}
