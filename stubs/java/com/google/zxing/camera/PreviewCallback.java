// Stand-in for the preview callback of the zxing capture code that com.google.zxing.CaptureFragment
// uses (com.google.zxing.camera.PreviewCallback). It hands one frame (a Bitmap, see
// CameraManager.offerFrame) to the handler registered for it.
package com.google.zxing.camera;

import android.graphics.Bitmap;
import android.os.Handler;

public final class PreviewCallback {

    private Handler previewHandler;
    private int previewMessage;

    /** Registers the handler for the next frame; null unregisters. */
    public synchronized void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    /** Sends the frame to the registered handler, once. Returns false when none was registered. */
    synchronized boolean onFrame(Bitmap frame) {
        if (previewHandler == null) {
            return false;
        }
        previewHandler.obtainMessage(previewMessage, frame).sendToTarget();
        previewHandler = null;
        return true;
    }
}
