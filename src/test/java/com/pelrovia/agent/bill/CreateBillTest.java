/*
 * Drives the create-bill screen reached from a goods detail through the Driver, which clicks views
 * by id or visible text, types into fields and collects toasts. The first test adds one bill line,
 * edits it, submits, and then checks three things: the detail screen, the bill the fake server
 * stored, and the bill list. The second test checks which refusal each missing input gets, and in
 * what order.
 */
package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateBillTest {

    @Test
    public void goodsBillIsCreatedFromItsLinesAndListed() {
        // Opens bill 805 from the pending-payment tab; the goods its detail leads to is lot 81, as
        // the stored bill's goods_id confirms below.
        Driver d = Bills.openFromTab("待支付", 805);
        d.click("查看商品详情").click("创建账单").click("tv_add_bill_detail");
        d.type("et_category_defined", "装卸费").click("tv_currency").click("人民币");
        d.type("et_amount", "1500").type("et_memo", "三月装卸").click("tv_confirm");
        assertTrue(d.describe().contains("1,500.00元"));
        // Clicking the line by its category name reopens it for editing. The check that 1,500.00
        // is gone shows the edit replaces the line rather than adding a second one.
        d.click("装卸费").type("et_amount", "1800").click("tv_confirm");
        assertTrue(d.describe().contains("1,800.00元") && !d.describe().contains("1,500.00元"));
        // Drains the toasts raised so far, so the assertion after submitting sees only the one
        // submit raises.
        d.toasts();
        d.click("btn_submit");
        assertEquals("[账单创建成功]", d.toasts().toString());
        assertTrue(d.current(GoodsDetailActivity.class) != null && d.describe().contains("1,800.00元"));
        // The stored total is 1800.00 rather than 1500 + 1800 = 3300, because only the edited line
        // remains.
        JsonObject bill = Driver.server().store().findBy("bill", "categories_label", "装卸费");
        assertEquals("1800.00", bill.get("total_amount").getAsString());
        assertEquals(81, bill.get("goods_id").getAsInt());
        assertTrue(d.click("cp_bill_all").describe().contains("编号:" + bill.get("id").getAsInt()));
    }

    @Test
    public void emptyBillAndIncompleteLinesAreRefused() {
        Driver d = Bills.openFromTab("待支付", 805);
        d.click("查看商品详情").click("创建账单");
        List<String> said = new ArrayList<>();
        // Drains earlier toasts so each step adds only what its own confirm raises. The list then
        // records one refusal per missing input, in the order the form checks them: no lines,
        // category, currency, amount, memo.
        d.toasts();
        said.addAll(d.click("btn_submit").toasts());
        said.addAll(d.click("tv_add_bill_detail").click("tv_confirm").toasts());
        said.addAll(d.type("et_category_defined", "运费").click("tv_confirm").toasts());
        said.addAll(d.click("tv_currency").click("美元").click("tv_confirm").toasts());
        said.addAll(d.type("et_amount", "200").click("tv_confirm").toasts());
        assertEquals(Arrays.asList("请添加账单明细!", "请输入费用项名称!", "请选择币种!", "请输入金额!", "请输入备注信息!"), said);
    }
}
