/*
 * Base for one polyline segment texture: start point index (default 0), width (default 10) and a
 * dotted flag, each settable in a chain. The setters return OverlayItem, so chaining on a subclass
 * loses the subclass type.
 */
package com.talnodex.lib_map.entity.overlay;

/**
 * 折线的一段纹理：从第index个点开始，到下一段纹理的起点为止。
 */
public abstract class OverlayItem {
    private int index;
    private int width = 10;
    private boolean dotted;

    public int getIndex() {
        return index;
    }

    public OverlayItem index(int index) {
        this.index = index;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public OverlayItem width(int width) {
        this.width = width;
        return this;
    }

    public boolean isDotted() {
        return dotted;
    }

    public OverlayItem dotted(boolean dotted) {
        this.dotted = dotted;
        return this;
    }
}
