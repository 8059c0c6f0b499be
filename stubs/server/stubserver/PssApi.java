/*
 * Stand-in for the app's server, purchase-sale-stock part (issue 43): goods categories and
 * warehouses as the app's PSS screens post and read them, stored per enterprise in the Store.
 * Paths that aren't this part's answer null, so StubServer asks the next handler.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PssApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        String types = ent.get("entCode").getAsString() + "/psi:types";
        switch (path) {
            case "psi/commodity/type/add": {
                // a new category goes last among its siblings; the app reads {info, entity}
                if (StubServer.Requests.first(params, "name") == null) {
                    return StubServer.reply("-1", "name missing", null);
                }
                JsonObject type = new JsonObject();
                type.add("name", params.get("name"));
                type.addProperty("parentId", String.valueOf(StubServer.Requests.first(params, "parentId")));
                type.addProperty("sortNum", children(types, type.get("parentId").getAsString()).size() + 1);
                type.addProperty("status", 1);
                JsonObject added = new JsonObject();
                added.addProperty("info", "OK");
                added.add("entity", StubServer.store().save(types, type));
                return StubServer.reply("0", "", added);
            }
            case "psi/commodity/type/list": {
                // isQueryChild "y" answers all descendants of parentId, else its children only
                String parent = String.valueOf(StubServer.Requests.first(params, "parentId"));
                JsonArray found = children(types, parent);
                if ("y".equals(StubServer.Requests.first(params, "isQueryChild"))) {
                    for (int i = 0; i < found.size(); i++) {
                        found.addAll(children(types, found.get(i).getAsJsonObject().get("id").getAsString()));
                    }
                }
                return StubServer.reply("0", "", found);
            }
            case "psi/commodity/type/modify": {
                // a name that a sibling already has is refused with the code the app names (1000)
                JsonObject type = StubServer.find(types, "id", StubServer.Requests.first(params, "id"));
                String name = StubServer.Requests.first(params, "name");
                if (type == null || name == null) {
                    return StubServer.reply("-1", "no such category", null);
                }
                String parent = String.valueOf(StubServer.Requests.first(params, "parentId"));
                for (JsonElement sibling : children(types, parent)) {
                    JsonObject other = sibling.getAsJsonObject();
                    if (name.equals(other.get("name").getAsString()) && !other.get("id").equals(type.get("id"))) {
                        return StubServer.reply("1000", "name exists", null);
                    }
                }
                type.addProperty("name", name);
                type.addProperty("parentId", parent);
                return StubServer.reply("0", "", StubServer.store().save(types, type));
            }
            case "psi/commodity/type/isUse": {
                // a category is in use while a stored commodity names it
                JsonObject used = new JsonObject();
                String id = StubServer.Requests.first(params, "id");
                used.addProperty("result", StubServer.find(ent.get("entCode").getAsString() + "/psi:commodities", "typeId", id) != null ? "y" : "n");
                return StubServer.reply("0", "", used);
            }
            case "psi/promotion/advertisement/checkIsExistsAd": {
                // an advertisement stored for the linked record and type
                JsonObject exists = new JsonObject();
                boolean found = false;
                for (JsonElement ad : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:advertisements", null)) {
                    found |= String.valueOf(StubServer.Requests.first(params, "linkId")).equals(StubServer.Requests.first(ad.getAsJsonObject(), "linkId"))
                            && String.valueOf(StubServer.Requests.first(params, "type")).equals(StubServer.Requests.first(ad.getAsJsonObject(), "type"));
                }
                exists.addProperty("isExistsAd", found ? "1" : "0");
                return StubServer.reply("0", "", exists);
            }
            case "psi/commodity/type/delete": {
                // a category with sub-categories stays
                String id = String.valueOf(StubServer.Requests.first(params, "id"));
                if (children(types, id).size() > 0 || !StubServer.store().delete(types, id)) {
                    return StubServer.reply("-1", "category can't be deleted", null);
                }
                JsonObject deleted = new JsonObject();
                deleted.addProperty("result", "success");
                return StubServer.reply("0", "", deleted);
            }
            default:
                return null;
        }
    }

    /** The stored records of the collection whose parentId is the given one. */
    private static JsonArray children(String collection, String parentId) {
        JsonArray children = new JsonArray();
        for (JsonElement row : StubServer.store().list(collection, null)) {
            if (parentId.equals(StubServer.Requests.first(row.getAsJsonObject(), "parentId"))) {
                children.add(row);
            }
        }
        return children;
    }
}
