/*
 * Records narrowband AMR audio from the microphone into files named by start time and reports
 * through a RecordListener. start configures and starts a MediaRecorder and begins a loop that
 * reports loudness every updateInterval milliseconds. stop finishes the file and reports its path
 * and duration, while cancel deletes the file. stop and cancel release the recorder and start
 * creates a new one, so one instance can record many times, one take at a time. setListener must
 * be called before start, because failures are reported through the listener.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support.voice;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class VoiceRecorder2 {

    private final String tag = VoiceRecorder2.class.getSimpleName();

    /**
     * Created without a Looper argument, so this object must be built on a thread that has a
     * Looper, and volume polling then runs on that thread.
     */
    private final Handler handler = new Handler();

    private MediaRecorder recorder;

    private RecordListener listener;

    private String filePath;//recording file

    private long startTime;

    private long stopTime;

    private String directory;

    private Runnable updateVolumeTask = new Runnable() {
        public void run() {
            updateVolume();
        }
    };

    /**
     * Dividing by 1 leaves the raw amplitude unchanged, so the decibel value is measured against
     * an amplitude of 1.
     */
    private int amplitudeDivisor = 1;

    private int updateInterval = 100;

    /**
     * Creates the directory if needed. File paths are built by appending a name directly, so
     * directory must end with a separator.
     */
    public VoiceRecorder2(String directory) {
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.directory = directory;
    }

    public VoiceRecorder2() {
        this(Environment.getExternalStorageDirectory() + "/record/");
    }

    /**
     * The recorder is reused when non-null and created again after stop or cancel has set it to
     * null.
     */
    public void start() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(0x40);
            // The file name is the start time formatted as yyyyMMddHHmmss, followed by the .amr
            // extension.
            filePath = directory + currentTimeString() + ".amr";
            recorder.setOutputFile(filePath);
            // 1000 * 60 * 10 = 600000 ms, a ten-minute cap on a single recording.
            recorder.setMaxDuration(1000 * 60 * 10);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // Starts the polling loop at once; each call schedules the next while recorder is
            // non-null.
            updateVolume();
            Log.e("fan", "startTime" + startTime);
        } catch (RuntimeException e) {
            listener.onError();
            Log.i(tag, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (IOException e) {
            listener.onError();
            Log.i(tag, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        }
    }

    /**
     * Duration is the wall-clock time from start to stop in milliseconds. If MediaRecorder.stop
     * throws, as it can when stopped too soon after start, the partial file is deleted and onError
     * is reported instead of onFinish.
     */
    public void stop() {
        if (recorder == null) {
            listener.onError();
        } else {
            stopTime = System.currentTimeMillis();
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                long time = stopTime - startTime;
                listener.onFinish(filePath, time);
                // filePath is cleared only after onFinish, so the listener receives the real path.
                filePath = "";
            } catch (RuntimeException e) {
                recorder.reset();
                recorder.release();
                recorder = null;
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                filePath = "";
                listener.onError();
            }
        }
    }

    /**
     * Stops and releases the recorder, deletes the file and reports onError, so listeners treat a
     * cancel the same as a failure.
     */
    public void cancel() {
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        } catch (RuntimeException e) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = "";
        listener.onError();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * getMaxAmplitude returns the peak since the previous call, so each poll measures the last
     * interval. Readings of 1 or less are skipped, because log10 would give zero or a negative
     * value; a peak of 1000 gives 20 * log10(1000) = 60 dB. Once stop or cancel has set recorder
     * to null, the next run does not schedule again, which ends the loop.
     */
    private void updateVolume() {
        if (recorder != null) {
            double ratio = (double) recorder.getMaxAmplitude() / amplitudeDivisor;
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);
                if (listener != null) {
                    listener.onAmplitude(db, System.currentTimeMillis() - startTime);
                }
            }
            handler.postDelayed(updateVolumeTask, updateInterval);
        }
    }

    /**
     * Formats with the default locale and time zone.
     */
    public static String currentTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
    }

    public interface RecordListener {

        void onAmplitude(double db, long time);

        void onFinish(String path, long time);

        void onError();
    }
}
