/*
 * Stand-in for the app's own server: the reports. The home page's report cards
 * (report/homePageReport) are computed from what the app stored: today's attendance from the
 * clocks of the enterprise's employees. The attendance report's day (report/attendStatisticSingleDay)
 * counts, over the members of the work rules in the asked department, who clocked that day, and
 * its days (attend/statistics/queryMultiDayStatis for a department) each member's days. The
 * report tab's visit card (report/visitReportHomePage) counts the stored visits per day, and the
 * visit report (report/visitReportNewFormat) sums them over the asked days and department; the
 * customer visit card (report/customerVisitReportHomePage) counts the customers they visited, and
 * the customer visit report (report/customerVisitReport) over the asked days and department; the
 * new customer card (report/customerAddReportHomePage) counts the customers by the day they were stored,
 * and the customer total card (report/customerTotalReportHomePage) all of them. The report tab's
 * JXC cards are computed from the stored orders, returns, receipts and stock: orders and returns
 * against the days before, receivables, customers per level, goods categories, goods, sale profit, amount
 * per order and customer, and order statuses. The e-fence report (report/employeeElectronicFenceStatus,
 * report/employeeElectronicFenceReport, and its card report/employeeElectronicFenceReportHomePage)
 * places the fenced employees' stored locations in the fences that electricalFense/syncFenseList lists.
 * The trajectory report (report/employeeLocationStatus, report/employeeTrajectoryReport, and its card
 * report/employeeTrajectoryReportHomePage) measures the stored locations against each employee's
 * work hours, the class times of his attendance group, and one employee's day (report/employeeTrajectory)
 * in stays, moves and offline periods. The goods sale report (report/commodity/statistics,
 * pieChart, tendencyChart, barChart, page) sums the stored orders' and returns' lines per model, goods or category;
 * report/commodity/orderPage lists the orders or returns that hold a model's, goods' or category's lines.
 * The GPS report (report/reportLocation, location*, grayTrend*) counts today's visited and located employees
 * and each one's work minutes located inside or outside his fences, or not located; an employee's history
 * (report/employeeHistoryTrajectory) lists his days' trajectories. The attendance statistics
 * (report/attendReport) sort the employees' days by their clocks into normal, late or early, absent
 * and without an attendance group; newAttendanceManage/getEntConfig answers the enterprise's attendance
 * flag (conf.attendanceFlag), and report/attendV63Report gives the newer statistics from the same days,
 * report/attendDetailNew one employee's month from them. The work track (report/workExecuteByDay, workExecuteLocationTrackByDay)
 * gives each employee's visits of the day and where he was located at each, and its card
 * (report/workExecuteReportHomePage) today's visits, who made them, who was idle and who on leave; the work-status map
 * (report/employeeCurrentLocationInfo) who is online, offline or outside work hours now.
 */
package stubserver;

