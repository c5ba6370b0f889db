/*
 * Serializable comment with an id, content, a creator id and name, a target id, an anonymous flag,
 * a module string and nested replies of the same type.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    private String id;
    private String content;
    private String creatorId;
    private String creator;
    private String toId;
    private boolean anonymous;
    /**
     * Replies are Comment objects too, so a thread forms a tree as deep as the data, and each
     * level is serialized with its parent.
     */
    private List<Comment> replies;
    private String module;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreator() {
        return creator;
    }

    public String getToId() {
        return toId;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
