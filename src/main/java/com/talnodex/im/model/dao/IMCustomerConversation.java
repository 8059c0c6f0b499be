/*
 * Represents one message in a customer conversation, stored in table im_customer_conversation
 * through xUtils DbUtils and filled from JSON by Gson through its serialized names. The nested Dao
 * is the entry point for pushed messages. Its save parses the raw JSON and keeps it only when
 * ext.customerCodes names a followed customer and the card type is accepted. It then wraps the
 * card into a row, writes it with saveOrUpdate, hands it to CustomerConversationManager, posts it
 * on EventBus and raises a notification when another user sent it. The other Dao methods query,
 * mark read and delete rows by customerCode, id or createon range, and saveOrUpdate merges the
 * continuous field when an existing row is saved again.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.customer.CustomerConversationManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.ImNotificationManager;
import com.talnodex.log.Logs;
import com.talnodex.localdb.CustomerPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

@Table(name = "im_customer_conversation")
public class IMCustomerConversation implements Comparable<IMCustomerConversation> {
    /**
     * Database row key; lookups, updates and deletes go by the message code in id instead, and
     * saveOrUpdate copies this key from the stored row so that the update replaces that row.
     */
    @Id
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @SerializedName("customer_code")
    @Column(column = "customerCode")
    private String customerCode;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String _id) {
        this.customerCode = _id;
    }

    @SerializedName("type")
    @Column(column = "type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SerializedName("content")
    @Column(column = "text")
    private String text;

    /**
     * A null text comes back as the string "null" because it is joined to an empty string, so the
     * result is never null.
     */
    public String getText() {
        return "" + text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Message code from JSON "code"; Dao.saveOrUpdate and Dao.delete both match rows on this
     * column.
     */
    @SerializedName("code")
    @Column(column = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("createon")
    @Column(column = "createon")
    private long createon;

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    @SerializedName("content_type")
    @Column(column = "contentType")
    private int contentType;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @SerializedName("uid")
    @Column(column = "loginId")
    private String loginId;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String userId) {
        this.loginId = userId;
    }

    @SerializedName("isMemo")
    @Column(column = "isMemo")
    private boolean isMemo;

    public boolean isMemo() {
        return isMemo;
    }

    public void setIsMemo(boolean isMemo) {
        this.isMemo = isMemo;
    }

    /**
     * Values of continuous, the row's link to neighbouring rows; saveOrUpdate rewrites only START
     * and END, and every other value is stored as given.
     */
    @Transient
    public final static int CONTINUOUS_CONTINUOUS = 0;
    @Transient
    public final static int CONTINUOUS_START = 1;
    @Transient
    public final static int CONTINUOUS_END = 2;
    @Transient
    public final static int CONTINUOUS_ALONE = 3;
    @Transient
    public final static int CONTINUOUS_NO_MORE = 4;

    @Column(column = "continuous")
    private int continuous = CONTINUOUS_CONTINUOUS;

    public int getContinuous() {
        return continuous;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }

    @Column(column = "isRead")
    private boolean isRead;

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    @SerializedName("filePath")
    @Column(column = "files")
    private String files;

    public String getFiles() {
        return files;
    }

    public void setFiles(String filePath) {
        this.files = filePath;
    }

    @SerializedName("soundLength")
    @Column(column = "soundLength")
    private String soundLength;

    public String getSoundLength() {
        return soundLength;
    }

    public void setSoundLength(String soundLength) {
        this.soundLength = soundLength;
    }

    /**
     * Log tag, read from a string resource when the class is first loaded.
     */
    private static String TAG = ResourceHelper.getString(R.string.kehuhuihua___);

    // Constructor without any additional initialization
    public IMCustomerConversation(int ignored) {}

    /**
     * The field initializer already sets the same value, so every constructor, including the int
     * one, starts a row as CONTINUOUS_CONTINUOUS.
     */
    public IMCustomerConversation(){
        continuous = CONTINUOUS_CONTINUOUS;//默认没有连续性
    }

    public static class Dao {
        private DbUtils mDbUtils;
        private Context mContext;

        /**
         * Takes the application context from SOSApplication; both constructors open the database
         * named by ApiUrls.getImDbName.
         */
        public Dao() {
            this.mContext = SOSApplication.getAppContext();
            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
        }

        public Dao(Context context) {
            // Keeps only the application context, so a Dao that is kept around does not hold on to
            // an Activity.
            this.mContext = context.getApplicationContext();
            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
        }

        /**
         * Returns true only when the message is accepted and saveOrUpdate succeeds. A missing ext
         * or customerCodes, an unfollowed customer, an unaccepted card type or any exception
         * returns false.
         */
        public boolean save(String message) {
            try {
                Logs.debug(TAG, "save---" + message);
                JSONObject object = new JSONObject(message);
                JSONObject ext = null;
                if (object.has("ext")) {
                    ext = object.getJSONObject("ext");
                }
                if (ext == null || !ext.has("customerCodes")) {
                    return false;
                }
                String customerCode = ext.optString("customerCodes");
                if(!isFollowCustom(customerCode)){
                    return false;
                }

                String contentStr = object.optString("content");
                ImCard card = new ImCard();
                card.setContent(ImCard.createFromOaCard(contentStr));
                // A message without createon is stamped with the current time in milliseconds.
                long crateon = object.has("createon") ? object.optLong("createon") : System.currentTimeMillis();
                card.setCreateon(crateon);
                card.setUid(object.optString("uid"));

                boolean isAccept = accept(card.getContent().getType());
                if(isAccept){
                    Logs.debug(TAG, "push+save---accept");
                    IMCustomerConversation conversation = new IMCustomerConversation();
                    // Pushed rows are marked ALONE, so the START/END merge in saveOrUpdate leaves
                    // them unchanged.
                    conversation.setContinuous(CONTINUOUS_ALONE);
                    conversation.setCustomerCode(customerCode);
                    conversation.setText(ImCard.toJson(card));
                    conversation.setIsMemo(false);
                    conversation.setCreateon(card.getCreateon());
                    conversation.setLoginId(card.getUid());
                    conversation.setContentType(0);
                    int type = card.getContent().getType();
                    conversation.setType(type + "");

                    String code = object.optString("code");
                    conversation.setId(code);

                    boolean saved = saveOrUpdate(conversation);

                    // The manager, the EventBus subscribers and the notification all run even when
                    // saveOrUpdate returned false; only the return value reports that failure.
                    CustomerConversationManager.applyIncomingMessage(conversation);
                    EventBus.getDefault().post(conversation);
                    if(!card.getUid().equals(UserInfo.getUserInfo().getUid())){
                        ImNotificationManager.getInstance().handleNotification(1, conversation);
                    }
                    return saved;
                }
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            return false;
        }

        /**
         * A customer already in the application's IM customer map counts as followed. Otherwise
         * CustomerPresenter checks the local store: a hit passes null to setIMCustomerMap and
         * returns true, and a miss returns false.
         */
        public boolean isFollowCustom(String customerCode){
            if(SOSApplication.getInstance().getIMCustomerMap().containsKey(customerCode)){
                return true;
            }else {
                CustomerPresenter customerP = new CustomerPresenter(null);
                boolean customerLocal = customerP.isCustomerLocal(customerCode);
                if (customerLocal) {
                    SOSApplication.getInstance().setIMCustomerMap(null);
                } else {
                    return false;
                }
                return true;
            }
        }

        /**
         * Ten card types are accepted; any other, such as 5 or 11, makes save return false without
         * storing a row.
         */
        public boolean accept(int type){
            // message types that are stored in the customer conversation
            return (1 == type
                    || 2 == type
                    || 3 == type
                    || 4 == type
                    || 7 == type
                    || 10 == type
                    || 14 == type
                    || 15 == type
                    || 16 == type
                    || 17 == type);

        }

        public void delete(IMCustomerConversation c) {
            try {
                String id = c.getId();
                mDbUtils.delete(IMCustomerConversation.class, WhereBuilder.b("id", "=", id));
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
        }

        public void delete(long createonfrom, long createonTo) {
            try {
                // Both bounds are widened by one so that the ends are included for
                // whole-millisecond values: from 100 to 200 matches createon 100 through 200.
                mDbUtils.delete(IMCustomerConversation.class, WhereBuilder.b("createon", ">", createonfrom - 1).and("createon", "<", createonTo + 1));
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
        }

        /**
         * When saveIfNotExist returns a stored row with the same id, its key is copied into c so
         * that saveOrUpdate overwrites that row instead of adding another one. Only DbException is
         * caught, and it returns false; any other exception reaches the caller.
         */
        public boolean saveOrUpdate(IMCustomerConversation c) {
            try {
                String id = c.getId();
                IMCustomerConversation old = mDbUtils.saveIfNotExist(c, Selector.from(IMCustomerConversation.class).where("id", "=", id));
                if (old != null) {
                    c.set_id(old.get_id());
                    // A new START or END that meets a stored CONTINUOUS or the opposite end
                    // becomes CONTINUOUS. Example: a stored END (2) saved again as START (1) is
                    // written as 0, while a stored ALONE (3) with a new START stays 1.
                    if(c.getContinuous() == CONTINUOUS_START) {
                        if(old.getContinuous() == CONTINUOUS_END
                                || old.getContinuous() == CONTINUOUS_CONTINUOUS) {
                            c.setContinuous(CONTINUOUS_CONTINUOUS);
                        }
                    } else if(c.getContinuous() == CONTINUOUS_END) {
                        if(old.getContinuous() == CONTINUOUS_START
                                || old.getContinuous() == CONTINUOUS_CONTINUOUS) {
                            c.setContinuous(CONTINUOUS_CONTINUOUS);
                        }
                    }
                    mDbUtils.saveOrUpdate(c);
                }
            } catch (DbException e) {
                Logs.error(TAG, Log.getStackTraceString(e));
                return false;
            }
            return true;
        }


        /**
         * Writes c as it is, without the id lookup or the continuity merge of saveOrUpdate; it
         * returns false only when an exception is thrown.
         */
        public boolean update(IMCustomerConversation c){
            boolean result = false;
            try {
                mDbUtils.saveOrUpdate(c);
                result = true;
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            return result;
        }

        /**
         * Pages by offset, newest first, because the true argument to orderBy means descending. An
         * int second argument selects this overload and a long one selects the createon version
         * below. Returns null rather than an empty list when the query throws.
         */
        public List<IMCustomerConversation> getListByCustomer(String customer, int offset, int count) {
            List<IMCustomerConversation> list = null;
            try {
                list = mDbUtils.findAll(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customer).orderBy("createon", true).limit(count).offset(offset));
            }catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            return list;
        }

        /**
         * Pages backwards by time: it returns up to count rows older than createon, newest first,
         * so the oldest createon of one page starts the next page.
         */
        public List<IMCustomerConversation> getListByCustomer(String customer, long createon, int count) {
            List<IMCustomerConversation> list = null;
            try {
                list = mDbUtils.findAll(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customer).orderBy("createon", true).and("createon", "<", createon).limit(count));
            }catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            return list;
        }

        /**
         * Unread rows are those whose isRead is stored as 0; setAllMsgRead writes 1.
         */
        public long getUnReadCount(String customer) {
            long count = 0;
            try {
                count  = mDbUtils.count(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customer).and("isRead", "=", 0));
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            return count;
        }

        /**
         * Descending createon makes the first row the newest message; the result is null when the
         * query throws.
         */
        public IMCustomerConversation getLastMsg(String customer) {
            IMCustomerConversation msg = null;
            try {
                msg = (IMCustomerConversation) mDbUtils.findFirst(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customer).orderBy("createon",true));
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            return msg;
        }

        public void setAllMsgRead(String customer) {
            try {
                mDbUtils.execNonQuery(new SqlInfo("update im_customer_conversation set isRead=1 where customerCode=?", customer));
            }catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
            // The in-memory unread count is reset even when the update above throws.
            CustomerConversation cc = SOSApplication.getInstance().getIMCustomerMap().get(customer);
            if(cc != null) {
                cc.setUnReadMsgCount(0L);
            }
        }

        /**
         * Removes every message of the customer; the in-memory conversation entry is left
         * unchanged.
         */
        public void clear(String customerCode) {
            try {
                mDbUtils.delete(IMCustomerConversation.class, WhereBuilder.b("customerCode", "=", customerCode));
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Uses a plain Gson without IMCustomerConversationDeserializer, so fields map by serialized
     * name: content to text, code to id, uid to loginId, filePath to files. Malformed input, or a
     * content given as a JSON object, is logged and returns null.
     */
    public static IMCustomerConversation fromJson(String json) {
        IMCustomerConversation info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(json, IMCustomerConversation.class);
        } catch (Exception e) {
            Logs.error(TAG, Log.getStackTraceString(e));
        }
        return info;
    }

    /**
     * Same field mapping for a JSON array; returns null on failure.
     */
    public static List<IMCustomerConversation> fromJsonArray(String json) {
        List<IMCustomerConversation> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<IMCustomerConversation>>() {
            }.getType());
        } catch (Exception e) {
            Logs.error(TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * text + "" turns a null text into "null", and type is passed on as the string subType.
     */
    public WorkEventData toWorkEventData() {
        WorkEventData data = new WorkEventData();
        data.setImWorkId(id);
        data.setSubType(type);
        data.setTime(createon);
        data.setUserId(loginId);
        data.setData(text + "");
        return data;
    }

    /**
     * Builds "name:" followed by the category label for type. When that prefixed name starts with
     * the string resource R.string.yilizhi, the sender part is dropped and only the label is
     * returned.
     */
    public String getDigest() {
        String name = ConversationUtils.getEmployeeName(loginId) + ":";
        String feifienrentation = ResourceHelper.getString(R.string.yilizhi);
        if(name.startsWith(feifienrentation)) {
            name = "";
        }
        name += CustomerConversationManager.getCategoryLabel(type);
        return name;
    }

    /**
     * Opens a Dao on the application context and discards the result that says whether the message
     * was stored.
     */
    public static void save(String formData){
        Dao dao = new Dao();
        dao.save(formData);
    }

    /**
     * Compares loginId with the current user's IM login id; a null loginId, or any other
     * exception, counts as not self.
     */
    public boolean isSelf(){
        boolean isSelf = false;
        try{
            isSelf = getLoginId().equals(UserInfo.getUserInfo().getImLoginId());
        }catch(Exception ignored) {

        }
        return isSelf;
    }

    /**
     * Goes through saveOrUpdate, so the continuity merge applies.
     */
    public void save() {
        new Dao().saveOrUpdate(this);
    }

    public void delete(){
        new Dao().delete(this);
    }

    /**
     * Orders newest first: createon 200 against 100 gives -1, so sorting a list puts the 200 row
     * ahead.
     */
    @Override
    public int compareTo(@NonNull IMCustomerConversation another) {
        return createon > another.getCreateon() ? -1 : (createon == another.getCreateon() ? 0 : 1);
    }
}
