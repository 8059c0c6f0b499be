/*
 * Shows one incoming voice message with its length, a voice icon that animates while this message
 * plays, and an unread marker. Each refresh sizes the icon through ImageMessageModel and installs
 * a VoicePlayer for the message as the click handler. Long presses go to the owner's callback. The
 * icon and the marker are chosen from the shared PlaybackState and the message's listened flag.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.message.model.ImageMessageModel;
import com.talnodex.im.message.model.helper.VoiceMessageModel;
import com.talnodex.im.utils.PlaybackState;
import com.talnodex.im.view.adapter.VoicePlayer;
import com.talnodex.mgm.jdy.R;

public class VoiceReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.iv_voice)
    ImageView iv;

    @BindView(R.id.iv_unread_voice)
    ImageView iv_read_status;

    @BindView(R.id.tv_length)
    TextView tv;

    /**
     * Created in initView; refresh uses it to size iv and, as its last step, calls
     * saveImageFromMessage for the message.
     */
    ImageMessageModel voiceMessageHelper;

    public VoiceReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public VoiceReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_voice;
    }

    @Override
    protected void initView() {
        super.initView();
        voiceMessageHelper = new ImageMessageModel();
    }

    @Override
    public void refresh() {
        super.refresh();

        this.voiceMessageHelper.adjustImageWidthFromMessage(context, iv, getData().hxMessage());

        // A double-quote mark follows the duration, so a value of 5 shows as 5".
        tv.setText( VoiceMessageModel.getInstance().getDuration(getData().hxMessage())  + "\"");
        // context must be an Activity here, or the cast throws ClassCastException.
        iv.setOnClickListener(new VoicePlayer(getData().hxMessage(), iv, iv_read_status, (Activity) context));

        iv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
        // The animation runs only if the playing id matches this message and VoicePlayer is
        // playing. Otherwise the static icon resets a view that was animating before.
        if (PlaybackState.getInstance().playingMsgId != null && PlaybackState.getInstance().playingMsgId.equals(getData().getMsgId()) && VoicePlayer.isPlaying) {
            iv.setImageResource(R.anim.voice_to_icon);
            // The drawable just set is an AnimationDrawable, and it is started at once.
            AnimationDrawable voiceAnimation = (AnimationDrawable) iv.getDrawable();
            voiceAnimation.start();
        } else {
            iv.setImageResource(R.drawable.chatfrom_voice_playing);
        }

        if (getData().isListened()) {
            // 隐藏自己未播放这条语音消息的标志
            iv_read_status.setVisibility(INVISIBLE);
        } else {
            iv_read_status.setVisibility(VISIBLE);
        }

        voiceMessageHelper.saveImageFromMessage(context, getData().hxMessage());
    }
}
