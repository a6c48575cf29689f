/*
 * Builds the app's single Retrofit client from the current environment config and runs RxJava API
 * calls with shared result and error handling. createService gives typed service interfaces, and
 * subscribe runs a call on the IO scheduler and delivers it on the main thread. HttpResponseFunc
 * unwraps a BaseResponse or turns its error code into an exception. APIServiceSubscriber turns
 * those exceptions into toasts and, for a logged-out session, a return to the login screen.
 * setHost redirects requests at runtime through the host interceptor kept on the singleton.
 */
package com.pelrovia.agent.utils;

import android.content.Intent;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.interceptor.HeaderInterceptor;
import com.pelrovia.agent.utils.interceptor.HostSelectionInterceptor;
import com.pelrovia.agent.utils.interceptor.SignInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理类
 */
public class RetrofitManager {

    private Retrofit retrofit;
    private HostSelectionInterceptor hostSelectionInterceptor;

    private RetrofitManager() {
        // Order matters here: buildRetrofit creates hostSelectionInterceptor through
        // buildHttpClient, so setHost can only run after it. API_PORT must be stored as an
        // Integer, or the cast throws.
        final HashMap<String,Object> config= EnvUtil.getCurrentConfig();
        retrofit = buildRetrofit((String)config.get("API_BASE_URL"));
        hostSelectionInterceptor.setHost((String)config.get("API_SCHEME"),(String)config.get("API_HOST"),(Integer)config.get("API_PORT"));
    }

    /**
     * Holder idiom: the instance, and with it the config read, is created on the first getInstance
     * call, and JVM class initialization makes that happen exactly once even with concurrent first
     * calls.
     */
    public static RetrofitManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final RetrofitManager instance = new RetrofitManager();
    }

    public static <T> T createService(Class<T> clazz) {
        return getInstance().getRetrofit().create(clazz);
    }

    public static void subscribe(Observable observable, APIServiceSubscriber subscriber) {
        // Because of observeOn, observer callbacks, including the toasts and activity starts in
        // APIServiceSubscriber, run on the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//取消订阅后释放资源
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void setHost(String scheme,String host,int port)
    {
        // Changes the target of every later request made through any service, since all services
        // share this client's interceptor.
        getInstance().hostSelectionInterceptor.setHost(scheme,host,port);
    }

    /**
     * 初始化Retrofit
     *
     * @param baseUrl 服务器地址
     */
    private Retrofit buildRetrofit(final String baseUrl) {
        // okhttp client
        OkHttpClient.Builder httpClient = buildHttpClient();

        // base server url
        final String apiBaseUrl = baseUrl.endsWith("/") ?  baseUrl : baseUrl + "/";

        // Retrofit rejects a base URL without a trailing slash, so one is added above: "base/api"
        // becomes "base/api/".
        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(httpClient.build())// 设置OKHttp
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 支持RxJava
                .addConverterFactory(GsonConverterFactory.create())// GSON解析
                .build();
    }

    public Retrofit getRetrofit()
    {
        // Reads from the singleton rather than from this instance, so any instance returns the
        // shared client.
        return getInstance().retrofit;
    }

    private OkHttpClient.Builder buildHttpClient() {
        // okhttp client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Cookies are kept in an in-memory store for this client only and are accepted only from
        // the server that sent them.
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
        // Interceptors run in the order added: common headers, then the host rewrite, then
        // signing. Signing therefore runs on the request after headers and host are applied.
        builder.addInterceptor(new HeaderInterceptor());//添加通用的Header
        hostSelectionInterceptor = new HostSelectionInterceptor();
        builder.addInterceptor(hostSelectionInterceptor);//添加host选择器
        builder.addInterceptor(new SignInterceptor());//添加签名验证
        return builder;
    }

    /**
     * Meant for map() on a BaseResponse stream. A success yields its result; otherwise the error
     * becomes an exception that reaches onError.
     */
    public static class HttpResponseFunc<T> implements Function<BaseResponse<T>,T> {
        @Override
        public T apply(@NonNull BaseResponse<T> tBaseResponse) throws Exception {
            if (!tBaseResponse.isSuccess()) {
                // 33333 marks a logged-out session. The stored token is cleared here, and
                // APIServiceSubscriber clears it again and opens the login screen.
                if(tBaseResponse.code==33333)//未登录
                {
                    AppContext.clearUserToken();//清除用户信息
                    throw new UnloggedException(tBaseResponse.code, tBaseResponse.message);
                }else if(tBaseResponse.code==1003)//请求过期
                    throw new RequestExpiredException(tBaseResponse.code,tBaseResponse.message);
                else
                    throw new APIException(tBaseResponse.code, tBaseResponse.message);
            }
            return tBaseResponse.getResult();
        }
    }


    /**
     * Base observer with empty callbacks. Callers override onNext and, for custom handling,
     * onError or onTimeout.
     */
    public static class APIServiceSubscriber<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(T t) {

        }

        @Override
        public void onError(Throwable e) {
            // Timeouts, TLS handshake failures and API errors each get a toast, and any other
            // error is only printed. RequestExpiredException shows its message like a plain
            // APIException.
            if(e instanceof SocketTimeoutException)//请求超时
            {
                AppContext.showToast("请求超时");
                onTimeout();
            }
            else if(e instanceof SSLHandshakeException)//证书错误
            {
                AppContext.showToast("证书错误");
            }else if(e instanceof APIException)
            {
                AppContext.showToast(((APIException) e).message);
                if(e instanceof UnloggedException)
                {
                    //清除登录信息并跳转到登录界面
                    AppContext.clearUserToken();
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from any context.
                    // getCurrentActivity must return non-null here.
                    Intent intent = LoginActivity.newIntent(AppContext.getCurrentActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getCurrentActivity().startActivity(intent);
                }
            } else
                e.printStackTrace();
        }

        @Override
        public void onComplete() {

        }

        /**
         * Hook called after the timeout toast; empty by default.
         */
        public void onTimeout()
        {

        }
    }

    /**
     * Carries the server's error code and message. It is unchecked, so it needs no declaration
     * where it is thrown.
     */
    public static class APIException extends RuntimeException {
        public int code;
        public String message;

        public APIException(int code, String msg) {
            this.code = code;
            this.message = msg;
        }
    }

    public static class UnloggedException extends APIException
    {
        public UnloggedException(int code, String msg) {
            super(code, msg);
        }
    }

    public static class RequestExpiredException extends APIException
    {

        public RequestExpiredException(int code, String msg) {
            super(code, msg);
        }
    }

}
