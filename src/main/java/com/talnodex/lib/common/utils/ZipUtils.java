/*
 * Extracts the entries of a zip file into a target directory, optionally only those whose file
 * name contains a filter text, ignoring case. unzip is unzipMatching with no filter, turning its
 * list into a yes or no. Each kept entry is streamed to a file or created as a directory and added
 * to the returned list, and the ZipFile is closed on every exit path.
 */
package com.talnodex.lib.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static boolean unzip(
        File file,
        File targetDirectory) throws IOException {
        // Null arguments or a failure to create any output file or directory give false.
        return unzipMatching(file, targetDirectory, null) != null;
    }

    /**
     * 解压指定zip文件
     * @param file 待解压的文件
     * @param targetDirectory 解压到这个目录下
     * @param fileNameFilter 过滤器，只解压符合这个条件的指定文件
     * @return null代表解压失败
     * @throws IOException
     */
    public static List<File> unzipMatching(
        File file,
        File targetDirectory,
        String fileNameFilter) throws IOException {
        if (file == null || targetDirectory == null)
            return null;

        List<File> result = new ArrayList<File>();
        ZipFile zf = new ZipFile(file);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry entry = ((ZipEntry)entries.nextElement());
            String name = entry.getName();
            // For example a filter "PNG" keeps "res/Icon.png", because the name
            // FileUtils2.getFileName returns for the entry and the filter are both lowercased
            // before the contains check.
            if (!StringUtils.isEmpty(fileNameFilter)
                && !FileUtils2.getFileName(name).toLowerCase()
                    .contains(fileNameFilter.toLowerCase())) {
                continue;
            }

            File outFile = new File(targetDirectory + File.separator + name);
            // 跳过会解压到目标目录之外的条目
            if (!outFile.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
                continue;
            }
            // Added before creation, so directory entries are listed too; when a later create
            // fails the method returns null, but files already written stay on disk.
            result.add(outFile);
            if (!entry.isDirectory()) {
                if (!FileUtils2.createFile(outFile)) {
                    return null;
                }

                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = new BufferedInputStream(zf.getInputStream(entry));
                    out = new BufferedOutputStream(new FileOutputStream(outFile));

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    FileUtils2.closeQuietly(in, out);
                }

            } else {
                if (!FileUtils2.createDirectory(outFile)) {
                    return null;
                }
            }
        }

        return result;
        } finally {
            zf.close();
        }
    }

}
