// Stand-in for iFlytek MSC's InitListener (vendor download only).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
