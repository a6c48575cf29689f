/*
 * Stand-in for the app's backend server (the real one cannot be had): the loan paths that need more
 * than the generic rules. The loan detail joins the loan's company and follow-up user, its goods
 * (goods records of the loan) and its pay history (the loan's paid bills). A plan applied for a loan
 * (loan/apply-plan) is kept on the loan as "applied_plan" (what loan/get-plan answers) and shown as
 * its "plan"; loan/check-plan compares a plan with the merchant's application ("loan_apply").
 * Goods lists imported from a spreadsheet are the "goods-import" records, found by their token.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class LoanHandlers {

    private LoanHandlers() {
    }

    static void register(StandInServer server) {
        // loan/get-detail: the loan with agent, goods and pay_history from the store
        server.handle("loan/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject loan = scope.find();
                JsonObject result = scope.detail(loan);
                result.add("agent", agent(req.store(), loan));
                result.add("goods", goods(req.store(), loan));
                result.add("pay_history", payHistory(req.store(), loan));
                return result;
            }
        });
        // loan/get-plan: the plan last applied for the loan, or has_plan 0
        server.handle("loan/get-plan", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject loan = Rules.scope(req).find();
                if (loan.has("applied_plan")) {
                    return loan.get("applied_plan").deepCopy();
                }
                JsonObject none = new JsonObject();
                none.addProperty("has_plan", 0);
                return none;
            }
        });
        // loan/get-supplier-account-info: the bank account the merchant is paid to
        server.handle("loan/get-supplier-account-info", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject loan = Rules.scope(req).find();
                return loan.has("supplier_bank") ? loan.get("supplier_bank").deepCopy() : new JsonObject();
            }
        });
        // loan/check-plan: which of amount and period differ from the merchant's application
        server.handle("loan/check-plan", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject loan = Rules.scope(req).find();
                JsonObject apply = Store.objectOrEmpty(loan, "loan_apply");
                JsonArray items = new JsonArray();
                if (apply.has("apply_amount") && number(req.param("real_amount")) != number(Store.stringOf(apply.get("apply_amount")))) {
                    items.add("贷款金额");
                }
                if (apply.has("apply_period") && number(req.param("real_period")) != number(Store.stringOf(apply.get("apply_period")))) {
                    items.add("贷款期限");
                }
                JsonObject result = new JsonObject();
                result.addProperty("has_diff", items.size() > 0 ? 1 : 0);
                result.add("items", items);
                result.addProperty("compare_label", "商户原始需求");
                return result;
            }
        });
        // loan/apply-plan: the plan is stored on the loan, which goes to review (apply or re-apply)
        server.handle("loan/apply-plan", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject loan = scope.find();
                scope.act(loan, Store.intOf(loan.get("sub_status"), 0) == 101 ? "re-apply-plan" : "apply-plan");
                JsonObject bank = new JsonObject();
                bank.addProperty("bank_account", req.param("bank_account"));
                bank.addProperty("bank_account_name", req.param("bank_account_name"));
                bank.addProperty("bank_name", req.param("bank_name"));
                loan.add("supplier_bank", bank);
                loan.addProperty("remark", req.param("memo"));
                double total = 0;
                for (JsonElement g : array(req.param("goods_details"))) {
                    total += number(Store.stringOf(g.getAsJsonObject().get("total_original_price")));
                }
                JsonObject plan = new JsonObject();
                plan.add("real_amount", loan.get("real_amount"));
                plan.add("real_amount_unit", loan.get("real_amount_unit"));
                plan.add("real_period", loan.get("real_period"));
                plan.addProperty("pledge_rate", total > 0 ? String.format("%.2f", number(req.param("real_amount")) * 100 / total) : "");
                plan.add("rate_rules", array(req.param("rate_rules")));
                plan.addProperty("goods_total_price", String.format("%.2f", total));
                plan.addProperty("goods_total_price_unit", "元");
                plan.addProperty("has_diff", req.has("reason") && !req.param("reason").isEmpty() ? 1 : 0);
                loan.add("plan", plan);
                JsonObject applied = new JsonObject();
                applied.addProperty("has_plan", 1);
                JsonObject planLoan = new JsonObject();
                for (String field : new String[]{"real_amount", "real_amount_unit", "real_period", "usage", "location_label", "warehouse_id",
                        "warehouse_label", "remark", "supplier_bank", "rate_rules", "repay_type", "bill_day", "bill_day_type",
                        "minimum_charge_ratio", "minimum_interest_day", "repayment_interest_type", "nonrecurring_expense_type", "charge_ratio"}) {
                    if (loan.has(field)) {
                        planLoan.add(field, loan.get(field).deepCopy());
                    }
                }
                planLoan.addProperty("real_period", Store.stringOf(loan.get("real_period")));
                applied.add("loan", planLoan);
                for (String field : new String[]{"goods_details", "original_purchase_order_images", "animal_certificate_images", "invoice_images"}) {
                    applied.add(field, array(req.param(field)));
                }
                loan.add("applied_plan", applied);
                return scope.detail(loan);
            }
        });
        // loan/update-bill-day: the picked day (sent as shown, e.g. "15日") becomes the repayment's bill day
        server.handle("loan/update-bill-day", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                // orders and allocations are businesses too: their detail screens send their own id here
                if (req.store().find("loan", req.param("id")) == null && req.store().find("order", req.param("id")) != null) {
                    Request order = new Request(req.server, req.method, "order/update-bill-day", null, req.contentType, req.body);
                    order.params.putAll(req.params);
                    order.token = req.token;
                    order.user = req.user;
                    scope = Rules.scope(order);
                }
                JsonObject loan = scope.act(scope.find(), "update-bill-day");
                JsonObject repayment = Store.objectOrEmpty(loan, "repayment");
                repayment.addProperty("bill_day", req.need("bill_day").replaceAll("^\\D*(\\d+).*$", "$1"));
                loan.add("repayment", repayment);
                return scope.detail(loan);
            }
        });
        // loan/loan-delay: the new redemption deadline (yyyy-MM-dd) replaces the old one
        server.handle("loan/loan-delay", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                long seconds = seconds(req, "after_expire_at", "yyyy-MM-dd");
                JsonObject loan = scope.act(scope.find(), "loan-delay");
                loan.addProperty("expire_at", String.valueOf(seconds));
                return scope.detail(loan);
            }
        });
        // loan/funded: the loan is paid out on the day sent (yyyy-MM-dd), kept as its fund time
        server.handle("loan/funded", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                long seconds = seconds(req, "fund_at", "yyyy-MM-dd");
                JsonObject loan = scope.act(scope.find(), "funded");
                loan.addProperty("fund_at", String.valueOf(seconds));
                return scope.detail(loan);
            }
        });
        // loan/stocked, loan/update-stock: the counted goods (quantity, weight, production date, shelf
        // life by goods id) go into the loan's goods, the photos (comma-separated URLs) become its stock
        // images and the stock-in day (yyyy-M-d) its stock time
        Handler stock = new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject loan = scope.find();
                long stockAt = seconds(req, "stock_at", "yyyy-M-d");
                JsonArray goods = loan.has("goods_details") ? loan.getAsJsonArray("goods_details").deepCopy() : new JsonArray();
                scope.act(loan, scope.verb);
                for (JsonElement sent : array(req.param("goods_details"))) {
                    for (JsonElement kept : goods) {
                        if (Store.matches(kept.getAsJsonObject().get("id"), Store.stringOf(sent.getAsJsonObject().get("id")))) {
                            for (String field : new String[]{"weight", "produced_at", "expire_month"}) {
                                kept.getAsJsonObject().add(field, sent.getAsJsonObject().get(field));
                            }
                            kept.getAsJsonObject().addProperty("quantity", (int) number(Store.stringOf(sent.getAsJsonObject().get("quantity"))));
                            // what is in store now, valued at the confirmed price
                            JsonObject row = kept.getAsJsonObject();
                            row.add("stock_quantity", row.get("quantity"));
                            row.add("stock_weight", row.get("weight"));
                            row.add("stock_price", row.get("confirm_price"));
                            row.addProperty("total_stock_price", String.format("%.2f", number(Store.stringOf(row.get("weight"))) * number(Store.stringOf(row.get("confirm_price")))));
                        }
                    }
                }
                loan.add("goods_details", goods);
                loan.add("stock_images", images(req.param("stock_images")));
                loan.addProperty("stock_at", String.valueOf(stockAt));
                return scope.detail(loan);
            }
        };
        server.handle("loan/stocked", stock);
        server.handle("loan/update-stock", stock);
        // loan/finish-stock: stocking ends; photos sent with it (comma-separated URLs) become the stock images
        server.handle("loan/finish-stock", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject loan = scope.find();
                JsonElement kept = loan.get("stock_images");
                scope.act(loan, "finish-stock");
                loan.add("stock_images", req.has("stock_images") ? images(req.param("stock_images")) : kept);
                return scope.detail(loan);
            }
        });
        // loan/check-passed: the reviewer's result (amount, period, rates, usage, account) is kept on the loan
        server.handle("loan/check-passed", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject loan = scope.act(scope.find(), "check-passed");
                JsonObject bank = new JsonObject();
                for (String field : new String[]{"bank_account", "bank_account_name", "bank_name"}) {
                    bank.addProperty(field, req.param(field));
                }
                loan.add("supplier_bank", bank);
                return scope.detail(loan);
            }
        });
        // goods/by-loan/get: the loan's pledged goods (the first goods record of the loan) with its lines
        server.handle("goods/by-loan/get", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject loan = Rules.scope(req).store.find("loan", req.need("id"));
                JsonObject goods = loan == null ? null : pledged(req.store(), loan);
                JsonObject result = new JsonObject();
                result.add("goods", goods == null ? new JsonObject() : Store.view(goods));
                result.add("goods_details", goods != null && goods.has("goods_details") ? goods.get("goods_details").deepCopy() : new JsonArray());
                return result;
            }
        });
        // goods/by-loan/save: the goods record of the loan (created when it has none) takes the form,
        // its lines ("details") and their totals
        server.handle("goods/by-loan/save", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject loan = req.store().find("loan", req.need("id"));
                if (loan == null || !Store.matches(loan.get("agent_id"), Store.stringOf(req.user.get("agent_id")))) {
                    throw new Refusal(Refusal.NOT_FOUND, "记录不存在");
                }
                JsonObject goods = pledged(req.store(), loan);
                if (goods == null) {
                    goods = new JsonObject();
                    scope.writeFields(goods, Store.objectOrEmpty(scope.kindConfig, "defaults"));
                    for (String field : new String[]{"agent_id", "supplier_id", "supplier"}) {
                        if (loan.has(field)) {
                            goods.add(field, loan.get(field).deepCopy());
                        }
                    }
                    goods.add("loan_id", loan.get("id"));
                    JsonObject loanRef = new JsonObject();
                    loanRef.add("id", loan.get("id"));
                    loanRef.add("number_label", loan.get("number_label"));
                    goods.add("loan", loanRef);
                    goods.addProperty("created_at", Rules.now());
                    scope.enterStatus(goods, new com.google.gson.JsonPrimitive(6));
                    req.store().insert("goods", goods);
                }
                int type = req.intParam("type", 1);
                goods.addProperty("type", type);
                goods.addProperty("type_label", type == 1 ? "现货" : "提单");
                if (type == 1) {
                    goods.addProperty("warehouse_id", req.intParam("warehouse_id", 0));
                    goods.addProperty("stock_at", req.param("stock_at"));
                }
                JsonArray details = array(req.param("details"));
                double weight = 0;
                double price = 0;
                JsonArray categories = new JsonArray();
                for (JsonElement d : details) {
                    JsonObject line = d.getAsJsonObject();
                    weight += number(Store.stringOf(line.get("weight")));
                    price += number(Store.stringOf(line.get("total_price")));
                    JsonObject category = new JsonObject();
                    category.add("code", line.get("category_code"));
                    category.add("label", line.get("category_label"));
                    if (!categories.contains(category)) {
                        categories.add(category);
                    }
                }
                goods.add("goods_details", details);
                goods.add("categories", categories);
                goods.addProperty("total_weight", String.format("%.3f", weight / 1000));
                goods.addProperty("total_weight_unit", "吨");
                goods.addProperty("total_price", String.format("%.2f", price));
                goods.addProperty("total_price_unit", "元");
                goods.addProperty("updated_at", Rules.now());
                JsonObject result = new JsonObject();
                result.add("goods", Store.view(goods));
                return result;
            }
        });
        // goods/get-related-list: the other goods of the same loan
        server.handle("goods/get-related-list", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject goods = Rules.scope(req).find();
                JsonArray rows = new JsonArray();
                for (JsonObject other : req.store().list("goods")) {
                    if (other != goods && Store.matches(other.get("loan_id"), Store.stringOf(goods.get("loan_id")))) {
                        rows.add(Store.view(other));
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("page", 1);
                result.addProperty("more", 0);
                result.addProperty("total_count", rows.size());
                result.add("goods", rows);
                return result;
            }
        });
        // goods/get-goods-details-by-xls: the goods list imported under the scanned token
        server.handle("goods/get-goods-details-by-xls", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject imported = req.store().findBy("goods-import", "token", req.need("goods_details_token"));
                if (imported == null) {
                    throw new Refusal(Refusal.NOT_FOUND, "导入的货物信息不存在或已过期");
                }
                JsonObject result = new JsonObject();
                result.add("created_time", imported.get("created_time"));
                result.add("goods_details", imported.get("goods_details").deepCopy());
                return result;
            }
        });
    }

    /** The loan's first goods record, or null. */
    private static JsonObject pledged(Store store, JsonObject loan) {
        for (JsonObject goods : store.list("goods")) {
            if (Store.matches(goods.get("loan_id"), Store.stringOf(loan.get("id")))) {
                return goods;
            }
        }
        return null;
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Images [{url}] of comma-separated URLs. */
    private static JsonArray images(String urls) {
        JsonArray images = new JsonArray();
        for (String url : urls == null || urls.isEmpty() ? new String[0] : urls.split(",")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", url);
            images.add(image);
        }
        return images;
    }

    /** A JSON array sent as a form field, or an empty one. */
    private static JsonArray array(String text) {
        try {
            JsonElement parsed = text == null ? null : new JsonParser().parse(text);
            return parsed != null && parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** The loan's company with the loan's follow-up user. */
    static JsonObject agent(Store store, JsonObject loan) {
        JsonObject agent = new JsonObject();
        JsonObject company = store.find("agent", Store.stringOf(loan.get("agent_id")));
        agent.add("id", loan.get("agent_id"));
        if (company != null) {
            agent.add("name", company.get("name"));
        }
        if (loan.has("followup_user")) {
            agent.add("followup_user", loan.get("followup_user").deepCopy());
        }
        return agent;
    }

    /** One row per goods record of the loan: names, totals and status. */
    static JsonArray goods(Store store, JsonObject loan) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : store.list("goods")) {
            if (!Store.matches(g.get("loan_id"), Store.stringOf(loan.get("id")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            StringBuilder names = new StringBuilder();
            if (g.has("categories") && g.get("categories").isJsonArray()) {
                for (JsonElement c : g.getAsJsonArray("categories")) {
                    names.append(names.length() == 0 ? "" : "、").append(c.getAsJsonObject().get("label").getAsString());
                }
            }
            row.add("id", g.get("id"));
            row.addProperty("name_label", names.toString());
            row.addProperty("categories_label", names.toString());
            for (String field : new String[]{"total_weight", "total_weight_unit", "total_price", "total_price_unit", "status", "sub_status", "status_label", "can_catch"}) {
                if (g.has(field)) {
                    row.add(field, g.get(field));
                }
            }
            JsonArray items = g.has("goods_details") ? g.getAsJsonArray("goods_details") : new JsonArray();
            double quantity = 0;
            for (JsonElement item : items) {
                quantity += number(Store.stringOf(item.getAsJsonObject().get("quantity")));
            }
            row.addProperty("total_count", items.size());
            row.addProperty("total_quantity", (long) quantity);
            int status = Store.intOf(g.get("status"), 0);
            row.addProperty("is_done", status == 11 || status == 12 ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    /** The loan's paid bills as repayments. */
    static JsonObject payHistory(Store store, JsonObject loan) {
        JsonArray items = new JsonArray();
        for (JsonObject bill : store.list("bill")) {
            if (!Store.matches(bill.get("loan_id"), Store.stringOf(loan.get("id"))) || Store.intOf(bill.get("status"), 0) != 3) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("pay_at", bill.has("paid_at") ? bill.get("paid_at") : bill.get("updated_at") != null ? bill.get("updated_at") : bill.get("created_at"));
            item.add("amount", bill.get("total_amount"));
            item.add("unit", bill.get("total_amount_unit"));
            item.add("principal", bill.has("principal") ? bill.get("principal") : bill.get("total_amount"));
            item.addProperty("interest", bill.has("interest") ? Store.stringOf(bill.get("interest")) : "0.00");
            items.add(item);
        }
        JsonObject history = new JsonObject();
        history.add("items", items);
        return history;
    }

    /** The day the form sent in the parameter, read in the pattern, as seconds. */
    static long seconds(Request req, String param, String pattern) throws Refusal {
        String day = req.need(param);
        try {
            return new SimpleDateFormat(pattern).parse(day).getTime() / 1000;
        } catch (ParseException e) {
            throw new Refusal(Refusal.BAD_PARAMETER, "日期格式错误: " + day);
        }
    }
}
