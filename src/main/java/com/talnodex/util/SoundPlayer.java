/*
 * Plays a short sound resource through a new SoundPool on each call and keeps only the latest pool
 * alive. The previous pool is released, which stops whatever it was still playing, and the new
 * sound starts once its load completes.
 */
package com.talnodex.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.talnodex.application.SOSApplication;

public class SoundPlayer {

	private static final MediaPlayer.OnCompletionListener seekToStartListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// 从0开始播放
			mp.seekTo(0);
		}
	};

	private static SoundPool lastSoundPool;

	public static void playSound(final int resourceId) {
		SoundPool soundPool = null;
		// From API 21 a builder with music-stream attributes is used, and older versions use the
		// legacy constructor; both allow one stream at a time.
		if (Build.VERSION.SDK_INT >= 21) {
			SoundPool.Builder builder = new SoundPool.Builder();
			//传入最多播放音频数量,
			builder.setMaxStreams(1);
			//AudioAttributes是一个封装音频各种属性的方法
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			//设置音频流的合适的属性
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
			//加载一个AudioAttributes
			builder.setAudioAttributes(attrBuilder.build());
			soundPool = builder.build();
		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		}

		// The swap is synchronized on the class, so two threads cannot both release the same pool
		// or lose track of one.
		synchronized (SoundPlayer.class) {
			if (lastSoundPool != null) {
				lastSoundPool.release();
			}
			lastSoundPool = soundPool;
		}

		soundPool.load(SOSApplication.getAppContext(), resourceId, 1);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// 新建的SoundPool中第一个加载的音频id为1
				soundPool.play(1, 1, 1, 0, 0, 1);
			}
		});
	}
}
