// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt), which cannot be had from Maven Central.
// It runs on the system android.webkit.WebView. Written from the app's callers (activity/WebViewActivity,
// activity/hybrid/*, activity/goods/relevant/EXWarehouseHistoryActivity).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Page UI callbacks. WebView.setWebChromeClient hands them the system WebView's events.
 */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** true means the client answers the alert itself through result; false shows the default dialog. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** true means the client answers the confirm itself through result; false shows the default dialog. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
