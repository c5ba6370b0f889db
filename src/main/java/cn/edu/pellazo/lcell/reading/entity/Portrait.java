/*
 * Holds eight image address strings under different size names and prints them all in toString. It
 * has no constructor of its own, so each field starts null until its setter is called.
 */
package cn.edu.pellazo.lcell.reading.entity;

public class Portrait {
    private String smUrl;
    private String photoLarge;
    private String mediumUrl;
    private String sendUrl;
    private String maxUrl;
    private String photoSmall;
    private String photoMedium;
    private String photo;

    public String getSmUrl() {
        return smUrl;
    }

    public void setSmUrl(String smUrl) {
        this.smUrl = smUrl;
    }

    public String getPhotoLarge() {
        return photoLarge;
    }

    public void setPhotoLarge(String photoLarge) {
        this.photoLarge = photoLarge;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public String getMaxUrl() {
        return maxUrl;
    }

    public void setMaxUrl(String maxUrl) {
        this.maxUrl = maxUrl;
    }

    public String getPhotoSmall() {
        return photoSmall;
    }

    public void setPhotoSmall(String photoSmall) {
        this.photoSmall = photoSmall;
    }

    public String getPhotoMedium() {
        return photoMedium;
    }

    public void setPhotoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Builds the text by concatenation in field order, with each value in single quotes; a null
     * field prints as 'null'. For example, with only smUrl set to "a", the result begins
     * Portrait{smUrl='a', photoLarge='null' and continues the same way for the other six fields.
     */
    @Override
    public String toString() {
        return "Portrait{" +
                "smUrl='" + smUrl + '\'' +
                ", photoLarge='" + photoLarge + '\'' +
                ", mediumUrl='" + mediumUrl + '\'' +
                ", sendUrl='" + sendUrl + '\'' +
                ", maxUrl='" + maxUrl + '\'' +
                ", photoSmall='" + photoSmall + '\'' +
                ", photoMedium='" + photoMedium + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
