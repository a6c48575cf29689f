/*
 * Sends requests through the shared Retrofit ApiService and hands the results to an IResponse
 * through NewBaseObserver. The network call runs on the io scheduler, and the observer's callbacks
 * run on the Android main thread. request issues a GET with query parameters and returns its
 * observable. requestAndSubscribe issues a form POST and returns nothing.
 */
package com.pelrovia.agent.framework.http;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseObserver;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.cache.CacheManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 网络请求处理
 */

public class RequestUtil {

    /**
     * 直接请求，返回observable
     */
    public static <T> Observable<ResponseBody> request(String url, Map params, IResponse<T> iResponse) {
        Observable<ResponseBody> observable = RetrofitFactory.getApiService().getWithQuery(url, params);
        // Passing null skips the cache branch, so these GETs are never cached.
        return subscribeWithCache(observable, iResponse, null);
    }

    /**
     * 创建自定义service
     */
    public static <T> T createService(Class<T> tClass) {
        return RetrofitFactory.createService(tClass);
    }

    /**
     * post方式表单请求，结果返回iResponse
     */
    public static <T> void requestAndSubscribe(String url, Map params, final IResponse<T> iResponse) {
        // Nothing is returned, so results reach the caller only through iResponse.
        RetrofitFactory.getApiService().postFormFields(url, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NewBaseObserver(iResponse));
    }

    /**
     * 执行RxJava链式请求，结果返回iResponse
     *
     * @param iResponse  返回内容会根据iResponse自动映射成对应的实体。
     */
    private static <T> Observable<ResponseBody> subscribeWithCache(Observable<ResponseBody> observable, final IResponse<T> iResponse, Map cacheMap) {
        // A cache request needs a "cacheKey" entry and an Integer "period" entry, and if either is
        // missing the cache call throws.
        if (cacheMap != null && cacheMap.size() > 0) {
            //有追加缓存需求
            CacheManager.addCache(cacheMap.get("cacheKey").toString(), observable, (int) cacheMap.get("period"));
        }

        // subscribeOn puts the call on io wherever it sits in the chain, while observeOn moves
        // delivery to the main thread.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NewBaseObserver(iResponse));
        // This is the same observable already subscribed above.
        return observable;
    }

    /**
     * 扩展代理ResponseBody，将原始网络结果分解层业务码、业务描述、业务结果数据
     */
    @Deprecated
    private static class HttpResponseFunc<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(@NonNull BaseResponse<T> response) throws Exception {
            // Success yields the result. Code 33333 calls AppContext.onUnlogged and then throws
            // UnloggedException, code 1003 throws RequestExpiredException, and any other code
            // throws APIException, all RetrofitManager's nested types.
            if (response.isSuccess()) {
                return response.getResult();
            } else if (response.code == 33333) {
                AppContext.onUnlogged();
                throw new RetrofitManager.UnloggedException(response.code, response.message);
            } else if (response.code == 1003) {
                throw new RetrofitManager.RequestExpiredException(response.code, response.message);
            }
            throw new RetrofitManager.APIException(response.code, response.message);
        }
    }


}
