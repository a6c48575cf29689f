/*
 * Stand-in for the app's backend server (the real one cannot be had): the home screen's paths,
 * the tab list with its red dots and the app's update check.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class IndexHandlers {

    private IndexHandlers() {
    }

    static void register(StandInServer server) {
        // config/tab/get-list: the tabs of the seed's config in the app's tab order; a tab naming a
        // "kind" gets tip "1" while a record of that kind in the user's company waits to be caught
        server.handle("config/tab/get-list", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject result = req.store().config(req.path).getAsJsonObject().deepCopy();
                for (JsonElement element : result.getAsJsonArray("tabs")) {
                    JsonObject tab = element.getAsJsonObject();
                    JsonElement kind = tab.remove("kind");
                    boolean waiting = false;
                    if (kind != null && req.user != null) {
                        for (JsonObject record : req.store().list(kind.getAsString())) {
                            waiting |= Store.matches(record.get("agent_id"), Store.stringOf(req.user.get("agent_id")))
                                    && Store.matches(record.get("can_catch"), "1");
                        }
                    }
                    tab.addProperty("tip", waiting ? "1" : "0");
                }
                return result;
            }
        });
        // version/app-check: the latest release of the seed's config; force_update is 1 when the
        // "version" sent is below the release's support_version
        server.handle("version/app-check", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject release = req.store().config(req.path).getAsJsonObject().deepCopy();
                String version = req.has("version") ? req.param("version") : "";
                boolean unsupported = compareVersions(version, release.get("support_version").getAsString()) < 0;
                release.addProperty("force_update", unsupported ? 1 : 0);
                return release;
            }
        });
    }

    /** Compares dotted versions part by part as numbers (a missing or non-numeric part counts 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d{1,9}") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d{1,9}") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
