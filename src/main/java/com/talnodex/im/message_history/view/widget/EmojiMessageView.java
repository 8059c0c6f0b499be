/*
 * Shows an emoji message using one of three child views: an animated GIF, a static drawable or an
 * "unsupported" text. refresh converts the "emoji" extension back to JSON text with Gson, reads
 * "type" and "name" from it, and picks the view from the type. An unsupported type or any
 * exception, such as a missing key, goes to showUnsupported. Each branch sets all three
 * visibilities because the row is reused for other messages.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.im.emoji.helper.EmojiTypes;
import com.talnodex.im.utils.GifLoader;
import com.talnodex.mgm.jdy.R;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class EmojiMessageView extends BaseMessageView {

    @BindView(R.id.emoji_gif)
    GifImageView giv;

    @BindView(R.id.emoji_image)
    ImageView emojiImage;

    @BindView(R.id.emoji_desc)
    TextView tv;

    public EmojiMessageView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_emoji;
    }

    @Override
    public void refresh() {
        super.refresh();

        try {
            String json = new Gson().toJson(getData().getExtention().get("emoji"));
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("type");
            if (EmojiTypes.isSupportedType(type)) {
                String name = jsonObject.getString("name");
                if (EmojiTypes.isPrimaryType(type)) {
                    giv.setVisibility(VISIBLE);
                    emojiImage.setVisibility(GONE);
                    tv.setVisibility(GONE);
                    // Clears any image left from an earlier message before loading the GIF from
                    // assets at emoji/resource/<name>.gif.
                    giv.setImageResource(0);
                    GifLoader.load(giv, getContext().getAssets(), "emoji/resource/" + name + ".gif");
                } else {
                    giv.setVisibility(GONE);
                    tv.setVisibility(GONE);
                    emojiImage.setVisibility(VISIBLE);
                    // Looks up a drawable whose resource name equals the emoji name. getIdentifier
                    // returns 0 when no such drawable exists.
                    int resid = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
                    emojiImage.setImageResource(resid);
                }
            } else {
                showUnsupported();
            }
        } catch (Exception e) {
            showUnsupported();
        }
    }

    /**
     * Hides both image views and shows the unsupported-message string in the text view.
     */
    private void showUnsupported() {
        giv.setVisibility(GONE);
        emojiImage.setVisibility(GONE);
        tv.setVisibility(VISIBLE);
        tv.setText(getResources().getString(R.string.un_support_message));
    }
}
