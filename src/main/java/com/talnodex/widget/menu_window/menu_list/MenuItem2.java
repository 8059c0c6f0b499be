/*
 * Holds one menu entry: its label, whether it is the highlighted choice, and an int count that
 * stays 0 until setNum is called.
 */
package com.talnodex.widget.menu_window.menu_list;

public class MenuItem2 {
    /**
     * 菜单项旁显示的数目
     */

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private String text;
    private boolean highlighted;

    MenuItem2(String text, boolean highlighted) {
        this.text = text;
        this.highlighted = highlighted;
    }

    public String getText() {
        return text;
    }

    /**
     * This getter and its setter are package-private, so highlight state can only be read or
     * changed from this package, for example by MenuAdapter.
     */
    boolean isHighlighted() {
        return highlighted;
    }

    void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public String toString() {
        return "Menu{" +
                "menu='" + text + '\'' +
                ", isHighlighted=" + highlighted +
                ", num=" + num +
                '}';
    }
}
