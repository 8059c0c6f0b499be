/*
 * Stand-in for the app's server, product centre part: the enterprise's products and
 * product categories, one collection as product3/addProduct stores them, synced to the device,
 * detailed one at a time, edited and deleted. Paths that aren't this part's answer null, so StubServer asks the next handler.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProductApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        String products = StubServer.collection(ent.get("entCode").getAsString(), "product3", "addProduct");
        switch (path) {
            case "product3/syncProduct": {
                // the records saved after the device's last sync
                return StubServer.reply("0", "", entities(StubServer.store().list(products, StubServer.Requests.first(params, "lastUpdateTime"))));
            }
            case "product3/getProductDetail": {
                JsonObject product = StubServer.find(products, "id", StubServer.Requests.first(params, "id"));
                return product == null ? StubServer.reply("-1", "no such product", null) : StubServer.reply("0", "", entity(product));
            }
            case "product3/addProduct":
            case "product3/updateProduct": {
                // the posted fields over the stored product (an update names its id); the device keeps the answered list
                JsonObject product = new JsonObject();
                if (path.endsWith("updateProduct")) {
                    product = StubServer.find(products, "id", StubServer.Requests.first(params, "id"));
                    if (product == null) {
                        return StubServer.reply("-1", "no such product", null);
                    }
                }
                for (String key : params.keySet()) {
                    product.add(key, params.get(key));
                }
                JsonArray saved = new JsonArray();
                saved.add(entity(StubServer.store().save(products, product)));
                return StubServer.reply("0", "", saved);
            }
            case "product3/deleteProduct": {
                // kept with action type "3" (deleted), so that the next sync takes it from other devices
                JsonObject product = StubServer.find(products, "id", StubServer.Requests.first(params, "id"));
                if (product == null) {
                    return StubServer.reply("-1", "no such product", null);
                }
                product.addProperty("actionType", "3");
                StubServer.store().save(products, product);
                return StubServer.reply("0", "", null);
            }
            default:
                return null;
        }
    }

    /** The stored records as the device keeps them (also for the table sync's m60SyncProduct). */
    static JsonArray entities(JsonArray rows) {
        JsonArray entities = new JsonArray();
        for (JsonElement row : rows) {
            entities.add(entity(row.getAsJsonObject()));
        }
        return entities;
    }

    /**
     * A stored record as the device keeps it: its code (the id where none was given), the name's
     * pinyin that the device sorts and searches by, a product (not a category) on sale unless it
     * says otherwise, and action type "1" (present).
     */
    private static JsonObject entity(JsonObject row) {
        JsonObject entity = row.deepCopy();
        if (!entity.has("code")) {
            entity.add("code", entity.get("id"));
        }
        StringBuilder pinyin = new StringBuilder();
        for (char c : String.valueOf(StubServer.Requests.first(entity, "name")).toCharArray()) {
            String[] sounds = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
            pinyin.append(sounds == null ? String.valueOf(Character.toLowerCase(c)) : sounds[0].replaceAll("\\d", ""));
        }
        entity.addProperty("name_py", pinyin.toString());
        for (String[] field : new String[][]{{"is_product", "1"}, {"is_sale", "1"}, {"actionType", "1"}}) {
            if (!entity.has(field[0])) {
                entity.addProperty(field[0], field[1]);
            }
        }
        return entity;
    }
}
