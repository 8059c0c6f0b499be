/*
 * Renders an outgoing voice message row. Each refresh rewires the click handlers for the status
 * and voice icons and shows the duration. It animates the icon only when the shared playback state
 * says this message is playing. It then shows either a progress bar or a status view, depending on
 * the message's send status. While a message is still sending, an EMCallBack is stored in
 * MessageCacheManager's callback cache, keyed by the message. That callback updates this row only
 * if the row still holds the same position, and it is removed when the view detaches.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.message.model.helper.VoiceMessageModel;
import com.talnodex.im.message.model.ImageMessageModel;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.utils.PlaybackState;
import com.talnodex.im.view.adapter.VoicePlayer;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.EMCallBack;

public class VoiceSendMessageView extends AbsSendMessageView {

    @BindView(R.id.iv_voice)
    ImageView voiceIcon;

    @BindView(R.id.pb_sending)
    ProgressBar sendProgress;

    @BindView(R.id.msg_status)
    View statusView;

    @BindView(R.id.tv_length)
    TextView lengthText;

    /**
     * Though typed ImageMessageModel, it is used here only to size the voice icon from the message
     * and to call saveImageFromMessage once sending succeeds.
     */
    ImageMessageModel voicePlayer;

    public VoiceSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Created in initView, so refresh depends on initView having run first.
        voicePlayer = new ImageMessageModel();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_voice;
    }

    @Override
    public void refresh() {
        super.refresh();

        // Listeners are set again on every refresh because a reused row may now hold different
        // data. The tag passes the current data to the callback.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });
        voicePlayer.adjustImageWidthFromMessage(context, voiceIcon, getData().hxMessage());
        // The duration is followed by a double quote as a seconds mark, so a duration of 5 shows
        // as 5".
        lengthText.setText(VoiceMessageModel.getInstance().getDuration(getData().hxMessage()) + "\"");
        // The cast requires the view to be hosted with an Activity context; any other context
        // throws ClassCastException here.
        voiceIcon.setOnClickListener(new VoicePlayer(getData().hxMessage(), voiceIcon, null, (Activity) context));
        voiceIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onItemLongClick(v);
                }
                // Returning true consumes the long press, so the normal click handler does not
                // also fire.
                return true;
            }
        });

        // All three checks must pass for the animation to run. Otherwise the static icon is set
        // explicitly, so a recycled row does not keep another message's animation.
        if (PlaybackState.getInstance().playingMsgId != null
                && PlaybackState.getInstance().playingMsgId.equals(getData().getMsgId())
                && VoicePlayer.isPlaying) {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
            AnimationDrawable mAnimation = (AnimationDrawable) voiceIcon.getDrawable();
            mAnimation.start();
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }

        // SUCCESS hides both indicators. CREATE and FAIL show the status view, whose click goes to
        // onStatusClick. Every other status is treated as in progress.
        switch (getData().status()) {
            case SUCCESS:
                sendProgress.setVisibility(GONE);
                statusView.setVisibility(GONE);
                voicePlayer.saveImageFromMessage(context, getData().hxMessage());
                break;
            case CREATE:
            case FAIL:
                sendProgress.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                break;
            default:
                sendProgress.setVisibility(VISIBLE);
                statusView.setVisibility(GONE);
                // The position is captured now and later compared with timestampView's tag. If the
                // row has since been rebound to another message, late results from this send are
                // ignored.
                final Object boundPosition = getPosition();
                // EMCallBack may report off the UI thread, so each method posts its view changes
                // through runOnUiThread.
                EMCallBack callBack = new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    sendProgress.setVisibility(GONE);
                                    statusView.setVisibility(GONE);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    sendProgress.setVisibility(GONE);
                                    statusView.setVisibility(VISIBLE);

                                    ConversationUtils.showSendFailToast(context);
                                }
                            }
                        });

                    }

                    @Override
                    public void onProgress(final int progress, final String status) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    sendProgress.setVisibility(VISIBLE);
                                    statusView.setVisibility(GONE);
                                }
                            }
                        });
                    }
                };
                // Registering keyed by the message lets the sending code report progress, success
                // and failure to this row.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), callBack);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Data may not have been bound before detach, hence the null check. Removing the callback
        // stops a finished send from touching a view that left the window.
        if (getData() != null) {
            MessageCacheManager.getInstance().getCallbackCache().removeCallback(getData().hxMessage());
        }
    }
}
