package com.talnodex.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers of the library: empty checks, reading a stream, cutting text between two
 * markers, and the MD5 hex of a text (used for passwords, names and object keys).
 */
public class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when both are given and text contains part.
     */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * The text between the first open marker and the next close marker, or null.
     */
    public static String substringBetween(String text, String open, String close) {
        if (text == null || open == null || close == null) {
            return null;
        }
        int start = text.indexOf(open);
        if (start < 0) {
            return null;
        }
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? null : text.substring(start, end);
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            FileUtils2.closeQuietly(in);
        }
    }

    /**
     * The lower-case MD5 hex of the UTF-8 text; null for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            return FormatUtils.bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
