package com.pelrovia.agent.loan;

import android.app.DatePickerDialog;

import com.google.gson.JsonObject;
import com.pelrovia.agent.run.Driver;

import org.robolectric.shadows.ShadowDialog;

/**
 * The user's way to a loan (log in, search the loan's number from the Loans tab, open the result)
 * and the parts the device plays: a picked photo, a date set on the picker, a QR code in the camera.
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

    /** Lets a second pass, as between two taps of a user (some screens ignore taps closer than that). */
    /** Turns the shown date picker to the day (month 1-12) and confirms it. */
    static Driver pickDate(Driver d, int year, int month, int day) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, day);
        return d.click("OK");
    }

}
