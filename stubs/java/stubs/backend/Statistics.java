/*
 * Part of the backend stand-in: the companies, the signed orders totalled per route for a period
 * (1 today, 2 yesterday, 3 this week, 4 last week, 5 this month, 6 last month), the orders of one
 * route, and an order's track (its start, end and the points between, laid along the route).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Statistics {
    private static final Map<String, double[]> PLACES = new HashMap<>();

    static {
        PLACES.put("大同", new double[]{40.08, 113.30});
        PLACES.put("天津港", new double[]{38.99, 117.71});
        PLACES.put("朔州", new double[]{39.33, 112.43});
        PLACES.put("秦皇岛港", new double[]{39.93, 119.60});
        PLACES.put("榆林", new double[]{38.29, 109.73});
        PLACES.put("黄骅港", new double[]{38.32, 117.88});
    }

    private final OrderStore orders;

    Statistics(OrderStore orders) {
        this.orders = orders;
    }

    private static String text(JsonObject order, String part, String field) {
        JsonObject o = order.getAsJsonObject(part);
        return o == null || o.get(field) == null ? "" : o.get(field).getAsString();
    }

    /** Company name to code, C1, C2, ... in the order the companies first appear. */
    private Map<String, String> companies() {
        Map<String, String> codes = new LinkedHashMap<>();
        for (JsonObject o : orders.all()) {
            String name = text(o, "cmpnyInfo", "companyName");
            if (!codes.containsKey(name)) codes.put(name, "C" + (codes.size() + 1));
        }
        return codes;
    }

    /** [begin, end) in milliseconds of the period. */
    static long[] period(int type) {
        LocalDate today = LocalDate.now();
        LocalDate begin;
        LocalDate end;
        switch (type) {
            case 2: begin = today.minusDays(1); end = today; break;
            case 3: begin = today.with(DayOfWeek.MONDAY); end = today.plusDays(1); break;
            case 4: begin = today.with(DayOfWeek.MONDAY).minusWeeks(1); end = today.with(DayOfWeek.MONDAY); break;
            case 5: begin = today.withDayOfMonth(1); end = today.plusDays(1); break;
            case 6: begin = today.withDayOfMonth(1).minusMonths(1); end = today.withDayOfMonth(1); break;
            default: begin = today; end = today.plusDays(1); break;
        }
        ZoneId zone = ZoneId.systemDefault();
        return new long[]{begin.atStartOfDay(zone).toInstant().toEpochMilli(), end.atStartOfDay(zone).toInstant().toEpochMilli()};
    }

    private List<JsonObject> signedIn(Map<String, String> p) {
        long[] range = period(p.containsKey("dateQueryType") ? Integer.parseInt(p.get("dateQueryType")) : 1);
        String company = p.get("companyCode");
        Map<String, String> codes = companies();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders.all()) {
            long signed = OrderStore.assureOrder(o).get("signLoadTime").getAsLong();
            if (OrderStore.signed(o) && signed >= range[0] && signed < range[1]
                    && (company == null || company.equals(codes.get(text(o, "cmpnyInfo", "companyName"))))) {
                found.add(o);
            }
        }
        return found;
    }

    private static long pay(JsonObject o) {
        return OrderStore.assureOrder(o).get("freightRates").getAsLong();
    }

    Object dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "business.company.list.query": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> c : companies().entrySet()) {
                    JsonObject company = new JsonObject();
                    company.addProperty("code", c.getValue());
                    company.addProperty("name", c.getKey());
                    list.add(company);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("count", list.size());
                reply.add("list", list);
                return reply;
            }
            case "business.query.line.statistics.kpi": {
                long[] range = period(p.containsKey("dateQueryType") ? Integer.parseInt(p.get("dateQueryType")) : 1);
                Map<String, JsonObject> routes = new LinkedHashMap<>();
                long amount = 0;
                int count = 0;
                for (JsonObject o : signedIn(p)) {
                    String from = text(o, "stockRspDTO", "sourcename");
                    String to = text(o, "stockRspDTO", "targetname");
                    JsonObject route = routes.get(from + "-" + to);
                    if (route == null) {
                        route = new JsonObject();
                        route.addProperty("loadAdressCode", from);
                        route.addProperty("loadAdressName", from);
                        route.addProperty("unLoadAdressCode", to);
                        route.addProperty("unLoadAdressName", to);
                        route.addProperty("amount", 0L);
                        route.addProperty("orderCount", 0);
                        routes.put(from + "-" + to, route);
                    }
                    route.addProperty("amount", route.get("amount").getAsLong() + pay(o));
                    route.addProperty("orderCount", route.get("orderCount").getAsInt() + 1);
                    amount += pay(o);
                    count++;
                }
                JsonArray list = new JsonArray();
                for (JsonObject route : routes.values()) list.add(route);
                JsonObject reply = new JsonObject();
                reply.addProperty("beginTime", range[0]);
                reply.addProperty("endTime", range[1] - 1);
                reply.addProperty("amount", amount);
                reply.addProperty("orderCount", count);
                reply.add("orderRouterList", list);
                return reply;
            }
            case "business.query.line.list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject o : signedIn(p)) {
                    if (text(o, "stockRspDTO", "sourcename").equals(p.get("loadAdressCode"))
                            && text(o, "stockRspDTO", "targetname").equals(p.get("unLoadAdressCode"))) found.add(o);
                }
                int start = p.containsKey("start") ? Integer.parseInt(p.get("start")) : 0;
                int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : found.size();
                JsonArray list = new JsonArray();
                for (int i = start; i < Math.min(found.size(), start + limit); i++) {
                    JsonObject o = found.get(i);
                    JsonObject item = new JsonObject();
                    item.addProperty("driverName", text(o, "userRspDTO", "userName"));
                    item.addProperty("driverPhone", text(o, "userRspDTO", "userMobile"));
                    item.addProperty("stockKindName", text(o, "stockRspDTO", "stockkind"));
                    item.addProperty("stockUnit", text(o, "stockRspDTO", "unit"));
                    item.addProperty("plateNumber", text(o, "vehicleRspDTO", "plateCode"));
                    item.addProperty("actualPay", pay(o));
                    item.addProperty("orderNumber", text(o, "assureOrderDTO", "orderNumber"));
                    list.add(item);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("count", found.size());
                reply.add("list", list);
                return reply;
            }
            case "business.query.assureorder.gettrack":
                return track(orders.find(BackendServer.require(p, "ordernumber")));
            default:
                return null;
        }
    }

    private static JsonObject point(double[] at, long time) {
        JsonObject p = new JsonObject();
        p.addProperty("latitude", at[0]);
        p.addProperty("longitude", at[1]);
        p.addProperty("upLoadDate", time);
        return p;
    }

    /** A track along the straight route: all of it for an arrived order, half of it on the road. */
    private static JsonObject track(JsonObject o) {
        double[] from = PLACES.get(text(o, "stockRspDTO", "sourcename"));
        double[] to = PLACES.get(text(o, "stockRspDTO", "targetname"));
        long created = OrderStore.assureOrder(o).get("createDate").getAsLong();
        int steps = OrderStore.onRoad(o) ? 10 : 20;
        JsonArray points = new JsonArray();
        for (int i = 1; i < steps; i++) {
            double f = i / 20.0;
            points.add(point(new double[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f}, created + i * 600000L));
        }
        JsonObject reply = new JsonObject();
        reply.add("start", point(from, created));
        reply.add("end", point(to, created + 20 * 600000L));
        reply.add("points", points);
        return reply;
    }
}
