/*
 * Keeps per-user mention state and reads mention data from chat messages. A message carries an
 * "at" attribute: a JSON array of objects with an "id" and, for display, start "s" and end "e"
 * offsets into the text. The reserved id "all" means everyone in the group. The methods here turn
 * that array into user ids, employee codes, popup menu items, a yes-or-no answer for the current
 * user, and text with MentionSpan marks. A keyword-to-alias map is also held; it is static but is
 * recreated whenever a new instance is built, and onUserChanged drops the instance so the next
 * getInstance starts with an empty map.
 */
package com.talnodex.im.view.mention;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.widget.MentionSpan;
import com.talnodex.log.Logs;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天@人 管理
 */

public class AtChatManager extends BaseManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile AtChatManager instance;

    /**
     * Keyed by keyword; adding the same keyword again replaces the earlier alias.
     */
    private static Map<String, AtAlias> entries;

    private AtChatManager() {
        entries = new HashMap<>();
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        // Only the reference is dropped; the next getInstance call creates a new instance and a
        // new empty alias map.
        instance = null;
    }

    public static AtChatManager getInstance() {
        if (instance == null) {
            synchronized (AtChatManager.class) {
                if (instance == null) {
                    instance = new AtChatManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addAlias(String keyword, String replacement) {
        AtAlias atAlias = AtAlias.of(keyword, replacement);
        atAlias.setAlias(replacement);
        entries.put(keyword, atAlias);
    }

    public synchronized String getAlias(String keyword) {
        // Returns null both for an unknown keyword and for a keyword stored with a null alias.
        return containsAlias(keyword) ? entries.get(keyword).getAlias() : null;
    }

    public synchronized void removeAlias(String keyword) {
        entries.remove(keyword);
    }

    public synchronized void clearAliases() {
        entries.clear();
    }

    public synchronized boolean containsAlias(String alias) {
        return entries.containsKey(alias);
    }

    /**
     * 获取所有@的人的code
     */
    public synchronized ArrayList<String> getAtEmployeeCodes(EMMessage message) {
        // Ids are matched on EmployeeField.UID. Ids with no matching employee are left out, so the
        // result can be shorter than the id list.
        ArrayList<String> employeeCodes = new ArrayList<>();
        for (String userId : getAtUserIds(message)) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, userId);
            if (employee != null) {
                employeeCodes.add(employee.getCode());
            }
        }
        return employeeCodes;
    }

    /**
     * 获取所有被@的人
     */
    @NonNull
    public synchronized List<String> getAtUserIds(EMMessage message) {
        // A set, so an id named twice, or named and also covered by "all", is returned once. For
        // example, [{"id":"u1"},{"id":"all"}] in a group with members u1 and u2 gives u1 and u2,
        // in no fixed order.
        Set<String> ids = new HashSet<>();
        try {
            // A missing or empty array yields an empty list, never null.
            JSONArray atArray = message.getJSONArrayAttribute("at");
            if (atArray == null || atArray.length() == 0) {
                return new ArrayList<>();
            }
            int len = atArray.length();
            for (int j = 0; j < len; ++j) {
                JSONObject object = atArray.getJSONObject(j);
                if (object == null || !object.has("id")) {
                    continue;
                }
                String id = object.getString("id");
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                // The group is looked up by the sender id and, if no group matches, by the
                // receiver id. If neither matches, "all" adds nothing.
                if (id.equals("all")) {
                    // 如果有@所有人
                    String from = message.getFrom();
                    String to = message.getTo();
                    IMGroup group = SOSApplication.getInstance().getGroupMap().get(from);
                    if (group == null) {
                        group = SOSApplication.getInstance().getGroupMap().get(to);
                    }
                    if (group != null && group.getMemberList() != null) {
                        List<IMGroup.Member> members = group.getMemberList();
                        for (IMGroup.Member member : members) {
                            ids.add(member.getImAccount());
                        }
                    }
                } else {
                    ids.add(id);
                }
            }
        } catch (Exception ex) {
            // Any exception ends the loop, but the ids gathered so far are still returned.
            Logs.error("AtChatManager", "get at info exception: " + Log.getStackTraceString(ex));
        }
        return new ArrayList<>(ids);
    }

    /**
     * 判断当前的消息是否@了我
     */
    public synchronized boolean isAtMe(EMMessage message) {
        try {
            // Only HyphenateException and JSONException are caught below, and both give false;
            // other exceptions reach the caller.
            JSONArray atArray = message.getJSONArrayAttribute("at");
            if (atArray == null || atArray.length() == 0) {
                return false;
            }
            int len = atArray.length();
            for (int j = 0; j < len; ++j) {
                JSONObject object = atArray.getJSONObject(j);
                // As in getAtUserIds, a malformed entry is skipped and the check continues with
                // the next entry.
                if (object == null || !object.has("id")) {
                    continue;
                }
                String id = object.getString("id");
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                // "all" counts only when the sender or receiver is in the app's group id list.
                // Otherwise the id "all" falls through to the login id comparison below.
                if (id.equals("all")) {
                    // 如果有@所有人
                    boolean contains = SOSApplication.getInstance().getAllGroupId()
                        .contains(message.getFrom()) || SOSApplication.getInstance().getAllGroupId().contains(message.getTo());
                    if (contains) {
                        return true;
                    }
                }
                // A direct mention matches when the id equals the current user's IM login id.
                if (TextUtils.equals(id, UserInfo.getUserInfo().getImLoginId())) {
                    return true;
                }
            }
        } catch (HyphenateException e) {
            Logs.info("AtChatManager", "get at info exception: " + Log.getStackTraceString(e));
        } catch (JSONException e) {
            Logs.info("AtChatManager", "get at info exception: " + Log.getStackTraceString(e));
        }
        return false;
    }

    public synchronized Spannable buildAtSpannable(Context context, EMMessage message) {
        // The cast requires a text message body; any other body type throws ClassCastException
        // here.
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        // Emoji are converted first, and the spans below are then set on the converted text using
        // offsets checked against the raw message.
        Spannable builder = EmojiUtils.getSmiledText(context, body.getMessage());
        try {
            JSONArray atArray = message.getJSONArrayAttribute("at");
            if (atArray != null && atArray.length() > 0) {
                Logs.info("AtChatManager", "message at info: " + atArray.toString());
                int len = atArray.length();
                for (int j = 0; j < len; ++j) {
                    JSONObject object = atArray.getJSONObject(j);
                    if (object != null && object.has("id")) {
                        String id = object.getString("id");
                        // Both offsets are required. A missing "s" or "e" throws JSONException,
                        // which stops the loop but keeps the spans already set.
                        int s = object.getInt("s");
                        int e = object.getInt("e");
                        // 创建span
                        String msg = body.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            int length = msg.length();
                            // Offsets outside the text are skipped rather than thrown. For "hi
                            // @Ann ok" (length 10), s=3 and e=7 mark "@Ann", while e=11 is
                            // ignored.
                            if (s >= 0 && e >= 0 && s < length && e <= length && s <= e) {
                                builder.setSpan(new MentionSpan(id, msg.substring(s, e)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        } catch (HyphenateException ex) {
        } catch (JSONException e) {
            Logs.info("AtChatManager", "get at info exception: " + Log.getStackTraceString(e));
        }
        return builder;
    }

    public synchronized ArrayList<MenuItem> getAtMenuItems(EMMessage message) {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        // A null message gives an empty list.
        if (message != null) {
            // Here ids are resolved through EmployeeField.LOGIN_ID, whereas getAtEmployeeCodes
            // uses EmployeeField.UID.
            for (String userId : getAtUserIds(message)) {
                MenuItem menuItem = createMenuItem(userId);
                if (menuItem != null) {
                    menuItems.add(menuItem);
                }
            }
            //发送人也可能被@
            MenuItem menuItem = createMenuItem(message.getFrom());
            // The sender is added only if not already listed; this check relies on MenuItem's
            // equals.
            if (menuItem != null && !menuItems.contains(menuItem)) {
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }

    private MenuItem createMenuItem(String loginId) {
        // Returns null when no employee has that login id, and callers skip that entry.
        MenuItem menuItem = null;
        Employee employee = EmployeeManager.getInstance()
            .findEmployee(EmployeeField.LOGIN_ID, loginId);
        if (employee != null) {
            menuItem = new MenuItem();
            menuItem.setCode(employee.getCode());
            menuItem.setName(employee.getName());
        }
        return menuItem;
    }

    /**
     * Holds a keyword and its alias. Equality and hash use only the key, so two entries with the
     * same key and different aliases are equal.
     */
    static class AtAlias {
        private String key;
        private String alias;

        private AtAlias() {

        }

        public static AtAlias of(String key, String name) {
            AtAlias atAlias = new AtAlias();
            atAlias.setKey(key);
            atAlias.setAlias(name);
            return atAlias;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                equal = true;
            } else if (o == null || getClass() != o.getClass()) {
                equal = false;
            } else {
                AtAlias atAlias = (AtAlias) o;
                equal = TextUtils.equals(key, atAlias.key);
            }
            return equal;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
