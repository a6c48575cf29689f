/*
 * Retrofit declaration of a parameterless GET that returns the sync timestamp wrapped in
 * BaseResponse.
 */
package com.pelrovia.agent.service;

import com.pelrovia.agent.model.config.common.Timestamp;
import com.pelrovia.agent.model.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

interface ICommonConfigService {
    @GET("config/common/sync-timestamp")
    Observable<BaseResponse<Timestamp>> getSyncTimestamp();
}
