/*
 * Base class for the rows of a message-history list. Each constructor ends in init, which creates
 * the sender binder and inflates the subclass's layout from getLayoutResId; it then binds the
 * timestamp, avatar and name views. setData stores the MessageInfo and calls refresh. Subclasses
 * extend refresh by calling super.refresh first and then filling their own content. Position and
 * header visibility are read only inside refresh, so callers must set them before setData for them
 * to apply on that pass.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message.display.MessageSenderBinder;
import com.talnodex.im.message_chatting.LinkActionListener;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;

public abstract class BaseMessageView extends FrameLayout {
    protected Context context;

    @BindView(R.id.timestamp)
    TextView timestampView;

    @BindView(R.id.header)
    ImageView headerImageView;

    @BindView(R.id.name)
    TextView nameTextView;

    private MessageInfo data;

    /**
     * Read by refresh: true shows the avatar, while false makes it INVISIBLE so it keeps its space
     * and the rows stay aligned.
     */
    private boolean headerVisible;

    /**
     * List position, stored on the timestamp view as its tag during refresh.
     */
    private int position;

    private MessageSenderBinder binder;

    private MessageCallback callback;

    public interface MessageCallback extends LinkActionListener {

    }

    public BaseMessageView(@NonNull Context context) {
        this(context, null);
    }

    public BaseMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(MessageInfo data) {
        this.data = data;
        refresh();
    }

    protected MessageInfo getData() {
        return data;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        this.context = context;

        binder = new MessageSenderBinder();

        // This runs while the base constructor is still executing, before any subclass field
        // initializers. Subclasses set up their fields in an inflateLayout override, and a field
        // initializer added in a subclass would overwrite that value afterwards.
        inflateLayout();
    }

    protected void inflateLayout() {
        // Inflates into this FrameLayout so that the views exist before ButterKnife.bind looks
        // them up by id.
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    protected int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Requires that setData has supplied non-null data. The timestamp text is the message's
     * timestamp formatted for this context.
     */
    protected void refresh() {
        timestampView.setText(DateTimeUtils.formatMessageTime(getData().getTimeStamp(), context));
        timestampView.setTag(getPosition());

        bindHeaderAndName(nameTextView, headerImageView, getData());

        if (isHeaderVisible()) {
            headerImageView.setVisibility(VISIBLE);
        } else {
            headerImageView.setVisibility(INVISIBLE);
        }
    }

    private void bindHeaderAndName(TextView nameTextView, ImageView headerImageView, MessageInfo data) {
        binder.bindSender(context, nameTextView, headerImageView, data);
    }

    protected abstract int getLayoutResId();

}
