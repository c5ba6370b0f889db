/*
 * Stores one interaction push notice as a Realm object. It holds the ids of the notice, its sender
 * and its receiver, along with its title, interaction and push types, and its creation time as
 * text. All fields are Strings except the read flag, which starts false.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import io.realm.RealmObject;

//互动过来的悦读推送通知
public class InteractYueRealm extends RealmObject {
    private String objectId;//id
    private String title;//标题
    private String activityType;//互动类型
    /**
     * Kept as a String, unlike the Long timestamps in GroupMember and GroupStep, so this class
     * does no time arithmetic on it.
     */
    private String created;
    private String receiverId;//接收者
    private String creatorId;//互动发起者的id
    private String pushType;//推送类型
    private boolean isRead;


    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public InteractYueRealm() {
    }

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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
