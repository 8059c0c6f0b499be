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
            default:
                return null;
        }
    }

    /** The app posts its executors' codes and reads the schedule's executors back as records. */
    private static void executors(JsonObject params) {
        JsonArray executors = new JsonArray();
        for (JsonElement code : Store.array(params, "executor")) {
            JsonObject executor = new JsonObject();
            executor.add("empCode", code);
            executors.add(executor);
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
