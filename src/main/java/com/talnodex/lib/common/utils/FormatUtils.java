/*
 * Formats raw bytes as hex text and sizes in binary units.
 */
package com.talnodex.lib.common.utils;

import java.util.Locale;

public class FormatUtils {

    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes) {
        // Two characters per byte, so 16 bytes give 32 characters.
        char[] chars = new char[bytes.length << 1];   // 长度 = bytes * 2
        for (int i = 0, c = 0; i < bytes.length; ) {
            // The byte is sign-extended when widened, so masking to 4 bits is needed. For example,
            // 0xAB gives 'a' from the high nibble and 'b' from the low one.
            chars[c++] = HEX_DIGITS[(bytes[i] >>> 4) & 0xF];
            chars[c++] = HEX_DIGITS[bytes[i++] & 0xF];
        }
        return new String(chars);
    }

    /**
     * 文件大小自动适应格式的格式化。
     *
     * @param size 需要格式化文件的大小
     * @return 格式化好的文件大小
     */
    public static String formatFileSize(long size) {
        String errorMsg = "shouldn't be less than zero!";
        String byteFormat = "";
        String kbFormat = "";
        String mbFormat = "";
        String gbFormat = "";

        // The thresholds are powers of 1024. For example, 1536 falls in the second branch and is
        // divided down to 1.5.
        if (size < 0) {
            return errorMsg;
        } else if (size < 1024) {
            return String.format(Locale.getDefault(), byteFormat, (double) size);
        } else if (size < 1048576) {
            return String.format(Locale.getDefault(), kbFormat, (double) size / 1024);
        } else if (size < 1073741824) {
            return String.format(Locale.getDefault(), mbFormat, (double) size / 1048576);
        } else {
            return String.format(Locale.getDefault(), gbFormat, (double) size / 1073741824);
        }
    }

}
