/*
 * Adds, edits and searches upstream sellers from the Me tab, and checks that the add form will not
 * save until the licence number and the visit status are filled. Results are checked on screen and
 * in the server store's seller table.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.inRow;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.says;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.AddOrUpdateSupplierActivity;
import com.pelrovia.agent.activity.account.UpStreamSuppliersActivity;
import com.pelrovia.agent.activity.search.SearchResultActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SellersTest {

    @Test
    public void addsAndEditsAnUpstreamSupplierAndSearchesThem() {
        Driver d = meTab("13800000061").click("上游供应商管理").click("action_filter");
        d.type("et_seller_company_name", "示例冷鲜肉供应商").type("tv_seller_contact", "韩经理")
                .type("tv_seller_contact_way", "13900000069").type("tv_seller_license_number", "91310000MA1K000069")
                .click("tv_status").click("tv_sure").click("btn_sure");
        d.current(UpStreamSuppliersActivity.class);
        shows(d, "示例冷鲜肉供应商", "联系人：韩经理", "营业执照号：91310000MA1K000069", "未拜访");
        JsonObject added = Driver.server().store().findBy("seller", "seller_name", "示例冷鲜肉供应商");
        // The new seller belongs to company 61, the same id as the mobile used for meTab.
        assertEquals("61", added.get("agent_id").getAsString());

        inRow(d, "示例冷鲜肉供应商", "tv_update").current(AddOrUpdateSupplierActivity.class);
        d.type("et_memo", "已签合作意向").click("btn_sure");
        shows(d, "备注：已签合作意向");
        // added is the object the store holds, so the edit shows up in it without a second lookup.
        assertEquals("已签合作意向", added.get("memo").getAsString());

        // Searching for 冷冻品 finds a different seeded seller, not the one just added.
        d.click("action_search").type("et_search", "冷冻品").click("tv_search").current(SearchResultActivity.class);
        shows(d, "示例冷冻品批发商");
    }

    @Test
    public void aSupplierNeedsItsLicenceAndVisitStatus() {
        Driver d = meTab("13800000061").click("上游供应商管理").click("action_filter");
        d.type("et_seller_company_name", "示例未完成供应商").type("tv_seller_contact", "许经理")
                .type("tv_seller_contact_way", "13900000070").click("btn_sure");
        // The licence is checked before the visit status, and each submit raises only the first
        // missing field's toast.
        says(d, "请输入卖方营业执照编号");
        d.type("tv_seller_license_number", "91310000MA1K000070").click("btn_sure");
        says(d, "请选择拜访状态");
        d.current(AddOrUpdateSupplierActivity.class);
        // Neither failed submit created a seller row.
        assertNull(Driver.server().store().findBy("seller", "seller_name", "示例未完成供应商"));
    }
}
