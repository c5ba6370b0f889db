package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The answer to a verification code request.
 */
public class VerifyCodeStatus implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
