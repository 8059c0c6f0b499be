/*
 * Grid cell for an image emoji: setData stores the EmojiImage and fills an image and a caption.
 * Bundled types take the picture from the app's drawables by file name; other types load it from
 * the item's url through ImageLoader.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

/**
 * An image emoji view, can be a static picture or a dynamic gif
 */
public class ImageEmojiView extends FrameLayout implements Bindable<EmojiImage> {


    private ImageView imageView;
    private TextView descView;
    private EmojiImage data;
    /**
     * Set in initView before any setData call; updateView uses its resources and package name for
     * the drawable lookup.
     */
    private Context context;

    public ImageEmojiView(Context context) {
        this(context, null);
    }

    public ImageEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setData(EmojiImage data) {
        this.data = data;
        updateView();
    }

    private void updateView() {
        int type = data.getResourceType();
        // types 1 and 3 are bundled resources, others are loaded from their url
        if (type == 1 || type == 3) {
            // getIdentifier returns 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier(data.getFileName(), "drawable", context.getPackageName());
            imageView.setImageResource(resId);
        }else{
            ImageLoader.with(getContext()).load(data.getUrl()).into(imageView);
        }
        // The caption is the item's name for every type.
        descView.setText(data.getName());
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_emoji_image, this);
        imageView = (ImageView) findViewById(R.id.image);
        descView = (TextView) findViewById(R.id.desc);
    }
}
