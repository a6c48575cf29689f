/*
 * Covers leaving a company from the Me tab. With a single company the member ends on EmptyActivity
 * and agent_id drops to 0; with two, the app returns to IndexActivity and the other company stays
 * in agent_ids.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.field;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;

import com.pelrovia.agent.activity.EmptyActivity;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.activity.account.SureQuitjobActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitCompanyTest {

    @Test
    public void leavingTheOnlyCompanyEndsOnTheEmptyScreen() {
        Driver d = meTab("13800000064").click("ll_quit_company");
        shows(d, "示例冻品贸易有限公司");
        // Answering 否 must leave the user on the confirmation screen with agent_id unchanged.
        d.click("btn_quit_sure").click("否");
        d.current(SureQuitjobActivity.class);
        assertEquals("61", field("member", 64, "agent_id"));

        d.click("btn_quit_sure").click("是");
        d.current(EmptyActivity.class);
        assertEquals("0", field("member", 64, "agent_id"));
    }

    @Test
    public void leavingOneOfTwoCompaniesGoesBackToTheOther() {
        Driver d = meTab("13800000067").click("ll_quit_company").click("btn_quit_sure").click("是");
        d.current(IndexActivity.class);
        d.pick("tabview", 4);
        shows(d, "示例冻品物流有限公司");
        // Only company 62 remains in the member's agent_ids list.
        assertEquals("[62]", MeSteps.record("member", 67).get("agent_ids").toString());
    }
}
