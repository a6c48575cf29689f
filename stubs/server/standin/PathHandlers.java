/*
 * Stand-in for the app's backend server (the real one cannot be had): path-specific handlers,
 * checked before the generic rules. To serve a path in its own way, register it here:
 *
 *   server.handle("loan/get-plan", new Handler() {
 *       public JsonElement handle(Request req) throws Refusal {
 *           Rules.Scope scope = Rules.scope(req);      // kind, view and filters of the path
 *           JsonObject loan = scope.find();             // the record of the "id" parameter
 *           ...
 *           return scope.detail(loan);                  // or any JSON object
 *       }
 *   });
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PathHandlers {

    private PathHandlers() {
    }

    static void register(StandInServer server) {
        LoanHandlers.register(server);
        WebHandlers.register(server);
        IndexHandlers.register(server);
        BillHandlers.register(server);
        GoodsHandlers.register(server);
        MeHandlers.register(server);
        PurchaseHandlers.register(server);
        AllocationHandlers.register(server);
        // <kind>/change-followup: the member of "user_id" becomes the record's followup user
        Handler changeFollowup = new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject record = scope.find();
                JsonObject member = req.store().find("member", req.need("user_id"));
                if (member == null || !Store.matches(member.get("agent_id"), Store.stringOf(req.user.get("agent_id")))) {
                    throw new Refusal(Refusal.NOT_FOUND, "成员不存在");
                }
                JsonObject followup = new JsonObject();
                followup.add("id", member.get("id"));
                followup.add("name", member.get("name"));
                followup.add("mobile", member.get("mobile"));
                record.add("followup_user", followup);
                if (record.has("supplier") && record.get("supplier").isJsonObject()) {
                    record.getAsJsonObject("supplier").add("followup_user", followup.deepCopy());
                }
                record.addProperty("updated_at", Rules.now());
                return scope.detail(record);
            }
        };
        for (String kind : new String[]{"loan", "purchase-order", "allocation", "goods"}) {
            server.handle(kind + "/change-followup", changeFollowup);
        }
        // agent/member/change: department, title and roles (comma-separated role ids) of a member
        server.handle("agent/member/change", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject member = scope.find();
                for (String field : new String[]{"department", "title", "name"}) {
                    if (req.params.containsKey(field)) {
                        member.addProperty(field, req.param(field));
                    }
                }
                if (req.params.containsKey("roles")) {
                    Accounts.setRoles(req.store(), member, req.param("roles"));
                }
                member.addProperty("updated_at", Rules.now());
                return scope.detail(member);
            }
        });
    }
}
