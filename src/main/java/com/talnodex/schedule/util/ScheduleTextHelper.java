/*
 * Turns schedule entities into display text and timestamps. It normalizes the report status,
 * formats durations, describes repeat rules, labels start times relative to today, computes
 * reminder trigger times, and picks visit icons and durations. Every method is static and keeps no
 * state, and all wording comes from ResourceHelper string resources. getRepeatDescription calls
 * describeRepeatEntity, which calls buildRepeatText. computeRemindTime works out a candidate
 * instant and passes it to toTodayTimeMillis, which returns -1 unless that instant is today and
 * not yet past. The Calendar-based methods read the current clock in the default time zone, so
 * their results depend on when they are called.
 */
package com.talnodex.schedule.util;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.RemindConfig;
import com.talnodex.db.entity.RepeatConfig;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.util.Calendar;

public class ScheduleTextHelper {


    /**
     * Changes the bean's report status in place and returns nothing. When isReport is non-empty,
     * only isReport "1" with a status of "11" or empty is moved to "12". When isReport is empty, a
     * status is set only if extend exists and the agenda is not complete. For a temp visit, extend
     * isTemp "0" gives "12" and "1" gives "11". Otherwise, a bean with isRevoke "0" gets "11" when
     * exeScheduleId is empty and "12" when it is present. Every other combination leaves the
     * status unchanged, and bean must not be null.
     */
    public static void updateReportStatus(ScheduleEntity bean) {
        if( !TextUtils.isEmpty(bean.getIsReport()) ){
            if( "1".equals(bean.getIsReport()) && ( "11".equals(bean.getReportStatus()) || TextUtils.isEmpty(bean.getReportStatus()) ) ){
                bean.setReportStatus("12");
            }
        }else if( bean.getExtend() != null && !bean.isAgendaComplete() ){
            if (bean.isTempVisit()) {
                if ("0".equals(bean.getExtend().getIsTemp())) {
                    bean.setReportStatus("12");
                } else if ("1".equals(bean.getExtend().getIsTemp())) {
                    bean.setReportStatus("11");
                }
            } else if ("0".equals(bean.getIsRevoke())) {
                if (TextUtils.isEmpty(bean.getExeScheduleId())) {
                    bean.setReportStatus("11");
                } else {
                    bean.setReportStatus("12");
                }
            }
        }
    }

    /**
     * 对时间格式化
     *
     * @param showSecond false-时分  true-时分秒
     */
    public static String formatDuration(boolean showSecond, long time) {

        // Integer division truncates each unit, so 3,723,000 ms gives h=1, m=2 and s=3. Hours do
        // not wrap at 24.
        long h = time / ( 60 * 60 * 1000 );
        long m = time % ( 60 * 60 * 1000 ) / ( 60 * 1000 );
        long s = time % ( 60 * 1000 ) / ( 1000 );

        StringBuilder sb = new StringBuilder();
        if( showSecond ){
            // Pads each part to two digits only when it is below 10, so 100 hours prints as
            // "100:00:00".
            if( h < 10 ){
                sb.append("0").append(h);
            }else{
                sb.append(h);
            }

            sb.append(":");

            if( m < 10 ){
                sb.append("0").append(m);
            }else{
                sb.append(m);
            }

            sb.append(":");

            if( s < 10 ){
                sb.append("0").append(s);
            }else{
                sb.append(s);
            }
        }else{
            // Without seconds, the leftover seconds are dropped, so 59,999 ms renders as 0
            // followed by R.string.fen. Minutes are not padded in this branch.
            if( h > 0 ){
                sb.append(h).append(ResourceHelper.getString2(R.string.xiaoshi)).append(m).append(ResourceHelper.getString2(R.string.fen));
            }else{
                sb.append(m).append(ResourceHelper.getString2(R.string.fen));
            }
        }

        return sb.toString();

    }

