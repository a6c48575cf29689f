// Stand-in for the inactivity timer of the zxing capture code that com.google.zxing.CaptureFragment
// uses (com.google.zxing.decoding.InactivityTimer): it closes the scan screen after five minutes in
// which no scan result came.
package com.google.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /** Something happened: the countdown starts again. */
    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    /** Stops the countdown for good. */
    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
