package com.pelrovia.agent.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command (see README): starts the stand-in server, launches the app from SplashActivity
 * and runs a user's script, from the file named by -Drun.script or from standard input, printing
 * each screen. It asserts nothing and runs only what the script says.
 *
 * <pre>
 * type ID|HINT TEXT   type text into a view by its id (or a field without one by its hint)
 * click ID|TEXT       click a view by id or by its text or hint (or a menu item by id or title)
 * pick ID N           pick row N of a list, entry N of a wheel, page N of a pager or item N of a tab bar
 * tick ID N           tick (or untick) the check box of row N of a list
 * pull ID down|up     pull a list down to refresh it, or up from its end to load more
 * photo               answer the system's image pick with a new photo
 * scan TEXT           show the QR code of the text to the scanning screen's camera
 * date [YYYY-MM-DD]   set the shown date picker to the day (or keep its own) and confirm it
 * allow               allow the permission the app asked for, as the user answers the system's dialog
 * reopen              leave the app and open it again from the launcher, its stored data kept
 * back                press back
 * js NAME.METHOD ARG  call a method of the page's JavaScript bridge as the page would
 * wait [MS]           wait until the server has answered, running delayed work due within MS
 * show                print the screen again
 * # ...               a comment
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("run.script", "-");
        Driver driver = new Driver(System.out, new File(System.getProperty("run.pictures", "target/screens")));
        driver.launch(0).show();
        driver.settle().show();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                "-".equals(script) ? System.in : new FileInputStream(script), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(driver, line);
            } catch (Throwable e) {
                System.out.println("(could not: " + e.getMessage() + ")");
            }
            driver.show();
        }
    }

    private static void run(Driver driver, String line) {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "type":
                driver.type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "click":
                driver.click(line.substring(line.indexOf(' ') + 1).trim());
                break;
            case "pick":
                driver.pick(w[1], Integer.parseInt(w[2].trim()));
                break;
            case "tick":
                driver.tick(w[1], Integer.parseInt(w[2].trim()));
                break;
            case "pull":
                driver.pull(w[1], "down".equals(w[2].trim()));
                break;
            case "photo":
                driver.photo();
                break;
            case "scan":
                driver.scan(line.substring(line.indexOf(' ') + 1).trim());
                break;
            case "date":
                String[] day = w.length > 1 ? w[1].split("-") : new String[0];
                driver.date(java.util.Arrays.stream(day).mapToInt(Integer::parseInt).toArray());
                break;
            case "allow":
                driver.allow();
                break;
            case "reopen":
                driver.reopen();
                break;
            case "back":
                driver.back();
                break;
            case "js":
                String sent = driver.pageGot();
                Object result = driver.js(w[1], w.length > 2 ? w[2] : null);
                if (result != null) System.out.println("(page gets) " + result);
                if (driver.pageGot() != null && !driver.pageGot().equals(sent)) System.out.println("(page gets) " + driver.pageGot());
                break;
            case "wait":
                driver.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000);
                break;
            case "show":
                break;
            default:
                System.out.println("(unknown command " + w[0] + ")");
        }
    }
}
