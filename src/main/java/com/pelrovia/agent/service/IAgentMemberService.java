/*
 * Retrofit declarations for two member GET endpoints; every argument, the token included, travels
 * as a query parameter taken from the given map, and each reply is wrapped in BaseResponse.
 */
package com.pelrovia.agent.service;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.model.member.MemberDetailResult;
import com.pelrovia.agent.model.member.RoleListResult;
import com.pelrovia.agent.model.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface IAgentMemberService{
    @GET("agent/member/get-detail")
    Observable<BaseResponse<MemberDetailResult>> getMemberDetail(@QueryMap ArrayMap<String, String> map);
    @GET("agent/member/get-role-list")
    Observable<BaseResponse<RoleListResult>> getRoleList(@QueryMap ArrayMap<String, String> map);
}
