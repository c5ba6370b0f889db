/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError, written from the app's calls (the
 * argument of EvaluatorListener.onError). Carries an error code and its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }
}
