/*
 * A goods detail web page. initData reads the showType and id extras. With showType 1 the search
 * item becomes a menu entry that opens CommonH5Activity at the tempUrl extra. A view_monitor_info
 * native call opens CameraH5Activity the same way CommonH5Activity does.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrovia.agent.R;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class GoodsDetailH5Activity extends BaseWebViewActivity {

    int goodsId;
    int showType = 0;

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, which hides the menu entry.
        showType = getIntent().getIntExtra("showType", 0);

        goodsId = getIntent().getIntExtra( "id", 0 );
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
    }

    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected String getDefaultUrl() {
        // Null, so this activity must be started with a url extra.
        return null;
    }

    @Override
    protected void handleRequest(String data) {

    }

    @Override
    protected void handleNativeCall(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // 打开视频监控页面
            if( jsonObject.getString("action").equals("view_monitor_info") ) {
                // 货物id
                String goods_id = jsonObject.getJSONObject("args").getJSONObject("goods").getString("id");
                // 监控信息
                String monitorInfo = jsonObject.getJSONObject("args").getJSONObject("goods").getString("monitor_info");

                // The goods id and monitor_info text come from args.goods; if either is missing,
                // getString throws and the catch drops the call.
                openCameraList( goods_id,  monitorInfo );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.index_search, menu );
        // Only showType 1 shows the entry; any other value hides the item.
        if( showType == 1 ) {
            menu.findItem(R.id.action_search).setIcon( null ).setTitle( "入库详情" ); // 不显示图标 显示标题
        }
        else
            menu.findItem(R.id.action_search).setVisible( false );

        menu.findItem(R.id.action_filter).setVisible( false );

        // Set on each menu creation, replacing the title from the intent extra.
        setTitleText( "货物明细" );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent intent = new Intent( this, CommonH5Activity.class );
            intent.putExtra( "title", "入库详情" );
            // Passed unchanged; if tempUrl is absent, CommonH5Activity gets no url and falls back
            // to its own default route, which is null.
            intent.putExtra( "url", getIntent().getStringExtra("tempUrl") );
            startActivity( intent );
        }

        return true;
    }

    /**
     * 打开视频监控
     */
    public void openCameraList( String goodsId, String monitorInfo )
    {
        // An empty goods id opens nothing.
        if( !TextUtils.isEmpty( goodsId ) ) {
            Intent intent = new Intent(this, CameraH5Activity.class);
            intent.putExtra("title", "监控货位列表");
            intent.putExtra("goods_id", goodsId);
            intent.putExtra("monitorInfo", monitorInfo);

            startActivity(intent);
        }
    }
}
