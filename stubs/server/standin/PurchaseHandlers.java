/*
 * Stand-in for the app's backend server (the real one cannot be had): the purchase order paths that
 * need more than the generic rules. A purchase order (kind "order", type 3) keeps its plan in its
 * own fields: "plan_products" (the goods), "upstream_contract", "downstream_contract", "seller"
 * (the upstream seller), "other_images" and "capitals_source"; "original_plan" is the merchant's
 * original request a plan is checked against.
 *
 *   purchase-order/get-detail             the order with its plan, the seller's visit status, bills and goods
 *   purchase-order/get-plan               the plan as the plan screens edit it
 *   purchase-order/collected-check        how a plan differs from the merchant's original request
 *   purchase-order/collected              stores the plan and submits it (action "collected")
 *   purchase-order/risk-*-check           how the risk side's plan differs from the stored one
 *   purchase-order/risk-*-passed          stores the risk side's plan (action); a changed plan goes
 *                                         to the business side to accept the change (status 16)
 *   purchase-order/contract-reupload      stores the re-uploaded contract pictures (action)
 *   purchase-order/get-paid-items         the payments the plan calls for
 *   purchase-order/get-purchase-paid-info the payment applied for, with the review step the user may take
 *   seller/check-seller                   the company's seller of that name (a new, unvisited one if none)
 *   market-price/get-latest-by-category   the latest prices of a category, per kg
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each handler builds a scope from the request and loads the order through it; the plan paths then
 * pull the plan fields out of req.params with takePlan before scope.act, so scope.act does not see
 * them, and applyPlan merges them into the order afterwards. object and array hand back deep
 * copies, so applyPlan puts each part back with order.add. number reads null, blank or unparsable
 * text as 0. On the risk -passed paths, changes runs before takePlan removes the sent plan from
 * the params, and a non-empty list is stored as change_items with status 16 entered.
 */
final class PurchaseHandlers {

    /** Fields of the downstream contract the plan form sends without the "downstream_" prefix. */
    private static final List<String> DOWNSTREAM_FIELDS = Arrays.asList("repay_type", "bill_day", "bill_day_type",
            "minimum_charge_ratio", "minimum_interest_day", "repayment_interest_type", "nonrecurring_expense_type",
            "charge_ratio", "supply_agreement_images", "regulatory_agreement_images");

    /** Payment types of get-paid-items (the apply screen's slots 1 to 5) and their labels. */
    private static final String[] PAID_LABELS = {"", "订金", "货款", "尾款", "税费", "通关费"};

    private PurchaseHandlers() {
    }

