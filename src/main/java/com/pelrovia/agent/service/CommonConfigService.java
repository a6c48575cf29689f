/*
 * Fetches the server sync timestamp through the ICommonConfigService proxy held by a lazily
 * created singleton, unwrapping the BaseResponse into a Timestamp before RetrofitManager.subscribe
 * delivers it.
 */
package com.pelrovia.agent.service;

import com.pelrovia.agent.model.config.common.Timestamp;
import com.pelrovia.agent.utils.RetrofitManager;

import io.reactivex.Observable;

public class CommonConfigService {
    private ICommonConfigService api;

    private CommonConfigService() {
        api = RetrofitManager.createService(ICommonConfigService.class);
    }

    private static class SingletonHolder {
        private static final CommonConfigService INSTANCE = new CommonConfigService();
    }

    public static CommonConfigService getInstance() {
        return CommonConfigService.SingletonHolder.INSTANCE;
    }

    public static ICommonConfigService getApi() {
        return getInstance().api;
    }

    /**
     * Needs no token or signed parameters, because the request carries no arguments at all.
     */
    public static void getSyncTimestamp(RetrofitManager.APIServiceSubscriber<Timestamp> subscriber) {

        Observable<Timestamp> obs = getApi()
                .getSyncTimestamp()
                .map(new RetrofitManager.HttpResponseFunc<Timestamp>());

        RetrofitManager.subscribe(obs, subscriber);
    }
}
