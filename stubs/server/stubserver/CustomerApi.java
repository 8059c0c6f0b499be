/*
 * Stand-in for the app's own server, its customer endpoints (issue 40): searches, filters and
 * pages the customers that customer/addCustomerPz stored (see StubServer).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class CustomerApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path) {
            case "customer2/queryCustomerListFuzzily":
                return search(ent, params);
            case "customer/queryAuthorityOfCustomer":
                return authority(ent, StubServer.Requests.first(params, "customerCode"));
            default:
                return null;
        }
    }

    /** The customers whose name or code holds the posted searchText, one page of them, and their count. */
    private static JsonObject search(JsonObject ent, JsonObject params) {
        String text = String.valueOf(StubServer.Requests.first(params, "searchText")).toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            if (holds(customer, "name", text) || holds(customer, "code", text)) {
                JsonObject record = new JsonObject();
                record.add("id", customer.get("id"));
                record.add("code", customer.get("code"));
                record.add("name", customer.get("name"));
                found.add(record);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("customerCount", found.size());
        page.add("customerRecords", slice(found, params));
        return StubServer.reply("0", "", page);
    }

    /**
     * Whether the customer can be opened: a stored customer is there (status "0") and every member
     * of its enterprise may see it (authority "1"); an unknown code is one that no longer exists
     * (status "2").
     */
    private static JsonObject authority(JsonObject ent, String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        boolean stored = StubServer.customer(ent, code) != null;
        answer.addProperty("status", stored ? "0" : "2");
        answer.addProperty("authority", stored ? "1" : "0");
        return StubServer.reply("0", "", answer);
    }

    private static boolean holds(JsonObject record, String field, String text) {
        String value = StubServer.Requests.first(record, field);
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    /** The page of the rows that the posted pageIndex (from 1) and pageSize ask for. */
    static JsonArray slice(JsonArray rows, JsonObject params) {
        String size = String.valueOf(StubServer.Requests.first(params, "pageSize"));
        String index = String.valueOf(StubServer.Requests.first(params, "pageIndex"));
        int pageSize = size.matches("\\d+") ? Math.max(1, Integer.parseInt(size)) : 1000;
        int from = index.matches("\\d+") ? Math.max(0, Integer.parseInt(index) - 1) * pageSize : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
