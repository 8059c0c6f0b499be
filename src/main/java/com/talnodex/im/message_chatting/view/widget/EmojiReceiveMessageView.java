/*
 * Renders a received emoji message. refresh reads the "emoji" string attribute as JSON holding a
 * "type" and a "name". A supported primary type plays a GIF from assets, and any other supported
 * type shows a drawable found by name. Exactly one of the three views is visible after each
 * refresh. An unsupported type, or any exception while parsing or loading, shows the
 * unsupported-message text instead.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.emoji.helper.EmojiTypes;
import com.talnodex.im.utils.GifLoader;
import com.talnodex.mgm.jdy.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Function: 表情消息接收控件
 */
public class EmojiReceiveMessageView extends AbsReceiveMessageView{

    /**
     * giv plays animated emoji, emojiImage shows drawable emoji, and tv shows the
     * unsupported-message text.
     */
    @BindView(R.id.emoji_gif)
    GifImageView giv;

    @BindView(R.id.emoji_image)
    ImageView emojiImage;

    @BindView(R.id.emoji_desc)
    TextView tv;

    public EmojiReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_emoji;
    }

    @Override
    public void refresh() {
        super.refresh();
        try {
            // The default "{}" has no "type" key, so getString below throws a JSONException and a
            // message without the attribute falls back to the unsupported text.
            String content = getData().getStringAttribute("emoji", "{}");
            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
            String type = jsonObject.getString("type");
            if (EmojiTypes.isSupportedType(type)) {
                // "name" is read only after the type check, so an unsupported type never needs a
                // name.
                String name = jsonObject.getString("name");
                if (EmojiTypes.isPrimaryType(type)) {
                    giv.setVisibility(View.VISIBLE);
                    emojiImage.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);

                    // Clears the image from an earlier refresh before GifLoader loads the new one.
                    giv.setImageResource(0);
                    // The asset path is built from the name: for a name "abc" the path is
                    // "emoji/resource/abc.gif".
                    GifLoader.load(giv, getContext().getAssets(), "emoji/resource/" + name + ".gif");
                    // The long-press listener goes on whichever view is visible. Returning true
                    // consumes the press.
                    giv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            view.setTag(R.id.data, getData());
                            if (getCallback() != null) {
                                getCallback().onMessageLongClick(view);
                            }
                            return true;
                        }
                    });
                } else {
                    giv.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    emojiImage.setVisibility(View.VISIBLE);
                    // Resolves the emoji name to a drawable id in this app's package.
                    // getIdentifier yields 0 when no drawable has that name.
                    int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
                    emojiImage.setImageResource(id);
                    emojiImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            view.setTag(R.id.data, getData());
                            if (getCallback() != null) {
                                getCallback().onMessageLongClick(view);
                            }
                            return true;
                        }
                    });
                }

            } else {
                showUnsupportedMessage();
            }
        } catch (Exception e) {
            showUnsupportedMessage();
        }
    }

    /**
     * Hides both image views and shows only the localized unsupported-message text.
     */
    private void showUnsupportedMessage() {
        giv.setVisibility(View.GONE);
        emojiImage.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        String content = getResources().getString(R.string.un_support_message);
        tv.setText(content);
    }
}
