package com.talnodex.userdefined.pushreceiver;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.talnodex.log.Logs;
import com.talnodex.schedule.util.UserCenterBridge;

/**
 * Vibrates and plays the default notification sound for new notices.
 */
public class NoticeAlerter {

    private Vibrator vibrator;
    private AudioManager audioManager;
    private Context context;
    private Ringtone ringtone;
    private static volatile NoticeAlerter instance;

    /**
     * The first Context given is kept for the life of the singleton. Contexts passed to later
     * getInstance calls are ignored.
     */
    private NoticeAlerter(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static NoticeAlerter getInstance(Context context) {
        if (instance == null) {
            synchronized (NoticeAlerter.class) {
                if (instance == null) {
                    instance = new NoticeAlerter(context);
                }
            }
        }
        return instance;
    }

    // 响铃提示
    public void triggerAlert() {
        // No vibration or sound unless UserCenterBridge allows it.
        if (UserCenterBridge.isAllowed()) {
            vibrate();// 震动
			playRingtone();// 响铃
        }
    }

    // 震动
    private void vibrate() {
        vibrator.vibrate(500);
    }

    // 响铃
    private void playRingtone() {
        // Only silent mode skips the sound, so vibrate mode still plays it.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            // The ringtone is looked up once and cached. A failed lookup leaves it null, so the
            // next alert tries again.
            if (ringtone == null) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(context, notification);
                if(ringtone == null){
                    return;
                }

            }
            // A sound already playing is not restarted.
            if (!ringtone.isPlaying()) {
                String vendor = Build.MANUFACTURER;
                ringtone.play();
                // On Samsung devices a background thread stops the sound after 3000 ms.
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                                Logs.debug("Test", Log.getStackTraceString(e));
                            }
                        }
                    };
                    thread.start();
                }
            }
        }
    }
}
