/*
 * Serializable report of one plan's reading results: timestamps, ids, rank strings, float ratios,
 * int times and counts, and lists of evaluations and users. It only stores what its setters are
 * given. Its logic lives in the getters, which reshape some fields for display. Float fields come
 * back as int, ratio fields also as percentages, and time fields also as minutes. Several fields
 * are declared between methods, so check the whole class before adding or renaming one.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class PlanReport implements Serializable {


    private long createTime;
    private long updateTime;
    /**
     * Holds PlanEvaluation objects, while the evaluations list below holds the nested
     * PlanEvaluation.EvaluationData type, so the two lists are not interchangeable.
     */
    private List<PlanEvaluation> eUsers;//评价
    private String id; // 评估详情ID
    private String level;
    private int progress; //完成度
    private String planId;
    private float speed; // 阅读速度
    private int readTime; //阅读时间
    private String bookRank;
    private float inbook; //书内容参与度
    private float actParticipation; // 活动参与度
    private String actParticipationRank;
    private String readSpeedRank;
    private float readSpeed; // 阅读速度百分比
    private List<PlanEvaluation.EvaluationData> evaluations; // 评价组成评价团队
    private List<User> topinteract;//本书互动排行
    private int interruptCount;

    public List<PlanEvaluation.EvaluationData> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<PlanEvaluation.EvaluationData> evaluations) {
        this.evaluations = evaluations;
    }

    public String getReadSpeedRank() {
        return readSpeedRank;
    }

    public void setReadSpeedRank(String readSpeedRank) {
        this.readSpeedRank = readSpeedRank;
    }


    /**
     * Casts the stored float to int with no scaling, dropping the fraction, so 0.75 comes back as
     * 0; getReadSpeedPct gives the value times 100.
     */
    public int getReadSpeed() {
        return (int) readSpeed;
    }

    /**
     * Takes a float while getReadSpeed returns an int, so a round trip through the getter loses
     * the fraction.
     */
    public void setReadSpeed(float readSpeed) {
        this.readSpeed = readSpeed;
    }

    /**
     * Scales by 100, then truncates toward zero: 0.756 becomes 75.6 and is returned as 75. The two
     * getters below use the same pattern for actParticipation and inbook.
     */
    public int getReadSpeedPct() {
        return (int) (readSpeed * 100f);
    }

    public int getActParticipationPct() {
        return (int) (actParticipation * 100f);
    }

    public int getInbookPct() {
        return (int) (inbook * 100f);
    }

    public String getActParticipationRank() {
        return actParticipationRank;
    }

    public void setActParticipationRank(String actParticipationRank) {
        this.actParticipationRank = actParticipationRank;
    }

    public float getActParticipation() {
        return actParticipation;
    }

    public void setActParticipation(float actParticipation) {
        this.actParticipation = actParticipation;
    }

    public String getBookRank() {
        return bookRank;
    }

    public void setBookRank(String bookRank) {
        this.bookRank = bookRank;
    }

    // 返回百分比形式的书内容参与度
    public int getInbook() {
        // Same expression as getInbookPct, so both return the scaled value; the raw float inbook
        // has no getter, unlike actParticipation.
        return (int) (inbook * 100f);
    }

    public void setInbook(float inbook) {
        this.inbook = inbook;
    }

    public List<User> getTopinteract() {
        return topinteract;
    }

    public void setTopinteract(List<User> topinteract) {
        this.topinteract = topinteract;
    }

    public List<PlanEvaluation> geteUsers() {
        return eUsers;
    }

    public void seteUsers(List<PlanEvaluation> eUsers) {
        this.eUsers = eUsers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getInterruptCount() {
        return interruptCount;
    }

    public void setInterruptCount(int interruptCount) {
        this.interruptCount = interruptCount;
    }

    /**
     * Boxes and unboxes the int, then integer-divides by 60, so 150 gives 2 and 59 gives 0; the
     * remainder is dropped.
     */
    public int getInterruptTimeToMinute() {
        return Integer.valueOf(interruptTime) / 60;
    }

    /**
     * Same conversion for readTime: 3599 gives 59.
     */
    public int getReadTimeToMinute() {
        return Integer.valueOf(readTime) / 60;
    }

    /**
     * Declared between methods; it is read by getInterruptTimeToMinute above and by its own getter
     * and setter further down.
     */
    private int interruptTime; // 中断时间

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getHighlightsCount() {
        return highlightsCount;
    }

    public void setHighlightsCount(int highlightsCount) {
        this.highlightsCount = highlightsCount;
    }

    public int getExcerptCount() {
        return excerptCount;
    }

    public void setExcerptCount(int excerptCount) {
        this.excerptCount = excerptCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getCommendCount() {
        return commendCount;
    }

    public void setCommendCount(int commendCount) {
        this.commendCount = commendCount;
    }

    public int getInterectCount() {
        return interectCount;
    }

    public void setInterectCount(int interectCount) {
        this.interectCount = interectCount;
    }


    /**
     * Plain counters with no derived getters; each stays 0 until its setter runs.
     */
    private int badgeCount;
    private int highlightsCount;
    private int excerptCount;
    private int noteCount;
    private int activityCount;
    private int commendCount;
    private int interectCount;


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }


    /**
     * Truncates the float speed to int with no scaling, so 12.9 gives 12, while setSpeed keeps the
     * full float.
     */
    public int getSpeed() {
        return (int) speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }



    public int getInterruptTime() {
        return interruptTime;
    }

    public void setInterruptTime(int interruptTime) {
        this.interruptTime = interruptTime;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
    }

    /**
     * Declared last in the class; like the other int fields, it is 0 when never set.
     */
    private int advanceTime; // 超前时间


}
