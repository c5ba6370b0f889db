/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility, written from the app's calls
 * (TestingAty: createUtility(context, "appid=...")). Keeps the parameters; there is no speech
 * engine behind it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
