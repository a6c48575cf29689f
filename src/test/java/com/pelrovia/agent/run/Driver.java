package com.pelrovia.agent.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.wheel.CustomWheelView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Plays Android's part around the app under Robolectric: keeps the activity stack (a started activity
 * is created and shown, results go back to the caller, back and finish return to the previous
 * screen), feeds a user's input and prints each screen as the user sees it. The start command
 * (AppRunner) and the tests drive the app through it against the stand-in server.
 */
public class Driver {
    /** The setting that points the app at the stand-in server (read by EnvUtil). */
    public static final String API_PROPERTY = "agent.api.base";

    private static StandInServer server;

    /** Starts the stand-in server once, on the port of the setting that points the app at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            String base = System.getProperty(API_PROPERTY);
            if (base == null) throw new IllegalStateException("set " + API_PROPERTY + " to http://127.0.0.1:PORT/v1");
            try {
                server = StandInServer.start(java.net.URI.create(base).getPort(), new File("stubs/seed.json"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final PrintStream out;
    private final File pictures;
    private int toastsSeen;
    private int shots;

    public Driver(PrintStream out, File pictures) {
        this.out = out;
        this.pictures = pictures;
        server();
        // A new process: Robolectric resets Android's state between tests, not the app's statics.
        com.pelrovia.agent.base.BaseApplication.clearUserToken();
        // ... and its clock starts again each test: no earlier tap or page call to drop the next one against
        forget(com.pelrovia.agent.framework.base.NewBaseActivity.class, "lastClickTime");
        forget(com.pelrovia.agent.activity.hybrid.BaseWebViewActivity.class, "lastCallTime");
        // ... nor the broadcast receivers that the last test's screens registered
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        toastsSeen = ShadowToast.shownToastCount();
    }

    private static void forget(Class<?> type, String timeField) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(timeField);
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A driver for tests: prints nothing, keeps pictures in target/screens. */
    public Driver() {
        this(new PrintStream(new java.io.ByteArrayOutputStream()), new File("target/screens"));
    }

    /** Launches the app and logs in on the Login screen as the user would. */
    public Driver login(String mobile, String password) {
        launch();
        type("et_username", mobile);
        type("et_password", password);
        return click("btn_login");
    }

    /** Launches the app from SplashActivity as Android does from the launcher. */
    public Driver launch() {
        return launch(3000);
    }

