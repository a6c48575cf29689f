/*
 * Tests that the first login prompts for a web bundle update, downloads the bundle and unzips it
 * into the files folder. It then checks that the stored bundle version is set and the prompt has
 * closed. A second login with that version stored shows no new prompt.
 */
package com.pelrovia.agent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebBundleTest {

    @Test
    public void loginDownloadsAndUnzipsTheWebBundle() throws Exception {
        Driver driver = new Driver().login("13800000002", "123456");
        driver.current(IndexActivity.class);
        // The newest dialog is the update prompt, titled as a plugin update.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("插件更新", String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle()));
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agent/dist/index.html");
        // Downloading and unzipping do not finish at once, so this lets pending work run up to 100
        // times until the page file appears.
        for (int i = 0; i < 100 && !page.exists(); i++) driver.settle();
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("Stand-in web bundle"));
        // The stored bundle version is 0.
        assertEquals("0", AppContext.getHtmlVersion());
        assertFalse(dialog.isShowing());
        // with the stored version current, the next start offers no download
        new Driver().login("13800000002", "123456").current(IndexActivity.class);
        // Getting the same dialog object back means the second login opened no new one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
