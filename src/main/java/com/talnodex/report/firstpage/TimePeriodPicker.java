/*
 * Adds a period filter to a card. BindTimeSelector shows the selected period in the select_time
 * view and opens a choice dialog on tap. Presets set the config's selected index to 0 through 3,
 * and a custom range from a date interval picker sets index 4. Each choice writes startTime and
 * endTime as millisecond strings into the config's load params, reapplies the config to the card
 * and asks the listener to refresh. TimeText and listener are filled by bindTimeSelector, so
 * updateTimeText and applyPickedRange depend on it having run.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;

import java.util.HashMap;
import java.util.Map;

/**
 * 时间段选择器。管理"本周/本月/7天/30天/自定义"时间段切换及日期选择。
 */
public class TimePeriodPicker {

    /**
     * UpdateTimeText reads indices 0 to 3, matching the selected indices of the four presets.
     */
    private String[] periodLabels = {
            ResourceHelper.getString2(R.string.benzhou),
            ResourceHelper.getString2(R.string.benyue),
            ResourceHelper.getString2(R.string.jin7tian),
            ResourceHelper.getString2(R.string.jin30tian),
            ResourceHelper.getString2(R.string.zidingyi),
            ResourceHelper.getString2(R.string.quxiao)
    };

    // 时间筛选
    private TextView timeText;
    /**
     * Set by bindTimeSelector; applyPickedRange checks it before asking for a refresh.
     */
    private FirstPageCard.CardActionListener listener;

    /**
     * 获取时间段标题
     */
    public String getPeriodTitle(FirstPageItem firstPageItem) {
        String selectedTime;
        // Index 0 gives bishangzhou, 1 gives bishangyue, and every other index, including 2, 3 and
        // the custom 4, gives bishangqi.
        switch (firstPageItem.getSelectedIndex()) {
            case 0:
                selectedTime = ResourceHelper.getString2(R.string.bishangzhou);
                break;
            case 1:
                selectedTime = ResourceHelper.getString2(R.string.bishangyue);
                break;
            default:
                selectedTime = ResourceHelper.getString2(R.string.bishangqi);
                break;
        }
        return selectedTime;
    }

