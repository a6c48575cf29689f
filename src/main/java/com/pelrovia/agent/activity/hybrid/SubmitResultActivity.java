/*
 * Result screen built on the web-view base, whose hooks return empty values: layout id 0, no web
 * view and no URL. Its real work is on back. If the intent carries a nonzero goods_id, it reopens
 * that goods detail screen clearing the activities above it. It then always sends an ordered
 * "refresh_bill" broadcast and finishes.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Intent;
import android.util.Log;

import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.tencent.smtt.sdk.WebView;

public class SubmitResultActivity extends BaseWebViewActivity {

    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected String getDefaultUrl() {
        return null;
    }

    @Override
    protected void handleRequest(String request) {
        // Only prints the request to standard output.
        System.out.println(request);
    }

    @Override
    protected void handleNativeCall(String value) {

    }

    @Override
    public void onBackPressed() {

        // A missing goods_id or a value of 0 skips navigation, and the broadcast and finish still
        // happen.
        if(getIntent().hasExtra("goods_id")){
            int goodsId = getIntent().getIntExtra("goods_id", 0);
            if(goodsId != 0){
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing goods detail task entry and removes
                // activities stacked above it.
                startActivity(GoodsDetailActivity.newIntent(this,goodsId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
        sendRefreshBillBroadcast();
        super.onBackPressed();
    }

    private void sendRefreshBillBroadcast(){
        Intent intent = new Intent();
        intent.setAction("refresh_bill");
        intent.putExtra("refresh_bill", true);
        // Null permission means any receiver registered for "refresh_bill" gets it; ordered
        // delivery reaches receivers one at a time by priority.
        sendOrderedBroadcast(intent, null);
        Log.d("SubmitResultActivity","refresheList: send success");
    }
}
