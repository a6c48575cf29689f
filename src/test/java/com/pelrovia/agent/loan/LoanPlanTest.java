/*
 * Drives the plan steps of a loan in order: pick a fund, enter the pledged goods, give their
 * location, then fill the terms and commit. Each step's next button checks its own inputs first.
 * The goods come either from a QR import or from the manual add form. After the commit, the stored
 * loan holds the plan, the goods, the location and the merchant's bank. The class runs with
 * Robolectric's native graphics mode.
 */
package com.pelrovia.agent.loan;

import static com.pelrovia.agent.loan.Loans.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.QRCodeHelpActivity;
import com.pelrovia.agent.activity.goods.EntryPledgeInfoActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.LoanEntryPlanActivity;
import com.pelrovia.agent.activity.loan.enter_file_info.EnterFileInfoActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Applying for a pledge-loan plan, and applying again after a review failed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoanPlanTest {

    @Test
    public void planIsAppliedWithGoodsImportedByQrCode() {
        Driver d = Loans.open("13800000002", 614);
        // Going on without a fund toasts 请选择资金.
        d.click("申请方案").click("btn_next");
        assertTrue(d.toasts().contains("请选择资金"));
        d.click("iv_chooseFunds").click("示例银行").click("btn_next");
        d.current(EntryPledgeInfoActivity.class);
        // allow() sits between the two action_search clicks. The second click reaches the QR help,
        // which opens QRCodeHelpActivity.
        d.click("action_search").allow().click("action_search").click("img_qrcode_help");
        d.current(QRCodeHelpActivity.class);
        assertTrue(d.describe().contains("请登录网址"));
        // An unknown token raises the 导入的货物信息不存在或已过期 dialog. The known token offers to import 2
        // goods with their import time.
        d.back().scan("{\"goods_details_token\":\"GI-UNKNOWN\"}");
        assertTrue(d.describe(), d.describe().contains("导入的货物信息不存在或已过期"));
        d.click("我知道了").click("action_search").scan("{\"goods_details_token\":\"GI20240601\"}");
        assertTrue(d.describe() + d.toasts(), d.describe().contains("2024-06-01 10:00导入2条货物信息，是否确认？"));
        // Leaving the location empty toasts the request for the warehouse and position.
        d.click("tv_pop_sure").click("btn_total_next").click("btn_next");
        assertTrue(d.toasts().contains("请输入商户质押物现在所在的仓库、库内位置"));
        d.type("input_entry_address", "上海冷库一号仓A区").click("btn_next");
        // the fund's terms are filled in; the warehouse and the merchant's account are still missing
        assertTrue(d.describe().contains("利随本清"));
        // Committing without a supervising warehouse toasts 请选择监管仓库. The warehouse is picked
        // through the 上海市 city list, then the merchant's account is typed.
        d.click("btn_confirm_commit");
        assertTrue(d.toasts().contains("请选择监管仓库"));
        d.click("input_loan_store").click("上海市").pick("lv_city", 0).click("上海冷库一号仓");
        d.type("input_loan_account", "6222020200116140001").type("input_loan_accountname", "示例食品有限公司")
                .type("input_loan_bank", "示例银行上海分行").click("btn_confirm_commit");
        assertTrue(d.describe().contains("确认提交？"));
        d.click("tv_pop_sure");
        assertTrue(d.describe() + d.toasts(), d.current() instanceof LoanDetailActivity && d.describe().contains("业务主管审核中"));
        // The stored plan holds the 2 imported goods. The typed address becomes location_label,
        // and the bank name lands in supplier_bank.
        JsonObject plan = Loans.stored(614).getAsJsonObject("applied_plan");
        assertEquals(2, plan.getAsJsonArray("goods_details").size());
        assertEquals("上海冷库一号仓A区", field(614, "location_label"));
        assertEquals("示例银行上海分行", Loans.stored(614).getAsJsonObject("supplier_bank").get("bank_name").getAsString());
    }

    @Test
    public void reApplyKeepsTheDraftAndExplainsTheChange() {
        Driver d = Loans.open("13800000002", 615);
        d.click("重新申请方案").click("iv_chooseFunds").click("示例银行").click("btn_next");
        // Confirming the add form without a category toasts 请选择品类.
        d.click("action_filter").click("btn_confirm");
        assertTrue(d.toasts().contains("请选择品类"));
        // Count 100 at purchase price 250 is shown later as 25,000.00元. The norm of 10 does not
        // enter that figure.
        d.click("input_add_goodType").click("猪肉").click("冻猪五花").type("input_add_brand", "示例")
                .click("input_add_place").click("中国").click("河南")
                .type("input_add_norm", "10").type("input_add_count", "100").type("input_add_purchase_price", "250").click("btn_confirm");
        // leaving the plan keeps the draft: the fund and the goods come back
        d.back().back().click("重新申请方案");
        // Reopening asks to restore the draft, and tv_confirm restores it.
        assertTrue(d.describe().contains("有上次保存的内容，是否恢复？"));
        d.click("tv_confirm").click("btn_next");
        assertTrue(d.describe().contains("冻猪五花(示例)") && d.describe().contains("25,000.00元"));
        d.click("btn_total_next").type("input_entry_address", "上海冷库一号仓B区").click("btn_next");
        // An amount of 550000 that differs from the merchant's request triggers the reason prompt.
        // After that, real_amount, reason and has_diff 1 are stored.
        d.type("input_loan_money", "550000").click("input_loan_pay_way").click("利随本清")
                .type("input_lowRate_level", "0.5").type("input_loan_lowDay", "30")
                .click("input_loan_store").click("上海市").pick("lv_city", 0).click("上海冷库一号仓")
                .type("input_loan_account", "6222020200116150001").type("input_loan_accountname", "示例食品有限公司")
                .type("input_loan_bank", "示例银行上海分行").click("btn_confirm_commit");
        assertTrue(d.describe().contains("贷款金额与商户原始需求不一致,请说明原因"));
        d.type("edt_input", "按实际货值下调").click("tv_pop_sure");
        assertTrue(d.describe().contains("业务主管审核中"));
        assertEquals("550000", field(615, "real_amount"));
        assertEquals("按实际货值下调", field(615, "reason"));
        assertEquals("1", Loans.stored(615).getAsJsonObject("plan").get("has_diff").getAsString());
    }

    @Test
    public void leavingThePlanOfALoanWithoutTheMerchantsApplicationGoesBack() {
        // loan 1 has no merchant's application (loan_apply); it is taken over first
        Driver d = Loans.open("13800000002", "LN202403001").click("是");
        d.click("申请方案").click("iv_chooseFunds").click("示例银行").click("btn_next");
        d.click("action_filter").click("input_add_goodType").click("猪肉").click("冻猪五花").type("input_add_brand", "示例")
                .click("input_add_place").click("中国").click("河南")
                .type("input_add_norm", "10").type("input_add_count", "100").type("input_add_purchase_price", "250").click("btn_confirm");
        d.click("btn_total_next").type("input_entry_address", "上海冷库一号仓A区").click("btn_next");
        d.current(LoanEntryPlanActivity.class);
        // leaving after typing saves the draft
        d.type("input_loan_account", "6222020200116010001").back();
        // Back from LoanEntryPlanActivity lands on EnterFileInfoActivity, not on the loan detail.
        d.current(EnterFileInfoActivity.class);
    }
}
