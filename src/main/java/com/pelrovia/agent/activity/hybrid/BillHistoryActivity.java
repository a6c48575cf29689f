/*
 * Shows a bill history web page and answers its data requests natively. handleRequest parses the
 * page's JSON, posts the record id with the session token to the requested URL and hands the
 * response to a named page callback. From the options menu the user can send an export by email.
 * The address is prefilled with the first one loadEmail fetched at start, and the export uses the
 * id kept from the last request.
 */
package com.pelrovia.agent.activity.hybrid;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.common.EmailEntity;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.pelrovia.agent.utils.textutils.CheckUtil;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

public class BillHistoryActivity extends BaseWebViewActivity {
    /**
     * Only plain or dotted identifiers such as "bridge.onBills" match; a name with brackets,
     * spaces or quotes fails, and the response is then not passed back.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    private CommonPopup emailPopup;

    private String email = "";
    /**
     * Set only by handleRequest, so an export sent before the page has made a request carries an
     * empty source_id.
     */
    private String sourceId = "";

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        // Dismissed in the finally block of handleRequest, so it stays up until the page makes its
        // first request.
        showDefaultLoading();

        loadEmail();
    }

    @Override
    protected void handleNativeCall(String message) {
    }

    @Override
    protected String getDefaultUrl() {
        // Same extra the base class already checked, so this returns null whenever that check
        // failed.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void handleRequest(String message) {
        // The page must send a "data" object; without it payload is null and reading dataId
        // throws.
        BillHistoryBean request = GsonUtil.fromJson(message, BillHistoryBean.class);

        sourceId = request.payload.dataId;

        final Map<String, String> params = new HashMap<String, String>();
        params.put( "token", AppContext.getToken() );
        params.put( "id", request.payload.dataId );

        try {
            // Blocks the calling thread until the server answers. The response is inserted
            // unquoted, so with callbackName "onBills" and response {"code":0} the page runs
            // "javascript:onBills({"code":0})".
            String responseJson = OkHttpClientManager.getInstance().postSync( request.requestUrl, params );

            // The bridge calls this off the UI thread, where the WebView must not be touched.
            if( request.callbackName != null && CALLBACK_NAME_PATTERN.matcher( request.callbackName ).matches() )
                mWebView.post( () -> mWebView.loadUrl( "javascript:" + request.callbackName + "(" + responseJson + ")" ) );

        } catch (IOException e) {
            // On an IOException the page callback is never called; the finally block still removes
            // the loading indicator.
            e.printStackTrace();
        } finally {
            dismissLoading();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.index_search, menu );
        menu.findItem(R.id.action_search).setVisible( false );
        // The filter item is reused as the print action and the search item is hidden.
        menu.findItem(R.id.action_filter).setIcon( R.drawable.print ).setVisible( true );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // 打印
        if (id == R.id.action_filter) {
            // Built again on every tap and prefilled with the address loadEmail stored, which is
            // empty if that request has not returned or found none.
            emailPopup = new CommonPopup.Builder( "请输入邮箱地址", 50, this )
                    .setInputKeepOpen( View.VISIBLE, 40, "请输入邮箱地址", true )
                    .setInputText( email )
                    .setInputType( InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS )
                    .setInputGravity( Gravity.CENTER_VERTICAL )
                    .setSureButton( 0, "发送", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            String emailInput = emailPopup.getInputValue();

                            String error = "";

                            // On an empty or invalid address the popup stays open and a toast
                            // explains the error; a valid address starts the send and skips the
                            // toast.
                            if( TextUtils.isEmpty(emailInput) )
                                error = "请填写邮箱地址";
                            else if( !CheckUtil.isEmail(emailInput) )
                                error = "请填写正确的邮箱地址";
                            else
                            {
                                showLoadingDialog( "正在发送...." );
                                sendEmail( emailInput );
                                return;
                            }

                            AppContext.showToast( error );
                        }
                    }).setLayoutHeight(230).setMargins(90,90,30,30).build();

            emailPopup.show();
        }
        return true;
    }

    private void sendEmail( String inputEmail ) {

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put( "token", AppContext.getToken() );
        params.put( "source_type", 2 );
        params.put( "source_id", sourceId );
        params.put( "email", inputEmail );

        OkHttpClientManager.postAsync( "/export/by-email", new RequestCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse resData) {
                String message = "";
                // Success is either code 0 or the message "ok"; on success the address is reloaded
                // so the next popup shows what the server now stores.
                if (resData != null && (resData.code == 0 || "ok".equals(resData.getMessage()))) {
                    loadEmail();
                    message = "发送成功";
                } else {
                    // On failure the toast shows the server message, or an empty string when there
                    // is none.
                    message = resData == null || resData.getMessage() == null ? "" : resData.getMessage();
                }

                AppContext.showToast( message );
                dismissLoading();

                // The popup is closed after both success and failure.
                emailPopup.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                dismissLoading();

                emailPopup.dismiss();
            }
        }, params );
    }

    private void loadEmail() {

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put( "token", AppContext.getToken() );

        OkHttpClientManager.getAsync( "/config/export/get-email", new RequestCallback<EmailEntity>() {
            @Override
            public void onResponse(EmailEntity resData) {
                EmailEntity entity = resData.getResult();

                // Only the first address is kept; an empty or missing list leaves the previous
                // value.
                if( entity != null && entity.emails != null && entity.emails.size() > 0 )
                    email = entity.emails.get( 0 );
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        }, params );
    }

    /**
     * Matches page JSON shaped as {"url":…, "callbackName":…, "data":{"id":…}}.
     */
    public static class BillHistoryBean {
        @SerializedName("url")
        public String requestUrl;

        @SerializedName("callbackName")
        public String callbackName;

        public static class DataBean {
            @SerializedName("id")
            public String dataId;
        }

        @SerializedName( "data" )
        public DataBean payload;
    }

    @Override
    protected WebView createWebView() {
        // Returning null leaves the base class relying on the web_main view in the layout.
        return null;
    }

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_index_web_view;
    }
}
