package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The answer to a registration check.
 */
public class RegisterInfo implements Serializable {
    private String validation;

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
