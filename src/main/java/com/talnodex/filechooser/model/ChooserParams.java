/*
 * Names the Intent extras that FileChooserLauncher writes and turns them back into settings for
 * the chooser. build reads each extra with a default for when it is absent. The getters fill
 * further gaps: an empty root path becomes the external storage directory, and a null selection
 * list becomes an empty one.
 */
package com.talnodex.filechooser.model;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 文件选择器参数包装类
 */

public class ChooserParams {
    static public String ROOTPATHKEY = "ROOTPATHKEY";
    static public String SELECTEDFILESKEYS = "SELECTEDFILESKEYS";
    static public String ISMULTIKEYS = "ISMULTIKEYS";
    static public String REQUESTCODEKEY = "REQUESTCODEKEY";
    static public String LIMITKEY = "LIMITKEY";
    static public String FILESIZELIMIT = "FILESIZELIMIT";
    static public String RESULT = "RESULT";
    private String rootPath;
    private ArrayList<String> selectedFiles;
    private boolean isMulti;
    private int requestCode;
    private int limit;
    private long fileSizeLimit;

    public String getRootPath() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the external storage
        // root.
        if (TextUtils.isEmpty(rootPath))
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        else
            return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public ArrayList<String> getSelectedFiles() {
        // The fallback list is created on each call and not stored, so items added to it are lost
        // while selectedFiles stays null.
        return null == selectedFiles ? new ArrayList<String>() : selectedFiles;
    }

    public void setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public long getFileSizeLimit() {
        return fileSizeLimit;
    }

    public void setFileSizeLimit(long fileSizeLimit) {
        this.fileSizeLimit = fileSizeLimit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    static public ChooserParams build(Intent intent) {
        ChooserParams params = new ChooserParams();
        params.setRootPath(intent.getStringExtra(ROOTPATHKEY));
        params.setSelectedFiles(intent.getStringArrayListExtra(SELECTEDFILESKEYS));
        // Defaults when an extra is missing: multi-select on, request code 1.
        params.setMulti(intent.getBooleanExtra(ISMULTIKEYS, true));
        params.setRequestCode(intent.getIntExtra(REQUESTCODEKEY, 1));
        // Clamps the count limit to at least 1, whether it is missing or passed as 0 or a negative
        // value such as -3.
        params.setLimit(Math.max(intent.getIntExtra(LIMITKEY, 1),1));
        // 200 * 1024 * 1024 = 209,715,200 is computed as an int and fits below Integer.MAX_VALUE
        // (2,147,483,647) before widening to long.
        params.setFileSizeLimit(intent.getLongExtra(FILESIZELIMIT, 200 * 1024 * 1024));
        return params;
    }
}
