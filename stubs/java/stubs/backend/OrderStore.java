/*
 * Part of the backend stand-in: the orders, seeded from stubs/data/backend.json (each with its
 * stock, driver, vehicle and company, and a day offset that places its dates relative to today),
 * and the methods that list and search them.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class OrderStore {
    private final List<JsonObject> orders = new ArrayList<>();
    /** Each order's consult (sign) record, by order number. */
    private final Map<String, JsonObject> consults = new HashMap<>();
    private final JsonObject lineRules;

    OrderStore(JsonArray seed, JsonObject lineRules) {
        this(seed);
        if (lineRules != null) {
            for (Map.Entry<String, JsonElement> e : lineRules.entrySet()) this.lineRules.add(e.getKey(), e.getValue());
        }
    }

    private OrderStore(JsonArray seed) {
        lineRules = new JsonObject();
        for (JsonElement e : seed) {
            JsonObject wrapper = e.getAsJsonObject();
            if (wrapper.has("consult")) {
                consults.put(text(wrapper.getAsJsonObject("order"), "assureOrderDTO", "orderNumber"), wrapper.getAsJsonObject("consult"));
            }
            JsonObject order = wrapper.getAsJsonObject("order");
            long day = LocalDate.now().minusDays(wrapper.get("daysAgo").getAsInt())
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject ao = order.getAsJsonObject("assureOrderDTO");
            ao.addProperty("createDate", day - 86400000L + 9 * 3600000L);
            ao.addProperty("signLoadTime", day + 10 * 3600000L);
            ao.addProperty("signUpLoadTime", day + 10 * 3600000L);
            order.getAsJsonObject("stockRspDTO").addProperty("dispatchdate", String.valueOf(day - 86400000L));
            orders.add(order);
        }
        orders.sort(Comparator.comparingLong((JsonObject o) -> assureOrder(o).get("createDate").getAsLong()).reversed());
    }

    static JsonObject assureOrder(JsonObject order) {
        return order.getAsJsonObject("assureOrderDTO");
    }

    private static int num(JsonObject order, String field) {
        JsonElement e = assureOrder(order).get(field);
        return e == null ? 0 : e.getAsInt();
    }

    private static String text(JsonObject order, String part, String field) {
        JsonObject o = order.getAsJsonObject(part);
        return o == null || o.get(field) == null || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    static boolean waiting(JsonObject o) {
        return num(o, "dynamicState") == 6 && num(o, "signinState") >= 2 && num(o, "signinState") <= 3;
    }

    /** Signed by the collector, the driver's agreement to a deduction (4) included. */
    static boolean signed(JsonObject o) {
        return num(o, "signinState") >= 4;
    }

    static boolean onRoad(JsonObject o) {
        return num(o, "dynamicState") == 6 && num(o, "signinState") <= 1;
    }

    /** Missing its loading or unloading photo: it has a sign-in order but no upload yet. */
    static boolean abnormal(JsonObject o) {
        return !text(o, "assureOrderDTO", "signInOrderCode").isEmpty() && text(o, "assureOrderDTO", "uploadUrl").isEmpty();
    }

    JsonObject find(String orderNumber) {
        for (JsonObject o : orders) {
            if (text(o, "assureOrderDTO", "orderNumber").equals(orderNumber)) return o;
        }
        throw new BackendServer.Failure("50", "运单不存在");
    }

    /** Answers an order method, or returns null for a method that is not about orders. */
    Object dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "business.query.assureorder.list.waiting":
                return page(OrderStore::waiting, p, true);
            case "business.query.assureorder.list.signinpart":
                return page(OrderStore::onRoad, p, true);
            case "business.query.assureorder.list.complete": {
                long begin = p.containsKey("beginDate") ? Long.parseLong(p.get("beginDate")) : Long.MIN_VALUE;
                long end = p.containsKey("endDate") ? Long.parseLong(p.get("endDate")) : Long.MAX_VALUE;
                return page(o -> signed(o) && assureOrder(o).get("signLoadTime").getAsLong() >= begin
                        && assureOrder(o).get("signLoadTime").getAsLong() <= end, p, true);
            }
            case "business.abnormal.assureorders.list.search":
                return page(OrderStore::abnormal, p, true);
            case "business.query.assureorder.detail":
                return find(BackendServer.require(p, "ordernumber"));
            case "business.query.assureorder.consult": {
                JsonObject record = consults.get(BackendServer.require(p, "ordernumber"));
                if (record == null) throw new BackendServer.Failure("51", "");
                return record;
            }
            case "business.update.assureorder.consult": {
                String code = BackendServer.require(p, "consultCode");
                for (JsonObject record : consults.values()) {
                    if (code.equals(record.get("consultRecordCode").getAsString())) {
                        record.addProperty("consultOthersReason", p.get("memo"));
                        return BackendServer.state(true);
                    }
                }
                throw new BackendServer.Failure("51", "协商记录不存在");
            }
            case "business.cancel.assureorder.consult": {
                // The collector gives up the deduction: the driver is paid in full and the order is done.
                JsonObject order = find(BackendServer.require(p, "ordernumber"));
                if (num(order, "signinState") != 4) throw new BackendServer.Failure("52", "该运单不在协商中");
                consults.get(text(order, "assureOrderDTO", "orderNumber")).addProperty("consultResult", 2);
                markSigned(order);
                return BackendServer.state(true);
            }
            case "business.confirm.assureorder.receiving": {
                JsonObject order = find(BackendServer.require(p, "ordernumber"));
                if (!waiting(order)) throw new BackendServer.Failure("52", "该运单当前不能签收");
                markSigned(order);
                return BackendServer.state(true);
            }
            case "business.query.setting.detail": {
                JsonObject reply = new JsonObject();
                reply.add("lineRules", rulesOf(find(BackendServer.require(p, "ordernumber"))));
                return reply;
            }
            case "business.upload.url": {
                String code = BackendServer.require(p, "signInOrderCode");
                for (JsonObject o : orders) {
                    if (code.equals(text(o, "assureOrderDTO", "signInOrderCode"))) {
                        assureOrder(o).addProperty("uploadUrl", BackendServer.require(p, "Url"));
                        return BackendServer.state(true);
                    }
                }
                throw new BackendServer.Failure("50", "签收单不存在");
            }
            case "business.query.assureorder.list.search": {
                String keyword = BackendServer.require(p, "keyword");
                return page(o -> text(o, "vehicleRspDTO", "plateCode").contains(keyword)
                        || text(o, "userRspDTO", "userMobile").contains(keyword)
                        || text(o, "userRspDTO", "userName").contains(keyword), p, false);
            }
            default:
                return null;
        }
    }

    List<JsonObject> all() {
        return orders;
    }

    /** The collection rules of the order's company. */
    JsonArray rulesOf(JsonObject order) {
        JsonElement rules = lineRules.get(text(order, "cmpnyInfo", "companyName"));
        return rules == null ? new JsonArray() : rules.getAsJsonArray();
    }

    void putConsult(JsonObject record) {
        consults.put(record.get("orderNumber").getAsString(), record);
    }

    static void markSigned(JsonObject order) {
        assureOrder(order).addProperty("signinState", 5);
        assureOrder(order).addProperty("signLoadTime", System.currentTimeMillis());
    }

    /** The orders that match, newest first, from start (0) at most limit (all) of them. */
    private JsonObject page(Predicate<JsonObject> filter, Map<String, String> p, boolean withCount) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders) if (filter.test(o)) found.add(o);
        int start = p.containsKey("start") ? Integer.parseInt(p.get("start")) : 0;
        int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : found.size();
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + limit); i++) list.add(found.get(i));
        JsonObject reply = new JsonObject();
        if (withCount) reply.addProperty("count", found.size());
        // An empty page leaves the list out: the app reads a missing list as "no more data".
        if (list.size() > 0) reply.add("assureOrders", list);
        return reply;
    }
}
