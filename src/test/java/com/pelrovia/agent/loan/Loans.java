package com.pelrovia.agent.loan;

import com.google.gson.JsonObject;
import com.pelrovia.agent.run.Driver;

/**
 * The user's way to a loan (log in, search the loan's number from the Loans tab, open the result)
 * and the loan as the server keeps it.
 */
final class Loans {

    private Loans() {
    }

    /** Logs in (password 123456) and opens the detail of the loan with this number. */
    static Driver open(String mobile, String number) {
        Driver d = new Driver().login(mobile, "123456");
        return d.click("贷款").click("action_search").type("et_search", number).click("tv_search").click("编号:" + number);
    }

    /** Opens one of the loan jobs' own loans (seed ids 601-618, numbered LN2024006xx). */
    static Driver open(String mobile, int id) {
        return open(mobile, String.format("LN2024%05d", id));
    }

    /** The loan as the server keeps it. */
    static JsonObject stored(int id) {
        return Driver.server().store().find("loan", id);
    }

    static String field(int id, String name) {
        return stored(id).get(name).getAsString();
    }
}
