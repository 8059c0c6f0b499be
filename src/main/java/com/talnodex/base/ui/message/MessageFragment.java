/*
 * Fragment base that queues FragmentMessages, delivers them to onMessageReceived only while its
 * view exists, and reports visibility changes through onVisible and onInVisible. sendMessage
 * enqueues the message, through the handler when called off the main thread, and posts a drain.
 * onViewCreated moves delivered messages back into the queue so a recreated view receives them
 * again. A MessageQueueStrategy trims the queues, and storable messages are saved and then
 * re-queued in onCreate.
 */
package com.talnodex.base.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.base.BaseBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class MessageFragment extends BaseBaseFragment {
    protected String tag = getClass().getSimpleName();
    boolean viewCreated2 = false;
    boolean viewDestroyed = false;

    /**
     * Applied to the pending queue on every enqueue and to both queues on save; null turns off
     * trimming and also skips saving messages.
     */
    private MessageQueueStrategy strategy = MessageQueueStrategy.DEDUPLICATE;
    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; what 1 carries a message to enqueue, and what 2 triggers a drain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MessageFragment.this.dispatchMessage((FragmentMessage) msg.obj);
                    break;
                case 2:
                    execPendingMessages();
                    break;
            }
        }
    };
    private LinkedList<FragmentMessage> pendingMessages = new LinkedList<>();
    /**
     * Messages already delivered, kept so they can be replayed to a new view and saved.
     */
    private LinkedList<FragmentMessage> processedMessages = new LinkedList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(tag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        restorePendingMessages(savedInstanceState);
    }

    protected void onVisible() {
        Log.d(tag, "onVisible");
    }

    protected void onInVisible() {
        Log.d(tag, "onInVisible");
    }

    protected void restorePendingMessages(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(FRAGMENT_PENDING_MESSAGE)) {
            Parcelable[] ps = savedInstanceState.getParcelableArray(FRAGMENT_PENDING_MESSAGE);
            // Each restored message goes through the normal enqueue, so the strategy applies;
            // saved delivered and pending messages alike land in the pending queue and are
            // delivered after onViewCreated.
            for (Parcelable state : ps) {
                dispatchMessage(((FragmentMessage.FragmentMessageState) state).toMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void applyStrategy(List<FragmentMessage> queue, boolean processed) {
        if (strategy != null) {
            strategy.apply(queue, processed);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(tag, "onViewCreated");
        viewCreated2 = true;
        viewDestroyed = false;
        // Replays delivered messages to the new view: with processed [A] and pending [B] the queue
        // becomes [B, A], or shorter if DEDUPLICATE finds a shared what.
        enqueueAll(processedMessages);
        processedMessages.clear();
        showLoading2();

        registerAttachListener();
    }

    private void enqueueAll(Collection<? extends FragmentMessage> messages) {
        pendingMessages.addAll(messages);
        applyStrategy(pendingMessages, false);
    }

    private void dispatchMessage(FragmentMessage message) {
        enqueueAll(Arrays.asList(message));
    }

    private void showLoading2() {
        // Removing any queued what-2 first merges several requests into one drain.
        handler.removeMessages(2);
        handler.obtainMessage(2).sendToTarget();
    }

    public void execPendingMessages() {
        // Messages stay queued while no view exists; the drain posted by onViewCreated picks them
        // up later.
        if (viewCreated2 && !viewDestroyed) {
            while (pendingMessages.size() > 0) {
                Log.d(tag, "execPendingMessages..");
                FragmentMessage m = pendingMessages.remove();
                onMessageReceived(m);
                m.markProcessed();
                processedMessages.add(m);
            }
        } else {
            Log.d(tag, "时机不对，我现在无法处理Activity传来的消息");
        }
    }

    /**
     * 用于监听View显示状态，在View附加到窗口时检查其是否真正处于可见状态。
     */
    private View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Only the fragment's own root view triggers the visibility check.
            if (v == getView()) {
                dispatchVisible();
            }
        }

        @Override
        public void onViewDetachedFromWindow(final View v) {
            // The listener removes itself on a later pass of the view's message loop rather than
            // inside the callback.
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.removeOnAttachStateChangeListener(attachStateListener);
                }
            });
        }
    };

    private void registerAttachListener() {
        final View view = getView();
        // Registered only while onVisible has not fired and the view is not yet in a window;
        // removing it first keeps it from being added twice.
        if (!visibleNotified && view != null && getView().getWindowToken() == null) {
            view.removeOnAttachStateChangeListener(attachStateListener);
            view.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    private void unregisterAttachListener() {
        final View view = getView();
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
        dispatchVisible();
    }

    private boolean visibleNotified = false;

    private void dispatchVisible() {
        // visibleNotified makes onVisible fire once per visible period: it needs both the
        // user-visible hint and isVisible() to be true, and later calls do nothing until
        // dispatchInvisible resets the flag.
        if (!visibleNotified && getUserVisibleHint() && isVisible()) {
            visibleNotified = true;
            onVisible();
        }
    }

    private void dispatchInvisible() {
        if (visibleNotified) {
            Log.d(tag, "checkInVisible: userHint=" + getUserVisibleHint() + ", isVisible=" + isVisible());
            if (!getUserVisibleHint() || !isVisible()) {
                visibleNotified = false;
                onInVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onPause");
        dispatchInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag, "onDestroyView");
        viewDestroyed = true;
        viewCreated2 = false;
        unregisterAttachListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingMessages.clear();
        processedMessages.clear();
        // Drops queued what-1 and what-2 messages so no delivery or drain runs after destruction.
        handler.removeCallbacksAndMessages(null);
        Log.d(tag, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(tag, "onDetach");
    }

    private static final String FRAGMENT_PENDING_MESSAGE = "fragment_pending_message";

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(tag, "onSaveInstanceState");
        if (strategy != null) {
            List<FragmentMessage> messages = new ArrayList<>();
            // Both queues are trimmed before saving; processed is true for the delivered queue,
            // though the built-in strategies ignore that flag.
            applyStrategy(processedMessages, true);
            // Delivered messages are written before pending ones, so restoring re-queues them in
            // that order; POJO messages are left out.
            for (FragmentMessage m : processedMessages) {
                if (m.isStorable()) {
                    messages.add(m);
                }
            }
            applyStrategy(pendingMessages, false);
            for (FragmentMessage m : pendingMessages) {
                if (m.isStorable()) {
                    messages.add(m);
                }
            }
            if (messages.size() > 0) {
                FragmentMessage.FragmentMessageState[] state = new FragmentMessage.FragmentMessageState[messages.size()];
                for (int i = 0; i < messages.size(); ++i) {
                    state[i] = new FragmentMessage.FragmentMessageState(messages.get(i));
                }
                outState.putParcelableArray(FRAGMENT_PENDING_MESSAGE, state);
            }
        }
    }

    public final void sendMessage(FragmentMessage message) {
        if (message != null) {
            // Off the main thread the message travels as a what-1 message posted before the drain
            // below, so the handler enqueues it before draining.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                dispatchMessage(message);
            } else {
                handler.obtainMessage(1, message).sendToTarget();
            }
            // The drain is posted, not run inline, so onMessageReceived runs from the handler
            // after sendMessage returns.
            showLoading2();
        }
    }

    /**
     * Called once per delivery; messages already delivered are delivered again after the view is
     * recreated.
     */
    protected void onMessageReceived(FragmentMessage message) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(tag, "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(tag, "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    /**
     * Trims a message queue in place; processed tells whether the queue holds delivered messages.
     */
    protected interface MessageQueueStrategy {
        /**
         * 不做任何处理，保存所有消息
         */
        MessageQueueStrategy KEEP_ALL = new MessageQueueStrategy() {
            @Override
            public void apply(List<FragmentMessage> queue, boolean processed) {

            }
        };
        /**
         * 丢弃所有消息
         */
        MessageQueueStrategy DROP_ALL = new MessageQueueStrategy() {
            @Override
            public void apply(List<FragmentMessage> queue, boolean processed) {
                queue.clear();
            }
        };
        /**
         * 仅保留最后一个具有{@code what}相同的元素
         */
        MessageQueueStrategy DEDUPLICATE = new MessageQueueStrategy() {
            @Override
            public void apply(List<FragmentMessage> queue, boolean processed) {
                // Relies on equality by what: for [A1, B, A2] where A1 and A2 share a what,
                // removing A1 before adding A2 gives [B, A2], so the newest copy survives at its
                // latest position.
                LinkedHashSet<FragmentMessage> l = new LinkedHashSet<FragmentMessage>();
                for (FragmentMessage o : queue) {
                    l.remove(o);
                    l.add(o);
                }
                queue.clear();
                queue.addAll(l);
            }
        };

        void apply(List<FragmentMessage> queue, boolean processed);
    }
}
