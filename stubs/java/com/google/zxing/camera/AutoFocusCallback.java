// Stand-in for the auto-focus callback of the zxing capture code that com.google.zxing.CaptureFragment
// uses (com.google.zxing.camera.AutoFocusCallback). The stand-in camera has no focus to report, so
// registering a handler has no further effect.
package com.google.zxing.camera;

import android.os.Handler;

public final class AutoFocusCallback {

    /** Registers the handler told when focusing ends; null unregisters. */
    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
    }
}
