/*
 * Pairs a province value with a city value, both nested types of CountryResponse, in one
 * Serializable holder.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.loan.CountryResponse;

import java.io.Serializable;

public class AutoCity implements Serializable {

    public CountryResponse.LocationData.Provinces provinces;
    public CountryResponse.LocationData.Provinces.City city;

}
