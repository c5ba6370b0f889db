/*
 * Serializable pair of user name and password strings for a new account; the password is held as
 * given in a plain String field.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * User name and password of a new account.
 */
public class UserPass implements Serializable {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
