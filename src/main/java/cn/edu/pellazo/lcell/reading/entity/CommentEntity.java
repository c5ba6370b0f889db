/*
 * Links a reply activity to a comment id, with a flag for whether the comment is itself a reply.
 * Unlike most neighbouring entities it is not Serializable.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;

public class CommentEntity {

    private ReplyActivity activity;

    private String commentId;

    private boolean isReplyComment;

    /**
     * The constructor is the only one, so all three values are given when the object is created;
     * later setters can still change each of them.
     */
    public CommentEntity(ReplyActivity activity, String commentId, boolean isReplyComment) {
        this.activity = activity;
        this.commentId = commentId;
        this.isReplyComment = isReplyComment;
    }

    public ReplyActivity getActivity() {
        return activity;
    }

    public void setActivity(ReplyActivity activity) {
        this.activity = activity;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean isReplyComment() {
        return isReplyComment;
    }

    /**
     * Writes the isReplyComment field, so isReplyComment() returns whatever was passed here.
     */
    public void setReplyComment(boolean replyComment) {
        isReplyComment = replyComment;
    }
}
