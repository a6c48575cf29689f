package com.pelrovia.agent.bill;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.run.Driver;

/** Steps the bill tests share: a user's way to a bill, back to a screen, a finger's tap. */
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

    /** A tap (its release) on the view, as a finger gives it. */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static JsonObject bill(Object id) {
        return Driver.server().store().find("bill", id);
    }
}
