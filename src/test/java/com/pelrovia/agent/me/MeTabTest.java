/*
 * Robolectric tests of the me tab: profile details and menus, changing the avatar, switching
 * company, logging out, and rejecting a gallery image that cannot be read. Results are checked in
 * the member records of the server's store and in the token store.
 */
package com.pelrovia.agent.me;

import static com.pelrovia.agent.me.MeSteps.field;
import static com.pelrovia.agent.me.MeSteps.meTab;
import static com.pelrovia.agent.me.MeSteps.says;
import static com.pelrovia.agent.me.MeSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** The system gallery answers MeTab's pick with an image it cannot resolve to a file. */
    private static void pickUnreadableImage(Driver d) {
        // The cursor has the DATA column but no rows, so resolving the picked URI finds no file
        // path.
        Uri image = Uri.parse("content://gallery.test/images/61");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[0][]);
        shadowOf(d.current().getContentResolver()).setCursor(image, cursor);
        // answer delivers RESULT_OK with that URI to the pick started by tapping the avatar.
        d.click("iv_avatar").answer(Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void showsProfileAndMenusChangesAvatarSwitchesCompanyAndLogsOut() {
        Driver d = meTab("13800000062");
        shows(d, "吴会计", "13800000062", "示例冻品贸易有限公司", "400-000-0000",
                "子帐号管理", "认证审核", "余额", "价格行情跟踪", "上游供应商管理", "切换企业");

        d.click("iv_avatar").photo();
        // The new logo must be a file served from the test server's /files/ path.
        assertTrue(field("member", 62, "logo").startsWith(Driver.server().rootUrl() + "/files/"));

        // After the switch the index is shown again, and the me tab has to be selected once more.
        d.click("ll_switch_company").click("示例冻品物流有限公司").pick("tabview", 4);
        d.current(IndexActivity.class);
        shows(d, "示例冻品物流有限公司");
        assertEquals("62", field("member", 62, "agent_id"));

        // The token is read before logout so the store can then be checked: it no longer maps to
        // any user.
        String token = AppContext.getToken();
        d.click("btn_logout");
        d.current(LoginActivity.class);
        assertNull(Driver.server().store().userByToken(token));
    }

    @Test
    public void anImageThatCannotBeReadIsNotUploaded() {
        Driver d = meTab("13800000061");
        pickUnreadableImage(d);
        says(d, "选择图片文件出错!");
        // The member's logo stays empty, so nothing was uploaded.
        assertEquals("", field("member", 61, "logo"));
    }
}
