/*
 * Serializable result of checking a verification code: a success flag, false until set, and a code
 * string kept beside it.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The answer to a verification code check.
 */
public class VerifyCodeStatsForResult implements Serializable {
    private boolean success;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
