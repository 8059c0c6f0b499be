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
