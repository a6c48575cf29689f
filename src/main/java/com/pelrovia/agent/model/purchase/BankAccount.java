/*
 * Gson wrapper whose JSON key capitals fills the channels list of BankAccountChannels entries.
 */
package com.pelrovia.agent.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankAccount implements Serializable {

    @SerializedName("capitals")
    public List<BankAccountChannels> channels;
}
