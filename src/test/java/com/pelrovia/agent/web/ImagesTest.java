/*
 * Exercises the image grid on a goods shipping form. Pictures come back from the system picker,
 * are previewed and deleted, and are then uploaded when the form is committed. Files are written
 * to the app cache and returned through ClipData. The grid's count is checked after each step, and
 * at the end the URLs stored on the server are checked. The grid always holds one add cell on top
 * of the pictures.
 */
package com.pelrovia.agent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** Pictures picked into a form's image grid (ImagesContainer), previewed, deleted and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Writes the fixed bytes to the named file under the app cache and returns a file Uri for it.
     */
    private static Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Creates any parent folders, so that nested names such as x/b.png can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        return Uri.fromFile(file);
    }

    /**
     * The count includes the add cell, so it is one more than the number of pictures.
     */
    private static int cells(Driver d) {
        return ((GridView) d.find("grid_image_first")).getAdapter().getCount();
    }

    @Test
    public void picturesArePickedPreviewedDeletedAndUploadedWithTheShipping() throws Exception {
        Driver d = new Driver().login("13800000002", "123456").pick("tabview", 2).click("action_search");
        d.type("et_search", "上传样品").click("tv_search").pick("swipe_target", 0).click("海运发货");
        // the add cell opens the system's picker: left without a pick, then two pictures come back
        d.pick("grid_image_first", 0).answer(Activity.RESULT_CANCELED, null);
        // A cancelled pick adds nothing, leaving only the add cell.
        assertEquals(1, cells(d));
        d.pick("grid_image_first", 0);
        // two of them share a name in different folders
        ClipData clip = ClipData.newRawUri("", picture("a.png"));
        clip.addItem(new ClipData.Item(picture("b.png")));
        clip.addItem(new ClipData.Item(picture("x/b.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        d.answer(Activity.RESULT_OK, picked);
        // Three pictures plus the add cell make 4.
        assertEquals(4, cells(d));

        // Opening the second picture shows position 2/3 in the preview.
        d.pick("grid_image_first", 1);
        assertTrue(d.describe(), d.current(ImagePreviewActivity.class) != null && d.describe().contains("2/3"));
        d.pick("view_pager", 0);
        assertTrue(d.describe(), d.describe().contains("1/3"));
        // Deletes the picture being shown (the first) after confirming, which leaves 1/2.
        d.click("image_menu_delete").click("是");
        assertTrue(d.describe(), d.describe().contains("1/2"));
        d.back();
        // Two pictures plus the add cell make 3.
        assertEquals(3, cells(d));

        // A destination is needed before the form can be committed; the first entry of each column
        // is picked.
        d.click("input_destination").pick("lv_province", 0).pick("lv_city", 0).pick("lv_county", 0);
        d.click("tv_commit").click("是");
        com.google.gson.JsonArray images = Driver.server().store().find("goods", 8).getAsJsonArray("voucher_images");
        // The uploaded pictures are stored as URLs under the test server's files path.
        assertTrue(images.toString(), images.get(0).toString().contains(Driver.server().rootUrl() + "/files/"));
        // The two pictures left are both named b.png, yet they upload to different URLs.
        assertNotEquals(images.get(0), images.get(1));
    }
}
