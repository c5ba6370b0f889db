/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.EvaluatorResult, written from the app's calls
 * (TestingAty.onResult reads getResultString()).
 */
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
