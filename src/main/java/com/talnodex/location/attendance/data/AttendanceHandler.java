/*
 * Records attendance sign-ins and sign-outs in the local table v40_bd_attendance, keyed by the
 * day-start millis and the type. It uploads each sign to the server and marks the matching IM
 * cards. sign captures the location, then on a new thread saves the row through saveAttendance,
 * queues the upload with UploadManager, passes today's rows to mHandlerListener and updates the
 * cards. saveAttendance rates the time against the configured work hours through getLateMinutes
 * and fillCountAndType. It carries a streak count forward from the previous working day's row of
 * the same type, which getRecentDayStamps and prevWorkDay locate. The query helpers,
 * getSignStatusText, canSign and hasSignedToday read those rows back.
 */
package com.talnodex.location.attendance.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.dao.Attendance;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.CardFactoryRegistry;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.upload.UploadManager;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.RequestParams;
import com.ixnofen.model.WorkTimeRange;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceHandler extends BasePresenter implements UploadManager.OnRequestQueuedListener {
    /**
     * Message.what value on the message that sign passes to mHandlerListener after saving and
     * queueing the upload.
     */
    public final static int UPLOAD_SUCESS = 111;
    /**
     * Together with address and poiName, this holds the values of the most recent sign call for
     * onRequestQueued to read. Overlapping sign calls on one instance overwrite each other's
     * values.
     */
    private int type;
    private String address;
    private String locType;
    private String poiName;
    /**
     * 上班迟到
     */
    public static final int GO_TO_WORK_LATE = 0;
    /**
     * 上班早到
     */
    public static final int GO_TO_WORK_EARLY = 1;
    /**
     * 下班早退
     */
    public static final int GO_OFF_WORK_EARLY = 2;
    /**
     * 下班晚走
     */
    public static final int GO_OFF_WORK_LATE = 3;
    /**
     * 打卡类型：上班打卡。
     */
    public static final int SIGN_IN = 0;
    /**
     * 打卡类型：下班打卡。
     */
    public static final int SIGN_OUT = 1;
    // 往上服务器传的 GPS定位
    public static final String GPS = "0";
    // 往上服务器传的 基站定位
    public static final String CELL = "1";
    // 往上服务器传的 网络定位
    public static final String NETWORK = "2";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used to step back one whole day at a time in
     * getRecentDayStamps and prevWorkDay.
     */
    public static final long DAY_MILLSECONDS = 86400000L;

    /**
     * Band in fillCountAndType, in minutes. A sign-in at least 30 minutes before start, or a
     * sign-out at least 30 minutes after end, counts as early arrival or late departure.
     */
    public static final int TIME_INTERVAL = 30;//分钟

    private static final String TAG = "AttendanceHandler";

    public AttendanceHandler(Context context) {
        super(context);
    }

    /**
     * getLateMinutes truncates to whole minutes, so a time less than a minute before the end
     * already yields 0 and passes. If the time range string is not 17 characters long,
     * getLateMinutes returns 0, and this also returns true.
     */
    public boolean canSign() {
        //今天已签退、不是工作日或已到下班时间时返回true
        return findByMillisAndType(TimeUtils.getTodayStartMillis(), SIGN_OUT) != null ||
                !isWorkDay(new Date()) ||
                getLateMinutes(new Date().getTime(), SIGN_OUT) >= 0;
    }

    /**
     * Only today's sign-out row counts here; a sign-in row alone gives false.
     */
    public boolean hasSignedToday() {
        return findByMillisAndType(TimeUtils.getTodayStartMillis(), SIGN_OUT) != null;
    }

    /**
     * Sends a GET to the time-sync URL and returns nothing itself; the response reaches the caller
     * only through handler.
     */
    public void fetchConfig(ApiResponseHandler handler) {
        SOSApplication.getInstance().getHttpClient().get(ApiUrls.getTimeSyncUrl(), handler);

    }

    /**
     * Uses the newest row of today, whatever its type. Any check_type not matched below leaves the
     * empty string.
     */
    public String getSignStatusText() {
        String status = "";
        Attendance attendance = findLatestByMillis(TimeUtils.getTodayStartMillis());
        if (attendance == null) status = ResourceHelper.getString2(R.string.ninhaimeiyouqiandaoe);
        else {
            // For the early-arrival and overtime streaks, the general sentence splices in the
            // count (a count of 5 gives prefix + "5" + suffix). Counts 1 and 2 are then overridden
            // by their own strings.
            switch (attendance.getCheck_type()) {
                case GO_TO_WORK_EARLY:
                    status = ResourceHelper.getString2(R.string.lianxuzaodao) + attendance.getCount() + ResourceHelper.getString2(R.string.tian_qinfenshiwodezuoyouming);
                    if (attendance.getCount() == 2) status = ResourceHelper.getString2(R.string.lianxuzaodao2tian_jianchibu);
                    if (attendance.getCount() == 1) status = ResourceHelper.getString2(R.string.shangbanhenzao_yitianzhijizai);
                    break;
                case GO_OFF_WORK_EARLY:
                    status = ResourceHelper.getString2(R.string.xiabanqiantui_mingtianqingjixu);
                    break;
                case GO_OFF_WORK_LATE:
                    status = ResourceHelper.getString2(R.string.lianxujiaban) + attendance.getCount() + ResourceHelper.getString2(R.string.tian_qinfenshiwodezuoyouming);
                    if (attendance.getCount() == 2) status = ResourceHelper.getString2(R.string.lianxujiaban2tian_jianchibu);
                    if (attendance.getCount() == 1) status = ResourceHelper.getString2(R.string.jiabanhenwan_congbutingxiede);
                    break;
                // -1 is the normal rating written by fillCountAndType, so the text depends only on
                // whether the row is a sign-in or a sign-out.
                case -1:
                    status = (attendance.getType() == SIGN_IN) ?
                            ResourceHelper.getString2(R.string.shangbanqiandao_yitiangongzuohao) :
                            ResourceHelper.getString2(R.string.xiabanqiantui_mingtianqingjixu);
                    break;
                // 0 is the value fillCountAndType stores for a late sign-in, the same as
                // GO_TO_WORK_LATE.
                case 0:
                    status = ResourceHelper.getString2(R.string.shangbanqiandao_yitiangongzuohao1);
                    break;
            }
        }
        return status;
    }

    /**
     * getRecentDayStamps and prevWorkDay rely on this to skip days that ConfigHelper marks as not
     * working.
     */
    public boolean isWorkDay(Date date) {
        return ConfigHelper.isWorkingDay(date.getTime());
    }

    /**
     * Joins the configured begin and end with a dash; for example, 09:00 and 18:00 give
     * 09:00-18:00.
     */
    public String getSignTimeRange() {
        WorkTimeRange info = ConfigHelper.loadEmployeeInfo();
        return info.getBeginTime() + "-" + info.getEndTime();
    }

    /**
     * Adds ":00" seconds to both ends. With HH:MM times this gives the 17-character form
     * getLateMinutes requires, for example 09:00:00-18:00:00.
     */
    public String getSignTimeRangeFull() {
        WorkTimeRange info = ConfigHelper.loadEmployeeInfo();
        return info.getBeginTime() + ":00" + "-" + info.getEndTime() + ":00";
    }

    /**
     * 根据当天的开始时间戳查找打卡记录,本地考勤上下班是分两条记录保存在本地的
     *
     * @param millisSecond 时间戳
     * @return 考勤记录
     */
    private Attendance findLatestByMillis(long millisSecond) {
        // Matches every row of the day regardless of type. Sorting by check_time descending makes
        // the first row the latest sign.
        Cursor cursor = mDbOperator.query(
                "v40_bd_attendance",
                null,
                "milliscond=?",
                new String[]{String.valueOf(millisSecond)},
                null,
                null,
                "check_time desc"
        );
        Attendance result = null;
        // A null cursor or an empty result yields null, which getSignStatusText treats as no sign
        // yet.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = fromCursor(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查找今天打卡记录
     *
     * @param type 上班 0 或者 下班 1
     * @return
     */
    public Attendance findByType(int type) {
        // Every row is stored under getTodayStartMillis as its milliscond, so this reads today's
        // row for the type.
        long millis = TimeUtils.getTodayStartMillis();
        return findByMillisAndType(millis, type);
    }


    /**
     * 查找指定日期和类型的考勤记录
     *
     * @param millis 日期
     * @param type   类型 上班打卡 0 | 下班打卡 1
     * @return 当日打卡记录
     */
    public Attendance findByMillisAndType(long millis, int type) {
        // No ORDER BY is given, so if several rows matched, the loop keeps whichever row the
        // database returns last. saveAttendance updates an existing day/type row instead of
        // inserting another.
        Cursor cursor = mDbOperator.query(
                "v40_bd_attendance",
                null,
                "milliscond=? and type=?",
                new String[]{millis + "", type + ""},
                null, null, null);
        Attendance result = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result = fromCursor(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查询当天所有打卡记录，主要用于判断上下班记录
     *
     * @return
     */
    public List<Attendance> findAllToday() {
        // Sign-in rows (type 0) come before sign-out rows (type 1), each group newest first.
        Cursor cursor = mDbOperator.query(
                "v40_bd_attendance",
                null,
                "milliscond=?",
                new String[]{TimeUtils.getTodayStartMillis() + ""},
                null,
                null,
                "type ,check_time desc"//type升序，时间降序
        );
        // An empty list, never null, is returned when the cursor is null or no rows match.
        List<Attendance> result = new ArrayList<Attendance>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return result;
    }


    /**
     * 光标转换
     *
     * @param cursor
     * @return
     */
    private Attendance fromCursor(Cursor cursor) {
        Attendance attendance = new Attendance();

        // The code relies on the table having every column read here; getColumnIndex gives -1 for
        // a missing one.
        attendance.setId(cursor.getInt(cursor.getColumnIndex("id")));
        // milliscond and check_time are read as strings although saveAttendance writes longs;
        // saveAttendance parses check_time back with Long.parseLong.
        attendance.setMilliscond(cursor.getString(cursor.getColumnIndex("milliscond")));
        attendance.setType(cursor.getInt(cursor.getColumnIndex("type")));
        attendance.setCheck_time(cursor.getString(cursor.getColumnIndex("check_time")));
        attendance.setPoi_name(cursor.getString(cursor.getColumnIndex("poi_name")));
        attendance.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        attendance.setPhoto_path(cursor.getString(cursor.getColumnIndex("photo_path")));
        attendance.setCheck_type(cursor.getInt(cursor.getColumnIndex("check_type")));
        attendance.setCount(cursor.getInt(cursor.getColumnIndex("count")));

        return attendance;
    }


    /**
     * 调用sdk位置信息和需要存储的时间，签到成功后，将签到存到数据库，展示到考勤列表中，并将考勤同步服务器
     *
     * @param location
     * @param type
     * @param photoPath
     * @param millscond
     */
    public void sign(Location location, final String cardCode, final int type, final String photoPath, final long millscond) {
        // Defaults used when location is null: zero coordinates, an empty address and POI, and an
        // empty loc type, which maps to NETWORK below.
        String tmpLocType = "";
        double latitude = 0;
        double longitude = 0;
        String tmpaddr = "";
        String poiName = "";
        if (location != null) {
            tmpLocType = location.getLocType();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            tmpaddr = location.getAddress();
            poiName = location.getPoiName();
        }
        // Only the converted pair is uploaded: index 0 as lat and index 1 as lng. The raw
        // coordinates are not sent.
        double[] temp = CoordinateConverter2.convert(latitude, longitude);

        // 将定位转换程服务器所需要的
        if ("cell".equals(tmpLocType)) {
            locType = CELL;
        } else if ("gps".equals(tmpLocType)) {
            locType = GPS;
        } else {
            locType = NETWORK;
        }

        final double mLatitude = temp[0];
        final double mLongitude = temp[1];
        final String mAddr = tmpaddr;

        this.type = type;
        this.address = tmpaddr;
        this.poiName = poiName;
        // Copied into final locals so the anonymous thread can capture them.
        final String finalPoiName = poiName;
        final String finalLocType = locType;
        // All database, upload and card work runs on this new thread, so sign returns before
        // anything is saved. mHandlerListener.onResult is called off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                // The row is written before the request is built, so the list sent to the listener
                // below already includes this sign.
                saveAttendance(type, mAddr, finalPoiName, photoPath, millscond);
                RequestBuilder requestBuilder = RequestBuilder.create();
                // A type other than SIGN_IN or SIGN_OUT gets neither a flag nor a place code.
                if (type == SIGN_IN) {
                    requestBuilder.put("flag", "0");
                    requestBuilder.put("sign_in_place_acq", finalLocType);
                } else if (type == SIGN_OUT) {
                    requestBuilder.put("flag", "1");
                    requestBuilder.put("sign_out_place_acq", finalLocType);
                }
                String imageName = photoPath;
                // Sends only the file name: /sdcard/a/b.jpg becomes b.jpg. A null path is sent as
                // null.
                if (photoPath != null)
                    imageName = photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length());
                requestBuilder.put("lat", mLatitude)
                        .put("lng", mLongitude)
                        .put("renderTime", millscond)
                        .put("imageName", imageName);
                requestBuilder.put("address", mAddr);
                // The photo file is attached only when the path is non-empty.
                if (!TextUtils.isEmpty(photoPath)) {
                    List<String> files = Arrays.asList(photoPath);
                    requestBuilder.addFiles(files, false);
                }
                Logs.info(TAG, "upload attendance requestParamBuilder:" + requestBuilder.toString());
                RequestParams params = requestBuilder.buildParams();
                // 上传
                UploadManager mUpload = new UploadManager(mContext);
                // Registers this handler so that UploadManager calls back onRequestQueued.
                mUpload.setResponseHandler(AttendanceHandler.this);
                mUpload.uploadAsync(ApiUrls.getUploadAttendanceUrl(), "33",
                        params);

                // The message is built right after uploadAsync returns, so it carries the locally
                // saved rows, not the server's answer.
                Message m = new Message();
                m.obj = findAllToday();
                m.what = UPLOAD_SUCESS;
                if (mHandlerListener != null)
                    mHandlerListener.onResult(m);
                updateSignCard(cardCode, type, mAddr);
            }
        }.start();
    }

    /**
     * With a card code, only that stored card is updated. Without one, each of today's cards is
     * visited, and only cards whose head equals the sign-in or sign-out head string for this type
     * get the button result. Every card visited gets the address as its body.
     */
    private void updateSignCard(String cardCode, int type, String mAddr) {
        if (!TextUtils.isEmpty(cardCode)) {
            MessageEntity entity = CardManager.loadCard(cardCode);
            if (entity != null) {
                ImCard imCard = CardFactoryRegistry.getInstance().createCard(entity).getCard();
                if (type == SIGN_IN) {
                    imCard.getContent().setBtnResult(ResourceHelper.getString2(R.string.yiqiandao));
                } else {
                    imCard.getContent().setBtnResult(ResourceHelper.getString2(R.string.yiqiantui));
                }
                imCard.getContent().getBody().setContent(mAddr);
                imCard.updateCardContent();
            }
        } else {
            List<MessageEntity> cardList = CardManager.listTodayCards();
            if (cardList != null && cardList.size() > 0) {
                for (int i = 0; i < cardList.size(); i++) {
                    MessageEntity entity = cardList.get(i);
                    if (entity != null) {
                        ImCard imCard = CardFactoryRegistry.getInstance().createCard(entity).getCard();
                        if (type == SIGN_IN && ResourceHelper.getString2(R.string.kaoqinqiandao).equals(imCard.getContent().getHead()))
                            imCard.getContent().setBtnResult(ResourceHelper.getString2(R.string.yiqiandao));
                        else if (type == SIGN_OUT && ResourceHelper.getString2(R.string.kaoqinqiantui).equals(imCard.getContent().getHead())) {
                            imCard.getContent().setBtnResult(ResourceHelper.getString2(R.string.yiqiantui));
                        }
                        imCard.getContent().getBody().setContent(mAddr);
                        imCard.updateCardContent();
                    }
                }
            }
        }
    }


    /**
     * 保存打卡
     */
    private void saveAttendance(int type, String address, String poi_name, String path, long time) {
        //检查当天是否已经打卡
        ContentValues values = new ContentValues();
        values.put("photo_path", path);
        values.put("address", address);
        values.put("poi_name", poi_name);
        // Finds today's row for this type; the updates below use the same filter.
        Cursor cursor = mDbOperator.query("v40_bd_attendance", null,
                "milliscond=? and type=?",
                new String[]{TimeUtils.getTodayStartMillis() + "", String.valueOf(type)},
                null, null, null);
        // When the query returns no cursor, nothing is saved.
        if (cursor == null) return;


        // The previous working day's row of the same type supplies the streak. Without such a row,
        // the streak restarts with preCheckType -1 and count 0.
        Attendance previousAttend = findByMillisAndType(getRecentDayStamps(1)[0], type);
        // Positive means early for a sign-in and late for a sign-out, as worked in
        // fillCountAndType.
        int minute = getLateMinutes(time, type);
        //今天打过卡了
        if (cursor.moveToFirst()) {
            String lastTime = cursor.getString(cursor.getColumnIndex("check_time"));

            if (previousAttend == null) fillCountAndType(values, minute, -1, 0, type);//上一个工作日没有打卡记录
            else fillCountAndType(values, minute, previousAttend.getCheck_type(), previousAttend.getCount(), type);

            // A repeat sign-out is written only when it is later than the stored one. For example,
            // a stored 18:40 and a new 18:10 leave the row untouched, including its photo and
            // address.
            if (type == SIGN_IN) {//上班打卡每次已最新的为准，下班以最晚那次为准
                values.put("check_time", time);
                mDbOperator.update("v40_bd_attendance", values, "milliscond=? and type=?", new String[]{TimeUtils.getTodayStartMillis() + "", String.valueOf(type)});
            } else {
                if (Long.parseLong(lastTime) < time) {
                    values.put("check_time", time);
                    mDbOperator.update("v40_bd_attendance", values, "milliscond=? and type=?", new String[]{TimeUtils.getTodayStartMillis() + "", String.valueOf(type)});
                }
            }
        }
        //没有打过卡，插入一条新的
        else {
            // Both branches insert the same keys; they differ only in whether the previous day's
            // streak is passed on.
            if (previousAttend == null) {//上一个工作日没有打卡记录
                values.put("milliscond", TimeUtils.getTodayStartMillis());
                values.put("check_time", time);
                values.put("type", type);
                fillCountAndType(values, minute, -1, 0, type);
            } else {
                values.put("milliscond", TimeUtils.getTodayStartMillis());
                values.put("check_time", time);
                values.put("type", type);
                fillCountAndType(values, minute, previousAttend.getCheck_type(), previousAttend.getCount(), type);
            }
            mDbOperator.insert("v40_bd_attendance", null, values);
        }
        cursor.close();
    }

    /**
     * 填充连续天数以及打卡类型
     *
     * @param values       数据容器
     * @param minute       分钟数
     * @param preCheckType 上一次的打卡类型
     * @param preCount     上一次的连续天数
     * @param signInType   考勤类型，0签到，1签退
     * @return
     */
    private ContentValues fillCountAndType(ContentValues values, int minute, int preCheckType, int preCount, int signInType) {
        // The defaults are check_type -1 (normal) and count 0, which stay when the minute falls in
        // neither band.
        values.put("count", 0);
        values.put("check_type", -1);
        if (signInType == SIGN_IN) {
            // With start 09:00, a sign at 08:20 gives 40, so it is early (1) with count prev+1 if
            // the previous working day was also early. 08:45 gives 15, which is normal; 09:05
            // gives -5, which is late (0).
            if (minute >= TIME_INTERVAL) {//早于开始时间30分钟以上
                values.put("count", (1 == preCheckType) ? (preCount + 1) : 1);
                values.put("check_type", 1);
            } else if (minute < 0) {//晚于开始时间，记为迟到
                values.put("count", (preCheckType == GO_TO_WORK_LATE) ? (preCount + 1) : 1);
                values.put("check_type", 0);
            }
        } else {
            // With end 18:00, a sign at 18:45 gives 45, a late departure (3); if the previous row
            // was type 3 with count 4, the count becomes 5. 18:10 gives 10, which is normal; 17:50
            // gives -10, an early leave (2).
            if (minute >= TIME_INTERVAL) {//晚于结束时间30分钟以上
                values.put("count", (GO_OFF_WORK_LATE == preCheckType) ? (preCount + 1) : 1);
                values.put("check_type", 3);
            } else if (minute < 0) {//早于结束时间，记为早退
                values.put("count", (preCheckType == GO_OFF_WORK_EARLY) ? (preCount + 1) : 1);
                values.put("check_type", 2);
            } //晚于结束时间但小于30分钟的算正常，默认记为正常
        }
        return values;
    }

    /**
     * 获取前几天的时间戳，按照时间降序排序
     *
     * @param count
     * @return
     */
    private long[] getRecentDayStamps(int count) {
        // Returns the start stamps of count working days before today, newest first;
        // saveAttendance asks for one.
        long[] stamps = new long[count];

        // The search starts at yesterday's start, so today is never returned.
        long yestodayTs = TimeUtils.getTodayStartMillis() - DAY_MILLSECONDS;

        //偏移day
        for (int i = 0; i < count; i++) {
            // Each later entry starts one day before the previous result, so no day repeats. For
            // example, on a Monday with Saturday and Sunday marked as not working, entry 0 steps
            // Sunday, Saturday, Friday.
            if (i == 0) stamps[i] = prevWorkDay(yestodayTs);
            else stamps[i] = prevWorkDay(stamps[i - 1] - DAY_MILLSECONDS);//跳过非工作日一直往前减
        }
        return stamps;
    }


    /**
     * 前一个工作日
     *
     * @param time
     * @return
     */
    private long prevWorkDay(long time) {
        // A time already on a working day is returned unchanged; otherwise it steps back a day at
        // a time until isWorkDay accepts one.
        Date date = new Date(time);
        while (!isWorkDay(date))
            date.setTime(date.getTime() - DAY_MILLSECONDS);

        return date.getTime();
    }

    /**
     * 获取当前时间与设置时间的差值，以分钟为单位
     *
     * @param startTime
     * @return
     */
    public int getLateMinutes(long startTime, int type) {
        // Stays 0 when the range string is not 17 characters long. fillCountAndType treats that as
        // normal, and canSign treats it as at or past the end time.
        int minute = 0;

        String timeRange = AttendanceHandler.this.getSignTimeRangeFull();
        if (timeRange.length() == 17) {
            // Sign-in reads HH, MM and SS at offsets 0, 3 and 6; sign-out reads them at 9, 12 and
            // 15. Calendar.getInstance keeps the current date, so startTime must be on today for
            // the difference to make sense.
            if (type == SIGN_IN) {
                String hour = timeRange.substring(0, 2);
                String minutes = timeRange.substring(3, 5);
                String second = timeRange.substring(6, 8);
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                start.set(Calendar.MINUTE, Integer.parseInt(minutes));
                start.set(Calendar.SECOND, Integer.parseInt(second));
                // Start minus sign time, in whole minutes truncated toward zero; it is positive
                // when signing before the start.
                minute = (int) (start.getTimeInMillis() - startTime) / (1000 * 60);
            } else {
                String hour = timeRange.substring(9, 11);
                String minutes = timeRange.substring(12, 14);
                String second = timeRange.substring(15, 17);
                Calendar end = Calendar.getInstance();
                end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                end.set(Calendar.MINUTE, Integer.parseInt(minutes));
                end.set(Calendar.SECOND, Integer.parseInt(second));
                // Sign time minus end, in whole minutes; it is positive when signing out after the
                // end.
                minute = (int) (startTime - end.getTimeInMillis()) / (1000 * 60);
            }
        }
        return minute;
    }


    /**
     * Called by the UploadManager registered in sign; it passes on the values sign stored on this
     * instance.
     */
    @Override
    public void onRequestQueued(int uploadfileCount, String imgPath,
                                String strRequestParams) {
        validateParams(type, uploadfileCount, address, strRequestParams, poiName);
    }

    private void validateParams(int type, long uploadfileCount,
                                String mAddress, String imgPath, String poiName) {
        if (mAddress != null && "".equals(mAddress)) {
        }
        if (poiName != null && "".equals(poiName)) {
        }
    }
}
