/*
 * Supplies the wide layout to PrintBuilder, which ReceiptBuilder uses for any paper width other
 * than 58: separators of 24 "- " pairs (48 characters) and a 47-column line.
 */
package com.talnodex.print.escpos;

import java.io.IOException;

public class WideReceiptBuilder extends PrintBuilder {
    /**
     * 宽纸热敏打印机的宽度
     */
    public int printWidth = 500;

    public WideReceiptBuilder() throws IOException {
        super();
    }

    public WideReceiptBuilder(int maxWidth) throws IOException {
        super(maxWidth);
    }

    @Override
    protected int dashCount() {
        return 24;
    }

    @Override
    public int columnWidth(int number) {
        // Number 1 gets 23 columns; every other number, including the 0 that ReceiptBuilder
        // passes, gets 47.
        int columnWidth = 47;

        switch (number) {
            case 1:
                columnWidth = 23;
                break;

            default:
                break;
        }
        return columnWidth;
    }
}