    /**
     * 初始化时间选择器
     */
    public void bindTimeSelector(final Activity activity,
                                 final FirstPageCard card,
                                 View cardRoot,
                                 final FirstPageItem config,
                                 final FirstPageCard.CardActionListener listener,
                                 final boolean readOnly) {
        // Kept for applyPickedRange, which runs later from the date picker callback.
        this.listener = listener;
        timeText = (TextView) cardRoot.findViewById(R.id.select_time);
        timeText.setVisibility(View.VISIBLE);
        // Shows the stored selection at once; an index outside 0 to 4 leaves the view's text
        // unchanged.
        updateTimeText(config);

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog timeSelectDialog = new AlertDialog.Builder(activity).create();
                View.OnClickListener dialogListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long startTime;
                        long endTime;
                        switch (v.getId()) {
                            case R.id.tv_this_week:
                                // Presets act only with a listener and when not readOnly;
                                // otherwise the tap just closes the dialog.
                                if (listener != null && !readOnly) {
                                    config.setSelectedIndex(0);
                                    // Preset labels are fixed, so updating the label before the
                                    // range is stored is fine.
                                    updateTimeText(config);
                                    startTime = CommonUtils.getWeekStart();
                                    endTime = CommonUtils.getWeekEnd();
                                    applyTimeRange(card, config, startTime, endTime);
                                    listener.onCardRefreshRequested(card);
                                }
                                break;
                            case R.id.tv_this_month:
                                if (listener != null && !readOnly) {
                                    config.setSelectedIndex(1);
                                    updateTimeText(config);
                                    startTime = CommonUtils.getMonthStart();
                                    endTime = CommonUtils.getMonthEnd();
                                    applyTimeRange(card, config, startTime, endTime);
                                    listener.onCardRefreshRequested(card);
                                }
                                break;
                            case R.id.tv_7days:
                                if (listener != null && !readOnly) {
                                    config.setSelectedIndex(2);
                                    updateTimeText(config);
                                    // Spans seven days ending at todayEnd. If getDayMillis returns
                                    // 86,400,000, start is 604,799,999 ms before todayEnd, so the
                                    // window holds 604,800,000 ms with both ends included.
                                    startTime = CommonUtils.getTodayEnd() - 7L * CommonUtils.getDayMillis() + 1L;
                                    endTime = CommonUtils.getTodayEnd();
                                    applyTimeRange(card, config, startTime, endTime);
                                    listener.onCardRefreshRequested(card);
                                }
                                break;
                            case R.id.tv_30days:
                                if (listener != null && !readOnly) {
                                    config.setSelectedIndex(3);
                                    updateTimeText(config);
                                    // Same formula as the 7-day case, with 30 days.
                                    startTime = getLast30DaysStartMillis();
                                    endTime = getTodayMillis();
                                    applyTimeRange(card, config, startTime, endTime);
                                    listener.onCardRefreshRequested(card);
                                }
                                break;
                            case R.id.tv_select_time:
                                long now = System.currentTimeMillis();
                                // The picker opens on today's start and end.
                                DateRange dateRange = new DateRange(CommonUtils.getTodayStart(), CommonUtils.getTodayEnd());
                                // Unlike the presets, the picker opens even when readOnly or
                                // without a listener; the picked range is stored in the config
                                // either way, and only the refresh is gated.
                                DatePickerDialogs.showDateIntervalPickerLimited(activity, dateRange, 93, false, true, true, new CompletableCallback<DateRange>() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onSuccess(DateRange dateRange) {
                                        config.setSelectedIndex(4);
                                        applyPickedRange(card, config, dateRange, readOnly);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                                break;
                            case R.id.tv_cancel:
                                break;
                        }
                        // Each choice closes the selection dialog, custom included, so the date
                        // picker stays open on its own.
                        timeSelectDialog.dismiss();
                    }
                };
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_time, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                title.getPaint().setFakeBoldText(true);
                TextView current = (TextView) view.findViewById(R.id.tv_this_week);
                TextView month = (TextView) view.findViewById(R.id.tv_this_month);
                TextView week = (TextView) view.findViewById(R.id.tv_7days);
                TextView thirty = (TextView) view.findViewById(R.id.tv_30days);
                TextView own = (TextView) view.findViewById(R.id.tv_select_time);
                TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
                current.setOnClickListener(dialogListener);
                month.setOnClickListener(dialogListener);
                week.setOnClickListener(dialogListener);
                thirty.setOnClickListener(dialogListener);
                own.setOnClickListener(dialogListener);
                cancel.setOnClickListener(dialogListener);

                timeSelectDialog.show();
                // The content view is set after show(), replacing the layout AlertDialog installs
                // when shown.
                timeSelectDialog.getWindow().setContentView(view);
            }
        });
    }

    /**
     * Decimal string form, matching how applyTimeRange stores times.
     */
    public static String getLast30DaysStartString() {
        long todayMillis = getLast30DaysStartMillis();
        return String.valueOf(todayMillis);
    }

    public static String getTodayString() {
        long todayMillis = getTodayMillis();
        return String.valueOf(todayMillis);
    }

    /**
     * Start of the 30-day window ending at todayEnd, inclusive at both ends.
     */
    public static long getLast30DaysStartMillis() {
        return CommonUtils.getTodayEnd() - 30L * CommonUtils.getDayMillis() + 1L;
    }

    public static long getTodayMillis() {
        return CommonUtils.getTodayEnd();
    }

    /**
     * Values are stored as strings because formatTimeRange reads them back through a String cast.
     * The map is created if absent, and card.setConfig re-derives the card's state from the
     * updated config.
     */
    private void applyTimeRange(FirstPageCard card, FirstPageItem config, long startTime, long endTime) {
        if (config.getFirstPageLoadParamsMap() == null) {
            config.setFirstPageLoadParamsMap(new HashMap<String, Object>());
        }
        config.getFirstPageLoadParamsMap().put("startTime", String.valueOf(startTime));
        config.getFirstPageLoadParamsMap().put("endTime", String.valueOf(endTime));
        card.setConfig(config);
    }

    private void updateTimeText(FirstPageItem config) {
        switch (config.getSelectedIndex()) {
            case 0:
                timeText.setText(periodLabels[0]);
                break;
            case 1:
                timeText.setText(periodLabels[1]);
                break;
            case 2:
                timeText.setText(periodLabels[2]);
                break;
            case 3:
                timeText.setText(periodLabels[3]);
                break;
            case 4:
                // This label is built from the stored range, so the range must be written before
                // this runs.
                timeText.setText(formatTimeRange(config));
                break;
        }
    }

    private String formatTimeRange(FirstPageItem config) {
        String result = "";
        Map<String, Object> params = config.getFirstPageLoadParamsMap();
        // Returns an empty string unless both keys are present.
        if (params != null && params.containsKey("startTime") && params.containsKey("endTime")) {
            long start = Long.valueOf((String) params.get("startTime"));
            long end = Long.valueOf((String) params.get("endTime"));
            String startStr = formatDate(start);
            String endStr = formatDate(end);
            result += startStr + "-" + endStr;
        }
        return result;
    }

    private void applyPickedRange(FirstPageCard card, FirstPageItem config, DateRange dateRange, boolean readOnly) {
        String text = formatDate(dateRange.startTime) + "-" + formatDate(dateRange.endTime);
        // The range is stored before updateTimeText, since the index 4 label is built from it.
        applyTimeRange(card, config, dateRange.startTime, dateRange.endTime);
        updateTimeText(config);

        if (listener != null && !readOnly) {
            listener.onCardRefreshRequested(card);
        }
    }

    private String formatDate(long time) {
        String millisYear = DateUtils3.formatMillis(time, "yyyy");
        String millisNowYear = DateUtils3.formatMillis(CommonUtils.getCurrentMillis(), "yyyy");
        String formatString = null;
        // Years are compared as strings. Dates in the current year show as MM.dd and others as
        // yyyy.MM.dd, so a range from an earlier year into this one reads yyyy.MM.dd-MM.dd.
        if (millisNowYear.equals(millisYear)) {
            formatString = DateUtils3.formatMillis(time, "MM.dd");
        } else {
            formatString = DateUtils3.formatMillis(time, "yyyy.MM.dd");
        }
        return formatString;
    }

}
