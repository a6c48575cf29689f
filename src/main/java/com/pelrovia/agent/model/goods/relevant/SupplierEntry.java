/*
 * Wraps a single supplier record with id, name, mobile, address and region ids. The region ids are
 * Strings although the sample shows numbers: Gson's String adapter accepts a JSON number and
 * stores its text, so province_id 1 becomes "1".
 */
package com.pelrovia.agent.model.goods.relevant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupplierEntry implements Serializable {
    @SerializedName("supplier")
    public SupplierBean supplier;

    public static class SupplierBean implements Serializable{
        /**
         * id : 5
         * address : 订单详情订单详情
         * province_id : 1
         * city_id : 2
         * district_id : 3
         */

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("address")
        public String address;
        @SerializedName("province_id")
        public String provinceId;
        @SerializedName("city_id")
        public String cityId;
        @SerializedName("district_id")
        public String districtId;
    }
}
