/*
 * Gathers the request's query parameters and, for a form body, its fields into one map, and drops
 * any earlier signature. It then replaces the whole query with the string
 * SignUtil.buildQueryString builds from that map, and sends the body unchanged.
 */
package com.pelrovia.agent.utils.interceptor;

import com.pelrovia.agent.utils.SignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口签名：把请求的查询参数和表单字段连同公共参数（timestamp、app_id、nonce、经纬度）签名，
 * 全部参数与 signature 一起放进查询串；表单字段仍留在请求体中。
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        Map<String, Object> params = new HashMap<>();
        // queryParameter returns only the first value of a repeated name. A form field with the
        // same name then overwrites it, because the body loop runs second.
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
        }
        // 重新签名时旧的签名不参与
        params.remove("signature");

        // encodedQuery replaces the whole query, so only keys from the map reach the server, and
        // the built string is taken as already encoded.
        HttpUrl signedUrl = url.newBuilder()
                .encodedQuery(SignUtil.buildQueryString(params, false))
                .build();
        return chain.proceed(request.newBuilder().url(signedUrl).build());
    }
}
