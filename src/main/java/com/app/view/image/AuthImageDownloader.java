/*
 * Image downloader for Universal Image Loader that opens http and https URLs with
 * HttpURLConnection and applies the inherited connect and read timeouts. The constructor builds
 * one SSLContext with default key managers, trust managers and randomness, and keeps its socket
 * factory. Every HTTPS connection reuses that factory along with a hostname verifier that
 * delegates to the platform default. The response body is returned wrapped in a buffered stream
 * for the loader to read.
 */
package com.app.view.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * 图片下载器，HTTPS 请求时使用系统默认的证书和主机名校验
 */
public class AuthImageDownloader extends BaseImageDownloader {

    private SSLSocketFactory socketFactory;
    /**
     * Looks up the platform default verifier on each call, so HTTPS host names are checked the
     * same way HttpsURLConnection checks them by default.
     */
    final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public AuthImageDownloader(Context context) {
        super(context);
        SSLContext sslContext = createSslContext();
        socketFactory = sslContext.getSocketFactory();
    }

    @Override
    protected InputStream getStreamFromNetwork(String url, Object extra) throws IOException {
        URL targetUrl = null;
        try {
            targetUrl = new URL(url);
        } catch (MalformedURLException e) {
            throw e;
        }
        HttpURLConnection connection = null;
        connection = (HttpURLConnection) targetUrl.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Plain http connections skip this block and get no SSL settings.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);//系统默认证书验证
            ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);//系统默认主机名验证
        }
        // The buffer is 32 * 1024 = 32768 bytes. Opening the input stream sends the request, so
        // connection and HTTP status errors surface here as IOException.
        return new BufferedInputStream(connection.getInputStream(), 32 * 1024);
    }

    public SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Null arguments make init use the installed default key managers, trust managers and
            // secure random source.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
