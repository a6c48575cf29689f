package com.pelrovia.agent.goods;

import android.content.Intent;

import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Scratch walker (temporary): login, then script lines from /tmp/goods/walk.txt; "open goods N" opens a goods detail. */
@RunWith(RobolectricTestRunner.class)

public class GoodsWalk {
    @Test
    public void walk() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Driver d = new Driver(System.out, new File("/tmp/check-goods/screens"));
        for (String line : Files.readAllLines(Paths.get("/tmp/goods/walk.txt"))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "login": d.login(w[1], "123456"); break;
                    case "open": d.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(w[2]))); break;
                    case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "click": d.click(line.substring(line.indexOf(' ') + 1).trim()); break;
                    case "pick": d.pick(w[1], Integer.parseInt(w[2].trim())); break;
                    case "back": d.back(); break;
                    case "js": System.out.println("(page gets) " + d.js(w[1], w.length > 2 ? w[2] : null)); break;
                    case "wait": d.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000); break;
                    case "photo": {
                        java.io.File f = java.io.File.createTempFile("pick", ".png");
                        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
                        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
                        org.robolectric.Shadows.shadowOf(d.current()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                                android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
                        d.settle();
                        break;
                    }
                    case "layout": {
                        android.view.View list = d.find(w[1]);
                        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth(), android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
                        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 6000);
                        break;
                    }
                    case "status": {
                        d.pick("tab_page_indicator", Integer.parseInt(w[1]));
                        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                        d.find("viewpager").computeScroll();
                        d.settle();
                        break;
                    }
                    case "store": System.out.println(Driver.server().store().find(w[1], w[2])); break;
                    default: break;
                }
            } catch (Throwable e) {
                System.out.println("(could not: " + e + ")");
                StackTraceElement[] st = e.getStackTrace();
                for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("    at " + st[i]);
                Throwable c = e.getCause();
                while (c != null) { System.out.println("  caused by " + c); StackTraceElement[] s2 = c.getStackTrace(); for (int i = 0; i < Math.min(12, s2.length); i++) System.out.println("    at " + s2[i]); c = c.getCause(); }
            }
            d.show();
        }
    }
}
