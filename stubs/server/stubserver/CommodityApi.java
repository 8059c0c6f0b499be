/*
 * Stand-in for the app's server, commodity part (issue 42): the enterprise's commodity settings
 * as the commodity management screens read and save them, kept per enterprise in the Store.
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
            default:
                return null;
        }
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
    private static JsonObject config(String collection) {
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
