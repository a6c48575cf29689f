// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt), which cannot be had from Maven Central.
// It runs on the system android.webkit.WebView. Written from the app's callers (activity/WebViewActivity,
// activity/hybrid/*, activity/goods/relevant/EXWarehouseHistoryActivity).
package com.tencent.smtt.sdk;

/**
 * Settings of a WebView, passed on to the system WebView's settings.
 */
public class WebSettings {

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        settings.setAllowFileAccessFromFileURLs(flag);
    }
}
