/*
 * Retrofit declarations for the loan workflow: supplier cancellation, reading a plan, changing the
 * follow-up user, pass and fail decisions and accepting or rejecting changes at business director
 * and business vp level, risk failures, master and finance acceptance, stock completion and
 * funding. Apart from getPlan, every call is a form-encoded POST that takes a query map plus form
 * fields repeating token and id, and returns a LoanDetail wrapped in BaseResponse.
 */
package com.pelrovia.agent.service;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.model.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface ILoanService {
    @FormUrlEncoded
    @POST("loan/supplier-cancelled")
    Observable<BaseResponse<LoanDetail>> supplierCancel(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    /**
     * This is the only GET here and it has no form body, so every parameter, token and id
     * included, must be in the map; it returns a BusinessManagerPlan rather than a LoanDetail.
     */
    @GET("loan/get-plan")
    Observable<BaseResponse<BusinessManagerPlan>> getPlan(@QueryMap ArrayMap<String, String> map);

    /**
     * user_id is sent as an int form field next to id; callers also put both into the query map as
     * strings.
     */
    @FormUrlEncoded
    @POST("loan/change-followup")
    Observable<BaseResponse<LoanDetail>> changeFollowup(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("user_id") int userId);

    @FormUrlEncoded
    @POST("loan/business-director-passed")
    Observable<BaseResponse<LoanDetail>> directorPass(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("loan/business-director-failed")
    Observable<BaseResponse<LoanDetail>> directorFail(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    /**
     * finish-stock carries only token and id, like the accept-change calls.
     */
    @FormUrlEncoded
    @POST("loan/finish-stock")
    Observable<BaseResponse<LoanDetail>> finishStock(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("loan/business-vp-accept-change")
    Observable<BaseResponse<LoanDetail>> acceptVpChange(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("loan/business-vp-reject-change")
    Observable<BaseResponse<LoanDetail>> rejectVpChange(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    /**
     * The pass and fail endpoints at the same level take the same arguments, so only the path
     * tells them apart; LoanService chooses among them by a role number.
     */
    @FormUrlEncoded
    @POST("loan/business-vp-passed") // 通过
    Observable<BaseResponse<LoanDetail>> vpPass(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("loan/business-vp-failed") // 不通过
    Observable<BaseResponse<LoanDetail>> vpFail(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    /**
     * The accept-change endpoints take no memo, while their reject counterparts do.
     */
    @FormUrlEncoded
    @POST("loan/business-director-accept-change") // 接受集团修改
    Observable<BaseResponse<LoanDetail>> acceptDirectorChange(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("loan/business-director-reject-change") // 拒绝集团修改
    Observable<BaseResponse<LoanDetail>> rejectDirectorChange(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("loan/master-accept")
    Observable<BaseResponse<LoanDetail>> masterAccept(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    /**
     * real_amount is sent as a string, so its format is whatever the caller passes in;
     * finance-director-accept takes the same fields.
     */
    @FormUrlEncoded
    @POST("loan/finance-accept")
    Observable<BaseResponse<LoanDetail>> financeAccept(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("real_amount") String realAmount, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("loan/finance-director-accept")
    Observable<BaseResponse<LoanDetail>> financeDirectorAccept(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("real_amount") String realAmount, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("loan/risk-manager-failed")
    Observable<BaseResponse<LoanDetail>> riskManagerFail(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("loan/risk-director-failed")
    Observable<BaseResponse<LoanDetail>> riskDirectorFail(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("memo") String memo);

    /**
     * fund_at and fund_source are plain strings; this side enforces no date or source format.
     */
    @FormUrlEncoded
    @POST("loan/funded")
    Observable<BaseResponse<LoanDetail>> fundLoan(@QueryMap ArrayMap<String, String> map, @Field("token") String token, @Field("id") int id, @Field("fund_at") String fundAt, @Field("fund_source") String fundSource);
}
