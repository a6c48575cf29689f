/*
 * Request body for a risk manager's approval that holds the id, confirmed quantity, confirm price,
 * confirm weight, chamber price and pricing type. Every value is a String, so the caller must
 * format numbers before setting them.
 */
package com.pelrovia.agent.model.loan;

import java.io.Serializable;

public class RiskManagerPassedReq implements Serializable {

    private String confirm_quantity;
    private String chamber_price;
    private String confirm_price;
    private String confirm_weight;

    /**
     * pricing_type is the only field without a getter, so outside this class it can be set but not
     * read back.
     */
    public void setPricing_type(String pricing_type) {
        this.pricing_type = pricing_type;
    }

    private String pricing_type;
    private String id;

    /**
     * Plain accessors that do not validate or trim, so null and empty strings pass through
     * unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfirm_quantity() {
        return confirm_quantity;
    }

    public void setConfirm_quantity(String confirm_quantity) {
        this.confirm_quantity = confirm_quantity;
    }

    public String getChamber_price() {
        return chamber_price;
    }

    public void setChamber_price(String chamber_price) {
        this.chamber_price = chamber_price;
    }

    public String getConfirm_price() {
        return confirm_price;
    }

    public void setConfirm_price(String confirm_price) {
        this.confirm_price = confirm_price;
    }

    public String getConfirm_weight() {
        return confirm_weight;
    }

    public void setConfirm_weight(String confirm_weight) {
        this.confirm_weight = confirm_weight;
    }
}
