/*
 * Stand-in for the app's own server (issue 41), its visit and schedule part: schedules are stored
 * with the employee of the signed-in account as their creator, and their details are answered from
 * the store.
 */
package stubserver;

import static stubserver.StubServer.find;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.schedules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Requests;

class VisitApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        Store store = StubServer.store();
        switch (path) {
            case "schedule/createSchedule": {
                executors(params);
                params.add("creator", creator(ent));
                // save answers the stored record: its id is the schedule's id that the app lists and
                // asks details by
                JsonObject saved = store.save(schedules(ent), params);
                saved.add("scheduleId", saved.get("id"));
                return reply("0", "", saved);
            }
            case "schedule/updateSchedule": {
                // the posted fields replace the stored ones; the creator stays, and the answer
                // holds the schedule as it now stands, as the plan list that the editor reads
                JsonObject schedule = find(schedules(ent), "id", Requests.first(params, "id"));
                if (schedule == null) {
                    return reply("-1", "no such schedule", null);
                }
                executors(params);
                for (String key : params.keySet()) {
                    schedule.add(key, params.get(key));
                }
                JsonObject answer = new JsonObject();
                Store.array(answer, "planSchedule").add(store.save(schedules(ent), schedule));
                return reply("0", "", answer);
            }
            case "schedule/getScheduleDetailNew": {
                // the detail answers the stored schedule under "scheduleInfo"
                JsonObject detail = new JsonObject();
                JsonObject schedule = find(schedules(ent), "id", Requests.first(params, "scheduleId"));
                if (schedule != null) {
                    detail.add("scheduleInfo", schedule);
                }
                return reply("0", "", detail);
            }
            case "schedule/revokeSchedule": {
                // the schedule is marked revoked, and the answer holds it as the plan list
                JsonObject schedule = find(schedules(ent), "id", Requests.first(params, "id"));
                if (schedule == null) {
                    return reply("-1", "no such schedule", null);
                }
                schedule.addProperty("isRevoke", "1");
                JsonObject answer = new JsonObject();
                Store.array(answer, "planSchedule").add(store.save(schedules(ent), schedule));
                return reply("0", "", answer);
            }
            case "schedule/searchScheduleByName":
                return reply("0", "", searchByName(ent, params));
            default:
                return null;
        }
    }

    /**
     * The schedules from the search time on whose names hold the search key: the user's own (those
     * that the user created or executes), or with isSubordinate "1" the others', grouped by the
     * start of their days, earliest first.
     */
    private static JsonObject searchByName(JsonObject ent, JsonObject params) {
        String key = String.valueOf(Requests.first(params, "searchKey"));
        String from = String.valueOf(Requests.first(params, "searchTime"));
        String self = StubServer.caller(ent).get("code").getAsString();
        java.util.TreeMap<Long, JsonArray> days = new java.util.TreeMap<>();
        for (JsonElement e : StubServer.store().list(schedules(ent), null)) {
            JsonObject schedule = e.getAsJsonObject();
            boolean own = self.equals(Requests.first(schedule.getAsJsonObject("creator"), "empCode"))
                    || schedule.get("executor").toString().contains("\"" + self + "\"");
            long start = Long.parseLong(Requests.first(schedule, "startTime"));
            if (Requests.first(schedule, "name").contains(key) && own != "1".equals(Requests.first(params, "isSubordinate"))
                    && start >= (from.matches("\\d+") ? Long.parseLong(from) : 0)) {
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTimeInMillis(start);
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                day.set(java.util.Calendar.MILLISECOND, 0);
                days.computeIfAbsent(day.getTimeInMillis(), k -> new JsonArray()).add(schedule);
            }
        }
        JsonObject result = new JsonObject();
        JsonArray items = Store.array(result, "item");
        for (java.util.Map.Entry<Long, JsonArray> day : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.add(String.valueOf(day.getKey()), day.getValue());
            items.add(item);
        }
        result.addProperty("hasData", days.isEmpty() ? 0 : 1);
        result.addProperty("searchStartTime", days.isEmpty() ? 0 : days.firstKey());
        result.addProperty("searchEndTime", days.isEmpty() ? 0 : days.lastKey());
        return result;
    }

    /** The app posts its executors' codes (an edit, their records) and reads the schedule's executors back as records. */
    private static void executors(JsonObject params) {
        JsonArray executors = new JsonArray();
        for (JsonElement code : Store.array(params, "executor")) {
            JsonObject executor = new JsonObject();
            executor.add("empCode", code);
            executors.add(code.isJsonObject() ? code : executor);
        }
        params.add("executor", executors);
    }

    /** The employee of the signed-in user, as a schedule's creator. */
    private static JsonObject creator(JsonObject ent) {
        JsonObject employee = StubServer.caller(ent);
        JsonObject creator = new JsonObject();
        creator.add("empCode", employee.get("code"));
        creator.add("name", employee.get("name"));
        return creator;
    }
}
