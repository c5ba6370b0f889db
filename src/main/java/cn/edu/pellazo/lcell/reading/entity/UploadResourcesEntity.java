/*
 * Serializable record of one picture through its upload. The no-argument constructor starts empty,
 * while the four-argument one sets id, the local File, the local path and the file name, leaving
 * url, resourceFile and checked at null and false. url and resourceFile are set later through
 * their setters.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import java.io.File;
import java.io.Serializable;

/**
 * A picture of a unit writing: the uploaded id, the local file and path, and the resource once
 * known; checked when picked.
 */
public class UploadResourcesEntity implements Serializable {
    private String id;
    /**
     * java.io.File is Serializable, so a set file does not stop this object from being serialized;
     * only its path is written, not the file's contents.
     */
    private File file;
    private String localPath;
    private String fileName;
    private String url;
    private ResourceFile resourceFile;
    /**
     * False until setChecked is called; neither constructor sets it.
     */
    private boolean checked;

    public UploadResourcesEntity() {
    }

    public UploadResourcesEntity(String id, File file, String localPath, String fileName) {
        this.id = id;
        this.file = file;
        this.localPath = localPath;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
