/*
 * Drives the profile and password-reset screens through Driver, checking both what the screens
 * show or toast and what the server's store holds afterwards. The first test gets every form
 * through; the second submits each form with one bad field at a time and shows nothing was saved.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.field;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.says;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;

import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.activity.account.ChangeUsernameActivity;
import com.pelrovia.agent.activity.account.ResetPasswordActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void editsTheProfileAndResetsThePassword() {
        // The mobile passed to meTab ends in the same member id that field() reads below, so the
        // edits are checked against that member's own record.
        Driver d = meTab("13800000063").click("ll_profile");
        d.current(ChangeUsernameActivity.class);
        d.type("et_mdfinfo_username", "郑专员乙").type("et_mdfinfo_email", "zheng@example.com").click("btn_ok");
        shows(d, "郑专员乙");
        assertEquals("zheng@example.com", field("member", 63, "email"));

        d.click("ll_reset_password").click("btn_code");
        says(d, "验证码发送成功");
        // The code is read back from the server's store for this mobile, so no message has to be
        // received; both password fields hold the same value so the confirm goes through.
        d.type("et_code", Driver.server().store().captcha("13800000063"))
                .type("et_password", "654321").type("et_password_again", "654321").click("btn_confirm");
        // Success lands on IndexActivity rather than back on the profile, and the password is
        // stored exactly as typed.
        d.current(IndexActivity.class);
        assertEquals("654321", field("member", 63, "password"));
    }

    @Test
    public void theFormsCheckTheirFieldsFirst() {
        Driver d = meTab("13800000061").click("ll_profile");
        // A name of one space is refused with the name prompt, just as an empty one would be.
        d.type("et_mdfinfo_username", " ").click("btn_ok");
        says(d, "请输入姓名");
        d.type("et_mdfinfo_username", "周主管").type("et_mdfinfo_department", "").click("btn_ok");
        says(d, "请输入部门");
        d.type("et_mdfinfo_department", "管理部").type("et_mdfinfo_email", "zhou@").click("btn_ok");
        says(d, "请输入正确的邮箱");
        d.current(ChangeUsernameActivity.class);

        d.back().click("ll_reset_password").click("btn_confirm");
        says(d, "请输入验证码");
        // The reset form checks the code, then the confirm field, then that the two match, then
        // length; 12345 is five characters, one short of 6-20, so it fails only once the fields
        // match.
        d.type("et_code", "000000").type("et_password", "12345").click("btn_confirm");
        says(d, "请输入确认密码");
        d.type("et_password_again", "54321").click("btn_confirm");
        says(d, "两次输入密码不一致，请确认");
        d.type("et_password_again", "12345").click("btn_confirm");
        says(d, "请输入长度为6-20位的密码");
        d.current(ResetPasswordActivity.class);
        // Every submit failed, so the seeded password 123456 is still stored.
        assertEquals("123456", field("member", 61, "password"));
    }
}
