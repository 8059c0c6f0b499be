package com.talnodex.widget.dialogupload.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the upload dialog asks for: the files already chosen, how many may be chosen, and the
 * request code the result comes back with.
 */
public class UploadConfig {

    private final ArrayList<String> selected;
    private final int count;
    private final int requestCode;

    public UploadConfig(List<String> selected, int count, int requestCode) {
        this.selected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        this.count = count;
        this.requestCode = requestCode;
    }

    public ArrayList<String> getSelected() {
        return selected;
    }

    public int getCount() {
        return count;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
