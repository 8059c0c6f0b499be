/*
 * Stand-in for the app's own server, app-shell part: the home page's subscriptions and cards.
 * The enterprise's "portal" (seed.json) lists what its users may put on the home page, as groups
 * of reports, modules and cards; a user's setting is what that user saved, else the portal's items
 * marked isDefault. The home page cards are computed from the store: today's schedules of the user,
 * the customers that the user follows.
 * A colleague's card: the colleague's details, with the caller's special concern for them.
 * The points history: the user's point awards, a page at a time after the last id shown; the level
 * page's split of them by kind, the award code's thousands (1 medals, 2 achievements, 3 tasks).
 * Applications to join: the enterprise's members that wait for approval (activeState 0) are pending
 * (state "2"); the admin's answer makes one a member ("0") or withdraws it ("-2"), and is kept as a
 * handled application with the admin's name.
 * The product notices (the enterprise's "sysNotices" in seed.json), newest first, a page at a time.
 * The attendance widget's day: each class time of the caller's attendance group, as a clock-in and a
 * clock-out with the time of the caller's clock of that kind today, where there is one.
 * The approvals widget: the stored approvals (e100/examine:Examine, as the app's approval list reads
 * them) that are in progress and wait for the caller ("approver"), newest first. The approval
 * list by dealFlag: "1" those the caller sent, "2" those the caller is approver of, "3" those in
 * progress that wait for the caller, else ("0") sent or approved by the caller; newest first, page
 * pageNo of pageSize; the subordinates' tab: the others' approvals, for an owner or admin (who
 * oversees the enterprise); those that a colleague sent. An approval's detail; the approver's answer (agree, refuse, hand on),
 * kept as a step of its flow, also to several at once (batch); the sender's revoke; the count of those waiting for the caller; a customer's approvals, filtered; the
 * approval templates by name; the fields of the templates asked for, from the stored templates; the templates of a type to start a record with, by name, paged. Notices: one sent with a title, content and receivers is kept, with its pictures and files; the
 * notices that the caller received, newest first, a page after the last one shown; one by its id, read by the caller, with its receivers' reads; one revoked by its sender. The daily-record
 * widget and the journal list: the stored daily records (e100/daily:Daily), of today only with
 * isToday "1", the caller's own only with selfDaily "1", the others' only with "0", newest first,
 * a page after the lastMaxId record; one by its detailId, for the journal's detail, and its author's work
 * records of its day (work/query): the journals and approvals that he stored that day. The service status: "520" while a test has degraded a service
 * (StubServer.setDegraded), else "200". An invitation by phone, kept unless the phone is already a member's.
 * A departed employee (stopStatus "1") taken back.
 * The birthday wishes to edit: the colleagues whose birthday is today, each with the caller's wish
 * to them (wishremark/saveWishRemark's record, its images as the picture), all on page 1.
 * The upgrade check (upgrade/check, at the host of the setting "upgrade.host"): the newest released
 * package ("packages" in seed.json) above the app's version, forced where one above it is marked so.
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
            case "link/setUserConcern": {
                // "0" is concerned, "-1" not; one record per caller and colleague
                JsonObject concern = new JsonObject();
                concern.addProperty("id", StubServer.caller(ent).get("code").getAsString() + ":" + StubServer.Requests.first(params, "imAccount"));
                concern.add("imAccount", params.get("imAccount"));
                concern.add("state", params.get("state"));
                return StubServer.reply("0", "", StubServer.store().save(concerns(ent), concern));
            }
            case "integral/getIntegralInfoHis":
                return StubServer.reply("0", "", awards(ent, params));
            case "integral/getAchievementInfo": {
                // the caller's module counts
                JsonArray mine = new JsonArray();
                String uid = StubServer.caller(ent).get("uid").getAsString();
                for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/integral:Achievement", null)) {
                    if (uid.equals(StubServer.Requests.first(e.getAsJsonObject(), "uid"))) {
                        mine.add(e);
                    }
                }
                return StubServer.reply("0", "", mine);
            }
            case "integral/getIntegralInfo": {
                // the caller's points, the sum of their awards, and the level that the sum reaches
                // (level n from 140 * n * (n - 1) / 2 points on)
                int points = 0;
                for (JsonElement e : awards(ent, new JsonObject())) {
                    points += e.getAsJsonObject().get("integral").getAsInt();
                }
                int level = 1;
                while (140 * (level + 1) * level / 2 <= points) {
                    level++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("integral", points);
                info.addProperty("integralLevel", level);
                return StubServer.reply("0", "", info);
            }
            case "template/queryList":
                return StubServer.reply("0", "", templates(ent, StubServer.Requests.first(params, "templateType")));
            case "template/queryTemplateFields": {
                // the fields of each asked template that is stored, as a list message of holders
                // (templateId, templateFields); a template that holds no fields has none
                JsonArray asked = Store.array(params, "templateIds");
                JsonArray holders = new JsonArray();
                for (JsonElement e : Store.array(templates(ent, ""), "items")) {
                    JsonObject template = e.getAsJsonObject();
                    if (asked.contains(template.get("templateId"))) {
                        JsonObject holder = new JsonObject();
                        holder.add("templateId", template.get("templateId"));
                        holder.add("templateFields", template.has("templateFields") ? template.get("templateFields") : new JsonArray());
                        holders.add(holder);
                    }
                }
                return StubServer.reply("0", "", listMessage("template", holders));
            }
            case "template/queryExamineTemplate": {
                // the approval templates whose name holds searchName
                JsonArray found = new JsonArray();
                String name = StubServer.Requests.first(params, "searchName");
                for (JsonElement e : Store.array(templates(ent, "examine"), "items")) {
                    if (name == null || StubServer.Requests.first(e.getAsJsonObject(), "templateName").contains(name)) {
                        found.add(e);
                    }
                }
                return StubServer.reply("0", "", found);
            }
            case "template/queryUsedListByPage": {
                // the templates of the type whose name holds searchKey, page pageNum of pageSize
                java.util.List<JsonElement> found = new java.util.ArrayList<>();
                String key = StubServer.Requests.first(params, "searchKey");
                for (JsonElement e : Store.array(templates(ent, StubServer.Requests.first(params, "templateType")), "items")) {
                    if (key == null || StubServer.Requests.first(e.getAsJsonObject(), "templateName").contains(key)) {
                        found.add(e);
                    }
                }
                int size = Integer.parseInt(StubServer.Requests.first(params, "pageSize"));
                int from = Math.min(found.size(), (Integer.parseInt(StubServer.Requests.first(params, "pageNum")) - 1) * size);
                JsonArray page = new JsonArray();
                found.subList(from, Math.min(found.size(), from + size)).forEach(page::add);
                return StubServer.reply("0", "", page);
            }
            case "photo/list":
            case "photo/get":
                return StubServer.reply("0", "", photos(ent, params));
            case "integral/getIntegralMonthHistory":
                return StubServer.reply("0", "", monthSums(ent));
            case "integral/getIntegralMonthHistoryRank":
                return StubServer.reply("0", "", monthRanks(ent));
            case "integral/getIntegralForm":
                // as text: the level page's handler takes its data as a string and parses it itself
                return StubServer.reply("0", "", new com.google.gson.JsonPrimitive(pointsByKind(ent).toString()));
            case "user/invatationUser":
                return invite(ent, params);
            case "organization/recoveryUser":
                return recover(ent, params.get("userCodes"));
            case "link/getUserInfo":
                return user(ent, StubServer.Requests.first(params, "queryUid"));
            case "user/getJoinEntUser":
                return StubServer.reply("0", "", applications(ent));
            case "user/examineJoinUser":
                return examine(ent, params);
            case "newAttendanceManage/getDayAttendanceInfo4White":
                return StubServer.reply("0", "", attendanceDay(ent));
            case "newAttendanceManage/uploadAttendance": {
                // the screen asks before it signs a type already signed again; the new sign replaces the day's one
                JsonObject sign = signClock(params);
                for (JsonElement c : AttendanceApi.clocks(ent, StubServer.caller(ent).get("code").getAsString(), System.currentTimeMillis())) {
                    if (String.valueOf(StubServer.Requests.first(sign, "classTimeId")).equals(StubServer.Requests.first(c.getAsJsonObject(), "classTimeId"))
                            && sign.get("clockType").getAsInt() == c.getAsJsonObject().get("clockType").getAsInt()) {
                        StubServer.store().delete(ent.get("entCode").getAsString() + "/attend:Clock", c.getAsJsonObject().get("id").getAsString());
                    }
                }
                return AttendanceApi.clock(ent, sign);
            }
            case "sysNotice/getNoticeListByPage":
                return StubServer.reply("0", "", notices(ent, params));
            case "examine/queryExamineListForWidget":
                return StubServer.reply("0", "", waitingApprovals(ent, params));
            case "examine/sysExamineByFlag":
                return StubServer.reply("0", "", approvals(ent, params, StubServer.Requests.first(params, "dealFlag")));
            case "examine/getExaminesByEmpCode":
                return StubServer.reply("0", "", approvals(ent, params, "emp"));
            case "examine/sysSubExamine":
                return StubServer.reply("0", "", approvals(ent, params, "sub"));
            case "examine/examineFlow":
                // with a detailId the approver's answer, without it the list of those waiting for the caller
                return params.has("detailId") ? examineFlow(ent, params) : StubServer.reply("0", "", approvals(ent, params, "3"));
            case "customer/queryExamineListByCusCode":
                return StubServer.reply("0", "", customerApprovals(ent, params));
            case "examine/batchExamineFlow":
                return batchExamineFlow(ent, params);
            case "examine/getPendingExamineCount": {
                JsonObject count = new JsonObject();
                count.addProperty("count", Store.array(approvals(ent, new JsonObject(), "3"), "items").size());
                return StubServer.reply("0", "", count);
            }
            case "examine/getExamineDetail": {
                JsonObject approval = approval(ent, StubServer.Requests.first(params, "examineId"));
                if (approval == null) {
                    return StubServer.reply("-1", "no such approval", null);
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("action", "detail");
                detail.add("items", approval);
                return StubServer.reply("0", "", detail);
            }
            case "examine/revokeExamine":
                return revoke(ent, params);
            case "ent/getServiceStatus": {
                JsonObject status = new JsonObject();
                status.addProperty("serviceStatus", StubServer.serviceStatus());
                return StubServer.reply("0", "", status);
            }
            case "daily/list":
                return StubServer.reply("0", "", dailyRecords(ent, params));
            case "daily/getDetailItem": {
                JsonObject found = StubServer.find(ent.get("entCode").getAsString() + "/daily:Daily", "detailId", StubServer.Requests.first(params, "detailId"));
                if (found == null) {
                    return StubServer.reply("-1", "no such record", null);
                }
                JsonArray detail = new JsonArray();
                detail.add(found);
                return StubServer.reply("0", "", listMessage("detail", detail));
            }
            case "work/query":
                return workRecords(ent, StubServer.Requests.first(params, "detailId"));
            case "notice/postNotice":
                return postNotice(ent, params);
            case "notice/refreshNoticeByPage":
                return StubServer.reply("0", "", receivedNotices(ent, StubServer.Requests.first(params, "noticeCode"), params));
            case "notice/readNotice":
                return readNotice(ent, StubServer.Requests.first(params, "noticeCode"));
            case "notice/revokeNotice":
                return revokeNotice(ent, StubServer.Requests.first(params, "noticeCode"));
            case "wishremark/queryWishRemark":
                return StubServer.reply("0", "", wishesToEdit(ent, StubServer.Requests.first(params, "pageIndex")));
            default:
                return null;
        }
    }

    /**
     * An invitation by phone (a former colleague's re-invite): kept with the posted name, phone,
     * department and title; refused without a name or phone, or for a phone of an active member.
     */
    static JsonObject upgradeCheck(JsonObject params) {
        String installed = StubServer.Requests.first(params, "appVersion");
        if (installed == null) {
            return StubServer.reply("-1", "no appVersion", null);
        }
        JsonObject newest = null;
        boolean forced = false;
        for (JsonElement e : StubServer.store().list("upgrade:Package", null)) {
            JsonObject release = e.getAsJsonObject();
            if (newer(release.get("version").getAsString(), installed)) {
                forced |= release.has("forced") && release.get("forced").getAsBoolean();
                newest = newest == null || newer(release.get("version").getAsString(), newest.get("version").getAsString()) ? release : newest;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("protocal", 1);
        if (newest != null) {
            JsonObject message = new JsonObject();
            message.add("title", newest.get("title"));
            message.add("desc", newest.get("desc"));
            JsonObject offer = new JsonObject();
            offer.add("version", newest.get("version"));
            offer.add("downloadUrl", newest.get("downloadUrl"));
            offer.add("message", message);
            answer.add("package", offer);
            if (forced) {
                answer.add("force", offer);
            }
        }
        return StubServer.reply("0", "", answer);
    }

    /** Whether version a is above version b, number by number ("1.10" is above "1.9"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int order = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (order != 0) {
                return order > 0;
            }
        }
        return false;
    }

    private static JsonObject invite(JsonObject ent, JsonObject params) {
        String name = StubServer.Requests.first(params, "userName");
        String phone = StubServer.Requests.first(params, "telPhone");
        if (name == null || name.isEmpty() || phone == null || phone.isEmpty()) {
            return StubServer.reply("-1", "a name and a phone are needed", null);
        }
        for (JsonElement e : Store.array(ent, "employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (phone.equals(employee.get("tel").getAsString()) && employee.get("activeState").getAsInt() == 1) {
                return StubServer.reply("-1", "already a member", null);
            }
        }
        return StubServer.reply("0", "", StubServer.store().save(ent.get("entCode").getAsString() + "/user:Invitation", params));
    }

    /** Takes departed employees (stopStatus "1") back; refused when a code is no departed employee's. */
    private static JsonObject recover(JsonObject ent, JsonElement codes) {
        JsonArray list = codes == null ? new JsonArray() : codes.isJsonArray() ? codes.getAsJsonArray() : JsonParser.parseString(codes.getAsString()).getAsJsonArray();
        for (JsonElement code : list) {
            JsonObject employee = StubServer.store().employee(ent, code.getAsString());
            if (employee == null || !employee.has("stopStatus") || !"1".equals(employee.get("stopStatus").getAsString())) {
                return StubServer.reply("-1", "no departed employee " + code.getAsString(), null);
            }
        }
        for (JsonElement code : list) {
            JsonObject employee = StubServer.store().employee(ent, code.getAsString());
            employee.addProperty("stopStatus", "0");
            employee.addProperty("lastupdatetime", System.currentTimeMillis());
        }
        return list.size() == 0 ? StubServer.reply("-1", "no employee", null) : StubServer.reply("0", "", null);
    }

    /** The colleagues whose birthday (MM-dd) is today, with the caller's wish to each: its content and picture. */
    private static JsonObject wishesToEdit(JsonObject ent, String pageIndex) {
        String me = StubServer.caller(ent).get("code").getAsString();
        String today = LocalDate.now().toString().substring(4);
        JsonArray wishes = new JsonArray();
        for (JsonElement e : "1".equals(pageIndex) ? Store.array(ent, "employees") : new JsonArray()) {
            JsonObject colleague = e.getAsJsonObject();
            String birthday = Store.text(colleague, "birthday");
            if (birthday == null || !birthday.endsWith(today) || "1".equals(Store.text(colleague, "stopStatus"))) {
                continue;
            }
            JsonObject wish = new JsonObject();
            wish.add("employeeCode", colleague.get("code"));
            wish.add("name", colleague.get("name"));
            for (JsonElement d : Store.array(ent, "departments")) {
                if (d.getAsJsonObject().get("code").equals(colleague.get("deptCode"))) {
                    wish.add("deptName", d.getAsJsonObject().get("name"));
                }
            }
            for (JsonElement w : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "wishremark", "saveWishRemark"), null)) {
                if (me.equals(Store.text(w.getAsJsonObject(), "empCode")) && colleague.get("code").getAsString().equals(Store.text(w.getAsJsonObject(), "code"))) {
                    wish.add("content", w.getAsJsonObject().get("content"));
                    wish.add("imageUrl", w.getAsJsonObject().get("images"));
                }
            }
            wishes.add(wish);
        }
        JsonObject answer = new JsonObject();
        answer.add("wishes", wishes);
        return answer;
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
            } else if ("F_Card_ImportantAttention".equals(name)) {
                answer.add(name, card(CustomerApi.followed(ent, type)));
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

    private static String concerns(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "link", "setUserConcern");
    }

    /** The employee with the uid under the app's field names, with the department's name and the caller's concern. */
    private static JsonObject user(JsonObject ent, String uid) {
        for (JsonElement e : Store.array(ent, "employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (uid != null && uid.equals(StubServer.Requests.first(employee, "uid"))) {
                JsonObject user = employee.deepCopy();
                user.add("userCode", employee.get("code"));
                user.add("orgCode", employee.get("deptCode"));
                user.add("telPhone", employee.get("tel"));
                user.add("stopState", employee.get("stopStatus"));
                for (JsonElement d : Store.array(ent, "departments")) {
                    if (d.getAsJsonObject().get("code").equals(employee.get("deptCode"))) {
                        user.add("orgName", d.getAsJsonObject().get("name"));
                    }
                }
                JsonObject concern = StubServer.find(concerns(ent), "id", StubServer.caller(ent).get("code").getAsString() + ":" + uid);
                user.addProperty("concernState", concern != null && "0".equals(StubServer.Requests.first(concern, "state")) ? 1 : 0);
                return StubServer.reply("0", "", user);
            }
        }
        return StubServer.reply("-1", "no such user", null);
    }

    /** The caller's point awards (e100/integral:Award) by id, those after nextId, at most pageSize. */
    private static JsonArray awards(JsonObject ent, JsonObject params) {
        String uid = StubServer.caller(ent).get("uid").getAsString();
        String next = StubServer.Requests.first(params, "nextId");
        String size = StubServer.Requests.first(params, "pageSize");
        long after = next != null && next.matches("\\d+") ? Long.parseLong(next) : 0;
        int pageSize = size != null && size.matches("\\d+") ? Integer.parseInt(size) : Integer.MAX_VALUE;
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/integral:Award", null)) {
            if (uid.equals(StubServer.Requests.first(e.getAsJsonObject(), "uid")) && millis(e.getAsJsonObject(), "id") > after) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort(java.util.Comparator.comparingLong(a -> millis(a, "id")));
        JsonArray page = new JsonArray();
        for (JsonObject award : mine.subList(0, Math.min(pageSize, mine.size()))) {
            page.add(award);
        }
        return page;
    }

    private static String handledApplications(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "user", "examineJoinUser");
    }

    /** The pending applications, then the handled ones. */
    private static JsonArray applications(JsonObject ent) {
        JsonArray applications = new JsonArray();
        for (JsonElement e : Store.array(ent, "employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (employee.get("activeState").getAsInt() == 0) {
                JsonObject application = new JsonObject();
                application.add("userName", employee.get("name"));
                application.add("telPhone", employee.get("tel"));
                application.add("userRemark", employee.get("userRemark"));
                application.addProperty("state", "2");
                application.add("createon", employee.get("lastupdatetime"));
                applications.add(application);
            }
        }
        applications.addAll(StubServer.store().list(handledApplications(ent), null));
        return applications;
    }

    /** examineState "0" agrees, "-2" refuses; "-3" where the phone has no pending application, "10" where the enterprise is full. */
    private static JsonObject examine(JsonObject ent, JsonObject params) {
        String phone = StubServer.Requests.first(params, "telPhone");
        String state = StubServer.Requests.first(params, "examineState");
        JsonObject account = StubServer.store().account(phone);
        JsonObject employee = account == null || !ent.get("entCode").getAsString().equals(Store.text(account, "entCode"))
                ? null : StubServer.store().employee(ent, Store.text(account, "empCode"));
        if (employee == null || employee.get("activeState").getAsInt() != 0) {
            return StubServer.reply("-3", "no pending application", null);
        }
        if (!"0".equals(state) && !"-2".equals(state)) {
            return StubServer.reply("-1", "unknown examineState", null);
        }
        int members = 0;
        for (JsonElement e : Store.array(ent, "employees")) {
            members += e.getAsJsonObject().get("activeState").getAsInt();
        }
        if ("0".equals(state) && ent.has("maxEmployees") && ent.get("maxEmployees").getAsLong() != -1
                && members >= ent.get("maxEmployees").getAsLong()) {
            return StubServer.reply("10", "the enterprise is full", null);
        }
        JsonObject handled = new JsonObject();
        handled.add("userName", employee.get("name"));
        handled.add("telPhone", employee.get("tel"));
        handled.add("userRemark", employee.get("userRemark"));
        handled.addProperty("state", state);
        handled.add("createon", employee.get("lastupdatetime"));
        handled.addProperty("operationAdminUid", StubServer.caller(ent).get("uid").getAsString());
        handled.add("operationAdminName", params.get("adminName"));
        handled.add("examineReason", params.get("examineReason"));
        synchronized (StubServer.store()) {
            if ("0".equals(state)) {
                employee.addProperty("activeState", 1);
                employee.addProperty("lastupdatetime", System.currentTimeMillis());
            } else {
                StubServer.store().removeEmployee(ent, account);
            }
        }
        StubServer.store().save(handledApplications(ent), handled);
        return StubServer.reply("0", "", null);
    }

    private static JsonObject notices(JsonObject ent, JsonObject params) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : Store.array(ent, "sysNotices")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(b.get("createdOn").getAsLong(), a.get("createdOn").getAsLong()));
        String pageNum = StubServer.Requests.first(params, "pageNum");
        String pageSize = StubServer.Requests.first(params, "pageSize");
        int size = pageSize != null && pageSize.matches("\\d+") ? Integer.parseInt(pageSize) : all.size();
        int from = (pageNum != null && pageNum.matches("\\d+") ? Integer.parseInt(pageNum) - 1 : 0) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        JsonObject notices = new JsonObject();
        notices.add("result", page);
        return notices;
    }

    private static JsonArray pointsByKind(JsonObject ent) {
        java.util.Map<Integer, Integer> sums = new java.util.TreeMap<>();
        for (JsonElement e : awards(ent, new JsonObject())) {
            JsonObject award = e.getAsJsonObject();
            sums.merge(award.get("integralCode").getAsInt() / 1000, award.get("integral").getAsInt(), Integer::sum);
        }
        JsonArray kinds = new JsonArray();
        for (java.util.Map.Entry<Integer, Integer> sum : sums.entrySet()) {
            JsonObject kind = new JsonObject();
            kind.addProperty("INTEGRAL_TYPE", sum.getKey());
            kind.addProperty("INTEGRAL_SUM", sum.getValue());
            kinds.add(kind);
        }
        return kinds;
    }

    /** The caller's points of each month that has any, earliest first. */
    private static JsonArray monthSums(JsonObject ent) {
        String uid = StubServer.caller(ent).get("uid").getAsString();
        java.util.Map<String, Integer> months = new java.util.TreeMap<>();
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/integral:Award", null)) {
            JsonObject award = e.getAsJsonObject();
            if (uid.equals(award.get("uid").getAsString())) {
                months.merge(month(millis(award, "integralDayTime")), award.get("integral").getAsInt(), Integer::sum);
            }
        }
        JsonArray sums = new JsonArray();
        months.forEach((month, sum) -> {
            JsonObject item = new JsonObject();
            item.addProperty("INTEGRAL_MM", month);
            item.addProperty("INTEGRAL_SUM", sum);
            sums.add(item);
        });
        return sums;
    }

    /**
     * The caller's place in the enterprise's points ranking: this month's sum, the rank and sum of
     * the colleague just ahead (rank 0 when the caller leads), and each earlier month in which the
     * caller earned points, newest first, with the caller's sum and rank of that month.
     */
    private static JsonObject monthRanks(JsonObject ent) {
        String uid = StubServer.caller(ent).get("uid").getAsString();
        java.util.Map<String, java.util.Map<String, Integer>> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/integral:Award", null)) {
            JsonObject award = e.getAsJsonObject();
            months.computeIfAbsent(month(millis(award, "integralDayTime")), k -> new java.util.HashMap<>())
                    .merge(award.get("uid").getAsString(), award.get("integral").getAsInt(), Integer::sum);
        }
        String current = month(System.currentTimeMillis());
        java.util.Map<String, Integer> now = months.getOrDefault(current, new java.util.HashMap<>());
        int self = now.getOrDefault(uid, 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("SELF_CURRENT_INTEGRA_SUM", self);
        now.values().stream().filter(sum -> sum > self).min(Integer::compare).ifPresent(ahead -> {
            answer.addProperty("PRE_INTEGRAL_SUM", ahead);
            answer.addProperty("PRE_INTEGRAL_RANK", rank(now, ahead));
        });
        JsonArray history = Store.array(answer, "INTEGRAL_INFO");
        for (java.util.Map.Entry<String, java.util.Map<String, Integer>> month : months.entrySet()) {
            if (month.getKey().compareTo(current) < 0 && month.getValue().containsKey(uid)) {
                JsonObject item = new JsonObject();
                item.addProperty("INTEGRAL_MM", month.getKey());
                item.addProperty("INTEGRAL_SUM", month.getValue().get(uid));
                item.addProperty("RANK_NUM", rank(month.getValue(), month.getValue().get(uid)));
                item.addProperty("IS_RECEIVE", 0);
                history.add(item);
            }
        }
        return answer;
    }

    /** The list message that the app reads its template records from: action "list", the type and the items. */
    private static JsonObject listMessage(String type, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("action", "list");
        answer.addProperty("type", type);
        answer.add("items", items);
        return answer;
    }

    /** The enterprise's templates of the type (all of them for an empty type), as the list message that the app syncs. */
    private static JsonObject templates(JsonObject ent, String type) {
        JsonArray items = new JsonArray();
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "template", "queryList"), null)) {
            if (type == null || type.isEmpty() || type.equals(StubServer.Requests.first(e.getAsJsonObject(), "templateType"))) {
                items.add(e);
            }
        }
        return listMessage(type, items);
    }

    /**
     * The photo records of the template (of any when none is named), newest first: the one asked for
     * by detailId, else a page of those taken before sysTime (0: the newest), of the customer or the
     * employees asked for.
     */
    private static JsonObject photos(JsonObject ent, JsonObject params) {
        String template = StubServer.Requests.first(params, "templateId");
        String detailId = StubServer.Requests.first(params, "detailId");
        String customer = StubServer.Requests.first(params, "customerCode");
        String users = StubServer.Requests.first(params, "userCode");
        long before = millis(params, "sysTime");
        java.util.List<JsonObject> records = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "photo", "list"), null)) {
            JsonObject record = e.getAsJsonObject();
            JsonObject view = Store.object(Store.object(record, "summary"), "view");
            if ((template == null || template.isEmpty() || template.equals(StubServer.Requests.first(record, "templateId")))
                    && (detailId == null || detailId.equals(StubServer.Requests.first(record, "detailId")))
                    && (customer == null || customer.equals(StubServer.Requests.first(view, "customerCode")))
                    && (users == null || java.util.Arrays.asList(users.split(",")).contains(StubServer.Requests.first(record, "empCode")))
                    && (before <= 0 || millis(record, "createTime") < before)) {
                records.add(record);
            }
        }
        JsonArray items = new JsonArray();
        newest(records, params).forEach(items::add);
        return listMessage("photo", items);
    }

    /** The place of a sum among the month's sums: one more than the number of greater ones. */
    private static int rank(java.util.Map<String, Integer> sums, int sum) {
        return 1 + (int) sums.values().stream().filter(other -> other > sum).count();
    }

    private static String month(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString().substring(0, 7);
    }

    private static JsonObject attendanceDay(JsonObject ent) {
        String empCode = StubServer.caller(ent).get("code").getAsString();
        JsonObject group = AttendanceApi.group(ent, empCode);
        JsonArray classes = new JsonArray();
        JsonArray clocks = AttendanceApi.clocks(ent, empCode, System.currentTimeMillis());
        for (JsonElement e : group == null ? new JsonArray() : Store.array(Store.object(group, "clazz"), "classTimeList")) {
            JsonObject time = e.getAsJsonObject();
            JsonArray records = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonObject record = new JsonObject();
                record.addProperty("flag", String.valueOf(type - 1));
                record.add("time", time.get(type == 1 ? "startWorkTime" : "endWorkTime"));
                for (JsonElement c : clocks) {
                    if (time.get("id").getAsString().equals(StubServer.Requests.first(c.getAsJsonObject(), "classTimeId"))
                            && type == c.getAsJsonObject().get("clockType").getAsInt()) {
                        record.addProperty("hasTime", c.getAsJsonObject().get("clockOn").getAsString());
                        record.add("poiName", c.getAsJsonObject().get("poiName"));
                        record.add("poiAddress", c.getAsJsonObject().get("clockAreaAddress"));
                        record.add("remark", c.getAsJsonObject().get("clockRmk"));
                        // no phone warning; the location warning when the sign was outside
                        record.addProperty("signFlag", "1".equals(StubServer.Requests.first(c.getAsJsonObject(), "clockLocationType")) ? "01" : "00");
                    }
                }
                records.add(record);
            }
            JsonObject classInfo = new JsonObject();
            classInfo.add("name", group.getAsJsonObject("clazz").get("name"));
            classInfo.add("timeBucketCode", time.get("id"));
            classInfo.add("info", records);
            classes.add(classInfo);
        }
        JsonObject day = new JsonObject();
        // a member of a group works every day of its rule (flag 0), within the widest range of its positioned places ("lng,lat", WGS-84)
        JsonArray places = new JsonArray();
        int range = 0;
        for (JsonElement e : group == null ? new JsonArray() : Store.array(group, "locationList")) {
            if ("y".equals(StubServer.Requests.first(e.getAsJsonObject(), "isWifi"))) {
                continue; // a Wi-Fi place has no position
            }
            JsonObject place = new JsonObject();
            place.addProperty("lonlat", e.getAsJsonObject().get("longitude").getAsString() + "," + e.getAsJsonObject().get("latitude").getAsString());
            place.add("poiName", e.getAsJsonObject().get("name"));
            place.add("poiAddress", e.getAsJsonObject().get("areaAddress"));
            places.add(place);
            range = Math.max(range, e.getAsJsonObject().get("scopeMeter").getAsInt());
        }
        if (group != null) {
            day.addProperty("flag", "0");
            day.addProperty("configDistance", String.valueOf(range));
            day.add("configPoi", places);
        }
        // a class with flexible hours ("flexibleTime", minutes to work) is a flexible day (attendType 1)
        JsonObject clazz = group == null ? new JsonObject() : Store.object(group, "clazz");
        day.addProperty("attendType", clazz.has("flexibleTime") ? 1 : 0);
        day.add("classInfo", classes);
        if (clazz.has("flexibleTime")) {
            JsonObject flexible = new JsonObject();
            flexible.add("flexibleTime", clazz.get("flexibleTime"));
            flexible.add("timeBucketCode", classes.get(0).getAsJsonObject().get("timeBucketCode"));
            flexible.add("info", classes.get(0).getAsJsonObject().get("info"));
            day.add("flexibleInfo", flexible);
        }
        return day;
    }

    /** The attendance screen's sign (flag 0 in, 1 out, of the class time timeBucketCode, at the WGS-84 lat and lng, signFlag 1 outside) as the clock that AttendanceApi stores. */
    private static JsonObject signClock(JsonObject params) {
        JsonObject clock = new JsonObject();
        clock.addProperty("clockType", Integer.parseInt(StubServer.Requests.first(params, "flag")) + 1);
        clock.addProperty("classTimeId", StubServer.Requests.first(params, "timeBucketCode"));
        clock.addProperty("latitude", StubServer.Requests.first(params, "lat"));
        clock.addProperty("longitude", StubServer.Requests.first(params, "lng"));
        for (String name : new String[]{"poiName", "address", "remark", "signFlag"}) {
            clock.addProperty(name, StubServer.Requests.first(params, name));
        }
        return clock;
    }

    /** The newest records first, at most the request's pageSize of them. */
    private static java.util.List<JsonObject> newest(java.util.List<JsonObject> records, JsonObject params) {
        records.sort((a, b) -> Long.compare(millis(b, "createTime"), millis(a, "createTime")));
        String size = StubServer.Requests.first(params, "pageSize");
        return records.subList(0, Math.min(records.size(), size != null && size.matches("\\d+") ? Integer.parseInt(size) : records.size()));
    }

    /** Each in the widget's form: who asked, the template's name, when, and the summary's fields as the content. */
    private static JsonObject waitingApprovals(JsonObject ent, JsonObject params) {
        String empCode = StubServer.caller(ent).get("code").getAsString();
        java.util.List<JsonObject> waiting = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/examine:Examine", null)) {
            JsonObject approval = e.getAsJsonObject();
            if ("0".equals(StubServer.Requests.first(approval, "status")) && empCode.equals(StubServer.Requests.first(approval, "approver"))) {
                waiting.add(approval);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject approval : newest(waiting, params)) {
            JsonObject summary = Store.object(approval, "summary");
            JsonObject item = new JsonObject();
            item.add("detailId", approval.get("detailId"));
            item.add("empName", approval.get("empName"));
            item.add("templateName", Store.object(summary, "template").get("templateName"));
            item.addProperty("createTime", millis(approval, "createTime"));
            item.add("content", Store.array(Store.object(summary, "view"), "forms"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private static JsonObject approvals(JsonObject ent, JsonObject params, String flag) {
        // "emp": those that the employee "empCode" sent
        String empCode = "emp".equals(flag) ? StubServer.Requests.first(params, "empCode") : StubServer.caller(ent).get("code").getAsString();
        boolean overEnterprise = AuthorityApi.overEnterprise(StubServer.caller(ent));
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/examine:Examine", null)) {
            JsonObject approval = e.getAsJsonObject();
            boolean sent = empCode.equals(StubServer.Requests.first(approval, "empCode"));
            boolean approver = empCode.equals(StubServer.Requests.first(approval, "approver"));
            boolean waiting = approver && "0".equals(StubServer.Requests.first(approval, "status"));
            if ("sub".equals(flag) ? !sent && overEnterprise : "1".equals(flag) || "emp".equals(flag) ? sent : "2".equals(flag) ? approver : "3".equals(flag) ? waiting : sent || approver) {
                kept.add(approval);
            }
        }
        kept.sort((a, b) -> Long.compare(millis(b, "createTime"), millis(a, "createTime")));
        String pageSize = StubServer.Requests.first(params, "pageSize");
        int size = pageSize == null ? kept.size() : Integer.parseInt(pageSize);
        int from = pageSize == null ? 0 : Math.min(kept.size(), (Integer.parseInt(StubServer.Requests.first(params, "pageNo")) - 1) * size);
        JsonArray items = new JsonArray();
        kept.subList(from, Math.min(kept.size(), from + size)).forEach(items::add);
        return listMessage("examine", items);
    }

    /**
     * A customer's approvals (summary.view.customerCode "cusCode"), of the statuses, templates and
     * senders asked where asked, sent between start and end; newest first, page pageIndex of pageSize.
     */
    private static JsonObject customerApprovals(JsonObject ent, JsonObject params) {
        String customer = StubServer.Requests.first(params, "cusCode");
        String start = StubServer.Requests.first(params, "start");
        String end = StubServer.Requests.first(params, "end");
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/examine:Examine", null)) {
            JsonObject approval = e.getAsJsonObject();
            long time = millis(approval, "createTime");
            if (customer != null && customer.equals(StubServer.Requests.first(Store.object(Store.object(approval, "summary"), "view"), "customerCode"))
                    && asked(params, "status", StubServer.Requests.first(approval, "status"))
                    && asked(params, "templateIds", StubServer.Requests.first(approval, "templateId"))
                    && asked(params, "emps", StubServer.Requests.first(approval, "empCode"))
                    && (start == null || time >= Long.parseLong(start)) && (end == null || time <= Long.parseLong(end))) {
                kept.add(approval);
            }
        }
        kept.sort((a, b) -> Long.compare(millis(b, "createTime"), millis(a, "createTime")));
        int size = Integer.parseInt(StubServer.Requests.first(params, "pageSize"));
        int from = Math.min(kept.size(), (Integer.parseInt(StubServer.Requests.first(params, "pageIndex")) - 1) * size);
        JsonArray items = new JsonArray();
        kept.subList(from, Math.min(kept.size(), from + size)).forEach(items::add);
        return listMessage("examine", items);
    }

    /** Whether the value is among those of the list parameter (commas or a JSON array), or the parameter is absent. */
    private static boolean asked(JsonObject params, String name, String value) {
        String list = StubServer.Requests.first(params, name);
        return list == null || java.util.Arrays.asList(list.replaceAll("[\\[\\]\"\\s]", "").split(",")).contains(value);
    }

    private static JsonObject approval(JsonObject ent, String detailId) {
        return StubServer.find(ent.get("entCode").getAsString() + "/examine:Examine", "detailId", detailId);
    }

    /** The approval, changed, as the update message that the detail screen reads. */
    private static JsonObject updated(JsonObject ent, JsonObject approval) {
        JsonArray items = new JsonArray();
        items.add(StubServer.store().save(ent.get("entCode").getAsString() + "/examine:Examine", approval));
        JsonObject answer = listMessage("examine", items);
        answer.addProperty("action", "update");
        return StubServer.reply("0", "", answer);
    }

    /**
     * The answer of the approver that the approval waits for, kept as a step of its flow with the
     * reason: flowStatus "1" agrees ("1": done, agreed), "-1" refuses ("2": done, not agreed), "2"
     * hands it on to the employee "transfer", who is then waited for.
     */
    private static JsonObject examineFlow(JsonObject ent, JsonObject params) {
        JsonObject caller = StubServer.caller(ent);
        JsonObject approval = approval(ent, StubServer.Requests.first(params, "detailId"));
        if (approval == null || !"0".equals(StubServer.Requests.first(approval, "status"))
                || !caller.get("code").getAsString().equals(StubServer.Requests.first(approval, "approver"))) {
            return StubServer.reply("-1", "the approval does not wait for you", null);
        }
        String flow = StubServer.Requests.first(params, "flowStatus");
        JsonObject extend = Store.object(approval, "extend");
        if ("2".equals(flow)) {
            JsonObject next = StubServer.store().employee(ent, StubServer.Requests.first(params, "transfer"));
            if (next == null) {
                return StubServer.reply("-1", "no such employee", null);
            }
            JsonObject nextFlow = new JsonObject();
            nextFlow.add("code", next.get("code"));
            nextFlow.add("name", next.get("name"));
            extend.add("nextFlow", nextFlow);
            approval.add("approver", next.get("code"));
        } else if ("1".equals(flow) || "-1".equals(flow)) {
            approval.addProperty("status", "1".equals(flow) ? "1" : "2");
        } else {
            return StubServer.reply("-1", "unknown flowStatus", null);
        }
        JsonObject step = new JsonObject();
        step.add("code", caller.get("code"));
        step.add("name", caller.get("name"));
        step.addProperty("flowStatus", flow);
        step.addProperty("reason", StubServer.Requests.first(params, "reason"));
        step.addProperty("time", System.currentTimeMillis());
        if (!extend.has("examineFlow")) {
            extend.add("examineFlow", new JsonArray());
        }
        extend.getAsJsonArray("examineFlow").add(step);
        return updated(ent, approval);
    }

    /** The same answer to each approval of "ids"; the reply lists those answered, the others are left as they were. */
    private static JsonObject batchExamineFlow(JsonObject ent, JsonObject params) {
        JsonArray answered = new JsonArray();
        for (JsonElement id : JsonParser.parseString(StubServer.Requests.first(params, "ids")).getAsJsonArray()) {
            JsonObject one = params.deepCopy();
            one.add("detailId", id);
            JsonObject reply = examineFlow(ent, one);
            if ("0".equals(reply.get("result").getAsString())) {
                answered.addAll(reply.getAsJsonObject("data").getAsJsonArray("items"));
            }
        }
        JsonObject answer = listMessage("examine", answered);
        answer.addProperty("action", "update");
        return StubServer.reply("0", "", answer);
    }

    /** The sender takes back an approval still in progress ("-1": revoked). */
    private static JsonObject revoke(JsonObject ent, JsonObject params) {
        JsonObject approval = approval(ent, StubServer.Requests.first(params, "detailId"));
        if (approval == null || !"0".equals(StubServer.Requests.first(approval, "status"))
                || !StubServer.caller(ent).get("code").getAsString().equals(StubServer.Requests.first(approval, "empCode"))) {
            return StubServer.reply("-1", "the approval can't be revoked", null);
        }
        approval.addProperty("status", "-1");
        return updated(ent, approval);
    }

    /** A notice with a title, its content and at least one receiver is kept with its sender, time, reminder and its type, pictures and attachments. */
    private static JsonObject postNotice(JsonObject ent, JsonObject params) {
        JsonArray receivers = new JsonArray();
        JsonElement users = params.get("toUsers");
        for (JsonElement user : users == null ? new JsonArray() : users.isJsonArray() ? users.getAsJsonArray() : JsonParser.parseString(users.getAsString()).getAsJsonArray()) {
            receivers.add(user.getAsJsonObject().get("uid"));
        }
        String title = StubServer.Requests.first(params, "title");
        if (title == null || StubServer.Requests.first(params, "content") == null || receivers.size() == 0) {
            return StubServer.reply("-1", "a notice needs a title, content and receivers", null);
        }
        JsonObject caller = StubServer.caller(ent);
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeId", "n" + System.nanoTime());
        notice.addProperty("title", title);
        notice.addProperty("content", StubServer.Requests.first(params, "content"));
        notice.add("createby", caller.get("code"));
        notice.addProperty("createon", System.currentTimeMillis());
        notice.addProperty("isRemind", StubServer.Requests.first(params, "isRemind"));
        notice.addProperty("type", StubServer.Requests.first(params, "type"));
        notice.add("receivers", receivers);
        // the posted files ("fileList": fileName is the part's file name, fileType "0" a picture, "1" an attachment)
        // are kept where ImApi's attachment/upload keeps them, the notice holding each one's address and name
        String entCode = ent.get("entCode").getAsString();
        JsonElement fileList = params.get("fileList");
        for (JsonElement e : fileList == null ? new JsonArray() : fileList.isJsonArray() ? fileList.getAsJsonArray() : JsonParser.parseString(fileList.getAsString()).getAsJsonArray()) {
            JsonObject posted = e.getAsJsonObject();
            for (String field : params.keySet()) {
                if (field.matches("file\\d+") && params.get(field).equals(posted.get("fileName"))) {
                    JsonObject kept = new JsonObject();
                    kept.addProperty("filePath", ImApi.keepFile(entCode, params, field));
                    kept.add("fileDesc", posted.get("fileDesc"));
                    Store.array(notice, "0".equals(StubServer.Requests.first(posted, "fileType")) ? "images" : "attachments").add(kept);
                }
            }
        }
        StubServer.store().save(entCode + "/notice:Notice", notice);
        return StubServer.reply("0", "", null);
    }

    /**
     * One notice, read by the caller (a receiver's read is kept): whether the caller sent it, each
     * receiver with "20" while unread, else "10"; "inCust" 3, as no notice here goes to customers.
     */
    private static JsonObject readNotice(JsonObject ent, String noticeId) {
        JsonObject notice = StubServer.find(ent.get("entCode").getAsString() + "/notice:Notice", "noticeId", noticeId);
        if (notice == null) {
            return StubServer.reply("-1", "no such notice", null);
        }
        JsonObject caller = StubServer.caller(ent);
        JsonArray read = Store.array(notice, "read");
        if (Store.array(notice, "receivers").contains(caller.get("uid")) && !read.contains(caller.get("uid"))) {
            read.add(caller.get("uid"));
            notice.add("read", read);
            StubServer.store().save(ent.get("entCode").getAsString() + "/notice:Notice", notice);
        }
        JsonObject answer = notice.deepCopy();
        JsonArray receiverInfo = new JsonArray();
        for (JsonElement e : Store.array(ent, "employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (employee.has("uid") && Store.array(notice, "receivers").contains(employee.get("uid"))) {
                JsonObject receiver = new JsonObject();
                receiver.add("employeeCode", employee.get("code"));
                receiver.add("employeeName", employee.get("name"));
                receiver.addProperty("msgStatus", read.contains(employee.get("uid")) ? "10" : "20");
                receiverInfo.add(receiver);
            }
        }
        answer.add("receiverInfo", receiverInfo);
        answer.addProperty("isSent", caller.get("code").equals(notice.get("createby")));
        answer.addProperty("msgStatus", "10");
        answer.addProperty("inCust", 3);
        answer.add("images", Store.array(notice, "images"));
        answer.add("attachments", Store.array(notice, "attachments"));
        return StubServer.reply("0", "", answer);
    }

    /** The sender takes a notice back: it stays, with actionType "3" (revoked), which the receivers' lists and detail read. */
    private static JsonObject revokeNotice(JsonObject ent, String noticeId) {
        JsonObject notice = StubServer.find(ent.get("entCode").getAsString() + "/notice:Notice", "noticeId", noticeId);
        if (notice == null || !StubServer.caller(ent).get("code").equals(notice.get("createby"))) {
            return StubServer.reply("-1", "only its sender can revoke a notice", null);
        }
        notice.addProperty("actionType", "3");
        StubServer.store().save(ent.get("entCode").getAsString() + "/notice:Notice", notice);
        return StubServer.reply("0", "", null);
    }

    /** The notices that the caller received, newest first, a page after the one named (none for "-1"). */
    private static JsonArray receivedNotices(JsonObject ent, String after, JsonObject params) {
        JsonElement uid = StubServer.caller(ent).get("uid");
        java.util.List<JsonObject> received = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/notice:Notice", null)) {
            if (Store.array(e.getAsJsonObject(), "receivers").contains(uid)) {
                received.add(e.getAsJsonObject());
            }
        }
        received.sort((a, b) -> Long.compare(millis(b, "createon"), millis(a, "createon")));
        int from = 0;
        for (int i = 0; i < received.size(); i++) {
            if (received.get(i).get("noticeId").getAsString().equals(after)) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        String size = StubServer.Requests.first(params, "pageSize");
        received.subList(from, Math.min(received.size(), from + (size == null ? received.size() : Integer.parseInt(size)))).forEach(page::add);
        return page;
    }

    /**
     * The work records of the journal's day: its author's name, the day, and the journals (work
     * type 2) and approvals (3) that he stored that day, oldest first, each by its template's name.
     */
    private static JsonObject workRecords(JsonObject ent, String detailId) {
        JsonObject journal = StubServer.find(ent.get("entCode").getAsString() + "/daily:Daily", "detailId", detailId);
        if (journal == null) {
            return StubServer.reply("-1", "no such record", null);
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = java.time.Instant.ofEpochMilli(millis(journal, "createTime")).atZone(zone).toLocalDate();
        java.util.List<JsonObject> records = new java.util.ArrayList<>();
        String[][] kinds = {{"daily:Daily", "2"}, {"examine:Examine", "3"}};
        for (String[] kind : kinds) {
            for (JsonElement e : StubServer.store().list(ent.get("entCode").getAsString() + "/" + kind[0], null)) {
                JsonObject stored = e.getAsJsonObject();
                long created = millis(stored, "createTime");
                if (String.valueOf(journal.get("empCode")).equals(String.valueOf(stored.get("empCode")))
                        && created != Long.MIN_VALUE && java.time.Instant.ofEpochMilli(created).atZone(zone).toLocalDate().equals(day)) {
                    JsonObject view = new JsonObject();
                    view.add("title", stored.getAsJsonObject("summary").getAsJsonObject("template").get("templateName"));
                    view.add("detailId", stored.get("detailId"));
                    view.add("extend", new JsonObject());
                    view.getAsJsonObject("extend").add("templateId", stored.get("templateId"));
                    JsonObject record = new JsonObject();
                    record.add("empCode", stored.get("empCode"));
                    record.addProperty("createon", created);
                    record.addProperty("workType", kind[1]);
                    record.add("view", view);
                    records.add(record);
                }
            }
        }
        records.sort((a, b) -> Long.compare(a.get("createon").getAsLong(), b.get("createon").getAsLong()));
        JsonObject group = new JsonObject();
        group.addProperty("time", String.valueOf(millis(journal, "createTime")));
        group.add("empName", journal.get("empName"));
        JsonArray workData = new JsonArray();
        records.forEach(workData::add);
        group.add("workData", workData);
        return StubServer.reply("0", "", group);
    }

    private static JsonObject dailyRecords(JsonObject ent, JsonObject params) {
        String empCode = StubServer.caller(ent).get("code").getAsString();
        boolean today = "1".equals(StubServer.Requests.first(params, "isToday"));
        String scope = StubServer.Requests.first(params, "selfDaily");
        ZoneId zone = ZoneId.systemDefault();
        long dayStart = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        String type = ent.get("entCode").getAsString() + "/daily:Daily";
        String lastMaxId = StubServer.Requests.first(params, "lastMaxId");
        long before = Long.MAX_VALUE;
        for (JsonElement e : StubServer.store().list(type, null)) {
            if (e.getAsJsonObject().has("detailId") && e.getAsJsonObject().get("detailId").getAsString().equals(lastMaxId)) {
                before = millis(e.getAsJsonObject(), "createTime");
            }
        }
        java.util.List<JsonObject> records = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.store().list(type, null)) {
            JsonObject record = e.getAsJsonObject();
            long created = millis(record, "createTime");
            boolean own = empCode.equals(StubServer.Requests.first(record, "empCode"));
            if ((!today || created >= dayStart && created < dayStart + 86_400_000L) && created < before
                    && (!"1".equals(scope) || own) && (!"0".equals(scope) || !own)) {
                records.add(record);
            }
        }
        JsonArray items = new JsonArray();
        newest(records, params).forEach(items::add);
        return listMessage("log", items);
    }
}
