/*
 * Stand-in for the app's own server (issue 45): the reports. The home page's report cards
 * (report/homePageReport) are computed from what the app stored: today's attendance from the
 * clocks of the enterprise's employees. The attendance report's day (report/attendStatisticSingleDay)
 * counts, over the members of the work rules in the asked department, who clocked that day. The
 * report tab's visit card (report/visitReportHomePage) counts the stored visits per day.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;

class ReportApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        if (path.equals("report/attendStatisticSingleDay")) {
            return StubServer.reply("0", "", attendanceDay(ent, StubServer.Requests.first(params, "deptCode"),
                    Long.parseLong(StubServer.Requests.first(params, "date"))));
        }
        if (path.equals("report/visitReportHomePage")) {
            return StubServer.reply("0", "", visitsHomePage(ent));
        }
        if (!path.equals("report/homePageReport")) {
            return null;
        }
        String type = String.valueOf(StubServer.Requests.first(params, "reportType"));
        switch (type) {
            case "attendReport":
            case "attendV64Report":
                return StubServer.reply("0", "", attendanceToday(ent, type));
            default:
                return StubServer.reply("-1", "unknown report " + type, null);
        }
    }

    /** Today's clocks of the whole enterprise: who clocked in, how many clocks were late, how many outside. */
    private static JsonObject attendanceToday(JsonObject ent, String type) {
        Set<String> present = new HashSet<>();
        int late = 0;
        int outside = 0;
        for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/attend:Clock", null)) {
            JsonObject clock = row.getAsJsonObject();
            if (!Instant.ofEpochMilli(clock.get("clockOn").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) {
                continue;
            }
            present.add(clock.get("empCode").getAsString());
            late += clock.get("clockResultType").getAsInt() == 1 ? 1 : 0;
            outside += clock.get("clockLocationType").getAsInt() == 1 ? 1 : 0;
        }
        JsonObject report = new JsonObject();
        report.addProperty("reportType", type);
        report.addProperty("reportName", "Attendance today");
        report.add("scopeOfStatistics", ent.get("entName"));
        report.add("field1", field("Clocked in", present.size(), "people"));
        report.add("field2", field("Late", late, "times"));
        report.add("field3", field("Outside", outside, "times"));
        return report;
    }

    /** AttendanceStatistics of the day: the members of a work rule in the department (and below), and who of them clocked. */
    private static JsonObject attendanceDay(JsonObject ent, String deptCode, long date) {
        LocalDate day = Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).toLocalDate();
        Set<String> members = new HashSet<>();
        for (JsonElement group : Store.array(ent, "attendGroups")) {
            for (JsonElement member : Store.array(group.getAsJsonObject(), "members")) {
                JsonObject employee = StubServer.store().employee(ent, member.getAsString());
                if (employee != null && inDept(ent, Store.text(employee, "deptCode"), deptCode)) {
                    members.add(member.getAsString());
                }
            }
        }
        Set<String> clocked = new HashSet<>();
        Set<String> late = new HashSet<>();
        for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/attend:Clock", null)) {
            JsonObject clock = row.getAsJsonObject();
            String emp = clock.get("empCode").getAsString();
            if (members.contains(emp) && Instant.ofEpochMilli(clock.get("clockOn").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                clocked.add(emp);
                if (clock.get("clockResultType").getAsInt() == 1) {
                    late.add(emp);
                }
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("attendanceNum", String.valueOf(members.size()));
        summary.addProperty("clockedNum", String.valueOf(clocked.size()));
        summary.addProperty("attendanceNotClockedNum", String.valueOf(members.size() - clocked.size()));
        summary.addProperty("lateNum", String.valueOf(late.size()));
        summary.addProperty("dayOffNum", "0");
        summary.addProperty("percentage", members.isEmpty() ? "0" : String.valueOf((double) clocked.size() / members.size()));
        JsonObject stat = new JsonObject();
        stat.add("summary", summary);
        stat.add("dataList", new com.google.gson.JsonArray());
        return stat;
    }

    /** Whether the department is the asked one or lies below it; the enterprise itself or none means the whole enterprise. */
    private static boolean inDept(JsonObject ent, String dept, String asked) {
        if (asked == null || asked.isEmpty() || asked.equals(ent.get("entCode").getAsString())) {
            return true;
        }
        for (String code = dept; code != null && !code.isEmpty(); ) {
            if (code.equals(asked)) {
                return true;
            }
            String parent = null;
            for (JsonElement d : Store.array(ent, "departments")) {
                if (code.equals(Store.text(d.getAsJsonObject(), "code"))) {
                    parent = Store.text(d.getAsJsonObject(), "parentCode");
                }
            }
            code = parent;
        }
        return false;
    }

    /**
     * The visits (the executions that the app submitted) of the enterprise: yesterday's count and
     * per person, this month's per person, yesterday's trend against the day before, and the
     * counts of the last seven days up to yesterday.
     */
    private static JsonObject visitsHomePage(JsonObject ent) {
        java.util.Map<LocalDate, Integer> days = new java.util.HashMap<>();
        for (JsonElement row : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule"), null)) {
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(row.getAsJsonObject(), "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            days.merge(day, 1, Integer::sum);
        }
        int people = Math.max(1, Store.array(ent, "employees").size());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        int month = 0;
        for (java.util.Map.Entry<LocalDate, Integer> day : days.entrySet()) {
            month += day.getKey().withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1)) ? day.getValue() : 0;
        }
        int last = days.getOrDefault(yesterday, 0);
        int before = days.getOrDefault(yesterday.minusDays(1), 0);
        JsonObject summary = new JsonObject();
        summary.addProperty("reportUpdatedTime", System.currentTimeMillis());
        summary.addProperty("monthAverageVisit", perPerson(month, people));
        summary.addProperty("yesterdayVisitCount", String.valueOf(last));
        summary.addProperty("yesterdayAverageVisit", perPerson(last, people));
        summary.addProperty("trend", String.valueOf(Integer.signum(last - before)));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.addProperty("beginTime", yesterday.minusDays(6).toString());
        report.addProperty("endTime", yesterday.toString());
        com.google.gson.JsonArray trend = Store.array(report, "visitTrend");
        for (LocalDate day = yesterday.minusDays(6); !day.isAfter(yesterday); day = day.plusDays(1)) {
            JsonObject point = new JsonObject();
            point.addProperty("day", day.getMonthValue() + "-" + day.getDayOfMonth());
            point.addProperty("count", days.getOrDefault(day, 0));
            trend.add(point);
        }
        return report;
    }

    private static String perPerson(int count, int people) {
        return new java.math.BigDecimal(count).divide(new java.math.BigDecimal(people), 2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject field(String name, int value, String unit) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("value", String.valueOf(value));
        field.addProperty("valueType", "number");
        field.addProperty("valueUnit", unit);
        return field;
    }
}
