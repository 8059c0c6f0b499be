/*
 * Generic frame holding what every chat row shares: the bound item, its list position, the
 * timestamp-visible and editable flags, and the callback for user actions. Construction stores the
 * context, creates the sender binder and calls initView, so subclasses build their layout before
 * their own constructor bodies run. Callers should set position, flags and callback before
 * setData, because setData calls refresh immediately and refresh reads all of them.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.display.MessageSenderBinder;
import com.talnodex.im.message_chatting.LinkActionListener;
import com.talnodex.im.message_chatting.model.ChatMessageItem;

public abstract class BaseMessageView<DATA> extends FrameLayout {
    protected Context context;
    private MessageCallback callback;

    private int position;
    private DATA data;
    private boolean timestampVisible;
    private MessageSenderBinder messageViewHelper;

    private boolean scrollState = false;
    private boolean editable = false;

    public BaseMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        attachContext(context);
    }

    private void attachContext(Context context) {
        this.context = context;

        // Must exist before the first refresh, which uses it through bindNameAndHeader.
        messageViewHelper = new MessageSenderBinder();

        initView();
    }

    protected abstract void initView();

    public void setTimestampVisible(boolean visible) {
        timestampVisible = visible;
    }
    protected boolean isTimestampVisible() {
        return timestampVisible;
    }

    public void setData(DATA data) {
        // Stores the item and redraws at once; there is no check for null or for the same item, so
        // every call runs a full refresh.
        this.data = data;
        refresh();
    }

    // View被复用
    protected int getPosition() {
        // Subclasses write this into the timestamp tag so that asynchronous callbacks can tell
        // whether the row has been rebound to another position.
        return position;
    }
    protected DATA getData() {
        return this.data;
    }
    public MessageCallback getCallback() {
        return callback;
    }
    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    public abstract void refresh();

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public boolean isEditable() {
        return this.editable;
    }

    public void bindNameAndHeader(TextView vName, ImageView vHeader, ChatMessageItem item) {
        messageViewHelper.bindChatMessage(context, vName, vHeader, item);
    }

    /**
     * Posts to the UI thread through the application object; send-status callbacks use it before
     * touching views.
     */
    protected final void runOnUiThread(Runnable runnable) {
        SOSApplication.getInstance().runOnUiThread(runnable);
    }

    /**
     * Receiver of row actions. The default methods map alternate action names onto
     * onContentLongClick and onStatusClick, so implementations need only the abstract methods plus
     * whatever LinkActionListener requires.
     */
    public interface MessageCallback extends LinkActionListener {
        void onStatusClick(View view);
        void onContentLongClick(View view);
        void onAvatarClick(ChatMessageItem message);
        void onAvatarLongClick(ChatMessageItem message);

        void onMessageSelected(ChatMessageItem message);
        void onMessageDeselected(ChatMessageItem message);

        default void onMessageLongClick(View view) {
            onContentLongClick(view);
        }

        default void onItemLongClick(View view) {
            onContentLongClick(view);
        }

        default void onStatusViewClick(View view) {
            onStatusClick(view);
        }

        default void onResendClick(View view) {
            onStatusClick(view);
        }
    }
}
