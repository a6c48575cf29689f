/*
 * Gson wrapper mapping the channels key to a list of CompanyBodyChannels entries.
 */
package com.pelrovia.agent.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/*
 * 公司主体
 */

public class CompanyBody implements Serializable {

    @SerializedName("channels")
    public List<CompanyBodyChannels> channels;

}
