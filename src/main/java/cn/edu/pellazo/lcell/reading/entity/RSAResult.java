/*
 * Wraps the server's RSA public key, carried as a single string.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The server's RSA public key.
 */
public class RSAResult implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