import com.google.gson.JsonArray;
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
        if (path.equals("client/setClientManager")) {
            // the employee's settings (the report subscriptions among them), one record per employee
            JsonObject settings = new JsonObject();
            settings.add("id", StubServer.caller(ent).get("code"));
            settings.add("clientData", params.get("clientData"));
            return StubServer.reply("0", "", StubServer.store().save(StubServer.collection(ent.get("entCode").getAsString(), "client", "setClientManager"), settings));
        }
        if (path.equals("report/attendStatisticSingleDay")) {
            return StubServer.reply("0", "", attendanceDay(ent, StubServer.Requests.first(params, "deptCode"),
                    Long.parseLong(StubServer.Requests.first(params, "date"))));
        }
        if (path.equals("attend/statistics/queryMultiDayStatis")) {
            return StubServer.reply("0", "", attendanceDays(ent, StubServer.Requests.first(params, "deptCode"),
                    Long.parseLong(StubServer.Requests.first(params, "startTime")), Long.parseLong(StubServer.Requests.first(params, "endTime"))));
        }
        if (path.equals("report/visitReportNewFormat")) {
            return visitReport(ent, params);
        }
        if (path.equals("report/visitReportHomePage")) {
            return StubServer.reply("0", "", visitsHomePage(ent));
        }
        if (path.equals("report/customerAddReportHomePage")) {
            return StubServer.reply("0", "", customersAddedHomePage(ent, StubServer.Requests.first(params, "customerLevelCode")));
        }
        if (path.equals("report/customerTotalReportHomePage")) {
            return StubServer.reply("0", "", customersTotalHomePage(ent, StubServer.Requests.first(params, "customerLevelCode")));
        }
        if (path.equals("report/customerAddReportNewFormat")) {
            return customersAddedReport(ent, params);
        }
        if (path.equals("report/customerTotalReportNewFormat")) {
            return customersTotalReport(ent, params);
        }
        if (path.equals("report/visitRankHomePage")) {
            return StubServer.reply("0", "", visitRankHomePage(ent));
        }
        if (path.equals("report/visitRank") || path.equals("report/visitCountPie")) {
            LocalDate[] days = range(params);
            if (days == null) {
                return StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null);
            }
            return StubServer.reply("0", "", path.endsWith("Pie") ? visitCountPie(ent, days, StubServer.Requests.first(params, "deptCode"))
                    : visitRank(ent, days, StubServer.Requests.first(params, "deptCode")));
        }
        if (path.equals("report/customerAddRankReportHomePage")) {
            com.google.gson.JsonArray reports = new com.google.gson.JsonArray();
            reports.add(customerAddRankHomePage(ent));
            return StubServer.reply("0", "", reports);
        }
        if (path.equals("report/customerAddRankReport")) {
            LocalDate[] days = range(params);
            return days == null ? StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null)
                    : customerAddRank(ent, days, StubServer.Requests.first(params, "deptCode"));
        }
        if (path.equals("report/customerOrderByLevelReportHomePage") || path.equals("report/customerOrderRankReportHomePage") || path.equals("report/customerOrderPriceReportHomePage")) {
            JsonObject time = params.has("timeFilter") ? params.getAsJsonObject("timeFilter") : new JsonObject();
            if (!time.has("startTime") || !time.has("endTime")) {
                return StubServer.reply("-1", "no time asked", null);
            }
            java.util.List<JsonObject> orders = orders(ent, time.get("startTime").getAsLong(), time.get("endTime").getAsLong());
            return StubServer.reply("0", "", path.contains("ByLevel") ? ordersByLevel(orders) : path.contains("Price") ? pricePerOrder(orders) : ordersByCustomer(ent, orders));
        }
        if (path.equals("report/commodity/homepagePieChart")) {
            if (!params.has("startTime") || !params.has("endTime")) {
                return StubServer.reply("-1", "no time asked", null);
            }
            return StubServer.reply("0", "", salesByCategory(ent, orders(ent, params.get("startTime").getAsLong(), params.get("endTime").getAsLong()), params));
        }
        if (path.equals("report/commodity/homepageBarChart")) {
            if (!params.has("startTime") || !params.has("endTime")) {
                return StubServer.reply("-1", "no time asked", null);
            }
            return StubServer.reply("0", "", salesByGoods(ent, orders(ent, params.get("startTime").getAsLong(), params.get("endTime").getAsLong()), params));
        }
        if (path.equals("report/saleProfitReportCard") || path.equals("report/orderReturnReportHomePage") || path.equals("report/orderFundPortal")) {
            if (!params.has("startTime") || !params.has("endTime")) {
                return StubServer.reply("-1", "no time asked", null);
            }
            long start = params.get("startTime").getAsLong();
            long end = params.get("endTime").getAsLong();
            if (path.endsWith("FundPortal")) {
                return StubServer.reply("0", "", receivables(ent, orders(ent, start, end)));
            }
            return StubServer.reply("0", "", path.endsWith("Card") ? saleProfit(ent, orders(ent, start, end)) : ordersAndReturns(ent, start, end));
        }
        if (path.equals("report/orderFund")) {
            return orderFund(ent, params);
        }
        if (path.equals("report/saleProfitReportList")) {
            return saleProfitList(ent, params);
        }
        if (path.equals("report/saleProfitReportDetail")) {
            return saleProfitDetail(ent, params);
        }
        if (path.equals("report/orderReturnReport")) {
            return params.has("startTime") && params.has("endTime") ? StubServer.reply("0", "", orderReturnReport(ent, params)) : StubServer.reply("-1", "no time asked", null);
        }
        if (path.matches("report/commodity/(statistics|pieChart|tendencyChart|barChart|page)")) {
            if (!params.has("startTime") || !params.has("endTime")) {
                return StubServer.reply("-1", "no time asked", null);
            }
            return StubServer.reply("0", "", goodsSales(ent, path.substring("report/commodity/".length()), params));
        }
        if (path.equals("report/commodity/orderPage")) {
            return params.has("startTime") && params.has("endTime") ? StubServer.reply("0", "", goodsOrders(ent, params)) : StubServer.reply("-1", "no time asked", null);
        }
        if (path.equals("report/orderDealWithStatusSummary")) {
            return StubServer.reply("0", "", orderStatuses(orders(ent, System.currentTimeMillis() - 365 * 24 * 3600 * 1000L, System.currentTimeMillis())));
        }
        if (path.equals("report/scheduleReportHomePageWithAuthV64")) {
            return StubServer.reply("0", "", scheduleHomePage(ent));
        }
        if (path.equals("report/scheduleReportWithAuthV64")) {
            LocalDate[] days = range(params);
            return days == null ? StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null)
                    : StubServer.reply("0", "", scheduleReport(ent, days, StubServer.Requests.first(params, "deptCode")));
        }
        if (path.equals("report/scheduleReportEmployeeStatusWithAuthV64")) {
            LocalDate[] days = range(params);
            return days == null ? StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null)
                    : StubServer.reply("0", "", employeeStatus(ent, scheduleReport(ent, days, StubServer.Requests.first(params, "deptCode")), params));
        }
        if (path.equals("report/searchScheduleListV64")) {
            LocalDate[] days = range(params);
            return days == null ? StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null)
                    : StubServer.reply("0", "", employeeSchedules(ent, days, params));
        }
        if (path.equals("report/customerVisitReport")) {
            return customersVisitedReport(ent, params);
        }
        if (path.equals("report/customerVisitReportHomePage")) {
            com.google.gson.JsonArray reports = new com.google.gson.JsonArray();
            reports.add(customersVisitedHomePage(ent));
            return StubServer.reply("0", "", reports);
        }
        if (path.equals("report/employeeElectronicFenceStatus") || path.equals("report/employeeElectronicFenceReportHomePage")) {
            LocalDate today = LocalDate.now();
            JsonObject report = fenceReport(ent, StubServer.Requests.first(params, "deptCode"), new LocalDate[] {today, today});
            JsonObject status = fenceStatus(ent, StubServer.Requests.first(params, "deptCode"));
            if (path.endsWith("HomePage")) {
                status.addProperty("normalLocation", String.valueOf(report.getAsJsonArray("normalLocationInfo").size()));
                status.addProperty("abnormalLocation", String.valueOf(report.getAsJsonArray("abnormalLocationInfo").size()));
                status.addProperty("reportUpdatedTime", System.currentTimeMillis());
            }
            return StubServer.reply("0", "", status);
        }
        if (path.equals("report/employeeCurrentFenceLocationInfo")) {
            return StubServer.reply("0", "", fenceStatus(ent, StubServer.Requests.first(params, "deptCode")));
        }
        if (path.equals("report/employeeLocationStatus") || path.equals("report/employeeTrajectoryReportHomePage")) {
            JsonObject status = locationStatus(ent, StubServer.Requests.first(params, "deptCode"));
            if (path.endsWith("HomePage")) {
                JsonObject report = trajectoryReport(ent, null, new LocalDate[] {LocalDate.now(), LocalDate.now()});
                status.addProperty("normalTrajectory", String.valueOf(report.getAsJsonArray("normalTrajectoryInfo").size()));
                status.addProperty("partialTrajectory", String.valueOf(report.getAsJsonArray("partialTrajectoryInfo").size()));
                status.addProperty("noTrajectory", String.valueOf(report.getAsJsonArray("noTrajectoryInfo").size()));
                status.addProperty("reportUpdatedTime", System.currentTimeMillis());
            }
            return StubServer.reply("0", "", status);
        }
        if (path.equals("report/employeeTrajectoryReport")) {
            LocalDate[] days = range(params);
            return days == null ? StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null)
                    : StubServer.reply("0", "", trajectoryReport(ent, StubServer.Requests.first(params, "deptCode"), days));
        }
        if (path.equals("report/employeeTrajectory")) {
            return StubServer.reply("0", "", employeeTrajectory(ent, StubServer.Requests.first(params, "employeeCode"), LocalDate.parse(StubServer.Requests.first(params, "day"))));
        }
        if (path.equals("electricalFense/syncFenseList")) {
            return StubServer.reply("0", "", StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "electricalFense", "syncFenseList"), null));
        }
        if (path.equals("report/employeeElectronicFenceReport")) {
            LocalDate[] days = range(params);
            return days == null ? StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null)
                    : StubServer.reply("0", "", fenceReport(ent, StubServer.Requests.first(params, "deptCode"), days));
        }
        if (path.startsWith("customer/report/swe/")) {
            return salesWorkExecution(ent, path.substring("customer/report/swe/".length()), params);
        }
        if (path.startsWith("customer/salesWorkExe/")) {
            return salesWorkRecords(ent, path.substring("customer/salesWorkExe/".length()), params);
        }
        if (path.matches("report/(reportLocation|location(Today|Week|Month|LastMonth)|grayTrend(Week|Month|LastMonth))")) {
            return StubServer.reply("0", "", gpsReport(ent, path.substring("report/".length())));
        }
        if (path.equals("report/attendReport")) {
            return signManage(ent, params);
        }
        if (path.equals("report/attendV63Report")) {
            return signManageV63(ent, params);
        }
        if (path.equals("report/attendDetailNew")) {
            return attendDetail(ent, StubServer.Requests.first(params, "employeeCode"), java.time.YearMonth.parse(StubServer.Requests.first(params, "month")));
        }
        if (path.equals("report/employeeStatusListV63")) {
            return employeeStatusListV63(ent, params);
        }
        if (path.equals("newAttendanceManage/getEntConfig")) {
            return entConfig(ent);
        }
        if (path.equals("report/employeeHistoryTrajectory")) {
            return StubServer.reply("0", "", historyTrajectory(ent, params));
        }
        if (path.equals("report/workExecuteReportHomePage")) {
            return StubServer.reply("0", "", workExecuteHomePage(ent));
        }
        if (path.equals("report/workExecuteByDay")) {
            return StubServer.reply("0", "", workExecuteByDay(ent, queryDay(params)));
        }
        if (path.equals("report/workExecuteLocationTrackByDay")) {
            return workTrack(ent, StubServer.Requests.first(params, "employeeCode"), queryDay(params));
        }
        if (path.equals("report/employeeCurrentLocationInfo")) {
            return StubServer.reply("0", "", currentLocations(ent, StubServer.Requests.first(params, "deptCode")));
        }
        if (!path.equals("report/homePageReport")) {
            return null;
        }
        String type = String.valueOf(StubServer.Requests.first(params, "reportType"));
        switch (type) {
            case "attendReport":
            case "attendV64Report":
                return StubServer.reply("0", "", attendanceToday(ent, type));
            case "HQT_SWE": {
                // today's sales work of the whole enterprise
                JsonObject today = new JsonObject();
                today.addProperty("startTime", LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                today.addProperty("endTime", System.currentTimeMillis());
                JsonObject work = salesWorkExecution(ent, "stats", today).getAsJsonObject("data");
                JsonObject report = new JsonObject();
                report.addProperty("reportType", type);
                report.addProperty("reportName", "Sales work today");
                report.add("scopeOfStatistics", ent.get("entName"));
                report.add("field1", field("Visits", work.get("visitCount").getAsInt(), "times"));
                report.add("field2", field("Calls", work.get("phoneCount").getAsInt(), "times"));
                report.add("field3", field("New customers", work.get("customerCount").getAsInt(), "customers"));
                return StubServer.reply("0", "", report);
            }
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

    /**
     * The attendance report of the days from start to end (up to today) of the work rules'
     * members in the department: per member the days, the days clocked, the days clocked with no
     * late or early clock, the late, early and outside clocks and the days not clocked; per member
     * and day the class worked (the rule's class on a day clocked); per day how many clocked, and
     * their share.
     */
    private static JsonObject attendanceDays(JsonObject ent, String deptCode, long start, long end) {
        LocalDate from = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate last = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = last.isAfter(LocalDate.now()) ? LocalDate.now() : last;
        com.google.gson.JsonArray totals = new com.google.gson.JsonArray();
        com.google.gson.JsonArray perDay = new com.google.gson.JsonArray();
        java.util.Map<LocalDate, Integer> present = new java.util.HashMap<>();
        int members = 0;
        for (JsonElement group : Store.array(ent, "attendGroups")) {
            for (JsonElement member : Store.array(group.getAsJsonObject(), "members")) {
                JsonObject employee = StubServer.store().employee(ent, member.getAsString());
                if (employee == null || !inDept(ent, Store.text(employee, "deptCode"), deptCode)) {
                    continue;
                }
                members++;
                java.util.Map<LocalDate, int[]> days = new java.util.HashMap<>();
                int late = 0;
                int early = 0;
                int outside = 0;
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/attend:Clock", null)) {
                    JsonObject clock = row.getAsJsonObject();
                    LocalDate day = Instant.ofEpochMilli(clock.get("clockOn").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                    if (!member.getAsString().equals(Store.text(clock, "empCode")) || day.isBefore(from) || day.isAfter(to)) {
                        continue;
                    }
                    int result = clock.get("clockResultType").getAsInt();
                    late += result == 1 ? 1 : 0;
                    early += result == 4 ? 1 : 0;
                    outside += clock.get("clockLocationType").getAsInt() == 1 ? 1 : 0;
                    days.computeIfAbsent(day, d -> new int[1])[0] += result == 1 || result == 4 ? 1 : 0;
                }
                long calendar = java.time.temporal.ChronoUnit.DAYS.between(from, to) + 1;
                JsonObject total = new JsonObject();
                total.add("emplCode", employee.get("code"));
                total.add("emplName", employee.get("name"));
                total.add("emplNamePinYin", employee.get("name"));
                total.addProperty("calanderDays", calendar);
                total.addProperty("attendDays", days.size());
                total.addProperty("attendNormalDays", days.values().stream().filter(d -> d[0] == 0).count());
                total.addProperty("lateNumber", late);
                total.addProperty("earlyNumber", early);
                total.addProperty("outNumber", outside);
                total.addProperty("neglectDays", calendar - days.size());
                totals.add(total);
                JsonObject person = new JsonObject();
                person.add("emplCode", employee.get("code"));
                person.add("emplName", employee.get("name"));
                person.add("emplNamePinYin", employee.get("name"));
                for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                    JsonObject date = new JsonObject();
                    date.addProperty("attendDate", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    date.addProperty("className", days.containsKey(day) ? Store.text(group.getAsJsonObject().getAsJsonObject("clazz"), "name") : "");
                    Store.array(person, "empDateVoList").add(date);
                    present.merge(day, days.containsKey(day) ? 1 : 0, Integer::sum);
                }
                perDay.add(person);
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("includeDept", "0");
        JsonObject multi = new JsonObject();
        multi.addProperty("pageNo", 1);
        multi.addProperty("recordCount", totals.size());
        multi.add("records", totals);
        report.add("multiEmpVO", multi);
        JsonObject per = new JsonObject();
        per.add("records", perDay);
        report.add("empPerVO", per);
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject date = new JsonObject();
            date.addProperty("attendDate", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            date.addProperty("attendNums", present.getOrDefault(day, 0));
            date.addProperty("attendRate", String.format("%.2f%%", members == 0 ? 0 : present.getOrDefault(day, 0) * 100.0 / members));
            Store.array(report, "attendDateVos").add(date);
        }
        return report;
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
     * The visits done of the enterprise (the temporary visits that the app submitted and the
     * planned ones that were executed): yesterday's count and
     * per person, this month's per person, yesterday's trend against the day before, and the
     * counts of the last seven days up to yesterday.
     */
    private static JsonObject visitsHomePage(JsonObject ent) {
        java.util.Map<LocalDate, Integer> days = new java.util.HashMap<>();
        com.google.gson.JsonArray visits = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule"), null);
        int executions = visits.size();
        visits.addAll(StubServer.store().list(StubServer.schedules(ent), null));
        for (int i = 0; i < visits.size(); i++) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            if ("1".equals(Store.text(visit, "type")) && (i < executions || visit.has("extend"))) {
                days.merge(Instant.ofEpochMilli(Long.parseLong(Store.text(visit, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate(), 1, Integer::sum);
            }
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

    /**
     * The customers visited (by the temporary visits and the executed planned ones): yesterday's
     * and this month's count of customers, the share of the stored customers visited this month,
     * yesterday's trend against the day before, and the month's share up to each of its days.
     */
    private static JsonObject customersVisitedHomePage(JsonObject ent) {
        java.util.Map<LocalDate, Set<String>> days = new java.util.HashMap<>();
        com.google.gson.JsonArray visits = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule"), null);
        int executions = visits.size();
        visits.addAll(StubServer.store().list(StubServer.schedules(ent), null));
        for (int i = 0; i < visits.size(); i++) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            if ("1".equals(Store.text(visit, "type")) && (i < executions || visit.has("extend"))) {
                LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(visit, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
                for (JsonElement customer : Store.array(visit, "customer")) {
                    days.computeIfAbsent(day, d -> new HashSet<>()).add(StubServer.Requests.first(customer.getAsJsonObject(), "custCode"));
                }
            }
        }
        int customers = Math.max(1, StubServer.store().list(StubServer.customers(ent), null).size());
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        JsonObject report = new JsonObject();
        report.addProperty("reportUpdatedTime", System.currentTimeMillis());
        report.addProperty("beginTime", today.withDayOfMonth(1).toString());
        report.addProperty("endTime", today.toString());
        Set<String> month = new HashSet<>();
        for (LocalDate day = today.withDayOfMonth(1); !day.isAfter(today); day = day.plusDays(1)) {
            month.addAll(days.getOrDefault(day, new HashSet<>()));
            JsonObject point = new JsonObject();
            point.addProperty("name", day.getMonthValue() + "-" + day.getDayOfMonth());
            point.addProperty("value", percent(month.size(), customers));
            Store.array(report, "monthVisitPercentTrend").add(point);
        }
        int last = days.getOrDefault(yesterday, new HashSet<>()).size();
        report.addProperty("yesterdayVisitCount", String.valueOf(last));
        report.addProperty("monthVisitCount", String.valueOf(month.size()));
        report.addProperty("monthVisitPercent", percent(month.size(), customers));
        report.addProperty("trend", String.valueOf(Integer.signum(last - days.getOrDefault(yesterday.minusDays(1), new HashSet<>()).size())));
        return report;
    }

    /**
     * The customers of the level (all when none is asked) stored yesterday and this month, the
     * month's per day up to today, yesterday's trend against the day before, and the counts of
     * the last seven days up to yesterday.
     */
    private static JsonObject customersAddedHomePage(JsonObject ent, String level) {
        java.util.Map<LocalDate, Integer> days = new java.util.HashMap<>();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            if (customer.has("createTime") && (level == null || level.isEmpty() || level.equals(Store.text(customer, "customerLevelCode")))) {
                days.merge(Instant.ofEpochMilli(customer.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate(), 1, Integer::sum);
            }
        }
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        int month = 0;
        for (LocalDate day = today.withDayOfMonth(1); !day.isAfter(today); day = day.plusDays(1)) {
            month += days.getOrDefault(day, 0);
        }
        int last = days.getOrDefault(yesterday, 0);
        JsonObject summary = new JsonObject();
        summary.addProperty("reportUpdatedTime", System.currentTimeMillis());
        summary.addProperty("yesterdayAddCount", String.valueOf(last));
        summary.addProperty("monthAddCount", String.valueOf(month));
        summary.addProperty("monthDayAvgIncreaseCount", (float) month / today.getDayOfMonth());
        summary.addProperty("trend", String.valueOf(Integer.signum(last - days.getOrDefault(yesterday.minusDays(1), 0))));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.addProperty("beginTime", yesterday.minusDays(6).toString());
        report.addProperty("endTime", yesterday.toString());
        for (LocalDate day = yesterday.minusDays(6); !day.isAfter(yesterday); day = day.plusDays(1)) {
            JsonObject point = new JsonObject();
            point.addProperty("day", day.getMonthValue() + "-" + day.getDayOfMonth());
            point.addProperty("addCount", days.getOrDefault(day, 0));
            Store.array(report, "addTrend").add(point);
        }
        return report;
    }

    /**
     * The customers of the level (all when none is asked): how many there are, how many more than
     * the day before yesterday and than at the month's start (customers that were deleted are
     * gone from the store, so the growth is that of those kept), yesterday's trend, and the total
     * at the end of each of the last seven days up to yesterday.
     */
    private static JsonObject customersTotalHomePage(JsonObject ent, String level) {
        java.util.List<LocalDate> stored = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            if (customer.has("createTime") && (level == null || level.isEmpty() || level.equals(Store.text(customer, "customerLevelCode")))) {
                stored.add(Instant.ofEpochMilli(customer.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate());
            }
        }
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        long last = stored.stream().filter(yesterday::equals).count();
        long before = stored.stream().filter(yesterday.minusDays(1)::equals).count();
        JsonObject summary = new JsonObject();
        summary.addProperty("reportUpdatedTime", System.currentTimeMillis());
        summary.addProperty("totalCustomerCount", String.valueOf(stored.size()));
        summary.addProperty("yesterdayNetCount", String.valueOf(last));
        summary.addProperty("monthNetCount", String.valueOf(stored.stream().filter(d -> !d.isBefore(today.withDayOfMonth(1))).count()));
        summary.addProperty("trend", String.valueOf(Long.signum(last - before)));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.addProperty("beginTime", yesterday.minusDays(6).toString());
        report.addProperty("endTime", yesterday.toString());
        for (LocalDate day = yesterday.minusDays(6); !day.isAfter(yesterday); day = day.plusDays(1)) {
            LocalDate end = day;
            JsonObject point = new JsonObject();
            point.addProperty("day", day.getMonthValue() + "-" + day.getDayOfMonth());
            point.addProperty("totalCount", stored.stream().filter(d -> !d.isAfter(end)).count());
            Store.array(report, "totalTrend").add(point);
        }
        return report;
    }

    /**
     * The customer visit report of yesterday, this week, this month or last month (dateType), of
     * the customers of the department and below (deptCode): the share of them visited and the
     * visits per employee of the department, the share visited up to each day, each employee's
     * share, the customers visited and not, and the customers by their visits. The app reads the
     * report itself, its names written with underscores (NetManager.getCacheBean).
     */
    private static JsonObject customersVisitedReport(JsonObject ent, JsonObject params) {
        String dateType = StubServer.Requests.first(params, "dateType");
        LocalDate today = LocalDate.now();
        LocalDate from = today.withDayOfMonth(1);
        LocalDate to = today;
        if ("yesterday".equals(dateType)) {
            from = to = today.minusDays(1);
        } else if ("week".equals(dateType)) {
            from = today.minusDays(today.getDayOfWeek().getValue() - 1);
        } else if ("lastMonth".equals(dateType)) {
            from = today.withDayOfMonth(1).minusMonths(1);
            to = today.withDayOfMonth(1).minusDays(1);
        } else if (!"month".equals(dateType)) {
            return StubServer.reply("-1", "unknown dateType " + dateType, null);
        }
        String dept = StubServer.Requests.first(params, "deptCode");
        java.util.Map<String, JsonObject> customers = new java.util.LinkedHashMap<>();
        for (JsonElement customer : StubServer.store().list(StubServer.customers(ent), null)) {
            if (inDept(ent, Store.text(customer.getAsJsonObject(), "deptCode"), dept)) {
                customers.put(Store.text(customer.getAsJsonObject(), "code"), customer.getAsJsonObject());
            }
        }
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        java.util.Map<String, Set<String>> visitors = new java.util.TreeMap<>();
        java.util.Map<LocalDate, Set<String>> days = new java.util.HashMap<>();
        com.google.gson.JsonArray visits = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule"), null);
        int executions = visits.size();
        visits.addAll(StubServer.store().list(StubServer.schedules(ent), null));
        for (int i = 0; i < visits.size(); i++) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(visit, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if (!"1".equals(Store.text(visit, "type")) || !(i < executions || visit.has("extend")) || day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            String executor = Store.text(Store.array(visit, "executor").get(0).getAsJsonObject(), "empCode");
            for (JsonElement customer : Store.array(visit, "customer")) {
                String code = StubServer.Requests.first(customer.getAsJsonObject(), "custCode");
                if (customers.containsKey(code)) {
                    counts.merge(code, 1, Integer::sum);
                    visitors.computeIfAbsent(executor, k -> new HashSet<>()).add(code);
                    days.computeIfAbsent(day, d -> new HashSet<>()).add(code);
                }
            }
        }
        int people = 0;
        for (JsonElement employee : Store.array(ent, "employees")) {
            people += inDept(ent, Store.text(employee.getAsJsonObject(), "deptCode"), dept) ? 1 : 0;
        }
        int total = Math.max(1, customers.size());
        JsonObject summary = new JsonObject();
        summary.addProperty("visit_percent", percent(counts.size(), total));
        summary.addProperty("visit_per_person", perPerson(counts.values().stream().mapToInt(Integer::intValue).sum(), Math.max(1, people)));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        Set<String> visited = new HashSet<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            visited.addAll(days.getOrDefault(day, new HashSet<>()));
            JsonObject point = new JsonObject();
            point.addProperty("name", day.getMonthValue() + "-" + day.getDayOfMonth());
            point.addProperty("value", percent(visited.size(), total));
            Store.array(report, "visit_percent_trend").add(point);
        }
        for (java.util.Map.Entry<String, Set<String>> visitor : visitors.entrySet()) {
            JsonObject rank = new JsonObject();
            rank.add("name", StubServer.store().employee(ent, visitor.getKey()).get("name"));
            rank.addProperty("value", percent(visitor.getValue().size(), total));
            rank.addProperty("flag", "1");
            Store.array(report, "visit_percent_rank").add(rank);
        }
        String[][] shares = {{"Visited", String.valueOf(counts.size())}, {"Not visited", String.valueOf(customers.size() - counts.size())}};
        for (String[] share : shares) {
            JsonObject rate = new JsonObject();
            rate.addProperty("name", share[0]);
            rate.addProperty("num", share[1]);
            rate.addProperty("percent", percent(Integer.parseInt(share[1]), total));
            Store.array(report, "customer_visit").add(rate);
        }
        java.util.List<String> ranked = new java.util.ArrayList<>(counts.keySet());
        ranked.sort((a, b) -> counts.get(b) - counts.get(a));
        for (String code : ranked) {
            JsonObject rank = new JsonObject();
            rank.addProperty("customer_code", code);
            rank.add("customer_name", customers.get(code).get("name"));
            rank.addProperty("visit_count", String.valueOf(counts.get(code)));
            Store.array(report, "customer_visit_rank").add(rank);
        }
        return report;
    }

    /**
     * The visit report of yesterday, this week, this month or last month (dateType), of the
     * department and below (deptCode) or the whole enterprise: the visits done (temporary visits
     * and planned ones that were executed), per person and day (over the days up to today), the
     * share of the planned visits that were done, the visits per person of each day, the visits per day of each employee and the share
     * of each one's plan done, and the visits by type.
     */
    private static JsonObject visitReport(JsonObject ent, JsonObject params) {
        String dateType = StubServer.Requests.first(params, "dateType");
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to = today;
        if ("yesterday".equals(dateType)) {
            from = to = today.minusDays(1);
        } else if ("week".equals(dateType)) {
            from = today.minusDays(today.getDayOfWeek().getValue() - 1);
        } else if ("month".equals(dateType)) {
            from = today.withDayOfMonth(1);
        } else if ("historyMonth".equals(dateType)) {
            from = today.withDayOfMonth(1).minusMonths(1);
            to = today.withDayOfMonth(1).minusDays(1);
        } else {
            return StubServer.reply("-1", "unknown dateType " + dateType, null);
        }
        String dept = StubServer.Requests.first(params, "deptCode");
        String entCode = ent.get("entCode").getAsString();
        java.util.Map<String, Integer> visitors = new java.util.TreeMap<>();
        java.util.Map<String, int[]> plans = new java.util.TreeMap<>();
        java.util.Map<LocalDate, Integer> daily = new java.util.HashMap<>();
        int temporary = 0;
        int planned = 0;
        int done = 0;
        com.google.gson.JsonArray visits = StubServer.store().list(StubServer.collection(entCode, "schedule", "submitExeSchedule"), null);
        int executions = visits.size();
        visits.addAll(StubServer.store().list(StubServer.schedules(ent), null));
        for (int i = 0; i < visits.size(); i++) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(visit, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            String executor = Store.text(Store.array(visit, "executor").get(0).getAsJsonObject(), "empCode");
            JsonObject employee = StubServer.store().employee(ent, executor);
            if (!"1".equals(Store.text(visit, "type")) || day.isBefore(from) || day.isAfter(to)
                    || employee == null || !inDept(ent, Store.text(employee, "deptCode"), dept)) {
                continue;
            }
            if (i < executions) {
                temporary++;
            } else {
                planned++;
                done += visit.has("extend") ? 1 : 0;
                plans.computeIfAbsent(executor, k -> new int[2])[visit.has("extend") ? 1 : 0]++;
            }
            visitors.merge(executor, i < executions || visit.has("extend") ? 1 : 0, Integer::sum);
            daily.merge(day, i < executions || visit.has("extend") ? 1 : 0, Integer::sum);
        }
        int people = 0;
        for (JsonElement employee : Store.array(ent, "employees")) {
            people += inDept(ent, Store.text(employee.getAsJsonObject(), "deptCode"), dept) ? 1 : 0;
        }
        int total = temporary + done;
        JsonObject summary = new JsonObject();
        summary.addProperty("totalVisitCount", String.valueOf(total));
        summary.addProperty("employeeDayAvgVisit", perPerson(total, Math.max(1, people) * (int) (java.time.temporal.ChronoUnit.DAYS.between(from, to) + 1)));
        summary.addProperty("planFinishPercent", planned == 0 ? "0" : String.valueOf(done * 100 / planned));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        long days = java.time.temporal.ChronoUnit.DAYS.between(from, to) + 1;
        for (java.util.Map.Entry<String, Integer> visitor : visitors.entrySet()) {
            JsonObject rank = new JsonObject();
            rank.add("employeeName", StubServer.store().employee(ent, visitor.getKey()).get("name"));
            rank.addProperty("count", perPerson(visitor.getValue(), (int) days));
            Store.array(report, "employeeDayAvgVisitRank").add(rank);
        }
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject point = new JsonObject();
            point.addProperty("day", day.getMonthValue() + "-" + day.getDayOfMonth());
            point.addProperty("count", perPerson(daily.getOrDefault(day, 0), Math.max(1, people)));
            Store.array(report, "employeeDayAvgVisitTrend").add(point);
        }
        for (java.util.Map.Entry<String, int[]> plan : plans.entrySet()) {
            JsonObject rank = new JsonObject();
            rank.add("employeeName", StubServer.store().employee(ent, plan.getKey()).get("name"));
            rank.addProperty("percent", String.valueOf(plan.getValue()[1] * 100 / (plan.getValue()[0] + plan.getValue()[1])));
            Store.array(report, "planFinishRank").add(rank);
        }
        com.google.gson.JsonArray types = Store.array(report, "visitType");
        String[][] kinds = {{"Planned", String.valueOf(done)}, {"Temporary", String.valueOf(temporary)}};
        for (String[] kind : kinds) {
            JsonObject type = new JsonObject();
            type.addProperty("desc", kind[0]);
            type.addProperty("count", kind[1]);
            type.addProperty("percent", total == 0 ? 0 : Float.parseFloat(percent(Integer.parseInt(kind[1]), total)));
            types.add(type);
        }
        return StubServer.reply("0", "", report);
    }

    /** The days of the report's dateType (yesterday, week, month, historyMonth with its yyyy-MM or yyyy-M, customize with "from,to"), or null. */
    private static LocalDate[] range(JsonObject params) {
        String dateType = StubServer.Requests.first(params, "dateType");
        LocalDate today = LocalDate.now();
        switch (String.valueOf(dateType)) {
            case "today":
                return new LocalDate[] {today, today};
            case "yesterday":
                return new LocalDate[] {today.minusDays(1), today.minusDays(1)};
            case "week":
                return new LocalDate[] {today.minusDays(today.getDayOfWeek().getValue() - 1), today};
            case "month":
                return new LocalDate[] {today.withDayOfMonth(1), today};
            case "lastMonth":
                return new LocalDate[] {today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1).minusDays(1)};
            case "historyMonth":
                LocalDate month = java.time.YearMonth.parse(StubServer.Requests.first(params, "historyMonth"), java.time.format.DateTimeFormatter.ofPattern("yyyy-M")).atDay(1);
                return new LocalDate[] {month, month.plusMonths(1).minusDays(1)};
            case "customize":
                String[] days = StubServer.Requests.first(params, "customizedTime").split(",");
                return new LocalDate[] {LocalDate.parse(days[0].trim()), LocalDate.parse(days[1].trim())};
            default:
                return null;
        }
    }

    /** The customer levels as the report lists them: the stored ones in their order, then the unclassified ("-1"). */
    private static java.util.Map<String, String> levelNames(JsonObject ent) {
        java.util.List<JsonObject> levels = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "customer", "addCustomerLevel"), null)) {
            levels.add(row.getAsJsonObject());
        }
        levels.sort(java.util.Comparator.comparingDouble(level -> level.has("orderNo") ? level.get("orderNo").getAsDouble() : 0));
        java.util.Map<String, String> names = new java.util.LinkedHashMap<>();
        levels.forEach(level -> names.put(Store.text(level, "code"), Store.text(level, "name")));
        names.put("-1", "Unclassified");
        return names;
    }

    /** The customer's level code as the report counts it: "-1" for none or for a level no longer stored. */
    private static String levelOf(JsonObject customer, java.util.Map<String, String> levels) {
        String code = Store.text(customer, "customerLevelCode");
        return code != null && levels.containsKey(code) ? code : "-1";
    }

    /** The rows of a department's report: its sub-departments (type "0") and its own employees (type "1"). */
    private static java.util.List<JsonObject> members(JsonObject ent, String dept) {
        String asked = dept == null || dept.isEmpty() ? ent.get("entCode").getAsString() : dept;
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement d : Store.array(ent, "departments")) {
            if (asked.equals(Store.text(d.getAsJsonObject(), "parentCode"))) {
                JsonObject row = new JsonObject();
                row.add("code", d.getAsJsonObject().get("code"));
                row.add("name", d.getAsJsonObject().get("name"));
                row.addProperty("type", "0");
                rows.add(row);
            }
        }
        for (JsonElement e : Store.array(ent, "employees")) {
            if (asked.equals(Store.text(e.getAsJsonObject(), "deptCode"))) {
                JsonObject row = new JsonObject();
                row.add("code", e.getAsJsonObject().get("code"));
                row.add("name", e.getAsJsonObject().get("name"));
                row.addProperty("type", "1");
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the customer counts for the row: one of its department (and below), or one that the employee follows. */
    private static boolean ofMember(JsonObject ent, JsonObject customer, JsonObject row) {
        if ("0".equals(Store.text(row, "type"))) {
            return inDept(ent, Store.text(customer, "deptCode"), Store.text(row, "code"));
        }
        for (JsonElement follower : Store.array(customer, "followUp")) {
            if (Store.text(row, "code").equals(StubServer.Requests.first(follower.getAsJsonObject(), "employeeCode"))) {
                return true;
            }
        }
        return false;
    }

    /** A level's count of the customers and its share of the total. */
    private static JsonObject levelCount(String code, String name, int count, int total) {
        JsonObject level = new JsonObject();
        level.addProperty("levelCode", code);
        level.addProperty("level", name);
        level.addProperty("addCount", String.valueOf(count));
        level.addProperty("percent", total == 0 ? 0 : Float.parseFloat(percent(count, total)));
        return level;
    }

    /**
     * The new customer report of the asked days, department (and below) and level (all when none
     * is asked, "-1" the unclassified): the customers stored in those days, their count per day,
     * per level, per level and day, and per sub-department and employee of the department (those
     * that the employee follows), each also per level.
     */
    private static JsonObject customersAddedReport(JsonObject ent, JsonObject params) {
        LocalDate[] days = range(params);
        if (days == null) {
            return StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null);
        }
        String dept = StubServer.Requests.first(params, "deptCode");
        String asked = StubServer.Requests.first(params, "customerLevelCode");
        java.util.Map<String, String> levels = levelNames(ent);
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            LocalDate day = customer.has("createTime") ? Instant.ofEpochMilli(customer.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate() : null;
            if (day != null && !day.isBefore(days[0]) && !day.isAfter(days[1]) && inDept(ent, Store.text(customer, "deptCode"), dept)
                    && (asked == null || asked.isEmpty() || asked.equals(levelOf(customer, levels)))) {
                customer.addProperty("createDay", day.toString());
                added.add(customer);
            }
        }
        long count = java.time.temporal.ChronoUnit.DAYS.between(days[0], days[1]) + 1;
        JsonObject summary = new JsonObject();
        summary.addProperty("timeDesc", days[0] + " - " + days[1]);
        summary.addProperty("totalAdd", String.valueOf(added.size()));
        summary.addProperty("dayAvgAdd", perPerson(added.size(), (int) count));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        for (java.util.Map.Entry<String, String> level : levels.entrySet()) {
            int n = (int) added.stream().filter(c -> level.getKey().equals(levelOf(c, levels))).count();
            Store.array(report, "addCustomerLevel").add(levelCount(level.getKey(), level.getValue(), n, added.size()));
        }
        for (LocalDate day = days[0]; !day.isAfter(days[1]); day = day.plusDays(1)) {
            String date = day.toString();
            JsonObject point = new JsonObject();
            point.addProperty("day", day.getMonthValue() + "-" + day.getDayOfMonth());
            for (java.util.Map.Entry<String, String> level : levels.entrySet()) {
                int n = (int) added.stream().filter(c -> date.equals(Store.text(c, "createDay")) && level.getKey().equals(levelOf(c, levels))).count();
                Store.array(point, "data").add(levelCount(level.getKey(), level.getValue(), n, added.size()));
            }
            Store.array(report, "dayAddTrend").add(point);
        }
        Store.array(report, "tableData");
        for (JsonObject member : members(ent, dept)) {
            java.util.List<JsonObject> theirs = new java.util.ArrayList<>();
            added.stream().filter(c -> ofMember(ent, c, member)).forEach(theirs::add);
            JsonObject rank = member.deepCopy();
            rank.addProperty("addCount", theirs.size());
            Store.array(report, "addRank").add(rank);
            JsonObject table = member.deepCopy();
            table.addProperty("addCount", String.valueOf(theirs.size()));
            for (java.util.Map.Entry<String, String> level : levels.entrySet()) {
                int n = (int) theirs.stream().filter(c -> level.getKey().equals(levelOf(c, levels))).count();
                Store.array(table, "data").add(levelCount(level.getKey(), level.getValue(), n, theirs.size()));
            }
            Store.array(report, "tableData").add(table);
        }
        return StubServer.reply("0", "", report);
    }

    /**
     * The customer total report of the asked days, department (and below) and level: the
     * customers stored up to the last day and those stored in the days (the growth, deleted
     * customers being gone), per level, the total per level at the end of each day, and per
     * sub-department and employee of the department.
     */
    private static JsonObject customersTotalReport(JsonObject ent, JsonObject params) {
        LocalDate[] days = range(params);
        if (days == null) {
            return StubServer.reply("-1", "unknown dateType " + StubServer.Requests.first(params, "dateType"), null);
        }
        String dept = StubServer.Requests.first(params, "deptCode");
        String asked = StubServer.Requests.first(params, "customerLevelCode");
        java.util.Map<String, String> levels = levelNames(ent);
        java.util.List<JsonObject> stored = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            LocalDate day = customer.has("createTime") ? Instant.ofEpochMilli(customer.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate() : LocalDate.MIN;
            if (!day.isAfter(days[1]) && inDept(ent, Store.text(customer, "deptCode"), dept)
                    && (asked == null || asked.isEmpty() || asked.equals(levelOf(customer, levels)))) {
                customer.addProperty("createDay", day.toString());
                stored.add(customer);
            }
        }
        java.util.function.Predicate<JsonObject> added = c -> !LocalDate.parse(Store.text(c, "createDay")).isBefore(days[0]);
        JsonObject summary = new JsonObject();
        summary.addProperty("timeDesc", days[0] + " - " + days[1]);
        summary.addProperty("totalCount", String.valueOf(stored.size()));
        summary.addProperty("totalAdd", String.valueOf(stored.stream().filter(added).count()));
        summary.addProperty("totalNetCount", String.valueOf(stored.stream().filter(added).count()));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        for (java.util.Map.Entry<String, String> level : levels.entrySet()) {
            int n = (int) stored.stream().filter(c -> level.getKey().equals(levelOf(c, levels))).count();
            Store.array(report, "customerLevel").add(totalCount(levelCount(level.getKey(), level.getValue(), n, stored.size())));
        }
        for (LocalDate day = days[0]; !day.isAfter(days[1]); day = day.plusDays(1)) {
            LocalDate end = day;
            JsonObject point = new JsonObject();
            point.addProperty("day", day.getMonthValue() + "-" + day.getDayOfMonth());
            for (java.util.Map.Entry<String, String> level : levels.entrySet()) {
                int n = (int) stored.stream().filter(c -> !LocalDate.parse(Store.text(c, "createDay")).isAfter(end) && level.getKey().equals(levelOf(c, levels))).count();
                Store.array(point, "data").add(totalCount(levelCount(level.getKey(), level.getValue(), n, stored.size())));
            }
            Store.array(report, "dayTotalTrend").add(point);
        }
        Store.array(report, "tableData");
        for (JsonObject member : members(ent, dept)) {
            java.util.List<JsonObject> theirs = new java.util.ArrayList<>();
            stored.stream().filter(c -> ofMember(ent, c, member)).forEach(theirs::add);
            JsonObject table = member.deepCopy();
            table.addProperty("totalCount", String.valueOf(theirs.size()));
            table.addProperty("totalAdd", String.valueOf(theirs.stream().filter(added).count()));
            table.addProperty("netIncrease", String.valueOf(theirs.stream().filter(added).count()));
            for (java.util.Map.Entry<String, String> level : levels.entrySet()) {
                int n = (int) theirs.stream().filter(c -> level.getKey().equals(levelOf(c, levels))).count();
                Store.array(table, "data").add(totalCount(levelCount(level.getKey(), level.getValue(), n, theirs.size())));
            }
            Store.array(report, "tableData").add(table);
        }
        return StubServer.reply("0", "", report);
    }

    /** A level's count as the total report names it. */
    private static JsonObject totalCount(JsonObject level) {
        level.add("totalCount", level.remove("addCount"));
        return level;
    }

    /** The visits done (temporary visits and executed planned ones) of each employee in the days. */
    private static java.util.Map<String, Integer> visitsDone(JsonObject ent, LocalDate from, LocalDate to) {
        java.util.Map<String, Integer> done = new java.util.HashMap<>();
        com.google.gson.JsonArray visits = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule"), null);
        int executions = visits.size();
        visits.addAll(StubServer.store().list(StubServer.schedules(ent), null));
        for (int i = 0; i < visits.size(); i++) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(visit, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if ("1".equals(Store.text(visit, "type")) && (i < executions || visit.has("extend")) && !day.isBefore(from) && !day.isAfter(to)) {
                done.merge(Store.text(Store.array(visit, "executor").get(0).getAsJsonObject(), "empCode"), 1, Integer::sum);
            }
        }
        return done;
    }

    /** The employees of the department (and below) with their visits done in the days, the most first. */
    private static java.util.List<JsonObject> employeeVisits(JsonObject ent, String dept, LocalDate from, LocalDate to) {
        java.util.Map<String, Integer> done = visitsDone(ent, from, to);
        java.util.List<JsonObject> employees = new java.util.ArrayList<>();
        for (JsonElement e : Store.array(ent, "employees")) {
            if (inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), dept)) {
                JsonObject employee = new JsonObject();
                employee.add("employeeName", e.getAsJsonObject().get("name"));
                employee.addProperty("visitCount", done.getOrDefault(Store.text(e.getAsJsonObject(), "code"), 0));
                employees.add(employee);
            }
        }
        employees.sort((a, b) -> b.get("visitCount").getAsInt() - a.get("visitCount").getAsInt());
        return employees;
    }

    /**
     * The visit ranking card: this month's visits done per employee of the enterprise, the most
     * first, the most and the fewest, their total, and yesterday's trend against the day before.
     */
    private static JsonObject visitRankHomePage(JsonObject ent) {
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        java.util.List<JsonObject> employees = employeeVisits(ent, null, today.withDayOfMonth(1), today);
        JsonObject summary = new JsonObject();
        summary.addProperty("reportUpdatedTime", System.currentTimeMillis());
        summary.addProperty("monthTotalVisitCount", String.valueOf(employees.stream().mapToInt(e -> e.get("visitCount").getAsInt()).sum()));
        summary.addProperty("trend", String.valueOf(Integer.signum(visitsDone(ent, yesterday, yesterday).values().stream().mapToInt(Integer::intValue).sum()
                - visitsDone(ent, yesterday.minusDays(1), yesterday.minusDays(1)).values().stream().mapToInt(Integer::intValue).sum())));
        JsonObject report = new JsonObject();
        if (!employees.isEmpty()) {
            summary.add("monthMaxVisit", employees.get(0));
            summary.add("monthMinVisit", employees.get(employees.size() - 1));
        }
        report.add("summary", summary);
        report.addProperty("beginTime", today.withDayOfMonth(1).toString());
        report.addProperty("endTime", today.toString());
        employees.forEach(Store.array(report, "visitRank")::add);
        return report;
    }

    /**
     * The visit ranking of the days: the sub-departments of the department (with their head count)
     * and its own employees, by their visits done, the most first.
     */
    private static com.google.gson.JsonArray visitRank(JsonObject ent, LocalDate[] days, String dept) {
        java.util.Map<String, Integer> done = visitsDone(ent, days[0], days[1]);
        java.util.List<JsonObject> rows = members(ent, dept);
        for (JsonObject row : rows) {
            int visits = 0;
            int people = 0;
            for (JsonElement e : Store.array(ent, "employees")) {
                String code = Store.text(e.getAsJsonObject(), "code");
                if ("0".equals(Store.text(row, "type")) ? inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), Store.text(row, "code")) : code.equals(Store.text(row, "code"))) {
                    visits += done.getOrDefault(code, 0);
                    people++;
                }
            }
            row.addProperty("visitAmount", String.valueOf(visits));
            row.addProperty("emplAmount", String.valueOf(people));
            row.addProperty("trend", "0");
        }
        rows.sort((a, b) -> Integer.parseInt(Store.text(b, "visitAmount")) - Integer.parseInt(Store.text(a, "visitAmount")));
        com.google.gson.JsonArray ranked = new com.google.gson.JsonArray();
        rows.forEach(ranked::add);
        return ranked;
    }

    /** The employees of the department (and below) by their visits done in the days: none, 1 to 5, 6 to 10, more than 10. */
    private static com.google.gson.JsonArray visitCountPie(JsonObject ent, LocalDate[] days, String dept) {
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        employeeVisits(ent, dept, days[0], days[1]).forEach(e -> counts.add(e.get("visitCount").getAsInt()));
        return peopleByCount(counts, false);
    }

    /** The people by their counts (none, 1 to 5, 6 to 10, more than 10), with their share in percent (whole, or to two places). */
    private static com.google.gson.JsonArray peopleByCount(java.util.List<Integer> counts, boolean whole) {
        int[][] ranges = {{0, 0}, {1, 5}, {6, 10}, {11, Integer.MAX_VALUE}};
        com.google.gson.JsonArray pie = new com.google.gson.JsonArray();
        for (int[] range : ranges) {
            int people = (int) counts.stream().filter(n -> n >= range[0] && n <= range[1]).count();
            JsonObject stat = new JsonObject();
            stat.addProperty("desc", range[1] == range[0] ? String.valueOf(range[0]) : range[1] == Integer.MAX_VALUE ? range[0] + "+" : range[0] + "-" + range[1]);
            stat.addProperty("min", String.valueOf(range[0]));
            stat.addProperty("max", range[1] == Integer.MAX_VALUE ? "" : String.valueOf(range[1]));
            stat.addProperty("count", String.valueOf(people));
            stat.addProperty("percent", counts.isEmpty() ? "0" : whole ? String.valueOf(Math.round(people * 100f / counts.size())) : percent(people, counts.size()));
            pie.add(stat);
        }
        return pie;
    }

    /** The customers stored in the days that each employee of the department (and below) follows, the most first. */
    private static java.util.List<JsonObject> employeeCustomersAdded(JsonObject ent, String dept, LocalDate from, LocalDate to) {
        java.util.List<JsonObject> employees = new java.util.ArrayList<>();
        for (JsonElement e : Store.array(ent, "employees")) {
            if (inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), dept)) {
                JsonObject row = new JsonObject();
                row.add("code", e.getAsJsonObject().get("code"));
                row.add("name", e.getAsJsonObject().get("name"));
                row.addProperty("type", "1");
                row.addProperty("value", String.valueOf(customersAdded(ent, row, from, to)));
                employees.add(row);
            }
        }
        employees.sort((a, b) -> Integer.parseInt(Store.text(b, "value")) - Integer.parseInt(Store.text(a, "value")));
        return employees;
    }

    /** The customers stored in the days of the department (and below) or that the employee follows. */
    private static int customersAdded(JsonObject ent, JsonObject member, LocalDate from, LocalDate to) {
        int added = 0;
        for (JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            LocalDate day = customer.has("createTime") ? Instant.ofEpochMilli(customer.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate() : null;
            added += day != null && !day.isBefore(from) && !day.isAfter(to) && (member == null || ofMember(ent, customer, member)) ? 1 : 0;
        }
        return added;
    }

    /**
     * The new customer ranking card: this month's new customers of the enterprise, the employees
     * by the new customers they follow (the most first), and yesterday's trend against the day before.
     */
    private static JsonObject customerAddRankHomePage(JsonObject ent) {
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        JsonObject report = new JsonObject();
        report.addProperty("addCustomerSum", String.valueOf(customersAdded(ent, null, today.withDayOfMonth(1), today)));
        report.addProperty("trend", String.valueOf(Integer.signum(customersAdded(ent, null, yesterday, yesterday) - customersAdded(ent, null, yesterday.minusDays(1), yesterday.minusDays(1)))));
        report.addProperty("reportUpdatedTime", System.currentTimeMillis());
        report.addProperty("beginTime", today.withDayOfMonth(1).toString());
        report.addProperty("endTime", today.toString());
        for (JsonObject employee : employeeCustomersAdded(ent, null, today.withDayOfMonth(1), today)) {
            Store.array(report, "sumDetail").add(employee);
            Store.array(report, "detail").add(employee);
        }
        return report;
    }

    /**
     * The new customer ranking of the days (the app reads it itself, its names with underscores):
     * the employees of the department (and below) by how many new customers they follow, and the
     * sub-departments and own employees of the department by their new customers, the most first.
     */
    private static JsonObject customerAddRank(JsonObject ent, LocalDate[] days, String dept) {
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        employeeCustomersAdded(ent, dept, days[0], days[1]).forEach(e -> counts.add(Integer.parseInt(Store.text(e, "value"))));
        JsonObject report = new JsonObject();
        for (JsonElement people : peopleByCount(counts, true)) {
            JsonObject item = new JsonObject();
            item.add("name", people.getAsJsonObject().get("desc"));
            item.add("value", people.getAsJsonObject().get("count"));
            item.add("percent", people.getAsJsonObject().get("percent"));
            Store.array(report, "pie_list").add(item);
        }
        java.util.List<JsonObject> rows = members(ent, dept);
        for (JsonObject row : rows) {
            row.addProperty("value", String.valueOf(customersAdded(ent, row, days[0], days[1])));
            row.addProperty("sub_value", "0");
            row.addProperty("status", "1");
        }
        rows.sort((a, b) -> Integer.parseInt(Store.text(b, "value")) - Integer.parseInt(Store.text(a, "value")));
        rows.forEach(Store.array(report, "rank_list")::add);
        return report;
    }

    /** The enterprise's orders (as the order part stores them, else as seeded) made from the start day to the end day. */
    private static java.util.List<JsonObject> orders(JsonObject ent, long start, long end) {
        return orders(ent, "orders", start, end);
    }

    /** The enterprise's orders or returns (the kind) made from the start day to the end day. */
    private static java.util.List<JsonObject> orders(JsonObject ent, String kind, long start, long end) {
        LocalDate from = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate();
        java.util.List<JsonObject> orders = new java.util.ArrayList<>();
        for (JsonElement row : ent.has("psiSeeded") ? StubServer.store().list(ent.get("entCode").getAsString() + "/psi:" + kind, null) : Store.array(ent, kind)) {
            LocalDate day = Instant.ofEpochMilli(row.getAsJsonObject().get("createdOn").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                orders.add(row.getAsJsonObject());
            }
        }
        return orders;
    }

    /** The orders' amounts per customer level and each one's share in percent. */
    private static JsonObject ordersByLevel(java.util.List<JsonObject> orders) {
        java.util.Map<String, java.math.BigDecimal> levels = new java.util.LinkedHashMap<>();
        orders.forEach(o -> levels.merge(String.valueOf(Store.text(o, "custLevelName")), o.get("payAmount").getAsBigDecimal(), java.math.BigDecimal::add));
        java.math.BigDecimal total = levels.values().stream().reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
        JsonObject report = new JsonObject();
        Store.array(report, "list");
        levels.forEach((name, amount) -> {
            JsonObject level = new JsonObject();
            level.addProperty("levelName", name);
            level.addProperty("amount", amount);
            level.addProperty("rate", total.signum() == 0 ? 0 : amount.doubleValue() * 100 / total.doubleValue());
            Store.array(report, "list").add(level);
        });
        return report;
    }

    /**
     * The goods' sales (price times number) of the orders per goods category, of the asked
     * categories (typeIdList) when given, the most first (at most pieChartGroupCount), each with
     * its share in percent; how many categories sold, and the highest and the lowest.
     */
    private static JsonObject salesByCategory(JsonObject ent, java.util.List<JsonObject> orders, JsonObject params) {
        java.util.Map<String, java.math.BigDecimal> sales = sales(ent, orders, params, goods -> Store.text(goods, "typeId"));
        java.math.BigDecimal total = sales.values().stream().reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
        JsonObject report = new JsonObject();
        Store.array(report, "pieChart");
        int groups = params.has("pieChartGroupCount") ? params.get("pieChartGroupCount").getAsInt() : Integer.MAX_VALUE;
        sales.entrySet().stream().sorted((a, b) -> b.getValue().compareTo(a.getValue())).limit(groups).forEach(e -> {
            JsonObject type = psi(ent, "types", "psiTypes", e.getKey());
            JsonObject category = new JsonObject();
            category.addProperty("name", type == null ? e.getKey() : Store.text(type, "name"));
            category.addProperty("value", e.getValue());
            category.addProperty("percentage", total.signum() == 0 ? 0 : e.getValue().doubleValue() * 100 / total.doubleValue());
            Store.array(report, "pieChart").add(category);
        });
        JsonArray pie = report.getAsJsonArray("pieChart");
        JsonObject statistics = new JsonObject();
        statistics.addProperty("count", pie.size());
        if (pie.size() > 0) {
            statistics.add("max", pie.get(0));
            statistics.add("min", pie.get(pie.size() - 1));
        }
        report.add("statisticsData", statistics);
        return report;
    }

    /** The orders' income (price times number), their cost (number times the goods' stock cost price), the profit and its rate in percent. */
    private static JsonObject saleProfit(JsonObject ent, java.util.List<JsonObject> orders) {
        java.math.BigDecimal income = java.math.BigDecimal.ZERO;
        java.math.BigDecimal cost = java.math.BigDecimal.ZERO;
        for (JsonObject order : orders) {
            for (JsonElement row : Store.array(order, "items")) {
                JsonObject item = row.getAsJsonObject();
                income = income.add(item.get("price").getAsBigDecimal().multiply(item.get("num").getAsBigDecimal()));
                for (JsonElement stock : ent.has("psiSeeded") ? StubServer.store().list(ent.get("entCode").getAsString() + "/psi:stock", null) : Store.array(ent, "stock")) {
                    if (item.get("commodityId").getAsString().equals(Store.text(stock.getAsJsonObject(), "commodityId")) && stock.getAsJsonObject().has("costPrice")) {
                        cost = cost.add(stock.getAsJsonObject().get("costPrice").getAsBigDecimal().multiply(item.get("num").getAsBigDecimal()));
                        break;
                    }
                }
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("income", income);
        report.addProperty("cost", cost);
        report.addProperty("profit", income.subtract(cost));
        report.addProperty("profitRate", income.signum() == 0 ? "0" : String.valueOf(income.subtract(cost).doubleValue() * 100 / income.doubleValue()));
        return report;
    }

    /** The orders' amount per order and per ordering customer, and the orders per customer. */
    private static JsonObject pricePerOrder(java.util.List<JsonObject> orders) {
        java.math.BigDecimal total = orders.stream().map(o -> o.get("payAmount").getAsBigDecimal()).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
        long customers = orders.stream().map(o -> Store.text(o, "customerCode")).distinct().count();
        JsonObject report = new JsonObject();
        report.addProperty("pricePerOrder", orders.isEmpty() ? java.math.BigDecimal.ZERO : total.divide(java.math.BigDecimal.valueOf(orders.size()), 2, java.math.RoundingMode.HALF_UP));
        report.addProperty("pricePerCustomer", customers == 0 ? java.math.BigDecimal.ZERO : total.divide(java.math.BigDecimal.valueOf(customers), 2, java.math.RoundingMode.HALF_UP));
        report.addProperty("averageOrderNum", customers == 0 ? java.math.BigDecimal.ZERO : java.math.BigDecimal.valueOf(orders.size()).divide(java.math.BigDecimal.valueOf(customers), 2, java.math.RoundingMode.HALF_UP));
        return report;
    }

    /** The orders completed (16) and their share in percent ("-" without orders), and those waiting for each audit (11 to 14). */
    private static JsonObject orderStatuses(java.util.List<JsonObject> orders) {
        int[] counts = new int[17];
        orders.forEach(o -> counts[o.get("orderStatus").getAsInt()]++);
        JsonObject report = new JsonObject();
        report.addProperty("orderCompleteCount", String.valueOf(counts[16]));
        report.addProperty("orderCompletePercent", orders.isEmpty() ? "-" : java.math.BigDecimal.valueOf(counts[16] * 100.0 / orders.size()).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        report.addProperty("WaitOrderAudit", String.valueOf(counts[11]));
        report.addProperty("WaitFinanceAudit", String.valueOf(counts[12]));
        report.addProperty("waitOutStorageAudit", String.valueOf(counts[13]));
        report.addProperty("waitDeliverGoodsAudit", String.valueOf(counts[14]));
        return report;
    }

    /** The orders' amount, what their confirmed receipts (state 2) cover, what is left, and how many orders are not paid in full. */
    private static JsonObject receivables(JsonObject ent, java.util.List<JsonObject> orders) {
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        java.math.BigDecimal received = java.math.BigDecimal.ZERO;
        int unpaidOrders = 0;
        for (JsonObject order : orders) {
            java.math.BigDecimal paid = java.math.BigDecimal.ZERO;
            for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:receipts", null)) {
                JsonObject receipt = row.getAsJsonObject();
                if (Store.text(order, "orderId").equals(Store.text(receipt, "orderId")) && receipt.get("state").getAsInt() == 2) {
                    paid = paid.add(receipt.get("money").getAsBigDecimal());
                }
            }
            total = total.add(order.get("payAmount").getAsBigDecimal());
            received = received.add(paid);
            unpaidOrders += paid.compareTo(order.get("payAmount").getAsBigDecimal()) < 0 ? 1 : 0;
        }
        JsonObject report = new JsonObject();
        report.addProperty("payTotal", total);
        report.addProperty("receivedTotal", received);
        report.addProperty("dueInTotal", total.subtract(received));
        report.addProperty("notPayAllOrderNum", unpaidOrders);
        return report;
    }

    /**
     * The receipt report's page: the orders made in the filter's time, newest first, with what is
     * receivable, received and due on each, kept by pay status ("1" not all paid, "3" all paid) and
     * by the search key in the order number or customer name; and the sums over all those kept.
     */
    private static JsonObject orderFund(JsonObject ent, JsonObject params) {
        JsonObject filter = params.has("filter") && params.get("filter").isJsonObject() ? params.getAsJsonObject("filter") : new JsonObject();
        JsonObject time = Store.object(filter, "timeFilter");
        if (Store.text(time, "startTime") == null || Store.text(time, "endTime") == null) {
            return StubServer.reply("-1", "no time asked", null);
        }
        String status = Store.text(filter, "payStatus");
        String key = StubServer.Requests.first(params, "searchKey");
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders(ent, Long.parseLong(Store.text(time, "startTime")), Long.parseLong(Store.text(time, "endTime")))) {
            JsonObject fund = receivables(ent, java.util.Collections.singletonList(order));
            boolean due = fund.get("dueInTotal").getAsBigDecimal().signum() > 0;
            if ("1".equals(status) && !due || "3".equals(status) && due
                    || key != null && !Store.text(order, "orderNO").contains(key) && !Store.text(order, "customerName").contains(key)) {
                continue;
            }
            kept.add(order);
            JsonObject row = new JsonObject();
            for (String field : new String[] {"orderId", "customerName", "createdOn", "payAmount"}) {
                row.add(field, order.get(field));
            }
            row.add("orderNo", order.get("orderNO"));
            row.add("orderAmount", order.get("payAmount"));
            row.add("receivedAmount", fund.get("receivedTotal"));
            row.add("dueInAmount", fund.get("dueInTotal"));
            rows.add(row);
        }
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createdOn").getAsLong(), a.getAsJsonObject().get("createdOn").getAsLong()));
        int size = Integer.parseInt(StubServer.Requests.first(params, "pageSize") == null ? "10" : StubServer.Requests.first(params, "pageSize"));
        int index = Integer.parseInt(StubServer.Requests.first(params, "pageIndex") == null ? "1" : StubServer.Requests.first(params, "pageIndex"));
        JsonArray page = new JsonArray();
        sorted.subList(Math.min(sorted.size(), (index - 1) * size), Math.min(sorted.size(), index * size)).forEach(page::add);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalCount", sorted.size());
        pagination.addProperty("totalPages", (sorted.size() + size - 1) / size);
        pagination.add("result", page);
        JsonObject statistics = receivables(ent, kept);
        statistics.add("orderTotal", statistics.get("payTotal"));
        JsonObject report = new JsonObject();
        report.add("pagination", pagination);
        report.add("statistics", statistics);
        return StubServer.reply("0", "", report);
    }

    /**
     * The orders and returns of the days: how many, of how many customers, their amounts and the
     * difference, each against the same number of days before (trend 1 up, -1 down, 0 flat, "-"
     * nothing before), and the same per day.
     */
    private static JsonObject ordersAndReturns(JsonObject ent, long start, long end) {
        LocalDate from = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate();
        long before = start - (to.toEpochDay() - from.toEpochDay() + 1) * 24 * 3600 * 1000L;
        java.math.BigDecimal[] now = figures(orders(ent, start, end), orders(ent, "returns", start, end));
        java.math.BigDecimal[] then = figures(orders(ent, before, start - 1), orders(ent, "returns", before, start - 1));
        String[] names = {"orderCount", "orderCustomerCount", "orderMoney", "returnCount", "returnCustomerCount", "returnMoney", "totalMoney"};
        JsonObject home = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            JsonObject figure = new JsonObject();
            figure.addProperty("amount", now[i].toPlainString());
            int trend = now[i].compareTo(then[i]);
            figure.addProperty("trend", then[i].signum() == 0 && trend != 0 ? "-" : String.valueOf(trend));
            figure.addProperty("percent", then[i].signum() == 0 ? "" : now[i].subtract(then[i]).multiply(java.math.BigDecimal.valueOf(100))
                    .divide(then[i], 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            home.add(names[i], figure);
        }
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            long dayStart = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            java.math.BigDecimal[] ofDay = figures(orders(ent, dayStart, dayStart), orders(ent, "returns", dayStart, dayStart));
            JsonObject point = new JsonObject();
            point.addProperty("date", day.toString());
            for (int i = 0; i < names.length; i++) {
                point.addProperty(names[i], ofDay[i]);
            }
            Store.array(home, "totalTrend").add(point);
        }
        JsonObject report = new JsonObject();
        report.add("homePage", home);
        return report;
    }

    /** How many orders, of how many customers, their amount; the same of the returns; the orders' amount less the returns'. */
    private static java.math.BigDecimal[] figures(java.util.List<JsonObject> orders, java.util.List<JsonObject> returns) {
        java.math.BigDecimal[] figures = new java.math.BigDecimal[7];
        for (int k = 0; k < 2; k++) {
            java.util.List<JsonObject> rows = k == 0 ? orders : returns;
            figures[3 * k] = java.math.BigDecimal.valueOf(rows.size());
            figures[3 * k + 1] = java.math.BigDecimal.valueOf(rows.stream().map(o -> Store.text(o, "customerCode")).distinct().count());
            figures[3 * k + 2] = rows.stream().map(o -> o.get("payAmount").getAsBigDecimal()).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
        }
        figures[6] = figures[2].subtract(figures[5]);
        return figures;
    }

    /**
     * The goods' sales (price times number) of the orders, of the asked categories (typeIdList)
     * when given, the most first (at most pageSize); how many goods sold and their total.
     */
    private static JsonObject salesByGoods(JsonObject ent, java.util.List<JsonObject> orders, JsonObject params) {
        java.util.Map<String, java.math.BigDecimal> sales = sales(ent, orders, params, goods -> Store.text(goods, "id"));
        JsonObject report = new JsonObject();
        JsonObject bars = new JsonObject();
        Store.array(bars, "records");
        sales.entrySet().stream().sorted((a, b) -> b.getValue().compareTo(a.getValue()))
                .limit(params.has("pageSize") ? params.get("pageSize").getAsInt() : Integer.MAX_VALUE).forEach(e -> {
            JsonObject goods = new JsonObject();
            goods.addProperty("name", Store.text(psi(ent, "commodities", "commodities", e.getKey()), "name"));
            goods.addProperty("orderMoney", e.getValue());
            bars.getAsJsonArray("records").add(goods);
        });
        report.add("barChart", bars);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("count", sales.size());
        statistics.addProperty("totalMoney", sales.values().stream().reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add));
        report.add("statisticsData", statistics);
        return report;
    }

    /**
     * The goods' sales (price times number) of the orders, of the asked categories (typeIdList)
     * when given, summed per the key that each line's stored goods gives (lines without one are left out).
     */
    private static java.util.Map<String, java.math.BigDecimal> sales(JsonObject ent, java.util.List<JsonObject> orders, JsonObject params,
            java.util.function.Function<JsonObject, String> key) {
        java.util.Map<String, java.math.BigDecimal> sales = new java.util.HashMap<>();
        for (JsonObject order : orders) {
            for (JsonElement row : Store.array(order, "items")) {
                JsonObject item = row.getAsJsonObject();
                JsonObject goods = psi(ent, "commodities", "commodities", item.get("commodityId").getAsString());
                String of = goods == null ? null : key.apply(goods);
                if (of != null && (!params.has("typeIdList") || params.getAsJsonArray("typeIdList").contains(goods.get("typeId")))) {
                    sales.merge(of, item.get("price").getAsBigDecimal().multiply(item.get("num").getAsBigDecimal()), java.math.BigDecimal::add);
                }
            }
        }
        return sales;
    }

    /** The goods or category of the id: the store's once the PSS part has taken in the seed, else the seed's. */
    private static JsonObject psi(JsonObject ent, String kind, String seedKind, String id) {
        if (ent.has("psiSeeded")) {
            return StubServer.find(ent.get("entCode").getAsString() + "/psi:" + kind, "id", id);
        }
        for (JsonElement row : Store.array(ent, seedKind)) {
            if (id.equals(Store.text(row.getAsJsonObject(), "id"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customers by the amount they ordered, the most first (the first 30), and how many stored customers ordered and did not. */
    private static JsonObject ordersByCustomer(JsonObject ent, java.util.List<JsonObject> orders) {
        java.util.Map<String, java.math.BigDecimal> amounts = new java.util.HashMap<>();
        java.util.Map<String, String> names = new java.util.HashMap<>();
        for (JsonObject order : orders) {
            amounts.merge(Store.text(order, "customerCode"), order.get("payAmount").getAsBigDecimal(), java.math.BigDecimal::add);
            names.put(Store.text(order, "customerCode"), Store.text(order, "customerName"));
        }
        int stored = StubServer.store().list(StubServer.customers(ent), null).size();
        JsonObject report = new JsonObject();
        report.addProperty("orderCustomerNum", amounts.size());
        report.addProperty("noOrderCustomerNum", Math.max(0, stored - (int) amounts.keySet().stream().filter(code -> StubServer.customer(ent, code) != null).count()));
        Store.array(report, "list");
        amounts.entrySet().stream().sorted((a, b) -> b.getValue().compareTo(a.getValue())).limit(30).forEach(e -> {
            JsonObject customer = new JsonObject();
            customer.addProperty("customerName", names.get(e.getKey()));
            customer.addProperty("orderAmount", e.getValue());
            Store.array(report, "list").add(customer);
        });
        return report;
    }

    /**
     * The schedule report of the days (the app reads it with underscores): the schedules that the
     * employees of the department (and below) plan to start in those days, those reported (status
     * 13) and not, and their share, in all and per kind (visit 1, task 2, meeting 3, training 4);
     * the employees with no schedule and those with some, and each one's schedules per kind.
     */
    private static JsonObject scheduleReport(JsonObject ent, LocalDate[] days, String dept) {
        java.util.Map<String, JsonObject> employees = new java.util.LinkedHashMap<>();
        for (JsonElement e : Store.array(ent, "employees")) {
            if (inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), dept)) {
                JsonObject employee = new JsonObject();
                employee.add("employee_code", e.getAsJsonObject().get("code"));
                employee.add("employee_name", e.getAsJsonObject().get("name"));
                employee.addProperty("schedule_count", 0);
                employees.put(Store.text(e.getAsJsonObject(), "code"), employee);
            }
        }
        String[] kinds = {"visit", "work_task", "meeting", "training"};
        int[][] counts = new int[kinds.length + 1][2];
        for (JsonElement row : StubServer.store().list(StubServer.schedules(ent), null)) {
            JsonObject schedule = row.getAsJsonObject();
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(schedule, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            int kind = "1234".indexOf(String.valueOf(Store.text(schedule, "type"))) + 1;
            JsonObject employee = employees.get(Store.text(Store.array(schedule, "executor").get(0).getAsJsonObject(), "empCode"));
            if (employee == null || day.isBefore(days[0]) || day.isAfter(days[1])) {
                continue;
            }
            boolean reported = "13".equals(Store.text(schedule, "status"));
            for (int k : new int[] {0, kind}) {
                counts[k][0]++;
                counts[k][1] += reported ? 1 : 0;
            }
            employee.addProperty("schedule_count", employee.get("schedule_count").getAsInt() + 1);
            employee.addProperty("reported", (employee.has("reported") ? employee.get("reported").getAsInt() : 0) + (reported ? 1 : 0));
            if (kind > 0) {
                employee.addProperty(kinds[kind - 1], (employee.has(kinds[kind - 1]) ? employee.get(kinds[kind - 1]).getAsInt() : 0) + 1);
                String done = kinds[kind - 1] + "_reported";
                employee.addProperty(done, (employee.has(done) ? employee.get(done).getAsInt() : 0) + (reported ? 1 : 0));
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("time_desc", days[0] + " - " + days[1]);
        summary.addProperty("total_plan_count", counts[0][0]);
        summary.addProperty("total_have_report_count", counts[0][1]);
        summary.addProperty("not_finish_count", counts[0][0] - counts[0][1]);
        summary.addProperty("schedule_plan_percent", counts[0][0] == 0 ? 0 : counts[0][1] * 100f / counts[0][0]);
        for (int k = 0; k < kinds.length; k++) {
            summary.addProperty(kinds[k] + "_plan_count", counts[k + 1][0]);
            summary.addProperty(kinds[k] + "_reported_count", counts[k + 1][1]);
            summary.addProperty(kinds[k] + "_have_report_count", counts[k + 1][1]);
            summary.addProperty(kinds[k] + "_plan_percent", counts[k + 1][0] == 0 ? 0 : counts[k + 1][1] * 100f / counts[k + 1][0]);
        }
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        JsonObject idle = new JsonObject();
        JsonObject busy = new JsonObject();
        for (JsonObject employee : employees.values()) {
            int planned = employee.get("schedule_count").getAsInt();
            employee.addProperty("reported_percent", planned == 0 ? "0" : percent(employee.has("reported") ? employee.get("reported").getAsInt() : 0, planned));
            Store.array(planned == 0 ? idle : busy, "employee_arr").add(employee);
            Store.array(report, "employee_status").add(employee);
        }
        idle.addProperty("emp_count", Store.array(idle, "employee_arr").size());
        busy.addProperty("emp_count", Store.array(busy, "employee_arr").size());
        report.add("idle_employees", idle);
        report.add("has_schedule_employees", busy);
        return report;
    }

    /**
     * The employees of the schedule report with schedules of the asked kind (hasSchedule "1", all
     * kinds when scheduleType is empty) or with none at all ("0"), whose name holds empName: each
     * one's schedules, those reported and not, the share reported, and the path of their department.
     */
    private static com.google.gson.JsonArray employeeStatus(JsonObject ent, JsonObject report, JsonObject params) {
        String type = String.valueOf(StubServer.Requests.first(params, "scheduleType"));
        String kind = type.isEmpty() || "null".equals(type) ? "" : new String[] {"visit", "work_task", "meeting", "training"}["1234".indexOf(type)];
        String name = StubServer.Requests.first(params, "empName");
        boolean busy = "1".equals(StubServer.Requests.first(params, "hasSchedule"));
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (JsonElement e : Store.array(report, "employee_status")) {
            JsonObject employee = e.getAsJsonObject();
            String count = kind.isEmpty() ? "schedule_count" : kind;
            String done = kind.isEmpty() ? "reported" : kind + "_reported";
            int planned = employee.has(count) ? employee.get(count).getAsInt() : 0;
            int reported = employee.has(done) ? employee.get(done).getAsInt() : 0;
            String code = Store.text(employee, "employee_code");
            if ((busy ? planned == 0 : employee.get("schedule_count").getAsInt() > 0) || (name != null && !Store.text(employee, "employee_name").contains(name))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("employeeCode", code);
            row.add("employeeName", employee.get("employee_name"));
            row.addProperty("scheduleCount", planned);
            row.addProperty("hasReportCount", reported);
            row.addProperty("noReportCount", planned - reported);
            row.addProperty("reportedPercent", planned == 0 ? "0" : percent(reported, planned));
            row.addProperty("hasSchedule", busy ? "1" : "0");
            String path = "";
            for (JsonElement m : Store.array(ent, "employees")) {
                if (code.equals(Store.text(m.getAsJsonObject(), "code"))) {
                    for (String dept = Store.text(m.getAsJsonObject(), "deptCode"); dept != null && !dept.isEmpty(); ) {
                        String parent = null;
                        for (JsonElement d : Store.array(ent, "departments")) {
                            if (dept.equals(Store.text(d.getAsJsonObject(), "code"))) {
                                path = Store.text(d.getAsJsonObject(), "name") + (path.isEmpty() ? "" : "/" + path);
                                parent = Store.text(d.getAsJsonObject(), "parentCode");
                            }
                        }
                        dept = parent;
                    }
                }
            }
            row.addProperty("deptPath", path);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The employee's schedules that start in the days, of the asked kinds (schType) and states
     * (status: "1" not reported, "2" reported, "5" revoked, "6" visit going on, "7" visit done),
     * whose names hold scheduleName, grouped by the start of their days, latest first.
     */
    private static JsonObject employeeSchedules(JsonObject ent, LocalDate[] days, JsonObject params) {
        String code = StubServer.Requests.first(params, "employeeCode");
        String name = StubServer.Requests.first(params, "scheduleName");
        com.google.gson.JsonArray kinds = params.has("schType") ? params.getAsJsonArray("schType") : new com.google.gson.JsonArray();
        com.google.gson.JsonArray states = params.has("status") ? params.getAsJsonArray("status") : new com.google.gson.JsonArray();
        java.util.TreeMap<Long, com.google.gson.JsonArray> byDay = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonElement row : StubServer.store().list(StubServer.schedules(ent), null)) {
            JsonObject schedule = row.getAsJsonObject();
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Store.text(schedule, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            String visit = schedule.has("extend") ? Store.text(schedule.getAsJsonObject("extend"), "visitStatus") : null;
            String state = "1".equals(Store.text(schedule, "isRevoke")) ? "5" : "1".equals(visit) ? "6" : "2".equals(visit) ? "7" : "";
            String reported = "13".equals(Store.text(schedule, "status")) ? "2" : "1";
            if (!schedule.get("executor").toString().contains("\"" + code + "\"") || day.isBefore(days[0]) || day.isAfter(days[1])
                    || kinds.size() > 0 && !kinds.toString().contains("\"" + Store.text(schedule, "type") + "\"")
                    || states.size() > 0 && !states.toString().matches(".*\\b(" + reported + (state.isEmpty() ? "" : "|" + state) + ")\\b.*")
                    || name != null && !String.valueOf(Store.text(schedule, "name")).contains(name)) {
                continue;
            }
            byDay.computeIfAbsent(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), k -> new com.google.gson.JsonArray()).add(schedule);
        }
        JsonObject result = new JsonObject();
        com.google.gson.JsonArray items = Store.array(result, "item");
        for (java.util.Map.Entry<Long, com.google.gson.JsonArray> day : byDay.entrySet()) {
            JsonObject item = new JsonObject();
            item.add(String.valueOf(day.getKey()), day.getValue());
            items.add(item);
        }
        result.addProperty("hasData", byDay.isEmpty() ? 0 : 1);
        return result;
    }

    /** The schedule card: of today's schedules of the enterprise, the share reported, the employees with none, and the employees by their schedules. */
    private static JsonObject scheduleHomePage(JsonObject ent) {
        LocalDate today = LocalDate.now();
        JsonObject day = scheduleReport(ent, new LocalDate[] {today, today}, null);
        JsonObject home = new JsonObject();
        home.addProperty("reportUpdatedTime", System.currentTimeMillis());
        home.add("haveReport", day.getAsJsonObject("summary").get("schedule_plan_percent"));
        home.add("idleEmployeeCount", day.getAsJsonObject("idle_employees").get("emp_count"));
        home.add("todayScheduleCount", day.getAsJsonObject("summary").get("total_plan_count"));
        home.addProperty("trend", "0");
        home.addProperty("beginTime", today.toString());
        home.addProperty("endTime", today.toString());
        for (JsonElement e : Store.array(day, "employee_status")) {
            JsonObject employee = new JsonObject();
            employee.add("employeeCode", e.getAsJsonObject().get("employee_code"));
            employee.add("employeeName", e.getAsJsonObject().get("employee_name"));
            employee.add("count", e.getAsJsonObject().get("schedule_count"));
            Store.array(home, employee.get("count").getAsInt() == 0 ? "idleEmployees" : "scheduleRank").add(employee);
        }
        JsonObject report = new JsonObject();
        report.add("homePage", home);
        return report;
    }

    /**
     * The sales work execution report (customer/report/swe/...) from startTime to endTime: "stats"
     * the enterprise's counts, "table" the asked department's total, then its departments and
     * members, each with its new customers, visits, calls and other follow-ups; "orgBar" a page of
     * its departments (orgBarType 1) or employees (2) by the asked work (workType 1 to 4), the most
     * first, with their average; "dayBar" the department's work of each day.
     */
    private static JsonObject salesWorkExecution(JsonObject ent, String action, JsonObject params) {
        String start = StubServer.Requests.first(params, "startTime");
        String end = StubServer.Requests.first(params, "endTime");
        if (start == null || end == null) {
            return StubServer.reply("-1", "no time asked", null);
        }
        long from = Long.parseLong(start);
        long to = Long.parseLong(end);
        String dept = StubServer.Requests.first(params, "deptCode");
        JsonObject whole = new JsonObject();
        whole.addProperty("type", "0");
        whole.addProperty("code", dept == null || dept.isEmpty() ? ent.get("entCode").getAsString() : dept);
        JsonObject answer = new JsonObject();
        com.google.gson.JsonArray records = Store.array(answer, "records");
        String[] names = {"customerCount", "visitCount", "phoneCount", "otherCount"};
        switch (action) {
            case "stats": {
                int[] work = salesWork(ent, whole, from, to);
                for (int i = 0; i < names.length; i++) {
                    answer.addProperty(names[i], work[i]);
                }
                answer.remove("records");
                answer.addProperty("reportUpdatedTime", System.currentTimeMillis());
                return StubServer.reply("0", "", answer);
            }
            case "table": {
                java.util.List<JsonObject> rows = members(ent, whole.get("code").getAsString());
                for (JsonElement d : Store.array(ent, "departments")) {
                    if (whole.get("code").getAsString().equals(Store.text(d.getAsJsonObject(), "code"))) {
                        whole.add("name", d.getAsJsonObject().get("name"));
                    }
                }
                for (JsonObject row : rows) {
                    int[] work = salesWork(ent, row, from, to);
                    for (int i = 0; i < names.length; i++) {
                        row.addProperty(names[i], work[i]);
                    }
                    row.addProperty("isDept", "0".equals(Store.text(row, "type")) ? "y" : "n");
                }
                String field = names[Math.max(1, Math.min(4, Integer.parseInt(StubServer.Requests.first(params, "orderField")))) - 1];
                java.util.Comparator<JsonObject> order = java.util.Comparator.comparingInt(row -> row.get(field).getAsInt());
                rows.sort("1".equals(StubServer.Requests.first(params, "orderType")) ? order : order.reversed());
                int[] work = salesWork(ent, whole, from, to);
                for (int i = 0; i < names.length; i++) {
                    whole.addProperty(names[i], work[i]);
                }
                whole.addProperty("isDept", "n");
                rows.add(0, whole);
                rows.forEach(records::add);
                return StubServer.reply("0", "", answer);
            }
            case "orgBar": {
                int type = Integer.parseInt(StubServer.Requests.first(params, "workType")) - 1;
                boolean departments = "1".equals(StubServer.Requests.first(params, "orgBarType"));
                java.util.List<JsonObject> rows = new java.util.ArrayList<>();
                if (departments) {
                    members(ent, whole.get("code").getAsString()).stream().filter(row -> "0".equals(Store.text(row, "type"))).forEach(rows::add);
                } else {
                    for (JsonElement e : Store.array(ent, "employees")) {
                        if (inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), whole.get("code").getAsString())) {
                            JsonObject row = new JsonObject();
                            row.add("code", e.getAsJsonObject().get("code"));
                            row.add("name", e.getAsJsonObject().get("name"));
                            row.addProperty("type", "1");
                            rows.add(row);
                        }
                    }
                }
                int sum = 0;
                for (JsonObject row : rows) {
                    row.addProperty("count", salesWork(ent, row, from, to)[type]);
                    sum += row.get("count").getAsInt();
                }
                rows.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
                int size = Integer.parseInt(StubServer.Requests.first(params, "pageSize"));
                int page = Math.max(1, Integer.parseInt(StubServer.Requests.first(params, "pageNum")));
                rows.stream().skip((long) (page - 1) * size).limit(size).forEach(records::add);
                answer.addProperty("recordCount", rows.size());
                answer.addProperty("average", rows.isEmpty() ? 0 : (double) sum / rows.size());
                return StubServer.reply("0", "", answer);
            }
            case "dayBar": {
                int type = Integer.parseInt(StubServer.Requests.first(params, "workType")) - 1;
                for (LocalDate day = Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).toLocalDate();
                        !day.atStartOfDay(ZoneId.systemDefault()).toInstant().isAfter(Instant.ofEpochMilli(to)); day = day.plusDays(1)) {
                    long dayStart = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    JsonObject record = new JsonObject();
                    record.addProperty("day", dayStart);
                    record.addProperty("count", salesWork(ent, whole, Math.max(from, dayStart), Math.min(to, day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1))[type]);
                    records.add(record);
                }
                return StubServer.reply("0", "", answer);
            }
            default:
                return StubServer.reply("-1", "unknown report " + action, null);
        }
    }

    /**
     * The records behind a count of the sales work execution report (customer/salesWorkExe/...), of
     * the department (type 1) or employee (2) orgCode, in the queryTime days "yyyy-MM-dd,yyyy-MM-dd",
     * whose customer's name holds searchText: "queryCustomerNew" its new customers, by name (orderType
     * 0), newest first (5) or latest follow-up first (9), each with its followers and latest follow-up;
     * "list" its follow-up records of the actionType (visit, phone, other), newest first (5) or by
     * customer name (0). Paged by pageNo and pageSize.
     */
    private static JsonObject salesWorkRecords(JsonObject ent, String action, JsonObject params) {
        String[] days = String.valueOf(StubServer.Requests.first(params, "queryTime")).split(",");
        if (days.length != 2) {
            return StubServer.reply("-1", "no time asked", null);
        }
        long from = LocalDate.parse(days[0]).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = LocalDate.parse(days[1]).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
        JsonObject row = new JsonObject();
        row.addProperty("type", "1".equals(StubServer.Requests.first(params, "type")) ? "0" : "1");
        row.addProperty("code", String.valueOf(StubServer.Requests.first(params, "orgCode")));
        String search = StubServer.Requests.first(params, "searchText") == null ? "" : StubServer.Requests.first(params, "searchText");
        String order = StubServer.Requests.first(params, "orderType");
        JsonArray follows = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "customer", "addFollowRecord"), null);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        java.util.Comparator<JsonObject> sort;
        if (action.equals("queryCustomerNew")) {
            for (JsonElement e : StubServer.store().list(StubServer.customers(ent), null)) {
                JsonObject customer = e.getAsJsonObject();
                long time = customer.has("createTime") ? customer.get("createTime").getAsLong() : -1;
                if (time < from || time > to || !ofMember(ent, customer, row) || !String.valueOf(Store.text(customer, "name")).contains(search)) {
                    continue;
                }
                JsonObject record = new JsonObject();
                record.add("customerCode", customer.get("code"));
                record.add("customerName", customer.get("name"));
                record.add("deptCode", customer.get("deptCode"));
                record.addProperty("createOn", String.valueOf(time));
                JsonArray followers = Store.array(record, "followupList");
                for (JsonElement f : Store.array(customer, "followUp")) {
                    JsonObject follower = f.getAsJsonObject().deepCopy();
                    JsonObject employee = StubServer.store().employee(ent, String.valueOf(StubServer.Requests.first(follower, "employeeCode")));
                    follower.add("employeeName", employee == null ? null : employee.get("name"));
                    followers.add(follower);
                }
                record.addProperty("latestDynamicTime", "0");
                for (JsonElement f : follows) {
                    JsonObject follow = f.getAsJsonObject();
                    if (Store.text(customer, "code") != null && Store.text(customer, "code").equals(Store.text(follow, "customerCode"))
                            && follow.get("lastupdatetime").getAsLong() >= Long.parseLong(record.get("latestDynamicTime").getAsString())) {
                        record.addProperty("latestDynamicTime", String.valueOf(follow.get("lastupdatetime").getAsLong()));
                        record.addProperty("latestDynamicType", "205");
                        record.add("latestDynamicAuthor", follow.get("writer"));
                    }
                }
                rows.add(record);
            }
            sort = "0".equals(order) ? java.util.Comparator.comparing(r -> Store.text(r, "customerName"))
                    : java.util.Comparator.<JsonObject>comparingLong(r -> Long.parseLong(Store.text(r, "9".equals(order) ? "latestDynamicTime" : "createOn"))).reversed();
        } else if (action.equals("list")) {
            String method = String.valueOf(java.util.Arrays.asList("visit", "phone", "other").indexOf(StubServer.Requests.first(params, "actionType")) + 1);
            for (JsonElement f : follows) {
                JsonObject follow = f.getAsJsonObject();
                JsonObject writer = StubServer.store().employee(ent, String.valueOf(Store.text(follow, "empCode")));
                JsonObject customer = StubServer.customer(ent, Store.text(follow, "customerCode"));
                long time = follow.get("lastupdatetime").getAsLong();
                if (writer == null || customer == null || time < from || time > to || !method.equals(Store.text(follow, "type"))
                        || !("0".equals(Store.text(row, "type")) ? inDept(ent, Store.text(writer, "deptCode"), Store.text(row, "code")) : Store.text(row, "code").equals(Store.text(writer, "code")))
                        || !String.valueOf(Store.text(customer, "name")).contains(search)) {
                    continue;
                }
                JsonObject record = new JsonObject();
                record.add("id", follow.get("id"));
                record.addProperty("type", Integer.parseInt(method));
                record.add("title", follow.get("title"));
                record.add("contentForAndroid", follow.get("content"));
                record.addProperty("time", time);
                record.addProperty("createTime", time);
                record.add("empName", writer.get("name"));
                JsonObject named = new JsonObject();
                named.add("name", customer.get("name"));
                record.add("customer", named);
                rows.add(record);
            }
            sort = "0".equals(order) ? java.util.Comparator.comparing(r -> Store.text(r.getAsJsonObject("customer"), "name"))
                    : java.util.Comparator.<JsonObject>comparingLong(r -> r.get("time").getAsLong()).reversed();
        } else {
            return StubServer.reply("-1", "unknown list " + action, null);
        }
        rows.sort(sort);
        int size = Integer.parseInt(StubServer.Requests.first(params, "pageSize"));
        int page = Math.max(1, Integer.parseInt(StubServer.Requests.first(params, "pageNo")));
        JsonObject answer = new JsonObject();
        JsonArray records = Store.array(answer, "records");
        rows.stream().skip((long) (page - 1) * size).limit(size).forEach(records::add);
        return StubServer.reply("0", "", answer);
    }

    /**
     * The sales work of a department's employees (and below; row type "0") or of one employee from
     * start to end: the new customers that count for the row, and the follow-up records that they
     * wrote by their method (type "1" visit, "2" call, "3" other).
     */
    private static int[] salesWork(JsonObject ent, JsonObject row, long start, long end) {
        int[] work = new int[4];
        for (JsonElement e : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = e.getAsJsonObject();
            long time = customer.has("createTime") ? customer.get("createTime").getAsLong() : -1;
            work[0] += time >= start && time <= end && ofMember(ent, customer, row) ? 1 : 0;
        }
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "customer", "addFollowRecord"), null)) {
            JsonObject record = e.getAsJsonObject();
            JsonObject writer = StubServer.store().employee(ent, String.valueOf(Store.text(record, "empCode")));
            long time = record.get("lastupdatetime").getAsLong();
            String method = String.valueOf(Store.text(record, "type"));
            if (writer != null && time >= start && time <= end && method.matches("[123]")
                    && ("0".equals(Store.text(row, "type")) ? inDept(ent, Store.text(writer, "deptCode"), Store.text(row, "code")) : Store.text(row, "code").equals(Store.text(writer, "code")))) {
                work[Integer.parseInt(method)]++;
            }
        }
        return work;
    }

    private static String perPerson(int count, int people) {
        return new java.math.BigDecimal(count).divide(new java.math.BigDecimal(people), 2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String percent(int count, int total) {
        return new java.math.BigDecimal(perPerson(count * 100, total)).stripTrailingZeros().toPlainString();
    }

    private static JsonObject field(String name, int value, String unit) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("value", String.valueOf(value));
        field.addProperty("valueType", "number");
        field.addProperty("valueUnit", unit);
        return field;
    }

    /** The fences of the enterprise (electricalFense/syncFenseList) that the employee is a member of. */
    private static java.util.List<JsonObject> fencesOf(JsonObject ent, String empCode) {
        java.util.List<JsonObject> fences = new java.util.ArrayList<>();
        for (JsonElement f : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "electricalFense", "syncFenseList"), null)) {
            for (JsonElement m : Store.array(f.getAsJsonObject(), "members")) {
                if (empCode.equals(Store.text(m.getAsJsonObject(), "employeeCode"))) {
                    fences.add(f.getAsJsonObject());
                }
            }
        }
        return fences;
    }

    /** Whether the point lies in one of the fences: a circle ("0", centre [lon, lat], radius in metres) or a polygon ("1", [lon, lat] corners). */
    private static boolean inFence(java.util.List<JsonObject> fences, double lat, double lon) {
        for (JsonObject fence : fences) {
            if ("0".equals(Store.text(fence, "type"))) {
                JsonArray centre = fence.getAsJsonArray("locationCoordinate");
                double dLat = Math.toRadians(lat - centre.get(1).getAsDouble());
                double dLon = Math.toRadians(lon - centre.get(0).getAsDouble()) * Math.cos(Math.toRadians(lat));
                if (6371000 * Math.hypot(dLat, dLon) <= Double.parseDouble(Store.text(fence, "radius"))) {
                    return true;
                }
            } else if ("1".equals(Store.text(fence, "type"))) {
                JsonArray corners = fence.getAsJsonArray("areaCoordinates");
                boolean inside = false;
                for (int i = 0, j = corners.size() - 1; i < corners.size(); j = i++) {
                    double xi = corners.get(i).getAsJsonArray().get(0).getAsDouble(), yi = corners.get(i).getAsJsonArray().get(1).getAsDouble();
                    double xj = corners.get(j).getAsJsonArray().get(0).getAsDouble(), yj = corners.get(j).getAsJsonArray().get(1).getAsDouble();
                    if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                        inside = !inside;
                    }
                }
                if (inside) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The employee's locations that the app reported (location6/save) in the days, oldest first. */
    private static java.util.List<JsonObject> locations(JsonObject ent, String empCode, LocalDate from, LocalDate to) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement l : StubServer.store().list(ent.get("entCode").getAsString() + "/location6:Location", null)) {
            LocalDate day = Instant.ofEpochMilli(l.getAsJsonObject().get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (empCode.equals(Store.text(l.getAsJsonObject(), "empCode")) && !day.isBefore(from) && !day.isAfter(to)) {
                found.add(l.getAsJsonObject());
            }
        }
        found.sort(java.util.Comparator.comparingLong(l -> l.get("time").getAsLong()));
        return found;
    }

    /** The employees of the department (and below) that have a fence. */
    private static java.util.List<JsonObject> fenced(JsonObject ent, String dept) {
        java.util.List<JsonObject> employees = new java.util.ArrayList<>();
        for (JsonElement e : Store.array(ent, "employees")) {
            if (inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), dept) && !fencesOf(ent, Store.text(e.getAsJsonObject(), "code")).isEmpty()) {
                employees.add(e.getAsJsonObject());
            }
        }
        return employees;
    }

    /** Now, of the fenced employees: inside their fences, outside, and without a location today (offline), each with today's report row (last location, minutes out). */
    private static JsonObject fenceStatus(JsonObject ent, String dept) {
        JsonArray inner = new JsonArray();
        JsonArray outer = new JsonArray();
        JsonArray offline = new JsonArray();
        JsonArray today = fenceReport(ent, dept, new LocalDate[] {LocalDate.now(), LocalDate.now()}).getAsJsonArray("tableData");
        for (JsonObject e : fenced(ent, dept)) {
            JsonObject row = null;
            for (JsonElement r : today) {
                row = Store.text(e, "code").equals(Store.text(r.getAsJsonObject(), "employeeCode")) ? r.getAsJsonObject() : row;
            }
            if (row == null) {
                row = new JsonObject();
                row.add("employeeCode", e.get("code"));
                row.add("employeeName", e.get("name"));
                offline.add(row);
            } else {
                (inFence(fencesOf(ent, Store.text(e, "code")), row.get("latitude").getAsDouble(), row.get("longitude").getAsDouble()) ? inner : outer).add(row);
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("innerFence", String.valueOf(inner.size()));
        status.addProperty("outerFence", String.valueOf(outer.size()));
        status.addProperty("offline", String.valueOf(offline.size()));
        status.add("innerFenceEmployees", inner);
        status.add("outerFenceEmployees", outer);
        status.add("offlineEmployees", offline);
        return status;
    }

    /**
     * The fenced employees located in the days, each with the minutes from each location to the
     * next spent inside (online) and outside (out of fence) and the last location: abnormal those
     * ever outside, the most minutes outside first, normal the others; the table holds them all.
     */
    private static JsonObject fenceReport(JsonObject ent, String dept, LocalDate[] days) {
        JsonArray abnormal = new JsonArray();
        JsonArray normal = new JsonArray();
        JsonArray table = new JsonArray();
        for (JsonObject e : fenced(ent, dept)) {
            java.util.List<JsonObject> found = locations(ent, Store.text(e, "code"), days[0], days[1]);
            if (found.isEmpty()) {
                continue;
            }
            java.util.List<JsonObject> fences = fencesOf(ent, Store.text(e, "code"));
            long inside = 0;
            long outside = 0;
            boolean out = false;
            for (int i = 0; i < found.size(); i++) {
                boolean in = inFence(fences, found.get(i).get("latitude").getAsDouble(), found.get(i).get("longitude").getAsDouble());
                out |= !in;
                long minutes = i + 1 < found.size() ? (found.get(i + 1).get("time").getAsLong() - found.get(i).get("time").getAsLong()) / 60000 : 0;
                inside += in ? minutes : 0;
                outside += in ? 0 : minutes;
            }
            JsonObject last = found.get(found.size() - 1);
            JsonObject row = new JsonObject();
            row.add("employeeCode", e.get("code"));
            row.add("employeeName", e.get("name"));
            for (JsonElement d : Store.array(ent, "departments")) {
                if (Store.text(d.getAsJsonObject(), "code").equals(Store.text(e, "deptCode"))) {
                    row.add("deptName", d.getAsJsonObject().get("name"));
                }
            }
            row.addProperty("latitude", last.get("latitude").getAsString());
            row.addProperty("longitude", last.get("longitude").getAsString());
            row.addProperty("locationTime", String.valueOf(last.get("time").getAsLong()));
            row.addProperty("onlineTime", String.valueOf(inside));
            row.addProperty("outFenceTime", String.valueOf(outside));
            row.addProperty("offlineTime", "0");
            row.addProperty("totalExceptionTime", String.valueOf(outside));
            (out ? abnormal : normal).add(row);
            table.add(row);
        }
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        abnormal.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("outFenceTime").getAsLong(), a.getAsJsonObject().get("outFenceTime").getAsLong()));
        abnormal = new JsonArray();
        sorted.forEach(abnormal::add);
        JsonObject report = new JsonObject();
        report.add("abnormalLocationInfo", abnormal);
        report.add("normalLocationInfo", normal);
        report.add("tableData", table);
        return report;
    }

    /** Minutes without a location for longer than this are missing from a trajectory. */
    private static final long GAP = 15;

    /** The employee's work hours, from the first class time's start to the last one's end of his attendance group, in minutes of the day; null outside any group. */
    private static int[] workHours(JsonObject ent, String empCode) {
        for (JsonElement g : Store.array(ent, "attendGroups")) {
            JsonArray times = Store.array(Store.object(g.getAsJsonObject(), "clazz"), "classTimeList");
            if (Store.array(g.getAsJsonObject(), "members").contains(new com.google.gson.JsonPrimitive(empCode)) && times.size() > 0) {
                java.time.LocalTime start = java.time.LocalTime.parse(Store.text(times.get(0).getAsJsonObject(), "startWorkTime"));
                java.time.LocalTime end = java.time.LocalTime.parse(Store.text(times.get(times.size() - 1).getAsJsonObject(), "endWorkTime"));
                return new int[] {start.toSecondOfDay() / 60, end.toSecondOfDay() / 60};
            }
        }
        return null;
    }

    /** The employee and his department's name, as the reports list him. */
    private static JsonObject employeeRow(JsonObject ent, JsonObject e) {
        JsonObject row = new JsonObject();
        row.add("employeeCode", e.get("code"));
        row.add("employeeName", e.get("name"));
        for (JsonElement d : Store.array(ent, "departments")) {
            if (Store.text(d.getAsJsonObject(), "code").equals(Store.text(e, "deptCode"))) {
                row.add("deptName", d.getAsJsonObject().get("name"));
            }
        }
        return row;
    }

    /** Now, of the department's employees: outside their work hours, located in the last 15 minutes (online), or not (offline). */
    private static JsonObject locationStatus(JsonObject ent, String dept) {
        int online = 0;
        int offline = 0;
        int notWork = 0;
        for (JsonElement e : Store.array(ent, "employees")) {
            String code = Store.text(e.getAsJsonObject(), "code");
            if (!inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), dept)) {
                continue;
            }
            int state = workState(ent, code);
            online += state == 0 ? 1 : 0;
            offline += state == 1 ? 1 : 0;
            notWork += state == 2 ? 1 : 0;
        }
        JsonObject status = new JsonObject();
        status.addProperty("online", String.valueOf(online));
        status.addProperty("offline", String.valueOf(offline));
        status.addProperty("notWorkTime", String.valueOf(notWork));
        return status;
    }

    /**
     * The department's employees in the days: each one's work minutes (his work hours, up to now),
     * those with locations at most 15 minutes apart (online) and the rest (offline). No trajectory
     * without a location in his work hours, partial with offline minutes, normal else; without
     * work hours, outside work time. The table holds those with work hours.
     */
    private static JsonObject trajectoryReport(JsonObject ent, String dept, LocalDate[] days) {
        JsonObject report = new JsonObject();
        for (String group : new String[] {"normalTrajectoryInfo", "partialTrajectoryInfo", "noTrajectoryInfo", "notWorkTimeInfo", "tableData"}) {
            report.add(group, new JsonArray());
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : Store.array(ent, "employees")) {
            JsonObject e = element.getAsJsonObject();
            String code = Store.text(e, "code");
            if (!inDept(ent, Store.text(e, "deptCode"), dept)) {
                continue;
            }
            JsonObject row = employeeRow(ent, e);
            int[] hours = workHours(ent, code);
            if (hours == null) {
                report.getAsJsonArray("notWorkTimeInfo").add(row);
                continue;
            }
            long work = 0;
            long online = 0;
            JsonObject last = null;
            for (LocalDate day = days[0]; !day.isAfter(days[1]) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                long start = day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(hours[0]).toInstant().toEpochMilli();
                long end = Math.min(now, day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(hours[1]).toInstant().toEpochMilli());
                long previous = start;
                for (JsonObject l : locations(ent, code, day, day)) {
                    long time = l.get("time").getAsLong();
                    if (time >= start && time <= end) {
                        online += time - previous <= GAP * 60000 ? (time - previous) / 60000 : 0;
                        previous = time;
                        last = l;
                    }
                }
                online += end > previous && end - previous <= GAP * 60000 ? (end - previous) / 60000 : 0;
                work += Math.max(0, end - start) / 60000;
            }
            row.addProperty("workTime", String.valueOf(work));
            row.addProperty("onlineTime", String.valueOf(online));
            row.addProperty("offlineTime", String.valueOf(work - online));
            row.addProperty("totalExceptionTime", String.valueOf(work - online));
            if (last != null) {
                row.addProperty("latitude", last.get("latitude").getAsString());
                row.addProperty("longitude", last.get("longitude").getAsString());
                row.addProperty("locationTime", String.valueOf(last.get("time").getAsLong()));
            }
            report.getAsJsonArray(last == null ? "noTrajectoryInfo" : work > online ? "partialTrajectoryInfo" : "normalTrajectoryInfo").add(row);
            report.getAsJsonArray("tableData").add(row);
        }
        return report;
    }

    /** Metres between two stored locations (AttendanceApi's great-circle distance). */
    private static double metres(JsonObject a, JsonObject b) {
        return AttendanceApi.distance(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
    }

    /**
     * One employee's trajectory on the day (report/employeeTrajectory): his locations in his work
     * hours (up to now), from each to the next a stay (less than 100 m apart) or a move, or offline
     * when more than 15 minutes apart, as are the work start to the first and the last to the
     * work end; the timeline joins like periods. The summary: the status as the trajectory report
     * counts it, the length of the path through all the day's locations, and the stay and offline minutes.
     */
    private static JsonObject employeeTrajectory(JsonObject ent, String empCode, LocalDate day) {
        JsonObject summary = new JsonObject();
        summary.addProperty("employeeCode", empCode);
        for (JsonElement e : Store.array(ent, "employees")) {
            if (empCode.equals(Store.text(e.getAsJsonObject(), "code"))) {
                summary.add("employeeName", e.getAsJsonObject().get("name"));
            }
        }
        summary.addProperty("day", day.toString());
        java.util.List<JsonObject> all = locations(ent, empCode, day, day);
        JsonArray locationList = new JsonArray();
        double length = 0;
        java.time.format.DateTimeFormatter hhmm = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
        java.util.function.Function<Long, String> clock = t -> Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).format(hhmm);
        for (int i = 0; i < all.size(); i++) {
            JsonObject l = all.get(i);
            length += i > 0 ? metres(all.get(i - 1), l) : 0;
            JsonObject row = new JsonObject();
            row.add("id", l.get("id"));
            row.addProperty("lat", l.get("latitude").getAsString());
            row.addProperty("lon", l.get("longitude").getAsString());
            row.addProperty("time", clock.apply(l.get("time").getAsLong()));
            row.addProperty("locationStatus", "1");
            row.addProperty("locationDesc", l.has("address") ? Store.text(l, "address") : l.get("latitude").getAsString() + ", " + l.get("longitude").getAsString());
            if (l.has("battery")) {
                row.add("batteryStatus", l.get("battery"));
            }
            locationList.add(row);
        }
        JsonArray timeline = new JsonArray();
        long stay = 0;
        long offline = 0;
        int[] hours = workHours(ent, empCode);
        java.util.List<JsonObject> worked = new java.util.ArrayList<>();
        long start = 0;
        long end = 0;
        if (hours != null) {
            start = day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(hours[0]).toInstant().toEpochMilli();
            end = Math.min(System.currentTimeMillis(), day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(hours[1]).toInstant().toEpochMilli());
            for (JsonObject l : all) {
                if (l.get("time").getAsLong() >= start && l.get("time").getAsLong() <= end) {
                    worked.add(l);
                }
            }
        }
        JsonObject period = null;
        for (int i = 0; i <= worked.size() && !worked.isEmpty(); i++) {
            JsonObject from = worked.get(Math.max(0, i - 1));
            JsonObject to = worked.get(Math.min(i, worked.size() - 1));
            long begin = i == 0 ? start : from.get("time").getAsLong();
            long until = i == worked.size() ? end : to.get("time").getAsLong();
            String kind = until - begin > GAP * 60000 ? "Offline" : metres(from, to) < 100 ? "Stay" : "Move";
            long minutes = (until - begin) / 60000;
            stay += kind.equals("Stay") ? minutes : 0;
            offline += kind.equals("Offline") ? minutes : 0;
            if (period == null || !kind.equals(Store.text(period, "title"))) {
                period = new JsonObject();
                period.addProperty("title", kind);
                period.addProperty("beginTime", clock.apply(begin));
                period.addProperty("beginLocationDes", from.get("latitude").getAsString() + ", " + from.get("longitude").getAsString());
                period.addProperty("locationStatus", kind.equals("Offline") ? "0" : "1");
                period.addProperty("moveStatus", kind.equals("Move") ? "1" : "0");
                period.add("pointIdList", new JsonArray());
                timeline.add(period);
            }
            period.addProperty("endTime", clock.apply(until));
            period.addProperty("endLocationDes", to.get("latitude").getAsString() + ", " + to.get("longitude").getAsString());
            if (!period.getAsJsonArray("pointIdList").contains(to.get("id"))) {
                period.getAsJsonArray("pointIdList").add(to.get("id"));
            }
        }
        summary.addProperty("trajectoryStatus", worked.isEmpty() ? "0" : offline > 0 ? "2" : "1");
        summary.addProperty("trajectoryLength", String.format(java.util.Locale.ROOT, "%.2fkm", length / 1000));
        summary.addProperty("stayTime", String.valueOf(stay));
        summary.addProperty("offlineTime", String.valueOf(offline));
        JsonObject trajectory = new JsonObject();
        trajectory.add("summary", summary);
        trajectory.add("timeline", timeline);
        trajectory.add("locationList", locationList);
        return trajectory;
    }

    /**
     * The goods sale report (report/commodity/statistics, pieChart, tendencyChart, barChart and page):
     * the lines of the stored orders and returns from startTime to endTime, of the asked categories
     * (typeIdList) when given, per statisticsType (1 the line's model, 2 its goods, 3 the goods'
     * category), of the orders or the returns (pisOrderType 1 or 2), by quantity or amount
     * (chartDataType 1 or 2), each period against the same number of days before.
     */
    private static JsonElement goodsSales(JsonObject ent, String part, JsonObject params) {
        long start = params.get("startTime").getAsLong();
        long end = params.get("endTime").getAsLong();
        LocalDate from = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate();
        long days = to.toEpochDay() - from.toEpochDay() + 1;
        java.util.List<JsonObject> lines = goodsLines(ent, from, to, params);
        java.util.List<JsonObject> before = goodsLines(ent, from.minusDays(days), from.minusDays(1), params);
        String field = ("2".equals(StubServer.Requests.first(params, "pisOrderType")) ? "return" : "order")
                + ("2".equals(StubServer.Requests.first(params, "chartDataType")) ? "Money" : "ModelQuality");
        if (part.equals("statistics")) {
            JsonObject now = goodsRow(lines);
            JsonObject then = goodsRow(before);
            for (String name : new String[] {"orderDocQuality", "orderMoney", "returnDocQuality", "returnMoney", "subtotal"}) {
                java.math.BigDecimal last = then.get(name).getAsBigDecimal();
                now.addProperty(name + "QoQ", last.signum() == 0 ? null
                        : now.get(name).getAsBigDecimal().subtract(last).divide(last, 4, java.math.RoundingMode.HALF_UP));
            }
            JsonObject report = new JsonObject();
            report.add("thisPeriod", now);
            report.add("lastPeriod", then);
            return report;
        }
        if (part.equals("tendencyChart")) {
            JsonArray points = new JsonArray();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                JsonObject point = new JsonObject();
                for (int k = 0; k < 2; k++) {
                    LocalDate of = day.minusDays(k * days);
                    java.util.List<JsonObject> ofDay = new java.util.ArrayList<>();
                    (k == 0 ? lines : before).stream().filter(l -> l.get("day").getAsLong() == of.toEpochDay()).forEach(ofDay::add);
                    JsonObject holder = new JsonObject();
                    holder.addProperty("startTimeStr", of.toString());
                    holder.addProperty("endTimeStr", of.toString());
                    holder.addProperty("startTimeLong", of.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    holder.addProperty("endTimeLong", of.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
                    holder.add("value", goodsRow(ofDay).get(field));
                    point.add(k == 0 ? "thisDataHolder" : "lastDataHolder", holder);
                }
                points.add(point);
            }
            return points;
        }
        java.util.Map<String, java.util.List<JsonObject>> groups = new java.util.LinkedHashMap<>();
        String type = String.valueOf(StubServer.Requests.first(params, "statisticsType"));
        lines.forEach(l -> groups.computeIfAbsent(l.get("3".equals(type) ? "typeId" : "2".equals(type) ? "commodityId" : "modelId").getAsString(),
                k -> new java.util.ArrayList<>()).add(l));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        groups.forEach((key, of) -> {
            JsonObject row = goodsRow(of);
            JsonObject first = of.get(0);
            row.addProperty("id", key);
            row.add("childId", first.get("commodityId"));
            row.add("name", first.get("3".equals(type) ? "typeName" : "2".equals(type) ? "commodityName" : "modelName"));
            rows.add(row);
        });
        String by = part.equals("page") ? "orderMoney" : field;
        rows.sort((a, b) -> b.get(by).getAsBigDecimal().compareTo(a.get(by).getAsBigDecimal()));
        if (part.equals("pieChart")) {
            java.math.BigDecimal total = rows.stream().map(r -> r.get(field).getAsBigDecimal()).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
            JsonArray pie = new JsonArray();
            rows.stream().limit(params.has("pieChartGroupCount") ? params.get("pieChartGroupCount").getAsInt() : Integer.MAX_VALUE).forEach(r -> {
                JsonObject slice = new JsonObject();
                slice.add("name", r.get("name"));
                slice.add("value", r.get(field));
                slice.addProperty("percentage", total.signum() == 0 ? java.math.BigDecimal.ZERO
                        : r.get(field).getAsBigDecimal().divide(total, 4, java.math.RoundingMode.HALF_UP));
                pie.add(slice);
            });
            return pie;
        }
        if (part.equals("barChart") && "1".equals(StubServer.Requests.first(params, "orderType"))) {
            java.util.Collections.reverse(rows);
        }
        int size = part.equals("page") && params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        int index = params.has("pageNum") ? params.get("pageNum").getAsInt() : 1;
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", index);
        page.addProperty("pageSize", size);
        page.addProperty("recordCount", rows.size());
        page.addProperty("pageCount", (rows.size() + size - 1) / size);
        JsonArray records = new JsonArray();
        rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size)).forEach(records::add);
        page.add("records", records);
        return page;
    }

    /**
     * The lines of the stored orders and returns made in the days, of the asked categories (typeIdList) when
     * given: each with its order or return, day, goods, model (the goods when the line names none), category,
     * number, whether it is a gift, and price times number.
     */
    private static java.util.List<JsonObject> goodsLines(JsonObject ent, LocalDate from, LocalDate to, JsonObject params) {
        long start = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = to.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray asked = params.has("typeIdList") && params.get("typeIdList").isJsonArray() ? params.getAsJsonArray("typeIdList") : new JsonArray();
        java.util.List<JsonObject> lines = new java.util.ArrayList<>();
        for (String kind : new String[] {"orders", "returns"}) {
            for (JsonObject order : orders(ent, kind, start, end)) {
                for (JsonElement row : Store.array(order, "items")) {
                    JsonObject item = row.getAsJsonObject();
                    JsonObject goods = psi(ent, "commodities", "commodities", item.get("commodityId").getAsString());
                    if (goods == null || asked.size() > 0 && !asked.contains(new com.google.gson.JsonPrimitive("-100")) && !asked.contains(goods.get("typeId"))) {
                        continue;
                    }
                    JsonObject model = item.has("modelId") ? psi(ent, "models", "models", item.get("modelId").getAsString()) : null;
                    JsonObject category = psi(ent, "types", "psiTypes", Store.text(goods, "typeId"));
                    JsonObject line = new JsonObject();
                    line.addProperty("kind", kind);
                    line.add("doc", order.get("orderId"));
                    line.addProperty("day", Instant.ofEpochMilli(order.get("createdOn").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay());
                    line.add("commodityId", goods.get("id"));
                    line.add("commodityName", goods.get("name"));
                    line.addProperty("modelId", model == null ? Store.text(goods, "id") : Store.text(model, "id"));
                    line.addProperty("modelName", Store.text(goods, "name") + (model == null ? "" : " " + Store.text(model, "code")));
                    line.add("typeId", goods.get("typeId"));
                    line.addProperty("typeName", category == null ? Store.text(goods, "typeId") : Store.text(category, "name"));
                    line.add("num", item.get("num"));
                    line.addProperty("gift", item.has("giveaway") && item.get("giveaway").getAsBoolean());
                    line.addProperty("money", item.get("price").getAsBigDecimal().multiply(item.get("num").getAsBigDecimal()));
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /** The lines' sums: orders and returns that hold them, the numbers sold, given and returned, the amounts and the orders' less the returns'. */
    private static JsonObject goodsRow(java.util.List<JsonObject> lines) {
        java.math.BigDecimal[] sums = new java.math.BigDecimal[5];
        java.util.Arrays.fill(sums, java.math.BigDecimal.ZERO);
        Set<String> orders = new HashSet<>();
        Set<String> returns = new HashSet<>();
        for (JsonObject line : lines) {
            boolean order = line.get("kind").getAsString().equals("orders");
            (order ? orders : returns).add(line.get("doc").getAsString());
            int at = !order ? 2 : line.get("gift").getAsBoolean() ? 1 : 0;
            sums[at] = sums[at].add(line.get("num").getAsBigDecimal());
            sums[order ? 3 : 4] = sums[order ? 3 : 4].add(line.get("money").getAsBigDecimal());
        }
        JsonObject row = new JsonObject();
        row.addProperty("orderDocQuality", orders.size());
        row.addProperty("orderModelSaleQuality", sums[0]);
        row.addProperty("orderModelGiveawayQuality", sums[1]);
        row.addProperty("orderModelQuality", sums[0].add(sums[1]));
        row.addProperty("returnDocQuality", returns.size());
        row.addProperty("returnModelQuality", sums[2]);
        row.addProperty("orderMoney", sums[3]);
        row.addProperty("returnMoney", sums[4]);
        row.addProperty("subtotal", sums[3].subtract(sums[4]));
        return row;
    }

    /**
     * The GPS report (report/reportLocation, location{Today,Week,Month,LastMonth},
     * grayTrend{Week,Month,LastMonth}). reportLocation: each employee today, "1" with a visit done,
     * "0" located but no visit, "2" neither. location*: each employee with work hours, the per cent
     * of his work minutes in the period (up to now) located (no gap over 15 minutes) inside his
     * fences or without any (bluePoint), located outside them (redPoint), not located (grayPoint).
     * grayTrend*: each department's not located per cent of each day.
     */
    private static JsonArray gpsReport(JsonObject ent, String name) {
        LocalDate today = LocalDate.now();
        LocalDate from = name.endsWith("Week") ? today.minusDays(today.getDayOfWeek().getValue() - 1)
                : name.endsWith("LastMonth") ? today.withDayOfMonth(1).minusMonths(1) : name.endsWith("Month") ? today.withDayOfMonth(1) : today;
        LocalDate to = name.endsWith("LastMonth") ? today.withDayOfMonth(1).minusDays(1) : today;
        java.util.Map<String, Integer> visited = visitsDone(ent, today, today);
        JsonArray rows = new JsonArray();
        if (name.startsWith("grayTrend")) {
            for (JsonElement d : Store.array(ent, "departments")) {
                JsonArray data = new JsonArray();
                for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                    long[] sum = new long[3];
                    for (JsonElement e : Store.array(ent, "employees")) {
                        long[] minutes = inDept(ent, Store.text(e.getAsJsonObject(), "deptCode"), Store.text(d.getAsJsonObject(), "code"))
                                ? located(ent, Store.text(e.getAsJsonObject(), "code"), day, day) : null;
                        for (int i = 0; minutes != null && i < 3; i++) {
                            sum[i] += minutes[i];
                        }
                    }
                    JsonObject point = new JsonObject();
                    point.addProperty("day", day.toString());
                    point.addProperty("grayPercent", sum[0] == 0 ? "0" : perPerson((int) (sum[0] - sum[1] - sum[2]) * 100, (int) sum[0]));
                    data.add(point);
                }
                JsonObject stat = new JsonObject();
                stat.add("deptCode", d.getAsJsonObject().get("code"));
                stat.add("deptName", d.getAsJsonObject().get("name"));
                stat.add("data", data);
                rows.add(stat);
            }
            return rows;
        }
        for (JsonElement e : Store.array(ent, "employees")) {
            String code = Store.text(e.getAsJsonObject(), "code");
            JsonObject row = new JsonObject();
            row.addProperty("code", code);
            if (name.equals("reportLocation")) {
                row.addProperty("status", visited.containsKey(code) ? "1" : locations(ent, code, today, today).isEmpty() ? "2" : "0");
                rows.add(row);
                continue;
            }
            long[] minutes = located(ent, code, from, to);
            if (minutes != null && minutes[0] > 0) {
                row.addProperty("type", "1");
                row.addProperty("bluePoint", perPerson((int) minutes[1] * 100, (int) minutes[0]));
                row.addProperty("redPoint", perPerson((int) minutes[2] * 100, (int) minutes[0]));
                row.addProperty("grayPoint", perPerson((int) (minutes[0] - minutes[1] - minutes[2]) * 100, (int) minutes[0]));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The employee's work minutes in the days (up to now), and of them those located inside his
     * fences or without any, and outside them: each stretch of at most 15 minutes to a location,
     * and from the last one on, counts as where that location lies. Null without work hours.
     */
    private static long[] located(JsonObject ent, String code, LocalDate from, LocalDate to) {
        int[] hours = workHours(ent, code);
        if (hours == null) {
            return null;
        }
        java.util.List<JsonObject> fences = fencesOf(ent, code);
        long now = System.currentTimeMillis();
        long[] minutes = new long[3];
        for (LocalDate day = from; !day.isAfter(to) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            long start = day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(hours[0]).toInstant().toEpochMilli();
            long end = Math.min(now, day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(hours[1]).toInstant().toEpochMilli());
            minutes[0] += Math.max(0, end - start) / 60000;
            long previous = start;
            JsonObject last = null;
            for (JsonObject l : locations(ent, code, day, day)) {
                long time = l.get("time").getAsLong();
                if (time >= start && time <= end) {
                    minutes[fences.isEmpty() || inFence(fences, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble()) ? 1 : 2]
                            += time - previous <= GAP * 60000 ? (time - previous) / 60000 : 0;
                    previous = time;
                    last = l;
                }
            }
            if (last != null && end > previous && end - previous <= GAP * 60000) {
                minutes[fences.isEmpty() || inFence(fences, last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble()) ? 1 : 2] += (end - previous) / 60000;
            }
        }
        return minutes;
    }

    /**
     * One employee's days (report/employeeHistoryTrajectory) of the month that holds "month"
     * (yyyy-MM-dd), up to today, or from startTime to endTime, latest first: each day's
     * trajectory status and length as report/employeeTrajectory gives them ("3" for none), whether
     * he had work hours, and whether a location lay outside his fences; the summary counts the days.
     */
    private static JsonObject historyTrajectory(JsonObject ent, JsonObject params) {
        String code = StubServer.Requests.first(params, "employeeCode");
        String month = StubServer.Requests.first(params, "month");
        LocalDate from = month != null ? LocalDate.parse(month).withDayOfMonth(1)
                : Instant.ofEpochMilli(Long.parseLong(StubServer.Requests.first(params, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = month != null ? from.plusMonths(1).minusDays(1)
                : Instant.ofEpochMilli(Long.parseLong(StubServer.Requests.first(params, "endTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
        boolean working = workHours(ent, code) != null;
        java.util.List<JsonObject> fences = fencesOf(ent, code);
        int[] counts = new int[4];
        JsonArray days = new JsonArray();
        for (LocalDate day = to.isAfter(LocalDate.now()) ? LocalDate.now() : to; !day.isBefore(from); day = day.minusDays(1)) {
            JsonObject summary = employeeTrajectory(ent, code, day).getAsJsonObject("summary");
            String status = "0".equals(Store.text(summary, "trajectoryStatus")) ? "3" : Store.text(summary, "trajectoryStatus");
            boolean outside = false;
            for (JsonObject l : locations(ent, code, day, day)) {
                outside |= !fences.isEmpty() && !inFence(fences, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble());
            }
            counts[working ? Integer.parseInt(status) - 1 : 3]++;
            JsonObject row = new JsonObject();
            row.addProperty("day", day.toString());
            row.addProperty("trajectoryStatus", status);
            row.addProperty("workTimeStatus", working ? "1" : "0");
            row.addProperty("outerFenceStatus", outside ? "1" : "0");
            row.add("trajectoryLength", summary.get("trajectoryLength"));
            days.add(row);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("normalTrajectoryDay", String.valueOf(counts[0]));
        summary.addProperty("partialTrajectoryDay", String.valueOf(counts[1]));
        summary.addProperty("noTrajectoryDay", String.valueOf(counts[2]));
        summary.addProperty("notWorkTimeDay", String.valueOf(counts[3]));
        JsonObject history = new JsonObject();
        history.add("summary", summary);
        history.add("dayList", days);
        return history;
    }

    /**
     * The goods sale report's orders or returns (report/commodity/orderPage): those made from startTime to endTime
     * (pisOrderType 1 orders, 2 returns) with a line of the models, goods or categories asked (showModelIdList,
     * showCommodityIdList, showTypeIdList, each a JSON array), the latest first, a page of them.
     */
    private static JsonObject goodsOrders(JsonObject ent, JsonObject params) {
        long start = params.get("startTime").getAsLong();
        long end = params.get("endTime").getAsLong();
        String kind = "2".equals(StubServer.Requests.first(params, "pisOrderType")) ? "returns" : "orders";
        JsonObject asked = new JsonObject();
        for (String name : new String[] {"showModelIdList", "showCommodityIdList", "showTypeIdList"}) {
            String list = StubServer.Requests.first(params, name);
            asked.add(name, list == null ? new JsonArray() : com.google.gson.JsonParser.parseString(list).getAsJsonArray());
        }
        JsonObject byType = new JsonObject();
        byType.add("typeIdList", asked.get("showTypeIdList"));
        Set<String> docs = new HashSet<>();
        for (JsonObject line : goodsLines(ent, Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate(),
                Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate(), byType)) {
            JsonArray models = asked.getAsJsonArray("showModelIdList");
            JsonArray goods = asked.getAsJsonArray("showCommodityIdList");
            if (line.get("kind").getAsString().equals(kind) && (models.size() == 0 || models.contains(new com.google.gson.JsonPrimitive(line.get("modelId").getAsString())))
                    && (goods.size() == 0 || goods.contains(new com.google.gson.JsonPrimitive(line.get("commodityId").getAsString())))) {
                docs.add(line.get("doc").getAsString());
            }
        }
        JsonArray found = new JsonArray();
        orders(ent, kind, start, end).stream().filter(o -> docs.contains(o.get("orderId").getAsString()))
                .sorted((a, b) -> Long.compare(b.get("createdOn").getAsLong(), a.get("createdOn").getAsLong())).forEach(found::add);
        JsonObject page = new JsonObject();
        page.addProperty("recordCount", found.size());
        page.add("records", CustomerApi.slice(found, params));
        return page;
    }

    /**
     * The sale profit report's page: the lines of the orders made in the filters' time, of the asked
     * categories and brands, whose order number or customer name holds the search text, summed per
     * customer and goods model (statType "1"), per customer ("2") or per goods model ("3"), each with
     * its number, income (price times number), cost (number times the stock's cost price), profit and
     * rate in percent; with isStatistics 1 also the sums over all those kept.
     */
    private static JsonObject saleProfitList(JsonObject ent, JsonObject params) {
        JsonObject filters = Store.object(params, "filters");
        java.util.List<JsonObject> lines = profitLines(ent, filters);
        if (lines == null) {
            return StubServer.reply("-1", "no time asked", null);
        }
        String type = String.valueOf(Store.text(filters, "statType"));
        java.util.Map<String, JsonObject> rows = new java.util.LinkedHashMap<>();
        java.math.BigDecimal[] total = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
        for (JsonObject line : lines) {
            JsonObject order = line.getAsJsonObject("order");
            JsonObject goods = line.getAsJsonObject("goods");
            JsonObject model = line.get("model").isJsonObject() ? line.getAsJsonObject("model") : null;
            String modelId = line.get("modelId").getAsString();
            java.math.BigDecimal num = line.get("num").getAsBigDecimal();
            java.math.BigDecimal income = line.get("income").getAsBigDecimal();
            java.math.BigDecimal cost = line.get("cost").getAsBigDecimal();
            JsonObject row = rows.computeIfAbsent(("3".equals(type) ? "" : Store.text(order, "customerCode")) + "/" + ("2".equals(type) ? "" : modelId), k -> {
                JsonObject r = new JsonObject();
                if (!"3".equals(type)) {
                    r.add("customerCode", order.get("customerCode"));
                    r.add("customerName", order.get("customerName"));
                }
                if (!"2".equals(type)) {
                    r.addProperty("modelId", Long.parseLong(modelId));
                    r.addProperty("commodityCode", model == null ? Store.text(goods, "id") : Store.text(model, "modelCode"));
                    r.add("commodityName", goods.get("name"));
                    r.addProperty("specString", goods.has("spec") ? Store.text(goods, "spec") : "");
                    r.addProperty("unitName", model == null ? "" : Store.text(model, "unitName"));
                }
                r.addProperty("num", java.math.BigDecimal.ZERO);
                r.addProperty("income", java.math.BigDecimal.ZERO);
                r.addProperty("cost", java.math.BigDecimal.ZERO);
                return r;
            });
            row.addProperty("num", row.get("num").getAsBigDecimal().add(num));
            row.addProperty("income", row.get("income").getAsBigDecimal().add(income));
            row.addProperty("cost", row.get("cost").getAsBigDecimal().add(cost));
            total[0] = total[0].add(income);
            total[1] = total[1].add(cost);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.values()) {
            java.math.BigDecimal income = row.get("income").getAsBigDecimal();
            row.addProperty("profit", income.subtract(row.get("cost").getAsBigDecimal()));
            row.addProperty("profitRate", income.signum() == 0 ? 0 : income.subtract(row.get("cost").getAsBigDecimal()).doubleValue() * 100 / income.doubleValue());
            list.add(row);
        }
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 30;
        int index = params.has("pageNum") ? params.get("pageNum").getAsInt() : 1;
        JsonObject report = new JsonObject();
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
            page.add(list.get(i));
        }
        report.add("list", page);
        report.addProperty("totalPage", (list.size() + size - 1) / size);
        if (params.has("isStatistics") && params.get("isStatistics").getAsInt() == 1) {
            JsonObject statistics = new JsonObject();
            statistics.addProperty("income", total[0]);
            statistics.addProperty("cost", total[1]);
            statistics.addProperty("profitRate", total[0].signum() == 0 ? "0" : String.valueOf(total[0].subtract(total[1]).doubleValue() * 100 / total[0].doubleValue()));
            report.add("statistics", statistics);
        }
        return StubServer.reply("0", "", report);
    }

    /**
     * The attendance statistics (SignManage) of the dateType's days, up to today, of the employees in
     * the asked department (and below): a member of an attendance group is late or early on a day
     * when one of his clocks was, normal when he clocked, else absent; an employee in no group is
     * listed apart. A single day lists the employees per state with their clock times; every period
     * gives each member's days per state, the late, early and absent days, and the rate per day.
     * The app reads the fields' names with underscores.
     */
    private static JsonObject signManage(JsonObject ent, JsonObject params) {
        LocalDate[] range = range(params);
        if (range == null) {
            return StubServer.reply("-1", "unknown dateType", null);
        }
        LocalDate to = range[1].isAfter(LocalDate.now()) ? LocalDate.now() : range[1];
        java.time.format.DateTimeFormatter hours = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
        JsonObject report = new JsonObject();
        for (String state : new String[] {"normal", "late_and_leave_early", "absent", "no_group", "employee_state"}) {
            report.add(state, new JsonArray());
        }
        java.util.TreeMap<LocalDate, int[]> present = new java.util.TreeMap<>();
        int[] frequency = new int[3];
        int employees = 0;
        for (JsonElement e : Store.array(ent, "employees")) {
            JsonObject employee = e.getAsJsonObject();
            String code = Store.text(employee, "code");
            if (!inDept(ent, Store.text(employee, "deptCode"), StubServer.Requests.first(params, "deptCode"))) {
                continue;
            }
            employees++;
            JsonObject row = new JsonObject();
            row.addProperty("employee_code", code);
            row.add("employee_name", employee.get("name"));
            if (AttendanceApi.group(ent, code) == null) {
                report.getAsJsonArray("no_group").add(row);
                continue;
            }
            int[] days = new int[3];
            for (LocalDate day = range[0]; !day.isAfter(to); day = day.plusDays(1)) {
                JsonObject dayRow = row.deepCopy();
                int late = 0;
                int early = 0;
                for (JsonElement c : StubServer.store().list(ent.get("entCode").getAsString() + "/attend:Clock", null)) {
                    JsonObject clock = c.getAsJsonObject();
                    java.time.LocalDateTime on = Instant.ofEpochMilli(clock.get("clockOn").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                    if (code.equals(Store.text(clock, "empCode")) && on.toLocalDate().equals(day)) {
                        late |= clock.get("clockResultType").getAsInt() == 1 ? 1 : 0;
                        early |= clock.get("clockResultType").getAsInt() == 4 ? 1 : 0;
                        String field = clock.get("clockType").getAsInt() == 1 ? "sign_in_time" : "sign_out_time";
                        if (!dayRow.has(field) || (field.equals("sign_out_time") == dayRow.get(field).getAsString().compareTo(on.format(hours)) < 0)) {
                            dayRow.addProperty(field, on.format(hours));
                        }
                    }
                }
                boolean clocked = dayRow.has("sign_in_time") || dayRow.has("sign_out_time");
                for (String field : new String[] {"sign_in_time", "sign_out_time"}) {
                    // a time not clocked is sent as "null", which the app shows empty
                    dayRow.addProperty(field, dayRow.has(field) ? dayRow.get(field).getAsString() : "null");
                }
                String state = !clocked ? "absent" : late + early > 0 ? "late_and_leave_early" : "normal";
                days[!clocked ? 2 : late + early > 0 ? 1 : 0]++;
                frequency[0] += late;
                frequency[1] += early;
                frequency[2] += clocked ? 0 : 1;
                present.computeIfAbsent(day, d -> new int[2])[0]++;
                present.get(day)[1] += clocked ? 1 : 0;
                dayRow.addProperty("desc", !clocked ? "No clock" : late + early == 2 ? "Late, left early" : late == 1 ? "Late" : early == 1 ? "Left early" : "On time");
                if (range[0].equals(to)) {
                    report.getAsJsonArray(state).add(dayRow);
                }
            }
            row.addProperty("normal", days[0]);
            row.addProperty("late_early", days[1]);
            row.addProperty("absent", days[2]);
            report.getAsJsonArray("employee_state").add(row);
        }
        int memberDays = 0;
        int clockedDays = 0;
        for (java.util.Map.Entry<LocalDate, int[]> day : present.entrySet()) {
            memberDays += day.getValue()[0];
            clockedDays += day.getValue()[1];
            JsonObject percent = new JsonObject();
            percent.addProperty("day", day.getKey().toString());
            percent.addProperty("percent", String.format(java.util.Locale.ROOT, "%.2f", day.getValue()[1] * 100.0 / day.getValue()[0]));
            Store.array(report, "attend_percent_trend").add(percent);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("attend_percent", String.format(java.util.Locale.ROOT, "%.2f", memberDays == 0 ? 0 : clockedDays * 100.0 / memberDays));
        summary.addProperty("employee_count", employees);
        report.add("summary", summary);
        JsonObject states = new JsonObject();
        states.addProperty("late", frequency[0]);
        states.addProperty("leave_early", frequency[1]);
        states.addProperty("absent", frequency[2]);
        report.add("state_frequency", states);
        return StubServer.reply("0", "", report);
    }

    /**
     * The enterprise's attendance settings (AttendanceSettings): its flag, "1" when the enterprise
     * uses the newer attendance, kept as "attendanceFlag" in the enterprise's settings ("conf").
     */
    private static JsonObject entConfig(JsonObject ent) {
        JsonObject settings = new JsonObject();
        settings.addProperty("flag", ent.has("conf") && ent.getAsJsonObject("conf").has("attendanceFlag")
                ? Store.text(ent.getAsJsonObject("conf"), "attendanceFlag") : "0");
        return StubServer.reply("0", "", settings);
    }

    /**
     * The newer attendance statistics (report/attendV63Report), from the same days as signManage:
     * of a single day the members late, early, without the on or off duty clock, without a clock
     * and on time; of every period each member's days (unnormal: late or early) and the rate per
     * day; the summary counts the members, those with a clock in the period, those without, and
     * the employees in no group.
     */
    private static JsonObject signManageV63(JsonObject ent, JsonObject params) {
        JsonObject answer = signManage(ent, params);
        if (!answer.get("data").isJsonObject()) {
            return answer;
        }
        JsonObject old = answer.getAsJsonObject("data");
        JsonObject report = new JsonObject();
        for (String state : new String[] {"late", "leave_early", "no_sign_in", "no_sign_out", "employee_state"}) {
            report.add(state, new JsonArray());
        }
        report.add("absent", old.get("absent"));
        report.add("normal", old.get("normal"));
        for (String state : new String[] {"normal", "late_and_leave_early"}) {
            for (JsonElement e : old.getAsJsonArray(state)) {
                JsonObject row = e.getAsJsonObject();
                if (Store.text(row, "desc").contains("Late")) {
                    report.getAsJsonArray("late").add(row);
                }
                if (Store.text(row, "desc").contains("early")) {
                    report.getAsJsonArray("leave_early").add(row);
                }
                if ("null".equals(Store.text(row, "sign_in_time"))) {
                    report.getAsJsonArray("no_sign_in").add(row);
                }
                if ("null".equals(Store.text(row, "sign_out_time"))) {
                    report.getAsJsonArray("no_sign_out").add(row);
                }
            }
        }
        int clocked = 0;
        for (JsonElement e : old.getAsJsonArray("employee_state")) {
            JsonObject row = e.getAsJsonObject();
            row.add("unnormal", row.remove("late_early"));
            clocked += row.get("normal").getAsInt() + row.get("unnormal").getAsInt() > 0 ? 1 : 0;
            report.getAsJsonArray("employee_state").add(row);
        }
        int members = report.getAsJsonArray("employee_state").size();
        report.add("attend_percent_trend_v64", Store.array(old, "attend_percent_trend"));
        JsonObject summary = new JsonObject();
        summary.add("employee_count", old.getAsJsonObject("summary").get("employee_count"));
        summary.addProperty("need_attend_emp_count", members);
        summary.addProperty("attend_emp_count_v64", members);
        summary.add("attend_percent_v64", old.getAsJsonObject("summary").get("attend_percent"));
        summary.addProperty("has_attend_record_count", clocked);
        summary.addProperty("no_attend_record_count", members - clocked);
        summary.addProperty("no_attend_emp_count", old.getAsJsonArray("no_group").size());
        summary.addProperty("current_date", System.currentTimeMillis());
        report.add("summary", summary);
        return StubServer.reply("0", "", report);
    }

    /**
     * One employee's month (report/attendDetailNew, month yyyy-MM), up to today, from the same days
     * as signManage: each day absent (type 3), in no attendance group (4), or clocked (5) with the
     * group's class and the day's first clock in and last clock out, late or early described; the
     * summary counts the normal, absent and late or early days. As in signManage every day is a work
     * day, so none is counted as rest, leave or trip.
     */
    private static JsonObject attendDetail(JsonObject ent, String code, java.time.YearMonth month) {
        JsonObject group = AttendanceApi.group(ent, code);
        int[] counts = new int[3];
        JsonArray days = new JsonArray();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            JsonObject asked = new JsonObject();
            asked.addProperty("dateType", "customize");
            asked.addProperty("customizedTime", day + "," + day);
            JsonObject report = signManage(ent, asked).getAsJsonObject("data");
            JsonObject detail = new JsonObject();
            detail.addProperty("day", day.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")));
            detail.addProperty("datTime", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            detail.addProperty("type", group == null ? "4" : "3");
            detail.addProperty("desc", group == null ? "No attendance group" : "No clock");
            for (String state : new String[] {"normal", "absent", "late_and_leave_early"}) {
                for (JsonElement e : report.getAsJsonArray(state)) {
                    JsonObject row = e.getAsJsonObject();
                    if (!code.equals(Store.text(row, "employee_code"))) {
                        continue;
                    }
                    counts[state.equals("normal") ? 0 : state.equals("absent") ? 1 : 2]++;
                    if (!state.equals("absent")) {
                        JsonObject time = group.getAsJsonObject("clazz").getAsJsonArray("classTimeList").get(0).getAsJsonObject();
                        JsonObject data = new JsonObject();
                        data.addProperty("timeId", Store.text(time, "id"));
                        data.add("timeName", group.getAsJsonObject("clazz").get("name"));
                        // a time not clocked comes as "null" from signManage, and is sent empty here
                        data.addProperty("inTime", Store.text(row, "sign_in_time").replace("null", ""));
                        data.addProperty("inDesc", Store.text(row, "desc").contains("Late") ? "Late" : "");
                        data.addProperty("outTime", Store.text(row, "sign_out_time").replace("null", ""));
                        data.addProperty("outDesc", Store.text(row, "desc").contains("early") ? "Left early" : "");
                        detail.addProperty("type", "5");
                        Store.array(detail, "data").add(data);
                    }
                }
            }
            days.add(detail);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("employeeCode", code);
        summary.addProperty("normal", String.valueOf(counts[0]));
        summary.addProperty("absent", String.valueOf(counts[1]));
        summary.addProperty("lateEarly", String.valueOf(counts[2]));
        summary.addProperty("leaveBusiness", "0");
        summary.addProperty("rest", "0");
        JsonObject detail = new JsonObject();
        detail.add("summary", summary);
        detail.add("detail", days);
        return StubServer.reply("0", "", detail);
    }

    /** The employee's state now: 0 online (located in the last 15 minutes of his work hours), 1 offline (not), 2 outside his work hours. */
    private static int workState(JsonObject ent, String code) {
        int minute = java.time.LocalTime.now().toSecondOfDay() / 60;
        int[] hours = workHours(ent, code);
        java.util.List<JsonObject> today = locations(ent, code, LocalDate.now(), LocalDate.now());
        if (hours == null || minute < hours[0] || minute >= hours[1]) {
            return 2;
        }
        return !today.isEmpty() && System.currentTimeMillis() - today.get(today.size() - 1).get("time").getAsLong() <= GAP * 60000 ? 0 : 1;
    }

    /**
     * The employees' work-status map (report/employeeCurrentLocationInfo): the department's
     * employees now online, offline and outside their work hours, each with today's trajectory row
     * (work, online and offline minutes, the last location) or, outside work hours, his name and
     * department.
     */
    private static JsonObject currentLocations(JsonObject ent, String dept) {
        JsonObject today = trajectoryReport(ent, dept, new LocalDate[] {LocalDate.now(), LocalDate.now()});
        JsonObject info = new JsonObject();
        String[] sheets = {"onlineEmployees", "offlineEmployees", "notWorkEmployees"};
        for (JsonElement element : Store.array(ent, "employees")) {
            JsonObject e = element.getAsJsonObject();
            if (!inDept(ent, Store.text(e, "deptCode"), dept)) {
                continue;
            }
            JsonObject row = employeeRow(ent, e);
            for (JsonElement r : today.getAsJsonArray("tableData")) {
                row = Store.text(e, "code").equals(Store.text(r.getAsJsonObject(), "employeeCode")) ? r.getAsJsonObject() : row;
            }
            Store.array(info, sheets[workState(ent, Store.text(e, "code"))]).add(row);
        }
        for (String sheet : sheets) {
            Store.array(info, sheet);
        }
        return info;
    }

    /** The asked day, queryDay: yyyy-MM-dd, or unpadded as the app's date picker gives it (y-M-d). */
    private static LocalDate queryDay(JsonObject params) {
        return LocalDate.parse(StubServer.Requests.first(params, "queryDay"), java.time.format.DateTimeFormatter.ofPattern("y-M-d"));
    }

    /** The visits that the employee executed on the day (the temporary visits and the executed planned ones), the earliest first. */
    private static java.util.List<JsonObject> dayVisits(JsonObject ent, String empCode, LocalDate day) {
        JsonArray visits = StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule"), null);
        int executions = visits.size();
        visits.addAll(StubServer.store().list(StubServer.schedules(ent), null));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < visits.size(); i++) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            boolean executor = false;
            for (JsonElement x : Store.array(visit, "executor")) {
                executor |= empCode.equals(Store.text(x.getAsJsonObject(), "empCode"));
            }
            if ("1".equals(Store.text(visit, "type")) && (i < executions || visit.has("extend")) && executor
                    && Instant.ofEpochMilli(Long.parseLong(Store.text(visit, "startTime"))).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                found.add(visit);
            }
        }
        found.sort(java.util.Comparator.comparingLong(v -> Long.parseLong(Store.text(v, "startTime"))));
        return found;
    }

    /**
     * The employees' work of the day (report/workExecuteByDay, queryDay yyyy-MM-dd): each one's
     * visits executed that day and his last location of the day; type 1 with visits, 2 located
     * without visits (idle), 3 neither located nor visiting (not at work).
     */
    private static JsonObject workExecuteByDay(JsonObject ent, LocalDate day) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : Store.array(ent, "employees")) {
            String code = Store.text(element.getAsJsonObject(), "code");
            int visits = dayVisits(ent, code, day).size();
            java.util.List<JsonObject> found = locations(ent, code, day, day);
            JsonObject item = new JsonObject();
            item.addProperty("employeeCode", code);
            item.addProperty("type", visits > 0 ? "1" : found.isEmpty() ? "3" : "2");
            if (!found.isEmpty()) {
                JsonObject last = found.get(found.size() - 1);
                item.addProperty("latitude", last.get("latitude").getAsString());
                item.addProperty("longitude", last.get("longitude").getAsString());
                item.addProperty("locationTime", String.valueOf(last.get("time").getAsLong()));
            }
            Store.array(answer, "workExecuteDistribution").add(item);
            JsonObject count = new JsonObject();
            count.addProperty("visit", visits);
            JsonObject work = new JsonObject();
            work.addProperty("employeeCode", code);
            Store.array(work, "data").add(count);
            Store.array(answer, "workExecuteData").add(work);
        }
        return answer;
    }

    /**
     * The work track card (report/workExecuteReportHomePage): today's visits executed by the
     * enterprise's employees against yesterday's, and, sorted as report/workExecuteByDay sorts them,
     * the employees with visits (each one's count, the most first), the idle ones, located without
     * visits, and the count of those neither located nor visiting (on leave).
     */
    private static JsonObject workExecuteHomePage(JsonObject ent) {
        LocalDate today = LocalDate.now();
        JsonObject home = new JsonObject();
        home.addProperty("reportUpdatedTime", System.currentTimeMillis());
        java.util.List<JsonObject> rank = new java.util.ArrayList<>();
        int visits = 0;
        int before = 0;
        int leave = 0;
        for (JsonElement element : Store.array(ent, "employees")) {
            String code = Store.text(element.getAsJsonObject(), "code");
            int count = dayVisits(ent, code, today).size();
            visits += count;
            before += dayVisits(ent, code, today.minusDays(1)).size();
            JsonObject employee = new JsonObject();
            employee.add("employeeName", element.getAsJsonObject().get("name"));
            if (count > 0) {
                employee.addProperty("count", String.valueOf(count));
                rank.add(employee);
            } else if (!locations(ent, code, today, today).isEmpty()) {
                Store.array(home, "idleEmployees").add(employee);
            } else {
                leave++;
            }
        }
        rank.sort(java.util.Comparator.comparingInt(e -> -e.get("count").getAsInt()));
        rank.forEach(Store.array(home, "workExecuteRank")::add);
        home.addProperty("redCount", String.valueOf(rank.size()));
        home.addProperty("grayCount", String.valueOf(leave));
        home.addProperty("todayWorkExecuteCount", String.valueOf(visits));
        home.addProperty("trend", String.valueOf(Integer.signum(visits - before)));
        JsonObject report = new JsonObject();
        report.add("homePage", home);
        return report;
    }

    /**
     * One employee's work track of the day (report/workExecuteLocationTrackByDay): each visit he
     * executed, the earliest first, where he was located nearest its start that day (no place
     * without a location that day), with the visit's card: the customer, the time, the visit to open.
     */
    private static JsonObject workTrack(JsonObject ent, String empCode, LocalDate day) {
        JsonObject employee = StubServer.store().employee(ent, String.valueOf(empCode));
        if (employee == null) {
            return StubServer.reply("-1", "no such employee", null);
        }
        JsonObject track = new JsonObject();
        track.addProperty("employeeCode", empCode);
        track.add("employeeName", employee.get("name"));
        JsonArray data = Store.array(track, "data");
        java.util.List<JsonObject> found = locations(ent, empCode, day, day);
        for (JsonObject visit : dayVisits(ent, empCode, day)) {
            long time = Long.parseLong(Store.text(visit, "startTime"));
            String custCode = Store.text(Store.array(visit, "customer").get(0).getAsJsonObject(), "custCode");
            JsonObject customer = StubServer.customer(ent, custCode);
            JsonObject nearest = null;
            for (JsonObject l : found) {
                nearest = nearest == null || Math.abs(l.get("time").getAsLong() - time) < Math.abs(nearest.get("time").getAsLong() - time) ? l : nearest;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("customerCode", custCode);
            entry.addProperty("latitude", nearest == null ? "" : nearest.get("latitude").getAsString());
            entry.addProperty("longitude", nearest == null ? "" : nearest.get("longitude").getAsString());
            entry.addProperty("locationTime", String.valueOf(time));
            entry.addProperty("workName", "Visit");
            JsonObject card = new JsonObject();
            card.addProperty("head", "Visit");
            card.add("detailId", visit.get("id"));
            JsonObject body = Store.object(card, "body");
            body.add("title", customer == null ? null : customer.get("name"));
            Store.object(body, "signature").add("author", employee.get("name"));
            Store.object(body, "signature").addProperty("date", String.valueOf(time));
            JsonObject ext = Store.object(card, "ext");
            if (!visit.has("extend")) {
                ext.add("exeScheduleId", visit.get("id"));
            }
            ext.add("startTime", visit.get("startTime"));
            ext.add("endTime", visit.get("endTime"));
            entry.add("card", card);
            data.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("workLocation", track);
        return StubServer.reply("0", "", answer);
    }

    /**
     * The sale profit report's lines (null without a time): each line of the orders made in the filters' time
     * whose order number or customer name holds the search text, of the asked categories and brands, with its
     * order, goods, stock row (the model that gives the cost, JSON null without one), model id, number, income
     * (price times number) and cost (number times the stock's cost price).
     */
    private static java.util.List<JsonObject> profitLines(JsonObject ent, JsonObject filters) {
        JsonObject time = Store.object(filters, "time");
        if (Store.text(time, "startTime") == null || Store.text(time, "endTime") == null) {
            return null;
        }
        String key = Store.text(filters, "orderNoOrCustomerName");
        JsonArray types = filters.has("commodityTypeIds") && filters.get("commodityTypeIds").isJsonArray() ? filters.getAsJsonArray("commodityTypeIds") : new JsonArray();
        JsonArray brands = filters.has("brandIds") && filters.get("brandIds").isJsonArray() ? filters.getAsJsonArray("brandIds") : new JsonArray();
        java.util.List<JsonObject> lines = new java.util.ArrayList<>();
        for (JsonObject order : orders(ent, Long.parseLong(Store.text(time, "startTime")), Long.parseLong(Store.text(time, "endTime")))) {
            if (key != null && !key.isEmpty() && !Store.text(order, "orderNO").contains(key) && !Store.text(order, "customerName").contains(key)) {
                continue;
            }
            for (JsonElement row : Store.array(order, "items")) {
                JsonObject item = row.getAsJsonObject();
                JsonObject goods = psi(ent, "commodities", "commodities", item.get("commodityId").getAsString());
                if (goods == null || types.size() > 0 && !types.contains(goods.get("typeId")) || brands.size() > 0 && !brands.contains(goods.get("brandId"))) {
                    continue;
                }
                JsonObject stock = null;
                for (JsonElement s : ent.has("psiSeeded") ? StubServer.store().list(ent.get("entCode").getAsString() + "/psi:stock", null) : Store.array(ent, "stock")) {
                    String field = item.has("modelId") ? "modelId" : "commodityId";
                    if (item.get(field).getAsString().equals(Store.text(s.getAsJsonObject(), field)) && s.getAsJsonObject().has("costPrice")) {
                        stock = s.getAsJsonObject();
                        break;
                    }
                }
                java.math.BigDecimal num = item.get("num").getAsBigDecimal();
                JsonObject line = new JsonObject();
                line.add("order", order);
                line.add("item", item);
                line.add("goods", goods);
                line.add("model", stock == null ? com.google.gson.JsonNull.INSTANCE : stock);
                line.addProperty("modelId", item.has("modelId") ? item.get("modelId").getAsString() : stock == null ? "0" : Store.text(stock, "modelId"));
                line.addProperty("num", num);
                line.addProperty("income", item.get("price").getAsBigDecimal().multiply(num));
                line.addProperty("cost", stock == null ? java.math.BigDecimal.ZERO : stock.get("costPrice").getAsBigDecimal().multiply(num));
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * A sale profit report row's detail (report/saleProfitReportDetail): the report's lines of the row's customer
     * (statType "1" and "2") and goods model ("1" and "3"), the latest first, a page of them, each with its order,
     * price, cost and profit; the customer (her level and the department of the employee who took the order), the
     * goods, and the sums of all those lines.
     */
    private static JsonObject saleProfitDetail(JsonObject ent, JsonObject params) {
        JsonObject filters = Store.object(params, "filters");
        java.util.List<JsonObject> lines = profitLines(ent, filters);
        if (lines == null) {
            return StubServer.reply("-1", "no time asked", null);
        }
        String type = String.valueOf(Store.text(filters, "statType"));
        lines.removeIf(line -> !"3".equals(type) && !Store.text(line.getAsJsonObject("order"), "customerCode").equals(Store.text(filters, "customerCode"))
                || !"2".equals(type) && !line.get("modelId").getAsString().equals(Store.text(filters, "modelId")));
        lines.sort((a, b) -> Long.compare(b.getAsJsonObject("order").get("createdOn").getAsLong(), a.getAsJsonObject("order").get("createdOn").getAsLong()));
        JsonObject detail = new JsonObject();
        java.math.BigDecimal income = java.math.BigDecimal.ZERO;
        java.math.BigDecimal cost = java.math.BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject order = line.getAsJsonObject("order");
            JsonObject item = line.getAsJsonObject("item");
            JsonObject goods = line.getAsJsonObject("goods");
            JsonObject model = line.get("model").isJsonObject() ? line.getAsJsonObject("model") : new JsonObject();
            java.math.BigDecimal lineIncome = line.get("income").getAsBigDecimal();
            java.math.BigDecimal lineCost = line.get("cost").getAsBigDecimal();
            income = income.add(lineIncome);
            cost = cost.add(lineCost);
            if (!"3".equals(type) && !detail.has("customerInfo")) {
                JsonObject customer = new JsonObject();
                customer.add("customerName", order.get("customerName"));
                customer.add("customerLevelName", order.get("custLevelName"));
                for (JsonElement e : Store.array(ent, "employees")) {
                    if (e.getAsJsonObject().get("code").getAsString().equals(Store.text(order, "employeeCode"))) {
                        for (JsonElement d : Store.array(ent, "departments")) {
                            if (Store.text(d.getAsJsonObject(), "code").equals(Store.text(e.getAsJsonObject(), "deptCode"))) {
                                customer.add("deptInfo", d.getAsJsonObject().get("name"));
                            }
                        }
                    }
                }
                detail.add("customerInfo", customer);
            }
            if (!"2".equals(type) && !detail.has("commodityInfo")) {
                JsonObject commodity = new JsonObject();
                commodity.addProperty("commodityCode", model.has("modelCode") ? Store.text(model, "modelCode") : Store.text(goods, "id"));
                commodity.add("commodityName", goods.get("name"));
                commodity.addProperty("specString", goods.has("spec") ? Store.text(goods, "spec") : "");
                detail.add("commodityInfo", commodity);
            }
            JsonObject row = new JsonObject();
            row.addProperty("orderType", 1);
            row.add("orderId", order.get("orderId"));
            row.add("orderNo", order.get("orderNO"));
            row.add("serialNum", order.get("orderNO"));
            row.add("orderTime", order.get("createdOn"));
            row.addProperty("businessTypeDesc", item.has("giveaway") && item.get("giveaway").getAsBoolean() ? "Giveaway" : "Sale");
            row.add("unitName", model.get("unitName"));
            row.add("num", line.get("num"));
            row.add("customerCode", order.get("customerCode"));
            row.add("customerName", order.get("customerName"));
            row.addProperty("commodityCode", model.has("modelCode") ? Store.text(model, "modelCode") : Store.text(goods, "id"));
            row.add("commodityName", goods.get("name"));
            row.addProperty("profit", lineIncome.subtract(lineCost));
            row.addProperty("profitRate", lineIncome.signum() == 0 ? 0 : lineIncome.subtract(lineCost).doubleValue() * 100 / lineIncome.doubleValue());
            JsonObject costInfo = new JsonObject();
            costInfo.add("unitCost", model.has("costPrice") ? model.get("costPrice") : new com.google.gson.JsonPrimitive(0));
            costInfo.addProperty("subTotalCost", lineCost);
            row.add("costInfo", costInfo);
            JsonObject incomeInfo = new JsonObject();
            incomeInfo.add("unitPrice", item.get("price"));
            incomeInfo.addProperty("subTotalPrice", lineIncome);
            incomeInfo.addProperty("discountPrice", 0);
            incomeInfo.addProperty("income", lineIncome);
            row.add("incomeInfo", incomeInfo);
            rows.add(row);
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("income", income);
        statistics.addProperty("cost", cost);
        statistics.addProperty("profit", income.subtract(cost));
        statistics.addProperty("profitRate", income.signum() == 0 ? 0 : income.subtract(cost).doubleValue() * 100 / income.doubleValue());
        detail.add("statistics", statistics);
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        int index = params.has("pageNum") ? params.get("pageNum").getAsInt() : 1;
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            page.add(rows.get(i));
        }
        detail.add("list", page);
        return StubServer.reply("0", "", detail);
    }

    /** The orders or returns (the kind) of the days whose employee works in the department (and below, or only in it when directly). */
    private static java.util.List<JsonObject> deptOrders(JsonObject ent, String kind, long start, long end, String dept, boolean directly) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject order : orders(ent, kind, start, end)) {
            for (JsonElement e : Store.array(ent, "employees")) {
                String of = Store.text(e.getAsJsonObject(), "deptCode");
                if (Store.text(e.getAsJsonObject(), "code").equals(Store.text(order, "employeeCode"))
                        && (directly ? String.valueOf(dept).equals(of) : inDept(ent, of, dept))) {
                    found.add(order);
                }
            }
        }
        return found;
    }

    /** A row of the orders and returns statistics: how many orders and returns, of how many customers, their amounts and the difference. */
    private static JsonObject orderReturnRow(java.math.BigDecimal[] figures) {
        String[] names = {"orderCount", "orderCustomerCount", "orderMoney", "returnCount", "returnCustomerCount", "returnMoney", "totalMoney"};
        JsonObject row = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            row.addProperty(names[i], figures[i]);
        }
        return row;
    }

    /**
     * The orders and returns statistics (report/orderReturnReport) of the orders and returns made from startTime
     * to endTime by the employees of the department (deptCode, and below; the whole enterprise without one): each
     * figure against the same number of days before, as the report tab's card gives it; the figures per day
     * (listByTime, and trendListByTime for the chart); per department below it, each with its sub-departments, and
     * the department's own employees (listByDept, deptType "total" or "directly"), and the departments' shares of the
     * amounts (binList).
     */
    private static JsonObject orderReturnReport(JsonObject ent, JsonObject params) {
        long start = params.get("startTime").getAsLong();
        long end = params.get("endTime").getAsLong();
        String asked = StubServer.Requests.first(params, "deptCode");
        String dept = asked == null || asked.isEmpty() ? ent.get("entCode").getAsString() : asked;
        LocalDate from = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate();
        long before = start - (to.toEpochDay() - from.toEpochDay() + 1) * 24 * 3600 * 1000L;
        java.math.BigDecimal[] now = figures(deptOrders(ent, "orders", start, end, dept, false), deptOrders(ent, "returns", start, end, dept, false));
        java.math.BigDecimal[] then = figures(deptOrders(ent, "orders", before, start - 1, dept, false), deptOrders(ent, "returns", before, start - 1, dept, false));
        JsonObject report = new JsonObject();
        JsonObject nowRow = orderReturnRow(now);
        JsonObject thenRow = orderReturnRow(then);
        for (String name : nowRow.keySet()) {
            java.math.BigDecimal amount = nowRow.get(name).getAsBigDecimal();
            java.math.BigDecimal past = thenRow.get(name).getAsBigDecimal();
            JsonObject figure = new JsonObject();
            figure.addProperty("amount", amount.toPlainString());
            int trend = amount.compareTo(past);
            figure.addProperty("trend", past.signum() == 0 && trend != 0 ? "-" : String.valueOf(trend));
            figure.addProperty("percent", past.signum() == 0 ? "" : amount.subtract(past).multiply(java.math.BigDecimal.valueOf(100))
                    .divide(past, 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            report.add(name, figure);
        }
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            long dayStart = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject row = orderReturnRow(figures(deptOrders(ent, "orders", dayStart, dayStart, dept, false), deptOrders(ent, "returns", dayStart, dayStart, dept, false)));
            row.addProperty("date", day.format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd")));
            JsonObject point = row.deepCopy();
            Store.array(report, "listByTime").add(row);
            Store.array(report, "trendListByTime").add(point);
        }
        java.util.List<JsonObject> parts = new java.util.ArrayList<>();
        for (JsonElement d : Store.array(ent, "departments")) {
            if (dept.equals(Store.text(d.getAsJsonObject(), "parentCode"))) {
                parts.add(d.getAsJsonObject());
            }
        }
        JsonObject own = new JsonObject();
        own.addProperty("code", dept);
        for (JsonElement d : Store.array(ent, "departments")) {
            if (dept.equals(Store.text(d.getAsJsonObject(), "code"))) {
                own.add("name", d.getAsJsonObject().get("name"));
            }
        }
        parts.add(own);
        for (JsonObject part : parts) {
            boolean directly = part == own;
            String code = Store.text(part, "code");
            JsonObject row = orderReturnRow(figures(deptOrders(ent, "orders", start, end, code, directly), deptOrders(ent, "returns", start, end, code, directly)));
            row.addProperty("deptCode", code);
            row.add("deptName", part.get("name"));
            row.addProperty("deptType", directly ? "directly" : "total");
            boolean below = false;
            for (JsonElement d : Store.array(ent, "departments")) {
                below |= code.equals(Store.text(d.getAsJsonObject(), "parentCode"));
            }
            row.addProperty("hasSubDept", !directly && below ? "1" : "0");
            Store.array(report, "listByDept").add(row);
            JsonObject share = new JsonObject();
            share.addProperty("deptCode", code);
            share.add("deptName", part.get("name"));
            share.addProperty("orderMoney", row.get("orderMoney").getAsBigDecimal().toPlainString());
            share.addProperty("returnMoney", row.get("returnMoney").getAsBigDecimal().toPlainString());
            share.addProperty("orderPercent", now[2].signum() == 0 ? "0" : String.valueOf(row.get("orderMoney").getAsDouble() * 100 / now[2].doubleValue()));
            share.addProperty("returnPercent", now[5].signum() == 0 ? "0" : String.valueOf(row.get("returnMoney").getAsDouble() * 100 / now[5].doubleValue()));
            Store.array(report, "binList").add(share);
        }
        report.addProperty("startTime", start);
        report.addProperty("endTime", end);
        return report;
    }

    /**
     * The employees of a day's attendance state (report/employeeStatusListV63: day yyyy-MM-dd,
     * deptCode, attendStatus as AttendanceStatusMapper names it, searchText in the name), from the
     * same clocks as signManageV63: each with his department and his on and off duty clock times,
     * a late or early clock described (descType "1"). A state that signManageV63 does not count
     * lists no one.
     */
    private static JsonObject employeeStatusListV63(JsonObject ent, JsonObject params) {
        String day = StubServer.Requests.first(params, "day");
        if (day == null) {
            return StubServer.reply("-1", "no day", null);
        }
        JsonObject asked = new JsonObject();
        asked.addProperty("dateType", "customize");
        asked.addProperty("customizedTime", day + "," + day);
        asked.add("deptCode", params.get("deptCode"));
        JsonObject answer = signManageV63(ent, asked);
        if (!answer.get("data").isJsonObject()) {
            return answer;
        }
        String status = String.valueOf(StubServer.Requests.first(params, "attendStatus"));
        String sheet = java.util.Map.of("late", "late", "leaveEarly", "leave_early", "noSignIn", "no_sign_in", "noSignOut", "no_sign_out",
                "absent", "absent", "normal", "normal").getOrDefault(status, "");
        String search = StubServer.Requests.first(params, "searchText");
        JsonObject list = new JsonObject();
        for (JsonElement e : Store.array(answer.getAsJsonObject("data"), sheet)) {
            JsonObject row = e.getAsJsonObject();
            if (search != null && !Store.text(row, "employee_name").contains(search)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.add("code", row.get("employee_code"));
            info.add("name", row.get("employee_name"));
            info.add("deptPath", employeeRow(ent, StubServer.store().employee(ent, Store.text(row, "employee_code"))).get("deptName"));
            info.addProperty("attendStatus", status);
            String[][] periods = {{"On duty", "sign_in_time", "Late"}, {"Off duty", "sign_out_time", "Left early"}};
            for (String[] p : periods) {
                JsonObject period = new JsonObject();
                period.addProperty("name", p[0]);
                period.addProperty("signTime", "null".equals(Store.text(row, p[1])) ? "" : Store.text(row, p[1]));
                boolean off = Store.text(row, "desc").toLowerCase(java.util.Locale.ROOT).contains(p[2].toLowerCase(java.util.Locale.ROOT));
                period.addProperty("attendDesc", off ? p[2] : "");
                period.addProperty("descType", off ? "1" : "0");
                Store.array(info, "periodList").add(period);
            }
            Store.array(list, "employeeList").add(info);
        }
        Store.array(list, "employeeList");
        return StubServer.reply("0", "", list);
    }
}
