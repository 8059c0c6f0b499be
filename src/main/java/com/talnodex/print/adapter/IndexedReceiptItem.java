package com.talnodex.print.adapter;

/**
 * A print section that knows its place in the document.
 */
public class IndexedReceiptItem extends PrintItem {

    private final int index;

    public IndexedReceiptItem(int index, String name) {
        super(name);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
