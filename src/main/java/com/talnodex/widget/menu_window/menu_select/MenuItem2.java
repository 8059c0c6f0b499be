/*
 * Holds one menu row: its display text and whether it is currently highlighted, which is the
 * adapter's selection state.
 */
package com.talnodex.widget.menu_window.menu_select;

class MenuItem2 {
    private String text;
    private boolean highlighted;

    MenuItem2(String item, boolean highlighted) {
        this.text = item;
        this.highlighted = highlighted;
    }

    String getText() {
        return text;
    }

    boolean isHighlighted() {
        return highlighted;
    }

    /**
     * The only mutable state, changed by the adapter's toggle, clear and set calls.
     */
    void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public String toString() {
        return "Menu{" +
                "menu='" + text + '\'' +
                ", isHighlighted=" + highlighted +
                '}';
    }
}
