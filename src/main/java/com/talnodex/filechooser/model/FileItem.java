/*
 * Represents one row of the file chooser list. build copies a File's type, name, modification
 * time, absolute path, size and Uri into a new item and picks its icon; the selection flags are
 * set afterwards by whoever shows the list. compareTo puts directories before files and orders
 * names case-insensitively within each group, so sorting a list yields folders first. equals and
 * hashCode rely only on the path, so two items built from the same file match in sets and lookups
 * even when their flags differ.
 */
package com.talnodex.filechooser.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.common.WorkUtils;

import java.io.File;
import java.util.Locale;

/**
 * Des：文件列表实体
 */

public class FileItem implements Comparable<FileItem> {

    private String fileName;//名称
    private int iconRes; //图标
    private String path;//路径
    /**
     * Raw size in bytes; fileSize holds the same value as display text from FileSizeFormatter.
     */
    private long length;
    private String fileSize;
    private long time;//文件修改时间
    private boolean isSelected;// 是否已选择
    private boolean isDirectory;
    /**
     * Starts true, and build leaves it so; isSelected starts false.
     */
    private boolean canSelected = true;
    private Uri uri;

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    static public FileItem build(File file) {
        FileItem fileItem = new FileItem();
        fileItem.setDirectory(file.isDirectory());
        // Directories get a fixed folder icon; files get one chosen from their path by WorkUtils.
        if (fileItem.isDirectory()) {
            fileItem.setIconRes(R.drawable.directory);
        } else {
            fileItem.setIconRes(WorkUtils.getFileIconRes(file.getPath()));
        }
        fileItem.setFileName(file.getName());
        fileItem.setTime(file.lastModified());
        fileItem.setPath(file.getAbsolutePath());
        // For a directory, File.length() is not the size of its contents, so length and fileSize
        // are meaningful only for files.
        fileItem.setFileSize(FileSizeFormatter.formatFileSize(file.length()));
        fileItem.setLength(file.length());
        fileItem.setUri(Uri.fromFile(file));
        return fileItem;
    }

    @Override
    public int compareTo(@NonNull FileItem fileItem) {
        if (fileItem.isDirectory() && isDirectory()) {
            // Both names are lowercased before comparing. For example, "b.txt" and "A.txt" become
            // "b.txt" and "a.txt", so "A.txt" sorts first.
            return this.fileName.toLowerCase().compareTo(fileItem.getFileName().toLowerCase(Locale.getDefault()));
        } else if (!fileItem.isDirectory() && !isDirectory()) {
            return this.fileName.toLowerCase().compareTo(fileItem.getFileName().toLowerCase(Locale.getDefault()));
        } else if (fileItem.isDirectory() && !isDirectory()) {
            return 1;
        }
        return -1;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileItem fileItem = (FileItem) o;

        // Assumes path is set, which build always does.
        return path.equals(fileItem.path);

    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
