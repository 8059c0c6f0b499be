/*
 * Writes a string to "<filename>.txt" at the root of external storage, replacing any existing
 * file. Errors are printed and swallowed, so callers get no signal that the write failed.
 */
package com.talnodex.exreport.file;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件写入工具
 */
public class FileWriterUtil {
    public static void writeToFile(String filename, String content) {
        try {
            FileOutputStream opt = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + filename + ".txt");
            try {
                opt.write(content.getBytes());
            } finally {
                opt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
