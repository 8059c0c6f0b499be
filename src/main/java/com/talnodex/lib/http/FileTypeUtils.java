package com.talnodex.lib.http;

import android.text.TextUtils;

import java.net.URI;
import java.util.Locale;

/**
 * Tells image files by their name, and whether a request goes to a given address.
 */
public class FileTypeUtils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isImage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the request has the host and path of the address; the query is not compared.
     */
    public static boolean matchesHost(URI uri, String url) {
        if (uri == null || TextUtils.isEmpty(url)) {
            return false;
        }
        URI target = URI.create(url);
        return TextUtils.equals(uri.getHost(), target.getHost())
                && TextUtils.equals(uri.getPath(), target.getPath());
    }
}
