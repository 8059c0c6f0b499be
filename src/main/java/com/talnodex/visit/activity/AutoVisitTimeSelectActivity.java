/*
 * Lets the user pick a time slot on a chosen day for a visit and returns it to the launching
 * screen as start and end millisecond extras. The static starters pack people, the time range and
 * an optional excluded id into the intent through presenter helpers and start this screen for a
 * result. The presenter keeps the schedule state and pushes each new VisitTimeModel into
 * renderState, which fills the day label, the duration title, the horizontal list of free regions
 * and the time view. User actions go back to the presenter, which rebuilds the model and renders
 * again: region taps, drags and pinches on the time view, day arrows, the date picker, the
 * duration picker and the zoom buttons. The presenter is created in initData and must exist before
 * initListeners and any callback runs.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.TipHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.TimeParticle;
import com.talnodex.visit.entity.TimeRegion;
import com.talnodex.visit.entity.VisitTimeModel;
import com.talnodex.visit.presenter.TimeSchedulePresenter;
import com.talnodex.visit.widget.PickerScrollView;
import com.talnodex.visit.widget.TimeSelectView;
import com.talnodex.widget.BubblePopup;
import com.talnodex.widget.dialog.DatePickerPopup;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动指定日期时间安排
 */
public class AutoVisitTimeSelectActivity extends BaseActivity implements CustomerSelectListener {

