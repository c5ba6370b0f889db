package com.gallelio.entity;

import java.io.Serializable;

/**
 * The audio of a chapter (Book.getAudio): the reader plays resourceFile's url.
 */
public class AudioBean implements Serializable {
    private ResourceFile resourceFile;

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    /**
     * The uploaded audio file.
     */
    public static class ResourceFile implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
