/*
 * Wraps one title string in a public field that callers can reassign directly.
 */
package com.talnodex.visit.state;

public class TitleHolder {

    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
