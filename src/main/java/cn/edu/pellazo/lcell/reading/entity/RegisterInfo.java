/*
 * Carries the registration check's validation messages, which currently hold only a phone entry.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The answer to a registration check: the validation messages by field.
 */
public class RegisterInfo implements Serializable {
    private Validation validation;

    public Validation getValidation() {
        return validation;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }

    /**
     * This is a static nested class, so it can be created without a RegisterInfo instance.
     */
    public static class Validation implements Serializable {
        /**
         * Holds the message text for the phone field as a string.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
