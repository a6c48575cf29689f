/*
 * Stand-in for the app's backend server (the real one cannot be had): the bill paths that need more
 * than the generic rules. A bill's lines ("bill_details"), receipts ("paid_histories"), capital
 * side ("capital_info", "capitals_source", "capital_repays") and operation records
 * ("opt_records") are kept on the bill record itself.
 *
 *   bill/get-detail                 the generic detail plus "unpaid_summary" (the supplier's unpaid bills)
 *   bill/create                     a bill of a goods (goods_id), purchase order (purchase_id) or
 *                                   allocation (allocation_id) from its lines (bill_details JSON)
 *   bill/cancel                     the seed's cancel action, recorded
 *   bill/confirm-pending-list       the supplier's bills awaiting receipt, bill_id's selected
 *   bill/confirm-repays-history     the capital side's repay records of bill_id
 *   bill/confirm-receive/batch      matches a received amount to the bills "id" (comma list)
 *   bill/get-opt-records            the operation records of bill "id"
 *   export/by-email, config/export/get-email   export of a record to an address; the user's addresses
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class BillHandlers {

    private static final BigDecimal ZERO = BigDecimal.ZERO;

    private BillHandlers() {
    }

    static void register(StandInServer server) {
        server.handle("bill/get-detail", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject bill = scope.find();
                JsonObject result = scope.detail(bill);
                if (!result.has("bill_details")) {
                    result.add("bill_details", new JsonArray());
                }
                result.add("unpaid_summary", unpaidSummary(scope, bill));
                return result;
            }
        });

        server.handle("bill/create", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject parent = parentOf(req);
                JsonArray lines = parseLines(req.param("bill_details"));
                JsonObject bill = scope.create();
                writeParent(bill, parent, req);
                writeLines(req.store(), bill, lines);
                record(req, bill, "创建账单");
                return scope.detail(bill);
            }
        });

        server.handle("bill/cancel", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                JsonObject bill = scope.act(scope.find(), "cancel");
                record(req, bill, "作废账单");
                return scope.detail(bill);
            }
        });

        server.handle("bill/confirm-pending-list", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Rules.Scope scope = Rules.scope(req);
                String supplierId = req.need("supplier_id");
                String billId = req.param("bill_id");
                JsonArray bills = new JsonArray();
                for (JsonObject bill : scope.records("")) {
                    if (!Store.matches(bill.get("supplier"), supplierId) || !receivable(scope, bill)) {
                        continue;
                    }
                    boolean current = Store.matches(bill.get("id"), billId);
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "has_usd", "categories_label", "is_to_bank_system", "has_capital_loan", "capital_info"}) {
                        if (bill.has(field)) {
                            row.add(field, bill.get(field).deepCopy());
                        }
                    }
                    row.addProperty("total_amount", bill.has("unpaid_amount") ? Store.stringOf(bill.get("unpaid_amount")) : Store.stringOf(bill.get("total_amount")));
                    row.add("total_amount_unit", bill.get("unpaid_amount_unit"));
                    row.addProperty("selected", current ? 1 : 0);
                    row.addProperty("is_current", current ? 1 : 0);
                    bills.add(row);
                }
                JsonObject result = new JsonObject();
                result.add("bills", bills);
                return result;
            }
        });

        server.handle("bill/confirm-repays-history", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject bill = visibleBill(req, req.need("bill_id"));
                JsonArray repays = new JsonArray();
                if (bill.has("capital_repays")) {
                    for (JsonElement repay : bill.getAsJsonArray("capital_repays")) {
                        // repays already confirmed for the full principal are not offered again
                        JsonObject r = repay.getAsJsonObject();
                        if (amount(r.get("paid_principal")).compareTo(amount(r.get("confirm_paid_principal"))) > 0) {
                            repays.add(r.deepCopy());
                        }
                    }
                }
                JsonObject result = new JsonObject();
                result.add("repays", repays);
                return result;
            }
        });

        server.handle("bill/confirm-receive/batch", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                return confirmReceive(req);
            }
        });

        server.handle("bill/get-opt-records", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject bill = visibleBill(req, req.need("id"));
                JsonObject result = new JsonObject();
                result.add("records", bill.has("opt_records") ? bill.get("opt_records").deepCopy() : new JsonArray());
                return result;
            }
        });

        server.handle("export/by-email", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String email = req.need("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Refusal(Refusal.BAD_PARAMETER, "邮箱地址不正确");
                }
                JsonObject export = new JsonObject();
                export.addProperty("user_id", Store.stringOf(req.user.get("id")));
                export.addProperty("source_type", req.need("source_type"));
                export.addProperty("source_id", req.need("source_id"));
                export.addProperty("email", email);
                export.addProperty("created_at", Rules.now());
                req.store().insert("export", export);
                return new JsonObject();
            }
        });

        server.handle("config/export/get-email", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                // the addresses the user exported to, latest first, then the user's own
                Set<String> emails = new LinkedHashSet<String>();
                if (req.user != null) {
                    List<JsonObject> exports = req.store().list("export");
                    for (int i = exports.size() - 1; i >= 0; i--) {
                        if (Store.matches(exports.get(i).get("user_id"), Store.stringOf(req.user.get("id")))) {
                            emails.add(Store.stringOf(exports.get(i).get("email")));
                        }
                    }
                    if (req.user.has("email") && !Store.stringOf(req.user.get("email")).isEmpty()) {
                        emails.add(Store.stringOf(req.user.get("email")));
                    }
                }
                JsonArray list = new JsonArray();
                for (String email : emails) {
                    list.add(email);
                }
                JsonObject result = new JsonObject();
                result.add("emails", list);
                return result;
            }
        });
    }

    /** The received amount matched to the chosen bills in order; each fully paid bill is paid off. */
    private static JsonElement confirmReceive(Request req) throws Refusal {
        Rules.Scope scope = Rules.scope(req);
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (String id : req.need("id").split(",")) {
            JsonObject bill = visibleBill(req, id.trim());
            if (!receivable(scope, bill)) {
                throw new Refusal(Refusal.NOT_ALLOWED, "账单" + id.trim() + "当前状态不能确认收款");
            }
            bills.add(bill);
        }
        BigDecimal left = amount(req.params.containsKey("amount") ? new com.google.gson.JsonPrimitive(req.param("amount")) : null);
        String paidAt = String.valueOf(LoanHandlers.seconds(req, "paid_at", "yyyy-MM-dd"));
        JsonArray capitalLoans = req.has("capital_loan") ? new JsonParser().parse(req.param("capital_loan")).getAsJsonArray() : new JsonArray();
        JsonArray repayDetails = req.has("repay_details") ? new JsonParser().parse(req.param("repay_details")).getAsJsonArray() : new JsonArray();
        JsonArray rows = new JsonArray();
        for (JsonObject bill : bills) {
            BigDecimal unpaid = amount(bill.get("unpaid_amount"));
            BigDecimal paid = left.min(unpaid);
            left = left.subtract(paid);
            JsonObject history = new JsonObject();
            history.addProperty("paid_at", paidAt);
            history.addProperty("total_amount", plain(paid));
            history.addProperty("total_amount_unit", "元");
            history.add("has_usd", bill.get("has_usd"));
            history.addProperty("usd_rate", req.has("usd_rate") ? req.param("usd_rate") : "");
            array(bill, "paid_histories").add(history);
            bill.addProperty("paid_amount", plain(amount(bill.get("paid_amount")).add(paid)));
            bill.addProperty("unpaid_amount", plain(unpaid.subtract(paid)));
            for (JsonElement loan : capitalLoans) {
                if (Store.matches(loan.getAsJsonObject().get("bill_id"), Store.stringOf(bill.get("id")))) {
                    repayCapital(bill, loan.getAsJsonObject(), repayDetails);
                }
            }
            if (unpaid.subtract(paid).signum() <= 0) {
                scope.enterStatus(bill, Store.objectOrEmpty(Store.objectOrEmpty(scope.kindConfig, "actions"), "confirm-receive").get("to"));
            }
            bill.addProperty("updated_at", Rules.now());
            record(req, bill, "确认收款 " + plain(paid) + "元");
            JsonObject row = new JsonObject();
            row.add("id", bill.get("id"));
            row.add("categories_label", bill.get("categories_label"));
            row.addProperty("paid_amount", plain(paid));
            row.addProperty("paid_amount_unit", "元");
            row.add("unpaid_amount", bill.get("unpaid_amount"));
            row.addProperty("unpaid_amount_unit", "元");
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("bills", rows);
        return result;
    }

    /** The capital side's repayment of a bill: its principal, interest and date, and the repays it confirms. */
    private static void repayCapital(JsonObject bill, JsonObject loan, JsonArray repayDetails) {
        JsonObject source = bill.has("capitals_source") ? bill.getAsJsonObject("capitals_source") : new JsonObject();
        source.addProperty("paid_principal", plain(amount(source.get("paid_principal")).add(amount(loan.get("amount")))));
        source.addProperty("paid_interest", plain(amount(source.get("paid_interest")).add(amount(loan.get("interest")))));
        source.addProperty("paid_amount", plain(amount(source.get("paid_principal")).add(amount(source.get("paid_interest")))));
        array(source, "lend_at").add(Store.stringOf(loan.get("pay_time")));
        source.addProperty("status", "已还款");
        bill.add("capitals_source", source);
        if (bill.has("capital_info")) {
            bill.getAsJsonObject("capital_info").addProperty("status", "已还款");
        }
        for (JsonElement detail : repayDetails) {
            String repayId = Store.stringOf(detail.getAsJsonObject().get("repay_id"));
            if (!Store.matches(detail.getAsJsonObject().get("bill_id"), Store.stringOf(bill.get("id"))) || !bill.has("capital_repays")) {
                continue;
            }
            for (JsonElement repay : bill.getAsJsonArray("capital_repays")) {
                JsonObject r = repay.getAsJsonObject();
                if (Store.matches(r.get("repay_id"), repayId)) {
                    r.add("confirm_paid_principal", r.get("paid_principal"));
                    r.addProperty("repay_status", 1);
                    r.addProperty("repay_status_label", "已确认");
                }
            }
        }
    }

    /** The goods, purchase order or allocation a new bill belongs to. */
    private static JsonObject parentOf(Request req) throws Refusal {
        String agentId = Store.stringOf(req.user.get("agent_id"));
        JsonObject parent = null;
        if (req.has("goods_id")) {
            parent = req.store().find("goods", req.param("goods_id"));
        } else if (req.has("purchase_id")) {
            parent = req.store().find("order", req.param("purchase_id"));
        } else if (req.has("allocation_id")) {
            parent = req.store().find("order", req.param("allocation_id"));
        }
        if (parent == null || !Store.matches(parent.get("agent_id"), agentId)) {
            throw new Refusal(Refusal.NOT_FOUND, "账单所属的货物或订单不存在");
        }
        return parent;
    }

    private static JsonArray parseLines(String json) throws Refusal {
        JsonArray lines;
        try {
            lines = new JsonParser().parse(json == null ? "" : json).getAsJsonArray();
        } catch (RuntimeException e) {
            lines = new JsonArray();
        }
        if (lines.size() == 0) {
            throw new Refusal(Refusal.BAD_PARAMETER, "请添加账单明细");
        }
        return lines;
    }

    /** The parent's supplier, loan and business fields on the new bill. */
    private static void writeParent(JsonObject bill, JsonObject parent, Request req) {
        if (req.has("goods_id")) {
            bill.addProperty("business_type", 1);
            bill.add("loan_id", parent.get("loan_id"));
            JsonObject loan = req.store().find("loan", Store.stringOf(parent.get("loan_id")));
            bill.addProperty("business_id", loan == null ? "" : Store.stringOf(loan.get("number_label")));
        } else {
            bill.addProperty("business_type", Store.intOf(parent.get("type"), 3));
            bill.addProperty("business_id", Store.stringOf(parent.get("id")));
        }
        JsonObject supplier = parent.has("supplier") ? parent.getAsJsonObject("supplier").deepCopy() : new JsonObject();
        JsonObject stored = req.store().find("supplier", Store.stringOf(supplier.get("id")));
        if (stored != null && !supplier.has("followup_user")) {
            supplier.add("followup_user", stored.get("followup_user"));
        }
        bill.add("supplier", supplier);
        bill.add("supplier_name", supplier.get("name"));
        bill.add("supplier_master", supplier.get("master_user_name"));
        JsonObject followup = supplier.has("followup_user") && supplier.get("followup_user").isJsonObject() ? supplier.getAsJsonObject("followup_user") : null;
        bill.add("supplier_followup", followup == null ? null : followup.get("name"));
    }

    /** The lines as shown and the bill's amounts: yuan, dollars, and the total in yuan at the configured rate. */
    private static void writeLines(Store store, JsonObject bill, JsonArray lines) throws Refusal {
        BigDecimal rmb = ZERO;
        BigDecimal usd = ZERO;
        Set<String> categories = new LinkedHashSet<String>();
        JsonArray details = new JsonArray();
        int n = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            BigDecimal amount = amount(line.get("amount"));
            boolean dollars = Store.intOf(line.get("currency"), 1) == 2;
            if (dollars) {
                usd = usd.add(amount);
            } else {
                rmb = rmb.add(amount);
            }
            String category = Store.stringOf(line.get("bill_category_name"));
            categories.add(category);
            JsonObject detail = new JsonObject();
            detail.addProperty("id", Store.intOf(bill.get("id"), 0) * 100 + (++n));
            detail.addProperty("amount", String.format("%,.2f", amount));
            detail.addProperty("amount_unit", dollars ? "美元" : "元");
            detail.addProperty("category_label", category);
            detail.add("memo", line.get("memo"));
            details.add(detail);
        }
        BigDecimal total = rmb.add(usd.multiply(usdRate(store)));
        bill.add("bill_details", details);
        bill.addProperty("categories_label", String.join("、", categories));
        bill.addProperty("has_usd", usd.signum() > 0 ? 1 : 0);
        bill.addProperty("rmb_amount", plain(rmb));
        bill.addProperty("rmb_amount_unit", "元");
        bill.addProperty("usd_amount", plain(usd));
        bill.addProperty("usd_amount_unit", "美元");
        bill.addProperty("total_amount", plain(total));
        bill.addProperty("unpaid_amount", plain(total));
        bill.addProperty("paid_amount", plain(ZERO));
    }

    private static BigDecimal usdRate(Store store) {
        JsonElement rates = store.config("config/common/get-exchange-rates");
        if (rates != null && rates.isJsonObject() && rates.getAsJsonObject().has("rates")) {
            for (JsonElement rate : rates.getAsJsonObject().getAsJsonArray("rates")) {
                if (Store.intOf(rate.getAsJsonObject().get("currency"), 0) == 2) {
                    return amount(rate.getAsJsonObject().get("rate"));
                }
            }
        }
        return BigDecimal.ONE;
    }

    /** The unpaid bills of the bill's supplier, summed: in yuan, in dollars, and in all. */
    private static JsonObject unpaidSummary(Rules.Scope scope, JsonObject bill) throws Refusal {
        BigDecimal rmb = ZERO;
        BigDecimal usd = ZERO;
        BigDecimal total = ZERO;
        String supplierId = Store.stringOf(Store.objectOrEmpty(bill, "supplier").get("id"));
        for (JsonObject other : scope.records("unpaid")) {
            if (!Store.matches(other.get("supplier"), supplierId)) {
                continue;
            }
            total = total.add(amount(other.get("unpaid_amount")));
            if (Store.intOf(other.get("has_usd"), 0) == 1) {
                usd = usd.add(amount(other.get("usd_amount")));
            } else {
                rmb = rmb.add(amount(other.get("unpaid_amount")));
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("rmb_amount", plain(rmb));
        summary.addProperty("rmb_amount_unit", "元");
        summary.addProperty("usd_amount", plain(usd));
        summary.addProperty("usd_amount_unit", "美元");
        summary.addProperty("total_amount", plain(total));
        summary.addProperty("total_amount_unit", "元");
        return summary;
    }

    private static boolean receivable(Rules.Scope scope, JsonObject bill) {
        JsonObject action = Store.objectOrEmpty(Store.objectOrEmpty(scope.kindConfig, "actions"), "confirm-receive");
        return Store.matches(action.get("from"), Store.stringOf(bill.get("status")));
    }

    private static JsonObject visibleBill(Request req, String id) throws Refusal {
        JsonObject bill = req.store().find("bill", id);
        if (bill == null || !Store.matches(bill.get("agent_id"), Store.stringOf(req.user.get("agent_id")))) {
            throw new Refusal(Refusal.NOT_FOUND, "账单不存在");
        }
        return bill;
    }

    /** Adds an operation record to the bill: when, who and what. */
    private static void record(Request req, JsonObject bill, String action) {
        JsonObject record = new JsonObject();
        record.addProperty("created_at", Rules.now());
        record.add("user_name", req.user.get("name"));
        record.addProperty("action_label", action);
        array(bill, "opt_records").add(record);
    }

    private static JsonArray array(JsonObject owner, String field) {
        if (!owner.has(field) || !owner.get(field).isJsonArray()) {
            owner.add(field, new JsonArray());
        }
        return owner.getAsJsonArray(field);
    }

    /** An amount sent or stored as text ("1,234.50") or number; missing or blank is zero. */
    static BigDecimal amount(JsonElement value) {
        String text = Store.stringOf(value);
        if (text == null || text.trim().isEmpty()) {
            return ZERO;
        }
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return ZERO;
        }
    }

    private static String plain(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
