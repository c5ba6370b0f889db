/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener, written from the app's calls
 * (the listener parameter of SpeechEvaluator.createEvaluator; TestingAty passes null).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