    /**
     * 获取重复描述
     */
    public static String getRepeatDescription(ScheduleEntity bean){
        String result="";
        // A bean whose isRepeat is not "1" gets R.string.wu without reading its repeat config. A
        // repeating bean with a null config also ends at R.string.wu, through
        // describeRepeatEntity.
        if( !isRepeat(bean) ){
            result = ResourceHelper.getString2(R.string.wu);
        }else{
            result = describeRepeatEntity(bean.getRepeat());
        }
        return result;
    }



    /**
     * An isCustom of "1" selects the custom branch, where definition is a comma-separated list
     * that refines the type. Any other isCustom, including null, uses the type alone. Types "1" to
     * "4" select daily, weekly, monthly and yearly. Any other type returns R.string.wu early in
     * both branches.
     */
    public static String buildRepeatText(String isCustom,String type,String definition){

        String result="";

        StringBuilder sb = new StringBuilder();

        if("1".equals(isCustom)){

            /*自定义*/

            if("1".equals(type)) {

                /*每日*/
                if (TextUtils.isEmpty(definition)) {
                  sb.append(ResourceHelper.getString2(R.string.meitian));
                } else {
                    // For a custom daily rule, definition is not split; the whole string is the
                    // format argument of R.string.common_per_day.
                    sb.append(ResourceHelper.getStringWithArgs(R.string.common_per_day,definition));
                }

            }else if("2".equals(type)){

                /*每周*/
                if (TextUtils.isEmpty(definition)) {
                    sb.append(ResourceHelper.getString2(R.string.meizhou));
                } else {
                    boolean flag=false;
                    sb.append(ResourceHelper.getString2(R.string.common_per));
                    // Weekday codes run from "1" for R.string.zhouri to "7" for R.string.zhouliu,
                    // and unknown tokens are skipped without error. Each match appends "、" and
                    // sets flag, and the trailing separator is removed only if something matched.
                    // For example, "2,4" gives common_per, zhouyi, "、", zhousan. Duplicate codes
                    // are repeated, and if none match the text stays as common_per alone.
                    String[] d = definition.split(",");
                    for (String s : d) {
                        if ("1".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhouri));
                            sb.append("、");
                            flag = true;
                        } else if ("2".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhouyi));
                            sb.append("、");
                            flag = true;
                        } else if ("3".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhouer));
                            sb.append("、");
                            flag = true;
                        } else if ("4".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhousan));
                            sb.append("、");
                            flag = true;
                        } else if ("5".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhousi));
                            sb.append("、");
                            flag = true;
                        } else if ("6".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhouwu));
                            sb.append("、");
                            flag = true;
                        } else if ("7".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.zhouliu));
                            sb.append("、");
                            flag = true;
                        }
                    }
                    if (flag) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }

            }else if("3".equals(type)) {

                /*每月*/
                boolean flag=false;
                // Day numbers are not checked. Each non-empty token becomes the argument of
                // R.string.jihao, so "1,,15" yields two entries. An empty definition leaves only
                // R.string.meiyue.
                sb.append(ResourceHelper.getString2(R.string.meiyue));
                if (TextUtils.isEmpty(definition)) {
                } else {
                    String[] d = definition.split(",");
                    for (String s : d) {
                        if(!TextUtils.isEmpty(s)) {
                            sb.append(ResourceHelper.getStringWithArgs(R.string.jihao,s));
                            sb.append("、");
                            flag=true;
                        }
                    }
                    if(flag) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
            }else if("4".equals(type)) {

                /*每年*/
                boolean flag=false;
                sb.append(ResourceHelper.getString2(R.string.meinian));
                if (TextUtils.isEmpty(definition)) {
                } else {
                    // Only the exact tokens "1" to "12" map to the month strings, so a token such
                    // as " 3" with a leading space is ignored. The trailing separator is trimmed
                    // as in the weekly case.
                    String[] d = definition.split(",");
                    for (String s : d) {
                        if ("1".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.yiyue));
                            sb.append("、");
                            flag=true;
                        } else if ("2".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.eryue));
                            sb.append("、");
                            flag=true;
                        } else if ("3".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.sanyue));
                            sb.append("、");
                            flag=true;
                        } else if ("4".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.siyue));
                            sb.append("、");
                            flag=true;
                        } else if ("5".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.wuyue));
                            sb.append("、");
                            flag=true;
                        } else if ("6".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.liuyue));
                            sb.append("、");
                            flag=true;
                        } else if ("7".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.qiyue));
                            sb.append("、");
                            flag=true;
                        } else if ("8".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.bayue));
                            sb.append("、");
                            flag=true;
                        } else if ("9".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.jiuyue));
                            sb.append("、");
                            flag=true;
                        } else if ("10".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.shiyue));
                            sb.append("、");
                            flag=true;
                        } else if ("11".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.shiyiyue));
                            sb.append("、");
                            flag=true;
                        } else if ("12".equals(s)) {
                            sb.append(ResourceHelper.getString2(R.string.shieryue));
                            sb.append("、");
                            flag=true;
                        }
                    }

                    if(flag){
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }

            }else{
                result=ResourceHelper.getString2(R.string.wu);
                return result;
            }

        }else{

            /*非自定义*/
            if("1".equals(type)){
                /*每日*/
                sb.append(ResourceHelper.getString2(R.string.meitian));
            }else if("2".equals(type)){
                /*每周*/
                sb.append(ResourceHelper.getString2(R.string.meizhou));
            }else if("3".equals(type)) {
                /*每月*/
                sb.append(ResourceHelper.getString2(R.string.meiyue));
            }else if("4".equals(type)){
                /*每年*/
                sb.append(ResourceHelper.getString2(R.string.meinian));
            }else{
                result=ResourceHelper.getString2(R.string.wu);
                return result;
            }

        }

        result= sb.toString();
        return result;
    }




    /**
     * description字符串
     */
    public static String describeRepeatEntity(RepeatConfig config){

        String result="";

        // A missing repeat config is shown the same way as no repeat.
        if(config==null){
            result=ResourceHelper.getString2(R.string.wu);
            return result;
        }

        result=buildRepeatText(config.getIsCustom(),config.getType(),config.getDefinition());

        return result;
    }


    public static boolean isRepeat(ScheduleEntity bean){
       // Only the exact string "1" counts as repeating; null or any other value means no repeat.
       return  "1".equals(bean.getIsRepeat());
    }


    /**
     * The label is a day part and, unless isAllday is "1", a morning or afternoon marker plus the
     * 24-hour HH:mm time.
     */
    public static String formatStartTimeLabel(ScheduleEntity bean){

        long now=System.currentTimeMillis();

        // Both calendars are cut to local midnight, so the difference counts calendar days rather
        // than 24-hour spans. For example, now at 23:00 and a start at 01:00 the next day gives
        // day=1, which selects R.string.mingtian.
        Calendar todayCalendar=Calendar.getInstance();
        todayCalendar.setTimeInMillis(now);
        todayCalendar.set(Calendar.HOUR_OF_DAY,0);
        todayCalendar.set(Calendar.MINUTE,0);
        todayCalendar.set(Calendar.SECOND,0);
        todayCalendar.set(Calendar.MILLISECOND,0);
        long nowTimestamp=todayCalendar.getTimeInMillis();

        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(bean.getStartTime());
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        long myTimestamp=c.getTimeInMillis();

        long day=(myTimestamp-nowTimestamp)/( 1000L*60*60*24 );

        StringBuilder sb=new StringBuilder("");

        if(0L==day){

            /*为今天*/
            sb.append(ResourceHelper.getString2(R.string.jintian));

        }else if(1L==day){

            /*为明天*/
            sb.append(ResourceHelper.getString2(R.string.mingtian));

        }else{
            // Past dates and dates after tomorrow show MM/dd with no year.
            sb.append(TimeUtils.formatTimestamp(bean.getStartTime(),"MM/dd"));
        }

        if(!"1".equals(bean.getIsAllday())){

            /*非全天*/

            sb.append(" ");//MM/dd 与 上下午 之间有空格

            Calendar cal=Calendar.getInstance();
            cal.setTimeInMillis(bean.getStartTime());
            // Hours 0 to 11 use R.string.shangwu and hours 12 to 23 use R.string.xiawu_pm. The
            // clock stays 24-hour, so 14:30 shows xiawu_pm then "14:30".
            if(cal.get(Calendar.HOUR_OF_DAY)<12){
                sb.append(ResourceHelper.getString2(R.string.shangwu));
            }else{
                sb.append(ResourceHelper.getString2(R.string.xiawu_pm));
            }

            sb.append(" ");//上下午 和 小时分钟 之间有空格
            sb.append(TimeUtils.formatTimestamp(bean.getStartTime(),"HH:mm"));
        }

        return sb.toString();

    }

    /*
    * 提醒type
    * 0 不提醒
    * 1 当日9:00
    * 2 日程前一天9:00
    * 3 日程前两天9:00
    *
    * 4 日程开始时间
    * 5 日程开始时间前5分钟
    * 6 日程开始时间前15分钟
    * 7 日程开始时间前30分钟
    * 8 日程开始时间前1小时
    * 9 日程开始时间前2小时
    * 10 日程开始时间前一天
    * */
    public static long computeRemindTime(ScheduleEntity bean){

        // -1 means no reminder. It is returned for a null config or type "0", unknown types, an
        // unusable custom value, and any computed time that is not later today.
        long r=-1L;

        RemindConfig config=bean.getRemind();
        if(config==null||"0".equals(config.getType())){
            return r;
        }

        Calendar calendarIn = Calendar.getInstance();
        //日程开始时间
        calendarIn.setTimeInMillis(bean.getStartTime());

        String remindType=config.getType();


        // Types 1 to 3 set the clock to 09:00:00.000 on the start date, then step back 0, 1 or 2
        // days. With type 1 and a start at 08:00, the trigger falls after the start.
        if("1".equals(remindType)){
            /*当日9:00*/
            calendarIn.set(Calendar.HOUR_OF_DAY,9);
            calendarIn.set(Calendar.MINUTE,0);
            calendarIn.set(Calendar.SECOND,0);
            calendarIn.set(Calendar.MILLISECOND,0);

            return toTodayTimeMillis(calendarIn);
        }else if("2".equals(remindType)){
            /*日程前一天9:00*/
            calendarIn.set(Calendar.HOUR_OF_DAY,9);
            calendarIn.set(Calendar.MINUTE,0);
            calendarIn.set(Calendar.SECOND,0);
            calendarIn.set(Calendar.MILLISECOND,0);
            // Because the result must also fall today, type 2 gives a value only when the schedule
            // starts tomorrow, and type 3 only when it starts the day after. In both cases 09:00
            // must not have passed yet.
            calendarIn.add(Calendar.DAY_OF_MONTH, -1);

            return toTodayTimeMillis(calendarIn);
        }else if("3".equals(remindType)){
            /*日程前两天9:00*/
            calendarIn.set(Calendar.HOUR_OF_DAY,9);
            calendarIn.set(Calendar.MINUTE,0);
            calendarIn.set(Calendar.SECOND,0);
            calendarIn.set(Calendar.MILLISECOND,0);
            calendarIn.add(Calendar.DAY_OF_MONTH, -2);

            return toTodayTimeMillis(calendarIn);
        }else if("4".equals(remindType)){
            /*日程开始时间*/

            return toTodayTimeMillis(calendarIn);
        }else if("5".equals(remindType)){
            /*日程开始时间前5分钟*/
            calendarIn.add(Calendar.MINUTE, -5);

            return toTodayTimeMillis(calendarIn);
        }else if("6".equals(remindType)){
            /*日程开始时间前15分钟*/
            calendarIn.add(Calendar.MINUTE, -15);

            return toTodayTimeMillis(calendarIn);
        }else if("7".equals(remindType)){
            /*日程开始时间前30分钟*/
            calendarIn.add(Calendar.MINUTE, -30);

            return toTodayTimeMillis(calendarIn);
        }else if("8".equals(remindType)){
            /*日程开始时间前1小时*/
            calendarIn.add(Calendar.HOUR_OF_DAY, -1);

            return toTodayTimeMillis(calendarIn);
        }else if("9".equals(remindType)){
            /*日程开始时间前2小时*/
            calendarIn.add(Calendar.HOUR_OF_DAY, -2);

            return toTodayTimeMillis(calendarIn);
        }else if("10".equals(remindType)){
            /*日程开始时间前一天*/
            calendarIn.add(Calendar.DATE, -1);

            return toTodayTimeMillis(calendarIn);
        }else if("99".equals(remindType)){

            // Type "99" reads customDes as an absolute epoch-millisecond value that replaces the
            // start time. Empty or non-numeric text returns -1.
            String des=config.getCustomDes();
            if(TextUtils.isEmpty(des)){
                return r;
            }

            try {
                calendarIn.setTimeInMillis(Long.parseLong(des));
            }catch (Exception e){
                return r;
            }

            return toTodayTimeMillis(calendarIn);

        }else{
            return r;
        }

    }


    /*是否是今天*/
    private static boolean isToady(Calendar calendarIn){

        Calendar clgNow= Calendar.getInstance();
        int y=clgNow.get(Calendar.YEAR);
        int m=clgNow.get(Calendar.MONTH);
        int d=clgNow.get(Calendar.DAY_OF_MONTH);

        if(calendarIn.get(Calendar.YEAR)==y){
            if(calendarIn.get(Calendar.MONTH)==m){
                if(calendarIn.get(Calendar.DAY_OF_MONTH)==d){
                    return true;
                }
            }
        }
        return false;
    }


    /*是今天,且时间正确*/
    private static long toTodayTimeMillis(Calendar calendarIn){

        Calendar clgNow = Calendar.getInstance();

        boolean flag = isToady(calendarIn);

        if (flag) {
            if (calendarIn.getTimeInMillis() >= clgNow.getTimeInMillis()) {
                return calendarIn.getTimeInMillis();
            }
        }

        return -1L;
    }


    /**
     * A null iconType is mapped to "" so that the String switch does not throw. Empty and unlisted
     * codes keep im_add_visit_btn, the same as "0".
     */
    public static int getVisitIconRes(String iconType){

        int resId=R.drawable.im_add_visit_btn;

        if (iconType==null){
            iconType="";
        }

        switch (iconType) {
            case "0":// 默认图标
                resId = R.drawable.im_add_visit_btn;
                break;
            case "1":// 拜访图标
                resId = R.drawable.im_clientsession_newvisit_normal;
                break;
            case "2":// 任务图标
                resId = R.drawable.im_clientsession_newtask_normal;
                break;
            case "3":// 会议图标
                resId = R.drawable.im_clientsession_newmeeting_normal;
                break;
            case "4":// 培训图标
                resId = R.drawable.im_clientsession_newtrain_normal;
                break;

        }

        return resId;

    }


    public static long getVisitDurationMillis(ScheduleVisitRecord scheduleVisitRecord){

        // Each happen time is truncated to whole minutes before subtracting. So 10:00:59 to
        // 10:02:01 counts as 2 minutes, which is 120,000 ms rather than 62 s. Both start info and
        // end info must be non-null.
        long startTimeMinutes = scheduleVisitRecord.getStartInfo().getHappenTime()/1000/60;
        long endTimeMinutes = scheduleVisitRecord.getEndInfo().getHappenTime()/1000/60;
        long visitDuration = endTimeMinutes-startTimeMinutes;
        // An end before the start is clamped to 0 so the result is never negative.
        if(visitDuration<0){
            visitDuration = 0;
        }
        visitDuration *= 60*1000;

        return visitDuration;

    }



}
