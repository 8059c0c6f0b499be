/*
 * Renders an outgoing emoji message and its send state. The emoji content follows the same JSON
 * "type"/"name" rules as the received view: a GIF from assets, a drawable by name, or unsupported
 * text. refresh also passes status-view clicks to the callback and sets the spinner and status
 * view from the message status. When the status is INPROGRESS or any value not listed, it
 * registers an EMCallBack in MessageCacheManager's cache. That callback captures the current
 * position and changes the views only while the position still matches.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.emoji.helper.EmojiTypes;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.utils.GifLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.EMCallBack;

import pl.droidsonroids.gif.GifImageView;

/**
 * Function: 表情消息的发送控件
 */
public class EmojiSendMessageView extends AbsSendMessageView{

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

    /**
     * pb spins while the message is being sent. statusView is visible for the CREATE and FAIL
     * statuses and after a send error.
     */
    @BindView(R.id.pb_sending)
    ProgressBar pb;

    @BindView(R.id.msg_status)
    View statusView;

    public EmojiSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_emoji;
    }

    @Override
    public void refresh() {
        super.refresh();

        // Status-view clicks carry the bound data in the R.id.data tag, because the callback
        // receives only the view.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusViewClick(view);
                }
            }
        });

        try {
            // The default "{}" lacks "type", so a message without the attribute throws below and
            // shows the unsupported text.
            String content = getData().getStringAttribute("emoji", "{}");
            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
            String type = jsonObject.getString("type");
            if (EmojiTypes.isSupportedType(type)) {
                String name = jsonObject.getString("name");
                if (EmojiTypes.isPrimaryType(type)) {
                    giv.setVisibility(View.VISIBLE);
                    emojiImage.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);

                    // Clears any earlier image before the GIF for this message is loaded.
                    giv.setImageResource(0);
                    // The path comes from the name: a name "abc" gives "emoji/resource/abc.gif" in
                    // the app's assets.
                    GifLoader.load(giv, getContext().getAssets(), "emoji/resource/" + name + ".gif");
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

                    // Resolves the name to a drawable id in this package. getIdentifier gives 0
                    // when no such drawable exists.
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

        // The status is applied after the content, so the send state is set even when the emoji
        // itself could not be shown.
        switch (getData().status()) {
            case SUCCESS:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            // CREATE is handled like FAIL: the spinner is hidden, the status view is shown, and no
            // callback is registered.
            case CREATE:
            case FAIL:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            // default shares this branch, so any status not listed above is treated as in progress
            // and gets a callback.
            case INPROGRESS:
            default:
                pb.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                // Captured once at refresh and kept final so the handlers can compare it later.
                // equals compares by value, so boxed numbers with the same value match.
                final Object boundPosition = getPosition();
                final EMCallBack emCallBack = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each handler changes the views only when timestampView's tag
                                // equals the position bound here; otherwise the update is dropped.
                                if (timestampView.getTag().equals(boundPosition)) {
                                    pb.setVisibility(View.GONE);
                                    statusView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    pb.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                    // Uses the view's context field to show the send-failure
                                    // toast, and only when the position still matches.
                                    ConversationUtils.showSendFailToast(context);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    pb.setVisibility(View.VISIBLE);
                                    statusView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                };

                // Registers the callback in the shared cache under the message's hxMessage. This
                // is the only route by which send events reach these views.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), emCallBack);
                break;
        }

    }

    /**
     * Hides both image views and shows the unsupported-message text in tv.
     */
    private void showUnsupportedMessage() {
        giv.setVisibility(View.GONE);
        emojiImage.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        String content = getResources().getString(R.string.un_support_message);
        tv.setText(content);
    }
}
