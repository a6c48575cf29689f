/*
 * Response whose data is a three-level location tree parsed by Gson. The top level comes from the
 * "countries" key, each of its entries has a "sub_list" of second-level entries, and each of those
 * has its own "sub_list" of plain Location leaves. All three levels read and write the selected
 * flag inherited from Location, and reset clears that flag on every node in place.
 */
package com.pelrovia.agent.model.loan;

import com.pelrovia.agent.model.common.Location;
import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 国家地点
 */
public class CountryResponse extends BaseResponse<CountryResponse.LocationData> {


   public static class LocationData {

        @SerializedName("countries")
        public List<Provinces> provinces;

        public static class Provinces extends Location {

            @SerializedName("sub_list")
            public List<City> cityies;

            public static class City extends Location {

                @SerializedName("sub_list")
                public List<Location> countries;
            }
        }

        /**
         * Walks the tree depth first and sets selected to false at all three levels. Example: a
         * province with one selected city that holds two selected leaves ends with all four flags
         * false. The provinces list itself must be non-null or the outer loop throws
         * NullPointerException, while a null cityies or countries list below it is simply skipped.
         */
        public void reset() {
            for (Provinces p : provinces) {
                if (p.selected) {
                    p.selected = false;
                }
                if (p.cityies != null) {
                    for (Provinces.City city : p.cityies) {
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
