package com.talnodex.plugin.params;

/**
 * The promotion a plugin brings when installed: a reminder with title, image, header and text.
 */
public class Campaign {

    private String title;
    private String img;
    private String header;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }
}
