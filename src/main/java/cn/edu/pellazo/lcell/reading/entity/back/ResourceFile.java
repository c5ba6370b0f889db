/*
 * Describes one resource file: its id, name, title, type, url, image and creator id, a creation
 * time, and flags for checked, enabled, favorite and propel. It also holds a local path, an
 * UploadFile and an Activity.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class ResourceFile implements Serializable {

    private String id;
    private String name;
    private String title;
    private String type;
    private String url;
    private String image;
    private String creatorId;
    /**
     * A primitive long, so an unset creation time reads as 0.
     */
    private long created;
    private boolean checked;
    private boolean enabled;
    private boolean favorite;
    private boolean propel;
    /**
     * localPath and activity have setters but no getters, so code outside the class can store them
     * but cannot read them back.
     */
    private String localPath;
    /**
     * uploadFile and url are set independently; nothing here derives one from the other, so
     * setting one leaves the other unchanged.
     */
    private UploadFile uploadFile;
    private Activity activity;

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

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public long getCreated() {
        return created;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isPropel() {
        return propel;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
