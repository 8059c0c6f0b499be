/*
 * Holds one free-text filter row as plain String fields with getters and setters.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

/**
 * Free-text filter edited by SingleTextFilter: a title, a hint and the entered text.
 */
public class TextFilter implements FilterData, Serializable {
    /**
     * index stays 0 until setIndex is called.
     */
    private int index;
    private String title;
    private String hint;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Always false, even when text is null or empty, so emptiness has to be checked on getText.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
