/*
 * Records one user's membership in a reading group: who the user is, which group and book, when it
 * was created and joined, its review status, whole-book progress, and thumb and badge counts.
 * User, book and group are each held both as an object and as an id. The object setters copy the
 * object's id into the id field, and getBookId and getGroupId re-read the id from the object on
 * every call, while getUserId does not. Setting an object to null leaves the old id in place.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class GroupMember implements Serializable {

    /**
     * Values for status: PENDING 0 awaits review and PASSED 1 is approved; any other int is stored
     * without a check.
     */
    public static final int PASSED = 1;
    public static final int PENDING = 0;

    private String id;
    private String name;              // 名称
    private String userId;            // 用户id 域
    private User user;                // 用户 对象
    private Long created;             // 成员创建日期
    private Long joinTime;            // 加入时间
    private Book book;                // 小组所阅读的书籍 对象
    private String bookId;            // 小组所阅读的书籍 域
    private Group group;              // 小组 对象
    private String groupId;           // 小组id  域
    private GroupParent groupParent;
    /**
     * Starts at 0L rather than null, but setSchedule accepts null, so callers that unbox it must
     * still check for null.
     */
    private Long schedule = 0L;       // 个人的全书进度
    private int status;               // 是否审核通过， 0 为待审核， 1为通过
    private int thumbNum;             // 点赞数
    private int badgeNum;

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        if (user != null) {
            // The test plus assignment always leaves userId equal to user.getId(), even when that
            // id is null; for example, userId "a" with a user whose id is "b" gives "b".
            if (userId == null || !userId.equals(user.getId()))
                userId = user.getId();
        }
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
        if (book != null) {
            if (bookId == null || !bookId.equals(book.getId()))
                bookId = book.getId();
        }
    }

    public String getBookId() {
        // Whenever a book object is held, its id wins: after setBook(b) with id "b1", a call to
        // setBookId("x") followed by getBookId() returns "b1" and overwrites the field.
        if (book != null) bookId = book.getId();
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
        if (group != null) {
            if (groupId == null || !groupId.equals(group.getId()))
                groupId = group.getId();
        }
    }

    public GroupParent getGroupParent() {
        return groupParent;
    }

    public void setGroupParent(GroupParent groupParent) {
        this.groupParent = groupParent;
    }

    public String getGroupId() {
        // Same rule as getBookId: a held group's id replaces any value set through setGroupId.
        if (group != null) groupId = group.getId();
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getSchedule() {
        return schedule;
    }

    public void setSchedule(Long schedule) {
        this.schedule = schedule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Long joinTime) {
        this.joinTime = joinTime;
    }

    public int getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }
@Override
    public String toString() {
        // Leaves out groupParent, thumbNum, badgeNum and type, and prints user, book and group
        // through their own toString.
        return "GroupMemberCompact{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                ", user=" + user +
                ", created=" + created +
                ", joinTime=" + joinTime +
                ", book=" + book +
                ", bookId='" + bookId + '\'' +
                ", group=" + group +
                ", groupId='" + groupId + '\'' +
                ", schedule=" + schedule +
                ", status=" + status +
                '}';
    }

    public int getBadgeNum() {
        return badgeNum;
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
    }
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
