/*
 * Copies every outgoing request with its User-Agent header set to ApiSigUtil.getDeviceInfo(),
 * replacing any value the request already had, and sends the copy on down the OkHttp chain.
 */
package com.pelrovia.agent.utils.interceptor;

import com.pelrovia.agent.utils.ApiSigUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加通用 Header：User-Agent 为设备信息，与签名中的 useragent 参数相同。
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", ApiSigUtil.getDeviceInfo())
                .build();
        return chain.proceed(request);
    }
}
