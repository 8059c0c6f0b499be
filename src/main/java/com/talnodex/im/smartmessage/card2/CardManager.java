/*
 * Turns incoming card JSON into stored MessageEntity rows and answers paged, counted and keyed
 * queries over the card table. A pushed card goes through saveCardFromJson on a pool thread:
 * parseCardJson flattens it, isCardAllowed gates it, initCardFields sets defaults, applyCardRules
 * applies user rules, and then it is stored and dispatched by EventBus and notification. Server
 * sync goes through syncCardList, which uses the same parse path without the rules. Page loads run
 * through the inherited TaskRunner and return results under SUCCESS. The mark-read helpers update
 * the database on pool threads.
 */
package com.talnodex.im.smartmessage.card2;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CardDao;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.action.ApproveCard;
import com.talnodex.im.smartmessage.action.BaseSmartAction;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card.CardFactoryRegistry;
import com.talnodex.im.smartmessage.card3.CardSyncItem;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.card3.SmartMessageInfo;
import com.talnodex.im.utils.ImNotificationManager;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.messages.SmartMessageEvent;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.state.VisitFlagHolder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;

/**
 * Static helpers work directly on the DAO. The instance methods need the BaseView given to the
 * TaskRunner constructor, because they deliver results through its runWithMessage and mHandler.
 */
public class CardManager extends TaskRunner {

    /**
     * Sentinel for "no timestamp"; requestCards leaves the timeStamp parameter out when given -1.
     */
    public static final long UNKNOW_TIME = -1;
    /**
     * Compared with the entity's sec value, which is the first character of its action string.
     */
    public static final String TYPE_IM_SEC = "1";
    public static final String TYPE_IM_WORK = "2";
    /**
     * Message code that queryCardPage hands to runWithMessage along with the loaded card list.
     */
    public static final int SUCCESS = 1;

    public static final String TAG = "CardManager";

    /* 用于通知页面消息已经改变 */
    public static final int PAGECHANGED = 4;


    public CardManager(BaseView service) {
        super(service);
    }

