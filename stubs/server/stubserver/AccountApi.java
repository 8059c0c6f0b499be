/*
 * Stand-in for the app's own server (issue 36): the signed-in user's own profile. The profile
 * editor stores one field of the employee's record (1 name, 2 email, 3 title, 4 address), and the
 * profile page reads the employee's record back by its code.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AccountApi implements StubServer.Part {

    private static final String[] FIELDS = {null, "name", "email", "title", "address"};

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path) {
            case "emplInfo/uploadEmplInfo":
                return uploadEmplInfo(ent, params);
            case "organization/getOrganizationDetail": {
                JsonObject employee = StubServer.store().employee(ent, StubServer.Requests.first(params, "code"));
                if (employee == null) {
                    return StubServer.reply("-1", "no such employee", null);
                }
                JsonObject detail = employee.deepCopy();
                if (!detail.has("userFlags")) {
                    detail.add("userFlags", new JsonArray());
                }
                return StubServer.reply("0", "", detail);
            }
            default:
                return null;
        }
    }

    /** Sets the field that the type names on the employee whose uid is posted. */
    private static JsonObject uploadEmplInfo(JsonObject ent, JsonObject params) {
        String type = StubServer.Requests.first(params, "type");
        String content = StubServer.Requests.first(params, "content");
        int field = type != null && type.matches("[1-4]") ? Integer.parseInt(type) : 0;
        JsonObject employee = null;
        for (com.google.gson.JsonElement e : Store.array(ent, "employees")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(StubServer.Requests.first(params, "uid"))) {
                employee = e.getAsJsonObject();
            }
        }
        if (employee == null || field == 0 || content == null) {
            return StubServer.reply("-1", employee == null ? "no such employee" : "no field to set", null);
        }
        synchronized (StubServer.store()) {
            employee.addProperty(FIELDS[field], content);
            employee.addProperty("lastupdatetime", System.currentTimeMillis());
        }
        return StubServer.reply("0", "", null);
    }
}
