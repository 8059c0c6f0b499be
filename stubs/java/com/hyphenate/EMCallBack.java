// Stand-in for the Hyphenate IM SDK (in-process replacement; the served SDK needs native code and a chat server).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
