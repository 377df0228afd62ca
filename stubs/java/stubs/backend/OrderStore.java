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
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class OrderStore {
    private final List<JsonObject> orders = new ArrayList<>();

    OrderStore(JsonArray seed) {
        for (JsonElement e : seed) {
            JsonObject wrapper = e.getAsJsonObject();
            JsonObject order = wrapper.getAsJsonObject("order");
            long day = LocalDate.now().minusDays(wrapper.get("daysAgo").getAsInt())
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject ao = order.getAsJsonObject("assureOrderDTO");
            ao.addProperty("createDate", day - 86400000L + 9 * 3600000L);
            ao.addProperty("signLoadTime", day + 10 * 3600000L);
            ao.addProperty("signUpLoadTime", day + 10 * 3600000L);
            orders.add(order);
        }
        orders.sort(Comparator.comparingLong((JsonObject o) -> ao(o).get("createDate").getAsLong()).reversed());
    }

    static JsonObject ao(JsonObject order) {
        return order.getAsJsonObject("assureOrderDTO");
    }

    private static int num(JsonObject order, String field) {
        JsonElement e = ao(order).get(field);
        return e == null ? 0 : e.getAsInt();
    }

    private static String text(JsonObject order, String part, String field) {
        JsonObject o = order.getAsJsonObject(part);
        return o == null || o.get(field) == null || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    static boolean waiting(JsonObject o) {
        return num(o, "dynamicState") == 6 && num(o, "signinState") >= 2 && num(o, "signinState") <= 4;
    }

    static boolean signed(JsonObject o) {
        return num(o, "signinState") >= 5;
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
                return page(o -> signed(o) && ao(o).get("signLoadTime").getAsLong() >= begin
                        && ao(o).get("signLoadTime").getAsLong() <= end, p, true);
            }
            case "business.abnormal.assureorders.list.search":
                return page(OrderStore::abnormal, p, true);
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
