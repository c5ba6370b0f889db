/*
 * Serializable data holder for a user. It is nested in BookNote and Group, so those serialize with
 * it. Fields are read and written only through getters and setters, and none is checked or
 * derived.
 */
package com.gallelio.entity;

import java.io.Serializable;

/**
 * A user as the reader knows it.
 */
public class User implements Serializable {
    private String id;
    private String username;
    private String nickname;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
