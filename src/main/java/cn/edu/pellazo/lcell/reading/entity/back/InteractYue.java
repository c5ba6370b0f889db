/*
 * Carries one interaction record as strings: the object id, title, push type, activity type,
 * creation value, and the creator and receiver ids.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class InteractYue implements Serializable {

    private String objectId;
    private String title;
    private String pushType;
    private String activityType;
    /**
     * Kept as a String, not a number, so any conversion to a time is left to the caller.
     */
    private String created;
    private String creatorId;
    private String receiverId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * activityType, creatorId and receiverId have setters but no getters, so code outside the
     * class can write them but cannot read them back.
     */
    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
