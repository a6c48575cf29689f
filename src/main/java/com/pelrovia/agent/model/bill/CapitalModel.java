/*
 * Serializable record of a capital amount and interest as Strings, a pay time String and an int
 * bill id.
 */
package com.pelrovia.agent.model.bill;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CapitalModel implements Serializable {

	@SerializedName("amount") public String amount;
	@SerializedName("interest") public String interest;
	@SerializedName("pay_time") public String payTime;
	@SerializedName("bill_id") public int billId;
}
