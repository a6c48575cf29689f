/*
 * A web page in which every native call opens CommonH5Activity to show capital source repayment
 * history. args.billDetail from the message is passed as JSON in the route's data query. The
 * action field is never read, so all calls are handled the same way. The default route is null, so
 * the intent must carry a url extra.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Intent;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalsSourceRepayHistoryActivity extends BaseWebViewActivity {
    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getDefaultUrl() {
        return null;
    }

    @Override
    protected void handleRequest(String data) {

    }

    @Override
    protected void handleNativeCall(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            JSONObject billDetail = jsonObject.getJSONObject("args").getJSONObject("billDetail");

            Intent intent = new Intent(this, CommonH5Activity.class);
            intent.putExtra("url", "/bill/capitals_source_repay_history?data={\"billDetail\": "+ billDetail.toString() +"}");
            intent.putExtra( "title", "资金方还款历史" );
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected WebView createWebView() {
        return null;
    }
}
