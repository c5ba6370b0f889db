/*
 * Maps a group-member record received as JSON and links it to the users and books sent with it in
 * a Page's context. transform attaches each member's creator User by matching creatorId against
 * the context's users. transformParent gives each group of a member's GroupParent its Book and
 * sets the GroupParent's creator. Both change the page's own member objects in place and return
 * nothing.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMemberCompact {

    private long created;
    private String userId;
    private String id;
    private String name;
    private String groupId;
    private String bookId;
    private int readingProgress;
    private int catalogProgress;
    private int activityNum;
    private int status;
    /**
     * Filled by transform from the page context by creatorId, not by any of this member's own
     * fields.
     */
    private User user;
    private long joinTime;
    private int commentNum; //本满组的评论数量

    private int thumbNum;
    private int repliyNum;

    private boolean recommend;

    private String creatorId;

    private GroupParent groupParent;

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public GroupParent getGroupParent() {
        return groupParent;
    }

    public void setGroupParent(GroupParent groupParent) {
        this.groupParent = groupParent;
    }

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    private Group group;



    /**
     * Neither transform method sets this; it holds whatever deserialization or callers put there.
     */
    private Book book;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getReadingProgress() {
        return readingProgress;
    }

    public void setReadingProgress(int readingProgress) {
        this.readingProgress = readingProgress;
    }

    public int getCatalogProgress() {
        return catalogProgress;
    }

    public void setCatalogProgress(int catalogProgress) {
        this.catalogProgress = catalogProgress;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }

    public int getRepliyNum() {
        return repliyNum;
    }

    public void setRepliyNum(int repliyNum) {
        this.repliyNum = repliyNum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * 关联创建者用户
     */
    public static void transform(Page<GroupMemberCompact> members) {
        // members.getContext() must be non-null whenever the content list has entries, since
        // getUsers is called on it for each member.
        List<GroupMemberCompact> list = members.getContent();
        for (GroupMemberCompact member : list) {
            Group group = member.getGroup();
            Page<GroupMemberCompact>.InLine inLine = members.getContext();
            if (inLine.getUsers() != null) {
                // TextUtils.equals accepts null ids on either side. With no break, the last user
                // with a matching id is kept, and a member with no match keeps its previous user.
                for (User user : inLine.getUsers()) {
                    if (TextUtils.equals(user.getId(), member.getCreatorId())) {
                        member.setUser(user);
                    }
                }
            }
        }
    }

    /**
     * For each member, every group in its GroupParent gets the Book whose id equals the group's
     * bookId. The GroupParent's creator is then set from the context's users. Example: a parent
     * with groups for bookId b1 and b2, and context books [b1], ends with only the first group's
     * book set.
     */
    public static void transformParent(Page<GroupMemberCompact> members) {
        List<GroupMemberCompact> list = members.getContent();
        for (GroupMemberCompact member : list) {
            Page<GroupMemberCompact>.InLine inLine = members.getContext();

            // Every member must have a GroupParent, because it is dereferenced here and again for
            // the creator match without a null check.
            if (member.getGroupParent().getGroups() != null) {
                for (Group groupsBean : member.getGroupParent().getGroups()) {
                    // If the context has no books list, or no book matches, that group's book link
                    // is left unchanged.
                    if (inLine.getBooks() != null) {
                        for (Book book : inLine.getBooks()) {
                            if (TextUtils.equals(book.getId(), groupsBean.getBookId()))
                                groupsBean.setBook(book);
                        }
                    }
                }
            }


            if (inLine.getUsers() != null) {
                for (User user : inLine.getUsers()) {
                    // Null entries in the users list are skipped here, unlike the loop in
                    // transform.
                    if (user != null)
                        if (TextUtils.equals(user.getId(), member.getGroupParent().getCreatorId())) {
                            member.getGroupParent().setCreator(user);
                        }
                }
            }
        }
    }
}
