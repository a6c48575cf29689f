/*
 * Stand-in for the app's backend server (the real one cannot be had): the one in-memory store,
 * seeded from stubs/seed.json. It holds the records of every kind (JSON objects with a numeric
 * "id"), each kind's settings (paths, list and detail keys, status groups, statuses and actions),
 * the public config results, the login tokens, the captchas and the uploaded files.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Record fields never sent to the app. */
    public static final String[] HIDDEN_FIELDS = {"password"};

    /** A stored file: its bytes and content type. */
    public static class StoredFile {
        public final byte[] data;
        public final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** Where a path points: a kind, the view of it its prefix gives, and the path's remaining segments. */
    public static class Route {
        public final String kind;
        public final String prefix;
        public final JsonObject view;
        public final List<String> rest;

        Route(String kind, String prefix, JsonObject view, List<String> rest) {
            this.kind = kind;
            this.prefix = prefix;
            this.view = view;
            this.rest = rest;
        }
    }

    private final JsonObject kinds;
    private final JsonObject config;
    private final JsonArray publicPaths;
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<String, List<JsonObject>>();
    /** path prefix ("loan", "purchase-order", "agent/member") -> [kind, view] */
    private final Map<String, Object[]> prefixes = new HashMap<String, Object[]>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private final Map<String, Long> uploadTokens = new HashMap<String, Long>();

    public Store(JsonObject seed) {
        kinds = objectOrEmpty(seed, "kinds");
        config = objectOrEmpty(seed, "config");
        publicPaths = seed.has("public_paths") ? seed.getAsJsonArray("public_paths") : new JsonArray();
        JsonObject seedRecords = objectOrEmpty(seed, "records");
        for (Map.Entry<String, JsonElement> e : seedRecords.entrySet()) {
            List<JsonObject> list = kindList(e.getKey());
            for (JsonElement record : e.getValue().getAsJsonArray()) {
                list.add(record.getAsJsonObject());
            }
        }
        for (Map.Entry<String, JsonElement> e : kinds.entrySet()) {
            kindList(e.getKey());
            JsonObject kindConfig = e.getValue().getAsJsonObject();
            // "paths": path prefix -> view settings; without it the kind's name is its prefix
            JsonObject paths = objectOrEmpty(kindConfig, "paths");
            if (!kindConfig.has("paths")) {
                prefixes.put(e.getKey(), new Object[]{e.getKey(), new JsonObject()});
            }
            for (Map.Entry<String, JsonElement> p : paths.entrySet()) {
                prefixes.put(p.getKey(), new Object[]{e.getKey(), p.getValue().getAsJsonObject()});
            }
        }
    }

    public static Store load(File seedFile) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8);
        try {
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        } finally {
            reader.close();
        }
    }

    // ---- records ----

    /** The live records of a kind (an empty list for an unknown kind). */
    public synchronized List<JsonObject> list(String kind) {
        return kindList(kind);
    }

    /** The record of the kind with this id, or null. */
    public synchronized JsonObject find(String kind, Object id) {
        if (id == null) {
            return null;
        }
        return findBy(kind, "id", String.valueOf(id));
    }

    /** The first record of the kind whose field has this value (compared as text), or null. */
    public synchronized JsonObject findBy(String kind, String field, String value) {
        for (JsonObject record : kindList(kind)) {
            if (matches(record.get(field), value)) {
                return record;
            }
        }
        return null;
    }

    /** Stores a new record, giving it the next id when it has none; returns it. */
    public synchronized JsonObject insert(String kind, JsonObject record) {
        List<JsonObject> list = kindList(kind);
        if (!record.has("id")) {
            int max = 0;
            for (JsonObject r : list) {
                max = Math.max(max, intOf(r.get("id"), 0));
            }
            record.addProperty("id", max + 1);
        }
        list.add(record);
        return record;
    }

    public synchronized boolean hasKind(String kind) {
        return kinds.has(kind) || records.containsKey(kind);
    }

    /** Whether the kind is set ("child": true) to be served below other kinds, as loan/comment/add. */
    public synchronized boolean isChildKind(String kind) {
        JsonElement child = kindConfig(kind).get("child");
        return child != null && child.isJsonPrimitive() && child.getAsBoolean();
    }

    /** The settings of a kind from the seed's "kinds" (an empty object when it has none). */
    public synchronized JsonObject kindConfig(String kind) {
        return objectOrEmpty(kinds, kind);
    }

    /** The longest path prefix naming a kind, e.g. "agent/member/get-list" -> kind member, rest [get-list]. */
    public synchronized Route route(String path) {
        String[] segments = path.split("/");
        for (int n = segments.length; n > 0; n--) {
            StringBuilder prefix = new StringBuilder();
            for (int i = 0; i < n; i++) {
                prefix.append(i == 0 ? "" : "/").append(segments[i]);
            }
            Object[] target = prefixes.get(prefix.toString());
            if (target != null) {
                List<String> rest = new ArrayList<String>();
                for (int i = n; i < segments.length; i++) {
                    rest.add(segments[i]);
                }
                return new Route((String) target[0], prefix.toString(), (JsonObject) target[1], rest);
            }
        }
        return null;
    }

    // ---- public config and public paths ----

    /** The seed's config result for a path such as "config/common/get-locations", or null. */
    public synchronized JsonElement config(String path) {
        return config.get(path);
    }

    /** Extra path prefixes served without a token, from the seed's "public_paths". */
    public synchronized List<String> publicPaths() {
        List<String> list = new ArrayList<String>();
        for (JsonElement e : publicPaths) {
            list.add(e.getAsString());
        }
        return list;
    }

    // ---- tokens and captchas ----

    public synchronized void putToken(String token, int userId) {
        tokens.put(token, userId);
    }

    /** The "member" record the token was issued to, or null for an unknown or ended token. */
    public synchronized JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("member", id);
    }

    public synchronized void endToken(String token) {
        tokens.remove(token);
    }

    public synchronized void putCaptcha(String mobile, String captcha) {
        captchas.put(mobile, captcha);
    }

    public synchronized String captcha(String mobile) {
        return captchas.get(mobile);
    }

    public synchronized void endCaptcha(String mobile) {
        captchas.remove(mobile);
    }

    // ---- files ----

    public synchronized void putFile(String key, byte[] data, String contentType) {
        files.put(key, new StoredFile(data, contentType));
    }

    public synchronized StoredFile file(String key) {
        return files.get(key);
    }

    /** Keeps an upload token (for direct file uploads) until the given time in milliseconds. */
    public synchronized void putUploadToken(String token, long expiresAt) {
        uploadTokens.put(token, expiresAt);
    }

    public synchronized boolean uploadTokenValid(String token) {
        Long expiresAt = token == null ? null : uploadTokens.get(token);
        return expiresAt != null && expiresAt > System.currentTimeMillis();
    }

    // ---- helpers ----

    /** A copy of the record without the hidden fields, fit to send. */
    public static JsonObject view(JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (String hidden : HIDDEN_FIELDS) {
            copy.remove(hidden);
        }
        return copy;
    }

    /**
     * Whether a record's field holds the value: a primitive equal to it as text (numbers compared
     * by value), an array containing it, or an object whose "id" is it.
     */
    public static boolean matches(JsonElement field, String value) {
        if (field == null || field.isJsonNull() || value == null) {
            return false;
        }
        if (field.isJsonArray()) {
            for (JsonElement item : field.getAsJsonArray()) {
                if (matches(item, value)) {
                    return true;
                }
            }
            return false;
        }
        if (field.isJsonObject()) {
            return matches(field.getAsJsonObject().get("id"), value);
        }
        String text = field.getAsString();
        if (text.equals(value)) {
            return true;
        }
        try {
            return Double.parseDouble(text) == Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int intOf(JsonElement element, int fallback) {
        try {
            return element == null || !element.isJsonPrimitive() ? fallback : (int) element.getAsDouble();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static JsonObject objectOrEmpty(JsonObject parent, String key) {
        JsonElement e = parent == null ? null : parent.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private List<JsonObject> kindList(String kind) {
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            records.put(kind, list);
        }
        return list;
    }
}
