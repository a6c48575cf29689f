/*
 * Drives the purchase-plan wizard from an order's detail page as the business user: choose a fund,
 * add goods, fill in the downstream and upstream terms, then commit and check the stored order.
 * The second test leaves a half-filled plan and checks that the draft is offered back and
 * restored, including goods imported through a scanned token. Each step's validation is checked
 * through the single toast it raises.
 */
package com.pelrovia.agent.purchase;

import static com.pelrovia.agent.purchase.Po.act;
import static com.pelrovia.agent.purchase.Po.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.purchase.DownStreamActivity;
import com.pelrovia.agent.activity.purchase.ProductDetailsActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Committing a purchase plan from the order detail: fund, goods, downstream and upstream terms, files. */
@RunWith(RobolectricTestRunner.class)
public class CommitPlanTest {

    @Test
    public void planIsCommitted() {
        Driver d = Po.fromList(Po.BUSINESS, "资料收集中", 901);
        // the contract files were uploaded with an earlier plan (native graphics mode on this JVM cannot read a newly picked photo file)
        String pic = "[{\"id\":0,\"url\":\"https://img.example.com/91/file.jpg\"}]";
        // Gson's add replaces any existing downstream_contract, upstream_contract and seller
        // objects of order 901 with ones holding only these image lists, so the file steps already
        // have uploads.
        for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse("{\"downstream_contract\":{\"supply_agreement_images\":" + pic + ",\"regulatory_agreement_images\":" + pic
                + "},\"upstream_contract\":{\"purchase_agreement_images\":" + pic + "},\"seller\":{\"upstream_qualifications_images\":" + pic + "}}").getAsJsonObject().entrySet()) {
            stored(901).add(e.getKey(), e.getValue());
        }
        // The first account in lv_account sets the fund; the stored capitals_source checked at the
        // end shows it is 示例银行.
        act(d, 901, "apply-plan").click("iv_chooseFunds").pick("lv_account", 0).click("btn_next");
        d.click("action_filter");
        d.click("btn_confirm");
        // toasts() is compared as a whole list, so this submit must raise exactly one toast.
        assertEquals("[请选择品类]", d.toasts().toString());
        d.click("input_add_goodType").click("猪肉").click("冻猪五花");
        d.click("input_add_place").click("中国").click("河南");
        d.type("input_add_brand", "示例").type("input_add_norm", "10").type("input_add_count", "1000").type("input_add_purchase_price", "250");
        d.click("btn_confirm");
        // 1000 units at 250 give 250,000.00元 on screen, stored later as total_price 250000.00.
        assertTrue(d.describe().contains("冻猪五花(示例)") && d.describe().contains("250,000.00元"));
        d.click("btn_total_next");
        d.click("btn_downNext_step");
        assertEquals("[请填写赎货期限]", d.toasts().toString());
        d.type("input_loan_deadline", "60");
        // Choosing index 0 at each of the three levels sets the store location, the only other
        // field this step needs besides the redemption term.
        d.click("input_downStream_store").pick("lv_province", 0).pick("lv_city", 0).pick("lv_county", 0);
        d.click("btn_downNext_step");
        d.click("btn_upNext_step");
        assertEquals("[请选择付款方式]", d.toasts().toString());
        d.click("input_upPay_way").click("一次性付款+款到发货");
        d.type("input_company_name", "示例冻品供货商").type("input_license_number", "91310000MA1K000091").type("input_seller_contactPerson", "郑先生")
                .type("input_seller_contactPerson_way", "13900000091").type("input_seller_account", "6222000000000091")
                .type("input_seller_accountName", "示例冻品供货商").type("input_seller_accountType", "示例银行");
        d.click("btn_upNext_step");
        // After 是 the app is back on the order's detail page, and the checks below read the terms
        // from the stored order.
        d.click("btn_commit").click("是");
        d.current(PurchaseDetailActivity.class);
        JsonObject order = stored(901);
        assertEquals(2, order.get("status").getAsInt());
        assertEquals("250000.00", order.getAsJsonArray("plan_products").get(0).getAsJsonObject().get("total_price").getAsString());
        assertEquals(91, order.getAsJsonObject("seller").get("seller_id").getAsInt());
        assertEquals("上海冷库一号仓", order.getAsJsonObject("downstream_contract").get("warehouse_label").getAsString());
        assertEquals("示例银行", order.getAsJsonObject("capitals_source").get("name").getAsString());
        assertTrue(order.getAsJsonObject("seller").getAsJsonArray("upstream_qualifications_images").get(0).getAsJsonObject().get("url").getAsString().startsWith("http"));
    }

    @Test
    public void draftIsKeptAndRestoredWithGoodsImportedByQrCode() {
        Driver d = Po.fromList(Po.BUSINESS, "资料收集中", 914);
        act(d, 914, "apply-plan").click("btn_next");
        assertEquals("[请选择资金]", d.toasts().toString());
        d.click("iv_chooseFunds").pick("lv_account", 0).click("btn_next");
        // The first search tap raises a permission prompt that allow() grants; the second starts
        // the scan, which returns a goods-details token.
        d.click("action_search").allow().click("action_search").scan("{\"goods_details_token\":\"GI-PO-91\"}");
        assertTrue(d.describe().contains("2024-05-02 10:00导入1条货物信息，是否确认？"));
        d.click("tv_pop_sure");
        d.click("btn_total_next").current(DownStreamActivity.class);
        // leaving the plan keeps the draft: the fund and the imported goods come back
        d.back().back().back();
        act(d, 914, "apply-plan");
        assertTrue(d.describe().contains("有上次保存的内容，是否恢复？"));
        d.click("tv_confirm");
        assertTrue(d.describe().contains("示例银行"));
        d.click("btn_next").current(ProductDetailsActivity.class);
        // The restored goods are the imported ones, not typed ones, and total 520,000.00元.
        assertTrue(d.describe().contains("冻牛腱(示例)") && d.describe().contains("520,000.00元"));
    }
}
