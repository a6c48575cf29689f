/*
 * Sends the loan workflow requests declared in ILoanService. Each method fills an ArrayMap with
 * token, id and its other arguments as strings, replaces it with the map SignUtil.signParams
 * returns, calls the proxy with that map plus the raw values, unwraps BaseResponse with
 * HttpResponseFunc and hands the stream to RetrofitManager.subscribe. Four methods pick the
 * endpoint from an int role code; a role they do not handle builds no request and leaves the
 * subscriber without any callback.
 */
package com.pelrovia.agent.service;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.model.BusinessManagerPlan;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.SignUtil;

import io.reactivex.Observable;

public class LoanService {
    private ILoanService api;

    /**
     * The proxy is made once, when getInstance first initializes the holder class below.
     */
    private LoanService() {
        api = RetrofitManager.createService(ILoanService.class);
    }

    private static class SingletonHolder {
        private static final LoanService INSTANCE = new LoanService();
    }

    public static LoanService getInstance() {
        return LoanService.SingletonHolder.INSTANCE;
    }

    public static ILoanService getApi() {
        return getInstance().api;
    }

    /**
     * Here id is a String, not an int, and is put in the map unchanged; since this is a GET with
     * no form body, the map carries every parameter.
     */
    public static void getPlan(RetrofitManager.APIServiceSubscriber<BusinessManagerPlan> subscriber, String token, String id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", id);
        // the signed map is not used here; the request is sent with the original map
        SignUtil.signParams(map);

        Observable<BusinessManagerPlan> obs = getApi()
                .getPlan(map)
                .map(new RetrofitManager.HttpResponseFunc<BusinessManagerPlan>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    /**
     * userId is added to the map as the decimal string user_id and is also passed as an int form
     * field, so userId 7 appears as "7" in the query.
     */
    public static void changeFollowup(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, int userId) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("user_id", Integer.toString(userId));
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = getApi()
                .changeFollowup(map, token, id, userId)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    /**
     * memo is added as given, so the signed map and the form body carry the same text.
     */
    public static void supplierCancel(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String memo) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("memo", memo);
        map = SignUtil.signParams(map);

        Observable<LoanDetail> obs = getApi()
                .supplierCancel(map, token, id, memo)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    /**
     * Role 0 sends business-director-passed and role 2 sends business-vp-passed; for example, role
     * 2 with id 15 posts to loan/business-vp-passed. Any other role, including 1, leaves obs null,
     * so nothing is sent and the subscriber is never called. The map is built and signed before
     * the role is checked.
     */
    public static void submitDecision(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String memo, int role) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("memo", memo);
        map = SignUtil.signParams(map);
        // obs starts as null so the role branches can leave it unset; the Retrofit Observable is
        // cold, so only the subscribe call below sends the request.
        Observable<LoanDetail> obs = null;

        if (role == 0) {
            obs = getApi().directorPass(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        } else if (role == 2) {
            obs = getApi().vpPass(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        }

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * The failure roles differ from submitDecision: 1 is director, 3 is vp, 4 is risk manager and
     * 5 is risk director; roles 0 and 2 send nothing here.
     */
    public static void submitFailure(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String memo, int role) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("memo", memo);
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = null;

        if (role == 1) {
            obs = getApi().directorFail(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        } else if (role == 3) {
            obs = getApi().vpFail(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        } else if (role == 4) {
            obs = getApi().riskManagerFail(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        } else if (role == 5) {
            obs = getApi().riskDirectorFail(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        }

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * Here role 0 means director and 1 means vp, unlike submitDecision where vp is 2; other roles
     * send nothing. No memo goes into the map because the accept-change endpoints take none.
     */
    public static void submitAcceptChange(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, int role) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = null;

        if (role == 0) {
            obs = getApi().acceptDirectorChange(map, token, id).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        } else if (role == 1) {
            obs = getApi().acceptVpChange(map, token, id).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        }

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * Uses the same role mapping as submitAcceptChange (0 director, 1 vp), with memo added to both
     * the signed map and the body.
     */
    public static void submitRejectChange(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String memo, int role) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("memo", memo);
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = null;

        if (role == 0) {
            obs = getApi().rejectDirectorChange(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        } else if (role == 1) {
            obs = getApi().rejectVpChange(map, token, id, memo).map(new RetrofitManager.HttpResponseFunc<LoanDetail>());
        }

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * Sends only token and id for the loan, with no role check.
     */
    public static void finishStock(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = getApi()
                .finishStock(map, token, id)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    /**
     * memo goes into both the signed query map and the form body, as in the decision methods, but
     * there is no role switch.
     */
    public static void masterAccept(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String memo) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("memo", memo);
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = getApi()
                .masterAccept(map, token, id, memo)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * realAmount is passed through as text in both the map and the body, so "1000.00" is sent
     * exactly as written, with no numeric parsing here.
     */
    public static void financeAccept(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String realAmount, String memo) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("real_amount", realAmount);
        map.put("memo", memo);
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = getApi()
                .financeAccept(map, token, id, realAmount, memo)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * Has the same fields and order as financeAccept but posts to finance-director-accept.
     */
    public static void financeDirectorAccept(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String realAmount, String memo) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("real_amount", realAmount);
        map.put("memo", memo);
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = getApi()
                .financeDirectorAccept(map, token, id, realAmount, memo)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        if (obs != null) {
            RetrofitManager.subscribe(obs, subscriber);
        }
    }

    /**
     * fundAt and fundSource are put in the map and the body as given; neither is formatted or
     * checked before sending.
     */
    public static void fundLoan(RetrofitManager.APIServiceSubscriber<LoanDetail> subscriber, String token, int id, String fundAt, String fundSource) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map.put("fund_at", fundAt);
        map.put("fund_source", fundSource);
        map = SignUtil.signParams(map);
        Observable<LoanDetail> obs = getApi()
                .fundLoan(map, token, id, fundAt, fundSource)
                .map(new RetrofitManager.HttpResponseFunc<LoanDetail>());

        RetrofitManager.subscribe(obs, subscriber);
    }
}
