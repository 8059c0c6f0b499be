/*
 * Click handler that plays one voice message's local audio file and animates its icon while it
 * plays. The static isPlaying and currentPlayListener fields are shared by every instance, so a
 * click on any message first stops whatever is playing. A click on the message that is already
 * playing only stops it. PlaybackState.playingMsgId records the active message. Stopping marks the
 * chat message as listened and posts an EventBus event with action 2 for that message and
 * conversation.
 */
package com.talnodex.im.message_history.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.im.message.model.helper.VoiceMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.PlaybackState;
import com.talnodex.log.Logs;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VoicePlayer  implements  View.OnClickListener{

    /**
     * Shared across all instances, so only one player is tracked at a time.
     */
    public static  boolean isPlaying=false;
    public static VoicePlayer currentPlayListener = null;

    MessageInfo message;
    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer=null;
    ImageView iv_read_status;

    ImageView voiceIconView;

    Activity activity;

    private String msgId;
    private String conversationId;

    public VoicePlayer(MessageInfo message, ImageView v, ImageView iv_read_status, Activity activity) {
        this.message = message;
        this.iv_read_status=iv_read_status;
        this.voiceIconView = v;
        this.activity = activity;
        this.msgId = message.getMsgId();
        this.conversationId = message.getConversationId();
    }

    public void stopPlaying(){
        voiceAnimation.stop();

        voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);

        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying=false;
        // Another instance may already have replaced the shared reference, so it is cleared only
        // while it still points here.
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
        PlaybackState.getInstance().playingMsgId = null;
        EMMessage msg = EMClient.getInstance().chatManager().getMessage(msgId);
        if (msg != null) {
            msg.setListened(true);
        }
        // 通知播放状态已更新
        EventBus.getDefault().post(new MessageEvent().setAction(2).setMsgId(msgId).setConverstaionId(conversationId));
    }

    public void play(String filePath) {
        // A missing file does nothing, with no error and no state change.
        if(new File(filePath).exists()) {
            // Set before setup so the id is recorded for playback. The catch block clears it again
            // if setDataSource or prepare fails.
            PlaybackState.getInstance().playingMsgId = msgId;
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlaying();
                    }
                });
                isPlaying = true;
                // Registered as the shared current player, so a later click on any message can
                // stop this one.
                currentPlayListener = this;
                mediaPlayer.start();
                startAnimation();
            } catch (Exception e) {
                Logs.debug("IM", "play void cause exception: " + Log.getStackTraceString(e));
                mediaPlayer.release();
                mediaPlayer = null;
                PlaybackState.getInstance().playingMsgId = null;
            }
        }

    }

    private void startAnimation() {
        voiceIconView.setImageResource(R.anim.voice_from_icon);
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    @Override
    public void onClick(View v) {
        if(isPlaying) {
            // If this message is the one playing, it is stopped and the click ends there, acting
            // as a toggle. If another message is playing, that one is stopped and this one starts.
            if (PlaybackState.getInstance().playingMsgId != null && PlaybackState.getInstance().playingMsgId.equals(msgId)) {
                currentPlayListener.stopPlaying();
                return;
            }else{
                currentPlayListener.stopPlaying();
            }
        }
        String localPath = VoiceMessageModel.getInstance().getLocalPath2(message);
        play(localPath);
    }
}
