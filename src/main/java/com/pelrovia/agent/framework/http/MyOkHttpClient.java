/*
 * Builds one shared OkHttp client from the current environment config, lazily on the first
 * getClient call. Cookies are kept in memory. Each request passes through the header,
 * host-selection and signing interceptors in that order, so signing sees the request after the
 * other two have run.
 */
package com.pelrovia.agent.framework.http;

import com.pelrovia.agent.utils.EnvUtil;
import com.pelrovia.agent.utils.interceptor.HeaderInterceptor;
import com.pelrovia.agent.utils.interceptor.HostSelectionInterceptor;
import com.pelrovia.agent.utils.interceptor.SignInterceptor;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * okhttp client
 */

public class MyOkHttpClient {

    private static OkHttpClient client;

    private MyOkHttpClient() {
    }

    public static OkHttpClient getClient() {
        // 双重锁校验
        if (client == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building a client.
            synchronized (MyOkHttpClient.class) {
                if (client == null) {
                    HashMap<String, Object> config = EnvUtil.getCurrentConfig();
                    String baseUrl = (String) config.get("API_HOST");
                    String baseScheme = (String) config.get("API_SCHEME");
                    // API_PORT must be stored as an Integer, and a missing value fails unboxing
                    // with a NullPointerException.
                    int basePort = (int) config.get("API_PORT");

                    // okhttp builder
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    // A null store makes CookieManager use its default in-memory store, and the
                    // policy accepts cookies only from the request's own host.
                    CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                    builder.cookieJar(new JavaNetCookieJar(cookieManager));

                    //header filter
                    builder.addInterceptor(new HeaderInterceptor());
                    //动态host
                    HostSelectionInterceptor interceptor = new HostSelectionInterceptor();
                    interceptor.setHost(baseScheme, baseUrl, basePort);
                    builder.addInterceptor(interceptor);
                    //签名
                    builder.addInterceptor(new SignInterceptor());

                    client = builder.build();
                }
            }
        }
        return client;
    }
}
