package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivityFile;
import java.io.Serializable;
import java.util.List;

/**
 * A unit writing task.
 */
public class UnitWriteEntity implements Serializable {
    private String id;
    private String title;
    private String content;
    private String groupParentId;
    private long created;
    private int status;
    private int scoreStatus;
    private boolean done;
    private int finishCount;
    private int unfinishCount;
    private DataBean data;
    private List<DataBean.ArticleIdeasEntity> articleIdeas;
    private CountUsersBean countReadUsers;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(String groupParentId) {
        this.groupParentId = groupParentId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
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

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<DataBean.ArticleIdeasEntity> getArticleIdeas() {
        return articleIdeas;
    }

    public void setArticleIdeas(List<DataBean.ArticleIdeasEntity> articleIdeas) {
        this.articleIdeas = articleIdeas;
    }

    public CountUsersBean getCountReadUsers() {
        return countReadUsers;
    }

    public void setCountReadUsers(CountUsersBean countReadUsers) {
        this.countReadUsers = countReadUsers;
    }

    public static class DataBean implements Serializable {
        private List<ResourceActivityFile> taskResFiles;

        public List<ResourceActivityFile> getTaskResFiles() {
            return taskResFiles;
        }

        public void setTaskResFiles(List<ResourceActivityFile> taskResFiles) {
            this.taskResFiles = taskResFiles;
        }

        public static class ArticleIdeasEntity implements Serializable {
            private String id;
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    public static class CountUsersBean implements Serializable {
        private List<UnfinishBean> unfinish;

        public List<UnfinishBean> getUnfinish() {
            return unfinish;
        }

        public void setUnfinish(List<UnfinishBean> unfinish) {
            this.unfinish = unfinish;
        }

        public static class UnfinishBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
