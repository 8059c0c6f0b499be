/*
 * Turns press-and-hold gestures on a view into voice recordings. It sets itself as the view's
 * touch listener and owns a VoiceRecorder2 that writes into PathUtil's voice path. Pressing down
 * checks storage and the record-audio permission, then starts recording. Sliding is reported for
 * feedback; lifting above the view cancels and lifting anywhere else stops. Recorder results go to
 * the TouchCallback, and every recorder error, cancels included, arrives as the same onError
 * message.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support.voice;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.List;

public class VoiceTouchListener implements View.OnTouchListener {

    private static final String TAG = VoiceTouchListener.class.getSimpleName();

    private Context context;

    private VoiceRecorder2 recorder;

    private TouchCallback callback;

    private View targetView;

    public VoiceTouchListener(Context context, View targetView, TouchCallback callback) {
        this.context = context;
        this.targetView = targetView;
        this.callback = callback;
        initRecorder();
    }

    private Resources getResources() {
        return context.getResources();
    }

    private void initRecorder() {
        targetView.setOnTouchListener(this);
        // The separator is appended because VoiceRecorder2 joins the file name directly onto the
        // directory.
        recorder = new VoiceRecorder2(PathUtil.getInstance().getVoicePath() + File.separator);
        recorder.setListener(new VoiceRecorder2.RecordListener() {
            @Override
            public void onAmplitude(double amplitude, long time) {
                callback.onAmplitude(amplitude, time);
                Logs.debug(TAG, "onUpdate:" + amplitude + ";time:" + time);
            }

            @Override
            public void onFinish(String file, long time) {
                callback.onFinish(file, time);
            }

            @Override
            public void onError() {
                callback.onError("出错异常");
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for ACTION_DOWN stops the view system from sending the rest of that
        // gesture here. So when storage or permission is missing, the move and up events that
        // follow are never seen.
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!ImMessageUtil.isExternalStorageMounted()) {
                    if (callback != null) {
                        callback.onError(getResources().getString(R.string.Send_voice_need_sdcard_support));
                    }
                } else {
                    if (!PermissionHelper.hasAllPermissions(context, PermissionConstants.PERMISSIONS_RECORD_AUDIO)) {
                        // Granting does nothing, because the permission dialog has broken off this
                        // press; the user has to press again to start recording.
                        PermissionHelper.requestPermissions(context, PermissionConstants.PERMISSIONS_RECORD_AUDIO, new PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> grantedPermissions) {
                                // do nothing
                            }

                            @Override
                            public void onDenied(@NonNull List<String> deniedPermissions) {
                                if (callback != null) {
                                    callback.onError(getResources().getString(R.string.huoququanxianshibai));
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onStart();
                        }
                        // onStart runs before recording begins, so the popup is already showing
                        // when start fails and its onError dismisses it.
                        recorder.start();
                        consume = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A negative y means the finger was released above the view's top edge, which the
                // button view shows as the cancel gesture.
                if (event.getY() < 0) {
                    recorder.cancel();
                } else {
                    recorder.stop();
                }
                consume = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (callback != null) {
                    callback.onMove(event.getX(), event.getY());
                }
                consume = true;
                break;
            // A cancelled gesture, for example when a parent view takes over the touch, discards
            // the recording rather than sending it.
            case MotionEvent.ACTION_CANCEL:
                recorder.cancel();
                consume = true;
                break;
        }
        return consume;
    }

    public interface TouchCallback {
        void onStart();

        void onMove(float x, float y);

        void onAmplitude(double amplitude, long time);

        void onFinish(String file, long time);

        void onError(String message);
    }

}
