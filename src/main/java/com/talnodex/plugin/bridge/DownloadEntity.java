/*
 * Describes an attachment to download as one FileInfo with its md5, name, url and size. Both
 * classes are Serializable so the entity can travel in an Intent extra, and FileInfo is static so
 * it carries no hidden outer reference.
 */
package com.talnodex.plugin.bridge;

import java.io.Serializable;

/**
 * Description : 附件下载参数: the file the page offers.
 *
 */
public class DownloadEntity implements Serializable {
    private FileInfo fileInfo;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public static class FileInfo implements Serializable {
        private String md5;
        private String fileName;
        private String fileUrl;
        private long fileSize;

        public String getMd5() {
            return md5;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
