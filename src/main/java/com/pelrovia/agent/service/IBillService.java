/*
 * Retrofit declaration of the bill cancel POST, which sends the token in the query string and the
 * id as a form-encoded body field.
 */
package com.pelrovia.agent.service;

import com.pelrovia.agent.model.bill.BillDetailResult;
import com.pelrovia.agent.model.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface IBillService {
    @FormUrlEncoded
    @POST("bill/cancel")
    Observable<BaseResponse<BillDetailResult>> cancelBill(@Query("token") String token, @Field("id") int id);
}
