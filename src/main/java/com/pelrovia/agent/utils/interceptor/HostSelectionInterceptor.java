/*
 * Points every request at the server chosen at run time by replacing the URL's scheme, host and
 * port with the values last given to setHost, and keeps path and query as they are. setHost and
 * the copy in intercept hold the same lock, so a request never mixes fields from two setHost
 * calls. Until host is set, requests pass through unchanged.
 */
package com.pelrovia.agent.utils.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 运行时切换服务器：把每个请求地址的 scheme、host、port 换成 setHost 设定的值（未设定时不改）。
 */
public class HostSelectionInterceptor implements Interceptor {

    private volatile String scheme;
    private volatile String host;
    private volatile int port;

    public synchronized void setHost(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String scheme;
        String host;
        int port;
        synchronized (this) {
            scheme = this.scheme;
            host = this.host;
            port = this.port;
        }
        // A null host, whether never set or set to null, turns the rewrite off. Otherwise the
        // scheme must be http or https and the port must be between 1 and 65535, or
        // HttpUrl.Builder throws.
        if (host != null) {
            HttpUrl newUrl = request.url().newBuilder()
                    .scheme(scheme)
                    .host(host)
                    .port(port)
                    .build();
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }
}
