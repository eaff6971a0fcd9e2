// Stand-in for iFlytek MSC's InitListener (cloud speech recognition, not rebuilt).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
