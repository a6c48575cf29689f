/*
 * Gson mapping for a paged balance response: each entry under "balances" carries an amount with
 * its unit, an id and a nested supplier record with level code and label and its master user.
 */
package com.pelrovia.agent.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceModel {

	@SerializedName("page") public int page;
	@SerializedName("more") public int more;
	@SerializedName("balances") public List<Balances> balances;

	public static class Balances {

		/**
		 * amount is kept as a String, so it is not parsed into a number on load; its unit arrives
		 * separately in amountUnit.
		 */
		@SerializedName("amount") public String amount;
		@SerializedName("amount_unit") public String amountUnit;
		@SerializedName("id") public int id;
		@SerializedName("supplier") public Supplier supplier;

		public static class Supplier {

			@SerializedName("id") public int id;
			@SerializedName("level_code") public String levelCode;
			@SerializedName("level_label") public String levelLabel;
			@SerializedName("master_user_id") public int masterUserId;
			@SerializedName("master_user_name") public String masterUserName;
			@SerializedName("name") public String name;
		}
	}
}
