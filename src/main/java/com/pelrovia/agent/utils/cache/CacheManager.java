/*
 * Runs a request in the background and stores its raw body in DataCache for later reads; nothing
 * is returned, so the caller cannot cancel or observe it.
 */
package com.pelrovia.agent.utils.cache;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 把请求的返回原文存进 DataCache。
 */
public class CacheManager {

    /**
     * 订阅 observable（会另发一次请求），把返回原文以 cacheKey 缓存 period 分钟。
     */
    public static void addCache(final String cacheKey, Observable<ResponseBody> observable, final int period) {
        // Failures, including a body that cannot be read, are only logged, so a missing cache
        // entry is their only trace.
        observable.subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        DataCache.getInstance().put(cacheKey, body.string(), period);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("CacheManager", "cache " + cacheKey + " failed", throwable);
                    }
                });
    }
}
