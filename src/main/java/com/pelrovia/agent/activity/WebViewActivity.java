/*
 * Hosts a com.tencent.smtt WebView that loads the bundled asset index.html with JavaScript and DOM
 * storage on. It exposes a "Frozen" object to page script. Through it the page can show toasts,
 * and through request it can make the app post the token and two category ids to a server path.
 * The reply's "parameters.content" is only printed, and nothing is returned to the page. Page
 * alerts and confirms are turned into fixed toasts and cancelled.
 */
package com.pelrovia.agent.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_main) WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_web_view;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        initWebView();
    }

    private void initWebView() {
        // Remote debugging of web contents is turned on only on KitKat or later and only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Both overrides just call super, so URL loading and page-finish handling keep the default
        // behaviour.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        // 设置支持Javascript
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(
                true);
        // Methods of FrozenJavascriptInterface marked @JavascriptInterface become callable from
        // the page as Frozen.<method>.
        mWebView.addJavascriptInterface(new FrozenJavascriptInterface(), "Frozen");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //这里传过来的是html返回给我们的标题
                Log.e("TITLE",title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                AppContext.showToast("onJsAlert");
                // Cancelling resolves the dialog without any native UI. Returning true tells the
                // WebView the dialog was handled, so confirm() on the page gets false.
                jsResult.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                AppContext.showToast("onJsConfirm");
                jsResult.cancel();
                return true;
            }
        });
        // 加载需要显示的网页
        mWebView.loadUrl("file:///android_asset/index.html");
    }

    final class FrozenJavascriptInterface {
        @JavascriptInterface public void showToast(String content) {
            AppContext.showToast(content);
        }



        @JavascriptInterface public void callNative(String json) {
            AppContext.showToast(json);

        }

        /**
         * Expects JSON such as {"url":"/path","data":{"categoryId":"3","categoryId2":"7"}}. If it
         * does not parse to a bean, or the url is not a server path, nothing is sent.
         */
        @JavascriptInterface public void request(String json) {
            FrozenJavascriptBean bean = GsonUtil.fromJson(json, FrozenJavascriptBean.class);
            if (bean == null || !isServerPath(bean.url)) {
                return;
            }
            System.out.print(bean.data.categoryId);

            Map<String, Object> params = new HashMap<>();
            params.put("token", AppContext.getToken());
            params.put("category_id", bean.data.categoryId);
            params.put("category_id_2", bean.data.categoryId2);

            try {
                // This post returns the response body as a String, so the call blocks until the
                // reply arrives.
                String resultString = OkHttpClientManager.getInstance().post(bean.url, params);
                JsonParser jp = new JsonParser();
                JsonObject jo = jp.parse(resultString).getAsJsonObject();
                // The reply must be a JSON object whose "parameters" member is itself an object.
                // Only its content field is read.
                JsonObject parameters = jo.get("parameters").getAsJsonObject();
                FrozenJavascriptBeanParams result =
                        GsonUtil.fromJson(parameters.toString(), FrozenJavascriptBeanParams.class);
                System.out.print(result.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private boolean isServerPath(String url) {
            if (url == null || !url.startsWith("/")) {
                return false;
            }
            try {
                URI uri = new URI(url);
                return !uri.isAbsolute() && uri.getRawAuthority() == null;
            } catch (URISyntaxException e) {
                return false;
            }
        }
    }

    /**
     * Shape that request parses the page's JSON into: a target url plus the two category ids sent
     * to the server.
     */
    public class FrozenJavascriptBean {
        public String url;
        public Data data;

        public class Data {
            public String categoryId;
            public String categoryId2;
        }
    }

    /**
     * Shape of the "parameters" object in the server reply.
     */
    public class FrozenJavascriptBeanParams {
        public String content;
    }
}