    //引导对话框是否已显示的标记键
    static final String GUIDE_CHECK_FLAG_HANDLER = "guide_dialog_from_auto_time_select";
    /**
     * Flag key for the second guide tip, which is shown at the selection centre only after the
     * first tip is dismissed.
     */
    static final String GUIDE_CHECK_FLAG_HANDLER_FOR_START_END_TIME = "guide_dialog_from_auto_time_select_start_end_time";

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_activity_name_desc)
    TextView topActivityNameDesc;
    @BindView(R.id.top_activity_name_icon)
    ImageView topActivityNameIcon;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.time_selected)
    TextView timeSelected;
    @BindView(R.id.time_select_left)
    ImageView timeSelectLeft;
    @BindView(R.id.time_select_right)
    ImageView timeSelectRight;
    @BindView(R.id.time_regions)
    RecyclerView timeRegions;
    @BindView(R.id.time_select_view)
    TimeSelectView timeSelectView;
    @BindView(R.id.iv_zoom_small)
    ImageView ivZoomSmall;
    @BindView(R.id.iv_zoom_big)
    ImageView ivZoomBig;
    @BindView(R.id.view_container)
    LinearLayout viewContainer;

    /**
     * Holds the schedule state; it is rebuilt from the intent and the saved bundle, and it is told
     * onBack when the activity is destroyed.
     */
    private TimeSchedulePresenter presenter;
    /**
     * Last model passed to renderState; it is null until the first render, which is why the
     * duration callback checks it before use.
     */
    private VisitTimeModel timeState;
    private TimeRegionAdapter regionAdapter;
    //界面开始渲染时，第一次获得焦点才弹出指导对话框
    private boolean guideShown = false;

    /**
     * The menuCode is added as an excluded id only when it is non-empty; the caller receives
     * start_time and end_time in onActivityResult under requestCode.
     */
    public static void startWithMenuItems(Activity activity, List<MenuItem> items,
                                          long startTime, long endTime,
                                          int requestCode, String menuCode) {
        Intent intent = new Intent(activity, AutoVisitTimeSelectActivity.class);
        intent = TimeSchedulePresenter.putPeoples(intent, items);
        intent = TimeSchedulePresenter.putTimeRange(intent, startTime, endTime);

        if (!TextUtils.isEmpty(menuCode)) {
            intent = TimeSchedulePresenter.putNotIncludeId(intent, menuCode);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startWithMenuItems, but the people are given as one key/value pair instead of a menu
     * item list.
     */
    public static void startWithKeys(Activity activity, String key, String value,
                                     long startTime, long endTime,
                                     int requestCode, String menuCode) {
        Intent intent = new Intent(activity, AutoVisitTimeSelectActivity.class);
        intent = TimeSchedulePresenter.putPeople(intent, key, value);
        intent = TimeSchedulePresenter.putTimeRange(intent, startTime, endTime);

        if (!TextUtils.isEmpty(menuCode)) {
            intent = TimeSchedulePresenter.putNotIncludeId(intent, menuCode);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the time view to redraw when the screen comes back to the foreground.
        timeSelectView.requestRedraw();
    }

    @Override
    protected void onDestroy() {
        presenter.onBack();
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new TimeSchedulePresenter(this);

        // Launch extras are applied first and saved state second, so after recreation the saved
        // values override what the intent originally carried.
        Intent intent = getIntent();
        if (null != intent) {
            presenter.restoreFromIntent(intent);
        }

        if (null != savedInstanceState) {
            presenter.restoreFromBundle(savedInstanceState);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Builds the first state, then reloads data when a day is already chosen.
        presenter.refresh();
        presenter.reloadIfDayChosen();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_auto_time_select);
        ButterKnife.bind(this);

        // Regions scroll horizontally; the adapter puts a placeholder at position 0 before the
        // real regions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeRegions.setLayoutManager(layoutManager);
        timeRegions.setItemAnimator(new DefaultItemAnimator());
        regionAdapter = new TimeRegionAdapter(this);
        timeRegions.setAdapter(regionAdapter);
        regionAdapter.setOnRegionSelectListener(new TimeRegionAdapter.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(int position, TimeRegion region) {
                // A null region comes from the placeholder item, so a tap there changes nothing.
                if (null == region) {
                    return;
                }
                // Selecting a region also turns on scrolling to the initial position before the
                // rebuild, so the time view jumps to the chosen block.
                presenter.selectRegion(region);
                presenter.setScrollToInitPos(true);
                presenter.rebuild();
            }
        });

        timeSelectView.setOnWantedTimeChangedListener(new TimeSelectView.OnTimeChangedListener() {
            @Override
            public void onRegionChanged(final TimeRegion regionSelected) {
                // Converts the region length from ms to whole minutes, truncating seconds; for
                // example 5,400,000 ms gives 90 minutes.
                presenter.setDurationMinutes((int) (regionSelected.getLastedTime() / (1000 * 60)));
                presenter.selectRegion(regionSelected);

                //更新标题上的时长
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null == timeState) {
                            return;
                        }
                        updateDurationTitle(timeState.getRegionSelected().getLastedTime());
                    }
                });
            }

            @Override
            public void onScaleChanged(double factor) {
                // Zoom, vertical scroll and horizontal selection position are sent to the
                // presenter, so the next rebuild keeps the view where the user left it.
                presenter.zoomBy(factor);
            }

            @Override
            public void onVerticalScrollChanged(int scrollY) {
                presenter.setScrolledY(scrollY);
            }

            @Override
            public void onHorizontalScrollChanged(int xPos) {
                presenter.setLeftSelectAreaPos(xPos);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Shows the guide once per activity instance on the first focus gain, and only when this
        // is not the sales edition or the stored flag reads true; guideShown is set even if
        // showTip returns no popup.
        if (hasFocus && !guideShown
                && (!ApiUrls.isSalesEdition() || TipHelper.readFlag(GUIDE_CHECK_FLAG_HANDLER))) {
            BubblePopup popup = TipHelper.showTip(this, topActivityName, 0, ResourceHelper.getString2(R.string.click_to_modify_shchedule_time_lasted), GUIDE_CHECK_FLAG_HANDLER);
            if (popup != null) {
                popup.setOnDismissListener(new BubblePopup.DismissListener() {
                    @Override
                    public void onDismiss() {
                        int[] outLoc = new int[2];
                        // Fills outLoc with the x and y of the selection centre, where the second
                        // tip is anchored.
                        timeSelectView.getSelectionCenter(outLoc);
                        TipHelper.showTipAt(AutoVisitTimeSelectActivity.this,
                                timeSelectView, outLoc, 1, ResourceHelper.getString2(R.string.long_touched_and_modify_start_and_end_time),
                                GUIDE_CHECK_FLAG_HANDLER_FOR_START_END_TIME);
                    }
                });
            }
            guideShown = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored presenter state is read back by restoreFromBundle in initData.
        presenter.saveState(outState);
    }

    /**
     * Splits ms into hours and leftover minutes and omits zero parts; for example 5,400,000 ms
     * gives 1 hour and 30 minutes, while a duration under one minute leaves the title empty.
     */
    private void updateDurationTitle(long timeMillis) {
        int hour = (int) (timeMillis / (1000 * 60 * 60));
        int minutes = (int) (timeMillis % (1000 * 60 * 60) / (1000 * 60));

        String durationDetail = "";
        if (hour > 0) {
            durationDetail += hour + ResourceHelper.getString2(R.string.xiaoshi);
        }
        if (minutes > 0) {
            durationDetail += minutes + ResourceHelper.getString2(R.string.fenzhong);
        }

        topActivityName.setText(durationDetail);
    }

    @Override
    public void renderState(VisitTimeModel state) {
        // A null state is replaced by a default model, so the rest of this method and later clicks
        // never see a null timeState.
        timeState = state;
        if (null == timeState) {
            timeState = new VisitTimeModel();
        }

        if (timeState.isLoading()) {
            showLoading3();
        } else {
            hideLoading3();
            // The failure toast is shown only once loading has finished.
            if (timeState.isFailed()) {
                ToastUtils.showLongToast(this, timeState.getFailedReason());
            }
        }
        timeSelected.setText(TimeUtils.formatTimestamp(timeState.getSelectDay(), "yyyy年MM月dd日 E"));
        updateDurationTitle(timeState.getTimeDurationWanted().getTimeWantedMillis());
        regionAdapter.setRegions(timeState.getTimeCanBeUsedRegions());
        timeSelectView.setDataFull(timeState.getTimeLines(), timeState.getRegionSelected(), timeState.getZoom(),
                timeState.getScrolledY(), timeState.getLeftSelectAreaPos(), timeState.isAdjustScrolling(), timeState.isScrollToInitPosEnable());

        // The previous-day arrow is hidden on the current day, so the arrow never moves earlier
        // than today.
        timeSelectLeft.setVisibility(timeState.isSelectCurrentDay() ? View.GONE : View.VISIBLE);
        // Zoom buttons are disabled at the model's zoom limits.
        ivZoomBig.setEnabled(!timeState.getZoom().isMaxZoom());
        ivZoomSmall.setEnabled(!timeState.getZoom().isMinZoom());
    }


    @OnClick({
            R.id.top_left_text, R.id.top_right_text, R.id.top_activity_name_icon,
            R.id.top_activity_name, R.id.top_activity_name_desc, R.id.time_select_left,
            R.id.time_selected, R.id.time_select_right, R.id.iv_zoom_small, R.id.iv_zoom_big
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_activity_name:
            case R.id.top_activity_name_desc:
            case R.id.top_activity_name_icon:
                showTimePicker();
                break;
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text: {
                Intent intent = new Intent();
                // Moves the selected region's time of day onto the selected day: start =
                // dayStart(selectedDay) + (regionStart − dayStart(regionStart)); for example, a
                // 10:00–11:30 region maps to 10:00–11:30 on the selected day. End is offset by the
                // start's day start, so a region that crosses midnight keeps its length.
                TimeRegion regionSelected = timeSelectView.getTimeReginSelected();
                long timeSelectDay = timeState.getSelectDay();
                long startMs = TimeUtils.getDayStartMillis(timeSelectDay) + regionSelected.getStartTime()
                        - TimeUtils.getDayStartMillis(regionSelected.getStartTime());
                long endMs = TimeUtils.getDayStartMillis(timeSelectDay) + regionSelected.getEndTime()
                        - TimeUtils.getDayStartMillis(regionSelected.getStartTime());

                intent.putExtra("start_time", startMs);
                intent.putExtra("end_time", endMs);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            case R.id.time_select_left: {
                // Steps back one day of 86,400,000 ms; the L suffix keeps the product in long
                // arithmetic.
                presenter.loadDay(timeState.getSelectDay() - 24 * 3600 * 1000L);
            }
            break;
            case R.id.time_selected: {
                showDatePicker(timeState.getSelectDay());
            }
            break;
            case R.id.time_select_right: {
                // Steps forward one day in the same way.
                presenter.loadDay(timeState.getSelectDay() + 24 * 3600 * 1000L);
            }
            break;
            case R.id.iv_zoom_small: {
                presenter.zoomIn();
            }
            break;
            case R.id.iv_zoom_big: {
                presenter.zoomOut();
            }
            break;
        }
    }

    /**
     * 按设置的时间长度选择时间
     */
    private void showTimePicker() {
        // Builds a bottom popup with hour and minute pickers whose options come from the model's
        // time particle, preselected from the current region's length.
        View view = getLayoutInflater().inflate(R.layout.dialog_expect_time_picker, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景,这样PopupWindow就可以响应返回键了
        popup.setBackgroundDrawable(new ColorDrawable());
        // Outside touch and focus let the popup close on a tap outside it or on the back key.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.window_frombottom);

        final PickerScrollView pickerHour = (PickerScrollView) view.findViewById(R.id.hour_picker);
        final PickerScrollView pickerMinus = (PickerScrollView) view.findViewById(R.id.minis_picker);
        final TextView tvSelectedResult = (TextView) view.findViewById(R.id.tv_select_time_result);
        final TimeParticle particle = timeState.getTimeParticleSizeOfTimeRange();
        pickerHour.setData(TimeParticle.getHourSelecters(particle));
        pickerMinus.setData(TimeParticle.getMinusSelecters(particle));

        long timeSelectedInMillis = timeSelectView.getTimeReginSelected().getLastedTime();
        // For example, a region of 5,400,000 ms gives hour 1 and minute 30, which are then mapped
        // to picker indexes through the particle.
        final int selectHour = (int) (timeSelectedInMillis / (1000 * 60 * 60));
        final int selectMinus = (int) (timeSelectedInMillis % (1000 * 60 * 60) / (1000 * 60));
        pickerHour.setSelectedByIndex(particle.getHourIndexInSelectors(selectHour));
        pickerMinus.setSelectedByIndex(particle.getMinusIndexInSelectors(selectMinus));
        tvSelectedResult.setText(formatDuration(selectHour, selectMinus));
        pickerHour.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(PickerScrollView.Item item) {
                //如果选择了0小时，那么分钟不能为0
                if (TimeParticle.getSelectedHourByIndex(particle, item.getIndex()) == 0) {
                    pickerMinus.setSelectedNotbe(0);
                }
                // Rebuilds the preview text from the hour just chosen and the minute picker's
                // current index.
                int hour = TimeParticle.getSelectedHourByIndex(particle, item.getIndex());
                int minus = TimeParticle.getSelectedMinisByIndex(particle, pickerMinus.getSelectedIndex());
                tvSelectedResult.setText(formatDuration(hour, minus));
            }
        });
        pickerMinus.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(PickerScrollView.Item item) {
                //如果选择了0分钟，那么小时至少不能为0
                if (TimeParticle.getSelectedMinisByIndex(particle, item.getIndex()) == 0) {
                    pickerHour.setSelectedNotbe(0);
                }
                // Mirrors the hour listener: the preview uses the hour picker's current index and
                // the minute just chosen.
                int hour = TimeParticle.getSelectedHourByIndex(particle, pickerHour.getSelectedIndex());
                int minus = TimeParticle.getSelectedMinisByIndex(particle, item.getIndex());
                tvSelectedResult.setText(formatDuration(hour, minus));
            }
        });
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker indexes are mapped back to hour and minute values through the particle
                // before the duration is set and the model rebuilt.
                int hourSelected = TimeParticle.getSelectedHourByIndex(particle, pickerHour.getSelectedIndex());
                int minusSelected = TimeParticle.getSelectedMinisByIndex(particle, pickerMinus.getSelectedIndex());
                presenter.setDurationHourMinute(hourSelected, minusSelected);
                presenter.rebuild();
                popup.dismiss();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        if (popup.isShowing()) {
            popup.dismiss();
        }

        View rootView = viewContainer;
        // Anchored to the content container at the bottom, spanning the full width.
        popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Prefixes the duration label and omits zero parts; for example (0, 45) gives the label
     * followed by 45 and the minute unit only.
     */
    private String formatDuration(int hour, int minutes) {
        String durationDetail = ResourceHelper.getString2(R.string.yugurichengshichang) + ResourceHelper.getString2(R.string.maohao);
        if (hour > 0) {
            durationDetail += hour + ResourceHelper.getString2(R.string.xiaoshi);
        }
        if (minutes > 0) {
            durationDetail += minutes + ResourceHelper.getString2(R.string.fenzhong);
        }
        return durationDetail;
    }

    private void showDatePicker(long timeSelectDay) {
        DatePickerPopup dialog = new DatePickerPopup(this);
        dialog.setAnchorView(viewContainer).setTime(timeSelectDay).setListener(new DatePickerPopup.OnDateSelectedListener() {
            @Override
            public boolean onDateSelected(long time) {
                // Days before today's start are rejected with a toast and false; otherwise the day
                // is loaded and true is returned.
                if (time < TimeUtils.getTodayStartMillis()) {
                    ToastUtil.showToastFromApp(AutoVisitTimeSelectActivity.this, ResourceHelper.getString2(R.string.qingxuanzejintianjiyihouderi));
                    return false;
                }
                presenter.loadDay(time);
                return true;
            }
        }).show();
    }

    /**
     * 待选时间的适配器
     */
    private static class TimeRegionAdapter extends RecyclerView.Adapter {
        /**
         * List position p > 0 shows regions[p − 1]; position 0 is a placeholder row.
         */
        private Context context;
        private List<TimeRegion> regions;
        private OnRegionSelectListener listener;

        public TimeRegionAdapter(Context context) {
            this.context = context;
            this.regions = new ArrayList<>();
        }

        //第一项为占位项，后面是时间块
        public void setRegions(List<TimeRegion> regions) {
            // Copies into the adapter's own list, treating null as empty, and clears old entries
            // first so no stale regions remain.
            if (null == this.regions) {
                this.regions = new ArrayList<>();
            }
            this.regions.clear();
            if (null != regions) {
                this.regions.addAll(regions);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        /**
         * View type 2 is a region row, 1 is the placeholder when regions exist, and 0 is the empty
         * row when there are none.
         */
        public RegionViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == 2) {
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_view_time_region, null);
            } else if (viewType == 1) {
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_view_time_region_no, null);
            } else {
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_view_time_region_empty, null);
            }
            return new RegionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RegionViewHolder) holder, position);
        }

        public void bindHolder(RegionViewHolder holder, int position) {
            // The position is stored on the holder for its click handler; only region rows read
            // regions[position − 1].
            holder.position = position;
            if (getItemViewType(position) == 2) {
                holder.hourText.setText(regions.get(position - 1).getHourStr());
            }
        }

        @Override
        public int getItemCount() {
            // Always at least one item; for example, 3 regions give 4 items, and none gives the
            // single empty row.
            if (null == regions || regions.size() == 0) {
                return 1;
            }
            return regions.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (0 == position) {
                return (null == regions || regions.size() == 0) ? 0 : 1;
            } else {
                return 2;
            }
        }

        //点击回调，列表位置减一即为时间块的索引
        public void setOnRegionSelectListener(OnRegionSelectListener listener) {
            this.listener = listener;
        }

        public interface OnRegionSelectListener {
            void onRegionSelected(int position, TimeRegion region);
        }

        public class RegionViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            TextView hourText;
            /**
             * Set in bindHolder on every bind, so clicks use the current list position.
             */
            int position;

            public RegionViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.container);
                hourText = (TextView) itemView.findViewById(R.id.text_view);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Position 0 reports a null region, which the activity's listener
                            // ignores.
                            if (position == 0) {
                                listener.onRegionSelected(position, null);
                            } else {
                                listener.onRegionSelected(position, regions.get(position - 1));
                            }
                        }
                    }
                });
            }
        }
    }
}
