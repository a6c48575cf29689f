/*
 * Requests read-only configuration data, such as places, categories, countries and exchange rates.
 * Each method sends a fixed path, the caller's typed callback and a null parameter map to
 * OkHttpClientManager, which runs the request asynchronously and reports back through the
 * callback. The callback's generic type names the model the response is read into. Warehouses,
 * ports and districts reuse the location data model, while countries use a separate location
 * model.
 */
package com.pelrovia.agent.api;

import com.pelrovia.agent.model.CategoriesResponse;
import com.pelrovia.agent.model.common.ExchangeRates;
import com.pelrovia.agent.model.common.GoodsCategoryEntity;
import com.pelrovia.agent.model.common.LocationResponse;
import com.pelrovia.agent.model.loan.CountryResponse;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

public class ConfigApi {
  public static void getLocations(RequestCallback<BaseResponse<LocationResponse.LocationData>> callback) {
    // No parameter map is passed, so no token is added at this level.
    OkHttpClientManager.getAsync("/config/common/get-locations", callback, null);
  }

  public static void getWarehouses(RequestCallback<BaseResponse<LocationResponse.LocationData>> callback) {
    OkHttpClientManager.getAsync("/warehouse/get-list", callback, null);
  }

  public static void getPorts(RequestCallback<BaseResponse<LocationResponse.LocationData>> callback) {
    OkHttpClientManager.getAsync("/config/common/get-ports", callback, null);
  }

  public static void getAllCategories(RequestCallback<BaseResponse<CategoriesResponse.CategoriesEntity>> callback) {
    OkHttpClientManager.getAsync("/config/common/get-all-categories", callback, null);
  }

  public static void getCategories(RequestCallback<BaseResponse<GoodsCategoryEntity>> callback) {
    OkHttpClientManager.getAsync("/config/common/get-categories", callback, null);
  }

  public static void getCountries(RequestCallback<BaseResponse<CountryResponse.LocationData>> callback) {
    OkHttpClientManager.getAsync("/config/goods/get-countries", callback, null);
  }

  public static void getExchangeRates(RequestCallback<BaseResponse<ExchangeRates>> callback) {
    // This method uses requestAsync, whereas every other method in this class uses getAsync.
    OkHttpClientManager.requestAsync("/config/common/get-exchange-rates", callback, null);
  }

  public static void getDistricts(RequestCallback<BaseResponse<LocationResponse.LocationData>> callback) {
    OkHttpClientManager.getAsync("/config/common/get-districts", callback, null);
  }
}
