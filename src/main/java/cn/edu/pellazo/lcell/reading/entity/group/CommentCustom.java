/*
 * Wraps a Comment with its author and, for replies, the user being answered. transFormComment
 * flattens a page of comments into one display list. For each top-level comment it looks up the
 * creator among the page context's users and appends the comment. It then appends each of that
 * comment's replies right after it, so a comment and its replies stay next to each other.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.util.ArrayList;
import java.util.List;

public class CommentCustom {
    private Comment comment;//评论对象
    private User user;//评论者
    private User to;//被评论人信息

    public CommentCustom() {
    }

    public CommentCustom(Comment comment, User user) {
        this.comment = comment;
        this.user = user;
    }

    public CommentCustom(Comment comment, User user, User to) {
        this.comment = comment;
        this.user = user;
        this.to = to;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getTo() {
        return to;
    }

    public void setTo(User to) {
        this.to = to;
    }

    /**
     * Output order is parent, then its replies in list order, then the next parent. For users
     * [A,B] and a comment by B with a reply by A that has no toId, the result is (comment,B) then
     * (reply,A,to=B). Any id not found in users resolves to an empty new User().
     */
    public static List<CommentCustom> transFormComment(PageImpl<Comment> comments) {
        List<CommentCustom> commentCustoms = new ArrayList<>();
        List<Comment> list = comments.getContent();
        List<User> users = comments.getContext().getUsers();
        // The inner lookups never break on a match, so if two users share an id the later one is
        // used.
        for (int i = 0; i < list.size(); i++) {
            Comment comment = list.get(i);
            User user = new User();
            for (int j = 0; j < users.size(); j++) {
                User user1 = users.get(j);
                if (comment.getCreatorId().equals(user1.getId())) {
                    user = user1;
                }
            }
            commentCustoms.add(new CommentCustom(comment, user));
            if (comment.getReplies() != null && comment.getReplies().size() > 0) {
                List<Comment> replys = comment.getReplies();
                for (int j = 0; j < replys.size(); j++) {

                    Comment reply = replys.get(j);
                    // A reply with no target is treated as answering the parent comment, so the
                    // parent's author becomes its 'to' user.
                    if (reply.getToId() == null) {
                        User creator = new User();
                        for (int k = 0; k < users.size(); k++) {
                            User user1 = users.get(k);
                            if (reply.getCreatorId().equals(user1.getId())) {
                                // Last match wins; a creator missing from users keeps the
                                // placeholder user.
                                creator = user1;
                            }
                        }
                        commentCustoms.add(new CommentCustom(reply, creator, user));
                    } else {
                        // With a toId, the creator and the target are both resolved in one pass
                        // over users; either one left unmatched stays an empty User.
                        User user1 = new User();
                        User user2 = new User();
                        for (int k = 0; k < users.size(); k++) {
                            User user3 = users.get(k);
                            if (reply.getCreatorId().equals(user3.getId())) {
                                user1 = user3;
                            }
                            if (reply.getToId().equals(user3.getId())) {
                                user2 = user3;
                            }
                        }
                        commentCustoms.add(new CommentCustom(reply, user1, user2));
                    }
                }
            }
        }
        return commentCustoms;
    }

    @Override
    public String toString() {
        return "CommentCustom{" +
                "comment=" + comment +
                ", user=" + user +
                ", to=" + to +
                '}';
    }
}
