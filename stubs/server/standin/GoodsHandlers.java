/*
 * Stand-in for the app's backend server (the real one cannot be had): the goods (pledged lots)
 * paths. The goods detail answers the lot with its sections (shipping, goods items, pick-up
 * summary, related goods), its loan and bills from the store and the actions its status offers;
 * every action of the seed's goods table answers that detail. Shipping steps keep their form in
 * the lot's ground or ocean shipping section; bill estimates, stock-out applications and records,
 * confirmed splits and the warehouse cameras are worked out from the stored lot.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class GoodsHandlers {

    /** Sections of a lot that the detail answers beside "goods". */
    private static final String[] SECTIONS = {"related_order", "ground_shipping", "ocean_shipping", "goods_details",
            "pledged_goods_info", "pledged_warehousing_detail", "estimated_bill", "inspection_images",
            "delivery_order_images", "stock_images", "customs_images", "other_images", "goods_details_messages"};

    /** Form fields of the ground and ocean shipping sections. */
    private static final String[] GROUND = {"company", "car_license", "driver_name", "driver_license", "driver_phone",
            "arrive_at", "destination_province_id", "destination_city_id", "destination_warehouse_id", "destination_label"};
    private static final String[] OCEAN = {"vessel", "container", "arrive_at", "destination_province_id",
            "destination_city_id", "destination_port_id"};

    private GoodsHandlers() {
    }

    static void register(final StandInServer server) {
        server.handle("goods/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                return detail(scope, scope.find());
            }
        });
        // each action of the goods table runs by the table and answers the lot's detail
        for (Map.Entry<String, JsonElement> e : server.store().kindConfig("goods").getAsJsonObject("actions").entrySet()) {
            if (!e.getKey().equals("catch") && !e.getKey().equals("change-followup") && !e.getKey().startsWith("estimate-bill")) {
                server.handle("goods/" + e.getKey(), action(e.getKey()));
            }
        }
        // the unfreeze action's path differs from its action code
        server.handle("goods/unfreeze", action("unfreeze-goods"));
        server.handle("goods/estimate-bill", estimate(false));
        server.handle("goods/estimate-bill-by-pledge", estimate(true));
        // the split action's path works out both parts instead of running by the table
        server.handle("goods/split", split());
        server.handle("goods/confirm-split", confirmSplit());
        server.handle("goods/notice-out-goods", noticeOut());
        server.handle("goods/get-stockout-goods", stockoutRecords());
        server.handle("goods/get-surplus-stockout-goods", surplus());
        server.handle("goods/add-stockout-goods", addStockout());
        server.handle("supplier/get-customers", customer());
        cameras(server);
    }

    /** The goods detail of a lot: goods, its sections, supplier, loan, bills and offered actions. */
    static JsonObject detail(Rules.Scope scope, JsonObject record) {
        Store store = scope.store;
        JsonObject result = new JsonObject();
        JsonObject goods = Store.view(record);
        for (String section : SECTIONS) {
            JsonElement value = goods.remove(section);
            if (value != null) {
                result.add(section, value);
            }
        }
        JsonElement supplier = goods.remove("supplier");
        JsonElement currentUser = goods.remove("current_user");
        // the app reads these dates as timestamps in seconds
        seconds(goods, "stock_at", "estimated_pay_at", "estimated_pickup_at", "pickup_at", "agree_pickup_at", "confirm_pickup_at");
        for (String section : new String[]{"ground_shipping", "ocean_shipping"}) {
            if (result.has(section)) {
                seconds(result.getAsJsonObject(section), "arrive_at");
            }
        }
        result.add("goods", goods);
        result.add("supplier", supplier);
        result.add("current_user", currentUser);
        for (String section : new String[]{"ground_shipping", "ocean_shipping"}) {
            if (!result.has(section)) {
                JsonObject hidden = new JsonObject();
                hidden.addProperty("is_show", 0);
                result.add(section, hidden);
            }
        }
        if (!result.has("goods_details")) {
            result.add("goods_details", new JsonArray());
        }
        JsonObject loan = store.find("loan", Store.stringOf(record.get("loan_id")));
        if (loan != null) {
            JsonObject shown = new JsonObject();
            for (String field : new String[]{"id", "type", "status", "status_label", "type_label", "real_amount", "real_amount_unit"}) {
                shown.add(field, loan.get(field));
            }
            shown.addProperty("is_done", Store.intOf(loan.get("status_type"), 0) == 7 ? 1 : 0);
            result.add("loan", shown);
        }
        // the lot's bills and how many of them are unpaid
        JsonArray items = new JsonArray();
        int unpaid = 0;
        for (JsonObject bill : store.list("bill")) {
            if (Store.matches(bill.get("goods_id"), Store.stringOf(record.get("id")))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "status", "status_label", "status_type", "total_amount", "total_amount_unit",
                        "unpaid_amount", "unpaid_amount_unit", "categories_label", "has_usd", "supplier_id"}) {
                    item.add(field, bill.get(field));
                }
                items.add(item);
                unpaid += Store.matches(bill.get("status"), "3") || Store.matches(bill.get("status"), "4") ? 0 : 1;
            }
        }
        JsonObject bills = new JsonObject();
        bills.add("items", items);
        bills.add("messages", new JsonArray());
        result.add("bills", bills);
        JsonObject unpaidBills = new JsonObject();
        unpaidBills.addProperty("total_count", unpaid);
        result.add("unpaid_bills", unpaidBills);
        result.add("pickup_summary", pickupSummary(result.getAsJsonArray("goods_details")));
        // the other lots of the same loan, and whether goods can be picked out of this one
        int others = 0;
        for (JsonObject lot : store.list("goods")) {
            others += lot != record && Store.matches(lot.get("loan_id"), Store.stringOf(record.get("loan_id"))) ? 1 : 0;
        }
        JsonObject related = new JsonObject();
        related.addProperty("other_count", others);
        related.addProperty("is_can_apply", result.getAsJsonArray("goods_details").size() > 0 ? 1 : 0);
        related.addProperty("message", "暂无可申请提货的货物");
        result.add("related_goods", related);
        result.add("actions", scope.offered(record));
        return result;
    }

    /** Totals of the goods items' pick-up weight (kg), quantity and price. */
    private static JsonObject pickupSummary(JsonArray items) {
        double weight = 0;
        double price = 0;
        int quantity = 0;
        String unit = "元";
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            weight += number(item.get("pickup_weight"));
            price += number(item.get("pickup_price"));
            quantity += (int) number(item.get("pickup_quantity"));
            if (item.has("total_price_unit")) {
                unit = item.get("total_price_unit").getAsString();
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("total_weight", money(weight));
        summary.addProperty("total_weight_unit", "kg");
        summary.addProperty("total_quantity", quantity);
        summary.addProperty("total_quantity_unit", "件");
        summary.addProperty("total_price", money(price));
        summary.addProperty("total_price_unit", unit);
        return summary;
    }

    /** Runs an action of the goods table on the lot of "id" and answers its detail. */
    private static Handler action(final String verb) {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject record = scope.find();
                scope.act(record, verb);
                // images sent as comma-separated URLs are kept as the image list the app reads
                for (Map.Entry<String, String> p : req.params.entrySet()) {
                    if (p.getKey().endsWith("_images") && !p.getValue().trim().startsWith("[")) {
                        JsonArray images = new JsonArray();
                        for (String url : p.getValue().split(",")) {
                            if (!url.trim().isEmpty()) {
                                JsonObject image = new JsonObject();
                                image.addProperty("url", url.trim());
                                images.add(image);
                            }
                        }
                        record.add(p.getKey(), images);
                    }
                }
                if (verb.equals("ground-shipped") || verb.equals("to-warehouse") || verb.equals("change-deliver-time")) {
                    JsonObject ground = section(record, "ground_shipping", GROUND, req);
                    if (!req.has("destination_label")) {
                        String label = label(req.store().config("warehouse/get-list"), req.param("destination_warehouse_id"));
                        if (label != null) {
                            ground.addProperty("destination_label", label);
                        }
                    }
                    keepImages(ground, "voucher_images", req, "ground_images", "pass_certificate_images");
                    keepImages(ground, "logistics_images", req, "to_warehouse_images");
                } else if (verb.equals("ocean-shipped") || verb.equals("upcoming") || verb.equals("ship-arriving") || verb.equals("ship-arrived")) {
                    JsonObject ocean = section(record, "ocean_shipping", OCEAN, req);
                    String label = label(req.store().config("config/common/get-ports"), req.param("destination_port_id"));
                    if (label != null) {
                        ocean.addProperty("destination_label", label);
                    }
                    keepImages(ocean, "voucher_images", req, "voucher_images");
                } else if (verb.equals("stocking") && req.has("destination_warehouse_id")) {
                    String label = label(req.store().config("warehouse/get-list"), req.param("destination_warehouse_id"));
                    if (label != null) {
                        record.addProperty("warehouse_label", label);
                        record.add("warehouse_id", Rules.typed(null, req.param("destination_warehouse_id")));
                    }
                } else if (verb.equals("confirm-pick-up")) {
                    record.addProperty("pickup_at", Rules.now());
                }
                return detail(scope, record);
            }
        };
    }

    /** Writes the sent form fields into a shipping section of the lot and shows it. */
    private static JsonObject section(JsonObject record, String name, String[] fields, Request req) {
        JsonObject section = record.has(name) && record.get(name).isJsonObject() ? record.getAsJsonObject(name) : new JsonObject();
        for (String field : fields) {
            if (req.params.containsKey(field)) {
                section.add(field, Rules.typed(section.get(field), req.param(field)));
            }
        }
        section.addProperty("is_show", 1);
        section.addProperty("is_open", 1);
        record.add(name, section);
        return section;
    }

    /** Puts the images sent under one of the parameters into the section's field. */
    private static void keepImages(JsonObject section, String field, Request req, String... params) {
        for (String param : params) {
            if (req.has(param)) {
                JsonElement images = Rules.typed(null, req.param(param));
                if (images.isJsonArray()) {
                    section.add(field, images);
                }
            }
        }
    }

    /** The label of a place id in a config tree of provinces and their sub_lists, or null. */
    private static String label(JsonElement tree, String id) {
        if (tree == null || id == null || id.isEmpty()) {
            return null;
        }
        if (tree.isJsonObject()) {
            JsonObject node = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : node.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    String found = label(e.getValue(), id);
                    if (found != null) {
                        return found;
                    }
                }
            }
            JsonArray subs = node.has("sub_list") ? node.getAsJsonArray("sub_list") : null;
            if ((subs == null || subs.size() == 0) && Store.matches(node.get("id"), id)) {
                return node.get("label").getAsString();
            }
            return null;
        }
        if (tree.isJsonArray()) {
            for (JsonElement e : tree.getAsJsonArray()) {
                String found = label(e, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * goods/estimate-bill[-by-pledge]: the bill of taking goods out on the pay date. The principal
     * is the pledge rate of the goods' value (the sent goods_detail picks [{id, quantity, weight}],
     * else the lot's pick-up, else the whole lot); interest runs at the lot's yearly rate from the
     * loan's funding day to the pay day; the warehouse fee is the lot's fee per ton and day from
     * its stock day to the pick-up day (the pay day when none is sent).
     */
    private static Handler estimate(final boolean byPledge) {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject record = scope.find();
                Date payAt = date(req.param("estimated_pay_at"));
                if (payAt == null) {
                    throw new Refusal(Refusal.BAD_PARAMETER, "请选择预计还款日期");
                }
                Date pickupAt = date(req.param("estimated_pickup_at"));
                if (byPledge && pickupAt == null) {
                    throw new Refusal(Refusal.BAD_PARAMETER, "请选择预计提货日期");
                }
                double value = 0;
                double kilograms = 0;
                JsonArray items = record.has("goods_details") ? record.getAsJsonArray("goods_details") : new JsonArray();
                JsonArray picks = req.has("goods_detail") ? new JsonParser().parse(req.param("goods_detail")).getAsJsonArray() : null;
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    double quantity = number(item.get("quantity"));
                    double weight = number(item.get("weight"));
                    if (picks != null) {
                        JsonObject pick = find(picks, item.get("id"));
                        double pieces = quantity;
                        quantity = pick == null ? 0 : number(pick.get("quantity"));
                        // a pick by pieces weighs its share of the item
                        weight = pick == null ? 0 : number(pick.get("weight")) > 0 ? number(pick.get("weight"))
                                : pieces <= 0 ? 0 : weight * quantity / pieces;
                    } else if (item.has("pickup_weight")) {
                        quantity = number(item.get("pickup_quantity"));
                        weight = number(item.get("pickup_weight"));
                    }
                    value += number(item.get("price")) * (Store.intOf(item.get("pricing_type"), 2) == 1 ? quantity : weight);
                    kilograms += weight;
                }
                JsonObject loan = scope.store.find("loan", Store.stringOf(record.get("loan_id")));
                Date fundAt = date(loan == null ? null : Store.stringOf(loan.get("fund_at")));
                Date stockAt = date(Store.stringOf(record.get("stock_at")));
                double principal = value * number(record.get("pledge_rate")) / 100;
                double interest = principal * number(record.get("interest_rate")) / 100 * days(fundAt, payAt) / 360;
                double warehouse = kilograms / 1000 * number(record.get("warehouse_fee")) * days(stockAt, pickupAt == null ? payAt : pickupAt);
                JsonObject bill = new JsonObject();
                bill.addProperty("rate", Store.stringOf(record.get("interest_rate")));
                bill.addProperty("principal", money(principal));
                bill.addProperty("principal_unit", "元");
                bill.addProperty("interest", money(interest));
                bill.addProperty("interest_unit", "元");
                bill.addProperty("warehouse", money(warehouse));
                bill.addProperty("warehouse_unit", "元");
                bill.addProperty("total_amount", money(principal + interest + warehouse));
                bill.addProperty("total_amount_unit", "元");
                bill.addProperty("has_usd", 0);
                return bill;
            }
        };
    }

    /**
     * goods/split: both parts of the lot split by the sent weights, with the items split off; stores
     * nothing. A lot with a pick-up applied for asks which part the pick-up goes on with.
     */
    private static Handler split() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject record = Rules.scope(req).find();
                JsonArray[] parts = divide(record, req);
                JsonObject result = new JsonObject();
                result.add("split", totals(record, parts[0]));
                result.add("left", totals(record, parts[1]));
                result.addProperty("pickup_confirm", Store.intOf(record.get("pickup_status"), 0) == 0 ? 0 : 1);
                result.add("goods_details", parts[0]);
                return result;
            }
        };
    }

    /**
     * goods/confirm-split: the split weights ("details") become a new lot of the same loan; the
     * lot keeps the rest. With "pickup_goods" ("split" or "left") the pick-up applied for goes on
     * with the whole of that part and the other part is pledged again. Answers the detail of the
     * new lot.
     */
    private static Handler confirmSplit() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject record = scope.find();
                JsonArray[] parts = divide(record, req);
                JsonObject lot = record.deepCopy();
                lot.remove("id");
                JsonObject split = totals(record, parts[0]);
                JsonObject left = totals(record, parts[1]);
                lot.add("goods_details", parts[0]);
                lot.add("total_weight", split.get("total_weight"));
                lot.add("total_price", split.get("total_price"));
                record.add("goods_details", parts[1]);
                record.add("total_weight", left.get("total_weight"));
                record.add("total_price", left.get("total_price"));
                record.addProperty("updated_at", Rules.now());
                lot.addProperty("created_at", Rules.now());
                lot.addProperty("updated_at", Rules.now());
                scope.store.insert("goods", lot);
                String pickup = req.param("pickup_goods");
                if (pickup != null) {
                    JsonObject pledged = pickup.equals("split") ? record : lot;
                    scope.enterStatus(pledged, new com.google.gson.JsonPrimitive(6));
                    pledged.addProperty("pickup_status", 0);
                    (pledged == lot ? record : lot).addProperty("pickup_status", 1);
                }
                return detail(scope, lot);
            }
        };
    }

    /**
     * The lot's goods items divided by the sent weights ("details", [{id, weight}] in the items'
     * units): the items split off, then the items kept, each with its share of quantity and price.
     */
    private static JsonArray[] divide(JsonObject record, Request req) throws Refusal {
        JsonArray picks = new JsonParser().parse(req.need("details")).getAsJsonArray();
        JsonArray kept = new JsonArray();
        JsonArray moved = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("goods_details")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject pick = find(picks, item.get("id"));
            double weight = pick == null ? 0 : number(pick.get("weight"));
            double share = number(item.get("weight")) <= 0 ? 0 : Math.min(1, weight / number(item.get("weight")));
            if (share > 0) {
                moved.add(share(item, share));
            }
            if (share < 1) {
                kept.add(share(item, 1 - share));
            }
        }
        if (moved.size() == 0) {
            throw new Refusal(Refusal.BAD_PARAMETER, "请填写拆分重量");
        }
        return new JsonArray[]{moved, kept};
    }

    private static JsonObject share(JsonObject item, double share) {
        JsonObject part = item.deepCopy();
        part.addProperty("weight", money(number(item.get("weight")) * share));
        part.addProperty("quantity", String.valueOf(Math.round(number(item.get("quantity")) * share)));
        part.addProperty("total_price", money(number(item.get("total_price")) * share));
        return part;
    }

    /** A part's total weight (its items' kilograms, in the lot's tons) and price, in the lot's units. */
    private static JsonObject totals(JsonObject record, JsonArray items) {
        double weight = 0;
        double price = 0;
        for (JsonElement e : items) {
            weight += number(e.getAsJsonObject().get("weight"));
            price += number(e.getAsJsonObject().get("total_price"));
        }
        JsonObject part = new JsonObject();
        part.addProperty("total_weight", money(weight / 1000));
        part.add("total_weight_unit", record.get("total_weight_unit"));
        part.addProperty("total_price", money(price));
        part.add("total_price_unit", record.get("total_price_unit"));
        return part;
    }

    /** goods/notice-out-goods: a stock-out application for the sent products ([{id, quantity, weight}]). */
    private static Handler noticeOut() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject record = scope.find();
                JsonObject entry = stockoutEntry(req, record, 1, "出库申请");
                for (String field : new String[]{"apply_stockout_at", "picker_contact", "picker_company", "picker_contact_way",
                        "picker_certificate_type", "picker_certificate_no", "picker_car_no", "receiver_contact",
                        "receiver_contact_way", "receiver_province_id", "receiver_city_id", "receiver_district_id", "receiver_address"}) {
                    entry.addProperty(field, req.param(field));
                }
                for (JsonElement line : entry.getAsJsonArray("goods")) {
                    JsonObject goods = line.getAsJsonObject();
                    goods.add("apply_quantity", goods.remove("stockout_quantity"));
                    goods.add("apply_quantity_unit", goods.remove("stockout_quantity_unit"));
                    goods.add("apply_weight", goods.remove("stockout_weight"));
                    goods.add("apply_weight_unit", goods.remove("stockout_weight_unit"));
                }
                addStockout(record, entry);
                return detail(scope, record);
            }
        };
    }

    /** goods/add-stockout-goods: a back-filled stock-out record (stockout_no, memo, products). */
    private static Handler addStockout() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject record = scope.find();
                JsonObject entry = stockoutEntry(req, record, 2, "补录出库");
                entry.addProperty("stockout_no", req.need("stockout_no"));
                entry.addProperty("memo", req.param("memo"));
                entry.addProperty("real_stockout_at", Rules.now());
                addStockout(record, entry);
                return detail(scope, record);
            }
        };
    }

    /** A stock-out entry of the lot's goods named in "products", with their stock-out amounts. */
    private static JsonObject stockoutEntry(Request req, JsonObject record, int type, String typeLabel) throws Refusal {
        JsonArray products = new JsonParser().parse(req.need("products")).getAsJsonArray();
        JsonArray lines = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("goods_details")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = find(products, item.get("id"));
            if (product == null) {
                continue;
            }
            JsonObject line = new JsonObject();
            line.add("id", item.get("id"));
            line.add("name", item.get("name"));
            line.add("brand", item.get("brand"));
            line.add("category_code", item.get("category_code"));
            line.addProperty("stockout_quantity", Store.stringOf(product.get("quantity")));
            line.add("stockout_quantity_unit", item.get("quantity_unit"));
            line.addProperty("stockout_weight", money(number(product.get("weight"))));
            line.add("stockout_weight_unit", item.get("weight_unit"));
            lines.add(line);
        }
        if (lines.size() == 0) {
            throw new Refusal(Refusal.BAD_PARAMETER, "请选择出库货物");
        }
        JsonObject entry = new JsonObject();
        entry.add("apply_user", req.user.get("name"));
        entry.add("goods_id", record.get("id"));
        entry.addProperty("type", type);
        entry.addProperty("type_label", typeLabel);
        entry.addProperty("apply_stockout_at", "");
        entry.addProperty("real_stockout_at", "");
        entry.addProperty("stockout_no", "");
        entry.add("goods", lines);
        return entry;
    }

    private static void addStockout(JsonObject record, JsonObject entry) {
        JsonArray stockout = record.has("stockout") ? record.getAsJsonArray("stockout") : new JsonArray();
        JsonObject day = new JsonObject();
        day.addProperty("time", Rules.now().substring(0, 10));
        JsonArray goods = new JsonArray();
        goods.add(entry);
        day.add("stockout_goods", goods);
        stockout.add(day);
        record.add("stockout", stockout);
        record.addProperty("has_stockout_goods", 1);
        record.addProperty("updated_at", Rules.now());
    }

    /** goods/get-stockout-goods: the lot's stock-out records and what the page may do with them. */
    private static Handler stockoutRecords() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject record = Rules.scope(req).find();
                JsonObject result = new JsonObject();
                result.add("stockout", record.has("stockout") ? record.get("stockout").deepCopy() : new JsonArray());
                JsonArray actions = new JsonArray();
                JsonObject add = new JsonObject();
                add.addProperty("name", "补录出库单");
                add.addProperty("action", "add_repair_stockout_record");
                actions.add(add);
                result.add("actions", actions);
                return result;
            }
        };
    }

    /** goods/get-surplus-stockout-goods: the lot's goods less what back-filled records took out. */
    private static Handler surplus() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject record = Rules.scope(req).find();
                JsonArray left = new JsonArray();
                for (JsonElement e : record.getAsJsonArray("goods_details")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    double quantity = number(item.get("quantity"));
                    double weight = number(item.get("weight"));
                    if (record.has("stockout")) {
                        for (JsonElement day : record.getAsJsonArray("stockout")) {
                            for (JsonElement entry : day.getAsJsonObject().getAsJsonArray("stockout_goods")) {
                                if (Store.intOf(entry.getAsJsonObject().get("type"), 0) != 2) {
                                    continue;
                                }
                                JsonObject line = find(entry.getAsJsonObject().getAsJsonArray("goods"), item.get("id"));
                                quantity -= line == null ? 0 : number(line.get("stockout_quantity"));
                                weight -= line == null ? 0 : number(line.get("stockout_weight"));
                            }
                        }
                    }
                    if (quantity > 0) {
                        item.addProperty("quantity", String.valueOf((long) quantity));
                        item.addProperty("weight", money(weight));
                        left.add(item);
                    }
                }
                JsonObject goods = new JsonObject();
                goods.add("id", record.get("id"));
                goods.add("wms_label", record.has("wms_label") ? record.get("wms_label") : record.get("warehouse_label"));
                JsonObject result = new JsonObject();
                result.add("goods", goods);
                result.add("goods_detail", left);
                return result;
            }
        };
    }

    /** supplier/get-customers: the supplier's receiving contact and address. */
    private static Handler customer() {
        return new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject supplier = req.store().find("supplier", req.need("supplier_id"));
                if (supplier == null || !Store.matches(supplier.get("agent_id"), Store.stringOf(req.user.get("agent_id")))) {
                    throw new Refusal(Refusal.NOT_FOUND, "供应商不存在");
                }
                JsonObject shown = new JsonObject();
                shown.add("id", supplier.get("id"));
                JsonObject customer = Store.objectOrEmpty(supplier, "customer");
                for (Map.Entry<String, JsonElement> e : customer.entrySet()) {
                    shown.add(e.getKey(), e.getValue());
                }
                JsonObject result = new JsonObject();
                result.add("supplier", shown);
                return result;
            }
        };
    }

    /**
     * goods/ulucu/*: the warehouse cameras ("device" records) at a goods location, and the live
     * and recorded stream URLs of a camera, served under this server's /files/ root.
     */
    private static void cameras(final StandInServer server) {
        server.handle("goods/ulucu/get-device-list", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String location = req.need("location_no");
                JsonArray devices = new JsonArray();
                for (JsonObject device : req.store().list("device")) {
                    if (Store.matches(device.get("location_no"), location)) {
                        JsonObject shown = new JsonObject();
                        shown.add("device_sn", device.get("device_sn"));
                        shown.add("name", device.get("name"));
                        devices.add(shown);
                    }
                }
                if (devices.size() == 0) {
                    throw new Refusal(Refusal.NOT_FOUND, "该货位暂无监控设备");
                }
                JsonObject result = new JsonObject();
                result.add("devices", devices);
                return result;
            }
        });
        server.handle("goods/ulucu/get-video-live-url", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject device = device(req);
                return stream(server.fileUrl("video/" + device.get("device_sn").getAsString() + "/live-" + req.intParam("rate_level", 0) + ".m3u8"));
            }
        });
        server.handle("goods/ulucu/get-video-record-url", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject device = device(req);
                Date time = date(req.need("time"));
                if (time == null || time.after(new Date())) {
                    throw new Refusal(Refusal.BAD_PARAMETER, "时间不能超过当前时间");
                }
                String day = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(time);
                return stream(server.fileUrl("video/" + device.get("device_sn").getAsString() + "/record-" + day + ".m3u8"));
            }
        });
    }

    private static JsonObject device(Request req) throws Refusal {
        JsonObject device = req.store().findBy("device", "device_sn", req.need("device_sn"));
        if (device == null) {
            throw new Refusal(Refusal.NOT_FOUND, "设备不存在");
        }
        return device;
    }

    private static JsonObject stream(String url) {
        JsonObject result = new JsonObject();
        result.addProperty("m3u8", url);
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject find(JsonArray rows, JsonElement id) {
        for (JsonElement row : rows) {
            if (row.isJsonObject() && Store.matches(row.getAsJsonObject().get("id"), Store.stringOf(id))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static double number(JsonElement value) {
        try {
            return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : Double.parseDouble(value.getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** A date sent as yyyy-MM-dd (or with a time), or null. */
    private static Date date(String text) {
        if (text == null || text.trim().length() < 8) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    /** Replaces the object's date texts in the fields by their timestamps in seconds. */
    private static void seconds(JsonObject object, String... fields) {
        for (String field : fields) {
            Date date = date(Store.stringOf(object.get(field)));
            if (date != null) {
                object.addProperty(field, String.valueOf(date.getTime() / 1000));
            }
        }
    }

    /** Whole days from one date to another, at least one; a missing start counts from today. */
    private static long days(Date from, Date to) {
        Date start = from == null ? new Date() : from;
        long days = (to.getTime() - start.getTime()) / (24L * 3600 * 1000);
        return Math.max(1, days);
    }
}
