// Stand-in for the Bugtags crash reporting SDK (com.bugtags.library), which cannot be had from Maven
// Central. A crash reporting service: the called hooks do nothing, so the screens run without it.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public final class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