    /** Launches the app, running delayed work due within the given virtual time (0 stays on the splash). */
    public Driver launch(long virtualMillis) {
        start(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()), null, -1);
        return settle(virtualMillis);
    }

    /** The user leaves the app (its screens close) and opens it again from the launcher; its stored data is kept. */
    public Driver reopen() {
        while (!stack.isEmpty()) close(stack.get(stack.size() - 1), false);
        // as a new process, the app reads the stored login again
        org.robolectric.util.ReflectionHelpers.setStaticField(com.pelrovia.agent.base.BaseApplication.class, "token", "");
        return launch();
    }

    /** Starts a screen directly with the given intent on top of the stack. */
    public Driver open(Intent intent) {
        start(intent, null, -1);
        settle(3000);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity a = current();
        if (!type.isInstance(a))
            throw new AssertionError("on " + (a == null ? "no screen" : a.getClass().getSimpleName()) + ", not " + type.getSimpleName());
        return (T) a;
    }

    // ---------------------------------------------------------------- the activity stack

    /** The last request that left the app for a result (e.g. the system's image pick), and its caller. */
    private Intent leftWith;
    private Screen leftFrom;

    /** Answers the last request that left the app for a result, as the other app would. */
    public Driver answer(int resultCode, Intent data) {
        if (leftFrom == null || !stack.contains(leftFrom)) throw new AssertionError("no request left the app for a result");
        Screen caller = leftFrom;
        leftFrom = null;
        shadowOf(caller.activity()).receiveResult(leftWith, resultCode, data);
        return settle();
    }

    /** Answers the system's image pick with a new photo, as the gallery would: the photo's row in the media store. */
    public Driver photo() {
        android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues photo = new android.content.ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (java.io.OutputStream out = media.openOutputStream(picked)) {
            Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            shot.eraseColor(0xff2e7d32);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return answer(Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Allows the permissions the app asked for, as the user answers the system's dialog; the app goes on as its code decides. */
    public Driver allow() {
        // a request made as a screen was created may have reached no caller: it is the current screen's
        Activity asker = leftFrom != null && stack.contains(leftFrom) ? leftFrom.activity() : current();
        ShadowActivity.PermissionsRequest asked = asker == null ? null : shadowOf(asker).getLastRequestedPermission();
        if (leftWith == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(leftWith.getAction()) || asked == null)
            throw new AssertionError("the app asked for no permission");
        leftFrom = null;
        leftWith = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // the system hands the answer back as the dialog's result, which also ends the request
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.requestedPermissions.length]);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(asker, "dispatchRequestPermissionsResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        return settle();
    }

    /** Sets the shown date picker to the day (month 1-12), or keeps the day it offers when none is given, and confirms it. */
    public Driver date(int... day) {
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof DatePickerDialog) || !shown.isShowing()) throw new AssertionError("no date picker on " + describe());
        if (day.length == 3) ((DatePickerDialog) shown).updateDate(day[0], day[1] - 1, day[2]);
        ((DatePickerDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return settle();
    }

    /** Shows the QR code of the text to the scanning screen's camera, and waits until the screen has closed. */
    public Driver scan(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    frame.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            com.google.zxing.camera.CameraManager.get().offerFrame(frame);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the decoder reads the frame on its own thread
        for (int i = 0; i < 100 && settle().current() instanceof com.pelrovia.agent.activity.qrcode.CaptureActivity; i++) {
            pause(100);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Screen caller, int requestCode) {
        if (intent.getComponent() == null) {
            out.println("(leaves the app: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData()) + ")");
            leftWith = intent;
            leftFrom = caller;
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            out.println("(no such screen: " + intent.getComponent().getClassName() + ")");
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.get(stack.size() - 1), false);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == type) {
                    while (stack.size() > i + 1) close(stack.get(stack.size() - 1), false);
                    Screen target = stack.get(i);
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        target.controller.newIntent(intent);
                        wake(target);
                        return;
                    }
                    close(target, false);
                    break;
                }
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) below.controller.pause();
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, caller, requestCode);
        stack.add(screen);
        // the window is added and laid out before the looper hands on any answer, as a device's
        // first frame comes first (ActivityController.visible() would run the looper in between)
        screen.controller.create().start().postCreate(null).resume();
        Activity a = screen.activity();
        a.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        org.robolectric.util.ReflectionHelpers.setField(Activity.class, a, "mDecor", a.getWindow().getDecorView());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, a, "makeVisible");
        layOut();
        screen.controller.visible().topActivityResumed(true);
        if (below != null && !below.stopped && stack.contains(below)) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Takes a finished screen off the stack and hands its result back to its caller. */
    private void close(Screen screen, boolean deliver) {
        Activity a = screen.activity();
        ShadowActivity shadow = shadowOf(a);
        int resultCode = shadow.getResultCode();
        Intent data = shadow.getResultIntent();
        if (!screen.stopped) screen.controller.pause().stop();
        screen.controller.destroy();
        int at = stack.indexOf(screen);
        stack.remove(screen);
        if (!deliver || at != stack.size()) return;
        if (screen.caller != null && screen.requestCode >= 0 && stack.contains(screen.caller))
            shadowOf(screen.caller.activity()).receiveResult(screen.intent, resultCode, data);
        if (!stack.isEmpty()) wake(stack.get(stack.size() - 1));
    }

    private void wake(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
        screen.controller.resume();
    }

    /** Handles screens started or finished since the last look; true when the stack changed. */
    private boolean follow() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).activity().isFinishing()) {
                close(stack.get(i), true);
                changed = true;
            }
        }
        ShadowActivity.IntentForResult started;
        while (!stack.isEmpty() && (started = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            // Robolectric logs each start in both lists: drop its twin so the screen starts once
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            start(started.intent, stack.get(stack.size() - 1), started.requestCode);
            changed = true;
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(intent, null, -1);
            if (!stack.isEmpty()) shadowOf(current()).getNextStartedActivityForResult();
            changed = true;
        }
        return changed;
    }

    /**
     * Runs the main looper and follows the stack until the server has answered and nothing moves;
     * delayed work due within the given virtual time runs too.
     */
    public Driver settle(long virtualMillis) {
        long budget = virtualMillis;
        int quiet = 0;
        int answered = server.answered();
        for (int round = 0; round < 2000 && quiet < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            layOut();
            if (follow() || finishPageLoad() || createSurfaces(current() == null ? null : current().getWindow().peekDecorView())) {
                quiet = 0;
                continue;
            }
            if (server.busy() > 0 || server.answered() != answered || appWorking()) {
                answered = server.answered();
                quiet = 0;
                pause(10);
                continue;
            }
            drawPagers(current() == null ? null : current().getWindow().peekDecorView());
            // the next delayed work of any looper (the main one, or a library's own, such as the image loader's)
            long next = 0;
            for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                long due = shadowOf(looper).getNextScheduledTaskTime().toMillis();
                if (due > 0 && (next == 0 || due < next)) next = due;
            }
            long wait = next - android.os.SystemClock.uptimeMillis();
            if (next > 0 && wait <= budget) {
                long step = Math.max(wait, 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                budget -= step;
                quiet = 0;
                continue;
            }
            quiet++;
            pause(25);
        }
        return this;
    }

    public Driver settle() {
        return settle(3000);
    }

    /**
     * True while one of the app's background threads (RxJava schedulers, OkHttp's dispatcher, the
     * image loader's) runs work, such as a request on its way to the server or an answer not yet
     * handed to the main thread.
     */
    private static boolean appWorking() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] threads = new Thread[root.activeCount() + 16];
        int n = root.enumerate(threads, true);
        for (int i = 0; i < n; i++) {
            String name = threads[i].getName();
            if ((name.startsWith("Rx") || name.startsWith("OkHttp Dispatcher") || name.startsWith("OkHttp http") || name.startsWith("Picasso"))
                    && threads[i].getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- the user's input

    /**
     * Runs the layout pass each window has asked for, as a device's next frame does: here the
     * looper's clock only moves when the driver waits, so its frames would come after the answers.
     */
    private void layOut() {
        List<Object> roots = org.robolectric.util.ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mRoots");
        for (Object root : new ArrayList<>(roots)) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(root, "doTraversal");
        }
    }

    /** The windows shown now over the current screen, top-most first (dialogs, popups, then the screen). */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = current();
        if (top == null) return roots;
        View decor = top.getWindow().peekDecorView();
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            if (root == null || root == decor || !root.isShown()) continue;
            if (activityOf(root.getContext()) == top) roots.add(0, root);
        }
        if (decor != null) roots.add(decor);
        return roots;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private int idOf(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Finds a shown view by its id name, or else by its text. */
    public View find(String idOrText) {
        int id = idOf(idOrText);
        for (View root : windows()) {
            View v = id == 0 ? null : onScreen(root, id);
            if (v != null) return v;
        }
        for (View root : windows()) {
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        for (View root : windows()) {
            View v = byText(root, idOrText, false);
            if (v != null) return v;
        }
        // a field without an id (e.g. built in code) is found by the hint it shows while empty
        for (View root : windows()) {
            View v = byText(root, idOrText, true);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown view with the id that lies on the screen (not on a pager's page beside it). */
    private static View onScreen(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = onScreen(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text, boolean hint) {
        if (!v.isShown()) return null;
        TextView t = v instanceof TextView ? (TextView) v : null;
        if (t != null && (hint ? t.length() == 0 && text.equals(String.valueOf(t.getHint()).trim()) : text.equals(String.valueOf(t.getText()).trim()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text, hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View need(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new AssertionError("nothing shown as '" + idOrText + "' on " + describe());
        return v;
    }

    public Driver type(String id, String text) {
        View v = need(id);
        // a form row (a group such as the view library's InputView) takes the text in its edit field
        if (v instanceof ViewGroup && editField(v) != null) v = editField(v);
        if (!(v instanceof TextView)) throw new AssertionError(id + " takes no text");
        v.requestFocus();
        ((TextView) v).setText(text);
        return settle();
    }

    private static EditText editField(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editField(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a view by id or text (its nearest clickable ancestor), or else a menu item by id or title. */
    public Driver click(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            clickMenu(idOrText);
            return settle();
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                return settle();
            }
            target = (View) target.getParent();
        }
        if (!target.isClickable()) target = clickableInside(v) != null ? clickableInside(v) : v;
        // a user's taps are seconds apart: the app's guard against double taps never drops one
        forget(com.pelrovia.agent.framework.base.NewBaseActivity.class, "lastClickTime");
        target.performClick();
        return settle();
    }

    /** The first shown clickable view inside a group (e.g. the field of a form row such as InputView), or null. */
    private static View clickableInside(View v) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (!c.isShown()) continue;
            if (c.isClickable()) return c;
            View inner = clickableInside(c);
            if (inner != null) return inner;
        }
        return null;
    }

    private void clickMenu(String idOrTitle) {
        Activity a = current();
        android.view.Menu menu = shadowOf(a).getOptionsMenu();
        int id = idOf(idOrTitle);
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && (item.getItemId() == id || idOrTitle.equals(String.valueOf(item.getTitle())))) {
                    a.onOptionsItemSelected(item);
                    return;
                }
            }
        }
        throw new AssertionError("nothing shown as '" + idOrTitle + "' on " + describe());
    }

    /** Picks row n of a list, entry n of a wheel, page n of a pager, or the n-th item of a tab bar. */
    public Driver pick(String id, int n) {
        View v = need(id);
        if (v instanceof CustomWheelView) {
            // the wheel is turned until entry n stands in its middle, and stops there
            CustomWheelView wheel = (CustomWheelView) v;
            wheel.setSelectionFromTop(n, 0);
            settle();
            wheel.onScrollStateChanged(wheel, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = row(v, n);
            // a row with its own click listener takes the tap itself, as on a device
            if (row.hasOnClickListeners()) row.performClick();
            else list.performItemClick(row, n, list.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            row(v, n).performClick();
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n, false);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> items = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++)
                if (g.getChildAt(i).getVisibility() == View.VISIBLE) items.add(g.getChildAt(i));
            if (items.size() == 1 && items.get(0) instanceof ViewGroup) {
                return pick(items.get(0), n);
            }
            items.get(n).performClick();
        }
        return settle();
    }

    /** Row n of a list, brought onto the screen. */
    private static View row(View v, int n) {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            return row != null ? row : list.getAdapter().getView(n, null, list);
        }
        RecyclerView list = (RecyclerView) v;
        list.scrollToPosition(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 2000), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        if (holder == null) throw new AssertionError("the list has no row " + n);
        return holder.itemView;
    }

    /** Taps the check box of row n of a list. */
    public Driver tick(String id, int n) {
        View box = checkBox(row(need(id), n));
        if (box == null) throw new AssertionError(id + " has no check box in row " + n);
        box.performClick();
        return settle();
    }

    private static View checkBox(View v) {
        if (v instanceof CompoundButton) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = checkBox(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Pulls a list down from its top to refresh it, or up from its end to load more, as a finger drags its pull-to-refresh layout. */
    public Driver pull(String id, boolean down) {
        View v = need(id);
        while (!(v instanceof SwipeToLoadLayout) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!(v instanceof SwipeToLoadLayout)) throw new AssertionError(id + " can't be pulled");
        // the finger first brings the list to its top (or its end)
        View list = v.findViewById(idOf("swipe_target"));
        if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(down ? 0 : ((RecyclerView) list).getAdapter().getItemCount() - 1);
        if (list instanceof AbsListView) ((AbsListView) list).setSelection(down ? 0 : ((AbsListView) list).getCount() - 1);
        settle();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = down ? v.getHeight() : -v.getHeight();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y + dy, 0));
        return settle();
    }

    private Driver pick(View group, int n) {
        ViewGroup g = (ViewGroup) group;
        List<View> items = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i).getVisibility() == View.VISIBLE) items.add(g.getChildAt(i));
        items.get(n).performClick();
        return settle();
    }

    /** Presses back: closes the top dialog if one is shown, else the screen's own back. */
    public Driver back() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.onBackPressed();
                return settle();
            }
        }
        current().onBackPressed();
        return settle();
    }

    /** Calls a method of the current page's JavaScript bridge, as the page would: "Name.method". */
    public Object js(String call, String argument) {
        int dot = call.indexOf('.');
        WebView web = webView(current().getWindow().getDecorView());
        if (web == null) throw new AssertionError("no web page on " + describe());
        Object bridge = shadowOf(web).getJavascriptInterface(call.substring(0, dot));
        if (bridge == null) throw new AssertionError("no bridge " + call.substring(0, dot));
        try {
            for (Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(call.substring(dot + 1))) continue;
                m.setAccessible(true);
                Object result = m.getParameterTypes().length == 0 ? m.invoke(bridge) : m.invoke(bridge, argument);
                settle();
                return result;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("the bridge has no " + call);
    }

    /**
     * Robolectric's WebView loads nothing: reports the current page's newly loaded URL as loaded
     * (progress 100, finished) to the page's clients, as the browser would; true if it did.
     */
    private boolean finishPageLoad() {
        if (current() == null || current().getWindow().peekDecorView() == null) return false;
        WebView web = webView(current().getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url == null || url.startsWith("javascript:") || url.equals(loaded.get(web))) return false;
        loaded.put(web, url);
        if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        if (shadowOf(web).getWebViewClient() != null) shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return true;
    }

    private final java.util.Map<WebView, String> loaded = new java.util.WeakHashMap<>();

    /**
     * Robolectric creates no surfaces: tells the callbacks of each shown SurfaceView under the view
     * (a camera preview) that its surface was created, once, as Android does when the window shows.
     */
    private boolean createSurfaces(View v) {
        boolean created = false;
        if (v instanceof android.view.SurfaceView && v.isShown() && surfaces.add(v)) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
            created = true;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) created |= createSurfaces(((ViewGroup) v).getChildAt(i));
        }
        return created;
    }

    /**
     * Robolectric draws nothing, and a pager's smooth scroll to a page moves on as it is drawn: draws
     * each shown pager that is settling (its next frame is then due, so the clock moves on).
     */
    private static void drawPagers(View v) {
        if (v == null || !v.isShown()) return;
        if (v instanceof ViewPager && (int) org.robolectric.util.ReflectionHelpers.getField(v, "mScrollState") == ViewPager.SCROLL_STATE_SETTLING) v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) drawPagers(((ViewGroup) v).getChildAt(i));
    }

    private final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The last script the app handed to the current page (loadUrl("javascript:...")), or null. */
    public String pageGot() {
        WebView web = current() == null ? null : webView(current().getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        return url != null && url.startsWith("javascript:") ? url : null;
    }

    public static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = webView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- what the user sees

    /** New toasts since the last look. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            Toast t = shown.get(i);
            View v = t.getView();
            String text = v == null ? org.robolectric.util.ReflectionHelpers.getField(shadowOf(t), "text") : texts(v).trim();
            texts.add(text == null || text.isEmpty() ? shadowOf(t).toString() : text);
        }
        toastsSeen = shown.size();
        return texts;
    }

    /** The screen as text: its name, title, every visible text, new toasts and shown dialogs. */
    public String describe() {
        Activity a = current();
        if (a == null) return "(no screen)";
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(a.getClass().getSimpleName());
        TextView title = (TextView) a.findViewById(idOf("tv_actionbar_title"));
        if (title != null && title.length() > 0) sb.append(" [").append(title.getText()).append(']');
        sb.append('\n');
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) sb.append("-- window --\n");
            sb.append(texts(roots.get(i)));
        }
        return sb.toString();
    }

    /** The visible texts under a view, one per line, with the view's id where it has one. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = "  #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                id = "";
            }
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("[").append(e.length() > 0 ? e.getText() : "(" + (e.getHint() == null ? "" : e.getHint()) + ")").append("]").append(id).append('\n');
        } else if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            sb.append(c.isChecked() ? "[x] " : "[ ] ").append(c.getText()).append(id).append('\n');
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                boolean button = v instanceof android.widget.Button || v.isClickable();
                sb.append(button ? "(" : "").append(t.toString().trim().replace('\n', ' ')).append(button ? ")" : "").append(id).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Saves a picture of the current screen with its dialogs drawn over it; returns the file. */
    public File picture(String name) {
        List<View> roots = windows();
        if (roots.isEmpty()) return null;
        View base = roots.get(roots.size() - 1);
        if (base.getWidth() == 0) {
            android.util.DisplayMetrics dm = base.getResources().getDisplayMetrics();
            base.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            base.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i);
            canvas.save();
            if (v != base) {
                canvas.drawColor(0x66000000);
                canvas.translate(Math.max(0, (w - v.getWidth()) / 2f), Math.max(0, (h - v.getHeight()) / 2f));
            }
            v.draw(canvas);
            canvas.restore();
        }
        pictures.mkdirs();
        File file = new File(pictures, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Prints the screen and its new toasts, and saves its picture. */
    public void show() {
        out.print(describe());
        for (String t : toasts()) out.println("(toast) " + t);
        Activity a = current();
        try {
            File f = picture(a == null ? "none" : a.getClass().getSimpleName());
            if (f != null) out.println("(picture) " + f.getPath());
        } catch (RuntimeException e) {
            out.println("(no picture: " + e + ")");
        }
        out.println();
    }
}