    /**
     * Returns at once; parsing, rule checks, the database write and dispatch all happen on a
     * cached pool thread, in that order. Dispatch follows the insert, so subscribers that query
     * the table can already see the new row.
     */
    public static void saveCardFromJson(final String json) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MessageEntity entity = parseCard(json, true);
                // A null entity means the JSON was empty, did not parse, or was rejected by
                // isCardAllowed.
                if (!isFilteredCard(entity)) {
                    insertCard(entity);
                    SmartMessageInfo info = toImCard(entity);
                    if (info != null) {
                        dispatchCard(info);
                    }
                }
            }
        });
    }

    /**
     * Type 71 cards are dropped only while the plugin switch is off; any other non-null entity
     * passes.
     */
    private static boolean isFilteredCard(MessageEntity entity) {
        return entity == null || (!PluginSwitch.isEnabled() && entity.getType() == 71);
    }

    /**
     * The same plugin rule as isFilteredCard, applied to built cards: any BaseSmartAction is
     * hidden while the switch is off.
     */
    private static boolean isFilteredMessage(BaseCard card) {
        return card == null || (!PluginSwitch.isEnabled() && card instanceof BaseSmartAction);
    }

    /**
     * useRules is true for pushed cards and false for synced ones. That is why synced cards are
     * never hidden as self-sent and never reach ApproveCard or SmartMessageSync.
     */
    private static MessageEntity parseCard(String json, boolean useRules) {
        if (ObjectUtils.isNotEmpty(json)) {
            MessageEntity entity = parseCardJson(json);
            if (isCardAllowed(entity)) {
                entity = initCardFields(entity);
                if (useRules) {
                    entity = applyCardRules(entity);
                }
                return entity;
            }
        }
        return null;
    }

    /**
     * Visibility and validity are set to 1 by initCardFields, and applyCardRules may set
     * visibility to 0. A self-sent card is then neither posted nor notified, but may still raise
     * VisitFlagHolder.
     */
    public static void dispatchCard(SmartMessageInfo info) {
        if (info.getIsVisiable() == 1 && info.getIsValidate() == 1) {
            EventBus.getDefault().post(info);
        }

        if (info.getIsVisiable() == 1 && info.getIsValidate() == 1) {
            // sec takes priority: a card with both sec and work equal to "1" gets only
            // notification kind 2.
            if (TYPE_IM_SEC.equals(info.getSec())) {
                ImNotificationManager.getInstance().handleNotification(2, info);
            } else if ("1".equals(info.getWork())) {
                ImNotificationManager.getInstance().handleNotification(3, info);
            }
        }

        // Runs for any ImCard of the listed types, whatever its visibility or validity.
        if (info instanceof ImCard && isNotifiableType(((ImCard) info).getContent().getType())) {
            EventBus.getDefault().post(new VisitFlagHolder());
        }
    }

    /**
     * Card types that should make visit-state subscribers refresh by way of VisitFlagHolder.
     */
    private static boolean isNotifiableType(int type) {
        return type == 48
                || type == 49
                || type == 45
                || type == 1
                || type == 2
                || type == 3
                || type == 4
                || type == 18
                || type == 23;
    }

    /**
     * Gson maps content and ext into String fields, so nested objects are first re-serialised as
     * JSON strings. If the outer JSON is malformed, the untouched input goes to Gson. A Gson
     * failure is logged and returns null.
     */
    private static MessageEntity parseCardJson(String json) {
        try {
            JsonObject2 jsonObject2 = new JsonObject2(json);
            JsonObject2 contentObject = jsonObject2.optJsonObject("content");
            if (contentObject != null) {
                // The key is removed before put, so the string version replaces the object rather
                // than sitting beside it.
                jsonObject2.remove("content");
                jsonObject2.put("content", contentObject.toString());
            }
            JsonObject2 extObject = jsonObject2.optJsonObject("ext");
            if (extObject != null) {
                jsonObject2.remove("ext");
                jsonObject2.put("ext", extObject.toString());
            }
            json = jsonObject2.toString();
        } catch (JsonException e) {
            e.printStackTrace();
        }

        MessageEntity entity = null;
        try {
            entity = new Gson().fromJson(json, MessageEntity.class);
        } catch (Exception e) {
            Logs.error(TAG, "card json 解析失败" + Log.getStackTraceString(e));
        }
        return entity;
    }

    /**
     * The action must have at least two characters, must not start with "00", and msgtype must be
     * "oa". After that, the type chooses which permission is needed. Example: action "10", msgtype
     * "oa", type 33 passes only if M_APPROVAL is allowed. Types not in the switch pass. Null or
     * short actions are rejected, which also protects getActionChar in initCardFields.
     */
    private static boolean isCardAllowed(MessageEntity entity) {
        if (entity != null) {
            String action = entity.getAction();
            if (!TextUtils.isEmpty(action) && action.length() >= 2) {
                if (!action.startsWith("00")
                        && "oa".equals(entity.getMsgtype())//过滤非oa消息
                        ) {
                    // All five permissions are read up front even though the switch uses only one
                    // of them.
                    AuthorityManager am = AuthorityManager.getInstance();
                    boolean isTrackAllowed = am.isAllowed("M_EMPLOYEE_LOCATION");
                    boolean isWorkCircleEnable = am.isAllowed("M_PROJECT");
                    boolean isApprovalAllowed = am.isAllowed("M_APPROVAL");
                    boolean isJournalAllowed = am.isAllowed("M_JOURNEL");
                    boolean isDepartmentAllowed = am.isAllowed("M_ANNOUNCEMENT");
                    int type = entity.getType();
                    // 按消息类型校验对应模块权限
                    switch (type) {
                        case 11:
                            return isTrackAllowed;
                        case 10004:
                            return isTrackAllowed;
                        case 10006:
                            return isTrackAllowed;
                        case 10003:
                            return isTrackAllowed;
                        case 27:
                            return isTrackAllowed;
                        case 29:
                            return isWorkCircleEnable;
                        case 33:
                            return isApprovalAllowed;
                        case 13:
                            return isApprovalAllowed;
                        case 25:
                            return isApprovalAllowed;
                        case 26:
                            return isApprovalAllowed;
                        case 19:
                            return isApprovalAllowed;
                        case 21:
                            return isApprovalAllowed;
                        case 6:
                            return isJournalAllowed;
                        case 5:
                            return isDepartmentAllowed;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs after initCardFields, so the visibility and read flags it changes start from the
     * defaults set there.
     */
    private static MessageEntity applyCardRules(MessageEntity entity) {
        // With notifications off, the card is stored already read, so countCards never counts it
        // as unread.
        if (!UserInfo.getUserInfo().isNotificationEnable()) {
            entity.setIsRead(1);
        }

        int type = entity.getType();
        //过滤自己发的消息
        if ((1 == type || 2 == type || 3 == type
                || 4 == type
                || 18 == type
                || 23 == type
                || 20 == type
                || 22 == type
                || 21 == type
                || 25 == type
                || 26 == type
                || 29 == type
                || 31 == type
                || 32 == type
                || 60 == type)
                && UserInfo.getUserInfo().getUid().equals(entity.getUid())
                ) {
            entity.setIsVisiable(0);
        }

        // A second self-sent rule, for any work card (second action character "1") except types 14
        // to 17.
        if ("1".equals(entity.getWork())
                && type != 16 && type != 15 && type != 17 && type != 14
                && UserInfo.getUserInfo().getUid().equals(entity.getUid())) {
            entity.setIsVisiable(0);
        }

        // Approval types 19 and 33 go to ApproveCard. The listed sync types go to
        // SmartMessageSync, and whatever operateAction it leaves on the ImCard is copied back onto
        // the entity before storage.
        if (19 == entity.getType() || 33 == entity.getType()) {
            SmartMessageInfo info = CardManager.toImCard(entity);
            if (info != null) {
                ApproveCard.compareCreateTime((ImCard) info);
            }
        } else if (18 == entity.getType()
                || 23 == entity.getType()
                || 1 == entity.getType()
                || 2 == entity.getType()
                || 3 == entity.getType()
                || 4 == entity.getType()
                || 49 == entity.getType()) {
            SmartMessageInfo info = CardManager.toImCard(entity);
            if (info != null) {
                SmartMessageSync.handleMessage((ImCard) info);
                entity.setOperateAction(info.getOperateAction());
            }
        }

        return entity;
    }

    /**
     * Splits the action into sec (first character) and work (second character). Example: action
     * "10" gives sec "1" and work "0", so the card matches sec queries but not work queries. A
     * missing or zero createon becomes the current time.
     */
    private static MessageEntity initCardFields(MessageEntity entity) {
        String action = entity.getAction();
        entity.setSec(getActionChar(action, 0));
        entity.setWork(getActionChar(action, 1));
        if (entity.getCreateon() == null || entity.getCreateon() == 0) {
            entity.setCreateon(System.currentTimeMillis());
        }
        // Every parsed card starts unread, undetailed, valid and visible. The rules and sync code
        // may then override these flags.
        entity.setIsRead(0);
        entity.setIsDetailRead(0);
        entity.setIsValidate(1);
        entity.setIsVisiable(1);

        // Both steps share one try, so a JsonException in ext also skips detailId extraction.
        try {
            applyExtFlags(entity);
            applyDetailId(entity);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private static void applyDetailId(MessageEntity entity) throws JsonException {
        //设置detailid的时候，判断内容中detailid是否存在
        if (!TextUtils.isEmpty(entity.getContent())) {
            JsonObject2 contentJson = new JsonObject2(entity.getContent());
            if (contentJson.has("detailId")) {
                // The default "null" and a literal "null" value are treated the same, so detailId
                // stays unset in both cases.
                String detailId = contentJson.optString("detailId", "null");
                if (!TextUtils.equals(detailId, "null")) {
                    entity.setDetailId(detailId);
                }
            }
        }
    }

    /**
     * Sets operateAction step by step so that the later rule wins. Example: with deleteFlag "1"
     * and revoke "1" the result is "4", and a type 23 card always ends as "5". None of this runs
     * when ext is empty.
     */
    private static void applyExtFlags(MessageEntity entity) throws JsonException {
        //设置客户相关字段
        if (!TextUtils.isEmpty(entity.getExt())) {
            JsonObject2 extJson = new JsonObject2(entity.getExt());
            if (extJson.has("customerCode")) {
                String customerCode = extJson.getString("customerCode");
                if (!TextUtils.isEmpty(customerCode)) {
                    entity.setCustomerCode(customerCode);
                }
            }
            //如果deleteflag为1，解析后逻辑删除
            if (extJson.has("deleteFlag") && TextUtils.equals(extJson.getString("deleteFlag"), "1")) {
                entity.setOperateAction(String.valueOf(3));
            }
            //如果revoke为1，设置为撤回
            if (extJson.has("revoke") && TextUtils.equals(extJson.getString("revoke"), "1")) {
                entity.setOperateAction(String.valueOf(4));
            }

            if (entity.getType() == 23) {
                entity.setOperateAction(String.valueOf(5));
            }
        }
    }

    /**
     * Returns "0" when index is past the end of the string, so a one-character action would give
     * work "0".
     */
    public static String getActionChar(String action, int index) {
        String actionStr = "0";
        if (index < action.length()) {
            actionStr = "" + action.charAt(index);
        }
        return actionStr;
    }

    /**
     * insertOrReplace means a card with an existing key overwrites the stored row instead of
     * failing.
     */
    public static void insertCard(MessageEntity entity) {
        CardDao cardDao = getCardDao();

        cardDao.insertOrReplace(entity);
    }

    public static void updateCard(MessageEntity entity) {
        CardDao cardDao = getCardDao();
        cardDao.update(entity);
    }

    /**
     * Only "oa" cards become ImCard instances; callers must handle null for any other msgtype.
     */
    public static SmartMessageInfo toImCard(MessageEntity iMessage) {
        if ("oa".equals(iMessage.getMsgtype())) {
            return new ImCard(iMessage);
        }
        return null;
    }

    /**
     * Does nothing if no row has this id.
     */
    public static void updateContent(String messageId, String newContent) {
        MessageEntity entity = getCardDao().load(messageId);
        if (entity != null) {
            entity.setContent(newContent);
            updateCard(entity);
        }
    }

    private static CardDao getCardDao() {
        return DaoManager.getInstance().getCardDao();
    }

    /**
     * Returns the newest valid, visible card whose given column (work or sec) is "1", or null if
     * there is none.
     */
    public static SmartMessageInfo findFirstCard(Property workField) {
        QueryBuilder<MessageEntity> queryBuilder = getCardDao().queryBuilder();
        queryBuilder.where(workField.eq("1"),
                CardDao.Properties.isValidate.eq(1),
                CardDao.Properties.isVisiable.eq(1));
        List<MessageEntity> data = queryBuilder.orderDesc(CardDao.Properties.createon).offset(0).limit(1).list();
        if (!data.isEmpty()) {
            return CardManager.toImCard(data.get(0));
        }
        return null;
    }

    /**
     * Work-side page: only types in the list, with the work column equal to "1".
     */
    public void loadCardPage(final int pageIndex, final int pageCount, final List<Integer> types, final boolean pageChanged) {
        queryCardPage(pageIndex, pageCount, types, true, CardDao.Properties.work, pageChanged);
    }

    /**
     * Posts asynchronously through the application's HTTP client; the response goes only to
     * responseHandler, and nothing is stored here.
     */
    public void requestCards(String busType, JSONArray types, final long timeStamp, final int limit, final ResponseHandlerInterface responseHandler) {
        RequestBuilder builder = RequestBuilder.create();
        if (timeStamp != -1) {
            builder.put("timeStamp", String.valueOf(timeStamp));
        }
        builder.put("busType", busType)
                .put("limit", String.valueOf(limit))
                .put("types", types);
        final RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getCardInfosUrl(), params, responseHandler);
    }

    /**
     * Parses each synced card without user rules and stores it already read. Detail-read is set
     * only for status "1". The return value counts the entities inserted; blank or unparseable
     * items are skipped and not counted.
     */
    public int syncCardList(List<CardSyncItem> cards) {
        int count = 0;
        if (!ObjectUtils.isEmpty(cards)) {
            for (CardSyncItem item : cards) {
                String card = item.getCardJson();
                if (ObjectUtils.isNotEmpty(card)) {
                    MessageEntity entity = parseCard(card, false);
                    if (entity != null) {
                        if (TextUtils.equals(item.getStatus(), "1")) {
                            entity.setIsDetailRead(1);
                        }
                        entity.setIsRead(1);//消息状态

                        String extJson = item.getExt();
                        //解析撤回或删除操作
                        if (ObjectUtils.isNotEmpty(extJson)) {
                            try {
                                // The payload's action replaces any operateAction set from the
                                // card's own ext, and deleteFlag "1" then forces "3". If Gson
                                // fails here, the entity is still stored with the flags it already
                                // has.
                                CardSyncItem.ActionPayload actionPayload = new Gson().fromJson(extJson, CardSyncItem.ActionPayload.class);
                                entity.setOperateAction(actionPayload.getAction());
                                entity.setRevoke(actionPayload.getRevoke());
                                if (TextUtils.equals(actionPayload.getDeleteFlag(), "1")) {
                                    entity.setOperateAction(String.valueOf(3));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        count++;
                        insertCard(entity);
                    }
                }
            }
        }
        return count;
    }

    /**
     * Sec-side page; isIn chooses whether the types are included or excluded.
     */
    public void loadCardPageNotify(final int pageIndex, final int pageCount, final List<Integer> types, final boolean isIn, final boolean pageChanged) {
        queryCardPage(pageIndex, pageCount, types, isIn, CardDao.Properties.sec, pageChanged);
    }

    /**
     * status is the work or sec column that must equal "1". The query runs inside the Callable
     * handed to runWithMessage, and its list is returned as the result.
     */
    private void queryCardPage(final int pageIndex, final int pageCount, final List<Integer> types, final boolean isIn, final Property status, final boolean pageChanged) {
        runWithMessage(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return queryCards();
            }

            public List<BaseCard> queryCards() throws Exception {
                long lastTime = System.currentTimeMillis();
                CardDao cardDao = getCardDao();
                QueryBuilder queryBuilder = cardDao.queryBuilder();
                // A null or empty types list applies no type filter at all.
                if (types != null && types.size() > 0) {
                    List<Integer> typeCodes = new ArrayList<Integer>();
                    for (Integer type : types) {
                        typeCodes.add(Integer.valueOf(type));
                    }
                    if (isIn) {
                        queryBuilder.where(CardDao.Properties.type.in(typeCodes));
                    } else {
                        queryBuilder.where(CardDao.Properties.type.notIn(typeCodes));
                    }
                }
                queryBuilder.where(CardDao.Properties.isValidate.eq(1),
                        CardDao.Properties.isVisiable.eq(1));
                queryBuilder.where(status.eq("1"));
                // Newest first, and pages start at zero. Example: pageIndex 2 with pageCount 20
                // skips 40 rows and reads up to 20 more.
                List<MessageEntity> entities = queryBuilder.orderDesc(CardDao.Properties.createon).
                        offset(pageIndex * pageCount).limit(pageCount).list();
                List<BaseCard> cards = new ArrayList<BaseCard>();
                for (MessageEntity iMessageEntity : entities) {
                    BaseCard message = CardFactoryRegistry.getInstance().createCard(iMessageEntity);
                    // Filtering happens after the limit, so a page can hold fewer than pageCount
                    // cards while more rows still exist.
                    if (isFilteredMessage(message))
                        continue;
                    cards.add(message);
                }

                Logs.info("loadIMCardEntity", "lasts : " + (System.currentTimeMillis() - lastTime));
                Logs.info("xiaomishu", "loadIMCardEntity--db,result size" + cards.size());

                // PAGECHANGED is sent before the list is returned, so it can arrive ahead of the
                // SUCCESS result.
                if (pageChanged) {
                    CardManager.this.mHandler.obtainMessage(PAGECHANGED, new Message()).sendToTarget();
                }

                return cards;
            }
        }, SUCCESS);
    }


    /**
     * Counts valid, visible, unread rows whose given column is "1", limited to the given types if
     * any. Any query error is printed and gives 0.
     */
    public static long countCards(int[] types, Property aIsReadField) {
        long count = 0;
        try {
            QueryBuilder<MessageEntity> queryBuilder = getCardDao().queryBuilder();
            //分组
            if (types != null && types.length > 0) {
                List<Integer> typeCodes = new ArrayList<Integer>();
                for (int type : types) {
                    typeCodes.add(Integer.valueOf(type));
                }
                queryBuilder.where(CardDao.Properties.type.in(typeCodes));
            }
            queryBuilder.where(CardDao.Properties.isValidate.eq(1),
                    CardDao.Properties.isVisiable.eq(1));
            queryBuilder.where(aIsReadField.eq("1"));
            queryBuilder.where(CardDao.Properties.isRead.eq(0));
            count = queryBuilder.count();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * The sum of unread work cards of types 5 and 6 and unread sec cards of type 13, cast to int.
     */
    public static int countUnread() {
        return (int) (countCards(new int[]{5, 6}, CardDao.Properties.work)
                + countCards(new int[]{13}, CardDao.Properties.sec));
    }

    /**
     * Every card sharing this detailId, in unspecified order; listByKeyDesc returns the same rows
     * newest first.
     */
    public static List<MessageEntity> listByKey(String key) {
        QueryBuilder<MessageEntity> queryBuilder = getCardDao().queryBuilder();
        queryBuilder.where(CardDao.Properties.detailId.eq(key)
        );
        return queryBuilder.list();
    }

    public static List<MessageEntity> listByKeyDesc(String key) {
        QueryBuilder<MessageEntity> queryBuilder = getCardDao().queryBuilder();
        queryBuilder.where(CardDao.Properties.detailId.eq(key)
        ).orderDesc(CardDao.Properties.createon);
        return queryBuilder.list();
    }

    /**
     * type is a column name (for example work or sec) pasted into the SQL, and only detailId is
     * bound. Unlike markReadByColumn, no event is posted afterwards.
     */
    public static void markReadByDetailId(final String detailId, final String type) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String sql = "update card set is_read = '1' where  "
                        + type + " = '1' and detail_id = ? and is_read <> '1'";
                DaoManager.getInstance().getDatabase().execSQL(sql, new Object[]{detailId});
            }
        });
    }

    public static void markWorkRead() {
        // The update runs on a pool thread, and the event is posted there once it has finished.
        // Subscribers then read the updated rows.
        markReadByColumn("work");
    }

    public static void markSecRead() {
        markReadByColumn("sec");
    }

    /**
     * Only the column names "work" and "sec" are passed here. Event code 2 means work and 1 means
     * sec.
     */
    private static void markReadByColumn(final String column) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DaoManager.getInstance().getDatabase()
                        .execSQL("update card set is_read = '1' where " + column + " = '1' and is_read <> '1'");
                EventBus.getDefault().post(new SmartMessageEvent("work".equals(column) ? 2 : 1));
            }
        });
    }

    /**
     * Both column and type are built into the SQL text. This runs asynchronously and posts no
     * event.
     */
    public static void markReadByType(final String column, final int type) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DaoManager.getInstance().getDatabase()
                        .execSQL("update card set is_read = '1' where " + column
                        + " = '1' and is_read <> '1' and type == '" + type + "'");
            }
        });
    }

    public static MessageEntity loadCard(String code) {
        return getCardDao().load(code);
    }

    public static void delete(String key) {
        getCardDao().deleteByKey(key);
    }

    /**
     * Writes the whole list in one transaction, replacing rows that have the same key.
     */
    public static void saveCards(List<MessageEntity> cards) {
        getCardDao().insertOrReplaceInTx(cards);
    }

    /**
     * Type 10001 cards created today. The upper bound is start plus 86,399,000 ms, which is
     * 23:59:59 of the same day.
     */
    public static List<MessageEntity> listTodayCards() {
        CardDao dao = getCardDao();
        QueryBuilder<MessageEntity> builder = dao.queryBuilder();
        long now = TimeUtils.getTodayStartMillis();
        builder.where(CardDao.Properties.type.eq(10001))
                .where(CardDao.Properties.createon.ge(now))
                .where(CardDao.Properties.createon.le(now + 24 * 60 * 60 * 1000 - 1000)); // 24*60*60*1000-1000 表示[当前一天开始时间,当前一天的结束时间]
        return builder.list();
    }

    /**
     * Scans every card with this detailId and returns the first ImCard whose content ext holds a
     * matching templateId. Empty arguments or no match give null.
     */
    public static ImCard findByTemplateId(String detailId, String templateId) {
        if (TextUtils.isEmpty(detailId) || TextUtils.isEmpty(templateId)) {
            return null;
        }
        List<MessageEntity> list = listByKey(detailId);
        for (MessageEntity messageEntity : list) {
            SmartMessageInfo info = CardManager.toImCard(messageEntity);
            if (null != info) {
                Map ext = ((ImCard) info).getContent().getExt();
                if (null != ext && null != ext.get("templateId")) {
                    String tempId = CommonUtils.getSimpleValue(ext, "templateId");
                    if (templateId.equals(tempId)) {
                        return (ImCard) info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据模板id标记消息为已读
     */
    public static void markReadByTemplate(String detailId, String templateId) {
        // The lookup runs on the caller's thread; only the update that follows is moved to a pool
        // thread.
        ImCard imCard = findByTemplateId(detailId, templateId);
        if (imCard != null) {
            String code = imCard.getCode();
            markReadByCode(code);
        }
    }

    /**
     * Asynchronous update for a single card. The is_read check means rows that are already read
     * are not written again.
     */
    public static void markReadByCode(final String code) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DaoManager.getInstance().getDatabase()
                        .execSQL("update card set is_read = '1' where code = ? and is_read <> '1'",
                                new Object[]{code});
            }
        });
    }

    /**
     * 按 code 标记消息详情为已读
     */
    public static void markDetailReadByCode(final String code) {
        // Like markReadByCode, but for the detail-read flag; the list read flag is left as it is.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DaoManager.getInstance().getDatabase()
                        .execSQL("update card set is_detail_read = '1' where code = ? and is_detail_read <> '1'",
                                new Object[]{code});
            }
        });
    }
}
