/*
 * Stand-in for the app's own server, its customer endpoints: searches, filters and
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
            case "customer2/queryCustomerListByPage":
                return listPage(ent, params);
            case "customer/editCustomerV662":
                return editCustomer(ent, params);
            case "customer2/queryNearCustomersByPOI":
                return nearby(ent, params);
            case "customer2/queryCustomerListFuzzily":
                return search(ent, params);
            case "customer2/selectCustomerListByPage":
                return select(ent, params);
            case "customer/queryAuthorityOfCustomer":
                return authority(ent, StubServer.Requests.first(params, "customerCode"));
            case "customer/follow/add":
                return addFollowRecord(ent, params);
            case "customer/setTopCustomerIncludeOwner":
                return follow(ent, params);
            case "customer2/focusCustomerList":
                return StubServer.reply("0", "", followed(ent, params));
            case "customer2/syncSpecialFocusCustomers":
                return StubServer.reply("0", "", focusRecords(ent));
            case "link/queryNewsList":
                return StubServer.reply("0", "", news(ent, params));
            case "customer2/queryFollowEmp":
                return followers(ent, StubServer.Requests.first(params, "customerCode"));
            case "customer/shareCustomer":
                return setFollowers(ent, params);
            case "customer/updateCustomerPoiNew":
                return markPosition(ent, params);
            case "customer2/syncContactPhoneInfo":
                return phoneBook(ent);
            case "customer/queryCustomerAddress":
                return upcoming(ent, StubServer.Requests.first(params, "custCode"));
            case "schedule/getScheduleByCust":
            case "schedule/getScheduleByCustPre":
                return StubServer.reply("0", "", schedulesByDay(ent, params, path.endsWith("Pre")));
            case "customer/queryCustomerWorkProgress":
                return workProgress(ent, params);
            case "customer/companySearch":
                return companySearch(ent, params);
            case "customer/queryCustomerLevels":
                return StubServer.reply("0", "", levels(ent));
            case "customer/operationCustomerLevels":
                return operateLevels(ent, params);
            case "customer/queryCustomerHistoryLogs":
                return StubServer.reply("0", "", slice(history(ent, StubServer.Requests.first(params, "customerCode")), params));
            case "customer2/queryContact":
                return StubServer.reply("0", "", contactsOf(ent, String.valueOf(StubServer.Requests.first(params, "customerCode"))));
            case "customer2/queryContactByPage":
                return StubServer.reply("0", "", contactPage(ent, params));
            case "customer/queryCustomerContactsForPC":
                return StubServer.reply("0", "", slice(contactsOfCodes(ent, StubServer.Requests.first(params, "cusCodeArray")), params));
            case "customer2/queryContactDetail":
                return contactDetail(ent, StubServer.Requests.first(params, "contactId"));
            case "customer/deleteCustomerContactPz":
                return "2".equals(StubServer.Requests.first(params, "actionType")) ? editContact(ent, params) : null;
            case "customer/queryContactRepeat":
                return "4".equals(StubServer.Requests.first(params, "actionType")) ? deleteContact(ent, params) : setting(ent, "ContactRepeat");
            case "customer/queryContactRequired":
                return setting(ent, "ContactRequired");
            case "customer2/queryCustomerByCode":
            case "customer/queryCustomerArea":
                return byCode(ent, path, StubServer.Requests.first(params, "customerCode"));
            case "wishremark/queryMyBirthdayWishSummary":
                return StubServer.reply("0", "", wishSummary(ent));
            default:
                return null;
        }
    }

    /**
     * The birthday wishes that colleagues wrote to the caller (wishremark/saveWishRemark's records
     * whose code is the caller's), one entry a year, latest year first: how many and from whom.
     */
    private static JsonObject wishSummary(JsonObject ent) {
        String me = StubServer.caller(ent).get("code").getAsString();
        java.util.TreeMap<String, JsonArray> byYear = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "wishremark", "saveWishRemark"), null)) {
            JsonObject wish = e.getAsJsonObject();
            if (me.equals(Store.text(wish, "code"))) {
                long time = wish.has("createTime") ? wish.get("createTime").getAsLong() : wish.get("lastupdatetime").getAsLong();
                String year = String.valueOf(java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).getYear());
                byYear.computeIfAbsent(year, y -> new JsonArray()).add(wish.get("empCode"));
            }
        }
        JsonArray wishes = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> year : byYear.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("year", year.getKey());
            group.addProperty("count", String.valueOf(year.getValue().size()));
            group.add("empCodes", year.getValue());
            wishes.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("wishes", wishes);
        return answer;
    }

    /** The enterprise's contact setting as customer/set{noun} last stored it; an empty one before any is set. */
    private static JsonObject setting(JsonObject ent, String noun) {
        JsonArray stored = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "customer", "set" + noun), null);
        return StubServer.reply("0", "", stored.size() == 0 ? new JsonObject() : stored.get(stored.size() - 1));
    }

    /**
     * A page of the stored customers in the posted orderType (CustomerSortType's sortType): 1 by
     * name, 2 latest activity first, 3 newest first, 4 longest without a follow-up first.
     */
    private static JsonObject listPage(JsonObject ent, JsonObject params) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        String posted = StubServer.Requests.first(params, "customerFilter");
        JsonObject filter = posted == null ? new JsonObject() : com.google.gson.JsonParser.parseString(posted).getAsJsonObject();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            if (inDepartments(ent, row.getAsJsonObject(), filter) && inAreas(row.getAsJsonObject(), filter)
                    && inFollowers(ent, row.getAsJsonObject(), filter)) {
                rows.add(row.getAsJsonObject());
            }
        }
        java.util.Comparator<JsonObject> newest = java.util.Comparator.comparing(row -> -number(row, "id"));
        switch (String.valueOf(StubServer.Requests.first(params, "orderType"))) {
            case "1":
                rows.sort(java.util.Comparator.comparing(row -> String.valueOf(StubServer.Requests.first(row, "name")).toLowerCase(Locale.ROOT)));
                break;
            case "2":
                rows.sort(java.util.Comparator.<JsonObject, Long>comparing(row -> -number(row, "latestDynamicTime")).thenComparing(newest));
                break;
            case "3":
                rows.sort(newest);
                break;
            case "4":
                rows.sort(java.util.Comparator.<JsonObject, Long>comparing(row -> number(row, "latestFollowTime")).thenComparing(newest));
                break;
            default:
                break;
        }
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        JsonObject page = new JsonObject();
        page.add("records", slice(sorted, params));
        page.addProperty("recordCount", sorted.size());
        return StubServer.reply("0", "", page);
    }

    /**
     * Whether the customer passes the side filter's departments (customerFilter.deptCodeArr; with
     * penetrate "1" their sub-departments too); no departments posted lets every customer pass.
     */
    private static boolean inDepartments(JsonObject ent, JsonObject customer, JsonObject filter) {
        if (!filter.has("deptCodeArr") || filter.getAsJsonArray("deptCodeArr").size() == 0) {
            return true;
        }
        boolean sub = "1".equals(StubServer.Requests.first(filter, "penetrate"));
        for (String dept = StubServer.Requests.first(customer, "deptCode"); dept != null; dept = sub ? parentOf(ent, dept) : null) {
            for (JsonElement code : filter.getAsJsonArray("deptCodeArr")) {
                if (code.getAsString().equals(dept)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the customer lies in one of the side filter's areas (customerFilter.addressArr: a
     * province, with city and district where the area is one); no areas posted lets every customer pass.
     */
    private static boolean inAreas(JsonObject customer, JsonObject filter) {
        if (!filter.has("addressArr") || filter.getAsJsonArray("addressArr").size() == 0) {
            return true;
        }
        for (JsonElement area : filter.getAsJsonArray("addressArr")) {
            boolean in = true;
            for (String[] part : new String[][]{{"province", "province"}, {"city", "city"}, {"district", "country"}}) {
                String wanted = StubServer.Requests.first(area.getAsJsonObject(), part[0]);
                in &= wanted == null || wanted.equals(StubServer.Requests.first(customer, part[1]));
            }
            if (in) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether one of the customer's followers ("followUp", as the detail reads them) is among the
     * side filter's employees (customerFilter.followup.followupEmployeeCodeArr) or belongs to one of its departments
     * (followupDeptCodeArr); no followup posted lets every customer pass.
     */
    private static boolean inFollowers(JsonObject ent, JsonObject customer, JsonObject filter) {
        if (!filter.has("followup")) {
            return true;
        }
        JsonArray employees = filter.getAsJsonObject("followup").getAsJsonArray("followupEmployeeCodeArr");
        JsonArray depts = filter.getAsJsonObject("followup").getAsJsonArray("followupDeptCodeArr");
        if (!customer.has("followUp") || !customer.get("followUp").isJsonArray()) {
            return false;
        }
        for (JsonElement follower : customer.getAsJsonArray("followUp")) {
            String code = StubServer.Requests.first(follower.getAsJsonObject(), "employeeCode");
            if (employees != null && employees.contains(new com.google.gson.JsonPrimitive(String.valueOf(code)))) {
                return true;
            }
            for (JsonElement employee : Store.array(ent, "employees")) {
                if (String.valueOf(code).equals(StubServer.Requests.first(employee.getAsJsonObject(), "code")) && depts != null
                        && depts.contains(new com.google.gson.JsonPrimitive(String.valueOf(StubServer.Requests.first(employee.getAsJsonObject(), "deptCode"))))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The department's parent code, null at the root or for an unknown department. */
    private static String parentOf(JsonObject ent, String dept) {
        for (JsonElement row : Store.array(ent, "departments")) {
            if (dept.equals(StubServer.Requests.first(row.getAsJsonObject(), "code"))) {
                return StubServer.Requests.first(row.getAsJsonObject(), "parentCode");
            }
        }
        return null;
    }

    /** The record's field as a number, 0 where it is missing or no number. */
    private static long number(JsonObject record, String field) {
        String value = StubServer.Requests.first(record, field);
        return value != null && value.matches("-?\\d+") ? Long.parseLong(value) : 0L;
    }

    /**
     * Changes a stored customer to the posted fields: its name is the posted customerName, and the
     * psiInfo and finance texts are kept as the objects that the detail reads (as addCustomerPz does).
     */
    private static JsonObject editCustomer(JsonObject ent, JsonObject params) {
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(params, "customerCode"));
        if (customer == null) {
            return StubServer.reply("-1", "no such customer", null);
        }
        for (String key : params.keySet()) {
            customer.add(key, params.get(key));
        }
        customer.add("name", params.get("customerName"));
        for (String key : new String[]{"psiInfo", "finance"}) {
            if (String.valueOf(StubServer.Requests.first(customer, key)).startsWith("{")) {
                customer.add(key, com.google.gson.JsonParser.parseString(StubServer.Requests.first(customer, key)));
            }
        }
        StubServer.store().save(StubServer.customers(ent), customer);
        log(ent, StubServer.Requests.first(customer, "code"), "2", " edited the customer", StubServer.Requests.first(customer, "name"));
        return StubServer.reply("0", "", null);
    }

    /**
     * The stored customers within the posted distance "dis" (km) of the posted lat/lon, nearest
     * first with their distance in metres, a page of them; and how many customers have no position.
     */
    private static JsonObject nearby(JsonObject ent, JsonObject params) {
        double lat = Double.parseDouble(StubServer.Requests.first(params, "lat"));
        double lon = Double.parseDouble(StubServer.Requests.first(params, "lon"));
        double within = Double.parseDouble(StubServer.Requests.first(params, "dis")) * 1000;
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        int noPosition = 0;
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            String latitude = StubServer.Requests.first(customer, "latitude");
            String longitude = StubServer.Requests.first(customer, "longitude");
            if (latitude == null || longitude == null || !latitude.matches("-?[\\d.]+") || !longitude.matches("-?[\\d.]+")
                    || Double.parseDouble(latitude) == 0 && Double.parseDouble(longitude) == 0) {
                noPosition++;
                continue;
            }
            double metres = metres(lat, lon, Double.parseDouble(latitude), Double.parseDouble(longitude));
            if (metres <= within) {
                customer.addProperty("distance", Math.round(metres));
                found.add(customer);
            }
        }
        found.sort(java.util.Comparator.comparing(row -> row.get("distance").getAsLong()));
        JsonArray sorted = new JsonArray();
        found.forEach(sorted::add);
        JsonObject page = new JsonObject();
        page.add("records", slice(sorted, params));
        page.addProperty("recordCount", sorted.size());
        page.addProperty("totalNoPositionNum", noPosition);
        return StubServer.reply("0", "", page);
    }

    /** The great-circle distance in metres between two points given in degrees. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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

    /** A page of the stored customers whose name holds the posted searchText (all without one), for the customer picker. */
    private static JsonObject select(JsonObject ent, JsonObject params) {
        String text = StubServer.Requests.first(params, "searchText");
        JsonArray found = new JsonArray();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            if (text == null || holds(row.getAsJsonObject(), "name", text.toLowerCase(Locale.ROOT))) {
                found.add(row);
            }
        }
        JsonObject page = new JsonObject();
        page.add("records", slice(found, params));
        page.addProperty("recordCount", found.size());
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

    /** The follow records that customer/follow/add stores. */
    private static String followRecords(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "customer", "addFollowRecord");
    }

    /** Stores the posted follow record (title, content and method in "extend") of a stored customer. */
    private static JsonObject addFollowRecord(JsonObject ent, JsonObject params) {
        String code = StubServer.Requests.first(params, "customerCode");
        if (StubServer.customer(ent, code) == null || !params.has("extend") || !params.get("extend").isJsonObject()) {
            return StubServer.reply("-1", "no such customer", null);
        }
        JsonObject record = params.getAsJsonObject("extend").deepCopy();
        record.addProperty("customerCode", code);
        JsonObject writer = StubServer.caller(ent);
        record.add("writer", writer == null ? null : writer.get("name"));
        record.add("empCode", writer == null ? null : writer.get("code"));
        record.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        return StubServer.reply("0", "", StubServer.store().save(followRecords(ent), record));
    }

    /**
     * A customer's work records, newest first, a page of them (pageIndex from 0): each follow record
     * as a record of type 7 with its title, writer, time and text.
     */
    private static JsonObject workProgress(JsonObject ent, JsonObject params) {
        String code = StubServer.Requests.first(params, "customerCode");
        JsonArray records = new JsonArray();
        JsonArray stored = StubServer.store().list(followRecords(ent), null);
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject follow = stored.get(i).getAsJsonObject();
            if (!String.valueOf(code).equals(StubServer.Requests.first(follow, "customerCode"))) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", 7);
            record.add("title", follow.get("title"));
            record.add("subTitle", follow.get("writer"));
            record.add("time", follow.get("time"));
            JsonObject text = new JsonObject();
            text.add("content", follow.get("content"));
            JsonObject item = new JsonObject();
            item.addProperty("type", 0);
            item.add("data", new JsonArray());
            item.getAsJsonArray("data").add(text);
            record.add("content", new JsonArray());
            record.getAsJsonArray("content").add(item);
            records.add(record);
        }
        String index = String.valueOf(StubServer.Requests.first(params, "pageIndex"));
        params.addProperty("pageIndex", index.matches("\\d+") ? Integer.parseInt(index) + 1 : 1);
        return StubServer.reply("0", "", slice(records, params));
    }

    /** The customers that the employees follow (customer/setTopCustomerIncludeOwner), one record per employee and customer. */
    private static String follows(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "customer", "setTopCustomer");
    }

    /** isTop "1": the caller follows the stored customer from now on; any other: no longer. */
    private static JsonObject follow(JsonObject ent, JsonObject params) {
        String code = StubServer.Requests.first(params, "customerCode");
        if (StubServer.customer(ent, code) == null) {
            return StubServer.reply("-1", "no such customer", null);
        }
        String id = StubServer.caller(ent).get("code").getAsString() + ":" + code;
        if (!"1".equals(StubServer.Requests.first(params, "isTop"))) {
            StubServer.store().delete(follows(ent), id);
            return StubServer.reply("0", "", null);
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("id", id);
        follow.addProperty("customerCode", code);
        follow.addProperty("time", System.currentTimeMillis());
        return StubServer.reply("0", "", StubServer.store().save(follows(ent), follow));
    }

    /** Whether the caller follows the customer. */
    static boolean followed(JsonObject ent, String code) {
        return StubServer.find(follows(ent), "id", StubServer.caller(ent).get("code").getAsString() + ":" + code) != null;
    }

    /**
     * A page (pageNo from 1) of the customers that the caller follows and whose name holds the
     * posted searchText, in the posted orderType (CrmSortModes): 3 latest followed first, 1 by name,
     * 2 latest follow-up record first, 4 longest without one first; each with its latest follow-up
     * record (type 7) as "ext".
     */
    static JsonArray followed(JsonObject ent, JsonObject params) {
        String prefix = StubServer.caller(ent).get("code").getAsString() + ":";
        String text = StubServer.Requests.first(params, "searchText");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(follows(ent), null)) {
            JsonObject follow = e.getAsJsonObject();
            JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(follow, "customerCode"));
            if (!follow.get("id").getAsString().startsWith(prefix) || customer == null
                    || text != null && !holds(customer, "name", text.toLowerCase(Locale.ROOT))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"itemId", "cusCode"}) {
                row.add(key, customer.get("code"));
            }
            for (String key : new String[]{"itemName", "cusName"}) {
                row.add(key, customer.get("name"));
            }
            row.add("followTime", follow.get("time"));
            row.addProperty("recordTime", 0L);
            JsonArray records = StubServer.store().list(followRecords(ent), null);
            for (int i = records.size() - 1; i >= 0 && !row.has("ext"); i--) {
                JsonObject record = records.get(i).getAsJsonObject();
                if (customer.get("code").getAsString().equals(StubServer.Requests.first(record, "customerCode"))) {
                    JsonObject ext = new JsonObject();
                    ext.addProperty("type", "7");
                    ext.add("title", record.get("title"));
                    ext.add("subTitle", record.get("writer"));
                    ext.add("content", record.get("content"));
                    ext.add("empCode", record.get("empCode"));
                    ext.add("time", record.get("lastupdatetime"));
                    row.add("ext", ext);
                    row.add("dynamicTime", record.get("time"));
                    row.add("recordTime", record.get("lastupdatetime"));
                }
            }
            rows.add(row);
        }
        java.util.Comparator<JsonObject> latest = java.util.Comparator.comparing(row -> -number(row, "followTime"));
        switch (String.valueOf(StubServer.Requests.first(params, "orderType"))) {
            case "1":
                rows.sort(java.util.Comparator.comparing(row -> String.valueOf(StubServer.Requests.first(row, "cusName")).toLowerCase(Locale.ROOT)));
                break;
            case "2":
                rows.sort(java.util.Comparator.<JsonObject, Long>comparing(row -> -number(row, "recordTime")).thenComparing(latest));
                break;
            case "4":
                rows.sort(java.util.Comparator.<JsonObject, Long>comparing(row -> number(row, "recordTime")).thenComparing(latest));
                break;
            default:
                rows.sort(latest);
                break;
        }
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        params.add("pageIndex", params.get("pageNo"));
        return slice(sorted, params);
    }

    /**
     * The customers that the caller follows (as customer2/focusCustomerList lists them), as the
     * records of the app's local table of followed customers (CustomerInfo): the stored customer's
     * fields that the table keeps, and createon the time that the customer was first stored.
     */
    private static JsonObject focusRecords(JsonObject ent) {
        JsonArray records = new JsonArray();
        for (JsonElement row : followed(ent, new JsonObject())) {
            JsonObject customer = StubServer.customer(ent, row.getAsJsonObject().get("itemId").getAsString());
            JsonObject record = new JsonObject();
            for (String key : new String[]{"code", "name", "name_py", "levelCode", "creatorName", "lastupdateon", "addressType", "address",
                    "latestFollowTime", "latestDynamicType", "latestDynamicAuthor", "latestDynamicTime", "shareType", "industry", "projectNum"}) {
                if (customer.has(key) && customer.get(key).isJsonPrimitive()) {
                    record.add(key, customer.get(key));
                }
            }
            record.add("createon", customer.get("createTime"));
            records.add(record);
        }
        JsonObject list = new JsonObject();
        list.add("records", records);
        return list;
    }

    /** The stored schedules (schedule/createSchedule) that visit the customer, earliest first. */
    private static java.util.List<JsonObject> schedulesOf(JsonObject ent, String customerCode) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(StubServer.schedules(ent), null)) {
            for (JsonElement customer : Store.array(row.getAsJsonObject(), "customer")) {
                if (String.valueOf(customerCode).equals(StubServer.Requests.first(customer.getAsJsonObject(), "custCode"))) {
                    found.add(row.getAsJsonObject());
                    break;
                }
            }
        }
        found.sort(java.util.Comparator.comparing(row -> number(row, "startTime")));
        return found;
    }

    private static long dayStart(long millis) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The customer's schedules from today on, under a title that counts them. */
    private static JsonObject upcoming(JsonObject ent, String customerCode) {
        JsonArray items = new JsonArray();
        long today = dayStart(System.currentTimeMillis());
        for (JsonObject schedule : schedulesOf(ent, customerCode)) {
            if (number(schedule, "startTime") >= today) {
                items.add(schedule);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "Upcoming schedules: " + items.size());
        answer.add("items", items);
        return StubServer.reply("0", "", answer);
    }

    /**
     * The customer's (custCode) schedules that start before the day of the posted sysDate, or with
     * pre from that day on, grouped by the start of their days (RelatedScheduleResult's items).
     */
    private static JsonObject schedulesByDay(JsonObject ent, JsonObject params, boolean pre) {
        String date = String.valueOf(StubServer.Requests.first(params, "sysDate"));
        long from = dayStart(date.matches("\\d+") ? Long.parseLong(date) : System.currentTimeMillis());
        java.util.TreeMap<Long, JsonArray> days = new java.util.TreeMap<>();
        for (JsonObject schedule : schedulesOf(ent, StubServer.Requests.first(params, "custCode"))) {
            long start = number(schedule, "startTime");
            if (start >= from == pre) {
                days.computeIfAbsent(dayStart(start), k -> new JsonArray()).add(schedule);
            }
        }
        JsonArray items = new JsonArray();
        for (java.util.Map.Entry<Long, JsonArray> day : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.add(String.valueOf(day.getKey()), day.getValue());
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    /**
     * The numbers by which the app recognises a caller: each stored customer contact's phone, with
     * the contact's name, its customer's name and, as "extra", type 1 (a customer contact) and the
     * customer's code that the recognised call opens.
     */
    private static JsonObject phoneBook(JsonObject ent) {
        JsonArray details = new JsonArray();
        for (JsonElement row : StubServer.store().list(contacts(ent), null)) {
            JsonObject contact = row.getAsJsonObject();
            String phone = contact.has("fixedColumn") ? StubServer.Requests.first(contact.getAsJsonObject("fixedColumn"), "phone") : null;
            if (phone == null) {
                continue;
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("type", 1);
            extra.add("code", contact.get("customer_code"));
            JsonObject detail = new JsonObject();
            detail.addProperty("name", contactName(contact));
            detail.add("belongTo", contact.get("customer_name"));
            detail.addProperty("phone", phone);
            detail.add("extra", extra);
            details.add(detail);
        }
        JsonObject answer = new JsonObject();
        answer.add("details", details);
        return StubServer.reply("0", "", answer);
    }

    /** A stored customer's followers as one scope: its code and the employee codes (emp[].code). */
    private static JsonObject followers(JsonObject ent, String code) {
        JsonObject customer = StubServer.customer(ent, code);
        if (customer == null) {
            return StubServer.reply("-1", "no such customer", null);
        }
        JsonObject scope = new JsonObject();
        scope.addProperty("customerCode", code);
        JsonArray employees = new JsonArray();
        for (JsonElement follower : Store.array(customer, "followUp")) {
            JsonObject employee = new JsonObject();
            employee.add("code", follower.getAsJsonObject().get("employeeCode"));
            employees.add(employee);
        }
        scope.add("emp", employees);
        JsonArray scopes = new JsonArray();
        scopes.add(scope);
        return StubServer.reply("0", "", scopes);
    }

    /**
     * Makes the posted employeeCodes (comma-joined, empty for none) the stored customer's followers,
     * each with the employee's name; an unknown employee code is refused.
     */
    private static JsonObject setFollowers(JsonObject ent, JsonObject params) {
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(params, "customerCode"));
        if (customer == null) {
            return StubServer.reply("-1", "no such customer", null);
        }
        JsonArray followers = new JsonArray();
        String codes = String.valueOf(StubServer.Requests.first(params, "employeeCodes"));
        for (String code : codes.isEmpty() || "null".equals(codes) ? new String[0] : codes.split(",")) {
            JsonObject employee = null;
            for (JsonElement row : Store.array(ent, "employees")) {
                if (code.equals(StubServer.Requests.first(row.getAsJsonObject(), "code"))) {
                    employee = row.getAsJsonObject();
                }
            }
            if (employee == null) {
                return StubServer.reply("-1", "no such employee", null);
            }
            JsonObject follower = new JsonObject();
            follower.addProperty("employeeCode", code);
            follower.add("employeeName", employee.get("name"));
            followers.add(follower);
        }
        customer.add("followUp", followers);
        StubServer.store().save(StubServer.customers(ent), customer);
        return StubServer.reply("0", "", null);
    }

    /** Marks a stored customer's position: the posted latitude, longitude and place (locDesc). */
    private static JsonObject markPosition(JsonObject ent, JsonObject params) {
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(params, "customerCode"));
        if (customer == null) {
            return StubServer.reply("-1", "no such customer", null);
        }
        for (String key : new String[]{"latitude", "longitude", "locDesc"}) {
            customer.add(key, params.get(key));
        }
        // the visit part reads the same place as locLatitude/locLongitude, and the customer now counts as marked
        customer.add("locLatitude", params.get("latitude"));
        customer.add("locLongitude", params.get("longitude"));
        customer.addProperty("is_mark", "1");
        StubServer.store().save(StubServer.customers(ent), customer);
        JsonObject answer = new JsonObject();
        answer.add("areaCityCode", customer.get("area_city_code"));
        return StubServer.reply("0", "", answer);
    }

    /**
     * The news service (an outside service) as the stand-in keeps it: the articles stored under
     * link:News whose title or content holds the posted keyword, newest first, pageSize of them
     * after the first "start".
     */
    private static JsonArray news(JsonObject ent, JsonObject params) {
        String keyword = String.valueOf(StubServer.Requests.first(params, "keyword")).toLowerCase(Locale.ROOT);
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/link:News", null)) {
            if (holds(row.getAsJsonObject(), "title", keyword) || holds(row.getAsJsonObject(), "content", keyword)) {
                found.add(row.getAsJsonObject());
            }
        }
        found.sort(java.util.Comparator.comparing(row -> String.valueOf(StubServer.Requests.first(row, "time")), java.util.Comparator.reverseOrder()));
        String start = String.valueOf(StubServer.Requests.first(params, "start"));
        String size = String.valueOf(StubServer.Requests.first(params, "pageSize"));
        int from = start.matches("\\d+") ? Integer.parseInt(start) : 0;
        int pageSize = size.matches("\\d+") ? Integer.parseInt(size) : 10;
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && i < from + pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    /**
     * The business registry (an outside service) as the stand-in answers it: the stored customers
     * whose name holds the posted keyWord, each under its code as corpKey, with the legal person
     * and capital that it holds, a page of them (pageIndex from 0).
     */
    private static JsonObject companySearch(JsonObject ent, JsonObject params) {
        String keyword = String.valueOf(StubServer.Requests.first(params, "keyWord")).toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            if (holds(row.getAsJsonObject(), "name", keyword)) {
                row.getAsJsonObject().add("corpKey", row.getAsJsonObject().get("code"));
                found.add(row);
            }
        }
        String index = String.valueOf(StubServer.Requests.first(params, "pageIndex"));
        params.addProperty("pageIndex", index.matches("\\d+") ? Integer.parseInt(index) + 1 : 1);
        JsonObject page = new JsonObject();
        page.add("datas", slice(found, params));
        return StubServer.reply("0", "", page);
    }

    /** The customer levels (types) that customer/operationCustomerLevels stores. */
    private static String levelStore(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "customer", "addCustomerLevel");
    }

    /** The stored customer levels in their order. */
    private static JsonArray levels(JsonObject ent) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(levelStore(ent), null)) {
            rows.add(row.getAsJsonObject());
        }
        rows.sort(java.util.Comparator.comparing(row -> number(row, "orderNo")));
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        return sorted;
    }

    /**
     * Deletes the levels whose codes are posted under "delete", changes those under "update" and
     * stores those under "add" with a new code; answers the levels as they now are.
     */
    private static JsonObject operateLevels(JsonObject ent, JsonObject params) {
        for (JsonElement e : posted(params, "delete")) {
            JsonObject level = StubServer.find(levelStore(ent), "code", StubServer.Requests.first(e.getAsJsonObject(), "code"));
            if (level == null) {
                return StubServer.reply("-1", "no such level", null);
            }
            StubServer.store().delete(levelStore(ent), level.get("id").getAsString());
        }
        for (JsonElement e : posted(params, "update")) {
            JsonObject level = StubServer.find(levelStore(ent), "code", StubServer.Requests.first(e.getAsJsonObject(), "code"));
            if (level == null) {
                return StubServer.reply("-1", "no such level", null);
            }
            for (String key : e.getAsJsonObject().keySet()) {
                level.add(key, e.getAsJsonObject().get(key));
            }
            StubServer.store().save(levelStore(ent), level);
        }
        for (JsonElement e : posted(params, "add")) {
            JsonObject level = StubServer.store().save(levelStore(ent), e.getAsJsonObject());
            level.add("code", level.get("id"));
            StubServer.store().save(levelStore(ent), level);
        }
        return StubServer.reply("0", "", levels(ent));
    }

    /** The JSON array posted under the name, as an array or its text; empty when not posted. */
    private static JsonArray posted(JsonObject params, String name) {
        JsonElement value = params.get(name);
        if (value != null && value.isJsonArray() && value.getAsJsonArray().size() == 1 && value.getAsJsonArray().get(0).isJsonPrimitive()) {
            value = value.getAsJsonArray().get(0);
        }
        if (value != null && value.isJsonPrimitive() && value.getAsString().trim().startsWith("[")) {
            value = com.google.gson.JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The contacts that customer/queryCustomerList (action type 1) stores. */
    static String contacts(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "customer", "addContact");
    }

    /** A stored contact as the contact lists read it: id, name, its pinyin, phone and its customer. */
    private static JsonObject contactRow(JsonObject contact) {
        JsonObject row = new JsonObject();
        row.add("id", contact.get("id"));
        String name = contactName(contact);
        row.addProperty("name", name);
        StringBuilder pinyin = new StringBuilder();
        for (char c : String.valueOf(name).toCharArray()) {
            String[] sounds = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
            pinyin.append(sounds == null ? String.valueOf(Character.toLowerCase(c)) : sounds[0].replaceAll("\\d", ""));
        }
        row.addProperty("name_py", pinyin.toString());
        row.add("telephone", contact.has("fixedColumn") ? contact.getAsJsonObject("fixedColumn").get("phone") : null);
        row.add("customerCode", contact.get("customer_code"));
        row.add("customerName", contact.get("customer_name"));
        return row;
    }

    /** The posted customers (comma-joined codes), each with its code, name and stored contacts; unknown codes are left out. */
    private static JsonArray contactsOf(JsonObject ent, String codes) {
        JsonArray answer = new JsonArray();
        for (String code : codes.split(",")) {
            JsonObject customer = StubServer.customer(ent, code);
            if (customer != null) {
                JsonObject info = new JsonObject();
                info.add("customerCode", customer.get("code"));
                info.add("customerName", customer.get("name"));
                JsonArray contacts = new JsonArray();
                for (JsonElement contact : StubServer.store().list(contacts(ent), null)) {
                    if (code.equals(StubServer.Requests.first(contact.getAsJsonObject(), "customer_code"))) {
                        contacts.add(contactRow(contact.getAsJsonObject()));
                    }
                }
                info.add("contact", contacts);
                answer.add(info);
            }
        }
        return answer;
    }

    /** The stored contacts of the posted customers (a JSON array of codes), each named with its customer. */
    private static JsonArray contactsOfCodes(JsonObject ent, String codes) {
        JsonArray answer = new JsonArray();
        for (JsonElement code : com.google.gson.JsonParser.parseString(codes == null ? "[]" : codes).getAsJsonArray()) {
            JsonObject customer = StubServer.customer(ent, code.getAsString());
            for (JsonElement contact : StubServer.store().list(contacts(ent), null)) {
                if (customer != null && code.getAsString().equals(StubServer.Requests.first(contact.getAsJsonObject(), "customer_code"))) {
                    JsonObject row = contactRow(contact.getAsJsonObject());
                    row.add("customerName", customer.get("name"));
                    answer.add(row);
                }
            }
        }
        return answer;
    }

    /**
     * A page of all stored contacts whose name holds the posted searchName, sorted by the posted
     * orderField (name: by its pinyin) in orderType (asc or desc).
     */
    private static JsonArray contactPage(JsonObject ent, JsonObject params) {
        String search = StubServer.Requests.first(params, "searchName");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement contact : StubServer.store().list(contacts(ent), null)) {
            JsonObject row = contactRow(contact.getAsJsonObject());
            if (search == null || holds(row, "name", search)) {
                rows.add(row);
            }
        }
        if ("name".equals(StubServer.Requests.first(params, "orderField"))) {
            java.util.Comparator<JsonObject> byName = java.util.Comparator.comparing(row -> row.get("name_py").getAsString());
            rows.sort("desc".equals(StubServer.Requests.first(params, "orderType")) ? byName.reversed() : byName);
        }
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        return slice(sorted, params);
    }

    /**
     * A stored contact as its detail: its id, its customer's code, name, department and followers,
     * and its columns as the contact JSON.
     */
    private static JsonObject contactDetail(JsonObject ent, String id) {
        JsonObject contact = StubServer.find(contacts(ent), "id", id);
        if (contact == null) {
            return StubServer.reply("-1", "no such contact", null);
        }
        JsonObject detail = new JsonObject();
        detail.add("id", contact.get("id"));
        detail.add("contacts_id", contact.get("id"));
        detail.add("customer_code", contact.get("customer_code"));
        detail.add("customer_name", contact.get("customer_name"));
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(contact, "customer_code"));
        if (customer != null) {
            detail.add("deptCode", customer.get("deptCode"));
            JsonArray followers = new JsonArray();
            for (JsonElement follower : Store.array(customer, "followUp")) {
                followers.add(follower.getAsJsonObject().get("employeeCode"));
            }
            detail.add("followUpCodes", followers);
        }
        JsonObject json = new JsonObject();
        for (String key : new String[]{"fixedColumn", "deployColumn", "customColumn"}) {
            json.add(key, contact.get(key));
        }
        detail.add("contactJson", json);
        return StubServer.reply("0", "", detail);
    }

    /**
     * Changes a stored contact to the posted contact JSON, and its name and phone in its customer's
     * contact list.
     */
    private static JsonObject editContact(JsonObject ent, JsonObject params) {
        JsonObject contact = StubServer.find(contacts(ent), "id", StubServer.Requests.first(params, "contactId"));
        String json = StubServer.Requests.first(params, "contactJson");
        if (contact == null || json == null || !json.trim().startsWith("{")) {
            return StubServer.reply("-1", "no such contact", null);
        }
        JsonObject posted = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        for (String key : posted.keySet()) {
            contact.add(key, posted.get(key));
        }
        StubServer.store().save(contacts(ent), contact);
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(contact, "customer_code"));
        if (customer != null) {
            for (JsonElement listed : Store.array(customer, "contactList")) {
                if (contact.get("id").equals(listed.getAsJsonObject().get("contacts_id")) && posted.has("fixedColumn")) {
                    listed.getAsJsonObject().add("name", posted.getAsJsonObject("fixedColumn").get("name"));
                    listed.getAsJsonObject().add("phone", posted.getAsJsonObject("fixedColumn").get("phone"));
                }
            }
            StubServer.store().save(StubServer.customers(ent), customer);
        }
        log(ent, StubServer.Requests.first(contact, "customer_code"), "6", " edited the contact", contactName(contact));
        return StubServer.reply("0", "", null);
    }

    /** Deletes a stored contact, and takes it off its customer's contact list. */
    private static JsonObject deleteContact(JsonObject ent, JsonObject params) {
        String id = StubServer.Requests.first(params, "contactId");
        JsonObject contact = StubServer.find(contacts(ent), "id", id);
        if (contact == null) {
            return StubServer.reply("-1", "no such contact", null);
        }
        StubServer.store().delete(contacts(ent), id);
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(contact, "customer_code"));
        if (customer != null) {
            JsonArray listed = Store.array(customer, "contactList");
            for (int i = listed.size() - 1; i >= 0; i--) {
                if (contact.get("id").equals(listed.get(i).getAsJsonObject().get("contacts_id"))) {
                    listed.remove(i);
                }
            }
            StubServer.store().save(StubServer.customers(ent), customer);
        }
        log(ent, StubServer.Requests.first(contact, "customer_code"), "7", " deleted the contact", contactName(contact));
        return StubServer.reply("0", "", null);
    }

    private static String contactName(JsonObject contact) {
        return contact.has("fixedColumn") ? StubServer.Requests.first(contact.getAsJsonObject("fixedColumn"), "name") : null;
    }

    /** The history logs that the customer endpoints write. */
    private static String historyLogs(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "customer", "addHistoryLog");
    }

    /**
     * Writes what the signed-in employee did to a customer or its contacts (HistoryLog's types: 1
     * customer created, 2 edited, 5 contact created, 6 edited, 7 deleted) with its time.
     */
    static void log(JsonObject ent, String customerCode, String type, String title, String content) {
        JsonObject writer = StubServer.caller(ent);
        long now = System.currentTimeMillis();
        JsonObject log = new JsonObject();
        log.addProperty("customerCode", customerCode);
        log.addProperty("type", type);
        log.add("name", writer == null ? null : writer.get("name"));
        log.addProperty("title", title);
        log.addProperty("content", content);
        log.addProperty("timestamp", String.valueOf(now));
        log.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now)));
        log.addProperty("time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now)));
        StubServer.store().save(historyLogs(ent), log);
    }

    /** A customer's history logs, newest first. */
    static JsonArray history(JsonObject ent, String customerCode) {
        JsonArray logs = new JsonArray();
        JsonArray stored = StubServer.store().list(historyLogs(ent), null);
        for (int i = stored.size() - 1; i >= 0; i--) {
            if (String.valueOf(customerCode).equals(StubServer.Requests.first(stored.get(i).getAsJsonObject(), "customerCode"))) {
                logs.add(stored.get(i));
            }
        }
        return logs;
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

    /** The stored customer of the code, as a list (queryCustomerByCode), or its address and area names (queryCustomerArea). */
    private static JsonObject byCode(JsonObject ent, String path, String code) {
        JsonObject customer = StubServer.customer(ent, code);
        if (path.endsWith("queryCustomerByCode")) {
            JsonArray found = new JsonArray();
            if (customer != null) {
                found.add(customer);
            }
            return StubServer.reply("0", "", found);
        }
        if (customer == null) {
            return StubServer.reply("-1", "no such customer", null);
        }
        JsonObject area = new JsonObject();
        area.add("address", customer.get("address"));
        area.add("provinceName", customer.get("province"));
        area.add("cityName", customer.get("city"));
        area.add("countyName", customer.get("country"));
        return StubServer.reply("0", "", area);
    }
}
