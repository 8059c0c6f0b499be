// Stand-in for the Hyphenate IM SDK utilities (in-process replacement): records voice to an AMR file with MediaRecorder and reports the sound level
// (0 to 13) to the given handler while recording.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private File file;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String appPath, String userName, Context context) throws Exception {
        discardRecording();
        file = new File(PathUtil.getInstance().getVoicePath(), userName + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        final MediaRecorder current = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording && current == recorder) {
                    handler.sendEmptyMessage(Math.min(13, current.getMaxAmplitude() * 13 / 0x7FFF));
                    SystemClock.sleep(100);
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops and keeps the file; returns the length in whole seconds, 0 when nothing was recorded. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        recorder.stop();
        recorder.release();
        recorder = null;
        if (file == null || !file.exists() || file.length() == 0) {
            return 0;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public void discardRecording() {
        if (recorder != null) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // Stopping right after start has no audio to keep.
            }
            recorder.release();
            recorder = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
