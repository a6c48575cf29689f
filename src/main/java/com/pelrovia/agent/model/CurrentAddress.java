/*
 * Mutable Serializable holder for the province, city and country ids and labels, plus port,
 * category, sub-list and warehouse ids and an isUpdate flag.
 */
package com.pelrovia.agent.model;

import java.io.Serializable;

public class CurrentAddress implements Serializable {

    public int provindeId=0;
    public int cityId=0;
    public int countryId=0;


    public String provinceLabel="";
    public String cityLabel="";
    public String countryLabel="";

    public int portId=0;
    public int cateGorieId=0;

    public int subListId=0;
    /**
     * Starts at -1, while every other id starts at 0.
     */
    public int warshoursId=-1;

    public boolean isUpdate=false;
    public CurrentAddress() {
    }
    /**
     * Sets only the three location ids and the flag; the labels stay empty and the other ids keep
     * their defaults.
     */
    public CurrentAddress(int provindeId, int cityId, int countryId, boolean isUpdate) {
        this.provindeId = provindeId;
        this.cityId = cityId;
        this.countryId = countryId;
        this.isUpdate = isUpdate;
    }
}
