/*
 * Tab strip cell that inflates a layout holding a single image and shows the icon of an
 * EmojiPageItem in it.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnodex.im.emoji.model.EmojiPageItem;
import com.talnodex.mgm.jdy.R;

public class EmojiTabView extends FrameLayout {

    private ImageView iconView;

    public EmojiTabView(Context context) {
        this(context, null);
    }

    public EmojiTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_emoji_tab, this);
        iconView = (ImageView) findViewById(R.id.image);
    }

    public void setData(EmojiPageItem item) {
        // getIcon is passed straight to setImageResource, so it must be a drawable resource id of
        // this app.
        iconView.setImageResource(item.getIcon());
    }
}
