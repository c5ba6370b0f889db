/*
 * Serializable description of the latest app version: an int versionCode, a versionName string, a
 * url and content text.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The latest app version.
 */
public class Version implements Serializable {
    /**
     * An int, so versions can be compared numerically, while versionName is a free string.
     */
    private int versionCode;
    private String versionName;
    private String url;
    private String content;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
