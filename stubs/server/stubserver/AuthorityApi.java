/*
 * Stand-in for the app's own server: module and function authorities. The enterprise's
 * seed names the modules it has ("modules", each on unless entmodule/modify turns it off) and the
 * function and action codes that its roles grant ("functions", "actions"). An owner or system admin
 * holds all of them over the whole enterprise; another employee lacks the modules and functions
 * that its seed lists under "modulesOff" and "functionsOff", and sees only its own data.
 * The workbench lists the enterprise's applications ("applications", in the order last saved, and
 * the PSI ones, "psiApplications"); the app hides those that the user's authorities don't allow.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class AuthorityApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path) {
            case "entmodule/list":
                return StubServer.reply("0", "", moduleGroups(ent, StubServer.caller(ent)));
            case "entmodule/modify":
                return modify(ent, params);
            case "entmodule/getApplicationList":
                return StubServer.reply("0", "", applications(ent));
            case "entmodule/saveApplicationIndex":
                return saveApplications(ent, params);
            case "authEngine/getAuth":
                return StubServer.reply("0", "", functions(ent, StubServer.caller(ent)));
            default:
                return null;
        }
    }

    /** One group with each of the enterprise's modules, enabled where it is on and the employee may use it. */
    private static JsonArray moduleGroups(JsonObject ent, JsonObject employee) {
        JsonArray modules = new JsonArray();
        JsonObject states = Store.object(ent, "moduleStates");
        int id = 0;
        for (JsonElement code : Store.array(ent, "modules")) {
            JsonObject module = new JsonObject();
            module.addProperty("id", ++id);
            module.add("moduleCode", code);
            module.add("moduleName", code);
            boolean on = !states.has(code.getAsString()) || states.get(code.getAsString()).getAsInt() == 1;
            module.addProperty("moduleEnable", on && !denied(employee, "modulesOff", code) ? 1 : 0);
            modules.add(module);
        }
        JsonObject group = new JsonObject();
        group.add("modules", modules);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    /** Stores the posted modules' enable states for the enterprise; unknown codes are refused. */
    private static JsonObject modify(JsonObject ent, JsonObject params) {
        JsonElement posted = params.get("modules");
        if (posted != null && posted.isJsonPrimitive()) {
            posted = JsonParser.parseString(posted.getAsString());
        }
        if (posted == null || !posted.isJsonArray()) {
            return StubServer.reply("-1", "no modules", null);
        }
        for (JsonElement e : posted.getAsJsonArray()) {
            if (!Store.array(ent, "modules").contains(e.getAsJsonObject().get("moduleCode"))) {
                return StubServer.reply("-1", "unknown module", null);
            }
        }
        for (JsonElement e : posted.getAsJsonArray()) {
            JsonObject module = e.getAsJsonObject();
            Store.object(ent, "moduleStates").add(module.get("moduleCode").getAsString(), module.get("moduleEnable"));
        }
        return StubServer.reply("0", "", null);
    }

    private static JsonObject applications(JsonObject ent) {
        JsonObject list = new JsonObject();
        list.add("appInfo", appInfos(ent, Store.array(ent, "applications")));
        list.add("psiInfo", appInfos(ent, Store.array(ent, "psiApplications")));
        list.addProperty("isPSIInit", "1");
        return list;
    }

    /**
     * A code is one of the app's own applications; an object is an installed H5 plug-in, its page on
     * this server, left out while it is stopped and named as the enterprise renamed it.
     */
    static JsonArray appInfos(JsonObject ent, JsonArray codes) {
        JsonArray apps = new JsonArray();
        for (JsonElement code : codes) {
            JsonObject app = new JsonObject();
            if (code.isJsonObject()) {
                app = code.getAsJsonObject().deepCopy();
                JsonObject plugin = PluginApi.plugin(ent, app.get("funCode").getAsString());
                if (plugin != null && plugin.has("enable") && !plugin.get("enable").getAsBoolean()) {
                    continue;
                }
                if (plugin != null && plugin.has("aliasName")) {
                    app.add("funName", plugin.get("aliasName"));
                }
                app.addProperty("funDiv", "2");
                app.addProperty("mobileUrl", StubServer.base() + app.get("mobileUrl").getAsString());
            } else {
                app.add("funCode", code);
                app.add("funName", code);
                app.addProperty("funDiv", "1");
            }
            apps.add(app);
        }
        return apps;
    }

    /** The posted order of the workbench's applications becomes the enterprise's. */
    private static JsonObject saveApplications(JsonObject ent, JsonObject params) {
        JsonElement posted = params.get("appInfo");
        if (posted != null && posted.isJsonPrimitive()) {
            posted = JsonParser.parseString(posted.getAsString());
        }
        if (posted == null || !posted.isJsonArray()) {
            return StubServer.reply("-1", "no applications", null);
        }
        JsonArray codes = new JsonArray();
        for (JsonElement app : posted.getAsJsonArray()) {
            JsonElement code = app.getAsJsonObject().get("funCode");
            for (JsonElement known : Store.array(ent, "applications")) {
                if (known.isJsonObject() && known.getAsJsonObject().get("funCode").equals(code)) {
                    code = known;
                }
            }
            codes.add(code);
        }
        ent.add("applications", codes);
        return StubServer.reply("0", "", null);
    }

    /** Each granted function, open, with every granted action, over the enterprise or over the employee alone. */
    private static JsonArray functions(JsonObject ent, JsonObject employee) {
        JsonArray functions = new JsonArray();
        if (employee == null) {
            return functions;
        }
        boolean all = overEnterprise(employee);
        JsonArray scopes = new JsonArray();
        JsonObject scope = new JsonObject();
        scope.add("deptCode", all ? ent.get("entCode") : employee.get("code"));
        scope.addProperty("includeSub", all ? "1" : "0");
        scopes.add(scope);
        for (JsonElement code : Store.array(ent, "functions")) {
            if (denied(employee, "functionsOff", code)) {
                continue;
            }
            JsonObject function = grant(scopes);
            function.add("functionCode", code);
            JsonArray actions = new JsonArray();
            for (JsonElement actionCode : Store.array(ent, "actions")) {
                JsonObject action = grant(scopes);
                action.add("actionCode", actionCode);
                // the seed's "unscopedActions" (creating, managing settings; "function:action" for one
                // function's only, as revoking a notice) hold for no department's data
                if (Store.array(ent, "unscopedActions").contains(actionCode)
                        || Store.array(ent, "unscopedActions").contains(new com.google.gson.JsonPrimitive(code.getAsString() + ":" + actionCode.getAsString()))) {
                    action.addProperty("hasDataAuth", "0");
                }
                actions.add(action);
            }
            function.add("actions", actions);
            functions.add(function);
        }
        return functions;
    }

    /** An owner or system admin holds the authorities over the whole enterprise. */
    static boolean overEnterprise(JsonObject employee) {
        return "1".equals(Store.text(employee, "isOwner")) || "0".equals(Store.text(employee, "isSysAdmin"));
    }

    private static JsonObject grant(JsonArray scopes) {
        JsonObject grant = new JsonObject();
        grant.addProperty("isOpen", "1");
        grant.addProperty("hasDataAuth", "1");
        grant.addProperty("includeSelf", "1");
        grant.add("scopes", scopes.deepCopy());
        return grant;
    }

    private static boolean denied(JsonObject employee, String list, JsonElement code) {
        return employee != null && employee.has(list) && employee.getAsJsonArray(list).contains(code);
    }
}
