/*
 * Stand-in for the app's backend server (the real one cannot be had): the generic rules that serve
 * a path by its shape "<kind>/<verb>" from the store, when no path handler is registered.
 *
 *   <kind>/get-list[/<group>]   a page of the kind's records: group (seed "groups": group -> statuses),
 *                               fixed filters, then every request parameter naming a record field,
 *                               and "keyword"; result {page, more, total_count, <list_key>: rows}
 *   <kind>/get-list-summary     {notice: {group: count}} for every group of the kind
 *   <kind>/get-detail, get      {<detail_key>: record, <lifted fields>, actions: [{action, name}]}
 *   <kind>/<action>             an action of the seed's "actions" table: checks the record's status
 *                               ("from") and the user's roles, writes the sent fields and "set",
 *                               moves to status "to"; answers the detail
 *   <kind>/save|create|add|update|edit|change...   stores what the form sent (new id and
 *                               timestamps, or changes the record of "id"); answers the detail
 *   <parent>/<kind>/<verb>      a child kind (e.g. loan/comment/add): "id" names the parent record
 *   <kind>/by-<x>/<verb>        "id" is sent as the filter "<x>_id"
 *
 * Per status (seed "statuses"): "set" fields written on entering it, and "actions" offered in it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rules {

    /** Parameters that are never record fields: paging, signing and session ones. */
    public static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
            "token", "id", "page", "size", "page_size", "r", "keyword", "timestamp", "app_id", "nonce",
            "latitude", "longitude", "signature", "sign", "useragent"));

    private static final int DEFAULT_PAGE_SIZE = 10;

    /** Serves the request by the generic rules. */
    public static JsonElement handle(Request req) throws Refusal {
        Scope scope = scope(req);
        String verb = scope.verb;
        JsonObject actions = Store.objectOrEmpty(scope.kindConfig, "actions");
        if (actions.has(verb)) {
            return scope.detail(scope.act(scope.find(), verb));
        }
        if (verb.equals("get-list") || verb.startsWith("get-list/")) {
            return scope.page(verb.equals("get-list") ? "" : verb.substring("get-list/".length()));
        }
        if (verb.equals("get-list-summary")) {
            return scope.summary();
        }
        if (verb.equals("get-detail") || verb.equals("get")) {
            return scope.detail(scope.find());
        }
        if (verb.startsWith("add") || verb.startsWith("create")) {
            return scope.detail(scope.create());
        }
        if (verb.startsWith("save") || verb.startsWith("update") || verb.startsWith("edit") || verb.startsWith("change")) {
            boolean creates = verb.startsWith("save") && !scope.idGiven();
            return scope.detail(creates ? scope.create() : scope.update(scope.find()));
        }
        throw new Refusal(Refusal.UNKNOWN_PATH, "接口不存在: " + req.path);
    }

    /** The kind, view and fixed filters a request's path points at. */
    public static Scope scope(Request req) throws Refusal {
        Store store = req.store();
        Store.Route route = store.route(req.path);
        if (route == null) {
            throw new Refusal(Refusal.UNKNOWN_PATH, "接口不存在: " + req.path);
        }
        return new Scope(req, route);
    }

    public static class Scope {
        public final Request req;
        public final Store store;
        public final String kind;
        public final JsonObject kindConfig;
        public final JsonObject view;
        /** The rest of the path after the kind (and after a child kind or by- qualifier). */
        public final String verb;
        /** Field -> value every record seen through this path must have. */
        public final Map<String, String> fixed = new LinkedHashMap<String, String>();
        /** Whether "id" names a parent record (child kind or by- qualifier) rather than this kind's. */
        private boolean idIsParent;

        Scope(Request req, Store.Route route) throws Refusal {
            this.req = req;
            this.store = req.store();
            List<String> rest = new ArrayList<String>(route.rest);
            JsonObject where = Store.objectOrEmpty(route.view, "where");
            if (rest.size() > 1 && store.isChildKind(rest.get(0))) {
                // <parent>/<child>/<verb>: the child's records of the parent record "id"
                kind = rest.remove(0);
                view = new JsonObject();
                where = new JsonObject();
                fixed.put("parent_kind", route.kind);
                fixed.put("parent_id", req.need("id"));
                idIsParent = true;
            } else {
                kind = route.kind;
                view = route.view;
            }
            if (!rest.isEmpty() && rest.get(0).startsWith("by-")) {
                String field = rest.remove(0).substring(3) + "_id";
                if (req.has("id")) {
                    fixed.put(field, req.param("id"));
                    idIsParent = true;
                }
            }
            kindConfig = store.kindConfig(kind);
            for (Map.Entry<String, JsonElement> e : where.entrySet()) {
                fixed.put(e.getKey(), Store.stringOf(e.getValue()));
            }
            // "scope": record field -> user field, e.g. {"agent_id": "agent_id"}: the user's company only
            JsonObject own = Store.objectOrEmpty(kindConfig, "scope");
            for (Map.Entry<String, JsonElement> e : own.entrySet()) {
                JsonElement value = req.user == null ? null : req.user.get(e.getValue().getAsString());
                fixed.put(e.getKey(), value == null ? "" : Store.stringOf(value));
            }
            StringBuilder joined = new StringBuilder();
            for (String segment : rest) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
            verb = joined.toString();
        }

        /** A setting of the path's view, else of the kind, else null. */
        public JsonElement setting(String name) {
            JsonElement value = view.get(name);
            return value != null ? value : kindConfig.get(name);
        }

        public String listKey() {
            JsonElement key = setting("list_key");
            return key == null ? kind + "s" : key.getAsString();
        }

        public String detailKey() {
            JsonElement key = setting("detail_key");
            return key == null ? kind : key.getAsString();
        }

        /** The parameter naming this kind's record: the kind's "id_param" (e.g. "user_id") when sent, else "id". */
        public String idParam() {
            JsonElement name = setting("id_param");
            return name != null && req.has(name.getAsString()) ? name.getAsString() : "id";
        }

        public boolean idGiven() {
            return !idIsParent && req.has(idParam());
        }

        /** Whether the record passes the path's fixed filters. */
        public boolean visible(JsonObject record) {
            for (Map.Entry<String, String> e : fixed.entrySet()) {
                if (!Store.matches(record.get(e.getKey()), e.getValue())) {
                    return false;
                }
            }
            return true;
        }

        /** The record named by the "id" parameter, refused when there is none. */
        public JsonObject find() throws Refusal {
            if (idIsParent) {
                // <kind>/by-<x>/get: the record belonging to the parent
                List<JsonObject> found = records("");
                if (found.isEmpty()) {
                    throw new Refusal(Refusal.NOT_FOUND, "记录不存在");
                }
                return found.get(0);
            }
            if (!req.has(idParam())) {
                throw new Refusal(Refusal.BAD_PARAMETER, "缺少参数: " + idParam());
            }
            JsonObject record = store.find(kind, req.param(idParam()));
            if (record == null || !visible(record)) {
                throw new Refusal(Refusal.NOT_FOUND, "记录不存在");
            }
            return record;
        }

        /** The visible records of a group ("" or "all" for every status), newest first. */
        public List<JsonObject> records(String group) throws Refusal {
            JsonArray statuses = null;
            if (!group.isEmpty() && !group.equals("all")) {
                JsonObject groups = Store.objectOrEmpty(kindConfig, "groups");
                if (!groups.has(group)) {
                    throw new Refusal(Refusal.UNKNOWN_PATH, "未知列表: " + req.path);
                }
                statuses = groups.get(group).isJsonArray() ? groups.getAsJsonArray(group) : null;
            }
            List<JsonObject> all = store.list(kind);
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject record : all) {
                if (visible(record) && (statuses == null || Store.matches(statuses, Store.stringOf(record.get("status"))))) {
                    found.add(record);
                }
            }
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Store.intOf(b.get("id"), 0) - Store.intOf(a.get("id"), 0);
                }
            });
            return found;
        }

        /** The records of a group filtered by the request's field parameters and keyword. */
        public List<JsonObject> filtered(String group) throws Refusal {
            List<JsonObject> found = records(group);
            List<JsonObject> all = store.list(kind);
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                final String field = p.getKey();
                if (RESERVED.contains(field) || field.equals(idParam()) || p.getValue().isEmpty() || fixed.containsKey(field) || !anyHas(all, field)) {
                    continue;
                }
                List<JsonObject> kept = new ArrayList<JsonObject>();
                for (JsonObject record : found) {
                    if (Store.matches(record.get(field), p.getValue())) {
                        kept.add(record);
                    }
                }
                found = kept;
            }
            if (req.has("keyword")) {
                List<JsonObject> kept = new ArrayList<JsonObject>();
                for (JsonObject record : found) {
                    if (contains(Store.view(record), req.param("keyword"))) {
                        kept.add(record);
                    }
                }
                found = kept;
            }
            return found;
        }

        /** One page of a list: {page, more, total_count, <list_key>: rows}. */
        public JsonObject page(String group) throws Refusal {
            List<JsonObject> found = filtered(group);
            int page = Math.max(1, req.intParam("page", 1));
            JsonElement sizeSetting = setting("page_size");
            int size = Math.max(1, req.intParam("size", req.intParam("page_size",
                    sizeSetting == null ? DEFAULT_PAGE_SIZE : sizeSetting.getAsInt())));
            JsonArray rows = new JsonArray();
            int from = (page - 1) * size;
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                rows.add(Store.view(found.get(i)));
            }
            JsonObject result = new JsonObject();
            result.addProperty("page", page);
            result.addProperty("more", from + size < found.size() ? 1 : 0);
            result.addProperty("total_count", found.size());
            result.add(listKey(), rows);
            return result;
        }

        /** {notice: {group: count}}, each group under its name and with "_" for "-". */
        public JsonObject summary() throws Refusal {
            JsonObject notice = new JsonObject();
            for (Map.Entry<String, JsonElement> g : Store.objectOrEmpty(kindConfig, "groups").entrySet()) {
                int count = filtered(g.getKey()).size();
                notice.addProperty(g.getKey(), count);
                notice.addProperty(g.getKey().replace('-', '_'), count);
            }
            JsonObject result = new JsonObject();
            result.add("notice", notice);
            return result;
        }

        /** The detail answer of a record: the record under the detail key, lifted fields, actions. */
        public JsonObject detail(JsonObject record) {
            JsonObject shown = Store.view(record);
            JsonObject result = new JsonObject();
            String key = detailKey();
            if (key.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : shown.entrySet()) {
                    result.add(e.getKey(), e.getValue());
                }
            } else {
                result.add(key, shown);
            }
            JsonElement lift = setting("detail_lift");
            if (lift != null) {
                for (JsonElement field : lift.getAsJsonArray()) {
                    if (shown.has(field.getAsString())) {
                        result.add(field.getAsString(), shown.get(field.getAsString()));
                    }
                }
            }
            JsonElement actionsKey = setting("actions_key");
            result.add(actionsKey == null ? "actions" : actionsKey.getAsString(), offered(record));
            return result;
        }

        /** The actions the record's status offers to the user: [{action, name}]. */
        public JsonArray offered(JsonObject record) {
            JsonArray offered = new JsonArray();
            JsonObject status = Store.objectOrEmpty(Store.objectOrEmpty(kindConfig, "statuses"), Store.stringOf(record.get("status")));
            JsonObject actions = Store.objectOrEmpty(kindConfig, "actions");
            if (!status.has("actions")) {
                return offered;
            }
            for (JsonElement verb : status.getAsJsonArray("actions")) {
                JsonObject def = Store.objectOrEmpty(actions, verb.getAsString());
                if (permitted(def, record) == null) {
                    JsonObject action = new JsonObject();
                    action.addProperty("action", verb.getAsString());
                    action.addProperty("name", def.has("name") ? def.get("name").getAsString() : verb.getAsString());
                    offered.add(action);
                }
            }
            return offered;
        }

        /** Why the action may not run on the record for the user, or null when it may. */
        private String permitted(JsonObject def, JsonObject record) {
            if (def.has("roles") && !hasRole(req.user, def.getAsJsonArray("roles"))) {
                return "无权执行此操作";
            }
            for (Map.Entry<String, JsonElement> e : Store.objectOrEmpty(def, "when").entrySet()) {
                if (!Store.matches(record.get(e.getKey()), Store.stringOf(e.getValue()))) {
                    return "当前记录不能执行此操作";
                }
            }
            if (def.has("from") && !Store.matches(def.get("from"), Store.stringOf(record.get("status")))) {
                return "当前状态（" + statusName(record) + "）不能执行此操作";
            }
            return null;
        }

        /** Runs an action of the kind's table on the record. */
        public JsonObject act(JsonObject record, String verb) throws Refusal {
            JsonObject def = Store.objectOrEmpty(Store.objectOrEmpty(kindConfig, "actions"), verb);
            String refusal = permitted(def, record);
            if (refusal != null) {
                throw new Refusal(Refusal.NOT_ALLOWED, refusal);
            }
            writeParams(record);
            writeFields(record, Store.objectOrEmpty(def, "set"));
            if (def.has("to")) {
                enterStatus(record, def.get("to"));
            }
            record.addProperty("updated_at", now());
            return record;
        }

        /**
         * Stores a new record from the kind's "defaults" (which may set its created_at), the path's
         * fixed filters and the form.
         */
        public JsonObject create() {
            JsonObject record = new JsonObject();
            record.addProperty("created_at", now());
            writeFields(record, Store.objectOrEmpty(kindConfig, "defaults"));
            for (Map.Entry<String, String> e : fixed.entrySet()) {
                record.add(e.getKey(), typed(null, e.getValue()));
            }
            writeParams(record);
            record.addProperty("updated_at", now());
            if (record.has("status")) {
                enterStatus(record, record.get("status"));
            }
            return store.insert(kind, record);
        }

        /** Changes a stored record by the form. */
        public JsonObject update(JsonObject record) {
            writeParams(record);
            record.addProperty("updated_at", now());
            return record;
        }

        /** Moves the record to a status and writes that status's "set" fields. */
        public void enterStatus(JsonObject record, JsonElement status) {
            record.add("status", typed(null, Store.stringOf(status)));
            JsonObject def = Store.objectOrEmpty(Store.objectOrEmpty(kindConfig, "statuses"), Store.stringOf(status));
            writeFields(record, Store.objectOrEmpty(def, "set"));
        }

        /** Writes every non-reserved request parameter to the record. */
        public void writeParams(JsonObject record) {
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (!RESERVED.contains(p.getKey()) && !p.getKey().equals(idParam())) {
                    record.add(p.getKey(), typed(record.get(p.getKey()), p.getValue()));
                }
            }
        }

        /** Writes template fields to the record, with $-placeholders filled in. */
        public void writeFields(JsonObject record, JsonObject fields) {
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                record.add(e.getKey(), fill(e.getValue(), req));
            }
        }

        private String statusName(JsonObject record) {
            JsonObject def = Store.objectOrEmpty(Store.objectOrEmpty(kindConfig, "statuses"), Store.stringOf(record.get("status")));
            JsonElement label = Store.objectOrEmpty(def, "set").get("status_label");
            if (label != null && label.isJsonArray() && label.getAsJsonArray().size() > 0) {
                label = label.getAsJsonArray().get(0);
            }
            return label != null && label.isJsonPrimitive() ? label.getAsString() : Store.stringOf(record.get("status"));
        }
    }

    /**
     * Fills the placeholders of a template: "$now", "$seconds" (now in seconds), "$today", "$user"
     * ({id, name} of the logged-in user), "$user.<field>", "$param.<name>"; other values are kept.
     */
    public static JsonElement fill(JsonElement template, Request req) {
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), req));
            }
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                out.add(fill(e, req));
            }
            return out;
        }
        if (!template.isJsonPrimitive() || !template.getAsJsonPrimitive().isString()) {
            return template;
        }
        String text = template.getAsString();
        if (text.equals("$now")) {
            return new JsonPrimitive(now());
        }
        if (text.equals("$seconds")) {
            return new JsonPrimitive(String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (text.equals("$today")) {
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        if (text.equals("$user")) {
            JsonObject user = new JsonObject();
            if (req.user != null) {
                user.add("id", req.user.get("id"));
                user.add("name", req.user.get("name"));
            }
            return user;
        }
        if (text.startsWith("$user.")) {
            JsonElement value = req.user == null ? null : req.user.get(text.substring(6));
            return value == null ? JsonNull.INSTANCE : value;
        }
        if (text.startsWith("$param.")) {
            String value = req.param(text.substring(7));
            return value == null ? JsonNull.INSTANCE : typed(null, value);
        }
        return template;
    }

    /**
     * A form value as JSON: JSON text ("[...]", "{...}") parsed, a number kept a number where the
     * field held one, otherwise text.
     */
    public static JsonElement typed(JsonElement current, String value) {
        String trimmed = value.trim();
        if (trimmed.startsWith("[") || trimmed.startsWith("{")) {
            try {
                return new JsonParser().parse(trimmed);
            } catch (RuntimeException e) {
                return new JsonPrimitive(value);
            }
        }
        boolean numeric = current == null || (current.isJsonPrimitive() && current.getAsJsonPrimitive().isNumber());
        if (numeric && trimmed.matches("-?\\d{1,9}")) {
            return new JsonPrimitive(Integer.parseInt(trimmed));
        }
        if (current != null && current.isJsonPrimitive() && current.getAsJsonPrimitive().isNumber() && trimmed.matches("-?\\d+(\\.\\d+)?")) {
            return new JsonPrimitive(Double.parseDouble(trimmed));
        }
        return new JsonPrimitive(value);
    }

    /** Whether the user (a member record) has one of the role codes in its "roles" list. */
    public static boolean hasRole(JsonObject user, JsonArray codes) {
        if (user == null || !user.has("roles") || !user.get("roles").isJsonArray()) {
            return false;
        }
        for (JsonElement role : user.getAsJsonArray("roles")) {
            JsonElement code = role.isJsonObject() ? role.getAsJsonObject().get("code") : role;
            if (code != null && Store.matches(codes, code.getAsString())) {
                return true;
            }
        }
        return false;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean anyHas(List<JsonObject> records, String field) {
        for (JsonObject record : records) {
            if (record.has(field)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonElement element, String keyword) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (contains(e.getValue(), keyword)) {
                    return true;
                }
            }
            return false;
        }
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                if (contains(e, keyword)) {
                    return true;
                }
            }
            return false;
        }
        return element.isJsonPrimitive() && element.getAsString().contains(keyword);
    }
}
