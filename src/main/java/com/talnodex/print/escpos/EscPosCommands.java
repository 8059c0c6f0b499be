package com.talnodex.print.escpos;

/**
 * ESC/POS command bytes.
 */
public class EscPosCommands {

    /**
     * Every PrintBuilder buffer starts with this command; see initBuffer.
     */
    public static byte[] initialize() {
        return new byte[]{0x1B, 0x40};
    }

    private static String HEX_DIGITS = "0123456789ABCDEF";

    private static String[] BINARY_NIBBLES = {
            "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"
    };

    public static byte[] lineFeed() {
        return new byte[]{0x0A};
    }

    public static byte[] boldOn() {
        return new byte[]{0x1B, 0x45, 0x0F};
    }

    public static byte[] boldOff() {
        return new byte[]{0x1B, 0x45, 0x00};
    }

    public static byte[] alignLeft() {
        return new byte[]{0x1B, 0x61, 0x00};
    }

    public static byte[] alignCenter() {
        return new byte[]{0x1B, 0x61, 0x01};
    }

    /**
     * Character Size
     *
     * @param scale The SIZE should be between 0 and 7; scale n selects a magnification of (n + 1) in both
     *              directions. Any other value selects normal size.
     * @return The command to change character size.
     */
    public static byte[] setCharSize(int scale) {
        int h;
        // Scale n writes n into both halves of the byte, e.g. 2 becomes 0x22. Values outside 0 to
        // 7, including negatives, send 0x00 like scale 0.
        switch (scale) {
            case 0:
                h = 0x00;
                break;
            case 1:
                h = 0x11;
                break;
            case 2:
                h = 0x22;
                break;
            case 3:
                h = 0x33;
                break;
            case 4:
                h = 0x44;
                break;
            case 5:
                h = 0x55;
                break;
            case 6:
                h = 0x66;
                break;
            case 7:
                h = 0x77;
                break;
            default:
                h = 0x00;
                break;
        }
        return new byte[]{0x1D, 0x21, (byte) h};
    }

    /**
     * Executes paper cutting operation.
     */
    public static byte[] cutPaper() {
        return new byte[]{0x1D, 0x56, 0x42, 0x00};
    }


}
