/*
 * Stand-in for the app's own server (issue 46): the enterprise's installed H5 plug-ins. The seed
 * holds them ("plugins") with their categories ("pluginCategories"); the manage centre lists them,
 * filtered by category or name and sorted by install or modify time, a page at a time; a plug-in's
 * settings are read, renamed and disabled here, and the workbench lists only the enabled ones under
 * their given names (AuthorityApi). The plug-in market itself (browse, install, reviews) lives on a
 * vendor host that the app names outright (ApiUrls.getPluginHostUrl), which this server isn't.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PluginApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path) {
            case "plugin/queryPluginCategoryList":
                return StubServer.reply("0", "", contents(Store.array(ent, "pluginCategories")));
            case "plugin/queryInstalledPluginList":
                return StubServer.reply("0", "", contents(installed(ent, params)));
            default:
                break;
        }
        if (!path.startsWith("plugin/")) {
            return null;
        }
        JsonObject plugin = plugin(ent, StubServer.Requests.first(params, "pluginId"));
        switch (path) {
            case "plugin/getPluginLocalInfo":
                if (plugin == null) {
                    return StubServer.reply("-1", "no such plug-in", null);
                }
                JsonObject config = new JsonObject();
                for (String key : new String[]{"pluginName", "aliasName", "settingPageUrl", "instruction", "enable"}) {
                    if (plugin.has(key)) {
                        config.add(key, plugin.get(key));
                    }
                }
                return StubServer.reply("0", "", config);
            case "plugin/setPluginAliasName":
                return change(plugin, "aliasName", StubServer.Requests.first(params, "aliasName"));
            case "plugin/setPluginEnableInfo":
                // action type 2 stops the plug-in, 1 starts it again
                String action = StubServer.Requests.first(params, "actionType");
                if (!"1".equals(action) && !"2".equals(action)) {
                    return StubServer.reply("-1", "unknown action", null);
                }
                return change(plugin, "enable", "1".equals(action));
            default:
                return null;
        }
    }

    /** The enterprise's installed plug-in with the id, or null. */
    static JsonObject plugin(JsonObject ent, String pluginId) {
        for (JsonElement e : Store.array(ent, "plugins")) {
            if (e.getAsJsonObject().get("pluginId").getAsString().equals(pluginId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject change(JsonObject plugin, String field, Object value) {
        if (plugin == null) {
            return StubServer.reply("-1", "no such plug-in", null);
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return StubServer.reply("-1", "empty " + field, null);
        }
        if (value instanceof Boolean) {
            plugin.addProperty(field, (Boolean) value);
        } else {
            plugin.addProperty(field, value.toString().trim());
        }
        plugin.addProperty("modifyTime", System.currentTimeMillis());
        return StubServer.reply("0", "", null);
    }

    /** The installed plug-ins of the category and name asked for, newest installed (or modified) first, one page. */
    private static JsonArray installed(JsonObject ent, JsonObject params) {
        String category = StubServer.Requests.first(params, "categoryCode");
        String name = StubServer.Requests.first(params, "pluginName");
        String sortField = "2".equals(StubServer.Requests.first(params, "sortBy")) ? "modifyTime" : "installTime";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.array(ent, "plugins")) {
            JsonObject plugin = e.getAsJsonObject();
            boolean inCategory = category == null || plugin.getAsJsonArray("category").toString().contains("\"" + category + "\"");
            if (inCategory && (name == null || plugin.get("pluginName").getAsString().contains(name))) {
                rows.add(plugin);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> p.has(sortField) ? p.get(sortField).getAsLong() : p.get("installTime").getAsLong()).reversed());
        JsonArray found = new JsonArray();
        rows.forEach(plugin -> found.add(plugin.deepCopy()));
        return CustomerApi.slice(found, params);
    }

    private static JsonObject contents(JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add("contents", rows);
        return answer;
    }
}
