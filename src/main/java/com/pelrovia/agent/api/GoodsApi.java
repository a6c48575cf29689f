/*
 * Posts goods-detail requests for one goods id. Before sending, it writes the stored token and the
 * id into the caller's parameter map. One method chooses its path from a shipping status string;
 * the other uses a fixed stocked path.
 */
package com.pelrovia.agent.api;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.Map;

public class GoodsApi {
  public static void getGoodsDetailByStatus(RequestCallback<BaseResponse<GoodsDetail>> callback, int id, Map parameters, String status) {
    // The caller's map is changed in place, so afterwards it also holds token and id; a null map
    // throws here.
    parameters.put("token", AppContext.getToken());
    parameters.put("id", id);

    String path = "";
    // A status that matches no case leaves the path empty, and the request is still posted; a null
    // status throws NullPointerException at the switch.
    switch (status) {
      case "ocean-shipped":
        path = "/goods/ocean-shipped";          // 越洋货单
        break;
      case "ship-arriving":
        path = "/goods/ship-arriving";
        break;
      case "ship-arrived":
        path = "/goods/ship-arrived";            // 到港货单
        break;
    }
    OkHttpClientManager.postAsync(path, callback, parameters);
  }

  public static void getStockedDetail(RequestCallback<BaseResponse<GoodsDetail>> callback, int id, Map parameters) {
    parameters.put("token", AppContext.getToken());
    parameters.put("id", id);

    String path = "/goods/stocked";
    OkHttpClientManager.postAsync(path, callback, parameters);
  }
}
