/*
 * End-to-end Robolectric tests of the splash screen, login, password reset, logout and the routing
 * after login. Driver finds views by id or visible text, and the tests read and change the data of
 * Driver's in-process server through Store. Each test checks the screen reached, the toasts shown
 * and, where it matters, what the server stored. The bare toasts() calls clear earlier toasts,
 * which the single-toast checks after each click rely on.
 */
package com.pelrovia.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.member.InviteListActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.run.Driver;
import com.pelrovia.agent.utils.cache.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Fails with ClassCastException if the view Driver finds for the id is not a TextView.
     */
    private static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * Requires exactly one toast since the last read, with exactly this text.
     */
    private static void assertToast(Driver driver, String toast) {
        assertEquals(Collections.singletonList(toast), driver.toasts());
    }

    private static Store store() {
        return Driver.server().store();
    }

    @Test
    public void splashShowsVersionRefreshesCacheThenOpensLoginOrIndex() {
        // An entry cached before launch must be gone once the splash has settled, which shows the
        // splash clears the cache.
        DataCache.getInstance().put("splash-test", "cached", 10);
        Driver driver = new Driver().launch(0);
        assertEquals("V1.0", text(driver, "tv_version"));
        assertEquals(LoginActivity.class, driver.settle().current().getClass());
        assertNull(DataCache.getInstance().get("splash-test"));

        driver.type("et_username", "13800000002").type("et_password", "123456").click("btn_login");
        assertEquals(IndexActivity.class, driver.reopen().current().getClass());
    }

    @Test
    public void loginRunsItsChecksInOrderAndShowsTheServersRefusal() {
        Driver driver = new Driver().launch();
        driver.toasts();
        // Each click fails on the first rule not yet met. The order is: mobile present, password
        // present, mobile of 11 digits (1380000000 has ten), password of 6 to 20 characters (5 and
        // 21 fail). The seven-character password passes every local check and is refused by the
        // server.
        assertToast(driver.click("btn_login"), "请输入手机号");
        assertToast(driver.type("et_username", "13800000002").click("btn_login"), "请输入密码");
        assertToast(driver.type("et_username", "1380000000").type("et_password", "123456").click("btn_login"), "请输入正确的手机号码");
        assertToast(driver.type("et_username", "13800000002").type("et_password", "12345").click("btn_login"), "请输入长度为6-20位的密码");
        assertToast(driver.type("et_password", "123456789012345678901").click("btn_login"), "请输入长度为6-20位的密码");
        assertToast(driver.type("et_password", "1234567").click("btn_login"), "手机号或密码错误");
        assertEquals(LoginActivity.class, driver.current().getClass());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same input that logs in elsewhere gets the
        // network-unavailable toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertToast(driver.type("et_password", "123456").click("btn_login"), "网络不可用，请检查网络设置");
    }

    @Test
    public void loginWithACompanyOpensIndexAndKeepsTheUser() {
        Driver driver = new Driver().login("13800000002", "123456");
        assertEquals(IndexActivity.class, driver.current().getClass());
        // The server store must map the saved token back to the same mobile.
        assertEquals(128, AppContext.getToken().length());
        assertEquals("李业务", AppContext.getCurrentUser().name);
        assertEquals("13800000002", store().userByToken(AppContext.getToken()).get("mobile").getAsString());
    }

    @Test
    public void forgotPasswordResetsItWithTheCaptchaAndTheNewOneLogsIn() {
        Driver driver = new Driver().launch().click("tv_forget_password");
        assertEquals(ForgetActivity.class, driver.current().getClass());
        driver.toasts();
        assertToast(driver.type("et_reset_phone", "13800000041").click("btn_code"), "验证码发送成功");
        driver.type("et_code", store().captcha("13800000041")).type("et_password", "654321");
        assertToast(driver.type("et_password_again", "65432").click("btn_confirm"), "两次输入的密码不一致");
        driver.type("et_password_again", "654321").click("btn_confirm");
        assertEquals(IndexActivity.class, driver.current().getClass());
        assertEquals("654321", store().find("member", 41).get("password").getAsString());

        // After logging out, the old password is refused and the reset one logs in.
        driver.click("我的").click("btn_logout");
        assertToast(driver.type("et_password", "123456").click("btn_login"), "手机号或密码错误");
        assertEquals(IndexActivity.class, driver.type("et_password", "654321").click("btn_login").current().getClass());
    }

    @Test
    public void aCallAnsweredNotLoggedInClearsTheUserAndReturnsToLogin() {
        Driver driver = new Driver().login("13800000002", "123456");
        // Ending the token on the server makes the next request, from the 我的 tab, answer
        // not-logged-in. That must clear the user, blank user_name and keep the mobile filled in
        // on the login screen.
        store().endToken(AppContext.getToken());
        driver.click("我的");
        assertEquals(LoginActivity.class, driver.current().getClass());
        assertFalse(AppContext.isLoggedIn());
        assertEquals("", AppContext.getProperty("user_name"));
        assertEquals("13800000002", text(driver, "et_username"));
    }

    @Test
    public void testBuildsOfferTheEnvironmentSwitchAndTheSavedAccounts() {
        String type = BaseApplication.getBuildType();
        // Only debug and ceshi builds show the environment switch and the saved-account box. Other
        // builds end the test after checking that both are absent.
        boolean testBuild = "debug".equals(type) || "ceshi".equals(type);
        Driver driver = new Driver().login("13800000002", "123456").click("我的").click("btn_logout");
        assertEquals(testBuild, driver.find("v_switch_mode") != null);
        assertEquals(testBuild, driver.find("llayout_login_accountbox") != null);
        if (!testBuild) return;

        assertEquals("李业务", text(driver, "tv_item_accountlist_name"));
        // The username is cleared first, so the filled fields can only come from picking the first
        // saved account.
        driver.type("et_username", "").pick("listv_login_account", 0);
        assertEquals("13800000002", text(driver, "et_username"));
        assertEquals("123456", text(driver, "et_password"));

        assertEquals(IndexActivity.class, driver.click("btn_login").current().getClass());
    }

    @Test
    public void aUserWithoutACompanyWaitsOnTheEmptyScreenAndQuitsToLogin() {
        // This user has no company: login opens EmptyActivity, and its quit button logs out.
        Driver driver = new Driver().login("13800000044", "123456");
        assertEquals(EmptyActivity.class, driver.current().getClass());
        assertEquals("登录成功", text(driver, "tv_actionbar_title"));
        driver.click("btn_empty_quit");
        assertEquals(LoginActivity.class, driver.current().getClass());
        assertFalse(AppContext.isLoggedIn());
    }

    @Test
    public void acceptingTheLastInvitationJoinsTheCompanyAndOpensIndex() {
        // Accept needs a confirmation (是). Then invite 41 gets status 1 and member 42 gets
        // agent_id 2 before the index screen opens.
        Driver driver = new Driver().login("13800000042", "123456");
        assertEquals(InviteListActivity.class, driver.current().getClass());
        assertEquals("王经理正在邀请您加入示例冷链贸易有限公司", text(driver, "tv_message"));
        driver.click("tv_accept").click("是");
        assertEquals(IndexActivity.class, driver.current().getClass());
        assertEquals(1, store().find("invite", 41).get("status").getAsInt());
        assertEquals(2, store().find("member", 42).get("agent_id").getAsInt());
        assertTrue(AppContext.isLoggedIn());
    }

    @Test
    public void decliningTheLastInvitationLeavesAUserWithoutACompanyOnTheEmptyScreen() {
        Driver driver = new Driver().login("13800000043", "123456");
        assertEquals(InviteListActivity.class, driver.current().getClass());
        // Reject needs no confirmation. Invite 42 gets status 2, and member 43 keeps agent_id 0,
        // so EmptyActivity follows.
        driver.click("tv_reject");
        assertEquals(EmptyActivity.class, driver.current().getClass());
        assertEquals(2, store().find("invite", 42).get("status").getAsInt());
        assertEquals(0, store().find("member", 43).get("agent_id").getAsInt());
    }
}
