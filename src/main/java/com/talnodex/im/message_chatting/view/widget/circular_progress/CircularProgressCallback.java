/*
 * Declares the operations a circular progress view exposes: reset, float primary and secondary
 * progress, and an indeterminate mode.
 */
package com.talnodex.im.message_chatting.view.widget.circular_progress;

public interface CircularProgressCallback {
    void reset();

    void setSecondaryProgress(float secondaryProgress);

    void setIndeterminate(boolean indeterminate);

    void setProgress(float progress);
}
