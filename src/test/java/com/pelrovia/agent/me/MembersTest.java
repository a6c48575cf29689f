/*
 * Robolectric tests of sub-account management: choosing the default receiver, removing members,
 * searching, editing roles, inviting with checks, and a refused removal. Rows are reached through
 * MeSteps' reveal, clickRow and inRow, and each outcome is checked in the member or invite records
 * of the server's store.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.clickRow;
import static com.pelrovia.agent.me.MeSteps.field;
import static com.pelrovia.agent.me.MeSteps.inRow;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.says;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.member.MemberEditActivity;
import com.pelrovia.agent.activity.member.MemberManagerActivity;
import com.pelrovia.agent.activity.search.SearchResultActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Test
    public void setsTheReceiverRemovesAMemberAndSearches() {
        // Tapping the row showing 接待 asks to make that member the default receiver.
        Driver d = clickRow(meTab("13800000061").click("子帐号管理"), "接待");
        shows(d, "确认设置为默认接单？");
        d.click("确认");
        shows(d, "服务中");
        // Confirming moves is_service from member 61 to member 65; only one member is in service.
        assertEquals("1", field("member", 65, "is_service"));
        assertEquals("0", field("member", 61, "is_service"));

        // Removing member 66's row takes it off the list and sets the stored agent_id to "0".
        inRow(d, "褚司机", "tv_delete_btn").click("确定");
        assertFalse(d.describe().contains("褚司机"));
        assertEquals("0", field("member", 66, "agent_id"));

        // The search must open SearchResultActivity and show the member with their mobile.
        d.click("action_search").type("et_search", "陈出纳").click("tv_search").current(SearchResultActivity.class);
        shows(d, "陈出纳", "13800000065");
    }

    @Test
    public void changesAMembersRolesKeepingTheOnesItHad() {
        Driver d = meTab("13800000061").click("子帐号管理");
        // The list must have finished loading before rows are looked up.
        assertFalse(d.describe().contains("加载中"));
        inRow(d, "13800000063", "tv_edit_btn").current(MemberEditActivity.class);
        // A non-zero width shows the role options are laid out, not just present.
        assertTrue(d.find("创建申报").getWidth() > 0);
        // An empty job title is refused.
        d.type("et_member_job", "").click("btn_ok");
        says(d, "请输入子账号职务");
        d.type("et_member_job", "高级专员").click("采购销售").click("btn_ok").current(MemberManagerActivity.class);
        // The role the member had is kept, and the one clicked is added after it.
        assertEquals("创建申报、采购销售", field("member", 63, "roles_label"));
        assertEquals("高级专员", field("member", 63, "title"));
    }

    @Test
    public void invitesAMemberWithRolesAfterItsChecks() {
        Driver d = meTab("13800000061").click("子帐号管理").click("action_publish");
        // A seven-digit mobile is refused before the department is checked.
        d.type("et_mobile", "1380000").type("et_member_department", "仓储部").type("et_member_job", "仓管").click("btn_ok");
        says(d, "请输入合法的手机号码");
        d.type("et_mobile", "13800000069").type("et_member_department", "").click("btn_ok");
        says(d, "请输入子账号部门");
        // Neither refused attempt may store an invite.
        assertNull(Driver.server().store().findBy("invite", "mobile", "13800000069"));

        d.type("et_member_department", "仓储部").type("et_name", "蒋仓管").click("创建申报").click("财务管理").click("btn_ok");
        d.current(MemberManagerActivity.class);
        JsonObject invite = Driver.server().store().findBy("invite", "mobile", "13800000069");
        assertEquals("61", invite.get("agent_id").getAsString());
        // The two roles clicked are stored as "1,7" with the company's agent_id and the given
        // name.
        assertEquals("1,7", invite.get("roles").getAsString());
        assertEquals("蒋仓管", invite.get("member_name").getAsString());
    }

    @Test
    public void aMemberWithoutTheRightToRemoveIsToldWhy() {
        // Member 65 lacks the right to remove, so member 63 keeps agent_id "61".
        Driver d = meTab("13800000065").click("子帐号管理");
        inRow(d, "13800000063", "tv_delete_btn").click("确定");
        says(d, "无权执行此操作");
        assertEquals("61", field("member", 63, "agent_id"));
    }
}
