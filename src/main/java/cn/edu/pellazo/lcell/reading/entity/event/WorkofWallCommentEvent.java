/*
 * Serializable event holding one String replyActivityId. There is no no-arg constructor, so each
 * instance starts with the id it was created with; the setter can replace it.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import java.io.Serializable;

/**
 * 主题墙点击评论事件
 */
public class WorkofWallCommentEvent implements Serializable {
    private String replyActivityId;

    public WorkofWallCommentEvent(String replyActivityId) {
        super();
        this.replyActivityId = replyActivityId;
    }

    public String getReplyActivityId() {
        return replyActivityId;
    }

    public void setReplyActivityId(String replyActivityId) {
        this.replyActivityId = replyActivityId;
    }

}
