/*
 * Singleton wrapper that cancels a bill through the IBillService proxy, unwrapping the
 * BaseResponse with HttpResponseFunc and passing the result to RetrofitManager.subscribe.
 */
package com.pelrovia.agent.service;

import com.pelrovia.agent.model.bill.BillDetailResult;
import com.pelrovia.agent.utils.RetrofitManager;

public class BillService {
    private IBillService api;

    private BillService() {
        api = RetrofitManager.createService(IBillService.class);
    }

    private static class SingletonHolder {
        private static final BillService INSTANCE = new BillService();
    }

    public static BillService getInstance() {
        return BillService.SingletonHolder.INSTANCE;
    }

    public static IBillService getApi() {
        return getInstance().api;
    }

    /**
     * The token goes in the query string and the id in the form body; no parameter signing is done
     * here.
     */
    public static void cancelBill(RetrofitManager.APIServiceSubscriber<BillDetailResult> subscriber, String token, int id) {
        RetrofitManager.subscribe(getApi().cancelBill(token, id).map(new RetrofitManager.HttpResponseFunc<BillDetailResult>()), subscriber);
    }

}
