/*
 * Plain data holder for one emoji package entry. The downloader fills it from the package list
 * with Gson and saves it through the version manager once the package is unpacked.
 */
package com.talnodex.im.emoji.model;

import android.text.TextUtils;

/**
 * emoji包的信息
 */
public class EmojiPackageInfo {


    public static final String STATE_FINISH = "1";


    public String uid;

    public String version;

    public String name;

    public String fileUrl;

    public String imageUrl;

    public String priority;


    /**
     * 1=已经下载
     */
    public String state;

    /**
     * True only when state equals "1"; null or any other value counts as not downloaded.
     */
    public boolean isDownload() {
        return TextUtils.equals(STATE_FINISH, state);
    }
}
