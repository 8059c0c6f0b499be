/*
 * Stand-in for the app's own server: the attendance endpoints. An enterprise's work rules
 * are its "attendGroups" (an attendance group with its members, check-in places and class times).
 * A day's attendance is computed from the rule and the clocks that the employee stored: one entry
 * per clock, the next clock still to make today, each clock judged late or early against the class
 * time, and outside when its position lies beyond every place's range. It also stands in for the map
 * web service's reverse geocoding and geocoding (BaiduSearchService, pointed here by the "baidu.webapi" setting).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AttendanceApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path.replaceFirst("^/+", "")) {
            case "attend/auth/isAttendOpen": {
                // attendance is open once the enterprise has a work rule (an attendance group)
                JsonObject status = new JsonObject();
                status.addProperty("isAttendOpen", Store.array(ent, "attendGroups").size() > 0 ? "1" : "0");
                return StubServer.reply("0", "", status);
            }
            case "attend/statistics/queryMultiDayStatis":
                // one employee's days, for the calendar; a department's report is not served here
                return params.has("empCode") ? StubServer.reply("0", "", days(ent, StubServer.Requests.first(params, "empCode"),
                        Long.parseLong(StubServer.Requests.first(params, "startTime")), Long.parseLong(StubServer.Requests.first(params, "endTime")))) : null;
            case "attend/statistics/getCardWeb":
                return StubServer.reply("0", "", cardWeb(ent));
            case "attend/statistics/month4mobile":
                return StubServer.reply("0", "", month(ent, StubServer.Requests.first(params, "empCode"),
                        Long.parseLong(StubServer.Requests.first(params, "startTime"))));
            case "attend/clock/getAttendClockResult":
                return StubServer.reply("0", "", day(ent, StubServer.Requests.first(params, "empCode"),
                        Long.parseLong(StubServer.Requests.first(params, "attendDate"))));
            case "attend/clock/getClockInfo": {
                JsonObject record = new JsonObject();
                record.addProperty("resultType", resultType(classTime(group(ent, StubServer.Requests.first(params, "empCode")),
                        StubServer.Requests.first(params, "classTimeId")), Integer.parseInt(StubServer.Requests.first(params, "clockType"))));
                return StubServer.reply("0", "", record);
            }
            case "attend/clock/clock":
                return clock(ent, params);
            case "attend/config/getConfig":
                return config(ent, null);
            case "attend/config/setConfig":
                return config(ent, params);
            case "attend/calender/futureList":
                return futureList(ent, Long.parseLong(StubServer.Requests.first(params, "startDate")),
                        Long.parseLong(StubServer.Requests.first(params, "endDate")));
            case "attend/clock/getAttendEmpRecord":
                return clockRecord(ent, params);
            case "newAttendanceManage/getPersonalWorkClassInfo":
                return workRules(ent);
            case "newAttendanceManage/getAttendanceConfig":
                return typeConfig(ent);
            default:
                return null;
        }
    }

    /**
     * The caller's work rule (WorkConfig): whether the caller is in an attendance group, and for the
     * seven days from today (day, ISO weekday number) the group's class with each of its times.
     */
    private static JsonObject workRules(JsonObject ent) {
        JsonObject caller = StubServer.caller(ent);
        JsonObject group = caller == null ? null : group(ent, caller.get("code").getAsString());
        JsonObject rules = new JsonObject();
        rules.addProperty("hasGroup", group == null ? "0" : "1");
        rules.addProperty("isWhite", "0");
        JsonArray days = new JsonArray();
        for (LocalDate day = LocalDate.now(); group != null && day.isBefore(LocalDate.now().plusDays(7)); day = day.plusDays(1)) {
            JsonArray classes = new JsonArray();
            JsonObject clazz = group.getAsJsonObject("clazz");
            for (JsonElement time : Store.array(clazz, "classTimeList")) {
                JsonObject shown = new JsonObject();
                shown.add("name", clazz.get("name"));
                shown.addProperty("time", Store.text(time.getAsJsonObject(), "startWorkTime") + "-" + Store.text(time.getAsJsonObject(), "endWorkTime"));
                classes.add(shown);
            }
            JsonObject workDay = new JsonObject();
            workDay.addProperty("day", day.toString());
            workDay.addProperty("weekNum", String.valueOf(day.getDayOfWeek().getValue()));
            workDay.add("classInfo", classes);
            days.add(workDay);
        }
        rules.add("workInfo", days);
        return StubServer.reply("0", "", rules);
    }

    /**
     * The caller's attendance configuration (AttendanceConfig): the class times of the caller's
     * group as its slots, and for a class with flexible hours ("flexibleTime", attendType 1) the
     * seven days from today as its work dates (every day is a work day, as in the work rules).
     */
    private static JsonObject typeConfig(JsonObject ent) {
        JsonObject caller = StubServer.caller(ent);
        JsonObject group = caller == null ? null : group(ent, caller.get("code").getAsString());
        JsonObject clazz = group == null ? new JsonObject() : group.getAsJsonObject("clazz");
        JsonArray slots = new JsonArray();
        for (JsonElement e : Store.array(clazz, "classTimeList")) {
            JsonObject slot = new JsonObject();
            slot.add("timeBucketCode", e.getAsJsonObject().get("id"));
            slot.add("signInTime", e.getAsJsonObject().get("startWorkTime"));
            slot.add("signOutTime", e.getAsJsonObject().get("endWorkTime"));
            slot.add("name", clazz.get("name"));
            slot.addProperty("flag", "1");
            slots.add(slot);
        }
        JsonArray workDates = new JsonArray();
        for (LocalDate day = LocalDate.now(); clazz.has("flexibleTime") && day.isBefore(LocalDate.now().plusDays(7)); day = day.plusDays(1)) {
            workDates.add(day.toString());
        }
        JsonObject config = new JsonObject();
        config.addProperty("attendType", clazz.has("flexibleTime") ? "1" : "0");
        config.add("classInfo", slots);
        config.add("flexibleWorkClassInfo", workDates);
        return StubServer.reply("0", "", config);
    }

    private static final String[] SETTINGS = {"startClockRemind", "endClockRemind", "clockResultFeedback", "speedClock"};

    /**
     * The caller's clock reminder settings (ClockRemindSettings), stored per employee: with params,
     * each of the four values is set (a missing one is refused); without, the stored ones are given,
     * or the app's defaults (remind 10 minutes before the start, the others on) where none are stored.
     */
    private static JsonObject config(JsonObject ent, JsonObject params) {
        JsonObject caller = StubServer.caller(ent);
        if (caller == null) {
            return StubServer.reply("-1", "not signed in", null);
        }
        String collection = ent.get("entCode").getAsString() + "/attend:Config";
        JsonObject stored = null;
        for (JsonElement row : StubServer.store().list(collection, null)) {
            if (caller.get("code").equals(row.getAsJsonObject().get("empCode"))) {
                stored = row.getAsJsonObject();
            }
        }
        if (params == null) {
            if (stored == null) {
                stored = new JsonObject();
                for (String name : SETTINGS) {
                    stored.addProperty(name, name.equals("startClockRemind") ? 10 : 1);
                }
            }
            return StubServer.reply("0", "", stored);
        }
        JsonObject settings = stored == null ? new JsonObject() : stored;
        settings.add("empCode", caller.get("code"));
        for (String name : SETTINGS) {
            String value = StubServer.Requests.first(params, name);
            if (value == null || !value.matches("-?\\d+")) {
                return StubServer.reply("-1", name + " is missing", null);
            }
            settings.addProperty(name, Integer.parseInt(value));
        }
        StubServer.store().save(collection, settings);
        return StubServer.reply("0", "", null);
    }

    /**
     * The caller's calendar from the start to the end day (AttendanceCalendarData): each day a work
     * day of the caller's attendance group and its class, with the group and the class listed once.
     */
    private static JsonObject futureList(JsonObject ent, long start, long end) {
        JsonObject caller = StubServer.caller(ent);
        JsonObject group = caller == null ? null : group(ent, caller.get("code").getAsString());
        JsonObject data = new JsonObject();
        JsonArray days = new JsonArray();
        JsonArray groups = new JsonArray();
        JsonArray classes = new JsonArray();
        if (group != null) {
            for (LocalDate day = date(start); !day.isAfter(date(end)); day = day.plusDays(1)) {
                JsonObject calendar = new JsonObject();
                calendar.add("empCode", caller.get("code"));
                calendar.addProperty("calenderDate", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                calendar.add("groupId", group.get("id"));
                calendar.add("classId", group.getAsJsonObject("clazz").get("id"));
                calendar.addProperty("isWork", "y");
                days.add(calendar);
            }
            groups.add(group);
            classes.add(group.get("clazz"));
        }
        data.add("calenderList", days);
        data.add("groupList", groups);
        data.add("classList", classes);
        return StubServer.reply("0", "", data);
    }

    /** The caller's clock of the day, class time and type asked, or an empty record where none was made. */
    private static JsonObject clockRecord(JsonObject ent, JsonObject params) {
        JsonObject caller = StubServer.caller(ent);
        if (caller == null) {
            return StubServer.reply("-1", "not signed in", null);
        }
        for (JsonElement clock : clocks(ent, caller.get("code").getAsString(), Long.parseLong(StubServer.Requests.first(params, "attendDate")))) {
            JsonArray one = new JsonArray();
            one.add(clock);
            if (clocked(one, StubServer.Requests.first(params, "classTimeId"), Integer.parseInt(StubServer.Requests.first(params, "clockType")))) {
                return StubServer.reply("0", "", clock);
            }
        }
        return StubServer.reply("0", "", new JsonObject());
    }

    /** The employee's own clocks of the day that holds the time, in the order they were made. */
    static JsonArray clocks(JsonObject ent, String empCode, long time) {
        JsonArray clocks = new JsonArray();
        for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/attend:Clock", null)) {
            JsonObject clock = row.getAsJsonObject();
            if (empCode.equals(StubServer.Requests.first(clock, "empCode")) && date(clock.get("clockOn").getAsLong()).equals(date(time))) {
                clocks.add(clock);
            }
        }
        return clocks;
    }

    private static LocalDate date(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The attendance group whose members hold the employee, or null. */
    static JsonObject group(JsonObject ent, String empCode) {
        for (JsonElement group : Store.array(ent, "attendGroups")) {
            for (JsonElement member : Store.array(group.getAsJsonObject(), "members")) {
                if (member.getAsString().equals(empCode)) {
                    return group.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject classTime(JsonObject group, String id) {
        if (group != null) {
            for (JsonElement time : group.getAsJsonObject("clazz").getAsJsonArray("classTimeList")) {
                if (time.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return time.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 1 (late) for an on-duty clock after the class starts, 4 (early) for an off-duty one before it ends, else 0. */
    private static int resultType(JsonObject classTime, int clockType) {
        if (classTime == null) {
            return 0;
        }
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        if (clockType == 1) {
            return now.isAfter(LocalTime.parse(classTime.get("startWorkTime").getAsString())) ? 1 : 0;
        }
        return now.isBefore(LocalTime.parse(classTime.get("endWorkTime").getAsString())) ? 4 : 0;
    }

    /** The day as AttendanceDayInfo: the rule's calendar, the clocks made and, today, the clock to make next. */
    private static JsonObject day(JsonObject ent, String empCode, long attendDate) {
        JsonObject employee = StubServer.store().employee(ent, empCode);
        JsonObject group = group(ent, empCode);
        JsonArray clocks = clocks(ent, empCode, attendDate);
        JsonObject day = new JsonObject();
        day.addProperty("empCode", empCode);
        day.add("empName", employee == null ? null : employee.get("name"));
        day.addProperty("attendDate", attendDate);
        day.addProperty("clockNum", clocks.size());
        // the work time runs from the day's first clock to its last
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        for (JsonElement clock : clocks) {
            first = Math.min(first, clock.getAsJsonObject().get("clockOn").getAsLong());
            last = Math.max(last, clock.getAsJsonObject().get("clockOn").getAsLong());
        }
        day.addProperty("workTime", clocks.size() == 0 ? 0 : last - first);
        day.add("attendEmpRecordList", clocks);
        JsonObject next = null;
        if (group == null) {
            day.addProperty("attendType", 7);
            next = new JsonObject();
            next.addProperty("clockType", clocks.size() % 2 == 0 ? 1 : 2);
        } else {
            day.add("attendType", group.get("type"));
            day.add("groupId", group.get("id"));
            day.add("groupName", group.get("name"));
            JsonObject calendar = new JsonObject();
            calendar.addProperty("empCode", empCode);
            calendar.addProperty("calenderDate", attendDate);
            calendar.add("group", group);
            calendar.add("clazz", group.get("clazz"));
            calendar.add("groupId", group.get("id"));
            calendar.add("classId", group.getAsJsonObject("clazz").get("id"));
            calendar.addProperty("isWork", "y");
            day.add("attendEmpCalender", calendar);
            for (JsonElement time : group.getAsJsonObject("clazz").getAsJsonArray("classTimeList")) {
                for (int type = 1; type <= 2 && next == null; type++) {
                    if (!clocked(clocks, time.getAsJsonObject().get("id").getAsString(), type)) {
                        next = new JsonObject();
                        next.addProperty("clockType", type);
                        next.add("classTimeId", time.getAsJsonObject().get("id"));
                        next.addProperty("isLate", resultType(time.getAsJsonObject(), type) == 1 ? "y" : "n");
                    }
                }
            }
        }
        if (next != null && date(attendDate).equals(LocalDate.now())) {
            day.add("toBeClockVo", next);
        }
        return day;
    }

    /**
     * The employee's month (the one that holds the time) as AttendanceSummary, from the stored
     * clocks: the days worked and the class, the late and early clocks with the minutes they missed
     * the class time by, the outside clocks, and the time from each day's first to its last clock.
     */
    private static JsonObject month(JsonObject ent, String empCode, long time) {
        JsonObject employee = StubServer.store().employee(ent, empCode);
        JsonObject group = group(ent, empCode);
        LocalDate month = date(time).withDayOfMonth(1);
        java.util.TreeMap<LocalDate, long[]> days = new java.util.TreeMap<>();
        JsonObject late = stat(), early = stat(), out = stat();
        for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/attend:Clock", null)) {
            JsonObject clock = row.getAsJsonObject();
            long on = clock.get("clockOn").getAsLong();
            if (!empCode.equals(StubServer.Requests.first(clock, "empCode")) || !date(on).withDayOfMonth(1).equals(month)) {
                continue;
            }
            long[] span = days.computeIfAbsent(date(on), d -> new long[]{on, on});
            span[0] = Math.min(span[0], on);
            span[1] = Math.max(span[1], on);
            long planned = clock.has("attendTime") ? clock.get("attendTime").getAsLong() : on;
            int result = clock.get("clockResultType").getAsInt();
            if (result == 1) {
                count(late, clock, on - planned);
            } else if (result == 4) {
                count(early, clock, planned - on);
            }
            if (clock.get("clockLocationType").getAsInt() == 1) {
                count(out, clock, 0);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("emplCode", empCode);
        summary.add("emplName", employee == null ? null : employee.get("name"));
        summary.add("attendGroupTitle", group == null ? null : group.get("name"));
        JsonObject worked = stat();
        long duration = 0;
        for (Map.Entry<LocalDate, long[]> day : days.entrySet()) {
            worked.getAsJsonArray("list").add(day.getKey().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            duration += day.getValue()[1] - day.getValue()[0];
        }
        worked.addProperty("amount", days.size());
        summary.add("attendDays", worked);
        JsonObject classes = stat();
        if (group != null && !days.isEmpty()) {
            JsonObject clazz = new JsonObject();
            clazz.add("attendClassName", group.getAsJsonObject("clazz").get("name"));
            clazz.addProperty("amount", days.size());
            classes.getAsJsonArray("list").add(clazz);
            classes.addProperty("amount", days.size());
        }
        summary.add("attendClass", classes);
        summary.addProperty("workDuration", duration);
        summary.add("late", late);
        summary.add("early", early);
        summary.add("out", out);
        for (String none : new String[]{"neglectDays", "notEnough", "restDays", "clockMiss", "visit", "businessOut", "businessTravel", "leave"}) {
            summary.add(none, stat());
        }
        return summary;
    }

    /**
     * The report tab's attendance card (SignManage): the time of the statistics, and for today and
     * each day of the month up to it the members of the attendance groups who should attend, those
     * of them who clocked and their share.
     */
    private static JsonObject cardWeb(JsonObject ent) {
        JsonObject card = new JsonObject();
        JsonArray days = new JsonArray();
        for (LocalDate day = LocalDate.now().withDayOfMonth(1); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            long time = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int members = 0, clocked = 0;
            for (JsonElement group : Store.array(ent, "attendGroups")) {
                for (JsonElement member : Store.array(group.getAsJsonObject(), "members")) {
                    members++;
                    clocked += clocks(ent, member.getAsString(), time).size() > 0 ? 1 : 0;
                }
            }
            float rate = members == 0 ? 0 : Math.round(clocked * 1000f / members) / 10f;
            JsonObject info = new JsonObject();
            info.addProperty("attendDate", time);
            info.addProperty("attendNums", clocked);
            info.addProperty("attendRate", rate + "%");
            info.addProperty("attendRateNum", rate);
            days.add(info);
            card.addProperty("todayCalanderNums", String.valueOf(members));
            card.addProperty("todayAttendNums", String.valueOf(clocked));
            card.addProperty("todayAttendRate", rate + "%");
        }
        card.add("attendDateVos", days);
        card.addProperty("currentTime", System.currentTimeMillis());
        return card;
    }

    /** Each day of the range up to today as AttendanceStatisticStatus: 1 all clocks normal, 2 a clock late, early or outside, 3 no clock. */
    private static JsonArray days(JsonObject ent, String empCode, long start, long end) {
        JsonArray days = new JsonArray();
        for (LocalDate day = date(start); !day.isAfter(date(end)) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            long time = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int status = 3;
            for (JsonElement clock : clocks(ent, empCode, time)) {
                boolean unusual = clock.getAsJsonObject().get("clockResultType").getAsInt() != 0
                        || clock.getAsJsonObject().get("clockLocationType").getAsInt() == 1;
                status = unusual || status == 2 ? 2 : 1;
            }
            JsonObject info = new JsonObject();
            info.addProperty("time", time);
            info.addProperty("status", status);
            days.add(info);
        }
        return days;
    }

    private static JsonObject stat() {
        JsonObject stat = new JsonObject();
        stat.addProperty("amount", 0);
        stat.addProperty("duration", 0);
        stat.add("list", new JsonArray());
        return stat;
    }

    private static void count(JsonObject stat, JsonObject clock, long missed) {
        stat.addProperty("amount", stat.get("amount").getAsInt() + 1);
        stat.addProperty("duration", stat.get("duration").getAsLong() + missed);
        JsonObject record = clock.deepCopy();
        record.addProperty("attendDate", date(clock.get("clockOn").getAsLong()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        record.addProperty("clockResult", missed / 60000 + " min");
        stat.getAsJsonArray("list").add(record);
    }

    private static boolean clocked(JsonArray clocks, String classTimeId, int type) {
        for (JsonElement clock : clocks) {
            if (classTimeId.equals(StubServer.Requests.first(clock.getAsJsonObject(), "classTimeId"))
                    && type == clock.getAsJsonObject().get("clockType").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the caller's clock as an AttendanceRecord: the time now, the result against the class
     * time, and outside (clockLocationType 1) as the attendance screen's signFlag says, else when the
     * position is beyond every place's range and no place's Wi-Fi was seen. A clock that repeats one
     * already made is refused with the app's message.
     */
    static JsonObject clock(JsonObject ent, JsonObject params) {
        JsonObject caller = StubServer.caller(ent);
        String empCode = caller == null ? null : caller.get("code").getAsString();
        if (empCode == null) {
            return StubServer.reply("-1", "not signed in", null);
        }
        JsonObject group = group(ent, empCode);
        int type = params.get("clockType").getAsInt();
        String classTimeId = StubServer.Requests.first(params, "classTimeId");
        long now = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        if (group != null && clocked(clocks(ent, empCode, now), String.valueOf(classTimeId), type)) {
            result.addProperty("invalidResultMessage", "already clocked");
            return StubServer.reply("0", "", result);
        }
        JsonObject record = params.deepCopy();
        record.addProperty("empCode", empCode);
        record.addProperty("clockOn", now);
        record.addProperty("clockResultType", resultType(classTime(group, classTimeId), type));
        String signFlag = StubServer.Requests.first(params, "signFlag"); // the attendance screen judges the range itself
        record.addProperty("clockLocationType", signFlag != null ? Integer.parseInt(signFlag) : group == null || inRange(group, params) ? 0 : 1);
        record.add("clockAreaAddress", params.get("address"));
        record.add("clockRmk", params.get("remark"));
        record.add("clockPhoto1", params.get("clockPhoto"));
        JsonObject time = classTime(group, classTimeId);
        if (time != null) {
            LocalTime planned = LocalTime.parse(time.get(type == 1 ? "startWorkTime" : "endWorkTime").getAsString());
            record.addProperty("attendTime", date(now).atTime(planned).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        record = StubServer.store().save(ent.get("entCode").getAsString() + "/attend:Clock", record);
        result.add("id", record.get("id"));
        return StubServer.reply("0", "", result);
    }

    private static boolean inRange(JsonObject group, JsonObject params) {
        for (JsonElement e : Store.array(group, "locationList")) {
            JsonObject place = e.getAsJsonObject();
            if ("y".equals(StubServer.Requests.first(place, "isWifi"))) {
                if (place.get("macAddress").getAsString().equalsIgnoreCase(String.valueOf(StubServer.Requests.first(params, "macAddress")))) {
                    return true;
                }
            } else if (params.has("latitude") && distance(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble(),
                    params.get("latitude").getAsDouble(), params.get("longitude").getAsDouble()) <= place.get("scopeMeter").getAsDouble()) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    /**
     * The map web service's reverse geocoding (lib_map.baidu.BaiduSearchService), as the places that
     * the server knows give it: the nearest work rule place or customer within the asked radius of
     * "location" (lat,lng) names the address; none answers a non-zero status.
     */
    static JsonObject reverseGeocoding(JsonObject params) {
        String[] at = StubServer.Requests.first(params, "location").split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        // the places are stored in WGS-84, as the app stores them; "bd09ll" asks about a BD-09 point
        double[] wgs = "bd09ll".equals(StubServer.Requests.first(params, "coordtype")) ? bdToWgs(lat, lng) : new double[]{lat, lng};
        double nearest = Double.parseDouble(StubServer.Requests.first(params, "radius"));
        JsonObject result = null;
        for (JsonObject ent : StubServer.store().enterprises()) {
            for (JsonElement e : places(ent)) {
                JsonObject place = e.getAsJsonObject();
                String address = place.has("areaAddress") ? Store.text(place, "areaAddress") : Store.text(place, "locDesc");
                if (address == null || !place.has("latitude") || !place.has("longitude")) {
                    continue;
                }
                double metres = distance(wgs[0], wgs[1], place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                if (metres <= nearest) {
                    nearest = metres;
                    result = new JsonObject();
                    result.addProperty("formatted_address", address);
                    JsonObject location = new JsonObject();
                    location.addProperty("lat", lat);
                    location.addProperty("lng", lng);
                    result.add("location", location);
                    JsonObject poi = new JsonObject();
                    poi.add("name", place.get("name"));
                    JsonArray pois = new JsonArray();
                    pois.add(poi);
                    result.add("pois", pois);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", result == null ? 1 : 0);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    /**
     * The map web service's geocoding: the stored place (attendance place or customer) whose address
     * is the one asked for, at its position in BD-09 as the service answers; status 1 where none is.
     */
    static JsonObject geocoding(JsonObject params) {
        String asked = String.valueOf(StubServer.Requests.first(params, "address")).trim();
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        for (JsonObject ent : StubServer.store().enterprises()) {
            for (JsonElement e : places(ent)) {
                JsonObject place = e.getAsJsonObject();
                String address = place.has("areaAddress") ? Store.text(place, "areaAddress") : Store.text(place, "locDesc");
                if (asked.equalsIgnoreCase(address) && place.has("latitude") && place.has("longitude")) {
                    double[] bd = wgsToBd(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                    JsonObject location = new JsonObject();
                    location.addProperty("lat", bd[0]);
                    location.addProperty("lng", bd[1]);
                    JsonObject result = new JsonObject();
                    result.add("location", location);
                    answer.addProperty("status", 0);
                    answer.add("result", result);
                    return answer;
                }
            }
        }
        return answer;
    }

    /** The places of an enterprise that the map web service knows: its work-rule places and its customers. */
    private static JsonArray places(JsonObject ent) {
        JsonArray places = new JsonArray();
        for (JsonElement group : Store.array(ent, "attendGroups")) {
            places.addAll(Store.array(group.getAsJsonObject(), "locationList"));
        }
        places.addAll(StubServer.store().list(ent.get("entCode").getAsString() + "/customer:Customer", null));
        return places;
    }

    /**
     * The stored places of every enterprise (work-rule places and customers) that have a name and a
     * position and, where a keyword is given, hold it in their name or address.
     */
    private static List<JsonObject> placesHolding(String keyword) {
        List<JsonObject> holding = new ArrayList<>();
        for (JsonObject ent : StubServer.store().enterprises()) {
            for (JsonElement e : places(ent)) {
                JsonObject place = e.getAsJsonObject();
                String name = Store.text(place, "name");
                String address = address(place);
                if (name != null && place.has("latitude") && place.has("longitude")
                        && (keyword == null || name.contains(keyword) || address != null && address.contains(keyword))) {
                    holding.add(place);
                }
            }
        }
        return holding;
    }

    /** A stored place's address: a work-rule place's areaAddress, a customer's locDesc. */
    private static String address(JsonObject place) {
        return place.has("areaAddress") ? Store.text(place, "areaAddress") : Store.text(place, "locDesc");
    }

    /** A BD-09 point (lat, lng) in WGS-84, through GCJ-02. */
    private static double[] bdToWgs(double lat, double lng) {
        double[] gcj = bdToGcj(lat, lng);
        return CoordinateConverter2.gcj02ToWgs84(gcj[0], gcj[1]);
    }

    /** A WGS-84 point (lat, lng) in BD-09, through GCJ-02. */
    private static double[] wgsToBd(double lat, double lng) {
        double[] gcj = CoordinateConverter2.wgs84ToGcj02(lat, lng);
        return gcjToBd(gcj[0], gcj[1]);
    }

    /** A BD-09 point (lat, lng) in GCJ-02. */
    private static double[] bdToGcj(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** A GCJ-02 point (lat, lng) in BD-09. */
    private static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000 / 180);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000 / 180);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * The map web service's place search around a point (the Baidu SDK's PoiSearch stand-in asks it):
     * the places that the server knows (work rule places and customers) within "radius" metres of
     * "location" (BD-09 lat,lng) whose name or address holds "query", nearest first, one page of them,
     * in BD-09; none found answers an empty list.
     */
    static JsonObject placeSearch(JsonObject params) {
        String[] at = StubServer.Requests.first(params, "location").split(",");
        double[] center = bdToWgs(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        String query = StubServer.Requests.first(params, "query");
        String radius = StubServer.Requests.first(params, "radius");
        double range = radius == null || radius.startsWith("-") ? 1000 : Double.parseDouble(radius);
        java.util.TreeMap<Double, JsonObject> found = new java.util.TreeMap<>();
        for (JsonObject place : placesHolding(query)) {
            double lat = place.get("latitude").getAsDouble();
            double lng = place.get("longitude").getAsDouble();
            double metres = distance(center[0], center[1], lat, lng);
            if (metres <= range) {
                JsonObject result = new JsonObject();
                result.addProperty("name", Store.text(place, "name"));
                result.addProperty("address", address(place));
                result.add("uid", place.get("id"));
                double[] bd = wgsToBd(lat, lng);
                JsonObject location = new JsonObject();
                location.addProperty("lat", bd[0]);
                location.addProperty("lng", bd[1]);
                result.add("location", location);
                found.put(metres + found.size() * 1e-9, result);
            }
        }
        int size = Integer.parseInt(StubServer.Requests.first(params, "page_size"));
        int page = Integer.parseInt(StubServer.Requests.first(params, "page_num"));
        JsonArray results = new JsonArray();
        new ArrayList<>(found.values()).stream().skip((long) page * size).limit(size).forEach(results::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("total", found.size());
        answer.add("results", results);
        return answer;
    }

    /**
     * The AMap web service's reverse geocode (its search jar asks "v3/geocode/regeo" through
     * StubServer's tunnel): the stored places within "radius" metres of "location", nearest first,
     * and the nearest one's address as the point's; an empty address where none is.
     */
    static JsonObject amapRegeo(JsonObject params) {
        JsonObject answer = amapPlaceSearch(true, params);
        JsonArray pois = answer.remove("pois").getAsJsonArray();
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", pois.size() == 0 ? "" : Store.text(pois.get(0).getAsJsonObject(), "address"));
        regeocode.add("pois", pois);
        answer.add("regeocode", regeocode);
        return answer;
    }

    /**
     * The AMap web service's place search (its search jar asks it through StubServer's tunnel):
     * "v3/place/text" by "keywords" in "city", "v3/place/around" within "radius" metres of
     * "location" (GCJ-02 lng,lat), nearest first. It answers the stored places (work-rule places and
     * customers) whose name or address holds the keyword, in GCJ-02, one page ("offset" a page,
     * "page" from 1). A place's city is the one that its address starts with; where the keyword finds
     * nothing in the city, "suggestion" names the cities where it does.
     */
    static JsonObject amapPlaceSearch(boolean around, JsonObject params) {
        String keyword = StubServer.Requests.first(params, "keywords");
        String city = StubServer.Requests.first(params, "city");
        String radius = StubServer.Requests.first(params, "radius");
        String[] at = around ? StubServer.Requests.first(params, "location").split(",") : null;
        double[] center = around ? CoordinateConverter2.gcj02ToWgs84(Double.parseDouble(at[1]), Double.parseDouble(at[0])) : null;
        java.util.TreeMap<Double, JsonObject> found = new java.util.TreeMap<>();
        java.util.TreeMap<String, Integer> elsewhere = new java.util.TreeMap<>();
        for (JsonObject place : placesHolding(keyword)) {
            String address = address(place);
            double lat = place.get("latitude").getAsDouble();
            double lng = place.get("longitude").getAsDouble();
            String placeCity = address == null || address.indexOf('市') < 0 ? null
                    : address.substring(address.indexOf('省') + 1, address.indexOf('市') + 1);
            double metres = around ? distance(center[0], center[1], lat, lng) : found.size();
            if (around && metres > (radius == null ? 3000 : Double.parseDouble(radius))) {
                continue;
            }
            if (!around && city != null && !city.equals("全国") && (placeCity == null || !placeCity.startsWith(city.replaceFirst("市$", "")))) {
                if (placeCity != null) {
                    elsewhere.merge(placeCity, 1, Integer::sum);
                }
                continue;
            }
            double[] gcj = CoordinateConverter2.wgs84ToGcj02(lat, lng);
            JsonObject poi = new JsonObject();
            poi.addProperty("id", Store.text(place, "id"));
            poi.addProperty("name", Store.text(place, "name"));
            poi.addProperty("address", address);
            poi.addProperty("location", String.format(java.util.Locale.ROOT, "%.6f,%.6f", gcj[1], gcj[0]));
            poi.addProperty("cityname", placeCity);
            if (around) {
                poi.addProperty("distance", String.valueOf(Math.round(metres)));
            }
            found.put(metres + found.size() * 1e-9, poi);
        }
        String offset = StubServer.Requests.first(params, "offset");
        String page = StubServer.Requests.first(params, "page");
        int size = offset == null ? 20 : Integer.parseInt(offset);
        JsonArray pois = new JsonArray();
        new ArrayList<>(found.values()).stream().skip((page == null ? 0 : Integer.parseInt(page) - 1L) * size).limit(size).forEach(pois::add);
        JsonArray cities = new JsonArray();
        for (Map.Entry<String, Integer> other : found.isEmpty() ? elsewhere.entrySet() : java.util.Set.<Map.Entry<String, Integer>>of()) {
            JsonObject suggested = new JsonObject();
            suggested.addProperty("name", other.getKey());
            suggested.addProperty("num", String.valueOf(other.getValue()));
            suggested.addProperty("citycode", "");
            suggested.addProperty("adcode", "");
            cities.add(suggested);
        }
        JsonObject suggestion = new JsonObject();
        suggestion.add("keywords", new JsonArray());
        suggestion.add("cities", cities);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        answer.addProperty("infocode", "10000");
        answer.addProperty("count", String.valueOf(found.size()));
        answer.add("suggestion", suggestion);
        answer.add("pois", pois);
        return answer;
    }
}
