/*
 * Tests reviewing company 61's verification requests: taking one over, viewing its images and
 * history, approving it with a credit limit, rejecting it with a reason, reassigning the reviewer,
 * and filtering and searching the list. list() opens the list screen and page() reads the visible
 * text of one status page; every other check reads the screen or the store's verification and
 * supplier rows.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.clickRow;
import static com.pelrovia.agent.me.MeSteps.field;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.says;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.account.ApplicationDetailActivity;
import com.pelrovia.agent.activity.account.AuthenticationActivity;
import com.pelrovia.agent.activity.hybrid.AuditHistoryActivity;
import com.pelrovia.agent.activity.search.SearchResultActivity;
import com.pelrovia.agent.fragment.me.AuthenticationFragment;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /** The list of company 61's verifications; rows are told apart by their submit day. */
    private static Driver list() {
        return meTab("13800000061").click("认证审核");
    }

    /** The texts of the list page of the status ("todo", "pending" = 已审核, "paying" = 全部). */
    private static String page(Driver d, String type) {
        // Each status page is an AuthenticationFragment told apart by its type argument; the first
        // one whose type matches is read, and no match fails the test instead of giving empty
        // text.
        for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof AuthenticationFragment && type.equals(f.getArguments().getString("type"))) {
                return Driver.texts(f.getView());
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void takesOverARequestSeesItsImagesAndHistoryAndPassesItAsPartner() {
        // Tapping a row first asks whether to take the request over; 是 accepts and opens the
        // detail.
        Driver d = clickRow(list(), "2024.03.10").click("是");
        d.current(ApplicationDetailActivity.class);
        shows(d, "示例牛羊肉有限公司", "待审核(周主管)", "孙法人", "91310000MA1K000061", "李运营");
        // The value starts right of where its label ends, so label and value sit side by side.
        assertTrue(d.find("孙法人").getLeft() > d.find("企业法人").getRight());

        d.click("法人身份证正反面").current(ImagePreviewActivity.class);
        shows(d, "1/2");
        d.back().click("审核历史").current(AuditHistoryActivity.class);
        // The history page asks through the Frozen.request bridge, and its answer comes back as a
        // javascript: URL calling the callback named history, read from the WebView next.
        d.js("Frozen.request", "{\"url\":\"/verification/get-list/all\",\"data\":{\"supplier_id\":\"61\"},\"callbackName\":\"history\"}");
        String page = shadowOf(Driver.webView(d.current().getWindow().getDecorView())).getLastLoadedUrl();
        // The answer must go to the history callback and include record 63 while leaving out 62.
        assertTrue(page, page.startsWith("javascript:history(") && page.contains("\"id\":63") && !page.contains("\"id\":62"));

        d.back().click("switchbtn_applicationdetaill_switch").click("tv_applydetail_alow").click("确认");
        says(d, "请填写配资金额上限");
        // An empty limit and a zero limit are each refused, and status stays 1 in between.
        d.type("et_applicationdetaill_limit", "0").click("tv_applydetail_alow").click("确认");
        says(d, "配资金额上限必须大于0");
        assertEquals("1", field("verification", 61, "status"));
        d.type("et_applicationdetaill_limit", "800000").click("tv_applydetail_alow").click("确认");
        // 800000 is shown grouped with two decimals and stored raw as the supplier's max_credit;
        // status moves from 1 to 2.
        shows(d, "审核通过(周主管)", "是否合伙人企业", "800,000.00元");
        assertEquals("2", field("verification", 61, "status"));
        assertEquals("800000", field("supplier", 61, "max_credit"));
    }

    @Test
    public void rejectsARequestOnlyWithAReason() {
        Driver d = clickRow(list(), "2024.03.11").click("是");
        assertTrue(d.find("92310000MA1K000062").getLeft() > d.find("注册号/统一社会信用代码").getRight());
        // the selected 否 keeps its white text readable
        assertTrue(Color.luminance(((GradientDrawable) d.find("否").getBackground()).getColor().getDefaultColor()) < 0.5f);
        // A rejection without a reason is refused and leaves status at 1; the reason typed on the
        // second try is stored.
        d.click("tv_applydetail_notallow_").click("确认");
        says(d, "请输入不通过原因");
        assertEquals("1", field("verification", 62, "status"));
        d.click("tv_applydetail_notallow_").type("edt_input", "营业执照不清晰").click("确认");
        shows(d, "审核驳回(周主管)");
        assertEquals("营业执照不清晰", field("verification", 62, "reason"));
    }

    @Test
    public void changesTheReviewerToOneOfTheServiceTeam() {
        Driver d = clickRow(list(), "2024.03.12").click("tv_applydetail_designapprover_");
        shows(d, "请选择子账号", "陈出纳", "周主管");
        d.click("周主管").click("确定");
        says(d, "指定审核人成功！");
        shows(d, "待审核(周主管)");
        // current_user_id becomes the chosen reviewer's member id, 61.
        assertEquals("61", field("verification", 63, "current_user_id"));
    }

    @Test
    public void aRequestSomeoneElseTookOverReloadsTheList() {
        Driver d = list();
        // can_catch is cleared on the stored row after the list has loaded, so the takeover
        // attempt that follows is refused.
        MeSteps.record("verification", 65).addProperty("can_catch", 0);
        clickRow(d, "2024.03.13").click("是");
        shows(d, "审核任务已有其他人接手");
        // Confirming the message returns to the list, and the request stays unassigned, with
        // current_user_id 0.
        d.click("确认").current(AuthenticationActivity.class);
        assertEquals("0", field("verification", 65, "current_user_id"));
    }

    @Test
    public void filtersAPageByStatusAndSearches() {
        // The filter is applied on the 全部 page, whose type argument is paying; after choosing 审核通过
        // it holds the approved row and no pending one.
        Driver d = list().click("tv_authentication_navigation_all").click("action_filter").click("审核通过").click("tv_confirm");
        assertTrue(page(d, "paying").contains("2024.02.20"));
        assertFalse(page(d, "paying").contains("待审核"));

        d.click("action_search").type("et_search", "个体").click("tv_search").current(SearchResultActivity.class);
        shows(d, "2024.03.11", "2024.02.20");
        // The search for 个体 lists both dated rows and leaves the first company's row out.
        assertFalse(d.describe().contains("示例牛羊肉有限公司"));
    }
}
