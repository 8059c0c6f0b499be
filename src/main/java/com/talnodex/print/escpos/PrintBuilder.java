/*
 * Collects ESC/POS bytes for one receipt in an in-memory buffer and lays text out in fixed-width
 * columns. Subclasses supply the line width through columnWidth and the separator length through
 * dashCount. Text width is measured by textWidth, where CJK and full-width characters count as two
 * columns. Four- and five-column header calls can turn on table mode and record column end
 * positions, so a header must come before the rows meant to align to it. finish hands back the
 * bytes and drops the buffer, and the next write starts a new one.
 */
package com.talnodex.print.escpos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class PrintBuilder {

    /**
     * Shared state set only by the two table header methods and kept until the next header call.
     */
    private boolean tableMode = false;
    private int column1End;
    private int column2End;
    private int column3End;

    private int maxWidth;

    private ByteArrayOutputStream buffer;

    /**
     * Values outside 1..255, e.g. 0 or 300, are replaced by 255.
     */
    public PrintBuilder(int maxWidth) throws IOException {
        if (maxWidth <= 0 || maxWidth > 255) {
            maxWidth = 255;
        }
        this.maxWidth = maxWidth;
        initBuffer();
    }

    public PrintBuilder() throws IOException {
        this(255);
    }

    @Deprecated
    public void reset() throws IOException {
        initBuffer();
    }

    /**
     * Every new buffer begins with the printer initialize command.
     */
    public void initBuffer() throws IOException {
        buffer = new ByteArrayOutputStream();
        write(EscPosCommands.initialize());
    }

    public byte[] finish() throws IOException {
        buffer.flush();
        byte[] data = buffer.toByteArray();
        // Nulling the buffer makes the next write call reset, so later output goes into a new
        // buffer rather than being appended to the bytes just returned.
        buffer.close();
        buffer = null;
        return data;
    }

    public void write(byte[] bytes) throws IOException {
        if (buffer == null) {
            reset();
        }
        buffer.write(bytes);
    }

    public void alignCenter() throws IOException {
        write(EscPosCommands.alignCenter());
    }

    public void alignLeft() throws IOException {
        write(EscPosCommands.alignLeft());
    }

    public void boldOn() throws IOException {
        write(EscPosCommands.boldOn());
    }

    public void boldOff() throws IOException {
        write(EscPosCommands.boldOff());
    }

    /**
     * 参照 {@link EscPosCommands#setCharSize(int)}
     */
    public void setCharSize(int size) throws IOException {
        write(EscPosCommands.setCharSize(size));
    }

    public void printText(String text) throws IOException {
        printText(text, "gb2312");
    }

    public void printText(String text, String charSetName) throws IOException {
        // A null text writes nothing; an unknown charset name makes getBytes throw
        // UnsupportedEncodingException, which is an IOException.
        if (text != null) {
            write(text.getBytes(charSetName));
        }
    }

    protected abstract int dashCount();

    public void printDashedLine() throws IOException {
        //一行打印出虚线
        int x = dashCount();
        // Builds dashCount copies of "- ", so 16 gives 32 characters and 24 gives 48.
        String repeatString = "";

        while (x > 0) {
            repeatString += "- ";
            x--;
        }

        printText(repeatString);
    }

    public abstract int columnWidth(int number);

    public int printLeftRight(String lhs, String rhs, int columnNumber) throws IOException {
        return printLeftRightPadded(lhs, rhs, columnNumber, "gb2312");
    }

    public int printLeftRightPadded(String lhs, String rhs, int columnNumber, String charSetName) throws IOException {
        int width = columnWidth(columnNumber);

        // Negative when the two texts exceed the width; padSpaces then adds nothing and the texts
        // print side by side. At width 47, "Total" and "12.50" leave 47 - 10 = 37 spaces between
        // them.
        int paddingWidth = width - (textWidth(lhs) + textWidth(rhs));

        printText(lhs + padSpaces(paddingWidth) + rhs, charSetName);

        // paddingWidth plus the two text widths adds back to width, so this is width % width,
        // which is 0 for any positive width (47 % 47 in the example above).
        return (paddingWidth + textWidth(lhs) + textWidth(rhs)) % width;
    }

    public void printThreeColumns(String lhs, String centered, String rhs, int columnNumber) throws IOException {
        printThreeColumnsCharset(lhs, centered, rhs, "gb2312");
    }

    public void printThreeColumnsCharset(String lhs, String centered, String rhs, String charSetName) throws IOException {
        final int width = columnWidth(0);

        // Taking the text total modulo width pads overflowing text out to the end of its last
        // printer line. At width 47, 15 columns of text leave 32, so each gap is 16; 50 columns
        // give 50 % 47 = 3, leaving 44 and 22 per gap, which fills two lines. An odd leftover
        // loses one column, e.g. 33 gives 16 + 16.
        int paddingWidth = width - (textWidth(lhs) + textWidth(centered) + textWidth(rhs)) % width;
        String padding = padSpaces(paddingWidth / 2);//多出空格大部分补齐
        printText(lhs + padding + centered + padding + rhs, charSetName);
    }

    public void printFourColumns(String first, String second, String third, String fourth, int columnNumber)
            throws IOException {
        printFourColumnsCharset(first, second, third, fourth,
                "gb2312");
    }

    /**
     * 打印四列
     *
     * @param tableMode 为 true 时记录各列结束位置，之后的 printFourColumns / printFiveColumns 按这些位置对齐。
     *                  否则之后使用均分空格的布局
     * @throws IOException
     */
    public void printFourColumnsTable(String first, String second, String third, String fourth, int columnNumber, boolean tableMode)
            throws IOException {
        printFourColumnsTableCharset(first, second, third, fourth,
                "gb2312", tableMode);
    }

    /**
     * Indent in front of the second value in non-table rows; it counts as 4 columns in the padding
     * sum.
     */
    private final String FOUR_SPACES = "    ";

    public void printFourColumnsCharset(String first, String second, String third, String fourth, String charSetName)
            throws IOException {

        // In table mode the first value goes on its own line, second and third are right-aligned
        // to column1End and column2End, and fourth is right-aligned to the line width. With ends
        // 16 and 30 on a 47-column line, the values "2", "3.00" and "6.00" get 15, 10 and 13
        // leading spaces.
        if (tableMode) {
            printText(first, charSetName);
            newLine();
            final int width = columnWidth(0);
            printText(padSpaces(column1End - textWidth(second)) + second +
                            padSpaces(column2End - textWidth(third) - column1End) + third +
                            padSpaces(width - textWidth(fourth) - column2End) + fourth
                    , charSetName);
        } else {
            final int width = columnWidth(0);

            // The indent plus the three values, taken modulo width, are subtracted from width and
            // the result is split into three equal gaps. At width 47 with values of 1, 4 and 4
            // columns: 47 - 13 = 34, giving 11 per gap.
            int paddingWidth = width - (textWidth(FOUR_SPACES) + textWidth(second) + textWidth(third) + textWidth(fourth)) % width;
            String padding = padSpaces(paddingWidth / 3);
            printText(first, charSetName);//first 单独占一行
            newLine();
            printText(FOUR_SPACES + padding + second + padding + third + padding + fourth, charSetName);
        }

    }


    public void printFiveColumnsCharset(String first, String second, String third, String fourth, String fifth, String charSetName)
            throws IOException {

        // Same as the four-column table row, except fourth ends at column3End and fifth at the
        // line width. A five-column header must already have set column3End.
        if (tableMode) {
            printText(first, charSetName);
            newLine();
            final int width = columnWidth(0);
            printText(padSpaces(column1End - textWidth(second)) + second +
                            padSpaces(column2End - textWidth(third) - column1End) + third +
                            padSpaces(column3End - textWidth(fourth) - column2End) + fourth +
                            padSpaces(width - textWidth(fifth) - column3End) + fifth
                    , charSetName);
        } else {
            final int width = columnWidth(0);

            // As in the four-column row, but the leftover is split four ways.
            int paddingWidth = width - (textWidth(FOUR_SPACES) + textWidth(second) + textWidth(third) + textWidth(fourth) + textWidth(fifth)) % width;
            String padding = padSpaces(paddingWidth / 4);
            printText(first, charSetName);//first 单独占一行
            newLine();
            printText(FOUR_SPACES + padding + second + padding + third + padding + fourth + padding + fifth, charSetName);
        }

    }

    public void printFourColumnsTableCharset(String first, String second, String third, String fourth, String charSetName, boolean tableMode)
            throws IOException {
        final int width = columnWidth(0);

        // The header itself is evenly spaced. For "Item", "Qty", "Price" and "Amount" at width 47,
        // 18 columns of text leave 29, giving 9 per gap; the remainder is dropped.
        final int padding = (width - (textWidth(first) + textWidth(second) + textWidth(third) + textWidth(fourth)) % width) / 3;
        final String paddingString = padSpaces(padding);//多出空格大部分补齐
        printText(first + paddingString + second + paddingString + third + paddingString + fourth, charSetName);

        // Replaces any earlier table state; passing false sends later rows back to even spacing.
        this.tableMode = tableMode;
        if (tableMode) {
            // Records where the second and third header cells end. In the example above these are
            // 4 + 3 + 9 = 16 and 16 + 9 + 5 = 30, so row values end under the ends of the header
            // text.
            column1End = textWidth(first) + textWidth(second) + padding;
            column2End = column1End + padding + textWidth(third);
        }
    }

    public void printFiveColumns(String first, String second, String third, String fourth, String fifth, int columnNumber)
            throws IOException {
        printFiveColumnsCharset(first, second, third, fourth, fifth,
                "gb2312");
    }

    public void printFiveColumnsTable(String first, String second, String third, String fourth, String fifth, int columnNumber, boolean tableMode)
            throws IOException {
        printFiveColumnsTableCharset(first, second, third, fourth, fifth,
                "gb2312", tableMode);
    }

    public void printFiveColumnsTableCharset(String first, String second, String third, String fourth, String fifth, String charSetName, boolean tableMode)
            throws IOException {
        final int width = columnWidth(0);

        // The leftover columns are split into four equal gaps, and the remainder of the division
        // is dropped.
        final int padding = (width - (textWidth(first) + textWidth(second) + textWidth(third) + textWidth(fourth) + textWidth(fifth)) % width) / 4;//多出空格大部分补齐
        final String paddingString = padSpaces(padding);
        printText(first + paddingString + second + paddingString + third + paddingString + fourth + paddingString + fifth, charSetName);

        this.tableMode = tableMode;
        if (tableMode) {
            column1End = textWidth(first) + textWidth(second) + padding;
            column2End = column1End + padding + textWidth(third);
            // The third recorded end is read only by five-column table rows.
            column3End = column2End + padding + textWidth(fourth);
        }
    }

    public void newLine() throws IOException {
        write(EscPosCommands.lineFeed());
    }

    public void cutPaper() throws IOException {
        write(EscPosCommands.cutPaper());
    }

    /**
     * Checks if the char is a Chinese char, which takes 2 columns per char.
     */
    public static boolean isWideChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Characters from these Unicode blocks, such as CJK ideographs, CJK punctuation and
        // full-width forms, count as two columns in textWidth.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    private String padSpaces(int width) {
        String ret = "";
        // A zero or negative width produces an empty string.
        while (width > 0) {
            ret += " ";
            width--;
        }
        return ret;
    }

    public int textWidth(String text) {
        int width = 0;
        // A null text throws NullPointerException here. The result counts display columns, not
        // bytes, so two ideographs plus "ab" measure 6.
        for (char c : text.toCharArray()) {
            width += isWideChar(c) ? 2 : 1;
        }
        return width;
    }
}
