/*
 * Shows a price page in a web view and serves as the page's native side. initData reads the title,
 * URL and category ids and labels from the intent. getDefaultUrl returns that URL. When the page
 * sends a request, handleRequest fetches the data from the server and passes the response to a
 * JavaScript callback named by the page. handleNativeCall opens follow-up screens on page actions.
 * It uses the priceModel that handleRequest stored, and falls back to the intent's ids before the
 * page has asked for data.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.price.NewPriceActivity;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceDetailActivity extends BaseWebViewActivity {

    @BindView(R.id.web_main)
    WebView mWebView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private String defaultUrl;
    /**
     * Both ids are -1 when the intent lacks them, and that value is forwarded as is to the record
     * URL and to NewPriceActivity.
     */
    private int categoryId;
    private int categoryId2;
    private String categoryLabel;
    private String categoryLabel2;

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_index_web_view;
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        defaultUrl = getIntent().getStringExtra("url");

        categoryId = getIntent().getIntExtra("category_id", -1);
        categoryId2 = getIntent().getIntExtra("category_id_2", -1);
        categoryLabel = getIntent().getStringExtra("categoryLabel");
        categoryLabel2 = getIntent().getStringExtra("categoryLabel2");

        // The empty layout stays up until the first handleRequest ends, whether the request
        // succeeds or fails.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected WebView createWebView() {
        return mWebView;
    }

    @Override
    protected String getDefaultUrl() {
        return defaultUrl;
    }

    /**
     * Stays null until the page first sends a request; handleNativeCall checks this before using
     * the page's ids.
     */
    private PriceModel priceModel;

    @Override
    protected void handleRequest(String request) {
        // The request JSON is expected to hold url, callbackName and a data object with
        // category_id and category_id_2, as PriceModel maps them.
        priceModel = GsonUtil.fromJson(request, PriceModel.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("category_id", priceModel.data.categoryId);
        params.put("category_id_2", priceModel.data.categoryId2);
        try {
            // requestSync blocks until the server answers, and the returned string is pasted raw
            // as the callback argument: callbackName "onPrice" with body {"a":1} becomes
            // javascript:onPrice({"a":1}).
            String s = OkHttpClientManager.getInstance().requestSync(priceModel.url, params);
            // The bridge calls this off the UI thread, where the views must not be touched.
            mWebView.post(() -> mWebView.loadUrl("javascript:" + priceModel.callbackName + "(" + s + ")"));
        } catch (IOException e) {
            // On a network failure the page callback is never invoked; only the stack trace is
            // printed.
            e.printStackTrace();
        } finally {
            // Runs after success and after IOException alike, posted so the view change happens on
            // the UI thread.
            emptyLayout.post(() -> emptyLayout.setVisibility(View.GONE));
        }
    }

    @Override
    protected void handleNativeCall(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            Log.d("PriceDetailActivity", "htmlCallNative: " + value);
            // getString throws JSONException when "action" is absent, which is caught below;
            // actions other than the two handled are ignored.
            String action = jsonObject.getString("action");
            if (action.equals("view_opt_record")) {
                // before the page has asked for its data, the ids come from the intent
                boolean loaded = priceModel != null && priceModel.data != null;
                // With ids "3" and "7" this yields
                // "/price_trend/price_opt_record?category_id=3&category_id_2=7". It also
                // overwrites defaultUrl, so later getDefaultUrl calls here return this path. The
                // path is opened in a new instance of this same activity.
                defaultUrl = "/price_trend/price_opt_record?category_id=" + (loaded ? priceModel.data.categoryId : String.valueOf(categoryId))
                        + "&category_id_2=" + (loaded ? priceModel.data.categoryId2 : String.valueOf(categoryId2));
                Intent intent = new Intent(this, PriceDetailActivity.class);
                intent.putExtra("url", defaultUrl);
                intent.putExtra("title", "操作记录");
                startActivity(intent);
            } else if (action.equals("create_new_price")) {
                // Forwards the intent's ids and labels, not the ones the page sent in its request.
                Intent intent = new Intent(this, NewPriceActivity.class);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("category_id_2", categoryId2);
                intent.putExtra("categoryLabel", categoryLabel);
                intent.putExtra("categoryLabel2", categoryLabel2);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson shape of a page request; the ids are strings because they go straight into the request
     * parameter map.
     */
    static class PriceModel {

        @SerializedName("url")
        public String url;
        @SerializedName("data")
        public DataBean data;
        @SerializedName("callbackName")
        public String callbackName;

        public static class DataBean {

            @SerializedName("category_id")
            public String categoryId;
            @SerializedName("category_id_2")
            public String categoryId2;
        }
    }
}
