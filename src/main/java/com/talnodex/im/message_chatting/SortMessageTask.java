/*
 * Loads every message of a hyphenate conversation on an AsyncTask worker thread, drops repeated
 * message ids and sorts the rest by message time. The conversation is passed as the first execute
 * argument. Cancellation and errors found while loading are reported from the worker thread and
 * flagged in completed, so deliverResult on the main thread stays silent in those cases. Otherwise
 * deliverResult calls onSuccess or onCancelled exactly once.
 */
package com.talnodex.im.message_chatting;

import android.os.AsyncTask;

import com.talnodex.log.Logs;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SortMessageTask extends AsyncTask {
    public interface SortListener {
        void onSuccess(List<EMMessage> result);

        void onCancelled();

        void onError(String message);
    }

    private SortListener listener;
    /**
     * Set once the worker thread has already told the listener; it is written on the worker thread
     * and read on the main thread, hence atomic.
     */
    private AtomicBoolean completed = new AtomicBoolean(false);

    @Override
    protected Object doInBackground(Object[] objects) {
        // A raw task gets its params as an Object[]; only the first element is read.
        return loadSortedMessages((EMConversation) objects[0]);
    }

    @Override
    protected void onPostExecute(Object msgs) {
        // Unchecked cast of the raw result, which is null when the conversation has no messages.
        deliverResult((List<EMMessage>) msgs);
    }

    @Override
    protected void onCancelled(Object msgs) {
        // AsyncTask calls this instead of onPostExecute after a cancel, so both paths share one
        // delivery method.
        deliverResult((List<EMMessage>) msgs);
    }

    public SortMessageTask(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Waits 200 ms and checks for cancellation only at that point. A null or empty message list
     * leaves the result null, and that null later reaches onSuccess. Any exception, including an
     * InterruptedException from the sleep, becomes onError with its message.
     */
    protected List<EMMessage> loadSortedMessages(EMConversation... params) {
        List<EMMessage> emMessageList = null;
        try {
            Logs.debug("SortMessageTask", "begin");
            Thread.sleep(200);
            if (isCancelled()) {
                if (listener != null) {
                    // Runs on the worker thread, not the main thread.
                    listener.onCancelled();
                }
                completed.set(true);
            } else if (params != null && params.length > 0) {
                EMConversation emConversation = params[0];
                List<EMMessage> allMsgs = emConversation.getAllMessages();
                if (allMsgs != null && allMsgs.size() > 0) {
                    emMessageList = sortByTime(removeDuplicates(allMsgs));
                }
            } else {
                if (listener != null) {
                    listener.onError("please set param");
                }
                completed.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            completed.set(true);
        }
        return emMessageList;
    }

    protected void deliverResult(List<EMMessage> msgs) {
        super.onPostExecute(msgs);
        // completed suppresses a second callback when the worker thread has already reported.
        if (isCancelled()) {
            if (listener != null && !completed.get()) {
                listener.onCancelled();
            }
        } else if (listener != null && !completed.get()) {
            listener.onSuccess(msgs);
        }
        Logs.debug("SortMessageTask", "finish");
    }

    /**
     * Keyed by message id, so a later duplicate replaces an earlier one: ids A, B, A leave two
     * messages, with the second A kept. HashMap discards the input order, which sortByTime then
     * rebuilds.
     */
    private List<EMMessage> removeDuplicates(List<EMMessage> msgs) {
        Map<String, EMMessage> uniqMsgs = new HashMap<>();
        for (EMMessage msg : msgs) {
            uniqMsgs.put(msg.getMsgId(), msg);
        }
        return new ArrayList<>(uniqMsgs.values());
    }

    private List<EMMessage> sortByTime(List<EMMessage> msgs) {
        // Sorts the list in place, oldest first, by comparing message times as Long values.
        Collections.sort(msgs, new Comparator<EMMessage>() {

            @Override
            public int compare(EMMessage preMessage, EMMessage addMessage) {
                Long preTime = new Long(preMessage.getMsgTime());
                Long addTime = new Long(addMessage.getMsgTime());
                return preTime.compareTo(addTime);
            }
        });
        return msgs;
    }

    /**
     * No-op listener for callers that need no callbacks.
     */
    public static class EmptySortListener implements SortListener {
        @Override
        public void onSuccess(List<EMMessage> result) {

        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onError(String message) {

        }
    }
}
