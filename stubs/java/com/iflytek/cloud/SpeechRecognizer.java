// Stand-in for iFlytek MSC's SpeechRecognizer (speech engine, vendor download only): the engine is absent,
// so init and listening report ENGINE_UNAVAILABLE and no speech is ever recognised.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ENGINE_UNAVAILABLE = -1;

    private final Map<String, String> parameters = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ENGINE_UNAVAILABLE);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ENGINE_UNAVAILABLE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean isListening() {
        return false;
    }
}