    static void register(StandInServer server) {
        server.handle("purchase-order/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                return detail(scope, scope.find());
            }
        });
        server.handle("purchase-order/get-plan", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject order = Rules.scope(req).find();
                JsonObject up = object(order, "upstream_contract");
                JsonObject down = object(order, "downstream_contract");
                JsonObject seller = object(order, "seller");
                JsonObject plan = new JsonObject();
                plan.add("purchase", Store.view(order));
                plan.add("products", array(order, "plan_products"));
                plan.add("upstream_contract", up);
                plan.add("downstream_contract", down);
                plan.add("sellers", seller);
                plan.add("supply_agreement_images", array(down, "supply_agreement_images"));
                plan.add("regulatory_agreement_images", array(down, "regulatory_agreement_images"));
                plan.add("purchase_agreement_images", array(up, "purchase_agreement_images"));
                plan.add("upstream_qualifications_images", array(seller, "upstream_qualifications_images"));
                plan.add("other_images", array(order, "other_images"));
                JsonObject rate = new JsonObject();
                rate.addProperty("usd", usdRate(req.store()));
                plan.add("exchange_rate", rate);
                return plan;
            }
        });
        server.handle("purchase-order/collected-check", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject order = Rules.scope(req).find();
                List<String> items = new ArrayList<String>();
                JsonObject original = object(object(order, "original_plan"), "products");
                if (original.has("total_price")) {
                    JsonArray products = parsed(req.param("products"));
                    double total = 0;
                    for (JsonElement p : products) {
                        total += number(Store.stringOf(p.getAsJsonObject().get("total_price")));
                    }
                    if ("2".equals(req.param("currency"))) {
                        total *= number(usdRate(req.store()));
                    }
                    double asked = number(Store.stringOf(original.get("total_price")));
                    if (Math.abs(total - asked) >= 0.01) {
                        items.add("采购总价与商户原始需求不一致（原始需求" + money(asked) + "元，方案" + money(total) + "元）");
                    }
                    if (original.has("items") && original.getAsJsonArray("items").size() != products.size()) {
                        items.add("商品种类与商户原始需求不一致（原始需求" + original.getAsJsonArray("items").size() + "种，方案" + products.size() + "种）");
                    }
                }
                return check(items);
            }
        });
        server.handle("purchase-order/collected", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject order = scope.find();
                JsonObject plan = takePlan(req);
                scope.act(order, "collected");
                applyPlan(req.store(), order, plan);
                return detail(scope, order);
            }
        });
        for (final String step : new String[]{"risk-manager", "risk-director"}) {
            server.handle("purchase-order/" + step + "-check", new Handler() {
                @Override
                public JsonElement handle(Request req) throws Refusal {
                    return check(changes(Rules.scope(req).find(), req));
                }
            });
            server.handle("purchase-order/" + step + "-passed", new Handler() {
                @Override
                public JsonElement handle(Request req) throws Refusal {
                    Rules.Scope scope = Rules.scope(req);
                    JsonObject order = scope.find();
                    List<String> changes = changes(order, req);
                    JsonObject plan = takePlan(req);
                    scope.act(order, step + "-passed");
                    applyPlan(req.store(), order, plan);
                    if (!changes.isEmpty()) {
                        // the business side accepts the risk side's change before the plan goes on
                        JsonArray items = new JsonArray();
                        for (String change : changes) {
                            items.add(change);
                        }
                        order.add("change_items", items);
                        scope.enterStatus(order, new JsonPrimitive(16));
                    }
                    return detail(scope, order);
                }
            });
        }
        server.handle("purchase-order/contract-reupload", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject order = scope.find();
                JsonObject plan = takePlan(req);
                scope.act(order, "contract-reupload");
                applyPlan(req.store(), order, plan);
                return detail(scope, order);
            }
        });
        server.handle("purchase-order/get-paid-items", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject order = Rules.scope(req).find();
                JsonObject up = object(order, "upstream_contract");
                JsonObject down = object(order, "downstream_contract");
                double total = 0;
                for (JsonElement p : array(order, "plan_products")) {
                    total += number(Store.stringOf(p.getAsJsonObject().get("total_price")));
                }
                int currency = Store.intOf(order.get("currency"), 1);
                JsonArray items = new JsonArray();
                int payType = Store.intOf(up.get("pay_type"), 0);
                double ratio = number(Store.stringOf(up.get("prepay_ratio")));
                if ((payType == 2 || payType == 5) && ratio > 0) {
                    double deposit = Math.round(total * ratio) / 100.0;
                    items.add(paidItem(1, deposit, currency));
                    items.add(paidItem(3, total - deposit, currency));
                } else {
                    items.add(paidItem(2, total, currency));
                }
                if (number(Store.stringOf(down.get("tax"))) > 0) {
                    items.add(paidItem(4, number(Store.stringOf(down.get("tax"))), Store.intOf(down.get("tax_currency"), 1)));
                }
                if (number(Store.stringOf(down.get("clearance_fee"))) > 0) {
                    items.add(paidItem(5, number(Store.stringOf(down.get("clearance_fee"))), Store.intOf(down.get("clearance_fee_currency"), 1)));
                }
                JsonObject result = new JsonObject();
                result.add("items", items);
                return result;
            }
        });
        server.handle("purchase-order/get-purchase-paid-info", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject order = scope.find();
                JsonObject result = new JsonObject();
                result.addProperty("apply_at", seconds(Store.stringOf(order.get("paid_apply_at"))));
                JsonArray items = new JsonArray();
                double financed = 0;
                for (JsonElement e : array(order, "details")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.add("real_amount", item.get("price"));
                    int type = Store.intOf(item.get("type"), 0);
                    if (type == 2 || type == 3) {
                        financed += number(Store.stringOf(item.get("price")));
                    }
                    items.add(item);
                }
                result.add("items", items);
                JsonArray images = new JsonArray();
                String sent = Store.stringOf(order.get("images"));
                for (String url : sent == null || sent.isEmpty() ? new String[0] : sent.split(",")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", url);
                    image.addProperty("large", url);
                    image.addProperty("thumb", url);
                    images.add(image);
                }
                result.add("images", images);
                result.add("actions", reviewActions(scope, order));
                JsonObject source = object(order, "capitals_source");
                JsonObject lend = new JsonObject();
                lend.add("capital_name", source.get("name"));
                lend.addProperty("estimate_lend_amount", money(financed));
                lend.addProperty("lend_amount", source.has("lend_amount") ? Store.stringOf(source.get("lend_amount")) : "0.00");
                lend.addProperty("lend_amount_unit", Store.intOf(order.get("currency"), 1) == 2 ? "美元" : "元");
                lend.addProperty("lend_at", source.has("lend_at") ? Store.stringOf(source.get("lend_at")) : "0");
                lend.addProperty("is_to_bank_system", Store.intOf(source.get("is_to_bank_system"), 0));
                result.add("capital_lend_info", lend);
                return result;
            }
        });
        server.handle("seller/check-seller", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String name = req.need("seller_name");
                JsonObject seller = null;
                for (JsonObject s : req.store().list("seller")) {
                    if (Store.matches(s.get("agent_id"), Store.stringOf(req.user.get("agent_id"))) && Store.matches(s.get("seller_name"), name)) {
                        seller = s;
                    }
                }
                if (seller == null) {
                    seller = new JsonObject();
                    seller.add("agent_id", req.user.get("agent_id"));
                    for (String field : new String[]{"seller_name", "seller_license", "seller_contact", "seller_contact_way"}) {
                        seller.addProperty(field, req.has(field) ? req.param(field) : "");
                    }
                    seller.addProperty("memo", "");
                    seller.addProperty("status", 0);
                    seller.addProperty("status_label", "未拜访");
                    req.store().insert("seller", seller);
                }
                JsonObject result = new JsonObject();
                result.add("id", seller.get("id"));
                result.add("status", seller.get("status"));
                result.add("status_label", seller.get("status_label"));
                return result;
            }
        });
        server.handle("market-price/get-latest-by-category", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String category = req.need("category_id_2");
                JsonObject latest = null;
                for (JsonObject price : req.store().list("price")) {
                    if (Store.matches(price.get("category_id_2"), category)
                            && (latest == null || Store.stringOf(price.get("price_at")).compareTo(Store.stringOf(latest.get("price_at"))) > 0)) {
                        latest = price;
                    }
                }
                JsonObject market = new JsonObject();
                JsonArray items = new JsonArray();
                if (latest != null) {
                    for (String source : new String[]{"company_price", "other_price"}) {
                        if (latest.has(source)) {
                            JsonObject item = new JsonObject();
                            item.add("price", latest.getAsJsonObject(source).get("price_avg"));
                            items.add(item);
                        }
                    }
                }
                market.addProperty("has_value", items.size() > 0 ? 1 : 0);
                market.add("items", items);
                JsonObject result = new JsonObject();
                result.add("market_price", market);
                return result;
            }
        });
    }

    /** The detail answer of an order: the generic one with the plan, the seller's visit status, bills and goods. */
    static JsonObject detail(Rules.Scope scope, JsonObject order) {
        JsonObject result = scope.detail(order);
        result.add("upstream_contract", object(order, "upstream_contract"));
        result.add("downstream_contract", object(order, "downstream_contract"));
        result.add("seller", object(order, "seller"));
        result.add("other_images", array(order, "other_images"));
        result.add("original_plan", object(order, "original_plan"));
        result.addProperty("is_charge_service_fee", Store.intOf(order.get("is_charge_service_fee"), 0));
        JsonObject visited = scope.store.find("seller", Store.stringOf(object(order, "seller").get("seller_id")));
        if (visited != null) {
            JsonObject seSeller = new JsonObject();
            seSeller.add("status", visited.get("status"));
            seSeller.add("status_label", visited.get("status_label"));
            result.add("se_seller", seSeller);
        }
        String id = Store.stringOf(order.get("id"));
        result.add("bills", rows(scope.store, "bill", id, new String[]{"id", "status", "status_label", "total_amount", "total_amount_unit", "categories_label", "has_usd"}, 3));
        result.add("goods", rows(scope.store, "goods", id, new String[]{"id", "status", "status_label", "total_weight", "total_price", "can_catch"}, 11));
        result.add("loans", rows(scope.store, "loan", id, new String[]{"id", "status", "status_label", "real_amount", "real_amount_unit", "type", "type_label"}, 6));
        return result;
    }

    /** {items: [...]}: the records of a kind belonging to the order, "is_done" in the given status. */
    private static JsonObject rows(Store store, String kind, String orderId, String[] fields, int doneStatus) {
        JsonArray items = new JsonArray();
        for (JsonObject record : store.list(kind)) {
            if (!Store.matches(record.get("purchase_id"), orderId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : fields) {
                if (record.has(field)) {
                    row.add(field, record.get(field).deepCopy());
                }
            }
            row.addProperty("is_done", Store.intOf(record.get("status"), 0) == doneStatus ? 1 : 0);
            items.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    /**
     * Takes the plan fields a form sent out of the request (so that the action writes only the
     * rest): {products, upstream_contract, downstream_contract, seller, other_images, currency,
     * channel_id, capital_id}, each only when sent.
     */
    private static JsonObject takePlan(Request req) {
        JsonObject up = new JsonObject();
        JsonObject down = new JsonObject();
        JsonObject seller = new JsonObject();
        JsonObject plan = new JsonObject();
        for (String key : new ArrayList<String>(req.params.keySet())) {
            JsonElement value = Rules.typed(null, req.params.get(key));
            if (key.startsWith("upstream_seller_")) {
                seller.add(key.substring("upstream_".length()), value);
            } else if (key.equals("upstream_qualifications_images") || key.equals("upstream_qualification_document_images")) {
                seller.add("upstream_qualifications_images", value);
            } else if (key.startsWith("upstream_")) {
                up.add(key.substring("upstream_".length()), value);
            } else if (key.equals("purchase_agreement_images")) {
                up.add(key, value);
            } else if (key.startsWith("downstream_")) {
                down.add(key.substring("downstream_".length()), value);
            } else if (DOWNSTREAM_FIELDS.contains(key)) {
                down.add(key, value);
            } else if (Arrays.asList("products", "other_images", "currency", "channel_id", "capital_id").contains(key)) {
                plan.add(key, value);
            } else {
                continue;
            }
            req.params.remove(key);
        }
        plan.add("upstream_contract", up);
        plan.add("downstream_contract", down);
        plan.add("seller", seller);
        return plan;
    }

    /** Writes a plan taken from a request into the order, field by field, with the labels it implies. */
    private static void applyPlan(Store store, JsonObject order, JsonObject plan) {
        for (String part : new String[]{"upstream_contract", "downstream_contract", "seller"}) {
            JsonObject target = object(order, part);
            for (java.util.Map.Entry<String, JsonElement> e : plan.getAsJsonObject(part).entrySet()) {
                target.add(e.getKey(), e.getValue());
            }
            order.add(part, target);
        }
        JsonObject up = order.getAsJsonObject("upstream_contract");
        JsonObject down = order.getAsJsonObject("downstream_contract");
        if (Store.intOf(up.get("deliver_port_id"), 0) > 0) {
            up.addProperty("deliver_location_label", label(store.config("config/common/get-ports"), Store.stringOf(up.get("deliver_port_id"))));
        } else if (up.has("deliver_warehouse_id")) {
            up.addProperty("deliver_location_label", label(store.config("warehouse/get-list"), Store.stringOf(up.get("deliver_warehouse_id"))));
        }
        if (plan.getAsJsonObject("downstream_contract").has("deliver_warehouse_id")) {
            down.add("warehouse_id", down.get("deliver_warehouse_id"));
            down.addProperty("warehouse_label", label(store.config("warehouse/get-list"), Store.stringOf(down.get("deliver_warehouse_id"))));
        }
        if (plan.getAsJsonObject("seller").has("seller_name")) {
            JsonObject seller = order.getAsJsonObject("seller");
            JsonObject known = null;
            for (JsonObject s : store.list("seller")) {
                if (Store.matches(s.get("agent_id"), Store.stringOf(order.get("agent_id"))) && Store.matches(s.get("seller_name"), Store.stringOf(seller.get("seller_name")))) {
                    known = s;
                }
            }
            seller.add("seller_id", known == null ? new JsonPrimitive(0) : known.get("id"));
        }
        if (plan.has("other_images")) {
            order.add("other_images", plan.get("other_images"));
        }
        if (plan.has("currency")) {
            boolean rmb = Store.intOf(plan.get("currency"), 1) == 1;
            order.addProperty("currency", Store.stringOf(plan.get("currency")));
            order.addProperty("currency_label", rmb ? "人民币" : "美元");
            order.addProperty("currency_unit", rmb ? "元" : "美元");
        }
        if (plan.has("capital_id")) {
            JsonObject source = object(order, "capitals_source");
            JsonElement capitals = store.config("config/common/get-capitals-search");
            if (capitals != null) {
                for (JsonElement c : capitals.getAsJsonObject().getAsJsonArray("capitals")) {
                    if (Store.matches(c.getAsJsonObject().get("capital_id"), Store.stringOf(plan.get("capital_id")))) {
                        for (String field : new String[]{"capital_id", "name", "amount", "amount_unit"}) {
                            source.add(field, c.getAsJsonObject().get(field));
                        }
                    }
                }
            }
            source.add("channel_id", plan.get("channel_id"));
            order.add("capitals_source", source);
        }
        if (plan.has("products")) {
            JsonArray products = plan.get("products").isJsonArray() ? plan.getAsJsonArray("products") : new JsonArray();
            order.add("plan_products", products);
            // the lists' summary of the goods
            JsonObject summary = object(order, "products");
            StringBuilder names = new StringBuilder();
            double total = 0;
            for (JsonElement p : products) {
                names.append(names.length() == 0 ? "" : "、").append(Store.stringOf(p.getAsJsonObject().get("name")));
                total += number(Store.stringOf(p.getAsJsonObject().get("total_price")));
            }
            summary.addProperty("name_label", names.toString());
            summary.addProperty("total_count", products.size());
            summary.addProperty("total_price", money(total));
            summary.add("total_price_unit", order.get("currency_unit"));
            order.add("products", summary);
        }
    }

    /** How the plan a risk reviewer sent differs from the stored one, one line per change. */
    private static List<String> changes(JsonObject order, Request req) {
        List<String> changes = new ArrayList<String>();
        JsonArray stored = array(order, "plan_products");
        JsonArray sent = parsed(req.param("products"));
        for (int i = 0; i < Math.max(stored.size(), sent.size()); i++) {
            JsonObject was = i < stored.size() ? stored.get(i).getAsJsonObject() : new JsonObject();
            JsonObject now = i < sent.size() ? sent.get(i).getAsJsonObject() : new JsonObject();
            String name = Store.stringOf((now.has("name") ? now : was).get("name"));
            if (i >= stored.size()) {
                changes.add("新增商品【" + name + "】");
            } else if (i >= sent.size()) {
                changes.add("删除商品【" + name + "】");
            } else {
                for (String[] field : new String[][]{{"price", "单价"}, {"quantity", "数量"}, {"weight", "重量"}, {"total_price", "总价"}}) {
                    double a = number(Store.stringOf(was.get(field[0])));
                    double b = number(Store.stringOf(now.get(field[0])));
                    if (Math.abs(a - b) >= 0.005) {
                        changes.add("商品【" + name + "】" + field[1] + "由" + plain(a) + "调整为" + plain(b));
                    }
                }
            }
        }
        JsonObject down = object(order, "downstream_contract");
        JsonObject up = object(order, "upstream_contract");
        ratio(changes, "下游定金比例", Store.stringOf(down.get("prepay_ratio")), req.param("downstream_prepay_ratio"));
        ratio(changes, "上游订金比例", Store.stringOf(up.get("prepay_ratio")), req.param("upstream_prepay_ratio"));
        if (req.has("downstream_rate_rules") && !rates(array(down, "rate_rules")).equals(rates(parsed(req.param("downstream_rate_rules"))))) {
            changes.add("服务费率由" + rates(array(down, "rate_rules")) + "调整为" + rates(parsed(req.param("downstream_rate_rules"))));
        }
        String agreed = Store.stringOf(up.get("other_agreement"));
        String agreement = req.param("upstream_other_agreement");
        if (agreement != null && !agreement.equals(agreed == null ? "" : agreed)) {
            changes.add("上游其他约定有调整");
        }
        return changes;
    }

    private static void ratio(List<String> changes, String title, String was, String now) {
        if (now != null && Math.abs(number(was) - number(now)) >= 0.005) {
            changes.add(title + "由" + plain(number(was)) + "%调整为" + plain(number(now)) + "%");
        }
    }

    /** Rate rules as text, e.g. "0-30天8%，31天以上10%". */
    private static String rates(JsonArray rules) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : rules) {
            JsonObject rule = e.getAsJsonObject();
            int max = Store.intOf(rule.get("max_days"), 0);
            text.append(text.length() == 0 ? "" : "，").append(Store.intOf(rule.get("min_days"), 0))
                    .append(max > 0 ? "-" + max + "天" : "天以上").append(plain(number(Store.stringOf(rule.get("rate"))))).append("%");
        }
        return text.toString();
    }

    private static JsonObject check(List<String> items) {
        JsonObject result = new JsonObject();
        JsonArray lines = new JsonArray();
        for (String item : items) {
            lines.add(item);
        }
        result.addProperty("has_diff", items.isEmpty() ? 0 : 1);
        result.add("items", lines);
        return result;
    }

    /**
     * The review step of a payment application the user may take now: the two of the business
     * check (status 18), or the one of the finance, finance director or master approval.
     */
    private static JsonArray reviewActions(Rules.Scope scope, JsonObject order) {
        String[][] steps = {
                {"18", "purchase-paid-checked-passed", "purchase-paid-checked-passed", "审核通过"},
                {"18", "purchase-paid-checked-failed", "purchase-paid-checked-failed", "审核不通过"},
                {"8", "finance-accept", "finance-passed", "资金部审批通过"},
                {"9", "finance-director-accept", "finance-director-passed", "资金总监审批通过"},
                {"10", "master-accept", "master-paid-passed", "资金管理员审批通过"}};
        JsonArray actions = new JsonArray();
        JsonObject defs = Store.objectOrEmpty(scope.kindConfig, "actions");
        for (String[] step : steps) {
            JsonObject def = Store.objectOrEmpty(defs, step[1]);
            if (Store.matches(order.get("status"), step[0]) && (!def.has("roles") || Rules.hasRole(scope.req.user, def.getAsJsonArray("roles")))) {
                JsonObject action = new JsonObject();
                action.addProperty("action", step[2]);
                action.addProperty("name", step[3]);
                actions.add(action);
            }
        }
        return actions;
    }

    private static JsonObject paidItem(int type, double price, int currency) {
        JsonObject item = new JsonObject();
        item.addProperty("id", type);
        item.addProperty("type", type);
        item.addProperty("type_label", PAID_LABELS[type]);
        item.addProperty("price", money(price));
        item.addProperty("price_unit", currency == 2 ? "美元" : "元");
        item.addProperty("currency", currency);
        item.addProperty("locked", 0);
        return item;
    }

    /** The label of the leaf with this id in a picker's tree ({provinces: [{sub_list: [...]}]}), or "". */
    private static String label(JsonElement tree, String id) {
        if (tree == null || id == null) {
            return "";
        }
        if (tree.isJsonArray()) {
            for (JsonElement e : tree.getAsJsonArray()) {
                String found = label(e, id);
                if (!found.isEmpty()) {
                    return found;
                }
            }
            return "";
        }
        if (!tree.isJsonObject()) {
            return "";
        }
        JsonObject node = tree.getAsJsonObject();
        JsonArray below = node.has("sub_list") ? node.getAsJsonArray("sub_list") : node.has("provinces") ? node.getAsJsonArray("provinces") : new JsonArray();
        if (below.size() == 0 && node.has("label") && Store.matches(node.get("id"), id)) {
            return node.get("label").getAsString();
        }
        return label(below, id);
    }

    private static String usdRate(Store store) {
        JsonElement config = store.config("config/common/get-exchange-rates");
        if (config != null) {
            for (JsonElement rate : config.getAsJsonObject().getAsJsonArray("rates")) {
                if (Store.matches(rate.getAsJsonObject().get("currency"), "2")) {
                    return rate.getAsJsonObject().get("rate").getAsString();
                }
            }
        }
        return "";
    }

    private static long seconds(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    private static JsonArray array(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** A JSON array sent as a form field, or an empty one. */
    private static JsonArray parsed(String text) {
        try {
            JsonElement e = text == null ? null : new JsonParser().parse(text);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** A number without trailing zeros: 8.0 -> "8", 12.5 -> "12.5". */
    private static String plain(double value) {
        return new java.math.BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
