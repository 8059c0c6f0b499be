/*
 * Supplies the rows of the attendance widget's list, one ClassInfo per row, each drawn with a
 * sign-in button on the left and a sign-out button on the right. The platform calls
 * onDataSetChanged to reload items, then getCount and getViewAt for each row. getViewAt walks the
 * row's sign records, passing record 0 to the left-button binding and record 1 to the right-button
 * binding, and picks flexible or normal rules by attend type. The factory made last is kept in a
 * static field so getItem can map a clicked position back to its ClassInfo.
 */
package com.talnodex.desktop_widget.sign_manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talnodex.ResourceHelper;
import com.talnodex.data.AppInfo;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig.ClassInfo;
import com.talnodex.report.module.sign.entity.SignConfig.SignRecord;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤的Service
 *
 */
public class ListViewService extends RemoteViewsService {

    private static ListRemoteViewsFactory mListRemoteViewsFactory; // referenced by getItem(position)

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each new factory replaces the static one, so getItem always reads the items of the
        // factory created most recently.
        mListRemoteViewsFactory = new ListRemoteViewsFactory(getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    /**
     * Delegates to getItemAt, which returns null for an empty list or an out-of-range position.
     */
    public static ClassInfo getItem(int position) {
        return mListRemoteViewsFactory.getItemAt(position);
    }

    /**
     * Non-static inner class, so each factory keeps a reference to the service that created it.
     */
    private class ListRemoteViewsFactory implements RemoteViewsFactory {


        private Context context;
        /**
         * Filled only by onDataSetChanged; an empty list makes getCount 0 and the widget list
         * shows no rows.
         */
        private List<ClassInfo> items = new ArrayList<>();


        public ListRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            Logs.debug("ListRemoteViewsFactory", "考勤onDataSetChanged");
            Logs.flush();

            // Cleared first, so whenever any condition below fails the list stays empty instead of
            // keeping stale rows.
            items.clear();
            SignManageDataManager signManageDataManager = SignManageDataManager.getInstance();
            if (AppInfo.getInstance().isLoginAvailable()) {
                // Rows are shown only when the user is logged in, attendance data was fetched
                // today and the manager reports state 2002.
                if (signManageDataManager.isAttendanceFetchedToday() && signManageDataManager.getState() == 2002) {
                    items.addAll(signManageDataManager.getClassInfos());
                }
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.sign_manage_widget_item);
            // An empty list or a position beyond the list yields the bare item layout with nothing
            // bound.
            if (CollectionUtils.isEmpty(items)) {
                return remoteView;
            }

            if (position < items.size()) {
                ClassInfo classInfo = items.get(position);

                ViewUtils.setRemoteText(remoteView, R.id.tv_title, classInfo.getName());

                int attendType = classInfo.getAttendType();
                List<SignRecord> infos = classInfo.getInfo();
                if (!CollectionUtils.isEmpty(infos)) {
                    // Only indices 0 and 1 have any effect: both bind methods handle position 0
                    // (left, sign-in) and position 1 (right, sign-out) and ignore higher indices.
                    for (int i = 0; i < infos.size(); i++) {
                        SignRecord signRecord = infos.get(i);

                        String hasTimeStr = signRecord.getHasTime();
                        String timeStr = signRecord.getTime();
                        // Both times stay 0 when their strings are empty; an empty schedule time
                        // therefore counts as already passed in the now-versus-time checks.
                        long time = 0;
                        long hasTime = 0;
                        if (!TextUtils.isEmpty(timeStr)) {
                            time = NAttendanceManageActivity.parseTodayTime(timeStr);
                        }
                        if (!TextUtils.isEmpty(hasTimeStr)) {
                            // Long.valueOf throws NumberFormatException if the string is not a
                            // plain integer.
                            hasTime = Long.valueOf(hasTimeStr);
                        }
                        // Made visible before each binding so the sign-out time is hidden only
                        // when the flexible sign-out branch sets it GONE.
                        ViewUtils.setRemoteVisibility(remoteView, R.id.tv_right_btn_time, View.VISIBLE);
                        if (1 == attendType) {
                            // Flexible time is given in minutes and converted to milliseconds,
                            // e.g. 480 becomes 480 * 60 * 1000 = 28,800,000.
                            bindFlexibleSign(remoteView, classInfo.getFlexibleTime() * 60 * 1000, infos, i, signRecord, hasTime);
                        } else {
                            bindNormalSign(remoteView, i, signRecord, timeStr, time, hasTime);
                        }
                    }
                }

                // Both buttons carry the same extras, the row position and the widget source flag,
                // which the platform merges into the collection's click template intent.
                Intent leftFillInIntent = new Intent();
                leftFillInIntent.putExtra("tab_position", position);
                leftFillInIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                remoteView.setOnClickFillInIntent(R.id.ll_left_btn, leftFillInIntent);

                Intent rightFillInInent = new Intent();
                rightFillInInent.putExtra("tab_position", position);
                rightFillInInent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                remoteView.setOnClickFillInIntent(R.id.ll_right_btn, rightFillInInent);
                // Hides the divider only under the last row, e.g. with 3 items position 2 gets
                // INVISIBLE.
                remoteView.setViewVisibility(R.id.divider, position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            }

            return remoteView;
        }

        /**
         * Normal attendance compares the scheduled time (time) with the recorded time (hasTime) as
         * plain numbers.
         */
        private void bindNormalSign(RemoteViews remoteView, int position, SignRecord signRecord, String timeStr, long time, long hasTime) {
            // 普通签到设置数据
            if (position == 0) {
                // Recorded sign-in: a recorded time later than the schedule is marked late with a
                // red hook, otherwise on time with a green hook.
                if (AttendanceTimeUtil.isTimeRecorded(signRecord)) {
                    // 设置迟到还是准时
                    if (time < hasTime) {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_left_desc, ResourceHelper.getString(R.string.yiqiandao) + "-" + ResourceHelper.getString(R.string.chidao));
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_left_btn, R.drawable.red_circle_hook);
                    } else {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_left_desc, ResourceHelper.getString(R.string.yiqiandao) + "-" + ResourceHelper.getString(R.string.zhunshi));
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_left_btn, R.drawable.green_circle_hook);
                    }
                    // 设置异常考勤图标
                    if ( "01".equals(signRecord.getSignFlag()) || "11".equals(signRecord.getSignFlag())) {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_left_flag, ResourceHelper.getString(R.string.wrong_location));
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_left_btn, R.drawable.red_circle_hook);
                    } else {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_left_flag, "");
                    }
                    ViewUtils.setRemoteText(remoteView, R.id.tv_left_btn_time, "");
                    ViewUtils.setRemoteText(remoteView, R.id.tv_left_btn_desc, ResourceHelper.getString(R.string.dianjichongqian));
                } else {
                    // 设置按钮的颜色
                    if (System.currentTimeMillis() > time) {
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_left_btn, R.drawable.red_circle);
                    } else {
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_left_btn, R.drawable.green_circle);
                    }

                    // The left button shows the formatted schedule time, while the unrecorded
                    // right button below shows the raw time string.
                    ViewUtils.setRemoteText(remoteView, R.id.tv_left_btn_time, DateUtils2.formatTime(time));
                    ViewUtils.setRemoteText(remoteView, R.id.tv_left_btn_desc, ResourceHelper.getString(R.string.dianjiqiandao));
                    ViewUtils.setRemoteText(remoteView, R.id.tv_left_desc, ResourceHelper.getString(R.string.weiqiandao));
                    ViewUtils.setRemoteText(remoteView, R.id.tv_left_flag, "");
                }
            }
            if (position == 1) {
                if (AttendanceTimeUtil.isTimeRecorded(signRecord)) {
                    // 设置描述的信息
                    if (time > hasTime) {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_right_btn_desc, ResourceHelper.getString(R.string.dianjichongqian));
                        ViewUtils.setRemoteText(remoteView, R.id.tv_right_desc, ResourceHelper.getString(R.string.yiqiantui) + "-" + ResourceHelper.getString(R.string.zaotui));
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_right_btn, R.drawable.red_circle_hook);
                    } else {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_right_btn_desc, ResourceHelper.getString(R.string.dianjichongqian));
                        ViewUtils.setRemoteText(remoteView, R.id.tv_right_desc, ResourceHelper.getString(R.string.yiqiantui) + "-" + ResourceHelper.getString(R.string.zhengchang));
                        if ("01".equals(signRecord.getSignFlag()) || "11".equals(signRecord.getSignFlag())) {
                            ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_right_btn, R.drawable.red_circle_hook);
                        } else {
                            ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_right_btn, R.drawable.green_circle_hook);
                        }
                    }
                    // 清空退卡时间
                    ViewUtils.setRemoteText(remoteView, R.id.tv_right_btn_time, "");
                    // 设置异常检测的
                    if ("01".equals(signRecord.getSignFlag()) || "11".equals(signRecord.getSignFlag())) {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_right_flag, ResourceHelper.getString(R.string.wrong_location));
                    } else {
                        ViewUtils.setRemoteText(remoteView, R.id.tv_right_flag, "");
                    }
                } else {
                    // 设置按钮的颜色
                    if (System.currentTimeMillis() < time) {
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_right_btn, R.drawable.gray_circle);
                    } else {
                        ViewUtils.setRemoteBackgroundRes(remoteView, R.id.ll_right_btn, R.drawable.green_circle);
                    }

                    ViewUtils.setRemoteText(remoteView, R.id.tv_right_btn_time, timeStr);
                    ViewUtils.setRemoteText(remoteView, R.id.tv_right_btn_desc, ResourceHelper.getString(R.string.dianjiqiantui));
                    ViewUtils.setRemoteText(remoteView, R.id.tv_right_desc, ResourceHelper.getString(R.string.weiqiantui));
                    ViewUtils.setRemoteText(remoteView, R.id.tv_right_flag, "");
                }
            }
        }

        /**
         * Here flexibleTime is the minimum work span in milliseconds; the only schedule rule is
         * that sign-out must come at least that long after sign-in.
         */
        private void bindFlexibleSign(RemoteViews remoteView, int flexibleTime, List<SignRecord> infos, int position, SignRecord signRecord, long hasTime) {
            int signInId = R.id.tv_left_btn_time;
            int signDescId = R.id.tv_left_desc;
            int signBtnDescId = R.id.tv_left_btn_desc;
            // 设置是显示正常还是异常的
            int signInFlagId = R.id.tv_left_flag;
            int signOutId = R.id.tv_right_btn_time;
            int signOutDescId = R.id.tv_right_desc;
            int signOutBtnDescId = R.id.tv_right_btn_desc;
            int signOutFlagId = R.id.tv_right_flag;
            int btnLeftBackgroundId = R.id.ll_left_btn;
            int btnRightBackGoudId = R.id.ll_right_btn;
            // 弹性考勤 显示逻辑
            if (position == 0) {
                // Sign-in recorded: the button shows the actual sign-in time and a re-sign hint on
                // a green circle.
                if (AttendanceTimeUtil.isTimeRecorded(signRecord)) {
                    // 显示签到时间
                    Logs.info("ListRemoteViewsFactory", "弹性考勤 签到时间:" + DateUtils2.formatTime(hasTime));
                    ViewUtils.setRemoteText(remoteView, signInId, DateUtils2.formatTime(hasTime));
                    ViewUtils.setRemoteText(remoteView, signBtnDescId, ResourceHelper.getString(R.string.dianjichongqian));
                    ViewUtils.setRemoteText(remoteView, signDescId, ResourceHelper.getString(R.string.yiqiandao));
                    ViewUtils.setRemoteBackgroundRes(remoteView, btnLeftBackgroundId, R.drawable.green_circle);

                    // Reads record 1 even when binding record 0, so this branch needs at least two
                    // records; a recorded sign-out grays the sign-in button and clears its hint.
                    SignRecord signRecord1 = infos.get(1);
                    if (AttendanceTimeUtil.isTimeRecorded(signRecord1)) {
                        ViewUtils.setRemoteText(remoteView, signBtnDescId, "");
                        ViewUtils.setRemoteBackgroundRes(remoteView, btnLeftBackgroundId, R.drawable.gray_circle);
                    }

                    // Checked last, so a sign flag of "01" or "11" makes the button red even when
                    // the sign-out has already turned it gray.
                    if ("01".equals(signRecord.getSignFlag()) || "11".equals(signRecord.getSignFlag())) {
                        ViewUtils.setRemoteText(remoteView, signInFlagId, ResourceHelper.getString(R.string.wrong_location));
                        ViewUtils.setRemoteBackgroundRes(remoteView, btnLeftBackgroundId, R.drawable.red_circle);
                    } else {
                        ViewUtils.setRemoteText(remoteView, signInFlagId, "");
                    }
                } else {
                    // No sign-in yet: the time is hidden and the hint text is set to size 10.0F on
                    // a green circle.
                    ViewUtils.setRemoteVisibility(remoteView, signInId, View.GONE);
                    ViewUtils.setRemoteText(remoteView, signBtnDescId, ResourceHelper.getString(R.string.dianjiqiandao));
                    ViewUtils.setRemoteTextSize(remoteView, signBtnDescId, 10.0F);

                    ViewUtils.setRemoteText(remoteView, signDescId, ResourceHelper.getString(R.string.weiqiandao));
                    ViewUtils.setRemoteText(remoteView, signInFlagId, "");
                    // 设置背景
                    ViewUtils.setRemoteBackgroundRes(remoteView, btnLeftBackgroundId, R.drawable.green_circle);
                }
            }

            // 弹性考勤 签退逻辑
            if (position == 1) {
                // The sign-in record's hasTime is parsed only when present. A recorded sign-out
                // without a sign-in time counts as too little work time.
                SignRecord signRecord1 = infos.get(0);
                if (AttendanceTimeUtil.isTimeRecorded(signRecord)) {
                    // 设定工时是否足够
                    StringBuilder leftDesc = new StringBuilder("");
                    // Work span is sign-out minus sign-in, e.g. sign-in at T and sign-out at T+7h
                    // gives 25,200,000 ms, under 28,800,000 for 480 minutes, so it is marked not
                    // enough.
                    if (TextUtils.isEmpty(signRecord1.getHasTime()) || (hasTime - Long.valueOf(signRecord1.getHasTime())) < flexibleTime) {
                        leftDesc.append(ResourceHelper.getString(R.string.work_time_not_enough));
                        // 显示签退
                        ViewUtils.setRemoteText(remoteView, signOutDescId, ResourceHelper.getString(R.string.yiqiantui));
                        ViewUtils.setRemoteBackgroundRes(remoteView, btnRightBackGoudId, R.drawable.red_circle);
                    } else {
                        ViewUtils.setRemoteText(remoteView, signOutDescId, ResourceHelper.getString(R.string.yiqiantui) + "-" + ResourceHelper.getString(R.string.zhengchang));
                        if ("01".equals(signRecord.getSignFlag()) || "11".equals(signRecord.getSignFlag())) {
                            ViewUtils.setRemoteBackgroundRes(remoteView, btnRightBackGoudId, R.drawable.red_circle);
                        } else {
                            ViewUtils.setRemoteBackgroundRes(remoteView, btnRightBackGoudId, R.drawable.green_circle);
                        }
                    }

                    ViewUtils.setRemoteText(remoteView, signOutId, DateUtils2.formatTime(hasTime));
                    ViewUtils.setRemoteText(remoteView, signOutBtnDescId, (ResourceHelper.getString(R.string.dianjichongqian)));
                    // 追加异常位置标记
                    if ("01".equals(signRecord.getSignFlag()) || "11".equals(signRecord.getSignFlag())) {
                        // The flag text collects both notes; with enough hours and a flagged
                        // location it starts with a space before the wrong-location text.
                        leftDesc.append(" " + ResourceHelper.getString(R.string.wrong_location));
                    }
                    ViewUtils.setRemoteText(remoteView, signOutFlagId, leftDesc.toString());
                } else {
                    // Unrecorded sign-out is gray until sign-in exists, then stays gray until the
                    // flexible span has passed since the sign-in time, after which it turns green.
                    if (!AttendanceTimeUtil.isTimeRecorded(infos.get(0))) {
                        // 设置背景
                        ViewUtils.setRemoteBackgroundRes(remoteView, btnRightBackGoudId, R.drawable.gray_circle);
                    } else {
                        Long hasSignInTime = Long.valueOf(signRecord1.getHasTime());
                        if ((System.currentTimeMillis() - hasSignInTime) < flexibleTime) {
                            ViewUtils.setRemoteBackgroundRes(remoteView, btnRightBackGoudId, R.drawable.gray_circle);
                        } else {
                            ViewUtils.setRemoteBackgroundRes(remoteView, btnRightBackGoudId, R.drawable.green_circle);
                        }
                    }

                    ViewUtils.setRemoteVisibility(remoteView, signOutId, View.GONE);
                    ViewUtils.setRemoteText(remoteView, signOutBtnDescId, ResourceHelper.getString(R.string.dianjiqiantui));
                    ViewUtils.setRemoteTextSize(remoteView, signOutBtnDescId, 10.0F);

                    ViewUtils.setRemoteText(remoteView, signOutDescId, ResourceHelper.getString(R.string.weiqiantui));
                    ViewUtils.setRemoteText(remoteView, signOutFlagId, "");

                }
            }
        }


        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the platform show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the single sign_manage_widget_item layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across reloads, matching
            // hasStableIds returning false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Bounds-checked lookup used by getItem; a negative, too large or empty-list position
         * returns null instead of throwing.
         */
        public ClassInfo getItemAt(int position) {
            if (CollectionUtils.isEmpty(items)) {
                return null;
            }

            if (position < 0 || position >= items.size()) {
                return null;
            }

            return items.get(position);
        }
    }
}
