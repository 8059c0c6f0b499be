/*
 * A text emoji page for one set uid. It fetches emoji names from EmojiManager and hands them to
 * TextEmojiPageBuilder, which builds the grid pages shown by the base view. While attached to a
 * window, it listens on the default EventBus and reloads when an EmojiChangedEvent names its uid.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.model.event.EmojiChangedEvent;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 底部带有点指示器的表情类
 */
public class EmojiWithNavigationView extends BaseEmojiWithNavigationView {

    private List<String> emojiUids = new ArrayList<>();
    private EditText inputEditView;
    /**
     * Defaults to base001 until setUid replaces it; setUid alone does not reload.
     */
    private String uid = "base001";

    public EmojiWithNavigationView(Context context) {
        this(context, null);
    }

    public EmojiWithNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiWithNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, and detaching unregisters it, so events reach this view
        // only during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void onEventMainThread(EmojiChangedEvent event) {
        // Events for other sets are ignored.
        if (TextUtils.equals(event.getUid(), uid)) {
            reload();
        }
    }

    public void reload() {
        List<String> emojiNames = EmojiManager.getInstance(getContext()).findEmojiNames(uid);
        // The list is cleared and refilled in place; an empty or null result from EmojiManager
        // leaves it empty.
        emojiUids.clear();
        if (!CollectionUtils.isEmpty(emojiNames)) {
            emojiUids.addAll(emojiNames);
        }
        refresh();
    }

    public void setInputEditView(EditText inputEditView) {
        this.inputEditView = inputEditView;
    }

    @Override
    protected EmojiKeyboardCallbacks createPageBuilder() {
        // The builder receives the uid before buildPages runs, since page creation uses it to look
        // up each emoji's name.
        return new TextEmojiPageBuilder(getContext(), inputEditView, emojiUids).setUid(uid).buildPages();
    }

}
