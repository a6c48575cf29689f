package com.pelrovia.agent.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pelrovia.agent.run.Driver;

import java.io.File;
import java.io.FileOutputStream;

/** What the user does outside the app's own views: the system's image picker, and taps on a web page. */
final class User {

    private User() {
    }

    /** Answers the open system image pick with a new picture file. */
    static void pickPhoto(Driver d) {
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

    /** A tap a second after the last one: the app's screens drop taps that come sooner. */
    static Driver tapLater(Driver d, String idOrText) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return d.click(idOrText);
    }

    /** A tap on the web page that calls the app's bridge; the app takes one such call per 2 seconds. */
    static void tapPage(Driver d, String message) {
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        d.js("Frozen.callNative", message);
    }
}
