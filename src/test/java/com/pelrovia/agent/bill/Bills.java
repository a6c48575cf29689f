package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.app.view.InputView;
import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.robolectric.shadows.ShadowDialog;

/** Steps the bill tests share: a user's way to a bill, back to a screen, a tick and today's date. */
final class Bills {

    private Bills() {
    }

    /** Logs in as the manager and opens the bill from the Bills tab's list of that status. */
    static Driver openFromTab(String status, int billId) {
        Driver d = new Driver().login("13800000001", "123456");
        d.pick("tabview", 3).click(status).click("编号:" + billId);
        assertEquals(BillDetailActivity.class, d.current().getClass());
        return d;
    }

    static void backTo(Driver d, Class<?> screen) {
        for (int i = 0; i < 4 && d.current().getClass() != screen; i++) d.back();
        assertEquals(screen, d.current().getClass());
    }

    /** Taps the first check box under the view. */
    static boolean tick(View v) {
        if (v instanceof CompoundButton) {
            v.performClick();
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tick(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** A tap (its release) on the view, as a finger gives it. */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens the date field's picker and accepts the date it offers (today). */
    static void pickToday(Driver d, String field) {
        ((InputView) d.find(field)).getTextView().performClick();
        d.settle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
    }

    static JsonObject bill(Object id) {
        return Driver.server().store().find("bill", id);
    }
}
