/*
 * Works on an existing loopj RequestParams from outside: it reads the library's private urlParams
 * and fileParams maps by reflection and appends files under keys that continue the fileN numbering
 * already present, so earlier file entries are not overwritten.
 */
package com.talnodex.lib.http.params;

import android.util.Log;

import com.talnodex.lib.common.utils.ReflectUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParamsHelper {

    private final RequestParams requestParams;

    public RequestParamsHelper(RequestParams requestParams) {
        super();
        this.requestParams = requestParams;
    }

    public ConcurrentHashMap<String, String> getUrlParams() {
        return (ConcurrentHashMap<String, String>) ReflectUtils.getField(requestParams, "urlParams");
    }

    public ConcurrentHashMap<String, RequestParams.FileWrapper>  getFileParams() {
        return (ConcurrentHashMap<String, RequestParams.FileWrapper>) ReflectUtils.getField(requestParams, "fileParams");
    }

    public void addFiles(String[] files) {
        addFiles(Arrays.asList(files));
    }

    public void addFiles(List<String> files) {
        if (files != null) {
            int start = 0;
            ConcurrentHashMap<String, RequestParams.FileWrapper> map = getFileParams();
            // A null map leaves numbering at file0.
            if (map != null) {
                for (String key : map.keySet()) {
                    // At most nine digits keeps parseInt within int range; e.g. existing file0 and
                    // file3 give start 4, so two new files become file4 and file5.
                    if (key.matches("file\\d{1,9}")) {
                        start = Math.max(start, Integer.parseInt(key.substring(4)) + 1);
                    }
                }
            }
            // keys continue after the existing file params, list indices start at 0
            for (int i = start, end = start + files.size(); i < end; i++) {
                try {
                    requestParams.put("file" + i,new File(files.get(i - start)));
                } catch (FileNotFoundException e) {
                    // A missing file is skipped but still uses up its key number.
                    Log.i("Test","file not found: " + files.get(i - start));
                }
            }
        }
    }
}
