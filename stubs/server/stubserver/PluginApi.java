/*
 * Stand-in for the app's own server: the enterprise's installed H5 plug-ins. The seed
 * holds them ("plugins") with their categories ("pluginCategories"); the manage centre lists them,
 * filtered by category or name and sorted by install or modify time, a page at a time; a plug-in's
 * settings are read, renamed, described and disabled here, and the workbench lists only the enabled ones under
 * their given names (AuthorityApi); enabling one keeps who may use each of its services, under one
 * common scope or one scope a service, and where it shows (its entrances). The plug-in market (browse, search by name, install, detail, reviews, the maker's plug-ins) is the vendor's host
 * that the app names outright (ApiUrls.getPluginHostUrl, which the setting "plugin.market.host" points
 * here, under "market/"): its catalogue ("market/plugin:Plugin") is the same for every enterprise; a
 * plug-in shows installed where the caller's enterprise holds it; each user keeps one review of a
 * plug-in ("market/plugin:Comment"), and the score and tag votes are counted from the reviews; uninstalling
 * takes a plug-in out of the enterprise.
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
            case "plugin/savePluginInstructionInfo":
                return change(plugin, "instruction", StubServer.Requests.first(params, "instruction"));
            case "plugin/setPluginEnableInfo":
                // action type 2 stops the plug-in, 1 starts it again
                String action = StubServer.Requests.first(params, "actionType");
                if (!"1".equals(action) && !"2".equals(action)) {
                    return StubServer.reply("-1", "unknown action", null);
                }
                return change(plugin, "enable", "1".equals(action));
            case "plugin/getPluginInfoAfterInstall": {
                // what the enable page tells the admin: the plug-in, the clauses agreed to at install, its entrances
                if (plugin == null) {
                    return StubServer.reply("-1", "no such plug-in", null);
                }
                JsonObject info = new JsonObject();
                info.add("pluginName", plugin.get("pluginName"));
                info.add("infoList", names(plugin, "permission", "content"));
                info.add("entrances", names(plugin, "entrances", "name"));
                return StubServer.reply("0", "", info);
            }
            case "plugin/queryPluginAuthScopeList": {
                // who may use the plug-in's services: as last enabled, else the whole enterprise under one common scope
                if (plugin == null) {
                    return StubServer.reply("-1", "no such plug-in", null);
                }
                if (plugin.has("scopeSetting")) {
                    return StubServer.reply("0", "", plugin.get("scopeSetting").deepCopy());
                }
                JsonObject setting = new JsonObject();
                setting.addProperty("isGlobal", "1");
                JsonObject whole = new JsonObject();
                whole.addProperty("scopeType", "1");
                setting.add("globalSetting", whole);
                JsonArray scopes = new JsonArray();
                for (JsonElement e : plugin.has("services") && plugin.get("services").isJsonArray() ? plugin.getAsJsonArray("services") : new JsonArray()) {
                    JsonObject scope = e.getAsJsonObject().deepCopy();
                    scope.addProperty("scopeType", "1");
                    scopes.add(scope);
                }
                setting.add("scopes", scopes);
                return StubServer.reply("0", "", setting);
            }
            case "plugin/activatePlugin": {
                // the plug-in is enabled, with the admin's notice choice and who may use each service
                if (plugin == null) {
                    return StubServer.reply("-1", "no such plug-in", null);
                }
                JsonElement common = json(params.get("globalSetting"));
                if ("1".equals(StubServer.Requests.first(params, "isGlobal")) && (common == null || !common.isJsonObject())) {
                    return StubServer.reply("-1", "no common scope", null);
                }
                JsonObject setting = new JsonObject();
                setting.addProperty("isGlobal", StubServer.Requests.first(params, "isGlobal"));
                setting.add("globalSetting", common);
                setting.add("scopes", json(params.get("scopes")));
                plugin.add("scopeSetting", setting);
                plugin.addProperty("isNotify", StubServer.Requests.first(params, "isNotify"));
                return change(plugin, "enable", true);
            }
            case "plugin/savePluginAuthScope": {
                // each service's own scope as the admin set it; the common scope no longer applies
                JsonElement scopes = json(params.get("scopes"));
                if (plugin == null || scopes == null || !scopes.isJsonArray()) {
                    return StubServer.reply("-1", plugin == null ? "no such plug-in" : "no scopes", null);
                }
                JsonObject setting = ((JsonObject) handle(ent, "plugin/queryPluginAuthScopeList", params).get("data")).deepCopy();
                setting.addProperty("isGlobal", "0");
                setting.add("scopes", scopes);
                plugin.add("scopeSetting", setting);
                return StubServer.reply("0", "", null);
            }
            case "plugin/queryPluginEntranceList":
                // where the plug-in shows (its entrances), each with the services offered there
                return plugin == null ? StubServer.reply("-1", "no such plug-in", null) : StubServer.reply("0", "", contents(Store.array(plugin, "entrances").deepCopy()));
            case "plugin/savePluginEntranceInfo": {
                JsonElement entrances = json(params.get("contents"));
                if (plugin == null || entrances == null || !entrances.isJsonArray()) {
                    return StubServer.reply("-1", plugin == null ? "no such plug-in" : "no entrances", null);
                }
                plugin.add("entrances", entrances);
                return StubServer.reply("0", "", null);
            }
            case "plugin/restoreDefalutAuthScope":
                // back to the whole enterprise under one common scope
                if (plugin == null) {
                    return StubServer.reply("-1", "no such plug-in", null);
                }
                plugin.remove("scopeSetting");
                return StubServer.reply("0", "", null);
            default:
                return null;
        }
    }

    /**
     * The plug-in host's app store: the H5 app packages that the device's enterprise has (its
     * "pluginApps", campaigns among them), which the app's plug-in sync installs; none for an unknown one.
     */
    static JsonObject appList(JsonObject params) {
        JsonObject ent = StubServer.store().enterprise(StubServer.Requests.first(params, "entCode"));
        JsonObject list = new JsonObject();
        if (ent != null) {
            list.addProperty("action", "list");
            list.add("plugins", ent.has("pluginApps") ? ent.get("pluginApps").deepCopy() : new JsonArray());
        }
        return list;
    }

    /** A JSON value posted as text, parsed. */
    private static JsonElement json(JsonElement posted) {
        return posted != null && posted.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(posted.getAsString()) : posted;
    }

    /** The field of each of the plug-in's listed items (its clauses, its entrances). */
    private static JsonArray names(JsonObject plugin, String list, String field) {
        JsonArray names = new JsonArray();
        for (JsonElement e : plugin.has(list) && plugin.get(list).isJsonArray() ? plugin.getAsJsonArray(list) : new JsonArray()) {
            names.add(e.getAsJsonObject().get(field));
        }
        return names;
    }

    private static final String CATALOGUE = "market/plugin:Plugin";
    private static final String REVIEWS = "market/plugin:Comment";

    /** The market host's endpoints (path after "market/", without ".do"). */
    static JsonObject market(String path, JsonObject params) {
        JsonObject ent = null;
        JsonObject me = null;
        for (JsonObject e : StubServer.store().enterprises()) {
            if (StubServer.caller(e) != null) {
                ent = e;
                me = StubServer.caller(e);
            }
        }
        if (me == null) {
            return StubServer.reply("-1", "not signed in", null);
        }
        JsonArray all = StubServer.store().list(CATALOGUE, null);
        if (path.equals("plugin/category/list")) {
            JsonArray categories = new JsonArray();
            for (JsonElement e : all) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("industries")) {
                    if (!categories.contains(c)) {
                        categories.add(c);
                    }
                }
            }
            return StubServer.reply("0", "", categories);
        }
        if (path.equals("plugin/banner/list")) {
            return StubServer.reply("0", "", StubServer.store().list("market/plugin:Banner", null));
        }
        if (path.equals("plugin/list")) {
            String codes = StubServer.Requests.first(params, "categoryCode");
            JsonArray found = new JsonArray();
            for (JsonElement e : all) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("industries")) {
                    if (codes != null && codes.contains("\"" + c.getAsJsonObject().get("code").getAsString() + "\"")) {
                        found.add(shown(ent, e.getAsJsonObject()));
                        break;
                    }
                }
            }
            JsonObject page = new JsonObject();
            page.add("content", CustomerApi.slice(found, params));
            return StubServer.reply("0", "", page);
        }
        if (path.equals("plugin/search")) {
            // the catalogue's plug-ins whose name holds the searched terms, a page of them
            String terms = String.valueOf(StubServer.Requests.first(params, "terms"));
            JsonArray found = new JsonArray();
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("pluginName").getAsString().contains(terms)) {
                    found.add(shown(ent, e.getAsJsonObject()));
                }
            }
            JsonObject page = new JsonObject();
            page.add("content", CustomerApi.slice(found, params));
            return StubServer.reply("0", "", page);
        }
        if (path.equals("plugin/developer/plugin/list")) {
            // the maker's plug-ins in the catalogue, a page of them
            JsonObject page = new JsonObject();
            page.add("content", CustomerApi.slice(byDeveloper(ent, all, StubServer.Requests.first(params, "developerId"), null), params));
            return StubServer.reply("0", "", page);
        }
        String pluginId = StubServer.Requests.first(params, "pluginId");
        if (path.equals("plugin/install/uninstall")) {
            // the caller's enterprise no longer holds the plug-in
            JsonObject installed = plugin(ent, pluginId);
            if (installed == null) {
                return StubServer.reply("-1", "not installed", null);
            }
            synchronized (StubServer.store()) {
                Store.array(ent, "plugins").remove(installed);
            }
            return StubServer.reply("0", "", null);
        }
        JsonObject plugin = null;
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("pluginId").getAsString().equals(pluginId)) {
                plugin = e.getAsJsonObject();
            }
        }
        if (plugin == null) {
            return StubServer.reply("-1", "no such plug-in", null);
        }
        List<JsonObject> reviews = new ArrayList<>();
        JsonObject mine = null;
        for (JsonElement e : StubServer.store().list(REVIEWS, null)) {
            if (e.getAsJsonObject().get("pluginId").getAsString().equals(pluginId)) {
                reviews.add(e.getAsJsonObject());
                if (e.getAsJsonObject().get("empCode").equals(me.get("code"))) {
                    mine = e.getAsJsonObject();
                }
            }
        }
        reviews.sort(Comparator.comparingLong((JsonObject r) -> r.get("commentOn").getAsLong()).reversed());
        switch (path) {
            case "plugin/install/info/get": {
                // what installing asks the enterprise to agree to: the plug-in's maker, its description and clauses (its "permission")
                JsonObject info = shown(ent, plugin);
                info.add("permission", plugin.has("permission") ? plugin.get("permission") : new JsonArray());
                return StubServer.reply("0", "", info);
            }
            case "plugin/install/install": {
                // the caller's enterprise holds the plug-in from now on, with the clauses agreed to, not yet enabled
                if (plugin(ent, pluginId) != null) {
                    return StubServer.reply("-1", "already installed", null);
                }
                JsonObject installed = new JsonObject();
                installed.add("pluginId", plugin.get("pluginId"));
                installed.add("pluginName", plugin.get("pluginName"));
                installed.add("shortDesc", plugin.get("shortDesc"));
                installed.add("category", plugin.get("industries"));
                installed.add("creatorName", me.get("name"));
                installed.add("creatorCode", me.get("code"));
                installed.addProperty("installTime", System.currentTimeMillis());
                installed.addProperty("installStatus", 1);
                installed.addProperty("status", "1");
                installed.addProperty("enable", false);
                installed.add("permission", params.get("permission"));
                installed.add("entrances", plugin.get("entrances"));
                installed.add("services", plugin.get("services"));
                synchronized (StubServer.store()) {
                    Store.array(ent, "plugins").add(installed);
                }
                return StubServer.reply("0", "", null);
            }
            case "plugin/baseinfo/get":
                return StubServer.reply("0", "", shown(ent, plugin));
            case "plugin/description/get": {
                JsonObject detail = new JsonObject();
                detail.add("textDescription", plugin.get("textDesc"));
                detail.add("structure", new JsonArray());
                detail.add("recommend", new JsonArray());
                return StubServer.reply("0", "", detail);
            }
            case "plugin/developer/info/get": {
                JsonObject developer = new JsonObject();
                developer.add("developerId", plugin.get("developerId"));
                developer.add("developerName", plugin.get("developerName"));
                developer.add("description", plugin.get("description"));
                // the maker's other plug-ins
                developer.add("pluginList", byDeveloper(ent, all, Store.text(plugin, "developerId"), pluginId));
                developer.add("history", new JsonArray());
                return StubServer.reply("0", "", developer);
            }
            case "plugin/detail/get":
            case "plugin/detail/base/get": {
                // the mean score of the reviews, and each tag with the reviews that chose it
                JsonObject evaluation = new JsonObject();
                double sum = 0;
                for (JsonObject r : reviews) {
                    sum += r.get("score").getAsDouble();
                }
                evaluation.addProperty("score", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10.0);
                evaluation.addProperty("total", reviews.size());
                evaluation.add("tags", tags(plugin, reviews, mine));
                evaluation.add("displayInfo", new JsonArray());
                return StubServer.reply("0", "", evaluation);
            }
            case "plugin/comment/get": {
                JsonObject review = mine != null ? mine.deepCopy() : new JsonObject();
                review.add("allTags", tags(plugin, reviews, mine));
                return StubServer.reply("0", "", review);
            }
            case "plugin/comment/set": {
                JsonElement codes = params.get("tagCode");
                if (codes != null && codes.isJsonPrimitive()) {
                    codes = com.google.gson.JsonParser.parseString(codes.getAsString());
                }
                String comment = StubServer.Requests.first(params, "comment");
                if (codes == null || !codes.isJsonArray() || codes.getAsJsonArray().size() == 0 || comment == null) {
                    return StubServer.reply("-1", "a review needs a tag and a text", null);
                }
                JsonObject review = new JsonObject();
                if (mine != null) {
                    review.add("id", mine.get("id"));
                }
                review.addProperty("pluginId", pluginId);
                review.add("empCode", me.get("code"));
                review.add("userName", me.get("name"));
                review.addProperty("comment", comment);
                review.addProperty("score", Double.parseDouble(StubServer.Requests.first(params, "score")));
                review.add("tagCode", codes);
                review.addProperty("commentOn", System.currentTimeMillis());
                StubServer.store().save(REVIEWS, review);
                return StubServer.reply("0", "", null);
            }
            case "plugin/comment/list": {
                // the reviews that chose the tag, newest first
                String tag = "\"" + StubServer.Requests.first(params, "tagCode") + "\"";
                JsonArray found = new JsonArray();
                reviews.stream().filter(r -> r.get("tagCode").toString().contains(tag)).forEach(found::add);
                JsonObject page = new JsonObject();
                page.add("content", CustomerApi.slice(found, params));
                return StubServer.reply("0", "", page);
            }
            default:
                return null;
        }
    }

    /** The catalogue's plug-in as the caller's enterprise sees it: installed or not. */
    private static JsonObject shown(JsonObject ent, JsonObject plugin) {
        JsonObject copy = plugin.deepCopy();
        copy.addProperty("installStatus", plugin(ent, plugin.get("pluginId").getAsString()) != null ? 1 : 0);
        return copy;
    }

    /** The catalogue's plug-ins of the maker, as the caller's enterprise sees them, but the one left out. */
    private static JsonArray byDeveloper(JsonObject ent, JsonArray all, String developerId, String leftOut) {
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            String id = e.getAsJsonObject().get("pluginId").getAsString();
            if (developerId != null && developerId.equals(Store.text(e.getAsJsonObject(), "developerId")) && !id.equals(leftOut)) {
                found.add(shown(ent, e.getAsJsonObject()));
            }
        }
        return found;
    }

    /** The plug-in's review tags, each with the number of reviews that chose it, and whether the caller's did. */
    private static JsonArray tags(JsonObject plugin, List<JsonObject> reviews, JsonObject mine) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : plugin.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject().deepCopy();
            int votes = 0;
            for (JsonObject r : reviews) {
                votes += r.getAsJsonArray("tagCode").contains(tag.get("tagCode")) ? 1 : 0;
            }
            tag.addProperty("voteTimes", votes);
            tag.addProperty("voted", mine != null && mine.getAsJsonArray("tagCode").contains(tag.get("tagCode")));
            tags.add(tag);
        }
        return tags;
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
