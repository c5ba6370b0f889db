/*
 * Holds one reply to an activity: text and media name, the author as a User and an id, the parent
 * group id, status codes, timestamps, and thumb, comment and score totals. It also carries flags
 * for thumbed, checked, favorite and showAnalysis, teacher and objective comments, attached files,
 * scored questions and a comment list. Files come in two shapes, FilesEntity entries read through
 * getFiles and ActivityReplyFile entries with their own setter.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import cn.edu.pellazo.lcell.reading.entity.ReplyScoreQuestion;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;

import java.io.Serializable;
import java.util.List;

public class ReplyActivity implements Serializable {

    private String id;
    private String title;
    private String content;
    private String mediaName;
    private Activity activity;
    private User user;
    private String userId;
    private String groupParentId;
    /**
     * status is a long with a getter and setter, while state is an int that can only be written,
     * since it has no getter.
     */
    private long status;
    private int state;
    /**
     * created, modified and modify are primitive longs with getters only, so an unset value reads
     * as 0 rather than null; modified and modify are separate fields and nothing here copies one
     * into the other.
     */
    private long created;
    private long modified;
    private long modify;
    /**
     * The counters default to 0 and have setters; nothing here keeps totalThumbs in step with
     * thumbed or totalComments in step with commentList, so a caller that changes one updates the
     * other itself.
     */
    private int totalThumbs;
    private int totalComments;
    private int totalScore;
    private int scoreStatus;
    /**
     * feelingScore and keGuanFen are separate ints with their own setters; totalScore is stored
     * rather than computed from them, so changing either does not change getTotalScore.
     */
    private int feelingScore;
    private int keGuanFen;
    private boolean thumbed;
    private boolean checked;
    private boolean favorite;
    private boolean showAnalysis;
    private String teacherComment;
    private String objectiveComment;
    /**
     * two, four and over are plain string lists with getters only, returned by reference.
     */
    private List<String> two;
    private List<String> four;
    private List<String> over;
    /**
     * files is read through getFiles only, while fileIds has only a setter; setting fileIds does
     * not change files or activityReplyFiles.
     */
    private List<FilesEntity> files;
    private List<String> fileIds;
    private List<ActivityReplyFile> activityReplyFiles;
    /**
     * Returned by reference. Java serialization of a reply also serializes these questions, the
     * comment list, the Activity and the User, so each of those types must be serializable.
     */
    private List<ReplyScoreQuestion> questions;
    private CommentList commentList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public Activity getActivity() {
        return activity;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupParentId() {
        return groupParentId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreated() {
        return created;
    }

    public long getModified() {
        return modified;
    }

    public long getModify() {
        return modify;
    }

    public int getTotalThumbs() {
        return totalThumbs;
    }

    public void setTotalThumbs(int totalThumbs) {
        this.totalThumbs = totalThumbs;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public int getFeelingScore() {
        return feelingScore;
    }

    public void setFeelingScore(int feelingScore) {
        this.feelingScore = feelingScore;
    }

    public int getKeGuanFen() {
        return keGuanFen;
    }

    public void setKeGuanFen(int keGuanFen) {
        this.keGuanFen = keGuanFen;
    }

    public boolean isThumbed() {
        return thumbed;
    }

    public void setThumbed(boolean thumbed) {
        this.thumbed = thumbed;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public String getObjectiveComment() {
        return objectiveComment;
    }

    public void setObjectiveComment(String objectiveComment) {
        this.objectiveComment = objectiveComment;
    }

    public List<String> getTwo() {
        return two;
    }

    public List<String> getFour() {
        return four;
    }

    public List<String> getOver() {
        return over;
    }

    public List<FilesEntity> getFiles() {
        return files;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public List<ActivityReplyFile> getActivityReplyFiles() {
        return activityReplyFiles;
    }

    public void setActivityReplyFiles(List<ActivityReplyFile> activityReplyFiles) {
        this.activityReplyFiles = activityReplyFiles;
    }

    public List<ReplyScoreQuestion> getQuestions() {
        return questions;
    }

    public CommentList getCommentList() {
        return commentList;
    }

    public void setCommentList(CommentList commentList) {
        this.commentList = commentList;
    }

    /**
     * Describes one attached file: its id, content type string and the ResourceFile behind it, all
     * read-only from outside.
     */
    public static class FilesEntity implements Serializable {
        private String id;
        private String contentType;
        private ResourceFile resourceFile;

        public String getId() {
            return id;
        }

        public String getContentType() {
            return contentType;
        }

        public ResourceFile getResourceFile() {
            return resourceFile;
        }
    }
}
