/*
 * An image emoji page for one set uid. reload copies that set's images from EmojiManager and
 * refreshes, and createPageBuilder turns them into grid pages through ImagePageBuilder with the
 * current item click listener.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 底部带有点指示器的图片表情类
 */
public class ImageEmojiWithNavigationView extends BaseEmojiWithNavigationView {

    /**
     * Default set until setUid changes it; reload must run afterwards for the change to show.
     */
    private String uid = "drawable_seal_gif";
    private List<EmojiImage> emojiImages = new ArrayList<>();

    public ImageEmojiWithNavigationView(Context context) {
        this(context, null);
    }

    public ImageEmojiWithNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageEmojiWithNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void reload() {
        List<EmojiImage> emojiItems = EmojiManager.getInstance(getContext()).getEmojiItems(uid);
        emojiImages.clear();
        if (!CollectionUtils.isEmpty(emojiItems)) {
            emojiImages.addAll(emojiItems);
        }
        refresh();
    }

    @Override
    protected EmojiKeyboardCallbacks createPageBuilder() {
        // The listener is read only at build time, so a listener set after the last reload does
        // not reach the existing pages.
        return new ImagePageBuilder(getContext(), emojiImages).setItemClickListener(getItemClickListener()).build();
    }

}
