/*
 * Plays a local voice file through the earpiece when its view is clicked, and animates the icon
 * while the clip plays. A static currentPlaying and isPlaying pair, shared by every instance, lets
 * a click stop whichever clip is playing before starting its own. play switches audio to in-call
 * mode and the voice call stream. stopPlaying runs on completion or from another click; it
 * restores normal mode, resets the icon and calls notifyDataSetChanged on the adapter. If the file
 * is missing, a toast is shown and nothing plays.
 */
package com.talnodex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

import java.io.File;

/**
 * 语音播放点击监听
 */
public class VoicePlayClickListener implements View.OnClickListener {
    /**
     * Local file path played on click.
     */
    String path;
    ImageView icon;
    Activity activity;
    // 正在播放的语音视图
    // 全局变量
    public static VoicePlayClickListener currentPlaying = null;
    // 正在播放语音的标志
    public static boolean isPlaying = false;
    /**
     * The icon restored on stop and the animation shown while playing; the constructor picks both
     * from whether the clip was sent by this user.
     */
    private int playingIconRes = R.drawable.chatfrom_voice_playing;
    private int playingAnimRes = R.anim.voice_from_icon;
    // 声明动画类
    private AnimationDrawable animation = null;
    /**
     * Created on each play call; set to null after completion or after a failed prepare.
     */
    MediaPlayer mediaPlayer = null;
    private BaseAdapter adapter;

    public VoicePlayClickListener(String path, ImageView voiceIconView, BaseAdapter adapter,
                                  Activity activity, boolean isSentByMe) {
        this.path = path;
        this.adapter = adapter;
        this.icon = voiceIconView;
        this.activity = activity;
        if (isSentByMe) {
            playingIconRes = R.drawable.chatto_voice_playing;
            playingAnimRes = R.anim.voice_to_icon;
        } else {
            playingIconRes = R.drawable.chatfrom_voice_playing;
            playingAnimRes = R.anim.voice_from_icon;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        // Requires an earlier successful play, because animation is assigned only in
        // startAnimation.
        animation.stop();
        icon.setImageResource(playingIconRes);
        // On the completion path the player is already released and set to null, so this block is
        // skipped there.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        isPlaying = false;
        // Refreshes the owning adapter so its rows rebind.
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放声音
     */
    public void play(String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showToastFromApp(activity, ResourceHelper.getString2(R.string.zhengzaixiazaiyinpinwenjian));
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Speakerphone off, together with MODE_IN_CALL and STREAM_VOICE_CALL, routes the clip to
        // the earpiece.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_CALL);// 听筒模式播放
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // The listener is set after prepare and before start. It releases the player, then
            // runs stopPlaying to restore the mode and the icon.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlaying();
                }
            });
            // The static flags are set before start, so the next click on any voice row stops this
            // clip first.
            isPlaying = true;
            currentPlaying = this;
            mediaPlayer.start();
            startAnimation();
        } catch (Exception e) {
            Logs.debug("IMVoicePlay", "play void cause exception: " + Log.getStackTraceString(e));
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    // 显示语音图标按钮动画
    private void startAnimation() {
        icon.setImageResource(playingAnimRes);
        // The drawable set from the animation resource is cast to AnimationDrawable, so that
        // resource must be an animation list.
        animation = (AnimationDrawable) icon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View view) {
        // Stops the clip in progress, even when it is this same one, then plays this path again
        // from its beginning.
        if (isPlaying) {
            currentPlaying.stopPlaying();
        }
        play(path);
    }
}
