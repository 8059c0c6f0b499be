/*
 * Computes an MD5 digest of a file's contents and formats it as lowercase hex. getFileDigest maps
 * the whole file read-only into memory and feeds that buffer to MessageDigest. getFileDigestHex
 * turns the 16-byte result into 32 characters through FormatUtils.bytesToHex.
 */
package com.talnodex.lib.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigestUtils {

    public static String DES_TRANSFORMATION = "DES/ECB/NoPadding";
    public static String DESEDE_TRANSFORMATION = "DESede/ECB/NoPadding";
    public static String AES_TRANSFORMATION = "AES/ECB/NoPadding";

    /**
     * 计算文件摘要并转为十六进制字符串
     *
     * @return 摘要的十六进制字符串，失败时返回空字符串
     */
    public static String getFileDigestHex(File file) {
        byte[] bytes = getFileDigest(file);
        // A failed read gives an empty string rather than null.
        return bytes != null ? FormatUtils.bytesToHex(getFileDigest(file)) : "";
    }

    /**
     * 通过内存映射读取文件并计算摘要
     */
    public static byte[] getFileDigest(File file) {
        MappedByteBuffer mbb = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            FileChannel fc = fis.getChannel();
            // Maps from offset 0 for file.length() bytes, so the whole file goes into a single
            // digest update.
            mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(mbb);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(fis);
        }
        // Reached after a missing algorithm or an I/O failure such as a nonexistent file.
        return null;
    }

}
