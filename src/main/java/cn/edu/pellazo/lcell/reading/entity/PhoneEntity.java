package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The phone number bound to the account.
 */
public class PhoneEntity implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
