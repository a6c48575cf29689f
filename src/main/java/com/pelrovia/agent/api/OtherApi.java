/*
 * Fetches the filter options for the goods, loan, order, verification and market-price lists. Each
 * method sends the stored token as its only parameter, and OkHttpClientManager delivers a
 * SearchFilter response to the callback.
 */
package com.pelrovia.agent.api;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.model.search.SearchFilter;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class OtherApi {
  public static void getGoodsFilters(RequestCallback<BaseResponse<SearchFilter>> callback) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("token", AppContext.getToken());
    // The last argument is passed to requestAsyncCached unchanged; goods passes 1, while orders,
    // verifications and market prices pass 10.
    OkHttpClientManager.requestAsyncCached("/config/goods/get-list-filters", callback, parameters, 1);
  }

  public static void getLoanFilters(RequestCallback<BaseResponse<SearchFilter>> callback) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("token", AppContext.getToken());
    // Loan filters are the only ones fetched through requestAsync instead of the cached variant.
    OkHttpClientManager.requestAsync("/config/loan/get-list-filters", callback, parameters);
  }

  public static void getOrderFilters(RequestCallback<BaseResponse<SearchFilter>> callback) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("token", AppContext.getToken());
    OkHttpClientManager.requestAsyncCached("/config/order/get-list-filters", callback, parameters, 10);
  }

  public static void getVerificationFilters(RequestCallback<BaseResponse<SearchFilter>> callback) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("token", AppContext.getToken());
    OkHttpClientManager.requestAsyncCached("/config/verification/get-list-filters", callback, parameters, 10);
  }

  public static void getMarketPriceFilters(RequestCallback<BaseResponse<SearchFilter>> callback) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("token", AppContext.getToken());
    OkHttpClientManager.requestAsyncCached("/config/market-price/get-list-filters", callback, parameters, 10);
  }
}
