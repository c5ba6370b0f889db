/*
 * Describes one step of a group reading task: its order, name, section, type and resource. It also
 * holds timestamps, publication status, and how many members have and have not finished it.
 * Per-user fields record whether this user finished the step and their reading progress. Reply
 * scores, a catalog and a score flag are exchanged with the server. Every member is a plain field
 * with a getter and setter, and no method derives one field from another.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import cn.edu.pellazo.lcell.reading.entity.ReplyScore;

import java.io.Serializable;
import java.util.List;

public class GroupStep implements Serializable {
    private String creatorId;           // 创建者
    private String id;
    /**
     * A plain int; steps are not sorted by it here, so callers must order them themselves.
     */
    private int ranking;                // step 阅读顺序
    private String name;                // 子任务名称
    private String sectionId;           // 阅读的书目id
    private String type;
    private Long created;
    /**
     * Boxed and without a default, so it is null until set, unlike the int counters, which start
     * at 0.
     */
    private Long schedule;
    private int finishCount;            // 已完成人数
    private int unfinishCount;          // 未完成人数
    /**
     * resourceId and resource are set separately; setResource does not copy the resource's id
     * here, unlike the object setters in GroupMember.
     */
    private String resourceId;          // 资源id
    private ResourceFile resource;

    /**
     * Stored as an int, and this class defines no constants for its values.
     */
    private int status;                 // 子任务是否发布
    /**
     * The field is named isActivityFinished but is exposed as isActivityFinished() and
     * setActivityFinished(), so bean-style tools see a property named activityFinished.
     */
    private boolean isActivityFinished;// 用户是否阅读完该子任务
    /**
     * A plain int; this class neither bounds it nor sets isActivityFinished when it reaches any
     * value.
     */
    private int readingProgress;        // 用户阅读子任务进度
    private String url;                 // 返回的url
    private List<ReplyScore> replys;    // 于服务器交互中
    /**
     * Uses the catalog class from com.gallelio.entity, not the BookCatalog in this package.
     */
    private com.gallelio.entity.BookCatalog catalog;        // 于服务器交互中
    private int scoreStatus;    //用于参与度的调用，0代表没有打分，1代表打分

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getUnfinishCount() {
        return unfinishCount;
    }

    public void setUnfinishCount(int unfinishCount) {
        this.unfinishCount = unfinishCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getUrl() {
        return url;
    }

    public List<ReplyScore> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplyScore> replys) {
        this.replys = replys;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public com.gallelio.entity.BookCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(com.gallelio.entity.BookCatalog catalog) {
        this.catalog = catalog;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public Long getSchedule() {
        return schedule;
    }

    public void setSchedule(Long schedule) {
        this.schedule = schedule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public boolean isActivityFinished() {
        return isActivityFinished;
    }

    public void setActivityFinished(boolean activityFinished) {
        isActivityFinished = activityFinished;
    }

    public int getReadingProgress() {
        return readingProgress;
    }

    public void setReadingProgress(int readingProgress) {
        this.readingProgress = readingProgress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public ResourceFile getResource() {
        return resource;
    }

    public void setResource(ResourceFile resource) {
        this.resource = resource;
    }
@Override
    public String toString() {
        // Prints only id, ranking, name, sectionId, type, created and schedule; the counts,
        // per-user fields, resource and server fields are left out.
        return "GroupStep{" +
                "id='" + id + '\'' +
                ", ranking=" + ranking +
                ", name='" + name + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", type='" + type + '\'' +
                ", created=" + created +
                ", schedule=" + schedule +
                '}';
    }
}
