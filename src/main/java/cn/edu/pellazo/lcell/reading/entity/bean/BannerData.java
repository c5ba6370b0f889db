/*
 * Serializable read-only banner entry with a type, a link, an image and a command string, plus an
 * enabled flag.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;

public class BannerData implements Serializable {

    private String type;
    private String url;
    private String image;
    private String command;
    /**
     * Primitive boolean, so a banner whose flag was never set reads as disabled.
     */
    private boolean enabled;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getCommand() {
        return command;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
