package com.talnodex.im.utils;

/**
 * Which voice message is playing now, so that the message views can show it playing.
 */
public class PlaybackState {

    private static final PlaybackState INSTANCE = new PlaybackState();

    /**
     * The id of the message being played, or null.
     */
    public volatile String playingMsgId;

    public static PlaybackState getInstance() {
        return INSTANCE;
    }
}
