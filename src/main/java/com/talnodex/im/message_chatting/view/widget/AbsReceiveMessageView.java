/*
 * Base row for received chat messages. It inflates a subclass layout and binds the timestamp,
 * sender name, avatar and selection checkbox, and while the row is editable it turns touches into
 * checkbox toggles. Each refresh tags the timestamp with the row position and reloads the checked
 * state without notifying the callback. It then installs listeners that forward avatar clicks and
 * selection changes. Subclasses supply getLayoutResId and extend refresh after calling it.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;

public abstract class AbsReceiveMessageView extends BaseMessageView<ChatMessageItem> implements View.OnClickListener {
    @BindView(R.id.timestamp) TextView timestampView;
    @BindView(R.id.header) ImageView headerImageView;
    @BindView(R.id.name) TextView nameTextView;
    @BindView(R.id.check) CheckBox checkBox;

    public AbsReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reached only from the checkbox listener, which has already checked the callback for null.
     */
    private void onCheckChanged(boolean isChecked) {
        if (isChecked) {
            getCallback().onMessageSelected(getData());
        } else {
            getCallback().onMessageDeselected(getData());
        }
    }

    protected abstract int getLayoutResId();

    @Override
    protected void initView() {
        // Inflation must come before ButterKnife.bind, which looks the ids up in the inflated
        // tree; both run inside the base constructor.
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While editable, children such as the avatar get no touches, and the whole row acts as a
        // selection toggle.
        return isEditable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the rest of the gesture coming here; only the lift
        // fires performClick, which reaches onClick.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void refresh() {
        timestampView.setVisibility(isTimestampVisible() ? VISIBLE : GONE);
        timestampView.setText(DateTimeUtils.formatMessageTime(getData().getMsgTime(), context));
        timestampView.setTag(getPosition());
        bindNameAndHeader(nameTextView, headerImageView, getData());
        // checkbox
        checkBox.setOnCheckedChangeListener(null);
        // The listener was cleared just before, so restoring the stored selection here does not
        // call onMessageSelected or onMessageDeselected.
        if (getData().selected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        headerImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback() != null) {
                    getCallback().onAvatarClick(getData());
                }
            }
        });
        headerImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getCallback() != null) {
                    getCallback().onAvatarLongClick(getData());
                }
                return true;
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getCallback() != null) {
                    onCheckChanged(isChecked);
                }
            }
        });
        // Read at refresh time, so a later setEditable changes touch interception at once but
        // changes the checkbox only on the next refresh.
        if (isEditable()) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }


}
