/*
 * Shows a voice message: it adjusts the icon width from the message, shows the duration followed
 * by a double-quote mark, and makes the icon start a VoicePlayer when clicked. On every refresh it
 * checks the shared PlaybackState and VoicePlayer.isPlaying. If this message is the one playing,
 * the icon shows a running frame animation; otherwise it shows a static icon, so reused views
 * match the current playback.
 */
package com.talnodex.im.message_history.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.message.model.ImageMessageModel;
import com.talnodex.im.message.model.helper.VoiceMessageModel;
import com.talnodex.im.message_history.voice.VoicePlayer;
import com.talnodex.im.utils.PlaybackState;
import com.talnodex.mgm.jdy.R;

public class VoiceMessageView extends BaseMessageView {

    @BindView(R.id.iv_voice)
    ImageView iv;
    @BindView(R.id.tv_length)
    TextView tv;

    ImageMessageModel imageModel;

    public VoiceMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_voice;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Created here because refresh uses it and inflateLayout runs before it.
        imageModel = new ImageMessageModel();
    }

    @Override
    public void refresh() {
        super.refresh();

        imageModel.adjustImageWidthFromInfo(context, iv, getData());
        // A duration of 5 is shown as 5".
        tv.setText(VoiceMessageModel.getInstance().getDuration(getData()) + "\"");
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException here.
        iv.setOnClickListener(new VoicePlayer(getData(), iv, null, (Activity) context));

        // The null check comes first so that equals is never called on a null id; all three
        // conditions must hold for the animation.
        if (PlaybackState.getInstance().playingMsgId != null
                && PlaybackState.getInstance().playingMsgId.equals(getData().getMsgId())
                && VoicePlayer.isPlaying) {
            iv.setImageResource(R.anim.voice_to_icon);
            // The cast assumes voice_to_icon is a frame-animation resource, and start is needed
            // because the animation does not run by itself.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
            animationDrawable.start();
        } else {
            // Setting the static icon also replaces any animation left from a message shown
            // earlier in this view.
            iv.setImageResource(R.drawable.chatfrom_voice_playing);
        }
        imageModel.saveImageFromInfo(context, getData());
    }
}
