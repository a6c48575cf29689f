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
 * type ID TEXT        type text into a view by its id
 * click ID|TEXT       click a view by id or by its text (or a menu item by id or title)
 * pick ID N           pick row N of a list, page N of a pager or item N of a tab bar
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
