/*
 * Grid cell that shows one small emoji image for an EmojiItem. It resolves the item's category and
 * key to a file path through EmojiManager and decodes that path with EmojiUtils. The special key
 * key_delete shows a fixed delete icon instead. EmojiItem is the plain holder passed in.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.mgm.jdy.R;

/**
 * An Emoji item view
 */

public class DefaultEmojiView extends FrameLayout implements Bindable<DefaultEmojiView.EmojiItem> {

    ImageView emojiImage;

    public DefaultEmojiView(Context context) {
        this(context, null);
    }

    public DefaultEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_emoji, this);
        emojiImage = (ImageView) findViewById(R.id.iv_expression);

    }

    @Override
    public void setData(EmojiItem data) {
        // When the path is empty, the image is left as it was; a failed decode clears the image
        // instead of letting the exception escape.
        String key = data.getKey();
        // The literal is on the left of the comparison, so a null key takes the emoji branch
        // rather than throwing.
        if (!"key_delete".equals(key)) {
            EmojiManager manager = EmojiManager.getInstance(getContext());
            String path = manager.getEmojiPath(data.getCategory(), key);
            if (!TextUtils.isEmpty(path)) {
                try {
                    Drawable dr = EmojiUtils.getDrawable(getContext(), path);
                    emojiImage.setImageDrawable(dr);
                } catch (Exception ex) {
                    emojiImage.setImageDrawable(null);
                }
            }
        }else{
            emojiImage.setImageResource(R.drawable.expression_delete);
        }
    }

    /**
     * Category and key are fixed at construction; name starts as null and is filled only through
     * setName.
     */
    public static class EmojiItem {
        private String name;
        private String category;
        private String key;

        public EmojiItem(String category, String key) {
            this.category = category;
            this.key = key;
        }

        public String getCategory() {
            return category;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
