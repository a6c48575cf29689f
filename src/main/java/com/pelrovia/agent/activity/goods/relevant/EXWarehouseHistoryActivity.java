/*
 * Shows a goods item's stock-out history in a web view and answers two kinds of calls from the
 * page. handleRequest fetches the item's stock-out goods synchronously and passes the raw response
 * text to a JavaScript callback named in the request. handleNativeCall reacts to the add-record
 * action by checking for goods still eligible for a supplementary record and opening
 * AdditionalRecordActivity. When that screen returns code -23, the activity relaunches itself for
 * the same goods and finishes, which reloads the history.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.content.Intent;
import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.hybrid.BaseWebViewActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.goods.relevant.SurplusStockoutBean;
import com.pelrovia.agent.utils.MapUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EXWarehouseHistoryActivity extends BaseWebViewActivity {
  private int goodsId;
  /**
   * Tags the AdditionalRecordActivity launch so that onActivityResult can tell its result apart.
   */
  private int requestCode = 123;
  /**
   * Holds the last native-call payload; it is replaced on each call whose data parses as JSON.
   */
  private JSONObject actionJson = null;

  @Override
  protected void initData() {
    goodsId = getIntent().getIntExtra("goods_id", 0);
    setTitleText("出库记录");
  }

  @Override
  protected String getDefaultUrl() {
    // For a goodsId of 42 this yields /stockout/stockout_record?data={"goods_id": 42}; goodsId is
    // 0 if the intent carried no goods_id.
    return "/stockout/stockout_record?data={"
        + "\"goods_id\": "
        + goodsId
        + "}";
  }

  @Override
  protected void handleRequest(String actionJsonString) {
    String result = null;
    String callabckMethodName = null;
    try {
      JSONObject json = new JSONObject(actionJsonString);
      callabckMethodName = json.getString("callbackName");
      Map<String, Object> params =
          MapUtil.create().put("token", AppContext.getToken()).put("id", goodsId).getValues();
      result = OkHttpClientManager.getInstance().requestSync("/goods/get-stockout-goods", params);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // A JSON or IO failure leaves result null, so the page callback is never invoked. The response
    // text is inlined as the callback's argument, so it has to be a valid JavaScript expression
    // such as a JSON object.
    if (!TextUtils.isEmpty(result)) {
      final String callbackNameFinal = callabckMethodName;
      final String resultFinal = result;
      // loadUrl is posted to the web view's own queue with post rather than called directly from
      // here.
      mWebView.post(
          () -> mWebView.loadUrl("javascript:" + callbackNameFinal + "(" + resultFinal + ")"));
    }
  }

  @Override
  protected void handleNativeCall(String data) {
    if (TextUtils.isEmpty(data)) {
      return;
    }
    String action = null;
    try {
      this.actionJson = new JSONObject(data);
      action = actionJson.getString("action");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(action)) {
      return;
    }
    // Only this one action is handled; any other action string is ignored.
    switch (action) {
      case "add_repair_stockout_record":
        {
          requestSurplusStockout();
          break;
        }
    }
  }

  @Override
  protected int getCustomLayoutId() {
    return 0;
  }

  /** 获取可补录出库的货物，有货物时进入补录页面 */
  private void requestSurplusStockout() {
    showDefaultLoading();
    RequestUtil.request(
        "goods/get-surplus-stockout-goods",
        MapUtil.create().put("id", goodsId).put("token", AppContext.getToken()).getValues(),
        new IResponse<NewBaseResponse<SurplusStockoutBean>>() {
          @Override
          public void onSuccess(NewBaseResponse<SurplusStockoutBean> response) {
            dismissLoading();
            if (response == null || response.getResult() == null) {
              return;
            }
            List<SurplusStockoutBean.GoodsDetailBean> goodsDetail =
                response.getResult().goodsDetail;
            // A null response or result exits silently, but an empty or missing goodsDetail list
            // shows a toast, so the user only gets feedback in the empty case.
            if (goodsDetail == null || goodsDetail.size() <= 0) {
              AppContext.showToast("没有可补录的货物");
              return;
            }
            final SurplusStockoutBean surplussStockoutBean = response.getResult();
            startActivityForResult(
                new Intent(
                        EXWarehouseHistoryActivity.this, AdditionalRecordActivity.class)
                    .putExtra("goods_id", goodsId)
                    .putExtra("surpluss_tockout_bean", surplussStockoutBean),
                requestCode);
          }

          @Override
          public void onError(Throwable e) {
            dismissLoading();
          }
        });
  }

  /** 从补录页面回来 */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code -23 is the result treated as a finished supplementary record. Restarting with the same
    // goods_id reloads the page with fresh history.
    if (requestCode == this.requestCode && resultCode == -23) {
      startActivity(
          new Intent(EXWarehouseHistoryActivity.this, EXWarehouseHistoryActivity.class)
              .putExtra("goods_id", goodsId));
      finish();
    }
  }

  @Override
  protected WebView createWebView() {
    return null;
  }
}
