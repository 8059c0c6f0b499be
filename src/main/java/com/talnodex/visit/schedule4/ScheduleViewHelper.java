/*
 * Binds schedule data (time, title, type badge, participants, state, delay) onto list-row
 * TextViews or onto RemoteViews, and also converts between CrmProject, ItemModel and JSON forms,
 * formats date and time text, and launches the employee pickers. Most binders come in public
 * pairs: one takes a TextView, the other a RemoteViews plus a view id. Both call a private
 * overload that sets isRemote when the RemoteViews is non-null and routes each change through the
 * ViewUtils ...ByMode helpers. The instance holds the schedule used by the participant helpers and
 * an expanded flag that decides whether the route lock icon appears. getListItemView ties the
 * binders together for one recycled list row.
 */
package com.talnodex.visit.schedule4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CrmProject;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.ItemModel;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.activity.ScheduleOperExectorActivity;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleViewHelper {
    private static final String TAG = ScheduleViewHelper.class.getSimpleName();

    private Activity activity;
    /**
     * Schedule given at construction. Only getParticipantsText and bindParticipants read it, when
     * they have to build the participant list themselves; the static binders take their schedule
     * as a parameter instead.
     */
    private ScheduleEntity schedule;

    public ScheduleViewHelper(Activity activity, ScheduleEntity schedule) {
        this.activity = activity;
        this.schedule = schedule;
    }

    /**
     * A null or empty list returns without touching the view, so the view keeps whatever it showed
     * before rather than being cleared.
     */
    public static void bindEllipsisData(AutoEllipsisTextView textView, List<? extends AutoEllipsisTextView.EllipsisDataProvider> dataArray) {
        if (dataArray != null && dataArray.size() > 0) {
            textView.setAutoEllipsisData(dataArray);
        }
    }

    /**
     * Returns null, not an empty list, when src is null or empty. Otherwise it copies name and
     * projectId into at most limitSize ItemModels, keeping source order. For example, 5 projects
     * with limitSize 3 give 3 items, and limitSize 0 gives an empty list. A negative limitSize is
     * not allowed, because it also sizes the new list.
     */
    public List<ItemModel> toItemModels(List<CrmProject> src, int limitSize) {
        List<ItemModel> dest = null;
        if (src != null && src.size() > 0) {
            int size = src.size();
            dest = new ArrayList<>(Math.min(limitSize, size));
            for (int i = 0; i < limitSize && i < size; i++) {
                CrmProject project = src.get(i);
                ItemModel temp = new ItemModel();
                temp.setName(project.getName());
                temp.setCode(project.getProjectId());
                dest.add(temp);
            }
        }
        return dest;
    }

    /**
     * Always returns an array, which is empty for null or empty input. The codes are appended in
     * list order, so position i of the array matches item i of src.
     */
    public JSONArray toCodeJsonArray(List<ItemModel> src) {
        JSONArray projectJSONArray = new JSONArray();
        if (src != null && src.size() > 0) {
            int size = src.size();
            for (int i = 0; i < size; i++) {
                projectJSONArray.put(src.get(i).getCode());
            }
        }
        return projectJSONArray;
    }

    /**
     * Builds one CrmProject per item, tied to the given schedule. schedule must be non-null
     * whenever src has items; an empty or null src returns an empty list without reading it.
     */
    public static List<CrmProject> toCrmProjects(List<ItemModel> src, ScheduleEntity schedule) {
        List<CrmProject> dest = new ArrayList<>();
        if (src != null && src.size() > 0) {
            int size = src.size();
            for (int i = 0; i < size; i++) {
                ItemModel menuItem = src.get(i);
                CrmProject project = new CrmProject();
                project.setName(menuItem.getName());
                project.setProjectId(menuItem.getCode());
                project.setScheduleId(schedule.getScheduleId());
                // The id joins project and schedule ids with an underscore, so project "P1" in
                // schedule "S9" gets id "P1_S9". This makes the same project unique per schedule.
                project.setId(project.getProjectId() + "_" + project.getScheduleId());
                dest.add(project);
            }
        }
        return dest;
    }

    /**
     * Same text as formatParticipants, using the schedule held by this instance for the fallback
     * list when menuItemList is null.
     */
    public String getParticipantsText(List<MenuItem> menuItemList, boolean isCurrentDate) {
        return formatParticipants(schedule, menuItemList, isCurrentDate);
    }

    //参会人员
    public static String formatParticipants(ScheduleEntity schedule, List<MenuItem> menuItemList, boolean isCurrentDate) {
        // With no list given, a fallback list is built from the schedule: the creator first, then
        // executors. The caller's argument is never changed here, because only the local reference
        // is reassigned.
        if (menuItemList == null) {
            menuItemList = new ArrayList<>();
            ScheduleCreator creator = schedule.getCreator();
            if (creator != null) {
                MenuItem tmp = new MenuItem();
                tmp.setCode(creator.getEmpCode());
                tmp.setName(creator.getName());
                menuItemList.add(tmp);
            }

            List<ScheduleExecutor> executors = schedule.getExecutors();
            if (executors != null && executors.size() > 0) {
                int size = executors.size();
                // Only the first three executor positions are examined, and a status "1" executor
                // still uses up one of them. For example, executors [A(status 1), B, C, D] yield B
                // and C; D is never checked.
                for (int i = 0; i < 3 && i < size; i++) {
                    ScheduleExecutor scheduleExecutor = executors.get(i);
                    String status = scheduleExecutor.getStatus();
                    if ("1".equals(status)) {
                        continue;
                    }

                    String executorCode = scheduleExecutor.getEmpCode();
                    MenuItem menuItem = new MenuItem();
                    menuItem.setCode(executorCode);
                    menuItem.setName(executors.get(i).getName());

                    // An executor whose item equals one already in the list (for example the
                    // creator, as judged by MenuItem's equals) is not added again.
                    if (!menuItemList.contains(menuItem)) {
                        menuItemList.add(menuItem);
                    }
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        int size = 0;
        if (menuItemList.size() > 0) {
            size = menuItemList.size();
            // At most three names are written, each as a space, the name and a comma. Entries that
            // are null or have an empty code are skipped but still count toward the three.
            for (int i = 0; i < 3 && i < size; i++) {
                MenuItem tmpEntitiy = menuItemList.get(i);
                if (tmpEntitiy != null && !TextUtils.isEmpty(tmpEntitiy.getCode())) {
                    // On the current date, the signed-in user's own entry shows
                    // AddOrEditScheduleActivity.selfLabel instead of the name. The check is
                    // skipped when the user info has no employee code.
                    if (isCurrentDate && UserInfo.getUserInfo().getEmpCode() != null && tmpEntitiy.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        builder.append(" ").append(AddOrEditScheduleActivity.selfLabel).append(",");
                    } else {
                        builder.append(" ").append(tmpEntitiy.getName()).append(",");
                    }
                }
            }
        }

        String str = builder.toString();
        //去掉逗号
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        // size is the full list length, not the number of names printed. Five participants A to E
        // give " A, B, C 等5" followed by the R.string.ren text. Only the trailing comma is
        // removed, so the leading space stays.
        if (size > 3) {
            str = str + " 等" + size + ResourceHelper.getString2(R.string.ren);
        }
        return str;
    }

    /**
     * Unlike getParticipantsText, this hands the whole participant list to the view, which does
     * its own shortening; the isCurrentDate flag is passed on to it.
     */
    public void bindParticipants(AutoEllipsisTextView joinsView, List<MenuItem> menuItemList, boolean isCurrentDate) {
        joinsView.setEllipsisData(collectParticipants(schedule, menuItemList), isCurrentDate);
    }

    /**
     * RemoteViews cannot host AutoEllipsisTextView's list logic, so the remote path sets the flat
     * text from formatParticipants. The local path gives the view the list from
     * collectParticipants.
     */
    private static void bindParticipantsByMode(ScheduleEntity schedule, AutoEllipsisTextView joinsView, RemoteViews remoteView, int viewId, List<MenuItem> menuItemList, boolean isCurrentDate) {
        boolean isRemote = false;
        if (remoteView != null) {
            isRemote = true;

        }
        if (isRemote) {
            ViewUtils.setTextByMode(isRemote, remoteView, joinsView, viewId, formatParticipants(schedule, menuItemList, isCurrentDate));
        } else {
            joinsView.setEllipsisData(collectParticipants(schedule, menuItemList), isCurrentDate);
        }
    }

    /**
     * Builds the same fallback list as the first half of formatParticipants, using the creator and
     * then the first three executor positions without status "1". It returns the caller's list
     * unchanged when that list is non-null.
     */
    private static List<MenuItem> collectParticipants(ScheduleEntity schedule, List<MenuItem> menuItemList) {
        if (menuItemList == null) {
            menuItemList = new ArrayList<>();
            ScheduleCreator creator = schedule.getCreator();
            if (creator != null) {
                MenuItem tmp = new MenuItem();
                tmp.setCode(creator.getEmpCode());
                tmp.setName(creator.getName());
                menuItemList.add(tmp);
            }

            List<ScheduleExecutor> executors = schedule.getExecutors();
            if (executors != null && executors.size() > 0) {
                int size = executors.size();
                for (int i = 0; i < 3 && i < size; i++) {
                    ScheduleExecutor scheduleExecutor = executors.get(i);
                    String status = scheduleExecutor.getStatus();
                    if ("1".equals(status)) {
                        continue;
                    }

                    String executorCode = scheduleExecutor.getEmpCode();
                    MenuItem menuItem = new MenuItem();
                    menuItem.setCode(executorCode);
                    menuItem.setName(executors.get(i).getName());
                    if (!menuItemList.contains(menuItem)) {
                        menuItemList.add(menuItem);
                    }
                }
            }
        }
        return menuItemList;
    }

    /**
     * A null view does nothing. A null calendar means the current moment is shown.
     */
    public static void setDateText(TextView tv_time, Calendar startTime, boolean isDate) {
        if (tv_time != null) {
            if (startTime == null) {
                startTime = Calendar.getInstance();
            }
            SimpleDateFormat format = createDateFormat(startTime, null, isDate);
            tv_time.setText(format.format(startTime.getTime()));
        }
    }

    /**
     * Chooses one of three patterns: a date with a weekday when isDate is true, otherwise a date
     * with a 24-hour time or an AM/PM time according to the device setting. The patterns are built
     * with the default locale, so the weekday and AM/PM text follow it.
     */
    @NonNull
    public static SimpleDateFormat createDateFormat(Calendar startTime, String pattern, boolean isDate) {
        SimpleDateFormat format;
        if (isDate) {
            format = new SimpleDateFormat("yyyy年MM月dd日 E");
        } else {
            if (isTwentyFourHour()) {
                format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            } else {
                format = new SimpleDateFormat("yyyy年MM月dd日 a hh:mm");
            }
        }
        return format;
    }

    /**
     * Parses timeStr with the same pattern that display would use for isDate, so it reads back
     * text that setDateText wrote. Text that fails to parse falls back to the current moment
     * rather than throwing.
     */
    public Calendar parseDateTime(String timeStr, boolean isDate) {
        Calendar calendar = null;
        SimpleDateFormat format = createDateFormat(calendar, timeStr, isDate);
        Date date;
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            date = new Date();
        }
        calendar = Calendar.getInstance();
        // Date mode moves the result to the start of that day, so the time of day is dropped; time
        // mode keeps the exact parsed instant.
        if (isDate) {
            calendar.setTimeInMillis(ScheduleUtils.TimeUtils.startOfDay(date.getTime()));
        } else {
            calendar.setTimeInMillis(date.getTime());
        }
        return calendar;
    }

    /**
     * Takes only the day from timeStr (it is parsed as date text), then sets the next whole hour
     * after now. For example, at 14:37 the result is 15:00 on that day, and 16:00 when isDate is
     * true. The result is always shown as date plus time.
     */
    public void convertToHourText(TextView textView, String timeStr, boolean isDate) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendar = parseDateTime(timeStr, true);
        calendar.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY));
        //整点
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Here isDate marks the end-time view: one more hour keeps the end one hour after the
        // start built by the same steps.
        if (isDate) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        setDateText(textView, calendar, false);
    }

    /**
     * Reads timeStr as date-plus-time text and shows only its date with the weekday. Used when a
     * schedule switches to whole-day mode.
     */
    public void convertToDateText(TextView textView, String timeStr) {
        Calendar calendar = parseDateTime(timeStr, false);
        setDateText(textView, calendar, true);
    }

    /**
     * Reads the system 12/24-hour setting through the application context, so the result follows
     * the device setting at call time.
     */
    public static boolean isTwentyFourHour() {
        return DateFormat.is24HourFormat(SOSApplication.getAppContext());
    }

    /**
     * Any value other than "1", "2" or "3", including null, maps to "train".
     */
    public static String getTypeLabel(String type) {
        String result = null;
        if ("1".equals(type)) {
            result = "visit";
        } else if ("2".equals(type)) {
            result = "task";
        } else if ("3".equals(type)) {
            result = "meet";
        } else {
            result = "train";
        }
        return result;
    }

    /**
     * A null view is ignored. A missing customer or an empty contact list shows the
     * R.string.xuanze text; otherwise the contacts go to the view's ellipsis logic.
     */
    public static void bindContacts(AutoEllipsisTextView contactsView, ScheduleCustomer customer) {
        if (contactsView == null) {
            return;
        }
        if (customer == null || customer.getContacts() == null || customer.getContacts().size() < 1) {
            contactsView.setText(R.string.xuanze);
        } else {
            contactsView.setAutoEllipsisData(customer.getContacts());
        }
    }

    /**
     * Merges the contacts of every customer, in customer order, into one list. Customers without
     * contacts are skipped, and the R.string.xuanze text is shown when the merged list ends up
     * empty.
     */
    public static void bindCustomersContacts(AutoEllipsisTextView contactsView, List<ScheduleCustomer> customers) {
        if (contactsView == null) {
            return;
        }
        if (customers == null || customers.size() < 1) {
            contactsView.setText(R.string.xuanze);
        } else {
            ArrayList all = new ArrayList<>();
            for (ScheduleCustomer customer : customers) {
                if (CollectionUtils.isEmpty(customer.getContacts())) {
                    continue;
                }
                all.addAll(customer.getContacts());
            }
            if (all.size() == 0) {
                contactsView.setText(R.string.xuanze);
            } else {
                contactsView.setAutoEllipsisData(all);
            }
        }
    }

    /**
     * type must be non-null, because equals is called on it. Any value outside "1" to "3" maps to
     * 4, matching the catch-all in getTypeLabel.
     */
    public static int typeToIndex(String type) {
        int index;
        if (type.equals("1")) {
            //拜访
            index = 1;
        } else if (type.equals("2")) {
            //任务
            index = 2;
        } else if (type.equals("3")) {
            //会议
            index = 3;
        } else {
            //培训
            index = 4;
        }
        return index;
    }

    /**
     * type must be non-null. For a type "1" schedule, routeType "2" selects R.string.xianlubaifang
     * instead of R.string.baifang. reminderTagDisplay then decorates the text: 1 and 2 add a
     * prefix, 3 adds a suffix, and any other value leaves it plain.
     */
    public static String buildScheduleTitle(String type, String routeType, int reminderTagDisplay) {
        String title = null;
        if (type.equals("1")) {
            if ("2".equals(routeType)) {
                title = ResourceHelper.getString2(R.string.xianlubaifang);
            } else {
                title = ResourceHelper.getString2(R.string.baifang);
            }
        } else if (type.equals("2")) {
            title = ResourceHelper.getString2(R.string.renwu);
        } else if (type.equals("3")) {
            title = ResourceHelper.getString2(R.string.huiyi);
        } else {
            title = ResourceHelper.getString2(R.string.peixun);
        }
        // Example: type "3" with reminderTagDisplay 2 gives R.string.jujue followed by
        // R.string.huiyi.
        if (reminderTagDisplay == 1) {
            title = ResourceHelper.getString2(R.string.xinzeng) + title;
        } else if (reminderTagDisplay == 2) {
            title = ResourceHelper.getString2(R.string.jujue) + title;
        } else if (reminderTagDisplay == 3) {
            title = title + ResourceHelper.getString2(R.string.tixing);
        }
        return title;
    }

    /**
     * The label shown also becomes the reminder's "label", and "value" is cleared, so the UI and
     * the JSON stay in step. A null reminder updates only the view.
     */
    public void setDefaultReminder(TextView textView, JSONObject reminder, boolean defaultReminder) {
        String label = null;
        if (defaultReminder) {
            label = ResourceHelper.getString2(R.string.dangtianshangwu9_00);
        } else {
            label = "15分钟前";
        }
        textView.setText(label);

        if (reminder != null) {
            try {
                reminder.put("label", label);
                reminder.put("isbida", false);
                reminder.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * optString gives "" for a missing "label", so the view is cleared in that case. A null view
     * or a null reminder leaves everything unchanged.
     */
    public void bindReminderLabel(TextView textView, JSONObject reminder) {
        if (textView != null && reminder != null) {
            String label = reminder.optString("label");
            textView.setText(label);
        }
    }

    /**
     * Resets both time views and the reminder when whole-day mode is switched. isDate selects date
     * text and the R.string.dangtianshangwu9_00 reminder; otherwise the views get hour text and
     * the fixed minutes-before label. startTimeView and reminderView must be non-null.
     */
    public void resetTimesAndReminder(TextView startTimeView, TextView endTimeView, TextView reminderView, JSONObject reminder, boolean isDate) {
        String start = startTimeView.getText().toString();
        String end = endTimeView == null ? "" : endTimeView.getText().toString();
        // Both texts must be non-empty before anything is converted. A null endTimeView makes end
        // "", so the start view keeps its text too and only the reminder is reset.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            if (isDate) {
                convertToDateText(startTimeView, start);
                if (endTimeView != null) {
                    convertToDateText(endTimeView, end);
                }
            } else {
                // The start gets the next whole hour and the end one hour after it. Both are taken
                // from the current clock, not from the old times.
                convertToHourText(startTimeView, start, false);
                if (endTimeView != null) {
                    convertToHourText(endTimeView, end, true);
                }
            }
        }

        String label = null;
        if (isDate) {
            label = ResourceHelper.getString2(R.string.dangtianshangwu9_00);
        } else {
            label = "15分钟前";
        }
        reminderView.setText(label);

        if (reminder != null) {
            try {
                reminder.put("label", label);
                reminder.put("isbida", false);
                reminder.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the flag as the strings "1" and "0", not as a boolean. A null data object is ignored.
     */
    public void putLocationFlag(JSONObject data, boolean isLocation) {
        try {
            if (data != null) {
                if (isLocation) {
                    data.put("isLocation", "1");
                } else {
                    data.put("isLocation", "0");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current selection and the optional type code to ScheduleOperExectorActivity
     * through its static fields, not intent extras, then starts it with request code 1003. The
     * fields must be set before the start call, and an empty typeCode clears executorCodes.
     */
    public void startExecutorSelect(Activity mHost, ArrayList<MenuItem> selectEmps, String typeCode) {
        ScheduleOperExectorActivity.executors = selectEmps;
        if (TextUtils.isEmpty(typeCode)) {
            ScheduleOperExectorActivity.executorCodes = null;
        } else {
            ArrayList<String> tmpTypes = new ArrayList<>();
            tmpTypes.add(typeCode);
            ScheduleOperExectorActivity.executorCodes = tmpTypes;
        }

        Intent intent = new Intent(mHost, ScheduleOperExectorActivity.class);
        mHost.startActivityForResult(intent, 1003);
    }

    /**
     * Chooses between two pickers. The recent-employee picker (request 1002) is used when nothing
     * is selected yet, when the only selection's code equals typeCode, or whenever resultType is
     * non-empty. Otherwise ScheduleOperExectorActivity is started with request 1003, exactly as in
     * startExecutorSelect. Callers must tell the two request codes apart in onActivityResult.
     */
    public void startParticipantSelect(Activity mHost, ArrayList<MenuItem> selectEmps, String typeCode, String selectEmpCodes, String resultType) {
        boolean deal = false;
        if (selectEmps.size() <= 0) {
            deal = true;
        } else if (selectEmps.size() == 1) {
            MenuItem item = selectEmps.get(0);
            if (!TextUtils.isEmpty(typeCode) && typeCode.equals(item.getCode())) {
                deal = true;
            }
        }

        // A non-empty resultType forces the recent-employee picker whatever the selection holds.
        deal = TextUtils.isEmpty(resultType) ? deal : true;
        if (deal) {
            ArrayList<MenuItem> selectEmpsParams = null;
            if (selectEmps == null) {
                selectEmpsParams = new ArrayList<>();
            } else {
                selectEmpsParams = selectEmps;
            }
            // selectEmpCodes and resultType are passed through unchanged; the list argument is
            // replaced by an empty list only when selectEmps is null.
            ScheduleNavigator.startRecentEmpSelect(mHost, 1002, selectEmpsParams, selectEmpCodes, resultType);
        } else {
            // Same static-field handoff as startExecutorSelect: executors and executorCodes are
            // set before the activity starts.
            ScheduleOperExectorActivity.executors = selectEmps;
            if (TextUtils.isEmpty(typeCode)) {
                ScheduleOperExectorActivity.executorCodes = null;
            } else {
                ArrayList<String> tmpTypes = new ArrayList<>();
                tmpTypes.add(typeCode);
                ScheduleOperExectorActivity.executorCodes = tmpTypes;
            }
            Intent intent = new Intent(mHost, ScheduleOperExectorActivity.class);
            mHost.startActivityForResult(intent, 1003);
        }
    }

    /**
     * Turns the "ORG_TREE_SIFT_PARAMS_RESULT" extra into a flat employee list. Each code is tried
     * first as a department, which expands to every employee in its descendants, then as an
     * employee user code. Codes matching neither are dropped, as are null entries. No
     * de-duplication happens here, so a department and one of its members picked together give
     * that member twice.
     */
    public static List<MenuItem> parseOrgTreeResult(Intent data) {
        ArrayList<MenuItem> searchResult = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        ArrayList<MenuItem> menuEntities = new ArrayList<>();
        if (searchResult != null) {
            int size = searchResult.size();
            for (int i = 0; i < size; i++) {
                MenuItem menuEntity = searchResult.get(i);
                if (menuEntity == null) {
                    continue;
                }
                // Department lookup comes first, so a code that names a department is never looked
                // up as an employee.
                Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(menuEntity.getCode());
                if (department == null) {
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, menuEntity.getCode());
                    if (employee != null) {
                        menuEntities.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(employee));
                    }
                } else {
                    List<Employee> employees = DepartmentProviderFactory.createDepartmentRepository().getEmployeesInDescendants(department.getCode());
                    menuEntities.addAll(DepartmentProviderFactory.createDepartmentService().employeesToItems(employees));
                }
            }
        }
        // The resolved list, even when empty, is recorded as recent choices before it is returned.
        PreferenceHelper.addRecentMenuCodes(menuEntities);
        return menuEntities;

    }

    /**
     * Returns "" when there is no repeat or its type is empty. A custom repeat with a definition
     * uses that text. Types "2", "3" and "4" rebuild the text from the start-of-day start and end
     * times, so it stays current if the dates change. Any other type falls back to the stored
     * definition.
     */
    public String getRepeatDescription(ScheduleEntity schedule) {
        String description = "";
        if (schedule.getRepeat() != null && !TextUtils.isEmpty(schedule.getRepeat().getType())) {
            if ("1".equals(schedule.getRepeat().getIsCustom()) && !TextUtils.isEmpty(schedule.getRepeat().getDefinition())) {
                description = schedule.getRepeat().getDefinition();
            } else if ("2".equals(schedule.getRepeat().getType()) || "3".equals(schedule.getRepeat().getType()) || "4".equals(schedule.getRepeat().getType())) {
                // Both timestamps are reduced to the start of their day first, so the time of day
                // cannot change the generated text.
                description = ScheduleUtils.TimeUtils.buildRepeatDefinition(schedule.getRepeat().getType(), ScheduleUtils.TimeUtils.startOfDay(schedule.getStartTime()), ScheduleUtils.TimeUtils.startOfDay(schedule.getEndTime()));
            } else {
                description = schedule.getRepeat().getDefinition();
            }
        }
        return description;
    }

    /**
     * Same rules as getRepeatDescription, but reads "type", "isCustom" and "definition" from JSON
     * while editing. Missing keys read as "" through optString, so an absent definition on the
     * last branch gives "".
     */
    public String getRepeatDescriptionFromJson(JSONObject repeat, long startTime, long endTime) {
        String repeatDefinition = "";
        if (repeat != null && !TextUtils.isEmpty(repeat.optString("type"))) {
            String type = repeat.optString("type");
            if ("1".equals(repeat.optString("isCustom")) && !TextUtils.isEmpty(repeat.optString("definition"))) {
                repeatDefinition = repeat.optString("definition");
            } else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                repeatDefinition = ScheduleUtils.TimeUtils.buildRepeatDefinition(type, ScheduleUtils.TimeUtils.startOfDay(startTime), ScheduleUtils.TimeUtils.startOfDay(endTime));
            } else {
                repeatDefinition = repeat.optString("definition");
            }
        }
        return repeatDefinition;
    }

    // 根据选择GregorianCalendar对象
    public Calendar getPickedCalendar(final int type, DatePicker datePicker, TimePicker timePicker) {
        // Combines the date picker's day with the time picker's value. With the time picker hidden
        // it uses whole-day bounds: type 1 gives 00:00:00.000 (a start) and any other type gives
        // 23:59:59.999 (an end). All other fields come from the current moment.
        Calendar pickedCalendar = Calendar.getInstance();
        pickedCalendar.set(Calendar.YEAR, datePicker.getYear());
        pickedCalendar.set(Calendar.MONTH, datePicker.getMonth());
        pickedCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        // isShown is true only when the time picker and all its ancestors are visible, so hiding a
        // parent container also switches to the whole-day bounds.
        if (timePicker.isShown()) {
            pickedCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            pickedCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            //时间控件默认无秒段
            pickedCalendar.set(Calendar.SECOND, 0);
            pickedCalendar.set(Calendar.MILLISECOND, 0);
        } else {
            if (type == 1) {
                //以0点开始
                pickedCalendar.set(Calendar.HOUR_OF_DAY, 0);
                pickedCalendar.set(Calendar.MINUTE, 0);
                pickedCalendar.set(Calendar.SECOND, 0);
                pickedCalendar.set(Calendar.MILLISECOND, 0);
            } else {
                //以23:59:59结束
                pickedCalendar.set(Calendar.HOUR_OF_DAY, 23);
                pickedCalendar.set(Calendar.MINUTE, 59);
                pickedCalendar.set(Calendar.SECOND, 59);
                pickedCalendar.set(Calendar.MILLISECOND, 999);
            }
        }

        return pickedCalendar;
    }

    /**
     * Depth-first search that keeps child order, which adjustPickerWidths depends on to find the
     * first column. It descends only into LinearLayout children, so pickers nested inside other
     * ViewGroup types are not found.
     */
    public List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> pickers = new ArrayList<>();
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof NumberPicker) {
                    pickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    pickers.addAll(findNumberPickers((ViewGroup) child));
                }
            }
        }
        return pickers;
    }

    /**
     * Sizes each picker column from the screen width in pixels. On a 1080 px screen a date
     * picker's first column gets 216 px (one fifth) and every other column 135 px (one eighth); a
     * time picker uses 135 px for all of them.
     */
    public void adjustPickerWidths(FrameLayout frameLayout, Context context, boolean isDatePicker) {
        List<NumberPicker> pickers = findNumberPickers(frameLayout);
        int screenWidthInPixels = context.getResources().getDisplayMetrics().widthPixels;
        float dateWidth = screenWidthInPixels / 5.0f;
        float timeWidth = screenWidthInPixels / 8.0f;

        int index = 0;
        for (NumberPicker picker : pickers) {
            //第一个为日期，其余时间
            if (index == 0) {
                if (isDatePicker) {
                    setPickerWidth(picker, (int) dateWidth);
                } else {
                    setPickerWidth(picker, (int) timeWidth);
                }
            } else {
                setPickerWidth(picker, (int) timeWidth);
            }
            index++;
        }
    }

    /**
     * Replaces the picker's layout params with LinearLayout params, so the picker's parent must be
     * a LinearLayout. The margins are raw pixels, not dp.
     */
    public void setPickerWidth(NumberPicker picker, int widthInPixels) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 5, 0);
        picker.setLayoutParams(layoutParams);
    }

    /**
     * 绑定 时间维度
     */
    public static void bindScheduleTime(ScheduleEntity schedule, TextView tv_time) {
        // Binds only the time text; there is no report-today view to show or hide.
        bindScheduleTime(schedule, tv_time, null);
    }

    /**
     * 绑定 时间维度
     */
    public static void bindScheduleTime(ScheduleEntity schedule, TextView tv_time, View recordToday) {
        // Passes -1 as the remote ids, so the local views decide every visibility change.
        bindScheduleTime(schedule, tv_time, recordToday, null, -1, -1);
    }

    /**
     * 绑定 时间维度(RemoteViews)
     */
    public static void bindScheduleTime(ScheduleEntity schedule, RemoteViews remoteView, int timeViewId) {
        // todayRecordViewId is -1 here, so the guards in the shared overload never change
        // report-today visibility on the RemoteViews.
        bindScheduleTime(schedule, null, null, remoteView, timeViewId, -1);
    }

    /**
     * Inside the visit window the text is, in order of precedence: R.string.duotian when
     * countDaysBetween is positive, R.string.quantian for whole-day schedules, otherwise the start
     * time as HH:mm; the report-today view is hidden. Outside the window the start date is shown
     * and the report-today view is made visible.
     */
    private static void bindScheduleTime(ScheduleEntity schedule, TextView tv_time, View recordToday, RemoteViews remoteView, int timeViewId, int todayRecordViewId) {
        boolean isRemote = false;
        if (remoteView != null) {
            isRemote = true;
        }

        long startTime = schedule.getStartTime();
        int durationOfDays = ScheduleUtils.TimeUtils.countDaysBetween(startTime, schedule.getEndTime());
        // 设置日期显示
        if (VisitScheduleHelper.isInVisitWindow(schedule)) {
            if (durationOfDays > 0) {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_time, timeViewId, ResourceHelper.getString2(R.string.duotian));
                // Visibility is changed only when there is a local view, or a remote layout with a
                // real view id; the other cases pass no usable target.
                if (recordToday != null || isRemote && todayRecordViewId != -1) {
                    ViewUtils.setVisibilityByMode(isRemote, remoteView, todayRecordViewId, recordToday, View.GONE);
                }
            } else if ("1".equals(schedule.getIsAllday())) {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_time, timeViewId, ResourceHelper.getString2(R.string.quantian));
                if (recordToday != null || isRemote && todayRecordViewId != -1) {
                    ViewUtils.setVisibilityByMode(isRemote, remoteView, todayRecordViewId, recordToday, View.GONE);
                }
            } else {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_time, timeViewId, TimeUtils.formatTimestamp(startTime, "HH:mm"));
                if (recordToday != null || isRemote && todayRecordViewId != -1) {
                    ViewUtils.setVisibilityByMode(isRemote, remoteView, todayRecordViewId, recordToday, View.GONE);
                }
            }
        } else {
            // Outside the visit window only the month and day of the start are shown, never a
            // time.
            ViewUtils.setTextByMode(isRemote, remoteView, tv_time, timeViewId, TimeUtils.formatTimestamp(startTime, "MM月dd日"));
            if (recordToday != null || isRemote && todayRecordViewId != -1) {
                ViewUtils.setVisibilityByMode(isRemote, remoteView, todayRecordViewId, recordToday, View.VISIBLE);
            }
        }
    }

    //绑定标题
    private static void bindScheduleName(ScheduleEntity schedule, TextView tv_title, RemoteViews remoteView, int titleViewId) {
        // The title gets an "N." prefix from the route order number when route info has an order
        // number and its order type is not ROUTE_ORDER_TYPE_NONE. A spannable name, when present,
        // is used in place of the plain name.
        boolean isRemote = false;
        if (remoteView != null) {
            isRemote = true;
        }
        // 设置标题显示
        if (schedule.getRouteInfo() != null && schedule.getRouteInfo().getOrderNo() != null && !schedule.getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)) {
            // With a spannable name the prefix is set first and the styled name appended after it,
            // so the spans survive; otherwise one plain string is built.
            if (schedule.getSpannableStringName() != null) {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, schedule.getRouteInfo().getOrderNo() + ".");
                ViewUtils.appendTextByMode(isRemote, remoteView, tv_title, titleViewId, schedule.getSpannableStringName());
            } else {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, schedule.getRouteInfo().getOrderNo() + "." + schedule.getName());
            }
        } else {
            if (schedule.getSpannableStringName() != null) {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, schedule.getSpannableStringName());
            } else {
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, schedule.getName());
            }
        }


        // Revoked schedules get strike-through and the R.color.tabbar_text_nor color. All others
        // get underline and R.color.tabbar_text_select, so a recycled view is restyled either way.
        if ("1".equals(schedule.getIsRevoke())) {
            ViewUtils.setStrikeThroughByMode(isRemote, remoteView, titleViewId, tv_title);
            ViewUtils.setTextColorByMode(isRemote, remoteView, titleViewId, tv_title, SOSApplication.getAppContext().getResources().getColor(R.color.tabbar_text_nor));
        } else {
            ViewUtils.setUnderlineByMode(isRemote, remoteView, titleViewId, tv_title);
            ViewUtils.setTextColorByMode(isRemote, remoteView, titleViewId, tv_title, SOSApplication.getAppContext().getResources().getColor(R.color.tabbar_text_select));
        }
    }

    /**
     * Local overload; -1 is the unused remote view id.
     */
    public static void bindScheduleName(ScheduleEntity schedule, TextView tv_title) {
        bindScheduleName(schedule, tv_title, null, -1);
    }

    /**
     * The cast picks the private four-argument overload, since a bare null would not choose
     * between overloads.
     */
    public static void bindScheduleName(ScheduleEntity schedule, RemoteViews remoteView, int titleViewId) {
        bindScheduleName(schedule, (TextView) null, remoteView, titleViewId);
    }

    /**
     * Local overload of the type badge; -1 is the unused remote view id.
     */
    public static void bindScheduleIcon(ScheduleEntity schedule, TextView tv_title) {
        bindScheduleIcon(schedule, tv_title, null, -1);
    }

    /**
     * 绑定 类型图标(RemoteViews)
     */
    public static void bindScheduleIcon(ScheduleEntity schedule, RemoteViews remoteView, int titleViewId) {
        bindScheduleIcon(schedule, null, remoteView, titleViewId);
    }

    /**
     * 绑定类型图标
     */
    private static void bindScheduleIcon(ScheduleEntity schedule, TextView tv_title, RemoteViews remoteView, int titleViewId) {
        // A visitType of "1" takes priority over the schedule type and always uses the visit
        // background, even when revoked. Otherwise each of types "1" to "4" sets its own label and
        // background, with the disabled background for revoked schedules.
        boolean isRemote = false;
        if (remoteView != null) {
            isRemote = true;
        }

        if ("1".equals(schedule.getVisitType())) {
            //临时拜访
            ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, ResourceHelper.getString2(R.string.linshibaifang));
            ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_visit_ii);
        } else {
            String type = schedule.getType();
            // schedule.getType() must be non-null. A type outside "1" to "4" matches no branch, so
            // nothing is set and a recycled view keeps its previous badge.
            if (type.equals("1")) {
                //拜访
                if (schedule.getRouteInfo() != null) {
                    // A route visit shows the route's name instead of the generic R.string.baifang
                    // label.
                    ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, schedule.getRouteInfo().getName());
                } else {
                    ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, ResourceHelper.getString2(R.string.baifang));
                }
                // 已取消图标灰色显示
                if ("1".equals(schedule.getIsRevoke())) {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_disable_ii);
                } else {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_visit_ii);
                }
            } else if (type.equals("2")) {
                //任务
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, ResourceHelper.getString2(R.string.renwu));
                if ("1".equals(schedule.getIsRevoke())) {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_disable_ii);
                } else {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_task_ii);
                }
            } else if (type.equals("3")) {
                //会议
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, ResourceHelper.getString2(R.string.huiyi));
                if ("1".equals(schedule.getIsRevoke())) {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_disable_ii);
                } else {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_meeting_ii);
                }
            } else if (type.equals("4")) {
                //培训
                ViewUtils.setTextByMode(isRemote, remoteView, tv_title, titleViewId, ResourceHelper.getString2(R.string.peixun));
                if ("1".equals(schedule.getIsRevoke())) {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_disable_ii);
                } else {
                    ViewUtils.setBackgroundResByMode(isRemote, remoteView, titleViewId, tv_title, R.drawable.bg_icon_schedule_training_ii);
                }
            }
        }
    }

    /**
     * 绑定 参与人
     */
    public static void bindScheduleJoins(ScheduleEntity schedule, AutoEllipsisTextView tv_joins) {
        // Both overloads list every executor with no status filter, unlike the fallback in
        // formatParticipants.
        bindExecutors(schedule, tv_joins, null, -1);
    }

    /**
     * 绑定 参与人(RemoteViews)
     */
    public static void bindScheduleJoins(ScheduleEntity schedule, RemoteViews remoteView, int joinViewId) {
        bindExecutors(schedule, null, remoteView, joinViewId);
    }

    /**
     * Shown only for type "2" schedules with isNewTaskWithDelay; every other case hides the whole
     * delay layout. The delay is measured from the end time to the first report time, else to the
     * finish time, else to now. A delay of one minute or less also hides the layout.
     */
    public static void bindDelayInfo(ScheduleEntity schedule, LinearLayout ll_delay, TextView tv_delay, TextView tv_delay_unit) {
        if ("2".equals(schedule.getType()) && schedule.isNewTaskWithDelay()) {
            ll_delay.setVisibility(View.VISIBLE);
            long delayTime = 0;
            boolean isFinished = false;
            // The first report time takes precedence over the finish time; either one being
            // positive marks the task as finished.
            if (schedule.getFirstReportTime() != null && schedule.getFirstReportTime() > 0) {
                delayTime = schedule.getFirstReportTime() - schedule.getEndTime();
                isFinished = true;
            } else if (schedule.getFinishTime() != null && schedule.getFinishTime() > 0) {
                delayTime = schedule.getFinishTime() - schedule.getEndTime();
                isFinished = true;
            } else {
                delayTime = System.currentTimeMillis() - schedule.getEndTime();
            }
            // With no report or finish time, a revoked or completed schedule still counts as
            // finished, so it gets the gray badge instead of the red one.
            if (isFinished == false) {
                //添加已完成与已撤销状态判断
                if (schedule.isAgendaRevoke() || schedule.isAgendaComplete()) {
                    isFinished = true;
                }
            }
            //延时时间不满一分钟不显示
            if (delayTime > 60 * 1000) {   //有延时

                //计算延时时长，并以时间单位显示
                long delayShowTime = delayTime / 1000 / 60;
                String delayUnit = "";
                // Whole units only, rounded down by integer division. 90 minutes (5,400,000 ms)
                // shows "1" with R.string.xiaoshi, and 50 hours shows "2" with R.string.tian.
                if (delayShowTime < 60) {   //小于一小时 显示单位：分钟
                    delayUnit = ResourceHelper.getString2(R.string.fenzhong);
                } else {
                    delayShowTime = delayShowTime / 60;
                    if (delayShowTime < 24) {   //小于一天 显示单位：小时
                        delayUnit = ResourceHelper.getString2(R.string.xiaoshi);
                    } else {   //显示单位：天
                        delayShowTime = delayShowTime / 24;
                        delayUnit = ResourceHelper.getString2(R.string.tian);
                    }
                }
                tv_delay.setText("" + delayShowTime);
                // Gray means the delay is final; red means the task is still open and the count
                // keeps growing.
                if (isFinished) {//已完成
                    tv_delay.setBackgroundResource(R.drawable.round_corner_bg_gray_v2);
                } else {//未完成
                    tv_delay.setBackgroundResource(R.drawable.round_corner_bg_red_v2);
                }
                tv_delay_unit.setText(delayUnit);
            } else {
                ll_delay.setVisibility(View.GONE);
            }
        } else {
            ll_delay.setVisibility(View.GONE);
        }
    }

    /**
     * Names come from ImMessageUtil.getUserDisplayName for each employee code, not from the
     * executor record. The list is always non-null, so the creator fallback in the participant
     * helpers never runs from here.
     */
    private static void bindExecutors(ScheduleEntity schedule, AutoEllipsisTextView tv_joins, RemoteViews remoteView, int joinViewId) {
        List<ScheduleExecutor> executors = schedule.getExecutors();
        List<MenuItem> menuItems = new ArrayList<>();
        if (executors != null && executors.size() > 0) {
            for (ScheduleExecutor executor : executors) {
                MenuItem menuItem = new MenuItem();
                menuItem.setCode(executor.getEmpCode());
                menuItem.setName(ImMessageUtil.getUserDisplayName(executor.getEmpCode()));
                menuItems.add(menuItem);
            }
        }
        // isCurrentDate is false, so the self label is never used. On the remote path, lists
        // longer than three get the count suffix.
        bindParticipantsByMode(schedule, tv_joins, remoteView, joinViewId, menuItems, false);
    }

    /**
     * Per-instance switch read by the two-argument bindScheduleState. Only after expand() can rows
     * bound through this instance show the route lock icon.
     */
    private boolean expanded = false;

    public void collapse() {
        expanded = false;
    }

    public void expand() {
        expanded = true;
    }

    /**
     * Uses this instance's expanded flag as lockNeedShown, which is how getListItemView decides on
     * the lock.
     */
    public void bindScheduleState(ScheduleEntity schedule, TextView v_state) {
        bindScheduleState(schedule, v_state, expanded);
    }

    /**
     * Local overload; -1 is the unused remote view id.
     */
    public static void bindScheduleState(ScheduleEntity schedule, TextView v_state, boolean lockNeedShown) {
        bindScheduleState(schedule, v_state, null, -1, lockNeedShown);
    }

    /**
     * Remote overload; the TextView argument is null.
     */
    public static void bindScheduleState(ScheduleEntity schedule, RemoteViews remoteView, int stateViewId, boolean lockNeedShown) {
        bindScheduleState(schedule, null, remoteView, stateViewId, lockNeedShown);
    }

    /**
     * Applies one state label chosen by the priority chain below. It can then replace it with the
     * lack-report label, and finally with the lock icon. Every call starts from a reset
     * appearance, because recycled rows and RemoteViews keep earlier settings.
     */
    private static void bindScheduleState(ScheduleEntity schedule, TextView v_state, RemoteViews remoteView, int stateViewId, boolean lockNeedShown) {

        boolean isRemote = false;
        if (remoteView != null) {
            isRemote = true;
        }

        // Clears any earlier lock drawable and background and makes the view visible, so a state
        // bound earlier cannot leak into this one.
        ViewUtils.setDrawablesByMode(isRemote, remoteView, stateViewId, v_state, 0, 0, 0, 0);
        ViewUtils.setBackgroundColorByMode(isRemote, remoteView, stateViewId, v_state, Color.parseColor("#00000000"));
        ViewUtils.setVisibilityByMode(isRemote, remoteView, stateViewId, v_state, View.VISIBLE);

        // All flags are read up front. hasTemplatedDraft is asked of the VisitScheduleHelper
        // singleton, not of the schedule.
        boolean isAgendaRevoke = schedule.isAgendaRevoke();
        boolean isAgendaComplete = schedule.isAgendaComplete();
        boolean hasDraftTemplate = VisitScheduleHelper.getInstance().hasTemplatedDraft(schedule);
        boolean isVisiting = schedule.isVisiting();
        boolean isVisited = schedule.isVisited();
        boolean isStatusNull = schedule.isStatusNull();
        boolean isInProgress = schedule.isInProgress();
        boolean isLackReport = schedule.isLackReport();
        boolean isFuture = schedule.isFuture();
        boolean isNoProgress = schedule.isNoProgress();
        // A no-progress schedule becomes "no report" once it is no longer in the future, and "not
        // started" while it still is.
        boolean noReport = isNoProgress && !isFuture;
        boolean isNotStarted = isNoProgress && isFuture;
        boolean isLockNeedShown = false;
        // Order decides conflicts: revoked, visiting, complete, draft, in progress, visited, no
        // report, not started, then status null. For example, a complete schedule that also has a
        // draft shows as complete.
        if (isAgendaRevoke) {
            //如果日程已取消
            showCancelled(isRemote, remoteView, stateViewId, v_state);
        } else if (isVisiting) {
            //如果正在拜访
            showVisiting(isRemote, remoteView, stateViewId, v_state);
        } else if (isAgendaComplete) {
            //如果日程已完成
            showCompleted(isRemote, remoteView, stateViewId, v_state);
            isLockNeedShown = true;
        } else if (hasDraftTemplate) {
            //如果存在草稿
            showDraft(isRemote, remoteView, stateViewId, v_state);
            isLockNeedShown = true;
        } else if (isInProgress) {
            //如果进行中
            showHaveReport(isRemote, remoteView, stateViewId, v_state);
            isLockNeedShown = true;
        } else if (isVisited) {
            //如果已拜访
            showVisited(isRemote, remoteView, stateViewId, v_state);
        } else if (noReport) {
            //如果未汇报
            showNoReport(isRemote, remoteView, stateViewId, v_state);
        } else if (isNotStarted) {
            //如果未开始
            showNotStarted(isRemote, remoteView, stateViewId, v_state);
        } else if (isStatusNull) {
            // This is the only branch that hides the view. The reset above makes it visible again
            // for the next bind.
            hideStateView(isRemote, remoteView, stateViewId, v_state);
        }
        // Runs after the chain and replaces the in-progress or visited label when a report is
        // missing. It is skipped while visiting, which the chain already handled first.
        if ((isInProgress || isVisited) && isLackReport && !isVisiting) {
            showLackReport(isRemote, remoteView, stateViewId, v_state);
        }

        //展示锁的标识
        if (lockNeedShown && schedule.getRouteInfo() != null && schedule.getRouteInfo().getLockOrder() != null && !schedule.getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)) {
            // The lock shows only when lockOrder is "1", the route is locked, and the state is not
            // complete, draft or in progress. It clears the text and puts the lock drawable on the
            // right, replacing any label set above, including the lack-report label.
            if (schedule.getRouteInfo().getLockOrder().equals("1") && schedule.getRouteInfo().isLocked() && isLockNeedShown == false) {
                ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, "");
                ViewUtils.setBackgroundColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.transparent));
                ViewUtils.setDrawablePaddingByMode(isRemote, remoteView, stateViewId, v_state, 5);
                ViewUtils.setDrawablesByMode(isRemote, remoteView, stateViewId, v_state, 0, 0, R.drawable.schedule_lock, 0);
            }
        }
    }

    //隐藏状态view
    private static void hideStateView(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        // Hiding is undone by the reset at the start of the next bind, so no show helper has to
        // restore visibility.
        ViewUtils.setVisibilityByMode(isRemote, remoteView, stateViewId, v_state, View.GONE);
    }

    //日程未开始
    private static void showNotStarted(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        // Every label helper sets text, color and size together, so the new label fully overwrites
        // the previous one; only visiting also changes the background.
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.schedule_not_start));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.tabbar_text_nor));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //日程已取消
    private static void showCancelled(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.schedule_cancel));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, SOSApplication.getAppContext().getResources().getColor(R.color.tabbar_text_nor));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //日程未汇报
    private static void showNoReport(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.schedule_no_report));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.report_location_text_red));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //已汇报
    private static void showHaveReport(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.schedule_have_report));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.schedule_havereport));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //任务已完成
    private static void showCompleted(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.schedule_complete));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.tabbar_text_nor));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //草稿
    private static void showDraft(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.schedule_draft));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.report_location_text_red));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //已拜访
    private static void showVisited(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.yibaifang));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.tabbar_text_nor));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }

    //缺汇报
    private static void showLackReport(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.quehuibao));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.report_location_text_red));
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 13);
    }


    //拜访中
    private static void showVisiting(boolean isRemote, RemoteViews remoteView, int stateViewId, TextView v_state) {
        // The only state with its own background and a smaller size, 12 instead of 13. The reset
        // in the shared overload clears the background again for other states on a recycled view.
        ViewUtils.setTextByMode(isRemote, remoteView, v_state, stateViewId, ResourceHelper.getString2(R.string.baifangzhong));
        ViewUtils.setTextColorByMode(isRemote, remoteView, stateViewId, v_state, ResourceHelper.getColorValue(R.color.white));
        ViewUtils.setBackgroundResByMode(isRemote, remoteView, stateViewId, v_state, R.drawable.round_left_right_yellow_shading);
        ViewUtils.setTextSizeByMode(isRemote, remoteView, stateViewId, v_state, 12);
    }

    /**
     * Adapter-style row builder that reuses itemLayout when possible and binds time, name, badge,
     * executors, state and delay in turn.
     */
    public View getListItemView(Context context, View itemLayout, ScheduleEntity schedule) {
        ViewHolder viewHolder;
        // Reuse assumes a RelativeLayout row whose tag holds the ViewHolder set below. Any other
        // convertView, or null, is replaced by a newly inflated row.
        if (itemLayout != null && itemLayout instanceof RelativeLayout) {
            viewHolder = (ViewHolder) itemLayout.getTag();
        } else {
            itemLayout = View.inflate(context, R.layout.schedule_list_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.timeView = (TextView) itemLayout.findViewById(R.id.tv_schedule_time);
            viewHolder.nameView = (TextView) itemLayout.findViewById(R.id.tv_schedule_name);
            viewHolder.typeView = (TextView) itemLayout.findViewById(R.id.iv_schedule_type);
            viewHolder.joinsView = (AutoEllipsisTextView) itemLayout.findViewById(R.id.tv_schedule_joins);
            viewHolder.stateView = (TextView) itemLayout.findViewById(R.id.tv_schedule_state);
            viewHolder.dividerView = itemLayout.findViewById(R.id.dividerview);
            viewHolder.reportTodayView = itemLayout.findViewById(R.id.tv_schedule_report_today);
            viewHolder.delayLayout = (LinearLayout) itemLayout.findViewById(R.id.ll_delay);
            viewHolder.delayView = (TextView) itemLayout.findViewById(R.id.tv_delay);
            viewHolder.delayUnitView = (TextView) itemLayout.findViewById(R.id.tv_delay_unit);
            itemLayout.setTag(viewHolder);
        }
        // Each binder sets or resets its own fields on every call, so a recycled row shows only
        // this schedule's data. bindScheduleState here is the instance overload, which uses the
        // expanded flag.
        bindScheduleTime(schedule, viewHolder.timeView, viewHolder.reportTodayView);
        bindScheduleName(schedule, viewHolder.nameView);
        bindScheduleIcon(schedule, viewHolder.typeView);
        bindScheduleJoins(schedule, viewHolder.joinsView);
        bindScheduleState(schedule, viewHolder.stateView);
        bindDelayInfo(schedule, viewHolder.delayLayout, viewHolder.delayView, viewHolder.delayUnitView);
        return itemLayout;
    }

    /**
     * Caches the row's child views so binding skips findViewById on reused rows. It is an inner
     * class, so each holder keeps a reference to the helper that created it.
     */
    class ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView typeView;
        public AutoEllipsisTextView joinsView;
        public TextView stateView;
        public View dividerView;
        public View reportTodayView;
        public LinearLayout delayLayout;
        public TextView delayView;
        public TextView delayUnitView;
    }
}
