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
            default:
                return null;
        }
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
