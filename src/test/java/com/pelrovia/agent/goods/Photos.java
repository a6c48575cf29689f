package com.pelrovia.agent.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pelrovia.agent.run.Driver;

import java.io.File;
import java.io.FileOutputStream;

/** The user's part in the system's image picker: answers the open pick with a new picture file. */
final class Photos {

    private Photos() {
    }

    static void pick(Driver d) {
        try {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            shadowOf(d.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        d.settle();
    }
}
