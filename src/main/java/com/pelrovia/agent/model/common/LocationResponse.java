/*
 * Gson model of a three-level location tree in which provinces hold cities and cities hold further
 * Location entries, all read from sub_list keys. It also offers a way to clear the selected flag
 * across the whole tree.
 */
package com.pelrovia.agent.model.common;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse extends BaseResponse<LocationResponse.LocationData> {

  public static class LocationData {
    @SerializedName("provinces")
    public List<Provinces> provinces;

    public static class Provinces extends Location {

      /**
       * The same sub_list key maps to cities here and to lower entries in City; the nesting level
       * decides the element type.
       */
      @SerializedName("sub_list")
      public List<City> cityies;

      public static class City extends Location {
        @SerializedName("sub_list")
        public List<Location> countries;
      }
    }

    /**
     * Walks every province, its cities and their entries, setting selected to false; null city or
     * entry lists are skipped, but a null provinces list throws NullPointerException.
     */
    public void reset() {
      for (Provinces province : this.provinces) {
        if (province.selected) {
          province.selected = false;
        }
        if (province.cityies != null) {
          for (Provinces.City city : province.cityies) {
            if (city.selected) {
              city.selected = false;
            }
            if (city.countries != null) {
              for (Location location : city.countries) {
                if (location.selected) {
                  location.selected = false;
                }
              }
            }
          }
        }
      }
    }
  }
}
