package com.pelrovia.agent.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The steps the purchase tests share: the order detail page (its request and its calls to the
 * native side, as the page makes them), taps a user makes a moment apart, and picked photos. The
 * company 示例代采贸易有限公司 (seed users 13800000091 master, 92 business, 93 risk) and its orders
 * 901-913 are these tests' own.
 */
final class Po {

    static final String MASTER = "13800000091", BUSINESS = "13800000092", RISK = "13800000093";

    private Po() {
    }

    /** Logs in and taps the order's row in the order list (the index's first tab) under a status tab, the page having loaded it. */
    static Driver fromList(String mobile, String tab, int id) {
        Driver d = new Driver().login(mobile, "123456").click(tab);
        for (int n = 0; d.find("编号:PO20240" + id) == null && n < 20; n++) {
            scroll(d.current().getWindow().getDecorView(), n);
            d.settle();
        }
        d.click("编号:PO20240" + id);
        detail(d, id);
        return d;
    }

    /** Scrolls each shown list (the status tabs' pages) to row n. */
    private static void scroll(View v, int n) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            ((android.support.v7.widget.RecyclerView) v).scrollToPosition(n);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i), n);
            }
        }
    }

    /** The page asks for the order's detail through the bridge; returns the result it is answered. */
    static String detail(Driver d, int id) {
        d.js("Frozen.request", "{\"url\":\"/purchase-order/get-detail\",\"data\":{\"id\":" + id + "},\"callbackName\":\"onDetail\"}");
        String got = d.pageGot();
        return got.substring(got.indexOf("\"result\":") + 9, got.length() - 2);
    }

    /** The user taps the page's action button: the page passes the action with the order's detail. */
    static Driver act(Driver d, int id, String action) {
        return call(d, "purchase_action", "\"action\":\"" + action + "\",\"purchaseDetail\":" + detail(d, id));
    }

    /** The user taps a link of the page (2 s after the last tap, which the bridge would drop). */
    static Driver call(Driver d, String action, String args) {
        lastCall = after(lastCall, 2100);
        d.js("Frozen.callNative", "{\"action\":\"" + action + "\",\"args\":{" + args + "}}");
        return d;
    }

    /** A tap a moment after the last one (the screens drop a second tap within a second). */
    static Driver tap(Driver d, String idOrText) {
        lastTap = after(lastTap, 1100);
        return d.click(idOrText);
    }

    private static long lastCall, lastTap;

    /** Waits until the given time has passed since the last time; returns now. */
    private static long after(long last, long millis) {
        try {
            Thread.sleep(Math.max(0, last + millis - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return System.currentTimeMillis();
    }

    /** Adds a photo to an image grid: its add cell, then a new picture in the system's picker. */
    static Driver photo(Driver d, String grid) {
        d.pick(grid, 0);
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
        return d.settle();
    }

    /** Shows the QR code of the text to the scanning screen's camera (its preview surfaces made first). */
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
        return d.settle();
    }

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

    static JsonObject stored(int id) {
        return Driver.server().store().find("order", id);
    }

    static int status(int id) {
        return stored(id).get("status").getAsInt();
    }
}
