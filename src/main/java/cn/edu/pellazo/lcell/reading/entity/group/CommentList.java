/*
 * Serializable page of Comment entries with a total element count and a context that holds a
 * separate list of User objects.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class CommentList implements Serializable {

    private List<Comment> content;
    /**
     * Stored as given, not counted from content, so it need not equal content.size().
     */
    private int totalElements;
    private ContextBean context;

    public List<Comment> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public ContextBean getContext() {
        return context;
    }

    public static class ContextBean implements Serializable {
        private List<User> users;

        public List<User> getUsers() {
            return users;
        }
    }
}
