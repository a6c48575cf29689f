/*
 * Lazily created single holder for one LoanDetail, read and replaced through its getter and
 * setter, built with the same two-check pattern as BuinessPlanBundle.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.loan.LoanDetail;

public class GoodsPledgeBundle {
    public static GoodsPledgeBundle instances;

    private LoanDetail goodsDetail;

    public LoanDetail getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(LoanDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }


    private GoodsPledgeBundle() {
    }

    public static GoodsPledgeBundle getInstances() {
        //第一次检查
        if (instances == null) {
            synchronized (GoodsPledgeBundle.class) {
                //第二次检查
                if (instances == null) {
                    instances = new GoodsPledgeBundle();
                }
            }
        }
        return instances;
    }
}
