/*
 * Plays one voice message's local audio file with MediaPlayer when its bubble is clicked, and
 * animates the bubble's icon. The static isPlaying and currentPlayer are shared by every instance,
 * so a click first stops whichever player is active. A click on the message already playing,
 * matched through PlaybackState.playingMsgId, only stops it. stop restores the still icon,
 * releases the player, clears the shared state, marks the message listened and posts
 * ImRefreshEvent and a MessageEvent with action 2 on EventBus. Completion of playback calls stop
 * as well.
 */
package com.talnodex.im.view.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message.model.helper.VoiceMessageModel;
import com.talnodex.im.utils.PlaybackState;
import com.talnodex.log.Logs;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
    EMMessage message;
    ImageView voiceIcon;
    /**
     * Static, so the flag and the player reference describe the one voice playing across all
     * message bubbles.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer currentPlayer = null;
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;
    ImageView unreadIcon;
    Activity activity;
    /**
     * Kept apart from the message so stop can fetch the message again from the chat manager by id
     * and tag its refresh event.
     */
    private String messageId;
    private String conversationId;

    public VoicePlayer(EMMessage message, ImageView voiceIcon, ImageView unreadIcon, Activity activity) {
        this.message = message;
        this.unreadIcon = unreadIcon;
        this.voiceIcon = voiceIcon;
        this.activity = activity;
        this.messageId = message.getMsgId();
        conversationId = message.conversationId();
    }

    /**
     * Dereferences animation, so it needs startAnimation to have run, as it does once play has
     * started the player.
     */
    public void stop(){
        animation.stop();
        if(message.direct() == EMMessage.Direct.RECEIVE){
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        }else{
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // mediaPlayer is null here when the completion listener has already released it.
        if(mediaPlayer!=null ){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        PlaybackState.getInstance().playingMsgId = null;
        de.greenrobot.event.EventBus.getDefault().post(new ImRefreshEvent());

        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        if(message!=null) {
            message.setListened(true);
        }
        //刷新点
        de.greenrobot.event.EventBus.getDefault().post(new MessageEvent().setAction(2).setMsgId(messageId).setConverstaionId(conversationId));

    }

    public void play(String voicePath){
        // A missing file does nothing. The playing id is set before prepare, so a failure before
        // isPlaying and currentPlayer are set clears it again in the catch block.
        if(new File(voicePath).exists()){
            PlaybackState.getInstance().playingMsgId = message.getMsgId();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(voicePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Releases and nulls the player before calling stop, so stop skips the
                        // stop/release pair on an already released player.
                        VoicePlayer.this.mediaPlayer.release();
                        VoicePlayer.this.mediaPlayer = null;
                        //关闭正在播放
                        stop();
                    }
                });
                isPlaying = true;
                currentPlayer = this;
                mediaPlayer.start();
                startAnimation();

                // Only received messages that are not yet listened, and whose unread dot is
                // visible, get the dot hidden and are marked listened in the chat manager.
                if(message.direct()==EMMessage.Direct.RECEIVE){
                    if(!message.isListened() && unreadIcon!=null && unreadIcon.getVisibility()==View.VISIBLE){
                        unreadIcon.setVisibility(View.INVISIBLE);
                        EMClient.getInstance().chatManager().setMessageListened(message);
                    }
                }

            } catch (Exception e) {
                if(!(isPlaying && currentPlayer == this) && mediaPlayer!=null){
                    mediaPlayer.release();
                    mediaPlayer = null;
                    PlaybackState.getInstance().playingMsgId = null;
                }

                Logs.debug("IM", "play void cause exception: " + Log.getStackTraceString(e));
            }

        }
    }

    private void startAnimation() {
        if(message.direct()==EMMessage.Direct.RECEIVE){
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        }else{
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        // The icon was just set from an animation resource, so its drawable is cast to
        // AnimationDrawable and started.
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View view) {
        if(isPlaying) {
            //close playing voice
            if(PlaybackState.getInstance().playingMsgId!=null && PlaybackState.getInstance().playingMsgId.equals(message.getMsgId())){
                currentPlayer.stop();
                return;
            }
            currentPlayer.stop();
        }
        //play current voice
        String voicePath = VoiceMessageModel.getInstance().getLocalPath(message);
        // Sent messages are played straight from their local path. Received ones play only when
        // their status is SUCCESS and the path is a regular file. INPROGRESS and FAIL show the
        // same "downloading" toast, and any other status does nothing.
        if (message.direct() == EMMessage.Direct.SEND) {
            play(voicePath);
        } else {
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(voicePath);
                if(file.exists() && file.isFile()){
                    play(voicePath);
                }
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast toast = Toast.makeText(activity, ResourceHelper.getString2(R.string.zhengzaixiazaiyuyin_shaohoudian), Toast.LENGTH_SHORT);
                toast.show();
            }else if(message.status() == EMMessage.Status.FAIL){
                Toast toast = Toast.makeText(activity, ResourceHelper.getString2(R.string.zhengzaixiazaiyuyin_shaohoudian), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
