package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The server's answer to a file upload request: the file id and where to put it (bucket, key).
 */
public class UploadUtils implements Serializable {
    private String id;
    private String name;
    private String bucket;
    private String key;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
