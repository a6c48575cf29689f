package com.pelrovia.agent.goods;

import com.pelrovia.agent.run.Driver;

/** What the user does outside the app's own views: taps on a web page. */
final class User {

    private User() {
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
