/*
 * Sends goods requests for closing, splitting, confirming a split and finishing a close. Each
 * method puts its arguments in an ArrayMap, swaps it for the map SignUtil.signParams returns, and
 * passes that map as query parameters while also passing the raw values as form fields, so the
 * values travel in both places. The response is unwrapped from BaseResponse by HttpResponseFunc
 * and handed to RetrofitManager.subscribe.
 */
package com.pelrovia.agent.service;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.SplitGoodsResult;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.SignUtil;

import io.reactivex.Observable;

public class GoodsService {
    private IGoodsService api;

    /**
     * Unlike the other services, the proxy comes straight from the Retrofit object of
     * RetrofitManager.getInstance() rather than from createService.
     */
    private GoodsService() {
        api = RetrofitManager.getInstance().getRetrofit().create(IGoodsService.class);
    }

    private static class SingletonHolder {
        private static final GoodsService INSTANCE = new GoodsService();
    }

    public static GoodsService getInstance() {
        return GoodsService.SingletonHolder.INSTANCE;
    }

    public static IGoodsService getApi() {
        return getInstance().api;
    }

    public static void closeGoods(RetrofitManager.APIServiceSubscriber<GoodsDetail> subscriber, String token, int id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map = SignUtil.signParams(map);
        Observable<GoodsDetail> obs = getApi()
                .closeGoods(map, token, id)
                .map(new RetrofitManager.HttpResponseFunc<GoodsDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    public static void confirmSplit(RetrofitManager.APIServiceSubscriber<GoodsDetail> subscriber, String token, int id, String details, String pickupGoods) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("details", details);
        if (pickupGoods != null) {
            map.put("pickup_goods", pickupGoods);
        }
        map = SignUtil.signParams(map);
        Observable<GoodsDetail> obs = getApi()
                .confirmSplit(map, id, details, pickupGoods)
                .map(new RetrofitManager.HttpResponseFunc<GoodsDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    /**
     * Takes the same inputs as confirmSplit except pickupGoods, but yields a SplitGoodsResult
     * instead of a GoodsDetail.
     */
    public static void split(RetrofitManager.APIServiceSubscriber<SplitGoodsResult> subscriber, String token, int id, String details) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("details", details);
        map = SignUtil.signParams(map);
        Observable<SplitGoodsResult> obs = getApi()
                .split(map, token, id, details)
                .map(new RetrofitManager.HttpResponseFunc<SplitGoodsResult>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    public static void finishClose(RetrofitManager.APIServiceSubscriber<GoodsDetail> subscriber, String token, int id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map = SignUtil.signParams(map);
        Observable<GoodsDetail> obs = getApi()
                .finishClose(map, token, id)
                .map(new RetrofitManager.HttpResponseFunc<GoodsDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }
}
