/*
 * Stand-in for the app's own server, its visit and schedule part: schedules are stored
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
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Requests;

class VisitApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        Store store = StubServer.store();
        switch (path) {
            case "projectfile/list":
                return projectFiles(ent, params);
            case "projectfile/delete":
                // fileList holds the id of the one file that the viewer deletes
                return store.delete(StubServer.collection(ent.get("entCode").getAsString(), "projectfile", "upload"), Requests.first(params, "fileList"))
                        ? reply("0", "", null) : reply("-1", "no such file", null);
            case "visitroute/add": case "visitroute/list": case "visitroute/detail": case "schedule/addRouteSchedule":
            case "visitroute/modify": case "visitroute/delete": case "visitroute/queryRouteHistoryLogs":
                return routes(ent, path, params);
            case "schedule/getExecutorTime": {
                // each posted employee's busy times between startTime and endTime: the schedules
                // that the employee created or executes and that overlap them, but the one of
                // notIncludeId (the schedule being edited)
                long from = Long.parseLong(Requests.first(params, "startTime"));
                long to = Long.parseLong(Requests.first(params, "endTime"));
                JsonArray answer = new JsonArray();
                for (JsonElement code : com.google.gson.JsonParser.parseString(Requests.first(params, "empCodes")).getAsJsonArray()) {
                    JsonObject executor = new JsonObject();
                    executor.add("code", code);
                    JsonArray times = Store.array(executor, "timeList");
                    for (JsonElement e : store.list(schedules(ent), null)) {
                        JsonObject schedule = e.getAsJsonObject();
                        long start = Long.parseLong(Requests.first(schedule, "startTime"));
                        long end = Long.parseLong(Requests.first(schedule, "endTime"));
                        if (own(schedule, code.getAsString()) && start < to && end > from
                                && !schedule.get("id").getAsString().equals(Requests.first(params, "notIncludeId"))) {
                            JsonObject busy = new JsonObject();
                            busy.addProperty("startTime", start);
                            busy.addProperty("endTime", end);
                            times.add(busy);
                        }
                    }
                    answer.add(executor);
                }
                return reply("0", "", answer);
            }
            case "schedule/createSchedule": {
                executors(params);
                visited(ent, params);
                if (!linkProjects(ent, params)) {
                    return reply("-1", "no such project", null);
                }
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
                if (!linkProjects(ent, params)) {
                    return reply("-1", "no such project", null);
                }
                for (String key : params.keySet()) {
                    schedule.add(key, params.get(key));
                }
                JsonObject answer = new JsonObject();
                Store.array(answer, "planSchedule").add(store.save(schedules(ent), schedule));
                return reply("0", "", answer);
            }
            case "schedule/submitExeSchedule": {
                // a temporary visit of the customer: an execution with no plan, executed by the
                // signed-in employee, listed by the execution sync (schedule/sysExeSchedule)
                JsonObject customer = StubServer.customer(ent, Requests.first(params, "custCode"));
                if (customer == null) {
                    return reply("-1", "no such customer", null);
                }
                JsonObject visit = new JsonObject();
                visit.addProperty("type", "1");
                visit.addProperty("visitType", "1");
                // a temporary visit has no plan: its plan id is empty, as the app's drafts of it are
                visit.addProperty("scheduleId", "");
                visit.add("name", customer.get("name"));
                JsonObject visited = new JsonObject();
                visited.add("custCode", customer.get("code"));
                visited.add("name", customer.get("name"));
                Store.array(visit, "customer").add(visited);
                // the employee who starts it executes it, and so has accepted it
                JsonObject executor = creator(ent);
                executor.addProperty("isRefuse", "2");
                Store.array(visit, "executor").add(executor);
                visit.add("creator", creator(ent));
                visit.add("entCode", ent.get("entCode"));
                // the enterprise's visit setting (scheduleSetting/updateConfig) rules how it is recorded
                visit.add("scheduleConfig", config(ent, "1"));
                for (String key : new String[] {"startTime", "endTime", "crmProjectId"}) {
                    visit.add(key, params.get(key));
                }
                visit.add("executeDate", params.get("startTime"));
                visit = store.save(executions(ent), visit);
                visit.add("exeScheduleId", visit.get("id"));
                JsonObject answer = new JsonObject();
                answer.add("exeSchedule", store.save(executions(ent), visit));
                return reply("0", "", answer);
            }
            case "schedule/refuseSchedule": {
                // the signed-in executor answers the schedule: isRefuse "2" accepts it, "1" refuses
                // it with the posted reason; one who doesn't execute it is answered with -1
                JsonObject schedule = find(schedules(ent), "id", Requests.first(params, "id"));
                String self = StubServer.caller(ent).get("code").getAsString();
                JsonObject executor = null;
                for (JsonElement e : schedule == null ? new JsonArray() : Store.array(schedule, "executor")) {
                    if (self.equals(Requests.first(e.getAsJsonObject(), "empCode"))) {
                        executor = e.getAsJsonObject();
                    }
                }
                if (executor == null) {
                    return reply("-1", "not an executor of the schedule", null);
                }
                executor.add("isRefuse", params.get("isRefuse"));
                executor.add("refuseReason", params.get("refuseReason"));
                return reply("0", "", store.save(schedules(ent), schedule));
            }
            case "schedule/startVisit":
                // the visit is marked as going on, with who started it, when and where
                return visitStep(ent, params, "1", "startInfo");
            case "schedule/endVisit":
                // the visit is marked as done, with who ended it, when and where
                return visitStep(ent, params, "2", "endInfo");
            case "schedule/getScheduleDetailNew": {
                // the detail answers the stored schedule, or the execution asked for, under "scheduleInfo"
                JsonObject detail = new JsonObject();
                JsonObject schedule = Requests.first(params, "scheduleId") == null
                        ? find(executions(ent), "exeScheduleId", Requests.first(params, "exeScheduleId"))
                        : find(schedules(ent), "id", Requests.first(params, "scheduleId"));
                if (schedule != null) {
                    detail.add("scheduleInfo", schedule);
                }
                return reply("0", "", detail);
            }
            case "schedule/delayStartTime": {
                // the schedule starts and ends at the posted, later times
                JsonObject schedule = find(schedules(ent), "id", Requests.first(params, "id"));
                if (schedule == null) {
                    return reply("-1", "no such schedule", null);
                }
                schedule.add("startTime", params.get("startTime"));
                schedule.add("endTime", params.get("endTime"));
                JsonObject answer = new JsonObject();
                Store.array(answer, "planSchedule").add(store.save(schedules(ent), schedule));
                return reply("0", "", answer);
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
            case "scheduleSetting/queryFactorsV2": {
                // the report factors that the enterprise's visit setting names for the type, and
                // whether other templates may be chosen
                JsonObject config = config(ent, Requests.first(params, "type"));
                JsonObject template = new JsonObject();
                JsonArray factors = config != null && config.has("reportFactors") ? config.getAsJsonArray("reportFactors").deepCopy() : new JsonArray();
                // the app posts a template factor by its id alone: the stored template names it
                for (JsonElement e : factors) {
                    JsonObject named = find(StubServer.collection(ent.get("entCode").getAsString(), "template", "queryList"), "templateId", Requests.first(e.getAsJsonObject(), "id"));
                    if ("t".equals(Requests.first(e.getAsJsonObject(), "type")) && named != null) {
                        e.getAsJsonObject().add("name", named.get("templateName"));
                        e.getAsJsonObject().add("desc", named.get("templateDesc"));
                        // its range: the department that the template is for, else the whole enterprise
                        String org = Requests.first(named, "orgCode") != null ? Requests.first(named, "orgCode") : ent.get("entCode").getAsString();
                        for (JsonElement d : Store.array(ent, "departments")) {
                            if (org.equals(Requests.first(d.getAsJsonObject(), "code"))) {
                                e.getAsJsonObject().add("scope", d.getAsJsonObject().get("name"));
                            }
                        }
                    }
                }
                template.add("factors", factors);
                template.add("allowOtherTemplate", config == null ? null : config.get("allowOtherTemplate"));
                return reply("0", "", template);
            }
            case "scheduleSetting/queryConfigDetail": {
                // the enterprise's setting of the type (scheduleSetting/updateConfig), with the
                // type's columns (scheduleSetting/queryTypeList), each shown and required as that
                // setting names it; a column the app keeps by default stays as the type has it
                String type = Requests.first(params, "type");
                JsonObject kind = find(StubServer.collection(ent.get("entCode").getAsString(), "scheduleSetting", "queryTypeList"), "type", type);
                if (kind == null) {
                    // a type that the enterprise's type list doesn't hold: the generic store answers its stored setting
                    return null;
                }
                JsonObject config = config(ent, type);
                JsonObject detail = config == null ? new JsonObject() : config.deepCopy();
                JsonArray columns = Store.array(Store.object(detail, "columns"), "columns");
                for (JsonElement e : Store.array(kind, "columns")) {
                    JsonObject column = e.getAsJsonObject().deepCopy();
                    String key = column.remove("columnKey").getAsString();
                    if (config != null && column.get("isDefault").getAsInt() == 0) {
                        column.addProperty("isShow", Store.array(config, "showColumns").contains(new JsonPrimitive(key)) ? 1 : 0);
                        column.addProperty("isNotnull", Store.array(config, "notnullColumns").contains(new JsonPrimitive(key)) ? 1 : 0);
                    }
                    JsonObject named = new JsonObject();
                    named.add(key, column);
                    columns.add(named);
                }
                return reply("0", "", detail);
            }
            case "schedule/sysSchedule":
            case "schedule/sysExeSchedule": {
                // the schedules (or executions) saved since the posted lastUpdateTime: with subordinate
                // "0" the user's own (those that the user created or executes), else the others'
                String self = StubServer.caller(ent).get("code").getAsString();
                JsonArray found = new JsonArray();
                for (JsonElement e : store.list(path.endsWith("ExeSchedule") ? executions(ent) : schedules(ent), Requests.first(params, "lastUpdateTime"))) {
                    if (own(e.getAsJsonObject(), self) == "0".equals(Requests.first(params, "subordinate"))) {
                        found.add(e);
                    }
                }
                return reply("0", "", found);
            }
            case "project/add": {
                // a new project (actionType 1), going on (status 1), managed and created by the
                // signed-in employee; the post-login sync (m60SyncProjects) and project/pull read it back
                String self = StubServer.caller(ent).get("code").getAsString();
                if (Requests.first(params, "projectName") == null) {
                    return reply("-1", "no project name", null);
                }
                params.addProperty("actionType", "1");
                params.addProperty("status", 1);
                params.addProperty("isTop", 0);
                params.addProperty("projectManager", self);
                params.addProperty("createdBy", self);
                params.addProperty("createdOn", System.currentTimeMillis());
                JsonObject project = store.save(projects(ent), params);
                project.add("projectId", project.get("id"));
                return reply("0", "", store.save(projects(ent), project));
            }
            case "project/detail": {
                // the stored project of the posted id, with the fields that its detail reads
                JsonObject project = StubServer.find(projects(ent), "projectId", Requests.first(params, "projectId"));
                if (project == null) {
                    return reply("-1", "no such project", null);
                }
                JsonObject detail = project.deepCopy();
                for (String key : new String[]{"projectDesc", "groupId", "customerList", "employeeList"}) {
                    if (!detail.has(key)) {
                        detail.addProperty(key, "");
                    }
                }
                detail.addProperty("havingCommunGroup", detail.has("groupId") && !detail.get("groupId").getAsString().isEmpty() ? 1 : 0);
                // its history logs, newest first
                JsonArray logs = store.list(projectLogs(ent), null);
                for (int i = logs.size() - 1; i >= 0; i--) {
                    if (project.get("projectId").getAsString().equals(Requests.first(logs.get(i).getAsJsonObject(), "projectId"))) {
                        Store.array(detail, "historyLogs").add(logs.get(i));
                    }
                }
                Store.array(detail, "historyLogs");
                return reply("0", "", detail);
            }
            case "project/modify": case "project/modifyProjectEmployee": {
                // the posted fields replace those of the stored project of the posted id; each
                // change of its name, description or members is logged in its history
                JsonObject project = StubServer.find(projects(ent), "projectId", Requests.first(params, "projectId"));
                if (project == null) {
                    return reply("-1", "no such project", null);
                }
                String[][] logged = {{"projectName", " renamed the project"}, {"projectDesc", " changed the description"}, {"employeeList", " changed the members"}};
                for (String[] field : logged) {
                    String before = String.valueOf(Requests.first(project, field[0]));
                    String after = Requests.first(params, field[0]);
                    if (after != null && !after.equals(before)) {
                        logProject(ent, project, field[1], field[0].equals("employeeList")
                                ? names(ent, before) + " -> " + names(ent, after) : before + " -> " + after);
                    }
                }
                params.remove("projectId");
                for (String key : params.keySet()) {
                    project.add(key, params.get(key));
                }
                return reply("0", "", store.save(projects(ent), project));
            }
            case "comment/addProjectComment":
            case "comment/addExamineComment":
            case "comment/addDailyComment": {
                // a comment on the project (or the approval's detail) of the posted id, or on the
                // journal of the posted code, by the signed-in employee, now, its text under the
                // name that the app reads
                String target = path.endsWith("ProjectComment") ? "projectId" : "detailId";
                JsonObject comment = params.deepCopy();
                comment.add(target, comment.remove(path.endsWith("DailyComment") ? "code" : "id"));
                comment.add("describe", comment.get("content"));
                comment.add("empCode", StubServer.caller(ent).get("code"));
                comment.add("name", StubServer.caller(ent).get("name"));
                comment.addProperty("time", System.currentTimeMillis());
                comment = store.save(comments(ent, path), comment);
                comment.add("commentId", comment.get("id"));
                return reply("0", "", store.save(comments(ent, path), comment));
            }
            case "comment/deleteDailyComment":
                // the journal's comment of the posted commentId
                return store.delete(comments(ent, path), Requests.first(params, "commentId"))
                        ? reply("0", "", null) : reply("-1", "no such comment", null);
            case "comment/getProjectComment":
            case "comment/getExamineComment":
            case "comment/getDailyComment": {
                // the latest pageSize comments on the project (or approval) of the posted id, or
                // the journal of the posted code, before the posted time if any, and how many it has
                String target = path.endsWith("ProjectComment") ? "projectId" : "detailId";
                String posted = Requests.first(params, path.endsWith("DailyComment") ? "code" : "id");
                String time = Requests.first(params, "time");
                JsonArray all = new JsonArray();
                for (JsonElement e : store.list(comments(ent, path), null)) {
                    if (String.valueOf(posted).equals(Requests.first(e.getAsJsonObject(), target))) {
                        all.add(e);
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = all.size() - 1; i >= 0 && page.size() < Integer.parseInt(Requests.first(params, "pageSize")); i--) {
                    if (time == null || all.get(i).getAsJsonObject().get("time").getAsLong() < Long.parseLong(time)) {
                        page.add(all.get(i));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("total", all.size());
                answer.add("detail", page);
                return reply("0", "", answer);
            }
            case "project/pull": {
                // the projects of the posted employee: those it manages or is a member of
                String emp = String.valueOf(Requests.first(params, "empCode"));
                JsonArray found = new JsonArray();
                for (JsonElement e : store.list(projects(ent), null)) {
                    JsonObject project = e.getAsJsonObject();
                    if (emp.equals(Requests.first(project, "projectManager"))
                            || java.util.Arrays.asList(String.valueOf(Requests.first(project, "employeeList")).split(",")).contains(emp)) {
                        found.add(project);
                    }
                }
                return reply("0", "", found);
            }
            case "project/list": {
                // a page of the projects of the posted statuses (a list, spaces ignored, as the search posts "1, 2"), of the customer(s) and employee
                // asked for (manager or member), whose names hold the name asked for
                String statuses = ("," + Requests.first(params, "statusStr") + ",").replace(" ", "");
                String customers = Requests.first(params, "customerList");
                String emp = Requests.first(params, "empCode");
                String name = Requests.first(params, "projectName");
                JsonArray found = new JsonArray();
                for (JsonElement e : store.list(projects(ent), null)) {
                    JsonObject project = e.getAsJsonObject();
                    java.util.List<String> own = java.util.Arrays.asList(String.valueOf(Requests.first(project, "customerList")).split(","));
                    if (statuses.contains("," + Requests.first(project, "status") + ",")
                            && (customers == null || java.util.Arrays.stream(customers.split(",")).anyMatch(own::contains))
                            && (emp == null || emp.equals(Requests.first(project, "projectManager"))
                                || java.util.Arrays.asList(String.valueOf(Requests.first(project, "employeeList")).split(",")).contains(emp))
                            && (name == null || String.valueOf(Requests.first(project, "projectName")).contains(name))) {
                        found.add(project);
                    }
                }
                JsonObject page = new JsonObject();
                page.add("contents", CustomerApi.slice(found, params));
                page.addProperty("pageIndex", Integer.parseInt(Requests.first(params, "pageIndex")));
                page.addProperty("totalCount", found.size());
                return reply("0", "", page);
            }
            case "schedule/getScheduleCustList":
                return reply("0", "", dayCustomers(ent, params));
            case "template/queryTemplates":
                return reply("0", "", executiveWork(ent, Requests.first(params, "templateName")));
            case "template/queryListByPageV2": {
                // a page of the enterprise's templates (those that template/queryList syncs) of the
                // type whose names hold the name asked for; a visit may also report an activity
                // (a group of templates, template/queryActivityTemplate)
                String name = Requests.first(params, "templateName");
                String type = String.valueOf(Requests.first(params, "templateType"));
                JsonArray found = new JsonArray();
                for (JsonElement e : store.list(StubServer.collection(ent.get("entCode").getAsString(), "template", "queryList"), null)) {
                    JsonObject template = e.getAsJsonObject();
                    String kind = Requests.first(template, "templateType");
                    if ((type.equals(kind) || "visit".equals(type) && "activity".equals(kind))
                            && (name == null || String.valueOf(Requests.first(template, "templateName")).contains(name))) {
                        found.add(template);
                    }
                }
                int size = Integer.parseInt(Requests.first(params, "pageSize"));
                int from = (Integer.parseInt(Requests.first(params, "pageIndex")) - 1) * size;
                JsonObject page = new JsonObject();
                JsonArray records = Store.array(page, "records");
                for (int i = from; i < Math.min(found.size(), from + size); i++) {
                    records.add(found.get(i));
                }
                return reply("0", "", page);
            }
            case "template/queryActivityTemplate": {
                // the templates that the activity template (id) groups, in its order: each stored
                // template's id, name and icon, and whether the activity requires it
                JsonObject activity = find(StubServer.collection(ent.get("entCode").getAsString(), "template", "queryList"), "templateId", Requests.first(params, "id"));
                if (activity == null || !"activity".equals(Requests.first(activity, "templateType"))) {
                    return reply("-1", "no such activity", null);
                }
                JsonArray items = new JsonArray();
                for (JsonElement e : Store.array(activity, "templates")) {
                    JsonObject member = e.getAsJsonObject();
                    JsonObject template = find(StubServer.collection(ent.get("entCode").getAsString(), "template", "queryList"), "templateId", Requests.first(member, "templateId"));
                    if (template != null) {
                        JsonObject item = new JsonObject();
                        item.add("templateId", template.get("templateId"));
                        item.add("templateName", template.get("templateName"));
                        item.add("image", template.get("templateIcon"));
                        item.add("required", member.get("required"));
                        items.add(item);
                    }
                }
                return reply("0", "", items);
            }
            case "schedule/searchScheduleByName":
                return reply("0", "", searchByName(ent, params));
            case "schedule/getDayScheduleInfo": {
                // a page of the schedules that the query asks for, as one day of the calendar lists them
                JsonArray found = matching(ent, params);
                int size = Integer.parseInt(Requests.first(params, "pageSize"));
                int from = (Integer.parseInt(Requests.first(params, "pageNo")) - 1) * size;
                JsonObject page = new JsonObject();
                page.addProperty("total", found.size());
                JsonArray items = Store.array(page, "item");
                for (int i = from; i < Math.min(found.size(), from + size); i++) {
                    items.add(found.get(i));
                }
                return reply("0", "", page);
            }
            case "schedule/getPeriodScheduleCount": {
                // how many schedules that the query asks for begin on each day of the period, by the day's start;
                // the app asks it for its subordinates' calendar alone (its own is counted on the device)
                JsonObject counts = new JsonObject();
                if (!params.has("isSubordinate")) {
                    params.addProperty("isSubordinate", "1");
                }
                for (JsonElement e : matching(ent, params)) {
                    String day = String.valueOf(dayStart(Long.parseLong(Requests.first(e.getAsJsonObject(), "startTime"))));
                    counts.addProperty(day, String.valueOf(counts.has(day) ? counts.get(day).getAsInt() + 1 : 1));
                }
                JsonObject answer = new JsonObject();
                answer.add("countInfo", counts);
                return reply("0", "", answer);
            }
            case "scheduleattention/modify": {
                // the colleagues whose schedules the signed-in employee follows, in the order posted
                JsonObject followed = new JsonObject();
                followed.add("id", StubServer.caller(ent).get("code"));
                followed.add("empCodes", params.has("empCodes") ? params.get("empCodes") : new JsonArray());
                store.save(attention(ent), followed);
                return reply("0", "", null);
            }
            case "scheduleattention/list": {
                JsonObject followed = find(attention(ent), "id", StubServer.caller(ent).get("code").getAsString());
                JsonObject answer = new JsonObject();
                JsonArray contents = Store.array(answer, "contents");
                for (JsonElement code : followed == null ? new JsonArray() : followed.getAsJsonArray("empCodes")) {
                    JsonObject employee = new JsonObject();
                    employee.add("code", code);
                    contents.add(employee);
                }
                return reply("0", "", answer);
            }
            case "schedule/getScheduleByUser":
            case "schedule/getScheduleByUserPre": {
                // one day of the employee's schedules (created or executed), under the day's start:
                // the latest day with any that begins before sysDate, or with Pre the earliest that
                // begins after it; the app asks on from the day that it got
                long at = Long.parseLong(Requests.first(params, "sysDate"));
                boolean later = path.endsWith("Pre");
                String emp = Requests.first(params, "empCode");
                java.util.TreeMap<Long, JsonArray> days = new java.util.TreeMap<>();
                for (JsonElement e : store.list(schedules(ent), null)) {
                    long day = dayStart(Long.parseLong(Requests.first(e.getAsJsonObject(), "startTime")));
                    if (own(e.getAsJsonObject(), emp) && (later ? day > at : day < at)) {
                        days.computeIfAbsent(day, k -> new JsonArray()).add(e);
                    }
                }
                JsonObject answer = new JsonObject();
                JsonArray items = Store.array(answer, "items");
                if (!days.isEmpty()) {
                    java.util.Map.Entry<Long, JsonArray> day = later ? days.firstEntry() : days.lastEntry();
                    JsonObject item = new JsonObject();
                    item.add(String.valueOf(day.getKey()), day.getValue());
                    items.add(item);
                }
                return reply("0", "", answer);
            }
            default:
                return null;
        }
    }

    /** The collection of the employees' followed colleagues, one record per follower, by its employee code. */
    private static String attention(JsonObject ent) {
        return ent.get("entCode").getAsString() + "/scheduleattention:Attention";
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
            boolean own = own(schedule, self);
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

    /**
     * The schedules and visits that begin between the posted start and end times: the user's own
     * (those that the user created or executes), or with isSubordinate "1" the others'; with
     * isNotRevoke "1" none that is revoked; and with posted states, only those in one of them
     * ("5" revoked, "6" visit going on, "7" visit done), earliest first.
     */
    private static JsonArray matching(JsonObject ent, JsonObject params) {
        String self = StubServer.caller(ent).get("code").getAsString();
        long from = Long.parseLong(Requests.first(params, "startTime"));
        long to = Long.parseLong(Requests.first(params, "endTime"));
        JsonArray states = params.has("status") ? params.getAsJsonArray("status") : null;
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        JsonArray all = StubServer.store().list(schedules(ent), null);
        all.addAll(StubServer.store().list(executions(ent), null));
        for (JsonElement e : all) {
            JsonObject schedule = e.getAsJsonObject();
            boolean own = own(schedule, self);
            long start = Long.parseLong(Requests.first(schedule, "startTime"));
            boolean revoked = "1".equals(Requests.first(schedule, "isRevoke"));
            String visit = schedule.has("extend") ? Requests.first(schedule.getAsJsonObject("extend"), "visitStatus") : null;
            if (own == "1".equals(Requests.first(params, "isSubordinate")) || start < from || start > to
                    || revoked && "1".equals(Requests.first(params, "isNotRevoke"))
                    || states != null && !(revoked && states.contains(new JsonPrimitive("5"))
                            || "1".equals(visit) && states.contains(new JsonPrimitive("6"))
                            || "2".equals(visit) && states.contains(new JsonPrimitive("7")))) {
                continue;
            }
            found.add(schedule);
        }
        found.sort(java.util.Comparator.comparingLong(s -> Long.parseLong(Requests.first(s, "startTime"))));
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        return answer;
    }

    /** Whether the employee created or executes the schedule. */
    private static boolean own(JsonObject schedule, String self) {
        return self.equals(Requests.first(schedule.getAsJsonObject("creator"), "empCode"))
                || schedule.get("executor").toString().contains("\"" + self + "\"");
    }

    /** The start of the day of the time, in milliseconds. */
    private static long dayStart(long time) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The work that can be done from the executive-work list: the enterprise's templates (those that
     * template/queryList syncs) and its plug-ins on the workbench that run, whose names hold the
     * name asked for (all without one).
     */
    private static JsonArray executiveWork(JsonObject ent, String name) {
        JsonArray found = new JsonArray();
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "template", "queryList"), null)) {
            JsonObject template = e.getAsJsonObject().deepCopy();
            template.addProperty("templateDiv", "1");
            found.add(template);
        }
        for (JsonElement e : AuthorityApi.appInfos(ent, Store.array(ent, "applications"))) {
            JsonObject app = e.getAsJsonObject();
            if ("2".equals(app.get("funDiv").getAsString())) {
                JsonObject plugin = PluginApi.plugin(ent, app.get("funCode").getAsString());
                JsonObject work = new JsonObject();
                work.addProperty("templateDiv", "2");
                work.add("templateId", app.get("funCode"));
                work.add("templateName", app.get("funName"));
                work.add("namePy", app.get("funName"));
                work.add("mobileUrl", app.get("mobileUrl"));
                work.addProperty("templateIcon", "");
                work.add("pluginName", plugin == null ? app.get("funName") : plugin.get("pluginName"));
                work.add("templateDesc", plugin == null ? null : plugin.get("shortDesc"));
                found.add(work);
            }
        }
        JsonArray named = new JsonArray();
        for (JsonElement e : found) {
            if (name == null || String.valueOf(Requests.first(e.getAsJsonObject(), "templateName")).contains(name)) {
                named.add(e);
            }
        }
        return named;
    }

    /**
     * The customers that the signed-in employee visits on the day (a time of it, in milliseconds):
     * one stop per customer of the day's visits, planned or temporary, where the customer stands,
     * and whether the visit is done or going on. Visits on a route are not kept apart here.
     */
    private static JsonObject dayCustomers(JsonObject ent, JsonObject params) {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(Requests.first(params, "day")));
        start.set(java.util.Calendar.HOUR_OF_DAY, 0);
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        start.set(java.util.Calendar.MILLISECOND, 0);
        long day = start.getTimeInMillis();
        String self = StubServer.caller(ent).get("code").getAsString();
        JsonObject result = new JsonObject();
        Store.array(result, "routeSchedule");
        JsonArray stops = Store.array(result, "ordinarySchedule");
        JsonArray visits = StubServer.store().list(schedules(ent), null);
        visits.addAll(StubServer.store().list(executions(ent), null));
        for (JsonElement e : visits) {
            JsonObject visit = e.getAsJsonObject();
            long begins = Long.parseLong(Requests.first(visit, "startTime"));
            if (!"1".equals(Requests.first(visit, "type")) || begins < day || begins >= day + 24 * 3600 * 1000L
                    || !visit.get("executor").toString().contains("\"" + self + "\"")) {
                continue;
            }
            for (JsonElement c : Store.array(visit, "customer")) {
                JsonObject customer = StubServer.customer(ent, Requests.first(c.getAsJsonObject(), "custCode"));
                if (customer == null) {
                    continue;
                }
                JsonObject stop = new JsonObject();
                stop.add("custCode", customer.get("code"));
                stop.add("name", customer.get("name"));
                stop.add("address", customer.get("locDesc"));
                stop.add("latitude", customer.get("locLatitude"));
                stop.add("longitude", customer.get("locLongitude"));
                stop.add("startTime", visit.get("startTime"));
                stop.add("endTime", visit.get("endTime"));
                stop.addProperty("isExcute", visit.has("extend") ? "1" : "0");
                stops.add(stop);
            }
        }
        return result;
    }

    /**
     * The visit of the posted execution, with its visit state and the step (who, when, where) that
     * the app posts, answered as it now stands; an unknown execution is answered with -1.
     */
    private static JsonObject visitStep(JsonObject ent, JsonObject params, String status, String step) {
        JsonObject visit = find(executions(ent), "exeScheduleId", Requests.first(params, "exeScheduleId"));
        if (visit == null) {
            return reply("-1", "no such visit", null);
        }
        JsonObject state = new JsonObject();
        state.addProperty("visitStatus", status);
        state.add("isTemp", visit.get("visitType"));
        visit.add("extend", state);
        JsonObject info = new JsonObject();
        info.addProperty("happenTime", System.currentTimeMillis());
        info.add("empCode", creator(ent).get("empCode"));
        info.add("empName", creator(ent).get("name"));
        info.add("poiInfo", params.get("location"));
        if (!visit.has("visitRecord")) {
            visit.add("visitRecord", new JsonObject());
        }
        visit.getAsJsonObject("visitRecord").add(step, info);
        return reply("0", "", StubServer.store().save(executions(ent), visit));
    }

    /** The enterprise's setting (scheduleSetting/updateConfig) for the schedule type, or for all types; null when it has none. */
    private static JsonObject config(JsonObject ent, String type) {
        JsonObject found = null;
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "scheduleSetting", "updateConfig"), null)) {
            String own = Requests.first(e.getAsJsonObject(), "type");
            if (own == null || own.equals(type)) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    /**
     * The app posts its executors' codes (an edit, their records) and reads the schedule's executors
     * back as records, each with its answer (isRefuse "0" not yet, "1" refused, "2" accepted).
     */
    private static void executors(JsonObject params) {
        JsonArray executors = new JsonArray();
        for (JsonElement code : Store.array(params, "executor")) {
            JsonObject executor = new JsonObject();
            executor.add("empCode", code);
            // a new executor has not answered the schedule yet
            executor.addProperty("isRefuse", "0");
            executors.add(code.isJsonObject() ? code : executor);
        }
        params.add("executor", executors);
    }

    /**
     * The posted customer codes as the schedule's customers: each stored customer's code and name,
     * with the posted contacts of that customer (contacts: code -> contact ids) by id and name.
     */
    private static void visited(JsonObject ent, JsonObject params) {
        if (!params.has("customer") || !params.get("customer").isJsonArray()) {
            return;
        }
        JsonArray codes = params.getAsJsonArray("customer");
        JsonObject chosen = params.has("contacts") && params.get("contacts").isJsonObject() ? params.getAsJsonObject("contacts") : new JsonObject();
        JsonArray customers = new JsonArray();
        for (JsonElement code : codes) {
            JsonObject customer = code.isJsonPrimitive() ? StubServer.customer(ent, code.getAsString()) : null;
            if (customer == null) {
                customers.add(code);
                continue;
            }
            JsonObject visited = new JsonObject();
            visited.add("custCode", customer.get("code"));
            visited.add("name", customer.get("name"));
            for (JsonElement id : Store.array(chosen, code.getAsString())) {
                JsonObject contact = StubServer.find(CustomerApi.contacts(ent), "id", id.getAsString());
                if (contact != null) {
                    JsonObject picked = new JsonObject();
                    picked.add("code", contact.get("id"));
                    picked.add("name", contact.getAsJsonObject("fixedColumn").get("name"));
                    Store.array(visited, "contacts").add(picked);
                }
            }
            customers.add(visited);
        }
        params.add("customer", customers);
    }

    /** The projects that project/add stores and the post-login sync (m60SyncProjects) lists. */
    private static String projects(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "project", "add");
    }

    /** The history logs of the projects, by projectId. */
    private static String projectLogs(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "project", "addHistoryLog");
    }

    /** The comments that the path reads or writes: on the projects, by projectId, or on the approvals or journals, by detailId. */
    private static String comments(JsonObject ent, String path) {
        return StubServer.collection(ent.get("entCode").getAsString(), "comment", path.replaceFirst(".*/[a-z]+", "add"));
    }

    /** Logs, as the signed-in employee now, the change of the project: its title and what changed. */
    private static void logProject(JsonObject ent, JsonObject project, String title, String content) {
        JsonObject log = new JsonObject();
        log.add("projectId", project.get("projectId"));
        log.add("name", StubServer.caller(ent).get("name"));
        log.addProperty("title", title);
        log.addProperty("content", content);
        log.addProperty("timestamp", System.currentTimeMillis());
        StubServer.store().save(projectLogs(ent), log);
    }

    /** The names of the employees of the codes, in their order, joined by ", ". */
    private static String names(JsonObject ent, String codes) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String code : codes.split(",")) {
            JsonObject employee = code.isEmpty() ? null : StubServer.store().employee(ent, code);
            names.add(employee == null ? code : employee.get("name").getAsString());
        }
        return String.join(", ", names);
    }

    /** The executions (temporary visits) that schedule/submitExeSchedule stores and schedule/sysExeSchedule syncs. */
    private static String executions(JsonObject ent) {
        return StubServer.collection(ent.get("entCode").getAsString(), "schedule", "submitExeSchedule");
    }

    /** The employee of the signed-in user, as a schedule's creator. */
    private static JsonObject creator(JsonObject ent) {
        JsonObject employee = StubServer.caller(ent);
        JsonObject creator = new JsonObject();
        creator.add("empCode", employee.get("code"));
        creator.add("name", employee.get("name"));
        return creator;
    }

    /**
     * Visit routes: a posted plan (userStr: name, remark, refRouteCustomerList of customer codes in
     * order with their visit times, refRouteEmployees, refRouteDepts) is stored with the names of
     * its customers, employees and department; the list answers the routes whose name holds
     * searchName, all of them with searchType "1", else those that the signed-in employee uses,
     * newest first, a page of pageSize at pageIndex; the detail answers the route of the id.
     */
    private static JsonObject routes(JsonObject ent, String path, JsonObject params) {
        Store store = StubServer.store();
        String collection = ent.get("entCode").getAsString() + "/visitroute:Route";
        if (path.equals("visitroute/detail")) {
            JsonObject route = find(collection, "id", Requests.first(params, "id", "routeId"));
            return route == null ? reply("-1", "no such route", null) : reply("0", "", route);
        }
        if (path.equals("visitroute/queryRouteHistoryLogs")) {
            // the route's history, newest first, a page of pageSize at pageIndex
            JsonObject route = find(collection, "id", Requests.first(params, "routeId"));
            if (route == null) {
                return reply("-1", "no such route", null);
            }
            java.util.List<JsonElement> logs = new java.util.ArrayList<>();
            Store.array(route, "historyLogs").forEach(logs::add);
            int size = Integer.parseInt(Requests.first(params, "pageSize"));
            int from = (Integer.parseInt(Requests.first(params, "pageIndex")) - 1) * size;
            JsonArray page = new JsonArray();
            logs.subList(Math.min(from, logs.size()), Math.min(from + size, logs.size())).forEach(page::add);
            return reply("0", "", page);
        }
        if (path.equals("visitroute/delete")) {
            return store.delete(collection, String.valueOf(Requests.first(params, "id")))
                    ? reply("0", "", null) : reply("-1", "no such route", null);
        }
        if (path.equals("schedule/addRouteSchedule")) {
            // a visit of the route on the posted day: one visit schedule for each of its customers,
            // in the route's order, all of one route instance
            JsonObject route = find(collection, "id", Requests.first(params, "routeId"));
            if (route == null) {
                return reply("-1", "no such route", null);
            }
            executors(params);
            JsonObject info = new JsonObject();
            info.add("id", route.get("id"));
            info.addProperty("routeInstanceId", route.get("id").getAsString() + "-" + Requests.first(params, "startTime"));
            info.add("name", route.get("name"));
            info.add("orderType", route.get("visitOrderWay"));
            info.add("lockOrder", route.get("lockVisitOrder"));
            JsonArray visits = new JsonArray();
            for (JsonElement e : route.getAsJsonArray("customerArray")) {
                JsonObject stop = e.getAsJsonObject();
                JsonObject visit = new JsonObject();
                visit.addProperty("type", "1");
                visit.add("name", stop.get("name"));
                visit.addProperty("isAllday", "1");
                visit.addProperty("isRepeat", "0");
                visit.add("startTime", params.get("startTime"));
                visit.add("endTime", params.get("endTime"));
                JsonObject customer = new JsonObject();
                customer.add("custCode", stop.get("code"));
                customer.add("name", stop.get("name"));
                Store.array(visit, "customer").add(customer);
                visit.add("executor", params.get("executor"));
                visit.add("creator", creator(ent));
                JsonObject order = info.deepCopy();
                order.add("orderNo", stop.get("orderIndex"));
                visit.add("routeInfo", order);
                visit = store.save(schedules(ent), visit);
                visit.add("scheduleId", visit.get("id"));
                visits.add(store.save(schedules(ent), visit));
            }
            return reply("0", "", visits);
        }
        if (path.equals("visitroute/list")) {
            String name = String.valueOf(Requests.first(params, "searchName"));
            String self = StubServer.caller(ent).get("code").getAsString();
            java.util.List<JsonElement> found = new java.util.ArrayList<>();
            for (JsonElement e : store.list(collection, null)) {
                boolean used = false;
                for (JsonElement emp : e.getAsJsonObject().getAsJsonArray("employeeArray")) {
                    used |= self.equals(emp.getAsJsonObject().get("code").getAsString());
                }
                if ((Requests.first(params, "searchName") == null || Requests.first(e.getAsJsonObject(), "name").contains(name))
                        && ("1".equals(Requests.first(params, "searchType")) || used)) {
                    found.add(0, e);
                }
            }
            int size = Integer.parseInt(Requests.first(params, "pageSize"));
            int from = (Integer.parseInt(Requests.first(params, "pageIndex")) - 1) * size;
            JsonArray page = new JsonArray();
            found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())).forEach(page::add);
            return reply("0", "", page);
        }
        JsonObject route = new JsonObject();
        JsonObject old = null;
        if (path.equals("visitroute/modify")) {
            // the edited route keeps its id and who made it when
            old = find(collection, "id", Requests.first(params, "id"));
            if (old == null) {
                return reply("-1", "no such route", null);
            }
            for (String key : new String[] {"id", "createby", "createon"}) {
                route.add(key, old.get(key));
            }
        }
        for (String key : new String[] {"name", "remark", "visitOrderWay", "lockVisitOrder"}) {
            route.add(key, params.get(key));
        }
        route.add("picURL", params.get("picUrl"));
        JsonArray customers = Store.array(route, "customerArray");
        for (JsonElement e : params.getAsJsonArray("refRouteCustomerList")) {
            JsonObject planned = e.getAsJsonObject();
            JsonObject customer = StubServer.customer(ent, planned.get("customerCode").getAsString());
            if (customer == null) {
                return reply("-1", "no such customer", null);
            }
            JsonObject stop = new JsonObject();
            stop.add("code", customer.get("code"));
            stop.add("name", customer.get("name"));
            for (String key : new String[] {"latitude", "longitude"}) {
                stop.addProperty(key, customer.has(key) ? customer.get(key).getAsString() : "");
            }
            stop.addProperty("isMark", customer.has("latitude") ? "1" : "0");
            for (String key : new String[] {"allDay", "startTime", "endTime", "orderIndex"}) {
                stop.addProperty(key, planned.has(key) ? planned.get(key).getAsString() : "");
            }
            customers.add(stop);
        }
        JsonArray employees = Store.array(route, "employeeArray");
        for (JsonElement code : params.getAsJsonArray("refRouteEmployees")) {
            JsonObject employee = new JsonObject();
            employee.add("code", code);
            employee.add("name", store.employee(ent, code.getAsString()).get("name"));
            employees.add(employee);
        }
        JsonArray depts = Store.array(route, "orgArray");
        for (JsonElement code : params.getAsJsonArray("refRouteDepts")) {
            for (JsonElement dept : Store.array(ent, "departments")) {
                if (dept.getAsJsonObject().get("code").equals(code)) {
                    JsonObject org = new JsonObject();
                    org.add("code", code);
                    org.add("name", dept.getAsJsonObject().get("name"));
                    depts.add(org);
                }
            }
        }
        route.add("lastupdateby", StubServer.caller(ent).get("code"));
        route.addProperty("lastupdateon", String.valueOf(System.currentTimeMillis()));
        if (!route.has("createby")) {
            route.add("createby", route.get("lastupdateby"));
            route.add("createon", route.get("lastupdateon"));
        }
        // the route's history: who made or edited it when, an edit with the fields that it changed
        JsonObject log = new JsonObject();
        log.addProperty("type", old == null ? "1" : "2");
        log.add("name", store.employee(ent, route.get("lastupdateby").getAsString()).get("name"));
        log.addProperty("title", old == null ? "created the route" : "edited the route");
        StringBuilder changes = new StringBuilder();
        for (String key : new String[] {"name", "remark"}) {
            if (old != null && !String.valueOf(Requests.first(old, key)).equals(String.valueOf(Requests.first(route, key)))) {
                changes.append(changes.length() == 0 ? "" : "; ").append(key).append(": ")
                        .append(Requests.first(old, key)).append(" -> ").append(Requests.first(route, key));
            }
        }
        log.addProperty("content", changes.toString());
        log.add("timestamp", route.get("lastupdateon"));
        java.util.Date now = new java.util.Date(route.get("lastupdateon").getAsLong());
        log.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(now));
        log.addProperty("time", new java.text.SimpleDateFormat("HH:mm").format(now));
        JsonArray logs = Store.array(route, "historyLogs");
        logs.add(log);
        if (old != null) {
            logs.addAll(Store.array(old, "historyLogs"));
        }
        JsonObject saved = store.save(collection, route);
        JsonObject answer = new JsonObject();
        answer.add("routeId", saved.get("id"));
        return reply("0", "", answer);
    }

    /**
     * The posted project ids (project) as the schedule's projects: each stored project's id and
     * name, as the schedule's detail shows them; false when one of them is not stored.
     */
    private static boolean linkProjects(JsonObject ent, JsonObject params) {
        JsonArray linked = new JsonArray();
        for (JsonElement id : params.has("project") && params.get("project").isJsonArray() ? params.getAsJsonArray("project") : new JsonArray()) {
            JsonObject project = id.isJsonPrimitive() ? find(projects(ent), "projectId", id.getAsString()) : id.getAsJsonObject();
            if (project == null) {
                return false;
            }
            JsonObject link = new JsonObject();
            link.add("projectId", project.get("projectId"));
            link.add("name", project.has("projectName") ? project.get("projectName") : project.get("name"));
            linked.add(link);
        }
        if (params.has("project")) {
            params.add("project", linked);
        }
        return true;
    }

    /**
     * The files kept for the posted project (projectfile/upload's collection), each with its id as
     * fileId, as the project's files tab lists them; -1 for a project that is not stored.
     */
    private static JsonObject projectFiles(JsonObject ent, JsonObject params) {
        String id = Requests.first(params, "projectId");
        if (find(projects(ent), "projectId", id) == null) {
            return reply("-1", "no such project", null);
        }
        JsonArray files = new JsonArray();
        for (JsonElement e : StubServer.store().list(StubServer.collection(ent.get("entCode").getAsString(), "projectfile", "upload"), null)) {
            if (id.equals(Requests.first(e.getAsJsonObject(), "projectId"))) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                file.add("fileId", file.get("id"));
                files.add(file);
            }
        }
        return reply("0", "", files);
    }
}
