/*
 * Stand-in for the app's own server, app-shell part: the home page's subscriptions and cards.
 * The enterprise's "portal" (seed.json) lists what its users may put on the home page, as groups
 * of reports, modules and cards; a user's setting is what that user saved, else the portal's items
 * marked isDefault. The home page cards are computed from the store: today's schedules of the user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;

class AppShellApi implements StubServer.Part {

    private static final String[] KINDS = {"reports", "modules", "cards"};

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path) {
            case "portalSetting/getSettingWithPlugin":
                return StubServer.reply("0", "", setting(ent));
            case "portalSetting/saveSettingWithPlugin": {
                JsonObject setting = new JsonObject();
                for (String kind : KINDS) {
                    setting.add(kind, params.has(kind) ? params.get(kind) : new JsonArray());
                }
                setting.add("id", StubServer.caller(ent).get("code"));
                StubServer.store().save(settings(ent), setting);
                return StubServer.reply("0", "", null);
            }
            case "portalSetting/getReportSelectionsWithPlugin":
                return StubServer.reply("0", "", selections(ent, "reports"));
            case "portalSetting/getModuleSelectionsWithPlugin":
                return StubServer.reply("0", "", selections(ent, "modules"));
            case "portalSetting/getCardSelections":
                return StubServer.reply("0", "", selections(ent, "cards"));
            case "customer/queryHomePage":
                return StubServer.reply("0", "", cards(ent, params));
            default:
                return null;
        }
    }

    private static String settings(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "portalSetting", "saveSettingWithPlugin");
    }

    /** The caller's saved setting, else the portal's default items of each kind. */
    private static JsonObject setting(JsonObject ent) {
        JsonObject saved = StubServer.find(settings(ent), "id", StubServer.caller(ent).get("code").getAsString());
        if (saved != null) {
            return saved;
        }
        JsonObject setting = new JsonObject();
        for (String kind : KINDS) {
            JsonArray items = new JsonArray();
            for (JsonElement group : selections(ent, kind)) {
                for (JsonElement item : Store.array(group.getAsJsonObject(), "selections")) {
                    if ("1".equals(StubServer.Requests.first(item.getAsJsonObject(), "isDefault"))) {
                        JsonObject copy = item.getAsJsonObject().deepCopy();
                        copy.addProperty("isValid", "1");
                        items.add(copy);
                    }
                }
            }
            setting.add(kind, items);
        }
        return setting;
    }

    private static JsonArray selections(JsonObject ent, String kind) {
        JsonObject portal = ent.has("portal") ? ent.getAsJsonObject("portal") : new JsonObject();
        return Store.array(portal, kind).deepCopy();
    }

    /** Each card asked for in "types", filled with its records. */
    private static JsonObject cards(JsonObject ent, JsonObject params) {
        JsonObject answer = new JsonObject();
        String types = StubServer.Requests.first(params, "types");
        if (types == null) {
            return answer;
        }
        for (JsonElement e : JsonParser.parseString(types).getAsJsonArray()) {
            JsonObject type = e.getAsJsonObject();
            String name = StubServer.Requests.first(type, "type");
            if ("F_Card_TodaySchedule".equals(name)) {
                answer.add(name, card(todaySchedules(ent, type)));
            } else if (name != null && name.startsWith("F_Card_Examine")) {
                answer.add(name, new JsonArray());
            } else if (name != null && !name.isEmpty()) {
                answer.add(name, card(new JsonArray()));
            }
        }
        return answer;
    }

    private static JsonObject card(JsonArray records) {
        JsonObject page = new JsonObject();
        page.add("records", records);
        JsonObject card = new JsonObject();
        card.add("page", page);
        return card;
    }

    /**
     * The stored schedules that the caller executes and that run today, at most pageSize of them,
     * each under "ext"; revoked ones only when isRevoke is "1".
     */
    private static JsonArray todaySchedules(JsonObject ent, JsonObject type) {
        String empCode = StubServer.caller(ent).get("code").getAsString();
        ZoneId zone = ZoneId.systemDefault();
        long dayStart = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        long dayEnd = dayStart + 86_400_000L;
        String size = StubServer.Requests.first(type, "pageSize");
        int pageSize = size != null && size.matches("\\d+") ? Integer.parseInt(size) : Integer.MAX_VALUE;
        boolean revoked = "1".equals(StubServer.Requests.first(type, "isRevoke"));
        JsonArray records = new JsonArray();
        for (JsonElement e : StubServer.store().list(StubServer.schedules(ent), null)) {
            JsonObject schedule = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement executor : Store.array(schedule, "executor")) {
                mine |= empCode.equals(StubServer.Requests.first(executor.getAsJsonObject(), "empCode"));
            }
            long start = millis(schedule, "startTime");
            long end = Math.max(start, millis(schedule, "endTime"));
            boolean today = start < dayEnd && end >= dayStart;
            boolean shown = revoked || !"1".equals(StubServer.Requests.first(schedule, "isRevoke"));
            if (mine && today && shown && records.size() < pageSize) {
                JsonObject record = new JsonObject();
                record.add("ext", schedule);
                records.add(record);
            }
        }
        return records;
    }

    private static long millis(JsonObject record, String field) {
        String value = StubServer.Requests.first(record, field);
        return value != null && value.matches("-?\\d+") ? Long.parseLong(value) : Long.MIN_VALUE;
    }
}
