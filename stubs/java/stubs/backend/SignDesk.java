/*
 * Part of the backend stand-in: the sign flow. It works out an order's payments under a
 * collection rule from the values the collector filled in, offers the collection types and the
 * oil/ETC limits, and records a sign (plain or with adjusted payment) as the order's consult
 * record (what was filled in and the payments, as name/value rows), moving the order to signed, or
 * to awaiting the driver when money beyond the rule's unloading fee is deducted.
 * Money on the wire is in 1/10000 yuan, as the app keeps it; the payment lists are in yuan.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

class SignDesk {
    private final OrderStore orders;
    private int records;

    SignDesk(OrderStore orders) {
        this.orders = orders;
    }

    Object dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "business.calculate.assureorder.payment":
                return calculate(p);
            case "business.query.collectiontype.detail": {
                JsonArray list = new JsonArray();
                list.add(payMethod(1, "现金", true));
                list.add(payMethod(2, "银行转账", false));
                JsonObject reply = new JsonObject();
                reply.addProperty("count", list.size());
                reply.add("list", list);
                return reply;
            }
            case "business.query.assureorder.consult.greight.change": {
                long actual = Long.parseLong(BackendServer.require(p, "actualcost"));
                JsonObject reply = new JsonObject();
                reply.addProperty("oilmoney", actual * 3 / 10);
                reply.addProperty("etcmoney", actual * 2 / 10);
                reply.addProperty("oillimit", 30);
                reply.addProperty("etclimit", 20);
                reply.addProperty("etcpay", true);
                return reply;
            }
            case "business.lanuch.assureorder.consult":
                return sign(p, null);
            case "business.lanuch.assureorder.consult.adjust": {
                JsonObject income = new JsonObject();
                for (String k : new String[]{"oilmoney", "cashmoney", "etcmoney"}) {
                    income.addProperty(k, Long.parseLong(BackendServer.require(p, k)));
                }
                return sign(p, income);
            }
            default:
                return null;
        }
    }

    private static JsonObject payMethod(int type, String name, boolean isDefault) {
        JsonObject m = new JsonObject();
        m.addProperty("collenctiontype", type);
        m.addProperty("collectionname", name);
        m.addProperty("isdefault", isDefault);
        return m;
    }

    private JsonObject rule(JsonObject order, String ruleCode) {
        for (JsonElement e : orders.rulesOf(order)) {
            if (e.getAsJsonObject().get("ruleCode").getAsString().equals(ruleCode)) return e.getAsJsonObject();
        }
        throw new BackendServer.Failure("53", "收单规则不存在");
    }

    private static JsonObject item(String key, String name, BigDecimal value, String unit) {
        return item(key, name, value.setScale(2, RoundingMode.HALF_UP).toPlainString(), unit);
    }

    private static JsonObject item(String key, String name, String value, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        o.addProperty("value", value);
        o.addProperty("valueUnit", unit);
        return o;
    }

    /** The rule's unloading fee parameter, or null. */
    private static JsonObject unloadFee(JsonObject rule) {
        for (JsonElement e : rule.getAsJsonArray("constParams")) {
            if ("unloadFee".equals(e.getAsJsonObject().get("key").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The rule's variable parameters with the values sent, a listed value under its name. */
    private static JsonArray variate(JsonObject rule, JsonObject sent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rule.getAsJsonArray("variateParams")) {
            JsonObject param = e.getAsJsonObject();
            String key = param.get("key").getAsString();
            if (!sent.has(key)) continue;
            String value = sent.get(key).getAsString();
            if (param.has("valueData")) {
                for (Map.Entry<String, JsonElement> d : param.getAsJsonObject("valueData").entrySet()) {
                    if (d.getValue().getAsString().equals(value)) value = d.getKey();
                }
            }
            list.add(item(key, param.get("name").getAsString(), value, param.get("valueUnit").getAsString()));
        }
        return list;
    }

    /** The payments: freight on the smaller of sent and received tons, less 5% for bad quality, less the unloading fee. */
    private JsonObject calculate(Map<String, String> p) {
        JsonObject order = orders.find(BackendServer.require(p, "ordernumber"));
        JsonObject rule = rule(order, BackendServer.require(p, "rulecode"));
        JsonObject vars = JsonParser.parseString(BackendServer.require(p, "variableparamjson")).getAsJsonObject();
        BigDecimal tons = new BigDecimal(BackendServer.require(p, "unit"));
        BigDecimal price;
        try {
            price = new BigDecimal(BackendServer.require(p, "unitprice").replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure("31", "单价格式不正确");
        }
        BigDecimal received = vars.has("actualUnit") ? vars.get("actualUnit").getAsBigDecimal() : tons;
        BigDecimal freight = received.min(tons).multiply(price);
        BigDecimal deduct = vars.has("quality") && "2".equals(vars.get("quality").getAsString())
                ? freight.multiply(new BigDecimal("0.05")) : BigDecimal.ZERO;
        BigDecimal needPay = freight.subtract(deduct);
        JsonArray loads = new JsonArray();
        JsonObject fee = unloadFee(rule);
        BigDecimal loadFee = fee == null ? BigDecimal.ZERO : new BigDecimal(fee.get("valuedefault").getAsString());
        if (fee != null) loads.add(item("unloadFee", fee.get("name").getAsString(), loadFee, "元"));
        JsonArray results = new JsonArray();
        results.add(item("shortage", "亏吨", tons.subtract(received).max(BigDecimal.ZERO), "吨"));
        results.add(item("deduct", "扣款", deduct, "元"));
        results.add(item("needpay", "应付运费", needPay, "元"));
        results.add(item("realpay", "实付运费", needPay.subtract(loadFee), "元"));
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        if (loads.size() > 0) reply.add("loadResults", loads);
        return reply;
    }

    private JsonObject sign(Map<String, String> p, JsonObject income) {
        JsonObject order = orders.find(BackendServer.require(p, "ordernumber"));
        if (!OrderStore.waiting(order)) throw new BackendServer.Failure("52", "该运单当前不能签收");
        JsonObject rule = rule(order, BackendServer.require(p, "rulecode"));
        long money = Long.parseLong(BackendServer.require(p, "money"));
        // The app leaves the rule's unloading fee unpaid too: only money beyond it is a deduction.
        JsonObject fee = unloadFee(rule);
        boolean deducted = money > (fee == null ? 0
                : new BigDecimal(fee.get("valuedefault").getAsString()).movePointRight(4).longValue());
        JsonObject record = new JsonObject();
        record.addProperty("consultRecordCode", String.format("XS%04d", 100 + ++records));
        record.addProperty("orderNumber", OrderStore.assureOrder(order).get("orderNumber").getAsString());
        record.addProperty("consultResult", deducted ? 1 : 3);
        record.addProperty("consultReason", p.get("mainreason"));
        record.addProperty("consultOthersReason", p.get("otherreason"));
        record.addProperty("consultPay", Long.parseLong(BackendServer.require(p, "stockcost")) - money);
        record.addProperty("settlementNum", p.get("settlementnum"));
        record.addProperty("consultDate", System.currentTimeMillis());
        JsonArray evidence = new JsonArray();
        String images = p.get("images");
        if (images != null && !images.isEmpty()) {
            for (String url : images.split(",")) evidence.add(url);
        }
        record.add("consultEvidenceUrls", evidence);
        record.add("variate", variate(rule, JsonParser.parseString(BackendServer.require(p, "variableparamjson")).getAsJsonObject()));
        record.add("results", calculate(p).get("results"));
        if (income != null) record.add("incomeResultDto", income);
        orders.putConsult(record);
        if (deducted) {
            OrderStore.assureOrder(order).addProperty("signinState", 4);
        } else {
            OrderStore.markSigned(order);
        }
        JsonObject reply = BackendServer.state(true);
        reply.addProperty("tips", deducted ? "已签收，扣款需司机同意" : "");
        return reply;
    }
}
