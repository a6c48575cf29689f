package com.pelrovia.agent.loan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelrovia.agent.run.Driver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The user's way to a loan (log in, search the loan's number from the Loans tab, open the result)
 * and the parts the device plays: a picked photo, a date set on the picker, a QR code in the camera.
 */
final class Loans {

    private Loans() {
    }

    /** Logs in (password 123456) and opens the detail of the loan with this number. */
    static Driver open(String mobile, String number) {
        Driver d = new Driver().login(mobile, "123456");
        return d.click("贷款").click("action_search").type("et_search", number).click("tv_search").click("编号:" + number);
    }

    /** Opens one of the loan jobs' own loans (seed ids 601-618, numbered LN2024006xx). */
    static Driver open(String mobile, int id) {
        return open(mobile, String.format("LN2024%05d", id));
    }

    /** The loan as the server keeps it. */
    static JsonObject stored(int id) {
        return Driver.server().store().find("loan", id);
    }

    static String field(int id, String name) {
        return stored(id).get(name).getAsString();
    }

    /** Lets a second pass, as between two taps of a user (some screens ignore taps closer than that). */
    static Driver second(Driver d) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return d;
    }

    /** Answers the system's image pick (opened by the app's photo grid) with a new photo. */
    static Driver pickPhoto(Driver d) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return d.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Turns the shown date picker to the day (month 1-12) and confirms it. */
    static Driver pickDate(Driver d, int year, int month, int day) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, day);
        return d.click("OK");
    }

    /** Shows the QR code of the text to the scanning screen's camera. */
    static Driver scan(Driver d, String text) {
        surfaces(d.current().getWindow().getDecorView());
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    frame.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            CameraManager.a().offerFrame(frame);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the decoder reads the frame on its own thread: wait until the scanning screen has closed
        for (int i = 0; i < 100 && d.settle().current() instanceof com.pelrovia.agent.activity.qrcode.CaptureActivity; i++) {
            second(d);
        }
        return d;
    }

    /** Creates the surfaces of the camera preview, as the window does when it is shown. */
    private static void surfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
