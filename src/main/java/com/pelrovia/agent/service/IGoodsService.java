/*
 * Retrofit POST declarations for goods operations; each takes a query map of parameters plus form
 * fields, at least one of which @FormUrlEncoded requires, and returns its payload wrapped in
 * BaseResponse.
 */
package com.pelrovia.agent.service;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.goods.SplitGoodsResult;
import com.pelrovia.agent.model.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface IGoodsService {
    @FormUrlEncoded
    @POST("goods/close")
    Observable<BaseResponse<GoodsDetail>> closeGoods(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id);

    /**
     * Unlike the other three, no token field is declared here; the token reaches the server only
     * through the query map.
     */
    @FormUrlEncoded
    @POST("goods/confirm-split")
    Observable<BaseResponse<GoodsDetail>> confirmSplit(@QueryMap ArrayMap<String, String> map, @Field("id") int id, @Field("details") String details, @Field("pickup_goods") String pickupGoods);

    /**
     * Works out both parts of a split by the weights in details ([{"id","weight"}]) without
     * storing it; confirmSplit stores it.
     */
    @FormUrlEncoded
    @POST("goods/split")
    Observable<BaseResponse<SplitGoodsResult>> split(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("details") String details);

    /**
     * Takes the same arguments as closeGoods and also returns a GoodsDetail.
     */
    @FormUrlEncoded
    @POST("goods/finish-close")
    Observable<BaseResponse<GoodsDetail>> finishClose(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id);
}
