/*
 * Shows the web page listing monitored goods locations and opens live video for one of them. The
 * default route puts the monitorInfo and goods_id extras into a JSON data query. When the page
 * sends a view_monitor action, handleNativeCall stores the device serial and name and
 * loadDeviceList fetches camera info for the location number. openVideo then starts VideoActivity
 * with all three. The refresh menu item reloads the local page.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.VideoActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.purchase.CameraInfo;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CameraH5Activity extends BaseWebViewActivity {
    private String deviceName, deviceSn;
    private CameraInfo cameraInfo;

    /**
     * Bound to the same id the base class uses for loadingLayout, so both fields refer to one
     * view.
     */
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @Override
    protected void initData() {
        setTitleText("监控货位列表");
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
    }

    @Override
    protected String getDefaultUrl() {
        // The extras are inserted unquoted, so monitorInfo {"a":1} and goods_id 7 give
        // data={"monitor_info": {"a":1},"goods_id":7}; a missing extra is inserted as the text
        // null.
        return "/goods/camera_goods_location?data={\"monitor_info\": "+ getIntent().getStringExtra("monitorInfo") +",\"goods_id\":"+ getIntent().getStringExtra("goods_id") +"}";
    }

    @Override
    protected void handleNativeCall(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            // 打开视频监控页面
            if( jsonObject.getString("action").equals("view_monitor") ) {
                // getString throws when any of the three fields under args.monitor is missing, and
                // the catch below then drops the whole call.
                String loaction_no = jsonObject.getJSONObject("args").getJSONObject("monitor").getString("location_no");

                // Kept in fields because the request callback reads them later; a second call
                // before the first reply overwrites them.
                deviceSn = jsonObject.getJSONObject("args").getJSONObject("monitor").getString("device_sn");
                deviceName = jsonObject.getJSONObject("args").getJSONObject("monitor").getString("device_name");

                loadDeviceList( loaction_no );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据 返回的货位码 查询监控列表
    // goods/ulucu/get-device-list
    private void loadDeviceList( String loactionNo ) {
        // Both callbacks dismiss this dialog.
        showLoadingDialog( "拉取列表" );

        final Map<String, String> params = new HashMap<String, String>();
        params.put( "token", AppContext.getToken() );

        // 货位码
        params.put( "location_no", loactionNo );

        RequestUtil.request( "goods/ulucu/get-device-list", params, new IResponse<NewBaseResponse<CameraInfo>>() {
            @Override
            public void onSuccess(NewBaseResponse<CameraInfo> response) {
                dismissLoading();

                // 根据 货位码 获取延伸 更多监控位置
                if( response.getResult() != null) {
                    // A null result only closes the dialog; no video screen opens.
                    cameraInfo = response.getResult();

                    openVideo( deviceSn, deviceName, cameraInfo );
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // The server's message is shown when present, otherwise a generic network error.
                String message = e.getMessage();

                // 服务器有消息返回
                if( !TextUtils.isEmpty( message ))
                    AppContext.showToast(message);
                else
                    AppContext.showToast("网络异常，请稍后再试！");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.index_search, menu );
        // The search item is shown as the text label "刷新" rather than an icon.
        menu.findItem(R.id.action_search).setIcon( null ).setTitle( "刷新" ); // 不显示图标 显示标题
        menu.findItem(R.id.action_filter).setVisible( false );

        // Set again each time the menu is created, replacing the title from the intent extra.
        setTitleText( "监控货位列表" );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 刷新当前页面
        if (id == R.id.action_search) {
            refresh();
        }

        return true;
    }

    private void refresh() {
        // The overlay is shown again and is hidden by the clients in the base class at full
        // progress or on error; loadLocalPage does not check that the dist directory exists.
        mWebView.stopLoading();
        loadingLayout.setVisibility( View.VISIBLE );
        loadingLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        loadLocalPage();
    }

    @Override
    protected void handleRequest(String data) {

    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_index_web_view;
    }

    /**
     * 打开视频监控
     */
    public void openVideo(String deviceSn,  String deviceName, CameraInfo cameraInfo )
    {
        // Nothing opens when the page gave no device serial.
        if( !TextUtils.isEmpty( deviceSn ) ) {
            Intent cameraIntent = new Intent( this, VideoActivity.class );
            cameraIntent.putExtra("device_sn", deviceSn);
            cameraIntent.putExtra("device_name", deviceName);
            cameraIntent.putExtra("device_all", cameraInfo);

            startActivity(cameraIntent);
        }
    }
}
