package com.talnodex.im.customer;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.localdb.CustomerPresenter;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the in-memory customer conversations (one per followed customer, held by the
 * application) in step with the messages stored by IMCustomerConversation.Dao.
 */
public class CustomerConversationManager {

    private static final String TAG = "CustomerConversationManager";

    /**
     * One conversation for each customer in the local follow table, keyed by customer code.
     * Never returns null.
     */
    public static Map<String, CustomerConversation> loadConversations(Context context) {
        Map<String, CustomerConversation> map = new ConcurrentHashMap<>();
        try {
            for (CustomerModel model : new CustomerPresenter(null).getCustomerModels()) {
                if (!TextUtils.isEmpty(model.getCode())) {
                    map.put(model.getCode(), new CustomerConversation(model));
                }
            }
        } catch (Exception e) {
            Logs.error(TAG, "loadConversations: " + e.getMessage());
        }
        return map;
    }

    /**
     * A stored message for a followed customer: its conversation drops the cached last message,
     * so it is read again from the store, and takes the stored unread count and the message time.
     */
    public static void applyIncomingMessage(IMCustomerConversation message) {
        if (message == null) {
            return;
        }
        CustomerConversation conversation = conversations().get(message.getCustomerCode());
        if (conversation == null) {
            return;
        }
        conversation.setLastMessage(null);
        conversation.setOperateTime(message.getCreateon());
        conversation.setUnReadMsgCount(new IMCustomerConversation.Dao().getUnReadCount(message.getCustomerCode()));
    }

    /**
     * Marks one stored message read and updates the conversation's unread count.
     */
    public static void markAsRead(IMCustomerConversation message) {
        message.setIsRead(true);
        IMCustomerConversation.Dao dao = new IMCustomerConversation.Dao();
        dao.update(message);
        CustomerConversation conversation = conversations().get(message.getCustomerCode());
        if (conversation != null) {
            conversation.setUnReadMsgCount(dao.getUnReadCount(message.getCustomerCode()));
        }
    }

    /**
     * Stores a pushed customer message; see IMCustomerConversation.Dao#save.
     */
    public static boolean saveConversation(String json) {
        return new IMCustomerConversation.Dao().save(json);
    }

    /**
     * Puts the conversation in place of the customer's current one.
     */
    public static void resetConversation(Context context, CustomerConversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getCustomerCode())) {
            return;
        }
        conversations().put(conversation.getCustomerCode(), conversation);
    }

    /**
     * Takes the customer's conversation out of the list; its stored messages stay.
     */
    public static void deleteConversation(Context context, String customerCode) {
        if (!TextUtils.isEmpty(customerCode)) {
            conversations().remove(customerCode);
        }
    }

    /**
     * The bracketed name of a message type, as the conversation digest shows it: the schedule
     * types 1 to 4 (visit, task, meeting, training), "-1" for a memo, and a card for the rest.
     */
    public static String getCategoryLabel(String type) {
        int resId;
        if ("1".equals(type)) {
            resId = R.string.baifang;
        } else if ("2".equals(type)) {
            resId = R.string.renwu;
        } else if ("3".equals(type)) {
            resId = R.string.huiyi;
        } else if ("4".equals(type)) {
            resId = R.string.peixun;
        } else if ("-1".equals(type)) {
            resId = R.string.beizhu;
        } else {
            resId = R.string.kapianxinxi;
        }
        return "[" + ResourceHelper.getString(resId) + "]";
    }

    private static Map<String, CustomerConversation> conversations() {
        return SOSApplication.getInstance().getIMCustomerMap();
    }
}
