/*
 * Serializable page of group members: each ContentBean holds an entry id, a user id and its
 * GroupParent, while the ContextBean holds a separate list of User objects and totalPages gives
 * the page count.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class GroupMemberEntity implements Serializable {

    private List<ContentBean> content;
    private ContextBean context;
    /**
     * A page count rather than an element count as in CommentList; primitive, so it reads 0 when
     * absent.
     */
    private int totalPages;

    public List<ContentBean> getContent() {
        return content;
    }

    public ContextBean getContext() {
        return context;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public static class ContentBean implements Serializable {
        private String id;
        private String userId;
        private GroupParent groupParent;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public GroupParent getGroupParent() {
            return groupParent;
        }
    }

    public static class ContextBean implements Serializable {
        private List<User> users;

        public List<User> getUsers() {
            return users;
        }
    }
}
