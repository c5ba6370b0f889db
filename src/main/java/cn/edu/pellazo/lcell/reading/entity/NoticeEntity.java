/*
 * Carries one message-centre entry. Besides its type, operation, target id and result, it has a
 * set of optional linked records: sender, badge, activity, reply, comment, parent group and group
 * notice. All of them are plain fields. The class does not tie any linked record to the type or
 * operation, so a reader must null-check the one it uses.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import java.io.Serializable;

/**
 * One message of the message centre. type is check, message or notice; operation says what was
 * done (apply …); objectId is the object it is about; result 0 pending, 1 agreed, 2 refused.
 */
public class NoticeEntity implements Serializable {
    private String type;
    private String operation;
    private String objectId;
    /**
     * The id and the sender object are set separately, and the class does not check that the id
     * matches sender.
     */
    private String senderId;
    private User sender;
    private long createTime;
    /**
     * A primitive int that starts at 0, so an entry that never had its result set reads as
     * pending.
     */
    private int result;
    /**
     * Stored apart from badge; the class does not derive the count from it.
     */
    private int badgeCount;
    private Badge badge;
    /**
     * Each linked record from here down stays null unless it is set.
     */
    private Activity activity;
    private ReplyActivity activityReply;
    private Comment comment;
    private GroupParent groupParent;
    private GroupNotice groupNotice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ReplyActivity getActivityReply() {
        return activityReply;
    }

    public void setActivityReply(ReplyActivity activityReply) {
        this.activityReply = activityReply;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public GroupParent getGroupParent() {
        return groupParent;
    }

    public void setGroupParent(GroupParent groupParent) {
        this.groupParent = groupParent;
    }

    public GroupNotice getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(GroupNotice groupNotice) {
        this.groupNotice = groupNotice;
    }
}
