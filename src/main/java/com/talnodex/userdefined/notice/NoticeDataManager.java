/*
 * Reads notice figures from the local notice table through the shared DbOperator. One query counts
 * notices still in the RECEIVED state, and the other returns the send time of the newest such
 * notice.
 */
package com.talnodex.userdefined.notice;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.log.Logs;
import com.talnodex.util.database.DbOperator;

/**
 * 公告数据管理
 */
public class NoticeDataManager {
    private DbOperator database;

    public NoticeDataManager(Context context) {
        database = DbOperator.getDefault(context);
    }

    /**
     * 获取未读消息数目
     */
    public int getUnReadNoticeCount() {
        // 获取未读公告数目
        Logs.debug("PublizeDateManager", "getUnReadNotice()");

        StringBuilder sb = new StringBuilder();
        // Only rows whose noticeState equals RECEIVED's value are counted, so notices in the
        // READED state are left out of the unread total.
        sb.append("select count(*) from ixnofen_notice_tb where noticeState='").append(NoticeState.RECEIVED.getValue())
                .append("'");
        int count = database.queryCount(sb.toString());
        Logs.debug("PublizeDateManager", "getUnReadNotice count = " + count);
        return count;
    }
    
    public String getLastNoticeTime(){
    	String time = "";
    	StringBuilder sb = new StringBuilder();
        // Rows are sorted newest first, so moveToFirst lands on the latest received notice. The
        // method returns the empty string when the cursor is null or has no rows.
        sb.append("select * from ixnofen_notice_tb where noticeState='").append(NoticeState.RECEIVED.getValue())
                .append("' order by noticeSendTime desc");
        Cursor cursor = database.rawQuery(sb.toString());
        if(cursor != null){
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor.getColumnIndex("noticeSendTime"));
            }
        }
        if(cursor != null){
            cursor.close();
        }
    	return time;
    }

}
