/*
 * Supplies the narrow layout to PrintBuilder, which ReceiptBuilder picks when the paper width is
 * 58: separators of 16 "- " pairs (32 characters) and a 31-column line.
 */
package com.talnodex.print.escpos;

import java.io.IOException;

public class NarrowReceiptBuilder extends PrintBuilder {
    /**
     * 58mm 热敏打印机的宽度
     */
    public int printWidth = 380;


    public NarrowReceiptBuilder() throws IOException {
        super();
    }

    public NarrowReceiptBuilder(int maxWidth) throws IOException {
        super(maxWidth);
    }

    @Override
    protected int dashCount() {
        return 16;
    }

    @Override
    public int columnWidth(int number) {
        // Any number other than 1 gets 31 columns; ReceiptBuilder always asks for 0.
        int columnWidth = 31;

        switch (number) {
            case 1:
                columnWidth = 15;
                break;

            default:
                break;
        }
        return columnWidth;
    }
}
