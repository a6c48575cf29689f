// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt), which cannot be had from Maven Central.
// It runs on the system android.webkit.WebView. Written from the app's callers (activity/WebViewActivity,
// activity/hybrid/*, activity/goods/relevant/EXWarehouseHistoryActivity).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Page loading callbacks. WebView.setWebViewClient hands them the system WebView's events.
 */
public class WebViewClient {

    /** true keeps the WebView from loading url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
