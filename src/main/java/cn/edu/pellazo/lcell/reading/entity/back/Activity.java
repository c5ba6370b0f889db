/*
 * Serializable record of a learning activity: identity, type and content, the book, group, section
 * and creator it belongs to, timing and status values, completion counts, a catalog entry, member
 * counts, reply scores and a parent group. It can nest another Activity through dataActivity.
 * Several fields, such as typeName, content, book and gParent, have a getter but no setter, so
 * their values can come in only through deserialization or reflection, not through this class's
 * methods.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import cn.edu.pellazo.lcell.reading.entity.ReplyScore;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Activity implements Serializable {

    private String id;
    private String title;
    private String type;
    private String typeName;
    private String content;
    private Book book;
    private boolean propel;
    private Group group;
    private String sectionId;
    /**
     * creatorId and creator describe the same person twice, as an id and as a User object; the
     * setters change them independently, so the two can disagree.
     */
    private String creatorId;
    private User creator;
    /**
     * A boxed Long, so an unset time reads as null rather than 0, unlike the primitive counts
     * below.
     */
    private Long created;
    /**
     * Id string of another activity; no object link is held for it, unlike dataActivity.
     */
    private String quoteActId;
    private boolean enabled;
    /**
     * status, recommendStatus and scoreStatus are plain ints with no constants or range defined
     * here; each reads 0 until set.
     */
    private int status;
    private int recommendStatus;
    private boolean done;
    private int finishCount;
    private int unfinishCount;
    private int applyCount;
    private BookCatalog catalog;
    private CountUsers countUsers;
    /**
     * Integer keys mapped to Integer values, kept alongside the replys list; nothing here keeps
     * the map and the list in step.
     */
    private Map<Integer,Integer> replyScores;
    private List<ReplyScore> replys;
    private GroupParent gParent;
    private String activityId;
    /**
     * Holds another Activity, so one value can nest inside another; the nested one is serialized
     * along with its parent.
     */
    private Activity dataActivity;
    private boolean score;
    private int scoreStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public Book getBook() {
        return book;
    }

    public boolean isPropel() {
        return propel;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getQuoteActId() {
        return quoteActId;
    }

    public void setQuoteActId(String quoteActId) {
        this.quoteActId = quoteActId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public boolean isDone() {
        return done;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getUnfinishCount() {
        return unfinishCount;
    }

    public void setUnfinishCount(int unfinishCount) {
        this.unfinishCount = unfinishCount;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public BookCatalog getCatalog() {
        return catalog;
    }

    public CountUsers getCountUsers() {
        return countUsers;
    }

    public Map<Integer,Integer> getReplyScores() {
        return replyScores;
    }

    public void setReplyScores(Map<Integer,Integer> replyScores) {
        this.replyScores = replyScores;
    }

    public List<ReplyScore> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplyScore> replys) {
        this.replys = replys;
    }

    /**
     * Named from the field gParent as it stands, with a lower-case g right after get; callers must
     * use this exact spelling.
     */
    public GroupParent getgParent() {
        return gParent;
    }

    public String getActivityId() {
        return activityId;
    }

    public Activity getDataActivity() {
        return dataActivity;
    }

    public void setDataActivity(Activity dataActivity) {
        this.dataActivity = dataActivity;
    }

    public void setScore(boolean score) {
        this.score = score;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }
}
