/*
 * Listeners for a saved image's folder and name, and for text messages.
 */
package com.talnodex.camera;

public interface ImageCallbacks {
    interface SaveCallback {
        void onSaved(String dir, String imageName);
    }

    interface MessageCallback {
        void onMessage(String message);
    }
}
