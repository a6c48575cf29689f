/*
 * Gson target for a JSON object whose companies array holds entries carrying only a name.
 */
package com.pelrovia.agent.model.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyEntity {

    @SerializedName("companies")
    public List<Company> companies;

    public static class Company {
        @SerializedName("name")
        public String name;
    }
}
