// Stand-in for the camera part of the zxing capture code that com.google.zxing.CaptureFragment uses
// (com.google.zxing.camera.CameraManager). The camera is a device, so no camera is opened: frames
// are handed in as Bitmaps through offerFrame (by a test or any other frame source) and go to the
// decoder the same way preview frames would.
package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the (stand-in) camera: opening and closing it, the preview state, the scan frame on the
 * screen, and the one-shot delivery of the next frame to the decoder.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private boolean opened;
    private boolean previewing;
    private Rect framingRect;
    /** A frame offered while no decode was waiting; it goes to the next request. */
    private Bitmap pendingFrame;

    private CameraManager(Context context) {
        this.context = context;
    }

    /** Makes the shared manager, once. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /** The shared manager, null before init. */
    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera for the preview surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        opened = true;
    }

    /** Closes the camera. */
    public void closeDriver() {
        stopPreview();
        opened = false;
        synchronized (this) {
            pendingFrame = null;
        }
    }

    public void startPreview() {
        if (opened) {
            previewing = true;
        }
    }

    public void stopPreview() {
        if (previewing) {
            previewing = false;
            previewCallback.setHandler(null, 0);
        }
    }

    /**
     * The next frame goes to handler as a message with what = message and obj = the Bitmap. A frame
     * offered earlier and not yet taken goes at once.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (!previewing) {
            return;
        }
        Bitmap frame;
        synchronized (this) {
            previewCallback.setHandler(handler, message);
            frame = pendingFrame;
            pendingFrame = null;
        }
        if (frame != null) {
            offerFrame(frame);
        }
    }

    /**
     * The frame source: hands one camera frame to the decoder that asked for it, or keeps it for
     * the next request.
     */
    public void offerFrame(Bitmap frame) {
        synchronized (this) {
            if (!previewCallback.onFrame(frame)) {
                pendingFrame = frame;
            }
        }
    }

    /**
     * The scan frame on the screen: a centred square of 5/8 of the screen's shorter side, null
     * while the camera is not open.
     */
    public Rect getFramingRect() {
        if (!opened) {
            return null;
        }
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The camera device; the stand-in holds none. */
    public Camera getCamera() {
        return null;
    }

    /** Whether the preview runs. */
    public boolean isPreviewing() {
        return previewing;
    }

    /** Whether frames are delivered one per request; always so here. */
    public boolean isUseOneShotPreviewCallback() {
        return true;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    /** Sets the preview state, after the preview was stopped from outside. */
    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }
}
