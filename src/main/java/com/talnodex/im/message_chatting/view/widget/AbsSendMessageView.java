/*
 * Base row for sent chat messages; unlike the receive row it binds only the timestamp and
 * selection checkbox, with no name or avatar. Touch handling and checkbox toggling match the
 * receive row. Refresh follows the same order: timestamp, position tag, silent reload of the
 * selection, a fresh listener, then visibility from the editable flag. Subclasses provide the
 * layout and extend refresh with their own content.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;

public abstract class AbsSendMessageView extends BaseMessageView<ChatMessageItem> implements View.OnClickListener {
    @BindView(R.id.timestamp) TextView timestampView;
    @BindView(R.id.check) CheckBox checkBox;

    public AbsSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only reached through the listener installed in refresh, after it has checked the callback
     * for null.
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
        // Layout inflation must precede binding, and both run inside the base constructor through
        // initView.
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true while editable routes every touch to onTouchEvent here instead of to the
        // row's children.
        return isEditable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift triggers a click; returning true for the down event is what keeps the
        // later events of the gesture coming to this view.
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
        // The tag holds the position, and send callbacks compare it to the position they were
        // bound with before changing the row.
        timestampView.setTag(getPosition());

        // checkbox
        checkBox.setOnCheckedChangeListener(null);
        if (getData().selected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The listener from the previous refresh was cleared above, so the setChecked call did
        // not fire it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getCallback() != null) {
                    onCheckChanged(isChecked);
                }
            }
        });
        if (isEditable()) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }


}
