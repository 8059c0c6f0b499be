/*
 * Stand-in for the app's server, commodity part: the enterprise's commodity settings
 * as the commodity management screens read and save them, a unit, brand or label put first, kept per enterprise in the Store; the
 * invoice setting, the customers' invoices and an order's invoice.
 * Paths that aren't this part's answer null, so StubServer asks the next handler.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class CommodityApi implements StubServer.Part {

    /** The settings' fields that psi/commodity/config/update changes. */
    private static final String[] SETTINGS = {"pictureSwitch", "minOrderQuantitySwitch", "maxOrderQuantitySwitch",
            "priceDecimalPrecision", "quantityDecimalPrecision", "barcodeRepeatSwitch", "weightUnit"};

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        String configs = ent.get("entCode").getAsString() + "/psi:commodityConfig";
        String invoices = ent.get("entCode").getAsString() + "/psi:invoices";
        switch (path) {
            case "psi/commodity/config/detail":
                return StubServer.reply("0", "", config(configs));
            case "psi/commodity/config/update": {
                JsonObject config = config(configs);
                for (String field : SETTINGS) {
                    if (params.has(field)) {
                        config.add(field, params.get(field));
                    }
                }
                StubServer.store().save(configs, config);
                JsonObject result = new JsonObject();
                result.addProperty("result", "success");
                return StubServer.reply("0", "", result);
            }
            case "psi/commodity/unit/top":
            case "psi/commodity/brand/top":
            case "psi/commodity/tag/top": {
                // the posted unit, brand or label goes first: the others are saved again behind it
                String kinds = ent.get("entCode").getAsString() + "/" + path.substring(0, path.lastIndexOf('/')) + ":";
                String id = StubServer.Requests.first(params, "id");
                if (StubServer.find(kinds, "id", id) == null) {
                    return StubServer.reply("-1", "no such record", null);
                }
                for (com.google.gson.JsonElement row : StubServer.store().list(kinds, null)) {
                    if (!id.equals(row.getAsJsonObject().get("id").getAsString())) {
                        StubServer.store().save(kinds, row.getAsJsonObject());
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("result", "success");
                return StubServer.reply("0", "", result);
            }
            case "psi/purchase/chargeback/list":
                return StubServer.reply("0", "", orderFlow(ent.get("entCode").getAsString() + "/psi:orderFlow"));
            case "psi/purchase/chargeback/save": {
                // the order and return flows as the order settings post them
                JsonObject flow = orderFlow(ent.get("entCode").getAsString() + "/psi:orderFlow");
                for (String kind : new String[]{"purchase", "return"}) {
                    if (params.has(kind) && params.get(kind).isJsonArray()) {
                        flow.add(kind, params.get(kind));
                    }
                }
                return StubServer.reply("0", "", StubServer.store().save(ent.get("entCode").getAsString() + "/psi:orderFlow", flow));
            }
            case "configuration/getObjConfig":
            case "configuration/getConfigByDefaultValue": {
                // the enterprise's setting of the asked key (the invoice setting, its invoice contents);
                // other keys are left to the generic answer
                JsonObject settings = ent.has("objConfigs") ? ent.getAsJsonObject("objConfigs") : new JsonObject();
                String key = String.valueOf(StubServer.Requests.first(params, "key"));
                return settings.has(key) ? StubServer.reply("0", "", settings.get(key)) : null;
            }
            case "psi/order/queryCustomerInvoiceList": {
                // the customer's invoices of each kind, as saved from the order form
                JsonArray found = new JsonArray();
                for (com.google.gson.JsonElement row : StubServer.store().list(invoices, null)) {
                    if (row.getAsJsonObject().get("customerCode").getAsString().equals(StubServer.Requests.first(params, "customerCode"))) {
                        found.add(row);
                    }
                }
                JsonObject list = new JsonObject();
                list.add("list", found);
                return StubServer.reply("0", "", list);
            }
            case "psi/order/saveOrderInvoiceInfo": {
                // with an order: the order's invoice becomes the posted one; else the customer's
                // invoice of the posted kind (1 value-added, 2 normal) is kept for its next orders
                String customer = StubServer.Requests.first(params, "customerCode");
                String type = StubServer.Requests.first(params, "invoiceType");
                if (params.has("orderId")) {
                    JsonObject order = StubServer.find(ent.get("entCode").getAsString() + "/psi:orders", "id", StubServer.Requests.first(params, "orderId"));
                    if (order == null) {
                        return StubServer.reply("-1", "no such order", null);
                    }
                    JsonObject posted = params.deepCopy();
                    posted.remove("orderId");
                    order.add("invoiceInfo", orderInvoice(ent, posted));
                    StubServer.store().save(ent.get("entCode").getAsString() + "/psi:orders", order);
                    return StubServer.reply("0", "", order.get("invoiceInfo"));
                }
                if (customer == null || !("1".equals(type) || "2".equals(type))) {
                    return StubServer.reply("-1", customer == null ? "no customer" : "no such invoice type", null);
                }
                JsonObject invoice = new JsonObject();
                invoice.addProperty("id", customer + "-" + type);
                invoice.addProperty("customerCode", customer);
                invoice.addProperty("invoiceType", type);
                String[][] names = {{"invoiceTitle", "title"}, {"invoiceContent", "content"}, {"taxpayerNumber", "taxpayerNumber"},
                        {"psiAddress", "address"}, {"psiTelephone", "phone"}, {"depositBank", "depositBank"}, {"bankAccount", "bankAccount"}};
                for (String[] name : names) {
                    invoice.addProperty(name[1], StubServer.Requests.first(params, name[0]));
                }
                return StubServer.reply("0", "", StubServer.store().save(invoices, invoice));
            }
            default:
                return null;
        }
    }

    /**
     * The invoice that an order keeps, from the posted one (an object, or its JSON text), with the
     * tax rate that the invoice setting adds to its kind when tax is charged on invoices; null for none.
     */
    static JsonObject orderInvoice(JsonObject ent, com.google.gson.JsonElement given) {
        if (given != null && given.isJsonPrimitive()) {
            given = com.google.gson.JsonParser.parseString(given.getAsString());
        }
        if (given == null || !given.isJsonObject()) {
            return null;
        }
        JsonObject invoice = given.getAsJsonObject().deepCopy();
        JsonObject settings = ent.has("objConfigs") ? ent.getAsJsonObject("objConfigs") : new JsonObject();
        JsonObject setting = settings.has("GLOBAL_PSI_ORDER_INVOICE_SET") ? settings.getAsJsonObject("GLOBAL_PSI_ORDER_INVOICE_SET") : new JsonObject();
        String type = StubServer.Requests.first(invoice, "invoiceType");
        if ("1".equals(StubServer.Requests.first(setting, "taxInvoice")) && ("1".equals(type) || "2".equals(type))) {
            invoice.addProperty("taxRate", new java.math.BigDecimal(setting.getAsJsonObject("taxInfo").get("1".equals(type) ? "tat" : "general").getAsString()).movePointLeft(2));
        }
        return invoice;
    }

    /** The order flow (purchase) and return flow (return) nodes that the code names. */
    private static final String[][] FLOW_NODES = {
            {"DH_CREATE", "DH_ORDER_EXAMINE", "DH_FINANCE_EXAMINE", "DH_WAREHOUSE_OUT_EXAMINE", "DH_DELIVER_CONFIRM", "DH_RECEIVE_CONFIRM", "DH_FINISHED"},
            {"TH_CREATE", "TH_ORDER_EXAMINE", "TH_RECEIVE_CONFIRM", "TH_REFUND_CONFIRM", "TH_RECEIPT_CONFIRM", "TH_FINISHED"}};

    /** The stored flows, else an enterprise's first ones: every step on, creating and finishing fixed. */
    private static JsonObject orderFlow(String collection) {
        JsonArray stored = StubServer.store().list(collection, null);
        if (stored.size() > 0) {
            return stored.get(0).getAsJsonObject();
        }
        JsonObject flow = new JsonObject();
        for (int kind = 0; kind < 2; kind++) {
            JsonArray nodes = new JsonArray();
            for (String code : FLOW_NODES[kind]) {
                JsonObject node = new JsonObject();
                node.addProperty("nodeCode", code);
                node.addProperty("nodeName", code);
                node.addProperty("isSelected", "1");
                node.addProperty("isEditable", code.endsWith("_CREATE") || code.endsWith("_FINISHED") ? "0" : "1");
                nodes.add(node);
            }
            flow.add(kind == 0 ? "purchase" : "return", nodes);
        }
        return flow;
    }

    /** The stored settings, else an enterprise's first ones: switches off, prices with 2 decimals, whole quantities. */
    static JsonObject config(String collection) {
        JsonArray stored = StubServer.store().list(collection, null);
        if (stored.size() > 0) {
            return stored.get(0).getAsJsonObject();
        }
        JsonObject config = new JsonObject();
        for (String field : SETTINGS) {
            config.addProperty(field, "n");
        }
        config.addProperty("priceDecimalPrecision", 2);
        config.addProperty("quantityDecimalPrecision", 0);
        config.addProperty("weightUnit", "kg");
        return config;
    }
}
