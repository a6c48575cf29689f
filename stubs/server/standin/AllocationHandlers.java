/*
 * Stand-in for the app's backend server (the real one cannot be had): the allocation (match funds)
 * paths that need more than the generic rules. An allocation (kind "order", type 2) keeps its plan
 * in its own fields: "plan_products" (the goods), "upstream_contract" (seller_*),
 * "downstream_contract" (buyer_*), the funding terms (buyer_prepay_ratio, agent_prepay, ...) and the
 * image groups (*_images).
 *
 *   allocation/get-detail        the allocation with its funds source, service-fee flag and seller's visit status
 *   allocation/get-plan          the plan as the match-funds screens edit it
 *   allocation/collected-check   how the plan's goods differ from the allocation's request
 *   allocation/collected         stores the plan and submits it (action "collected")
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

final class AllocationHandlers {

    /** Funding terms of the plan form, shown as "0" while not yet filled in. */
    private static final String[] TERMS = {"buyer_prepay", "buyer_prepay_ratio", "agent_prepay", "agent_prepay_ratio",
            "allocation_prepay", "redeem_days", "bill_day"};

    private AllocationHandlers() {
    }

    static void register(StandInServer server) {
        server.handle("allocation/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject allocation = scope.find();
                JsonObject result = scope.detail(allocation);
                result.add("capitals_source", object(allocation, "capitals_source"));
                result.addProperty("is_charge_service_fee", Store.intOf(allocation.get("is_charge_service_fee"), 0));
                // the plan's seller as the company's seller records know it (its visit status)
                String sellerName = Store.stringOf(object(allocation, "upstream_contract").get("seller_name"));
                for (JsonObject seller : req.store().list("seller")) {
                    if (Store.matches(seller.get("agent_id"), Store.stringOf(allocation.get("agent_id"))) && Store.matches(seller.get("seller_name"), sellerName)) {
                        JsonObject seSeller = new JsonObject();
                        seSeller.add("status", seller.get("status"));
                        seSeller.add("status_label", seller.get("status_label"));
                        result.add("se_seller", seSeller);
                    }
                }
                return result;
            }
        });
        server.handle("allocation/get-plan", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject allocation = Store.view(Rules.scope(req).find());
                JsonObject plan = new JsonObject();
                for (String term : TERMS) {
                    if (!allocation.has(term)) {
                        allocation.addProperty(term, "0");
                    }
                }
                plan.add("allocation", allocation);
                plan.add("products", allocation.has("plan_products") ? allocation.get("plan_products") : new JsonArray());
                plan.add("upstream_contract", object(allocation, "upstream_contract"));
                plan.add("downstream_contract", object(allocation, "downstream_contract"));
                for (String key : allocation.keySet()) {
                    if (key.endsWith("_images")) {
                        plan.add(key, allocation.get(key));
                    }
                }
                JsonObject rate = new JsonObject();
                JsonElement rates = req.store().config("config/common/get-exchange-rates");
                rate.add("usd", rates.getAsJsonObject().getAsJsonArray("rates").get(0).getAsJsonObject().get("rate"));
                plan.add("exchange_rate", rate);
                return plan;
            }
        });
        server.handle("allocation/collected-check", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject allocation = Rules.scope(req).find();
                JsonArray items = new JsonArray();
                JsonArray products = JsonParser.parseString(req.need("products")).getAsJsonArray();
                JsonElement asked = object(allocation, "products").get("total_price");
                if (asked != null) {
                    double total = 0;
                    for (JsonElement p : products) {
                        String price = Store.stringOf(p.getAsJsonObject().get("total_price"));
                        total += price == null || price.isEmpty() ? 0 : Double.parseDouble(price.replace(",", ""));
                    }
                    double request = Double.parseDouble(Store.stringOf(asked).replace(",", ""));
                    if (Math.abs(total - request) >= 0.01) {
                        items.add(String.format("采购总价与申请不一致（申请%.2f元，方案%.2f元）", request, total));
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("has_diff", items.size() > 0 ? 1 : 0);
                result.add("items", items);
                return result;
            }
        });
        server.handle("allocation/collected", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject allocation = scope.find();
                JsonObject up = object(allocation, "upstream_contract");
                JsonObject down = object(allocation, "downstream_contract");
                for (String key : new ArrayList<String>(req.params.keySet())) {
                    JsonElement value = Rules.typed(null, req.params.get(key));
                    if (key.startsWith("seller_")) {
                        up.add(key, value);
                    } else if (key.startsWith("buyer_") && !key.startsWith("buyer_prepay")) {
                        down.add(key, value);
                    } else if (key.equals("products")) {
                        allocation.add("plan_products", JsonParser.parseString(req.param(key)));
                    } else {
                        continue;
                    }
                    req.params.remove(key);
                }
                allocation.add("upstream_contract", up);
                allocation.add("downstream_contract", down);
                scope.act(allocation, "collected");
                return scope.detail(allocation);
            }
        });
    }

    private static JsonObject object(JsonObject record, String key) {
        return record.has(key) && record.get(key).isJsonObject() ? record.getAsJsonObject(key).deepCopy() : new JsonObject();
    }
}
