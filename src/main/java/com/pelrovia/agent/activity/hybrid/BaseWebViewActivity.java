/*
 * Hosts a web page in a WebView and bridges it to native code. bindViews resolves the WebView,
 * shows a loading overlay, runs the subclass initData, takes the route from the "url" extra or
 * getDefaultUrl, escapes it and calls setupWebView. setupWebView sets up clients that hide the
 * overlay on an error or at full progress. It enables JavaScript, file access and DOM storage,
 * registers the bridge object Frozen, and loads the local bundle only if the dist directory exists
 * under the app files directory. The bridge passes page calls to handleRequest, handleNativeCall
 * and showImagePreview.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * 基于 X5内核的 WebView 封装
 * 注入对象：Frozen
 * 支持预览图片功能( 方法名：previewImages )
 */

public abstract class BaseWebViewActivity extends BaseActivity {

	/** url */
	String url = "";

	/**
	 * Looked up by R.id.empty_layout in bindViews, so every layout a subclass uses must contain
	 * that view; the WebView clients hide it.
	 */
	protected EmptyLayout loadingLayout;
	@BindView(R.id.web_main)
	protected WebView mWebView;

	/**
	 * Static, so the two-second throttle in callNative is shared by every instance of every
	 * subclass in the process.
	 */
	private static long lastCallTime = 0;

	/**
	 * Static; written in bindViews and read by loadLocalPage, so it must be set before any page
	 * load.
	 */
	private static String distPath = "";

	@Override
	protected int getLayoutId() {
		// A custom id of 0 selects the default layout.
		return getCustomLayoutId() == 0 ? R.layout.activity_index_web_view : getCustomLayoutId();
	}

	protected abstract void initData();

	protected abstract int getCustomLayoutId();

	protected abstract WebView createWebView();

	protected abstract String getDefaultUrl();

	protected abstract void handleNativeCall(String message);

	protected abstract void handleRequest(String data);

	@Override
	protected void bindViews(Bundle savedInstanceState) {
		super.bindViews( savedInstanceState );
		// The createWebView fallback is used only when binding left the field null; the subclasses
		// shown return null, so they need a layout that provides web_main.
		if (mWebView == null) {
			mWebView = createWebView();
		}

		loadingLayout = (EmptyLayout) findViewById(R.id.empty_layout);
		loadingLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		loadingLayout.setVisibility(View.VISIBLE);

		// initData runs before the extras are read, so a non-empty "title" extra replaces any
		// title that initData set.
		initData();
		// 页面的标题
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
			setTitleText(getIntent().getStringExtra("title"));

		// When the "url" extra is empty, getDefaultUrl must return non-null, because the escaping
		// below calls replaceAll on the result.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("url")))
			url= getIntent().getStringExtra("url");
		else
			url = getDefaultUrl();

		// An absolute path ending in a slash, so "index.html" can be appended directly.
		distPath = getFilesDir().getAbsolutePath() + "/agent/dist/";

		// 如果包含 %
		url = url.replaceAll("%","%25");
		// Percent is escaped before hash so that the %23 made here is not escaped again;
		// "/a?p=50%#x" becomes "/a?p=50%25%23x". The route is placed after "index.html#", where a
		// raw # would start a second fragment.
		url = url.replaceAll("#","%23");

		setupWebView();
	}

	protected void setupWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Remote debugging of web contents is turned on only for builds with the debuggable
			// flag.
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
			{
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(webView, request, error);
				// Any resource error hides the overlay, leaving whatever the WebView shows.
				loadingLayout.setVisibility(View.GONE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView webView, String s) {
					Log.e("TITLE", s);
				}

				// 使用 alert
				@Override
				public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                    // Returning true after cancel means the page's alert is replaced by this toast
                    // and no dialog appears.
                    AppContext.showToast( "onJsAlert" );

					jsResult.cancel();
					return true;
				}

				@Override
				public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                    AppContext.showToast("onJsConfirm");

					// A cancelled confirm makes confirm() return false in the page, so every
					// confirm reads as declined.
					jsResult.cancel();

                    return true;
				}

				// 进度改变
				@Override
				public void onProgressChanged(WebView webView, int i) {
					super.onProgressChanged(webView, i);
					Log.v("BaseWebViewActivity", "onProgressChanged  i = " + i);

					// Intermediate progress values keep the overlay visible.
					if (i == 100) {
						loadingLayout.setVisibility(View.GONE);
					}

				}
			});
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setAllowFileAccess(true);
		// Needed for a page loaded from a file URL to read other files in its dist directory.
		webSetting.setAllowFileAccessFromFileURLs(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically( true );

		// Page script reaches the methods of FrozenJavascriptInterface through the global name
		// Frozen.
		mWebView.addJavascriptInterface( new FrozenJavascriptInterface(), "Frozen" );

		// If the dist directory is missing, no page is loaded and the overlay stays visible.
		if( new File(distPath).exists() )
		{
			try {
				loadLocalPage();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void loadLocalPage() {
		mWebView.loadUrl("file:///" + distPath + "index.html#" + url );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the page's history first; only when there is none does the activity
		// handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    /**
     * X5 JavaScriptInterface
     */
    final class FrozenJavascriptInterface {
        @JavascriptInterface
        public void request(String data) {
            // The raw string from the page is passed unchanged; BillHistoryActivity notes that
            // these calls arrive off the UI thread.
            handleRequest( data );
        }

        // 2 秒内只处理一次调用
        @JavascriptInterface
		public void callNative(String data)
		{
			long callTime = System.currentTimeMillis();
			// With calls at 1000, 2500 and 3100 ms, the first is handled, the second is dropped
			// (1500 < 2000) and the third is handled (2100 ≥ 2000); dropped calls are not queued.
			if( callTime - lastCallTime >= 2000 ) {
				lastCallTime = callTime;
				handleNativeCall(data);
			}
		}

        // 打开图片预览功能
        @JavascriptInterface
        public void previewImages(String data) {
            showImagePreview( data );
        }

        @JavascriptInterface
        public String environment() {
            // Reports the same value whether or not the build is debuggable.
            return "production";
        }

    }

	/**
	 * Does nothing by default, so previewImages has no effect unless a subclass overrides this.
	 */
	protected void showImagePreview(String data) {
	}
}
