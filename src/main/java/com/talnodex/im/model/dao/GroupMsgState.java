/*
 * Tracks per-member read receipts for group chat messages, stored as one row per message id whose
 * stateJson holds an "unread" array and, once anyone reads, a "read" array of member login ids.
 * The nested DAO creates the row when a group message is saved, seeding "unread" from the cached
 * group's member array. It then moves ids from "unread" to "read" as receipts arrive and reports
 * how many remain unread. Lookups use findFirst on msgId, so only the first matching row is read
 * or changed. The same row can also travel between components as a Parcelable.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.database.DaoConfigFactory;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

@Table(name = "im_group_message_state")
public class GroupMsgState implements Parcelable{
    private static final String MSG_ID_COLUMN_NAME = "msgId";
    private static final String STATE_COLUMN_NAME = "stateJson";
    /**
     * Key of a message attribute set on the EMMessage itself, not a database column; the other two
     * constants are keys inside stateJson.
     */
    public static final String UN_READ_COUNT = "unreadCount";
    public static final String UN_READ_STATE = "unread";
    public static final String READ_STATE = "read";
/*
    unreadCount: 计数
    stateJson : {"unread":[员工1,员工2],"read":[员工1,员工2,...]}
*/
    @Id
    private int id;
    @Column(column = MSG_ID_COLUMN_NAME)
    private String msgId;
    @Column(column = STATE_COLUMN_NAME)
    private String stateJson;

    public GroupMsgState(){}
    public GroupMsgState(String msgId, String stateJson){
        this.msgId = msgId;
        this.stateJson = stateJson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getStateJson() {
        return stateJson;
    }

    public void setStateJson(String stateJson) {
        this.stateJson = stateJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the private Parcel constructor below (id, msgId, stateJson),
        // or values are read into the wrong fields.
        dest.writeInt(id);
        dest.writeString(msgId);
        dest.writeString(stateJson);
    }

    public static final Creator<GroupMsgState> CREATOR = new Creator<GroupMsgState>() {
        @Override
        public GroupMsgState createFromParcel(Parcel in) {
            return new GroupMsgState(in);
        }

        @Override
        public GroupMsgState[] newArray(int size) {
            return new GroupMsgState[size];
        }
    };

    private GroupMsgState(Parcel in){
        id = in.readInt();
        msgId = in.readString();
        stateJson = in.readString();
    }

    /**
     * Each DAO instance opens its own DbUtils on the IM database named by ApiUrls.getImDbName();
     * all lookups go through the msgId column.
     */
    public static class GroupMsgStateDao{

        private static final String TAG = "GroupMsgStateDao";
        private Context mContext;
        private DbUtils mDbUtils;
        public GroupMsgStateDao(Context context){
            // Keeps only the application context, so a DAO that outlives its caller does not hold
            // an Activity.
            mContext = context.getApplicationContext();
            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
        }

        /**
         * Returns false when the insert throws DbException; the error is logged, not rethrown.
         */
        public boolean saveMsgState(GroupMsgState msgState){
            boolean result = false;
            try {
                result = mDbUtils.saveBindingId(msgState);
            } catch (DbException e) {
                Logs.error(TAG, "saveMsgState exception: " + Log.getStackTraceString(e));
            }
            return result;
        }


        /**
         * Only GroupChat messages whose target group is in the application group map get a row;
         * other messages and uncached groups return without any change.
         */
        public void saveReadState(EMMessage message) {
            if (message.getChatType() != EMMessage.ChatType.GroupChat){
                return;
            }
            String msgId = message.getMsgId();
            String imGroupId = message.getTo();
            IMGroup imGroup = SOSApplication.getInstance().getGroupMap().get(imGroupId);
            if (imGroup!= null) {
                // All three must hold to skip tracking: group type above 0, name equal to the
                // default_staff_group string, and the hide-read-state flag on.
                if (imGroup.getType() > 0 && mContext.getString(R.string.default_staff_group).equals(imGroup.getGroupName()) && ConfigConstant.getHideRdState()) {
                    return;
                }
                // 非公共群
                JsonArray2 jsonArray2 = imGroup.getOtherMembersJsonArray();
                // The unread count attribute starts at the full array length, e.g. 4 ids gives
                // unreadCount 4, matching the "unread" array saved next.
                message.setAttribute(UN_READ_COUNT, jsonArray2.length());
                saveMsgState(msgId, jsonArray2);
            }
        }

        /**
         * Builds {"unread":[...]} with no "read" key yet; a JsonException returns false and
         * nothing is stored.
         */
        public boolean saveMsgState(String msgId, JsonArray2 jsonArray2) {
            JsonObject2 jb = new JsonObject2();
            boolean result = false;
            try {
                jb.put(UN_READ_STATE, jsonArray2);
                String str = jb.toString();
                GroupMsgState state = new GroupMsgState(msgId, str);
                result = saveMsgState(state);
            } catch (JsonException e) {
                Logs.error("IM", "createMsgState exception: " + Log.getStackTraceString(e));
            }
            return result;
        }

        /**
         * Returns -1 both when no row exists and on a database or JSON error, so callers can tell
         * "unknown" apart from 0, which means everyone has read.
         */
        public int getUnReadCount(String msgId){
            try {
                GroupMsgState msgState = mDbUtils.findFirst(Selector.from(GroupMsgState.class).where(MSG_ID_COLUMN_NAME,"=",msgId));
                if (null != msgState){
                    JsonObject2 jwd = new JsonObject2(msgState.getStateJson());
                    JsonArray2 ja = jwd.getJsonArray(UN_READ_STATE);
                    return ja.length() ;
                } else {
                    Logs.error("IM", "getUnReadCount state of " + msgId + " not exist");
                }
            } catch (DbException e) {
                Logs.error("IM", "getUnReadCount exception: " + Log.getStackTraceString(e));
            } catch (JsonException e) {
                Logs.error("IM", "getUnReadCount exception: " + Log.getStackTraceString(e));
            }
            return -1;
        }

        /**
         * Moves loginId from "unread" to "read" and returns how many stay unread, or -1 if the row
         * is missing or an error occurs. Example: unread [a,b,c] with loginId "B" gives unread
         * [a,c], read [B], result 2. A repeat call with "B" finds no match, leaves "read"
         * unchanged and still returns 2.
         */
        public int setReadState(String msgId, String loginId) {
            try {
                GroupMsgState msgState = mDbUtils.findFirst(Selector.from(GroupMsgState.class).where(MSG_ID_COLUMN_NAME,"=",msgId));
                if (null != msgState){
                    JsonObject2 jwd = new JsonObject2(msgState.getStateJson());
                    JsonArray2 ja = jwd.getJsonArray(UN_READ_STATE);
                    int count = ja.length();
                    boolean isDel = false;
                    for(int i=0;i<count;i++){
                        // Match ignores case, so "B" removes "b".
                        if (loginId.equalsIgnoreCase(ja.getString(i))){
                            ja.remove(i);
                            isDel = true;
                            // Stops after the first match: only one occurrence is removed, and the
                            // loop never reads an index that shifted after the removal.
                            break;
                        }
                    }
                    // The id is appended to "read" only when it was actually found in "unread",
                    // which keeps duplicates out of "read" on repeated receipts.
                    if (isDel){
                        JsonArray2 ja2 = null;
                        if(jwd.has(READ_STATE)){//若已读数组存在，取出
                            ja2 = jwd.getJsonArray(READ_STATE);
                        } else {//若已读数组不存在，则创建，再存入数据
                            ja2 = new JsonArray2();
                            jwd.put(READ_STATE, ja2);
                        }
                        ja2.put(loginId);
                    }
                    // The row is rewritten even when nothing matched; only the stateJson column is
                    // updated.
                    msgState.setStateJson(jwd.toString());
                    mDbUtils.update(msgState, STATE_COLUMN_NAME);
                    return ja.length();
                }
            } catch (DbException e) {
                Logs.error("IM", "setReadState exception: " + Log.getStackTraceString(e));
            } catch (JsonException e) {
                Logs.error("IM", "setReadState exception: " + Log.getStackTraceString(e));
            }
            return -1;
        }

        /**
         * Never returns null: a missing row or any error yields an empty JsonObject2, so callers
         * must check keys with has before reading arrays.
         */
        public JsonObject2 getReadState(String msgId) {
            try {
                GroupMsgState msgState = mDbUtils.findFirst(Selector.from(GroupMsgState.class).where(MSG_ID_COLUMN_NAME,"=",msgId));
                if (null != msgState){
                    JsonObject2 jwd = new JsonObject2(msgState.getStateJson());
                    return jwd;
                }
            } catch (DbException e) {
                Logs.error("IM", "setReadState exception: " + Log.getStackTraceString(e));
            } catch (JsonException e) {
                Logs.error("IM", "setReadState exception: " + Log.getStackTraceString(e));
            }
            return new JsonObject2();
        }
    }
}
