/*
 * Holds a province, a city and a Location together; its province and city types come from
 * LocationResponse, not from CountryResponse as in AutoCity.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.common.Location;
import com.pelrovia.agent.model.common.LocationResponse;

import java.io.Serializable;

public class AutoWareHouse implements Serializable {
    public LocationResponse.LocationData.Provinces provinces;
    public LocationResponse.LocationData.Provinces.City city;
    public Location location;

}
