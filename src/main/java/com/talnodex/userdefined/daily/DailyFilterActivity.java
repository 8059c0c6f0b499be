/*
 * Builds a filter screen for querying log entries, then opens a filter page URL built from the
 * chosen template, time range and employees. Template and range options are generated as rows of
 * tappable cells, one selected per group, and each cell's state lives in the FilterItem stored as
 * its view tag. Employees load on a background thread and default to all of them, unless the
 * picker launched with request code 1 has already returned a choice. The custom start and end
 * dates share one DatePickerDialog, and startTimeSelected records which text field the next chosen
 * date goes to. On commit, buildQueryParams reads all of this state into query parameters.
 */
package com.talnodex.userdefined.daily;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.action.SelectedItemsPicker;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DailyFilterActivity extends UserTrackActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener {

    /**
     * Holds the generated template rows; initTemplateOptions fills it with three cells per row.
     */
    private LinearLayout dailyTypeContainer;
    /**
     * Template cells in creation order; the template listener and buildQueryParams walk this list
     * to find the selected FilterItem.
     */
    private List<View> templateViews = new ArrayList<>();

    private LinearLayout timeContainer;
    private RelativeLayout timeLabelLayout;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Range cells in creation order, filled by layoutRows from initRangeOptions.
     */
    private List<View> rangeViews = new ArrayList<>();

    private RelativeLayout selectPeopleLayout;
    private TextView selectPeopleLabel;
    /**
     * Codes of every active visible employee, appended on the UI thread once the background load
     * finishes.
     */
    private List<String> allEmployeeCodes = new ArrayList<>();
    /**
     * The codes sent on commit: all employees by default, or the picker's result once
     * employeesPicked is set.
     */
    private List<String> selectedEmployeeCodes = new ArrayList<>();
    /**
     * Set when the picker returns, so a slower background load does not overwrite the user's
     * choice with the full list.
     */
    private boolean employeesPicked;

    private TextView commitButton;

    private DatePickerDialog datePickerDialog;
    /**
     * True when the dialog was opened from the start row; onDateSet uses it to decide which field
     * gets the chosen date.
     */
    private boolean startTimeSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_filter);
        initViews();
    }

    /**
     * The date picker is created before any click can call showDatePicker, which uses it without a
     * null check.
     */
    private void initViews(){
        ((TextView)findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.shaixuan));
        findViewById(R.id.top_right_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        dailyTypeContainer = (LinearLayout)findViewById(R.id.daily_type);
        timeContainer = (LinearLayout)findViewById(R.id.time_container);
        selectPeopleLayout = (RelativeLayout)findViewById(R.id.select_people);
        selectPeopleLayout.setOnClickListener(this);
        selectPeopleLabel = (TextView)findViewById(R.id.select_people_label);

        commitButton = (TextView)findViewById(R.id.commit);
        commitButton.setOnClickListener(this);

        timeLabelLayout = (RelativeLayout)findViewById(R.id.time_label);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time);
        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        endTimeText = (TextView) findViewById(R.id.end_time_tv);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        initDatePicker();

        setDefaultDates();
        loadEmployees();
        initRangeOptions();
        initTemplateOptions();
    }

    /**
     * Both fields start at the same day, so the start-not-after-end rule that onDateSet keeps
     * holds from the start.
     */
    private void setDefaultDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long todayStart = CommonUtils.getTodayStart();
        String todayStartText = sdf.format(new Date(todayStart));
        startTimeText.setText(todayStartText);
        endTimeText.setText(todayStartText);
    }

    /**
     * The query runs on a cached pool thread, and the lists and label are only touched inside the
     * posted runnable on the UI thread.
     */
    private void loadEmployees(){
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().listActiveVisible();

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(Employee employee : employees){
                            allEmployeeCodes.add(employee.getCode());
                        }
                        // The codes are still added to allEmployeeCodes first, so the full list
                        // stays complete even after a manual pick.
                        if (employeesPicked) {
                            return;
                        }
                        selectedEmployeeCodes.clear();
                        selectedEmployeeCodes.addAll(allEmployeeCodes);
                        refreshEmployeeText();
                    }
                });
            }
        });
    }

    /**
     * Five range options, of which only the first starts selected; layoutRows puts four in the
     * first row and one in the second.
     */
    private void initRangeOptions() {
        List<FilterItem> items = new ArrayList<>();
        FilterItem jinri = new FilterItem();
        jinri.label = ResourceHelper.getString2(R.string.jinri);
        jinri.selected = true;
        items.add(jinri);

        FilterItem benzhou = new FilterItem();
        benzhou.label = ResourceHelper.getString2(R.string.benzhou);
        benzhou.selected = false;
        items.add(benzhou);

        FilterItem benyue = new FilterItem();
        benyue.label = ResourceHelper.getString2(R.string.benyue);
        benyue.selected = false;
        items.add(benyue);

        FilterItem shangyue = new FilterItem();
        shangyue.label = ResourceHelper.getString2(R.string.shangyue);
        shangyue.selected = false;
        items.add(shangyue);

        FilterItem zidingyi = new FilterItem();
        zidingyi.label = ResourceHelper.getString2(R.string.zidingyi);
        zidingyi.selected = false;
        items.add(zidingyi);

        // Converts 15 dp to pixels; the same value serves as the side gap between cells and the
        // gap above each row.
        final int lrPadding = CommonUtils.dp2px(this, 15.0F);
        final int topMargin = CommonUtils.dp2px(this, 15.0F);
        layoutRows(timeContainer, items, lrPadding, topMargin, rangeViews, 4);

        for (View rangeView : rangeViews) {
            rangeView.setOnClickListener(rangeClickListener);
        }
    }

    /**
     * Only templates of type "log" are offered; the first one starts selected, so a non-empty list
     * always has one selected template.
     */
    private void initTemplateOptions(){
        List<TemplateEntity> templates = TemplateManager.getInstance().queryTemplates("log");

        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < templates.size(); i++) {
            TemplateEntity template = templates.get(i);
            FilterItem item = new FilterItem();
            item.label = template.getTemplateName();
            item.templateId = template.getTemplateId();
            item.selected = i == 0;
            items.add(item);
        }

        final int lrPadding = CommonUtils.dp2px(this, 15.0F);
        final int topMargin = CommonUtils.dp2px(this, 15.0F);
        layoutRows(dailyTypeContainer, items, lrPadding, topMargin, templateViews, 3);

        for (View templateView : templateViews) {
            templateView.setOnClickListener(templateClickListener);
        }
    }

    /**
     * Single-select toggle: clearing the old choice first keeps at most one template with selected
     * set to true.
     */
    private View.OnClickListener templateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag set in createItemView carries the state; tapping the already selected cell
            // does nothing, so it cannot be unselected.
            FilterItem item = (FilterItem) view.getTag();
            if (!item.selected) {
                for (View v : templateViews) {
                    FilterItem fi = (FilterItem) v.getTag();
                    if (fi.selected) {
                        v.setBackgroundResource(R.drawable.text_corner_bg);
                        ((TextView) ((ViewGroup)v).getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                        fi.selected = false;
                        break;
                    }
                }

                view.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ((TextView) ((ViewGroup)view).getChildAt(0)).setTextColor(Color.rgb(225, 81, 81));
                item.selected = true;
            }
        }
    };

    /**
     * Same single-select logic as the template listener, plus showing or hiding the custom date
     * rows.
     */
    private View.OnClickListener rangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterItem item = (FilterItem) view.getTag();
            if (!item.selected) {
                for (View v : rangeViews) {
                    FilterItem fi = (FilterItem) v.getTag();
                    if (fi.selected) {
                        v.setBackgroundResource(R.drawable.text_corner_bg);
                        ((TextView) ((ViewGroup)v).getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                        fi.selected = false;
                        // When the custom option loses selection, its date rows are hidden. The
                        // label text is compared against the string resource, so the resource must
                        // not change between creation and click.
                        if (ResourceHelper.getString2(R.string.zidingyi).equals(fi.label)) {
                            timeLabelLayout.setVisibility(View.GONE);
                            startTimeLayout.setVisibility(View.GONE);
                            endTimeLayout.setVisibility(View.GONE);
                        }

                        break;
                    }
                }

                view.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ((TextView) ((ViewGroup)view).getChildAt(0)).setTextColor(Color.rgb(225, 81, 81));
                item.selected = true;

                // Only the custom option shows the date rows; buildQueryParams reads those fields
                // only in that case.
                if (ResourceHelper.getString2(R.string.zidingyi).equals(item.label)) {
                    timeLabelLayout.setVisibility(View.VISIBLE);
                    startTimeLayout.setVisibility(View.VISIBLE);
                    endTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Splits items into rows of itemCountPerRow equal-width cells and appends each row to
     * container. Cell views are added to viewsStore in item order. An empty list adds nothing.
     */
    private void layoutRows(ViewGroup container, List<FilterItem> items, int lrPadding, int topMargin, List<View> viewsStore, int itemCountPerRow){
        if(!items.isEmpty()){
            int screenWidth = CommonUtils.getScreenSize(this)[0];
            int viewWidth = computeItemWidth(screenWidth, itemCountPerRow, lrPadding);

            // Adding 0.0 forces floating-point division, so ceil rounds up; five items at four per
            // row gives ceil(1.25) = 2 rows.
            int totalRowCount = (int)Math.ceil(items.size() /(0.0 + itemCountPerRow));

            for(int i = 0,rowCount=0; i < items.size(); i+=itemCountPerRow,rowCount++){

                // The last slice is clamped to the list size; with five items and four per row,
                // the second slice is subList(4, 5).
                List<FilterItem> itemsOfCurRow = items.subList(i, i + itemCountPerRow > items.size() ? items.size() : i + itemCountPerRow);
                LinearLayout row = createRow(itemsOfCurRow, viewWidth, lrPadding, topMargin, viewsStore);

                // Only the last row gets a bottom margin equal to the top gap. The params object
                // is the one set in createRow, so changing it here takes effect.
                if(rowCount == totalRowCount - 1){
                    LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams)row.getLayoutParams();
                    rowParams.bottomMargin = topMargin;
                }

                container.addView(row);
            }
        }
    }

    /**
     * Takes n + 1 side gaps (one before each cell and one after the last) from the width and
     * splits the rest evenly. For example, with width 1080, gap 45 and 4 per row: (1080 - 225) / 4
     * = 213 pixels per cell. Integer division drops the remainder.
     */
    private int computeItemWidth(int containerWidth, int itemCountPerRow, int lrPadding){
        return (containerWidth - (itemCountPerRow != 0 ? lrPadding * (itemCountPerRow + 1) : 0)) / itemCountPerRow;
    }

    /**
     * Each cell gets a right margin, and only the first also gets a left margin, giving exactly
     * the n + 1 gaps that computeItemWidth reserved.
     */
    private LinearLayout createRow(List<FilterItem> items, int itemWidth, int lrPadding, int topMargin, List<View> viewsStore){
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        row.setLayoutParams(layoutParams);

        for (int i = 0; i < items.size(); i++) {
            FilterItem item = items.get(i);
            RelativeLayout viewContainer = createItemView(item.label, itemWidth, item);
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams)viewContainer.getLayoutParams();
            if (i == 0) {
                itemParams.leftMargin = lrPadding;
            }
            itemParams.rightMargin = lrPadding;
            row.addView(viewContainer);

            viewsStore.add(viewContainer);
        }

        return row;
    }

    /**
     * The FilterItem is stored as the tag, and the colours and background are set from
     * item.selected, so the initial look matches the initial state.
     */
    private RelativeLayout createItemView(String label, int width, FilterItem item) {
        RelativeLayout viewContainer = new RelativeLayout(this);
        viewContainer.setTag(item);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewContainer.setLayoutParams(params);
        if (item.selected) {
            viewContainer.setBackgroundResource(R.drawable.text_corner_bg_selected);
        }else{
            viewContainer.setBackgroundResource(R.drawable.text_corner_bg);
        }

        // The label is centred, kept to one line and cut with an ellipsis when it is wider than
        // the computed cell width.
        TextView labelView = new TextView(this);
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        labelView.setText(label);
        labelView.setTextSize(15);
        if (item.selected) {
            labelView.setTextColor(Color.rgb(225, 81, 81));
        }else{
            labelView.setTextColor(Color.rgb(51, 51, 51));
        }
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        viewContainer.addView(labelView, rlLayoutParams);

        return viewContainer;
    }

    @Override
    public void onClick(View v) {
        // All clickable views registered in initViews send their clicks here, and the view id
        // picks the action.
        int viewId = v.getId();

        if(viewId == R.id.top_left_text){
            finish();
        } else if (viewId == R.id.start_time) {
            startTimeSelected = true;
            showDatePicker(startTimeText.getText().toString().trim());
        } else if (viewId == R.id.end_time) {
            startTimeSelected = false;
            showDatePicker(endTimeText.getText().toString().trim());
        }else if(viewId == R.id.select_people){
            // Turns the current selection into a comma-separated list such as "a,b,c", with no
            // trailing comma, so the picker opens with those employees preselected.
            StringBuilder codes = new StringBuilder();
            if(!selectedEmployeeCodes.isEmpty()){
                for(int i = 0; i < selectedEmployeeCodes.size(); i++){
                    String code = selectedEmployeeCodes.get(i);
                    if(i != selectedEmployeeCodes.size() - 1){
                        codes.append(code + ",");
                    }else{
                        codes.append(code);
                    }
                }
            }
            DataPickerBuilder dataPickerBuilder = DataPickerBuilder.create()
                    .setCodes(codes.toString())
                    .setMultiple(true)
                    .setStyle(1)
                    .setBizCode(9);
            // Request code 1 must match the case handled in onActivityResult, where the picked
            // items are read back.
            DataPickerLauncher.launch(this, 1, dataPickerBuilder.build());
        }else if(viewId == R.id.commit){
            // An empty selection is refused with a toast. The list can be empty when the picker
            // returns no matching employees, or before the background load has finished.
            if(selectedEmployeeCodes.isEmpty()){
                Toast toast = Toast.makeText(DailyFilterActivity.this, ResourceHelper.getString2(R.string.qingxuanzexuyaochaxunderenyuan), Toast.LENGTH_SHORT);
                toast.show();
            }else{
                Map<String, Object> params = buildQueryParams();
                // The flag is read and then removed, so it never appears in the URL.
                Boolean isValidate = (Boolean) params.get("isValidate");
                params.remove("isValidate");
                if(isValidate){
                    String baseUrl = ApiUrls.getLogFilterPageUrl();
                    StringBuilder completeUrlBuilder = new StringBuilder(baseUrl);
                    completeUrlBuilder.append("?");
                    Set<String> keys = params.keySet();
                    // Each entry becomes key=value&, and the trailing & is removed afterwards.
                    // HashMap iteration order is unspecified, so the parameter order in the URL
                    // can vary.
                    for (String key : keys) {
                        completeUrlBuilder.append(key + "=" + params.get(key) + "&");
                    }
                    String completeUrl = completeUrlBuilder.toString();
                    if(completeUrl.endsWith("&")){
                        completeUrl = completeUrl.substring(0,  completeUrl.length() - 1);
                    }
                    PluginManager.openUrl(this, completeUrl);
                }
            }
        }
    }

    /**
     * Points the shared dialog at the date in the tapped field. An empty field falls back to
     * today. A parse failure leaves the dialog on its previous date but still shows it.
     */
    private void showDatePicker(String dateString) {
        Log.e("DailyFilterActivity", dateString);
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(dateString);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);//月 [0 - 11]
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                Log.e("DailyFilterActivity", year + "-" + month + "-" + day);

                // Calendar months run 0 to 11, the same range DatePickerDialog expects, so the
                // value is passed through unchanged.
                datePickerDialog.updateDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);//月 [0 - 11]
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
        }

        datePickerDialog.show();
    }

    /**
     * Created once and reused for both fields; the maximum date stops either field from being set
     * after today.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);//月 [0 - 11]
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(TimeUtils.getTodayStartMillis());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // For example, a picker month of 2 becomes 3, and the padding below turns it into "03".
        monthOfYear = monthOfYear + 1;//Calendar 月份是从0开始
        String monthOfYearStr = String.valueOf(monthOfYear);
        String dayOfMonthStr = String.valueOf(dayOfMonth);
        if(monthOfYear < 10){
            monthOfYearStr = "0" + monthOfYearStr;//月份补零
        }
        if(dayOfMonth < 10){
            dayOfMonthStr = "0" + dayOfMonthStr;//日补零
        }
        String selectedDate = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (startTimeSelected) {
            //开始时间
            try {
                Calendar startCalendar = Calendar.getInstance();
                Date startDate = sdf.parse(selectedDate);
                startCalendar.setTime(startDate);
                Calendar endCalendar = Calendar.getInstance();
                // Parses the other field's text; if that fails, the check is skipped but the
                // selected date is still written below.
                Date endDate = sdf.parse(endTimeText.getText().toString());
                endCalendar.setTime(endDate);
                if (startCalendar.after(endCalendar)) {
                    //开始时间 后于 结束时间
                    endTimeText.setText(selectedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeText.setText(selectedDate);
        }else {
            //结束时间
            try {
                Calendar startCalendar = Calendar.getInstance();
                Date startDate = sdf.parse(startTimeText.getText().toString());
                startCalendar.setTime(startDate);
                Calendar endCalendar = Calendar.getInstance();
                Date endDate = sdf.parse(selectedDate);
                endCalendar.setTime(endDate);
                if (endCalendar.before(startCalendar)) {
                    //结束时间 小于 开始时间
                    startTimeText.setText(selectedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endTimeText.setText(selectedDate);
        }
        // Closes the shared dialog after the field has been updated.
        datePickerDialog.dismiss();
    }

    /**
     * With more than three codes, shows the first three names joined by commas, then the deng
     * string, the count and the ren string; five codes give "A,B,C" + deng + "5" + ren. With three
     * or fewer, all names are joined. An unknown code adds an empty name.
     */
    private void refreshEmployeeText(){
        StringBuilder labelBuilder = new StringBuilder();
        if(selectedEmployeeCodes.size() > 3){
            for(int i = 0; i < 3; i++){
                if(i == 2){
                    labelBuilder.append(getEmployeeName(selectedEmployeeCodes.get(i)));
                }else{
                    labelBuilder.append(getEmployeeName(selectedEmployeeCodes.get(i)) + ",");
                }
            }
            labelBuilder.append(ResourceHelper.getString2(R.string.deng) + selectedEmployeeCodes.size() + ResourceHelper.getString2(R.string.ren));
        }else{
            for(int i = 0; i < selectedEmployeeCodes.size(); i++){
                if(i == selectedEmployeeCodes.size() - 1){
                    labelBuilder.append(getEmployeeName(selectedEmployeeCodes.get(i)));
                }else{
                    labelBuilder.append(getEmployeeName(selectedEmployeeCodes.get(i)) + ",");
                }
            }
        }
        selectPeopleLabel.setText(labelBuilder.toString());
    }

    /**
     * Builds the parameters for the filter URL: templateId, beginTime, endTime and
     * deptEmployeeCodes, plus an isValidate flag that the commit handler removes. Every path
     * through the method sets the flag to true.
     */
    private Map<String, Object> buildQueryParams(){
        Boolean isValidate = false;
        Map<String, Object> params = new HashMap<>();

        // The selected template ids are joined with commas. Single-select allows at most one, and
        // an empty template list gives an empty string.
        StringBuilder templateIdsBuilder = new StringBuilder();
        for (View templateView : templateViews) {
            FilterItem item = (FilterItem) templateView.getTag();
            if (item.selected) {
                templateIdsBuilder.append(item.templateId.toString() + ",");
            }
        }
        String ids = templateIdsBuilder.toString();
        ids = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
        params.put("templateId", ids);

        // The label of the selected range decides how the times are computed; it stays empty only
        // if no range cell is selected.
        String rangeLabel = "";
        for (View rangeView : rangeViews) {
            FilterItem item = (FilterItem) rangeView.getTag();
            if (item.selected) {
                rangeLabel = item.label;
                break;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startTime = 0L;
        long endTime = 0L;

        // Custom range: from the start of the first chosen day to one less than the value
        // parseDayEnd returns for the last chosen day.
        if(rangeLabel.contains(ResourceHelper.getString2(R.string.zidingyi))){
            startTime = CommonUtils.parseDayStart(startTimeText.getText().toString(), "yyyy-MM-dd");
            endTime = CommonUtils.parseDayEnd(endTimeText.getText().toString(), "yyyy-MM-dd") - 1;
        }else{
            //其他时间类型
            long[] timeRange = computeTimeRange(rangeLabel);
            startTime = timeRange[0];
            endTime = timeRange[1] - 1;
        }

        isValidate = true;
        params.put("beginTime", startTime);
        params.put("endTime", endTime);

        // Same comma-joining as the template ids: codes a and b give "a,b".
        StringBuilder employeeCodesBuilder = new StringBuilder();
        for(String code : selectedEmployeeCodes){
            employeeCodesBuilder.append(code + ",");
        }
        String codes = employeeCodesBuilder.toString();
        codes = codes.endsWith(",") ? codes.substring(0, codes.length() - 1) : codes;
        params.put("deptEmployeeCodes", codes);
        params.put("isValidate", isValidate);

        return params;
    }

    /**
     * Looks up the display name by user code and returns an empty string for an unknown code.
     */
    private String getEmployeeName(String code){
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if(employee != null){
            return employee.getName();
        }else{
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            switch (requestCode){
                case 1:
                    // The picker hands back its choice through static state in
                    // SelectedItemsPicker, which is read here and then cleared with clearAll, so a
                    // later launch does not see old picks.
                    List<MenuItem> menuItems = SelectedItemsPicker.getLeafItems();
                    // Set before the list is replaced, so a background load that finishes later
                    // keeps this selection.
                    employeesPicked = true;
                    selectedEmployeeCodes.clear();
                    if(menuItems != null && !menuItems.isEmpty()){
                        for(MenuItem item : menuItems){
                            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                            // Codes with no matching employee are logged and dropped, so the
                            // selection can end up smaller than the picked list, or empty.
                            if (employee == null) {
                                Logs.error("DailyFilterActivity", "code=" + item.getCode() + "ImFriend not Found!");
                            }else{
                                selectedEmployeeCodes.add(employee.getCode());
                            }
                        }
                    }
                    SelectedItemsPicker.clearAll();
                    refreshEmployeeText();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches the label against the range string resources in order and returns {start, end} from
     * CommonUtils, with the first match winning. The caller subtracts one from the end.
     */
    private long[] computeTimeRange(String label){
        long[] timeRange = new long[2];
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        if(label.contains(ResourceHelper.getString2(R.string.jinri))){
            timeRange[0] = CommonUtils.getTodayStart();
            timeRange[1] = CommonUtils.getTodayEnd();
        }else if(label.contains(ResourceHelper.getString2(R.string.benzhou))){
            timeRange[0] = CommonUtils.getWeekStart();
            timeRange[1] = CommonUtils.getWeekEnd();
        }else if(label.contains(ResourceHelper.getString2(R.string.benyue))){
            timeRange[0] = CommonUtils.getMonthStart();
            timeRange[1] = CommonUtils.getMonthEnd();
        }else if(label.contains(ResourceHelper.getString2(R.string.shangyue))){
            timeRange[0] = CommonUtils.getLastMonthStart();
            // The end of the previous month is the start of the current month, so after the caller
            // subtracts one, the range stops just before the current month begins.
            timeRange[1] = CommonUtils.getMonthStart();
        }

        return timeRange;
    }

    /**
     * State of one option cell, shared between the view tag, the click listeners and
     * buildQueryParams. templateId is set only for template options and stays null for range
     * options.
     */
    class FilterItem{
        Object templateId;
        String label;
        boolean selected;
    }

}
