/*
 * Request item whose fields have setters but no getters, so their values are read only by
 * reflection-based serialization. Every value is a String, numeric ones included.
 */
package com.pelrovia.agent.model.loan;

import java.io.Serializable;

/**
 * 入库时提交的单个货物信息，整个列表经 Gson 转成 goods_details 参数，字段名即 JSON 键名。
 */
public class UpDateGoodPledgeReq implements Serializable {
    private String id;
    private String quantity;
    private String expire_month;
    private String produced_at;
    private String pricing_type;
    private String weight;

    public void setId(String id) {
        this.id = id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setExpire_month(String expire_month) {
        this.expire_month = expire_month;
    }

    public void setProduced_at(String produced_at) {
        this.produced_at = produced_at;
    }

    public void setPricing_type(String pricing_type) {
        this.pricing_type = pricing_type;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
