/*
 * A general-purpose web page activity driven by intent extras. The base class reads url and title,
 * and a non-empty optionContent becomes the text of the search menu item. A view_monitor_info
 * native call opens CameraH5Activity for the goods. previewImages opens ImagePreviewActivity with
 * the large URL of each image.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.utils.GsonUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个简单的基本的 本地 WebView 页面 封装
 * 页面 需要 标题 Title 传入参数
 * URL 传入参数决定
 */

public class CommonH5Activity extends BaseWebViewActivity {
	private String menuTitle;

	@Override
	protected void initData() {
		menuTitle = getIntent().getStringExtra( "optionContent" );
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

				// monitor_info is passed on as text, and CameraH5Activity splices it unquoted into
				// its route, so it must hold JSON.
				openCameraList( goods_id,  monitorInfo );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleRequest(String data) {

	}

	@Override
	protected WebView createWebView() {
		return null;
	}

	@Override
	protected String getDefaultUrl() {
		// Null, so this activity must be started with a url extra.
		return null;
	}

	@Override
	protected int getCustomLayoutId() {
		return 0;
	}

	@Override
	protected void showImagePreview( String data ) {
		// Expects a JSON array of image objects; two entries give a list of two large URLs, and
		// the preview opens at index 0.
		List<ImageModel> bindBeanList = GsonUtil.fromJsonArrayLegacy( data, ImageModel.class);

		List<String> imagesUrl = new ArrayList<>();
		for(int i = 0; i < bindBeanList.size(); i++ )  {
			imagesUrl.add( bindBeanList.get(i).large );
		}

		ImagePreviewActivity.launchWithPaths( this, 0, imagesUrl );
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate( R.menu.index_search, menu );
		if( !TextUtils.isEmpty( menuTitle ) )
			menu.findItem(R.id.action_search).setIcon( null ).setTitle( menuTitle ); // 不显示图标 显示标题
		else
			menu.findItem(R.id.action_search).setVisible( false );

		menu.findItem(R.id.action_filter).setVisible( false );

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		// Every selection, including the optionContent item, is consumed without further action.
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
