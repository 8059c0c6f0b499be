// Stand-in for the Hyphenate IM SDK (in-process replacement): a video body with its thumbnail, duration and size.
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int duration;
    private final long videoFileLength;
    /**
     * Stays null until setThumbnailUrl is called, since nothing in this class uploads the video;
     * in the SDK it is filled in from the server once the message is sent.
     */
    private String thumbnailUrl;

    public EMVideoMessageBody(String localUrl, String localThumb, int duration, long videoFileLength) {
        super(new File(localUrl));
        this.localThumb = localThumb;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }
}
