/*
 * Drives the login screen to check that the hidden mode switch cycles through four environments
 * while the server settings stay fixed. It also checks that login rejects a malformed mobile
 * number, alongside direct CheckUtil checks of numbers and emails.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.run.Driver;
import com.pelrovia.agent.utils.textutils.CheckUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EnvAndMobileCheckTest {

    private static final String[] MODES = {"production", "development", "test", "sandbox"};
    /**
     * NAMES[i] is the toast shown when switching to MODES[i].
     */
    private static final String[] NAMES = {"生产", "开发", "测试", "预发"};

    @Test
    public void everyThirdTapOnLoginSwitchesModeButServerSettingHolds() {
        Driver driver = new Driver().launch();
        int start = EnvUtil.getModeIndex();
        // A whole round of four switches, so the mode ends where it started.
        for (int k = 1; k <= 4; k++) {
            driver.click("v_switch_mode").click("v_switch_mode");
            assertTrue(driver.toasts().isEmpty());
            driver.click("v_switch_mode");
            // Each third tap advances one mode, wrapping at four: from index 3, the first round
            // lands on 0.
            int mode = (start + k) % 4;
            assertEquals(Collections.singletonList(NAMES[mode]), driver.toasts());
            assertEquals(MODES[mode], BaseApplication.getPref("environment"));
            HashMap<String, Object> config = EnvUtil.getCurrentConfig();
            // Whatever the mode, the config keeps the base URL from the system property and a
            // local http host.
            assertEquals(System.getProperty(Driver.API_PROPERTY), config.get("API_BASE_URL"));
            assertEquals("127.0.0.1", config.get("API_HOST"));
            assertEquals("http", config.get("API_SCHEME"));
        }
        // Four switches restore the starting mode, so other tests see the environment they began
        // with.
        assertEquals(start, EnvUtil.getModeIndex());
    }

    @Test
    public void loginChecksTheMobileNumber() {
        // The username has ten digits, one short of a mobile number, so login stops with a toast.
        Driver driver = new Driver().launch().type("et_username", "1380000000").type("et_password", "123456");
        driver.click("btn_login");
        assertEquals(Collections.singletonList("请输入正确的手机号码"), driver.toasts());
        assertTrue(CheckUtil.isMobile("13800000001"));
        assertFalse(CheckUtil.isMobile("23800000001"));
        assertFalse(CheckUtil.isMobileNumber(null));
        assertTrue(CheckUtil.isEmail("li.ye@corp.example.cn"));
        assertFalse(CheckUtil.isEmail("li@corp"));
    }
}
