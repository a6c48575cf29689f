package com.pelrovia.agent.me;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.view.InputView;
import com.google.gson.JsonObject;
import com.pelrovia.agent.run.Driver;

import java.util.List;

/**
 * Steps the "me" tab tests share: the seeded users of company 61 (password 123456) opening the
 * tab, a row's own button, the form fields without an id of their own, and the store's records.
 */
final class MeSteps {

    private MeSteps() {
    }

    /** Logs in as the user and opens the "me" tab, the last of the index. */
    static Driver meTab(String mobile) {
        return new Driver().login(mobile, "123456").pick("tabview", 4);
    }

    /** Scrolls the first list shown until a row shows the text. */
    static Driver reveal(Driver d, String text) {
        RecyclerView list = (RecyclerView) d.find("swipe_target");
        for (int i = 0; d.find(text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        return d;
    }

    /** Clicks the list row that shows the text. */
    static Driver clickRow(Driver d, String text) {
        return reveal(d, text).click(text);
    }

    /** Clicks the view of the given id in the list row that shows the text. */
    static Driver inRow(Driver d, String rowText, String id) {
        View v = reveal(d, rowText).find(rowText);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName())).performClick();
        return d.settle();
    }

    /** Types into an InputView's edit field. */
    static Driver input(Driver d, String id, String text) {
        ((InputView) d.find(id)).getEditView().setText(text);
        return d.settle();
    }

    static JsonObject record(String kind, int id) {
        return Driver.server().store().find(kind, id);
    }

    static String field(String kind, int id, String field) {
        return record(kind, id).get(field).getAsString();
    }

    /** Asserts the last step showed the message as a toast. */
    static void says(Driver d, String message) {
        List<String> toasts = d.toasts();
        assertTrue("no toast '" + message + "' but " + toasts, toasts.contains(message));
    }

    /** Asserts the screen shows every text. */
    static void shows(Driver d, String... texts) {
        String screen = d.describe();
        for (String text : texts) {
            assertTrue("no '" + text + "' on " + screen, screen.contains(text));
        }
    }
}
