/*
 * Shows a supplier's audit history in a web page whose URL takes the supplier_id intent extra.
 * When the page asks for data, handleRequest posts the token and supplier id to the URL the page
 * names and passes the reply to the page's callback.
 */
package com.pelrovia.agent.activity.hybrid;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 客户审核历史界面
 */
public class AuditHistoryActivity extends BaseWebViewActivity {

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_index_web_view;
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected void initData() {
        setTitleText("审核历史");
        showDefaultLoading();
    }

    @Override
    protected String getDefaultUrl() {
        return "/verification/verification_history?supplier_id=" + getIntent().getStringExtra("supplier_id");
    }

    @Override
    protected void handleRequest(String data) {
        // The page's request JSON names the endpoint, the supplier id and the callback, and is
        // parsed into an AuditHistoryBean.
        AuditHistoryBean bean = GsonUtil.fromJson(data, AuditHistoryBean.class);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", AppContext.getToken());
        paramMap.put("supplier_id", bean.data.supplierId);

        try {
            String history = OkHttpClientManager.getInstance().post(bean.url, paramMap);
            // The bridge calls this off the UI thread, where the WebView must not be touched.
            mWebView.post(() -> mWebView.loadUrl("javascript:" + bean.callbackName + "(" + history + ")"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Clears the loading shown in initData whether or not the request succeeded; after an
            // IOException the page gets no callback.
            dismissLoading();
        }
    }

    @Override
    protected void handleNativeCall(String data) {

    }

    /**
     * The SerializedName keys map the bridge JSON fields onto these fields.
     */
    public static class AuditHistoryBean {

        @SerializedName("url")
        public String url;
        @SerializedName("data")
        public DataBean data;
        @SerializedName("callbackName")
        public String callbackName;

        public static class DataBean {

            @SerializedName("supplier_id")
            public String supplierId;
        }
    }
}
