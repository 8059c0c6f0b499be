/*
 * Runs a decode loop that handles one frame at a time. The constructor asks the camera for a
 * single preview frame, which is decoded on a worker thread, and the outcome is posted back to the
 * main thread. A found code goes to the activity and ends the loop; a frame with no code asks for
 * the next one, so at most one frame is in flight. quit stops the loop by clearing the flag,
 * ending the worker and dropping queued results.
 */
package com.talnodex.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads codes from the camera preview: each frame is decoded on a worker thread; a code goes to
 * the activity on the main thread, else the next frame is asked for.
 */
@SuppressWarnings("deprecation")
public class CaptureHandler extends Handler implements Camera.PreviewCallback {

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Set false by quit and read by each result posted back to the main thread.
     */
    private volatile boolean running = true;

    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Hints are added only when given, so a null or empty format list leaves the reader on its
        // default set of formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        activity.drawViewfinder();
        // If CameraManager has no open camera this does nothing, and then no frame ever arrives.
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The preview size is read on the calling thread, before the bytes are handed to the
        // worker.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Clears the reader state left by decodeWithState, so the next frame starts fresh
            // whether or not this one succeeded.
            reader.reset();
        }
        final Result found = result;
        post(new Runnable() {
            @Override
            public void run() {
                // Results of frames that finish decoding after quit are dropped here.
                if (!running) {
                    return;
                }
                if (found != null) {
                    activity.handleDecodeResult(found, null);
                } else {
                    CameraManager.get().requestPreviewFrame(CaptureHandler.this);
                }
            }
        });
    }

    /** Stops decoding; frames still on their way are dropped. */
    public void quit() {
        running = false;
        decodeThread.quit();
        removeCallbacksAndMessages(null);
    }
}
