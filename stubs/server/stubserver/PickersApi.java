/*
 * Stand-in for the app's own server: the enterprise's open applications ("entApps" in the
 * seed), which the personal centre lists and opens in the in-app browser. An application's mobile page
 * is one of this server's own pages (h5mobile/), so a relative mobileUrl is answered with this
 * server's address in front of it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PickersApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        // the app appends "/entapp/list.do" to a base that ends with "/"; the server merges the slashes
        if (!path.replaceFirst("^/+", "").equals("entapp/list")) {
            return null;
        }
        String enabled = StubServer.Requests.first(params, "entAppEnabled");
        JsonArray rows = new JsonArray();
        for (JsonElement e : Store.array(ent, "entApps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            if (enabled != null && !enabled.equals(app.get("entAppEnabled").getAsString())) {
                continue;
            }
            String url = app.get("mobileUrl").getAsString();
            if (!url.contains("://")) {
                app.addProperty("mobileUrl", StubServer.base() + url);
            }
            rows.add(app);
        }
        JsonObject answer = new JsonObject();
        answer.add("contents", rows);
        answer.addProperty("totalCount", rows.size());
        return StubServer.reply("0", "", answer);
    }
}
