/*
 * Retrofit endpoints that take the target URL on each call and return the raw ResponseBody,
 * leaving parsing to the subscriber; GET sends the map as query parameters, and POST sends it as a
 * form-encoded body.
 */
package com.pelrovia.agent.framework.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 利用RxJava处理Retrofit请求
 */

public interface ApiService {

    @GET
    Observable<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, Object> options);//使用QueryMap，可以动态设置参数

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postFormFields(@Url String url, @FieldMap Map<String, Object> options);

}
