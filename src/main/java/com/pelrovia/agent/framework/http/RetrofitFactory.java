/*
 * Keeps one lazily built Retrofit, configured with the environment's base URL, Gson conversion,
 * RxJava2 call adapters and the shared OkHttp client. getApiService caches its ApiService, while
 * createService builds a new implementation on every call. Loading the class builds the OkHttp
 * client, because the static client field is set at initialization.
 */
package com.pelrovia.agent.framework.http;

import android.text.TextUtils;

import com.pelrovia.agent.framework.api.ApiService;
import com.pelrovia.agent.utils.EnvUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 两种方式提供Retrofit的获取和调用方式
 * 1、getApiService 获取默认定义的ApiService实现类
 * 2、createService 根据传入的类型获取对应的自定义业务接口的实现类
 */

public class RetrofitFactory {
    private static ApiService apiService;
    private static String baseUrl = "";
    private static Retrofit retrofit;
    private static OkHttpClient client = MyOkHttpClient.getClient();

    /**
     * Private so the class is used only through its static methods.
     */
    private RetrofitFactory() {
        new RuntimeException("反射个毛线，好玩吗？");
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            // Nested locking with getRetrofit uses the same class monitor, which the holding
            // thread may re-enter.
            synchronized (RetrofitFactory.class) {
                if (apiService == null) {
                    apiService = getRetrofit().create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    private static void loadBaseUrl() {
        HashMap<String, Object> config = EnvUtil.getCurrentConfig();
        baseUrl = (String) config.get("API_BASE_URL");
        // Retrofit rejects a base URL without a trailing slash, so one is added: a value ending in
        // /v1 becomes /v1/.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {
                    // baseUrl is read only once, so later config changes don't reach the cached
                    // Retrofit.
                    if (TextUtils.isEmpty(baseUrl)) {
                        loadBaseUrl();
                    }
                    retrofit = new Retrofit
                            .Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build();
                }
            }
        }
        return retrofit;
    }

    public static <T> T createService(Class<T> tClass) {
        return getRetrofit().create(tClass);
    }

}
