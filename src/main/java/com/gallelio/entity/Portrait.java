/*
 * Plain holder of eight String fields for portrait photo and URL variants. Each has a getter and
 * setter that store values unchanged. toString renders all eight in one line for logging or
 * debugging.
 */
package com.gallelio.entity;

public class Portrait {
    private String smUrl;
    private String photoLarge;
    private String mediumUrl;
    private String sendUrl;
    private String maxUrl;
    private String photoSmall;
    private String photoMedium;
    private String photo;

    /**
     * The explicit no-argument constructor does nothing beyond field defaults, so every field
     * starts as null.
     */
    public Portrait() {
    }

    public String getSmUrl() {
        return this.smUrl;
    }

    public void setSmUrl(String smUrl) {
        this.smUrl = smUrl;
    }

    public String getPhotoLarge() {
        return this.photoLarge;
    }

    public void setPhotoLarge(String photoLarge) {
        this.photoLarge = photoLarge;
    }

    public String getMediumUrl() {
        return this.mediumUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public String getSendUrl() {
        return this.sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public String getMaxUrl() {
        return this.maxUrl;
    }

    public void setMaxUrl(String maxUrl) {
        this.maxUrl = maxUrl;
    }

    public String getPhotoSmall() {
        return this.photoSmall;
    }

    public void setPhotoSmall(String photoSmall) {
        this.photoSmall = photoSmall;
    }

    public String getPhotoMedium() {
        return this.photoMedium;
    }

    public void setPhotoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String toString() {
        // Each value is quoted with apostrophes; an unset field prints as the text null, so an
        // empty portrait gives smUrl='null', photoLarge='null' and so on.
        return "Portrait{smUrl='" + this.smUrl + '\'' + ", photoLarge='" + this.photoLarge + '\'' + ", mediumUrl='" + this.mediumUrl + '\'' + ", sendUrl='" + this.sendUrl + '\'' + ", maxUrl='" + this.maxUrl + '\'' + ", photoSmall='" + this.photoSmall + '\'' + ", photoMedium='" + this.photoMedium + '\'' + ", photo='" + this.photo + '\'' + '}';
    }
}
