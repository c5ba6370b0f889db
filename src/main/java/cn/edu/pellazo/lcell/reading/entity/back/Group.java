/*
 * Describes a reading group: its identity, type and status, schedule times, region and school
 * fields, and the book, creator, catalogs and sections tied to it. Entries in a page of groups
 * carry creatorId and bookId, and the static transform step resolves these into creator and book
 * objects. It does this by matching ids against the users and books held in the page's inline
 * context. Callers run it after the page is filled and before reading getCreator or getBook, which
 * otherwise hold only what was set directly.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import android.text.TextUtils;
import cn.edu.pellazo.lcell.reading.entity.Page;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

    private String id;
    private String name;
    private int type;
    private int status;
    private String strategy;
    private String command;
    private String className;
    private String bookId;
    private Book book;
    /**
     * Set by transform from an inline user whose id equals creatorId, and left as it was when no
     * user matches.
     */
    private User creator;
    private String creatorId;
    /**
     * Boxed, so it is null when never set, and unboxing it into a long without a null check throws
     * NullPointerException; the same holds for startTime, endTime and the region and grade ids.
     */
    private Long created;
    private Long startTime;
    private Long endTime;
    private int days;
    private int count;
    private int noteStatus;
    private int groupSchedule;
    private NewestActivity newestActivity;
    private List<BookCatalog> catalogs;
    private List<GroupSection> sections;
    private String province;
    private Long provinceId;
    private String city;
    private Long cityId;
    private String county;
    private Long countyId;
    private String school;
    private String schoolId;
    private String grade;
    private Long gradeId;
    private boolean instantFeedback;
    private Long recruitTime;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public Long getCreated() {
        return created;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getDays() {
        return days;
    }

    public int getCount() {
        return count;
    }

    public int getNoteStatus() {
        return noteStatus;
    }

    public int getGroupSchedule() {
        return groupSchedule;
    }

    public NewestActivity getNewestActivity() {
        return newestActivity;
    }

    public List<BookCatalog> getCatalogs() {
        return catalogs;
    }

    public List<GroupSection> getSections() {
        return sections;
    }

    public void setSections(List<GroupSection> sections) {
        this.sections = sections;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyId(Long countyId) {
        this.countyId = countyId;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public void setInstantFeedback(boolean instantFeedback) {
        this.instantFeedback = instantFeedback;
    }

    /**
     * 关联创建者用户和书籍: links each group of the page to its creator and its book from the page's
     * inline users and books. Returns the same page.
     */
    public static Page<Group> transform(Page<Group> groups) {
        // Both the group list and the inline context are needed; if either is null the page comes
        // back untouched, with no creator or book linked.
        List<Group> list = groups.getContent();
        Page<Group>.InLine inLine = groups.getContext();
        if (list == null || inLine == null) {
            return groups;
        }
        for (Group group : list) {
            // Checked once per group, so a null user list only skips creator linking while books
            // can still be linked.
            if (inLine.getUsers() != null) {
                for (User user : inLine.getUsers()) {
                    // The loop does not stop at a match, so if two users share an id the later one
                    // wins. TextUtils.equals treats two nulls as equal, so a group with no
                    // creatorId takes a user whose id is also null. Example: creatorId "u2" with
                    // users [u1, u2] sets the creator to u2.
                    if (user != null && TextUtils.equals(user.getId(), group.getCreatorId())) {
                        group.setCreator(user);
                    }
                }
            }
            if (inLine.getBooks() != null) {
                for (Book book : inLine.getBooks()) {
                    // Uses the same matching as for creators: the last book whose id equals bookId
                    // wins, null elements are skipped, and a group with no match keeps its
                    // previous book.
                    if (book != null && TextUtils.equals(book.getId(), group.getBookId())) {
                        group.setBook(book);
                    }
                }
            }
        }
        // Groups are changed in place, so the returned page is the same object that was passed in;
        // the work is groups times (users plus books) comparisons.
        return groups;
    }

    public void setRecruitTime(Long recruitTime) {
        this.recruitTime = recruitTime;
    }
}
