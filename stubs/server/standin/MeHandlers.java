/*
 * Stand-in for the app's backend server (the real one cannot be had): the paths of the "me" tab's
 * screens that need more than the generic rules.
 *
 *   agent/member/leave              the logged-in user leaves the current company: the next company
 *                                   joined becomes the current one, else none
 *   agent/member/cancel             the seed's cancel action; the member no longer belongs to the company
 *   agent/member/change-reception   the member "user_id" (one who can serve) becomes the company's
 *                                   default receiver (is_service); the others stop being it
 *   agent/member/service            the company's service team: active members who can serve
 *   agent/member/risk-manager       the company's risk team: active members with the risk role (5)
 *   verification/get-list[/group]   the generic list; status 0 (the app's default) means any status
 *   verification/get-detail, pass, reject, change-member   with the supplier's record as "supplier";
 *                                   pass also makes the supplier a partner (is_agent, max_credit);
 *                                   change-member makes the member "new_user_id" the reviewer
 *   verification/catch              {code: 0} when taken over, {code: 1} when someone else has it
 *   supplier/get-detail             {supplier: the record of "supplier_id"}
 *   seller/save                     id 0 (or none) adds a seller, else changes it; the label follows the status
 *   market-price/get-list           the generic list; category_id 0 (the app's default) means any category
 *   market-price/create             a company price of the category "category_id_2" (its day as a
 *                                   timestamp): kept in the category's "records", and its
 *                                   company_price when it is the latest
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class MeHandlers {

    private MeHandlers() {
    }

    static void register(StandInServer server) {
        server.handle("agent/member/leave", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject user = req.user;
                String current = Store.stringOf(user.get("agent_id"));
                if (Store.intOf(user.get("agent_id"), 0) == 0) {
                    throw new Refusal(Refusal.NOT_ALLOWED, "未加入企业");
                }
                JsonArray joined = user.has("agent_ids") && user.get("agent_ids").isJsonArray()
                        ? user.getAsJsonArray("agent_ids") : new JsonArray();
                JsonArray left = new JsonArray();
                for (JsonElement id : joined) {
                    if (!Store.matches(id, current)) {
                        left.add(id);
                    }
                }
                user.add("agent_ids", left);
                user.add("agent_id", left.size() > 0 ? left.get(0) : new JsonPrimitive(0));
                user.addProperty("is_service", 0);
                return null;
            }
        });
        server.handle("agent/member/cancel", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject member = scope.find();
                String company = Store.stringOf(req.user.get("agent_id"));
                scope.act(member, "cancel");
                JsonArray left = new JsonArray();
                for (JsonElement id : member.has("agent_ids") ? member.getAsJsonArray("agent_ids") : new JsonArray()) {
                    if (!Store.matches(id, company)) {
                        left.add(id);
                    }
                }
                member.add("agent_ids", left);
                return null;
            }
        });
        server.handle("agent/member/change-reception", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject member = scope.find();
                if (Store.intOf(member.get("can_service"), 0) != 1) {
                    throw new Refusal(Refusal.NOT_ALLOWED, "此账号没有权限");
                }
                for (JsonObject other : scope.records("")) {
                    other.addProperty("is_service", 0);
                }
                member.addProperty("is_service", 1);
                member.addProperty("updated_at", Rules.now());
                return scope.detail(member);
            }
        });
        server.handle("agent/member/service", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonArray members = new JsonArray();
                for (JsonObject member : Rules.scope(req).records("service")) {
                    if (Store.intOf(member.get("can_service"), 0) == 1) {
                        members.add(Store.view(member));
                    }
                }
                return members(members);
            }
        });
        server.handle("agent/member/risk-manager", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonArray risk = new JsonArray();
                risk.add("5");
                JsonArray members = new JsonArray();
                for (JsonObject member : Rules.scope(req).records("service")) {
                    if (Rules.hasRole(member, risk)) {
                        members.add(Store.view(member));
                    }
                }
                return members(members);
            }
        });

        Handler verificationList = new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                if ("0".equals(req.param("status"))) {
                    req.params.remove("status");
                }
                return Rules.handle(req);
            }
        };
        for (String path : new String[]{"verification/get-list", "verification/get-list/todo", "verification/get-list/done", "verification/get-list/all"}) {
            server.handle(path, verificationList);
        }
        server.handle("verification/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                return verificationDetail(scope, scope.find());
            }
        });
        server.handle("verification/pass", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject verification = scope.act(scope.find(), "pass");
                JsonObject supplier = req.store().find("supplier", Store.stringOf(verification.get("supplier_id")));
                if (supplier != null && req.params.containsKey("is_agent")) {
                    supplier.add("is_agent", Rules.typed(null, req.param("is_agent")));
                    supplier.addProperty("max_credit", req.has("max_credit") ? req.param("max_credit") : "");
                }
                return verificationDetail(scope, verification);
            }
        });
        server.handle("verification/reject", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                req.need("reason");
                return verificationDetail(scope, scope.act(scope.find(), "reject"));
            }
        });
        server.handle("verification/catch", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject verification = scope.find();
                JsonObject result = new JsonObject();
                if (Store.intOf(verification.get("can_catch"), 0) != 1) {
                    result.addProperty("code", 1);
                    return result;
                }
                scope.act(verification, "catch");
                result.addProperty("code", 0);
                return result;
            }
        });
        server.handle("verification/change-member", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject verification = scope.find();
                boolean offered = false;
                for (JsonElement action : scope.offered(verification)) {
                    String name = action.getAsJsonObject().get("action").getAsString();
                    offered |= name.equals("change-service-member") || name.equals("change-risk-member");
                }
                if (!offered) {
                    throw new Refusal(Refusal.NOT_ALLOWED, "当前状态不能变更审核人");
                }
                JsonObject member = req.store().find("member", req.need("new_user_id"));
                if (member == null || !Store.matches(member.get("agent_id"), Store.stringOf(req.user.get("agent_id")))) {
                    throw new Refusal(Refusal.NOT_FOUND, "请选择审核人");
                }
                verification.add("current_user_id", member.get("id"));
                verification.add("current_user_name", member.get("name"));
                verification.addProperty("updated_at", Rules.now());
                return verificationDetail(scope, verification);
            }
        });

        server.handle("supplier/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject supplier = req.store().find("supplier", req.need("supplier_id"));
                if (supplier == null || !scope.visible(supplier)) {
                    throw new Refusal(Refusal.NOT_FOUND, "商户不存在");
                }
                JsonObject result = new JsonObject();
                result.add("supplier", Store.view(supplier));
                return result;
            }
        });
        server.handle("seller/save", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                boolean adds = Store.intOf(new JsonPrimitive(req.has("id") ? req.param("id") : "0"), 0) == 0;
                JsonObject seller = adds ? scope.create() : scope.update(scope.find());
                scope.enterStatus(seller, seller.get("status"));
                return scope.detail(seller);
            }
        });

        server.handle("market-price/get-list", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                if ("0".equals(req.param("category_id"))) {
                    req.params.remove("category_id");
                }
                return Rules.handle(req);
            }
        });
        server.handle("market-price/create", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject row = req.store().findBy("price", "category_id_2", req.need("category_id_2"));
                if (row == null) {
                    throw new Refusal(Refusal.NOT_FOUND, "品类不存在");
                }
                JsonObject price = new JsonObject();
                // The day entered (yyyy-MM-dd) is kept as a timestamp in seconds, as the app shows it.
                try {
                    price.addProperty("price_at", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(req.need("price_at")).getTime() / 1000));
                } catch (ParseException e) {
                    throw new Refusal(Refusal.BAD_PARAMETER, "日期格式不正确");
                }
                for (String field : new String[]{"price_min", "price_max", "price_avg"}) {
                    price.addProperty(field, req.need(field));
                }
                price.addProperty("source_label", "企业录入");
                JsonObject record = price.deepCopy();
                record.add("user", Rules.fill(new JsonPrimitive("$user"), req));
                record.addProperty("created_at", Rules.now());
                JsonArray records = row.has("records") ? row.getAsJsonArray("records") : new JsonArray();
                records.add(record);
                row.add("records", records);
                // The row shows the latest company price: a price of an earlier day is only kept.
                JsonObject latest = Store.objectOrEmpty(row, "company_price");
                if (price.get("price_at").getAsLong() >= (latest.has("price_at") ? latest.get("price_at").getAsLong() : 0)) {
                    row.add("company_price", price);
                    for (String field : new String[]{"price_at", "price_min", "price_max", "price_avg", "source_label"}) {
                        row.add(field, price.get(field));
                    }
                }
                JsonArray rows = new JsonArray();
                rows.add(Store.view(row));
                JsonObject result = new JsonObject();
                result.add(Rules.scope(req).listKey(), rows);
                return result;
            }
        });
    }

    /** The verification's detail with its supplier's record as "supplier". */
    static JsonObject verificationDetail(Rules.Scope scope, JsonObject verification) {
        JsonObject result = scope.detail(verification);
        JsonObject supplier = scope.store.find("supplier", Store.stringOf(verification.get("supplier_id")));
        if (supplier != null) {
            result.add("supplier", Store.view(supplier));
        }
        return result;
    }

    private static JsonObject members(JsonArray members) {
        JsonObject result = new JsonObject();
        result.addProperty("page", 1);
        result.addProperty("more", 0);
        result.addProperty("total_count", members.size());
        result.add("members", members);
        return result;
    }
}
