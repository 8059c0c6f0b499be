/*
 * Standard Base64 using A-Z, a-z, 0-9, '+', '/' and '=' padding, with no line breaks in the
 * output. The static tables are built once: ENCODE_TABLE maps each 6-bit value to a char, and
 * DECODE_TABLE maps ASCII codes to values or -1. encode turns each group of three bytes into four
 * chars. decode strips whitespace, requires a multiple of four chars, and returns null for
 * malformed input instead of throwing.
 */
package com.talnodex.util;

public final class Base64 {

    private static char PAD = '=';
    /**
     * Indexed by char code below 128. -1 marks chars outside the alphabet, '=' included.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        // A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // a-z
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // 0-9
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // +
        DECODE_TABLE['+'] = 62;

        // /
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // a-z
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        // 0-9
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char chr) {
        return chr == 0x20 || chr == 0x0D || chr == 0x0A || chr == 0x09;
    }

    private static boolean isPad(char chr) {
        return chr == PAD;
    }

    private static boolean isValid(char chr) {
        if (chr < 128) {
            if (DECODE_TABLE[chr] == -1) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 对数据进行BASE64编码
     *
     * @param data 要编码的数据
     * @return 返回base64编码后的String
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        // mod is the leftover bit count: 8 or 16 for one or two trailing bytes. For example, 4
        // bytes give 32 bits, so c is 1, mod is 8, and the output is 8 chars ending in "==".
        int len = data.length * 8;

        // data is empty
        if (len == 0) {
            return "";
        }

        int mod = len % 24;
        int c = len / 24;
        int[] result = new int[6];

        int real;
        if (mod != 0) {
            real = (c + 1) * 4;
        } else {
            real = c * 4;
        }

        char[] out = new char[real];

        int x;
        int y;
        int z;
        int i = 0;
        int pos = 0;
        for (; i < c; i++) {
            x = data[pos++];
            y = data[pos++];
            z = data[pos++];

            // Splits the three bytes into four 6-bit values. x is sign-extended, so for a negative
            // byte the XOR clears the copied sign bits: x = -1 gives (-1 >> 2) ^ 0xc0, which is
            // the byte 0x3F, or 63. For example, "Man" (77, 97, 110) gives 19, 22, 5, 46, which
            // encode as "TWFu".
            result[0] = x & 0x03;
            result[1] = (byte) ((x & -128) == 0 ? x >> 2 : (x >> 2) ^ 0xc0);
            result[2] = y & 0x0F;
            result[3] = (byte) ((y & -128) == 0 ? y >> 4 : (y >> 4) ^ 0xf0);
            result[4] = (byte) ((z & -128) == 0 ? z >> 6 : (z >> 6) ^ 0xfc);
            result[5] = z & 0x3F;

            out[i * 4] = ENCODE_TABLE[result[1]];
            out[i * 4 + 1] = ENCODE_TABLE[(result[0] << 4) | result[3]];
            out[i * 4 + 2] = ENCODE_TABLE[(result[2] << 2) | result[4]];
            out[i * 4 + 3] = ENCODE_TABLE[result[5]];
        }

        // One trailing byte yields two data chars plus two pads.
        if (mod == 8) {
            x = data[pos];
            result[0] = x & 0x03;
            result[1] = (x & -128) == 0 ? (byte) (x >> 2) : (byte) ((x >> 2) ^ 0xc0);

            out[i * 4] = ENCODE_TABLE[result[1]];
            out[i * 4 + 1] = ENCODE_TABLE[(result[0] << 4)];
            out[i * 4 + 2] = PAD;
            out[i * 4 + 3] = PAD;
        } else if (mod == 16) {
            x = data[pos++];
            y = data[pos];

            result[0] = x & 0x03;
            result[1] = (x & -128) == 0 ? (byte) (x >> 2) : (byte) ((x >> 2) ^ 0xc0);
            result[2] = y & 0x0F;
            result[3] = (y & -128) == 0 ? (byte) (y >> 4) : (byte) ((y >> 4) ^ 0xf0);
            out[i * 4] = ENCODE_TABLE[result[1]];
            out[i * 4 + 1] = ENCODE_TABLE[(result[0] << 4) | result[3]];
            out[i * 4 + 2] = ENCODE_TABLE[(result[2] << 2)];
            out[i * 4 + 3] = PAD;
        }

        return new String(out);
    }

    public static byte[] decode(String base64) {
        byte[] data;
        char[] chars;
        if (base64 == null) {
            return null;
        }

        chars = base64.toCharArray();
        // Whitespace is removed in place; len counts what remains, and chars past it are ignored.
        int len = removeWhitespace(chars);

        if (len % 4 != 0) {
            return null;// should be divisible by four
        }

        int i;
        int m = len / 4;

        if (m == 0) {
            return new byte[0]; // empty data
        }

        // Sized as if the last group were full; it is trimmed below when that group is padded.
        byte[] buf = new byte[m * 3];
        byte b1;
        byte b2;
        byte b3;
        byte b4;

        int p = 0;
        int q = 0;
        // write position in the output buffer
        int pos = 0;
        // Handles every group except the last, each of which must be four alphabet chars with no
        // pad.
        for (; q < m - 1; q++) {
            i = p++;
            char ci = chars[i];
            if (!isValid(ci)) {
                return null;
            }

            i = p++;
            char ci1 = chars[i];
            if (!isValid(ci1)) {
                return null;
            }

            i = p++;
            char ci2 = chars[i];
            if (!isValid(ci2)) {
                return null;
            }

            i = p++;
            char ci3 = chars[i];
            if (!isValid(ci3)) {
                return null;
            }

            b1 = DECODE_TABLE[ci];
            b2 = DECODE_TABLE[ci1];
            b3 = DECODE_TABLE[ci2];
            b4 = DECODE_TABLE[ci3];
            buf[pos++] = (byte) ((b1 << 2) | (b2 >> 4));
            buf[pos++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            buf[pos++] = (byte) ((b3 << 6) | b4);
        }

        // each 3 byte -> in 4 base64 chars
        // if length of the chars are not divisible by 3 it means padding is
        // enabled

        i = p++;
        char ci = chars[i];
        if (!isValid(ci)) {
            return null; // should be decodable
        }

        i = p++;
        char ci1 = chars[i];
        if (!isValid(ci1)) {
            return null; // should be decodable
        }

        b1 = DECODE_TABLE[ci];
        b2 = DECODE_TABLE[ci1];

        i = p++;
        char ci2 = chars[i];
        i = p++;
        char ci3 = chars[i];
        // The last group sets the output length. For example, "TWE=" gives q = 0 and values 19,
        // 22, 4, which decode to the 2 bytes 77, 97, or "Ma".
        if (isValid(ci2) && isValid(ci3)) {
            b3 = DECODE_TABLE[ci2];
            b4 = DECODE_TABLE[ci3];

            buf[pos] = (byte) ((b1 << 2) | (b2 >> 4));
            buf[pos + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            buf[pos + 2] = (byte) ((b3 << 6) | b4);

            data = buf;
        } else if (isPad(ci2) && isPad(ci3)) {
            // With "==", only 8 bits are real, so the low 4 bits of the second char must be zero.
            if ((b2 & 0xf) != 0) { // last 4 bit should be zero
                return null;
            }

            data = new byte[q * 3 + 1];
            System.arraycopy(buf, 0, data, 0, q * 3);
            data[pos] = (byte) ((b1 << 2) | (b2 >> 4));

        } else if (isValid(ci2) && isPad(ci3)) {
            b3 = DECODE_TABLE[ci2];

            // With a single pad, the low 2 bits of the third char must be zero.
            if ((b3 & 3) != 0) { // last 2 bit should be zero
                return null;
            }

            data = new byte[q * 3 + 2];
            System.arraycopy(buf, 0, data, 0, q * 3);

            data[pos] = (byte) ((b1 << 2) | (b2 >> 4));
            data[pos + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
        } else {
            return null; // an unknown state occured!
        }

        return data;
    }

    /**
     * Compacts the array in place and returns the count of kept chars.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int insertAt = 0;
        for (char chr : data) {
            if (!isWhitespace(chr)) {
                data[insertAt++] = chr;
            }
        }
        return insertAt;
    }
}
