// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt), which cannot be had from Maven Central.
// It runs on the system android.webkit.WebView. Written from the app's callers (activity/WebViewActivity,
// activity/hybrid/*, activity/goods/relevant/EXWarehouseHistoryActivity).
package com.tencent.smtt.export.external.interfaces;

/**
 * A loading failure, as given to WebViewClient.onReceivedError.
 */
public interface WebResourceError {
}
