// Stand-in for the Pgyer beta-update SDK's PgyUpdateManager (com.pgyersdk.update), which cannot be
// had from Maven Central. A beta update service: register checks for no update.
package com.pgyersdk.update;

import android.app.Activity;

public final class PgyUpdateManager {

    private PgyUpdateManager() {
    }

    /** Would check the beta channel for a newer build; the stand-in finds none. */
    public static void register(Activity activity, String fileProviderAuthority) {
    }
}
